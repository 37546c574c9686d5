// Stand-in for the OWL API (org.semanticweb.owl), written from the calls the project makes:
// an equivalence of descriptions not held by a named class.
package org.semanticweb.owl.model;

import java.util.Set;

public class OWLEquivalentClassesAxiom extends OWLClassAxiom {
	private final Set classes;

	public OWLEquivalentClassesAxiom(Set classes) {
		this.classes = classes;
	}

	/** The OWLDescriptions made equivalent. */
	public Set getEquivalentClasses() {
		return classes;
	}

	public void accept(OWLClassAxiomVisitor visitor) throws OWLException {
		visitor.visit(this);
	}
}
