package uk.ac.calvidor.cs.img.oil.data;

import com.objectspace.jgl.DList;

import java.util.ArrayList;
import java.util.List;

/**
 * The union of class expressions.
 */
public class Or extends ClassExpression {
  private List operands = new ArrayList();

  /**
   * Operands keep their order and duplicates; nothing checks their count.
   */
  public void addOperand(ClassExpression e) {
    operands.add(e);
  }

  /** A new list of the ClassExpressions. */
  public DList getOperands() {
    return Ontology.list(operands);
  }
}
