// Stand-in for the OWL API (org.semanticweb.owl), written from the calls the project makes:
// an enumeration (owl:oneOf) of individuals.
package org.semanticweb.owl.model;

import java.util.Set;

public class OWLEnumeration implements OWLDescription {
	private final Set individuals;

	public OWLEnumeration(Set individuals) {
		this.individuals = individuals;
	}

	/** The OWLIndividuals enumerated. */
	public Set getIndividuals() {
		return individuals;
	}

	public void accept(OWLDescriptionVisitor visitor) {
		visitor.visit(this);
	}
}
