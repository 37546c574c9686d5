package uk.ac.calvidor.cs.img.oil.data;

import com.objectspace.jgl.DList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * An ontology read from one document (named by its URL): its classes, properties, individuals,
 * axioms and imports. It holds every object its document names, but lists as its classes and
 * properties only those of its own namespace (and of the documents a parser followed for it).
 */
public class Ontology {
  /**
   * Thrown for a URI that cannot name an object.
   */
  public static class OntologyNameException extends Exception {
    public OntologyNameException(String message) {
      super(message);
    }
  }

  private String uri;
  private OntologyContainer container = new OntologyContainer();
  private List axioms = new ArrayList();
  private List imports = new ArrayList();
  /** The namespaces whose classes and properties are listed. */
  private List namespaces = new ArrayList();

  public String getURI() {
    return uri;
  }

  /**
   * The listed namespaces are reset to this URI's alone, so documents included before are dropped;
   * call includeDocument only after setURI.
   */
  public void setURI(String uri) {
    this.uri = uri;
    namespaces.clear();
    includeDocument(uri);
  }

  /**
   * Lists the classes and properties of the document at uri as well (one a parser followed).
   */
  public void includeDocument(String uri) {
    String namespace = uri.endsWith("#") || uri.endsWith("/") ? uri : uri + "#";
    if (!namespaces.contains(namespace)) namespaces.add(namespace);
  }

  public OntologyContainer getContainer() {
    return container;
  }

  /** The class named uri; made when absent and create is set, else null. */
  public Class getClassNamed(String uri, boolean create) throws OntologyNameException {
    // checked runs before the lookup, so a URI that is not a name throws even when create is
    // false. Objects are keyed by full URI, so a second call returns the same object.
    Class c = (Class) container.classes.get(checked(uri));
    if (c == null && create) container.classes.put(uri, c = new Class(this, uri));
    return c;
  }

  public Property getPropertyNamed(String uri, boolean create) throws OntologyNameException {
    Property p = (Property) container.properties.get(checked(uri));
    if (p == null && create) container.properties.put(uri, p = new Property(this, uri));
    return p;
  }

  public Individual getIndividualNamed(String uri, boolean create) throws OntologyNameException {
    Individual i = (Individual) container.individuals.get(checked(uri));
    if (i == null && create) container.individuals.put(uri, i = new Individual(this, uri));
    return i;
  }

  /** A new list of the classes of the listed namespaces. */
  public DList getClasses() {
    return listed(container.classes);
  }

  /** A new list of the properties of the listed namespaces. */
  public DList getProperties() {
    return listed(container.properties);
  }

  /** A new list of all the individuals. */
  public DList getIndividuals() {
    // Individuals are not filtered by namespace, unlike classes and properties.
    return list(container.individuals.values());
  }

  /** A new list of the URIs (Strings) the ontology imports. */
  public DList getImports() {
    return list(imports);
  }

  public void addImport(String uri) {
    // An import already listed is not added again; order of first addition is kept.
    if (!imports.contains(uri)) imports.add(uri);
  }

  /** A new list of the axioms (Equivalence, Disjoint, Covering). */
  public DList getAxioms() {
    return list(axioms);
  }

  public void addAxiom(Axiom axiom) {
    axioms.add(axiom);
  }

  private DList listed(Map objects) {
    DList own = new DList();
    for (Iterator it = objects.values().iterator(); it.hasNext(); ) {
      NamedOilObject o = (NamedOilObject) it.next();
      // The namespace must equal a listed one exactly; the map keeps creation order, so the list
      // does too.
      if (namespaces.contains(o.getNamespace().getURI())) own.pushBack(o);
    }
    return own;
  }

  private static String checked(String uri) throws OntologyNameException {
    if (uri == null || NamedOilObject.split(uri) == uri.length())
      throw new OntologyNameException("Not a name: " + uri);
    return uri;
  }

  static DList list(Collection objects) {
    DList list = new DList();
    // Copies into a new DList, so changing the result leaves the source as it is.
    for (Iterator it = objects.iterator(); it.hasNext(); ) list.pushBack(it.next());
    return list;
  }
}
