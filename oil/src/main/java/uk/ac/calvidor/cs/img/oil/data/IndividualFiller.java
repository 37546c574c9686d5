package uk.ac.calvidor.cs.img.oil.data;

/**
 * A property value: an Individual or a DatatypeValue.
 */
public interface IndividualFiller {
  /** The text that stands for the value. */
  String indexString();
}
