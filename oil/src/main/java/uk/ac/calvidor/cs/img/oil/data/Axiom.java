package uk.ac.calvidor.cs.img.oil.data;

/**
 * An axiom of an ontology: an Equivalence, Disjoint or Covering.
 */
public abstract class Axiom {
  protected Ontology ontology;

  /**
   * The ontology this axiom belongs to is set once, here.
   */
  protected Axiom(Ontology ontology) {
    this.ontology = ontology;
  }
}
