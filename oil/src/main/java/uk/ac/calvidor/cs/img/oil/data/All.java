package uk.ac.calvidor.cs.img.oil.data;

/**
 * The things all of whose values of the property are in the filler.
 */
public class All extends Restriction {
  /**
   * This is told to DIG as all: the property's ratom, then the filler's concept.
   */
  public All(Property property, ClassExpression filler) {
    super(property, filler);
  }
}
