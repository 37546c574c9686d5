// Stand-in for the OWL API (org.semanticweb.owl), written from the calls the project makes:
// a visitor over the kinds of property axiom.
package org.semanticweb.owl.model;

public interface OWLPropertyAxiomVisitor {
	void visit(OWLEquivalentPropertiesAxiom axiom) throws OWLException;
	void visit(OWLSubPropertyAxiom axiom) throws OWLException;
}
