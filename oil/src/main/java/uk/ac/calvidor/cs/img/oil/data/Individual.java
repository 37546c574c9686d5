package uk.ac.calvidor.cs.img.oil.data;

import com.objectspace.jgl.DList;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A named individual: its types (super classes) and its property values.
 */
public class Individual extends NamedOilObject implements IndividualFiller {
  private List superClasses = new ArrayList();
  /** Property to the List of its IndividualFillers. */
  private Map values = new LinkedHashMap();

  Individual(Ontology ontology, String uri) {
    super(ontology, uri);
  }

  /** The ontology it was read from. */
  public Ontology getSource() {
    return ontology;
  }

  /** A new list of its types: ClassExpressions, a ClassName for a named class. */
  public DList getSuperClasses() {
    return Ontology.list(superClasses);
  }

  /** Adds a type; Top (owl:Thing) and a type it has already add nothing. */
  public void addSuperClass(ClassExpression e) {
    // contains uses equals, so two ClassNames of the same class count as one type.
    if (!(e instanceof Top) && !superClasses.contains(e)) superClasses.add(e);
  }

  public void addProperty(Property p, IndividualFiller value) {
    List l = (List) values.get(p);
    // The list is made on a property's first value; later values keep their order and may repeat.
    if (l == null) values.put(p, l = new ArrayList());
    l.add(value);
  }

  /** A new list of the Properties it has values for. */
  public DList relatedProperties() {
    // Properties come in the order of their first value, as the map keeps insertion order.
    return Ontology.list(values.keySet());
  }

  /** A new list of its values (IndividualFillers) for p. */
  public DList valuesForProperty(Property p) {
    List l = (List) values.get(p);
    // A property with no values gives an empty list, never null.
    return Ontology.list(l == null ? new ArrayList() : l);
  }

  /** Its URI. */
  public String indexString() {
    return getURI();
  }
}
