package uk.ac.calvidor.cs.img.oil.data;

/**
 * The things with some value of the property in the filler.
 */
public class Some extends Restriction {
  /**
   * The parser passes a non-null property and filler here.
   */
  public Some(Property property, ClassExpression filler) {
    super(property, filler);
  }
}
