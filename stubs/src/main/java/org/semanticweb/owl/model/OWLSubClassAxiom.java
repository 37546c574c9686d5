// Stand-in for the OWL API (org.semanticweb.owl), written from the calls the project makes:
// a subclass axiom whose subclass is not a named class.
package org.semanticweb.owl.model;

public class OWLSubClassAxiom extends OWLClassAxiom {
	private final OWLDescription subClass, superClass;

	public OWLSubClassAxiom(OWLDescription subClass, OWLDescription superClass) {
		this.subClass = subClass;
		this.superClass = superClass;
	}

	public OWLDescription getSubClass() {
		return subClass;
	}

	public OWLDescription getSuperClass() {
		return superClass;
	}

	public void accept(OWLClassAxiomVisitor visitor) throws OWLException {
		visitor.visit(this);
	}
}
