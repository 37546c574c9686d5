package uk.ac.calvidor.cs.img.oil.data;

import com.objectspace.jgl.DList;

import java.util.ArrayList;
import java.util.List;

/**
 * A named property, between individuals or (a datatype property) to data values.
 */
public class Property extends NamedOilObject {
  /**
   * All flags start false and the parser only ever sets them, never clears them.
   */
  private boolean datatypeProperty, functional, transitive, symmetric;
  private List superProperties = new ArrayList(), inverses = new ArrayList();
  private List domains = new ArrayList(), ranges = new ArrayList();

  Property(Ontology ontology, String uri) {
    super(ontology, uri);
  }

  public boolean isDatatypeProperty() {
    return datatypeProperty;
  }

  public void setDatatypeProperty(boolean b) {
    datatypeProperty = b;
  }

  public boolean isFunctional() {
    return functional;
  }

  public void setFunctional(boolean b) {
    functional = b;
  }

  public boolean isTransitive() {
    return transitive;
  }

  public void setTransitive(boolean b) {
    transitive = b;
  }

  public boolean isSymmetric() {
    return symmetric;
  }

  public void setSymmetric(boolean b) {
    symmetric = b;
  }

  /** A new list of the super Properties. */
  public DList getSuperProperties() {
    return Ontology.list(superProperties);
  }

  public void addSuperProperty(Property p) {
    // Null, and a property already listed, add nothing, so a URI the parser cannot name is simply
    // dropped.
    if (p != null && !superProperties.contains(p)) superProperties.add(p);
  }

  /** A new list of the inverse Properties. */
  public DList getInverses() {
    return Ontology.list(inverses);
  }

  public void addInverse(Property p) {
    // Null, and an inverse already listed, add nothing.
    if (p != null && !inverses.contains(p)) inverses.add(p);
  }

  /** A new list of the domain ClassExpressions. */
  public DList getDomains() {
    return Ontology.list(domains);
  }

  public void addDomain(ClassExpression e) {
    // Domains and ranges keep duplicates, unlike super properties and inverses.
    domains.add(e);
  }

  /** A new list of the range ClassExpressions. */
  public DList getRanges() {
    return Ontology.list(ranges);
  }

  public void addRange(ClassExpression e) {
    ranges.add(e);
  }
}
