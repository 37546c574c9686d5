// Stand-in for the OWL API (org.semanticweb.owl), written from the calls the project makes:
// an axiom about classes that no single named class carries.
package org.semanticweb.owl.model;

public abstract class OWLClassAxiom {
	public abstract void accept(OWLClassAxiomVisitor visitor) throws OWLException;
}
