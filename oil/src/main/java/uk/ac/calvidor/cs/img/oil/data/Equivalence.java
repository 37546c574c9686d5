package uk.ac.calvidor.cs.img.oil.data;

import com.objectspace.jgl.DList;

import java.util.ArrayList;
import java.util.List;

/**
 * Class expressions that are equivalent.
 */
public class Equivalence extends Axiom {
  private List equivalents = new ArrayList();

  public Equivalence(Ontology ontology) {
    super(ontology);
  }

  /**
   * Equivalents keep their order and duplicates; the parser adds two per axiom.
   */
  public void addEquivalent(ClassExpression e) {
    equivalents.add(e);
  }

  /** A new list of the ClassExpressions. */
  public DList getEquivalents() {
    return Ontology.list(equivalents);
  }
}
