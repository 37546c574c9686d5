// Stand-in for the OWL API (org.semanticweb.owl), written from the calls the project makes:
// a named property.
package org.semanticweb.owl.model;

import java.net.URI;
import java.util.Set;

public abstract class OWLProperty extends OWLEntity {
	OWLProperty(URI uri) {
		super(uri);
	}

	/** The OWLProperties given as super properties (rdfs:subPropertyOf). */
	public Set getSuperProperties(OWLOntology ontology) {
		return ontology.get(this, "subPropertyOf");
	}

	/** The OWLDescriptions given as domains. */
	public Set getDomains(OWLOntology ontology) {
		return ontology.get(this, "domain");
	}
}
