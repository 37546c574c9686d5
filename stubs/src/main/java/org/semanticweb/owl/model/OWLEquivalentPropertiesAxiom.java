// Stand-in for the OWL API (org.semanticweb.owl), written from the calls the project makes:
// an equivalence of properties (owl:equivalentProperty).
package org.semanticweb.owl.model;

import java.util.Set;

public class OWLEquivalentPropertiesAxiom extends OWLPropertyAxiom {
	private final Set properties;

	public OWLEquivalentPropertiesAxiom(Set properties) {
		this.properties = properties;
	}

	/** The OWLProperties made equivalent. */
	public Set getProperties() {
		return properties;
	}

	public void accept(OWLPropertyAxiomVisitor visitor) throws OWLException {
		visitor.visit(this);
	}
}
