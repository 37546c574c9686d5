package uk.ac.calvidor.cs.img.oil.data;

import com.objectspace.jgl.DList;

import java.util.ArrayList;
import java.util.List;

/**
 * Class expressions that share no instance.
 */
public class Disjoint extends Axiom {
  private List disjuncts = new ArrayList();

  public Disjoint(Ontology ontology) {
    super(ontology);
  }

  /**
   * Disjuncts keep their order and duplicates; the parser adds two per axiom.
   */
  public void addDisjunct(ClassExpression e) {
    disjuncts.add(e);
  }

  /** A new list of the ClassExpressions. */
  public DList getDisjuncts() {
    return Ontology.list(disjuncts);
  }
}
