// Stand-in for the OWL API (org.semanticweb.owl), written from the calls the project makes:
// a visitor over the kinds of class axiom.
package org.semanticweb.owl.model;

public interface OWLClassAxiomVisitor {
	void visit(OWLEquivalentClassesAxiom axiom) throws OWLException;
	void visit(OWLDisjointClassesAxiom axiom) throws OWLException;
	void visit(OWLSubClassAxiom axiom) throws OWLException;
}
