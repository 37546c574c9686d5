// Stand-in for the OWL API (org.semanticweb.owl), written from the calls the project makes:
// an axiom about properties that no single named property carries.
package org.semanticweb.owl.model;

public abstract class OWLPropertyAxiom {
	public abstract void accept(OWLPropertyAxiomVisitor visitor) throws OWLException;
}
