package uk.ac.calvidor.cs.img.oil.data;

import com.objectspace.jgl.DList;

import java.util.ArrayList;
import java.util.List;

/**
 * A class expression (the coveree) contained in the union of others (the coverers); with one
 * coverer, a subclass axiom.
 */
public class Covering extends Axiom {
  private ClassExpression coveree;
  private List coverers = new ArrayList();

  public Covering(Ontology ontology) {
    super(ontology);
  }

  public ClassExpression getCoveree() {
    return coveree;
  }

  /**
   * The coveree is null until set.
   */
  public void setCoveree(ClassExpression e) {
    coveree = e;
  }

  public void addCoverer(ClassExpression e) {
    coverers.add(e);
  }

  /** A new list of the ClassExpressions. */
  public DList getCoverers() {
    // Coverers keep the order and duplicates of addCoverer; with none the axiom covers nothing.
    return Ontology.list(coverers);
  }
}
