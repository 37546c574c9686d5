package uk.ac.calvidor.cs.img.oil.data;

/**
 * The complement of a class expression.
 */
public class Not extends ClassExpression {
  private ClassExpression operand;

  /**
   * Any expression may be the operand; Not(Top) stands for owl:Nothing.
   */
  public Not(ClassExpression operand) {
    this.operand = operand;
  }

  public ClassExpression getOperand() {
    return operand;
  }
}
