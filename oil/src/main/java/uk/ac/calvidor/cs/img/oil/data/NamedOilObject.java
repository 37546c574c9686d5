package uk.ac.calvidor.cs.img.oil.data;

/**
 * A class, property or individual of an ontology, named by a URI.
 */
public abstract class NamedOilObject {
  /**
   * The preference to show imported objects apart from the ontology's own (OilEdPreferences).
   */
  public static boolean separateImports = false;

  protected Ontology ontology;
  private String uri;
  private String documentation;

  NamedOilObject(Ontology ontology, String uri) {
    this.ontology = ontology;
    this.uri = uri;
  }

  public String getURI() {
    return uri;
  }

  /** The local name: what follows the '#', or else the last '/'. */
  public String getName() {
    return uri.substring(split(uri));
  }

  /** The namespace: the URI up to and including the '#', or else the last '/'. */
  public Namespace getNamespace() {
    return new Namespace(uri.substring(0, split(uri)));
  }

  public void setDocumentation(String documentation) {
    this.documentation = documentation;
  }

  static int split(String uri) {
    int i = uri.lastIndexOf('#');
    if (i < 0) i = uri.lastIndexOf('/');
    return i + 1;
  }
}
