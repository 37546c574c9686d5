package uk.ac.calvidor.cs.img.oil.data;

/**
 * A data value: a text of a datatype.
 */
public class DatatypeValue implements IndividualFiller {
  private Datatype datatype;
  private String value;

  public DatatypeValue(Datatype datatype, String value) {
    this.datatype = datatype;
    this.value = value;
  }

  /** Its text. */
  public String indexString() {
    // The datatype plays no part, so equal texts of different datatypes index alike.
    return value;
  }
}
