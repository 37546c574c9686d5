package uk.ac.calvidor.cs.img.oil.data;

/**
 * The things with at least (MIN), at most (MAX) or exactly (EXACT) a number of values of the
 * property.
 */
public class Cardinality extends Restriction {
  /**
   * SubmitToDigCommand tells any kind other than MIN and MAX as EXACT.
   */
  public static final int MIN = 0, MAX = 1, EXACT = 2;
  private int kind, number;

  public Cardinality(Property property, int kind, int number) {
    // There is no filler, and SubmitToDigCommand always tells a cardinality with top in its place.
    super(property, null);
    this.kind = kind;
    this.number = number;
  }

  public int getKind() {
    return kind;
  }

  public int getNumber() {
    return number;
  }
}
