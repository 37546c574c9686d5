package uk.ac.calvidor.cs.img.oil.data;

/**
 * A datatype (an XML Schema type), the class of its data values.
 */
public class Datatype extends ClassExpression {
  /**
   * The URI of the XML Schema string type, 2001 namespace.
   */
  public static final String STRING = "http://www.w3.org/2001/XMLSchema#string";
  private String uri;

  public Datatype(String uri) {
    this.uri = uri;
  }

  public String getURI() {
    return uri;
  }
}
