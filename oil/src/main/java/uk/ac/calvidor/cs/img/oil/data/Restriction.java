package uk.ac.calvidor.cs.img.oil.data;

/**
 * A class expression that restricts the values of a property: Some, All or Cardinality.
 */
public abstract class Restriction extends ClassExpression {
  private Property property;
  private ClassExpression filler;

  /**
   * Only subclasses in this package can call this; property and filler are kept as given.
   */
  Restriction(Property property, ClassExpression filler) {
    this.property = property;
    this.filler = filler;
  }

  public Property getProperty() {
    return property;
  }

  /** The class (or Datatype) of the values; null for a Cardinality. */
  public ClassExpression getFiller() {
    return filler;
  }
}
