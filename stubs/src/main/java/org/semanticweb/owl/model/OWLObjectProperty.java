// Stand-in for the OWL API (org.semanticweb.owl), written from the calls the project makes:
// a property between individuals.
package org.semanticweb.owl.model;

import java.net.URI;
import java.util.Set;

public class OWLObjectProperty extends OWLProperty {
	OWLObjectProperty(URI uri) {
		super(uri);
	}

	public boolean isFunctional(OWLOntology ontology) {
		return ontology.get(this, "type").contains("FunctionalProperty");
	}

	public boolean isTransitive(OWLOntology ontology) {
		return ontology.get(this, "type").contains("TransitiveProperty");
	}

	public boolean isSymmetric(OWLOntology ontology) {
		return ontology.get(this, "type").contains("SymmetricProperty");
	}

	public boolean isInverseFunctional(OWLOntology ontology) {
		return ontology.get(this, "type").contains("InverseFunctionalProperty");
	}

	/** The OWLObjectProperties given as inverses (owl:inverseOf). */
	public Set getInverses(OWLOntology ontology) {
		return ontology.get(this, "inverseOf");
	}

	/** The OWLDescriptions given as ranges. */
	public Set getRanges(OWLOntology ontology) {
		return ontology.get(this, "range");
	}
}
