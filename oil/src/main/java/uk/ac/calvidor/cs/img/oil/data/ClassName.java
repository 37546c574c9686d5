package uk.ac.calvidor.cs.img.oil.data;

/**
 * A named class used in an expression. Two are equal when they name the same class.
 */
public class ClassName extends ClassExpression {
  private Class oilClass;

  public ClassName(Class oilClass) {
    this.oilClass = oilClass;
  }

  public Class getOilClass() {
    return oilClass;
  }

  /**
   * Compares the named Class by identity, not by URI; hashCode uses the identity hash to agree
   * with it.
   */
  public boolean equals(Object o) {
    return o instanceof ClassName && ((ClassName) o).oilClass == oilClass;
  }

  public int hashCode() {
    return System.identityHashCode(oilClass);
  }
}
