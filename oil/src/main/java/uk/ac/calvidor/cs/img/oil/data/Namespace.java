package uk.ac.calvidor.cs.img.oil.data;

/**
 * The namespace of named objects: a URI ending in '#' or '/'.
 */
public class Namespace {
  private String uri;

  Namespace(String uri) {
    this.uri = uri;
  }

  public String getURI() {
    return uri;
  }

  /**
   * A Namespace prints as its URI.
   */
  public String toString() {
    return uri;
  }
}
