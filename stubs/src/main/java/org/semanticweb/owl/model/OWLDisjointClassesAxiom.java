// Stand-in for the OWL API (org.semanticweb.owl), written from the calls the project makes:
// a disjointness of descriptions (owl:disjointWith).
package org.semanticweb.owl.model;

import java.util.Set;

public class OWLDisjointClassesAxiom extends OWLClassAxiom {
	private final Set classes;

	public OWLDisjointClassesAxiom(Set classes) {
		this.classes = classes;
	}

	/** The OWLDescriptions made disjoint. */
	public Set getDisjointClasses() {
		return classes;
	}

	public void accept(OWLClassAxiomVisitor visitor) throws OWLException {
		visitor.visit(this);
	}
}
