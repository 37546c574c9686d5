// Stand-in for the OWL API (org.semanticweb.owl), written from the calls the project makes:
// a named class; what an ontology says of it is kept by the ontology.
package org.semanticweb.owl.model;

import java.net.URI;
import java.util.Set;

public class OWLClass extends OWLEntity implements OWLDescription {
	OWLClass(URI uri) {
		super(uri);
	}

	/** The descriptions the ontology gives as superclasses (rdfs:subClassOf). */
	public Set getSuperClasses(OWLOntology ontology) {
		return ontology.get(this, "subClassOf");
	}

	/** The descriptions the ontology makes equivalent (owl:equivalentClass, and the class's own intersectionOf, unionOf, complementOf). */
	public Set getEquivalentClasses(OWLOntology ontology) {
		return ontology.get(this, "equivalentClass");
	}

	/** The enumerations (owl:oneOf) the ontology makes equivalent. */
	public Set getEnumerations(OWLOntology ontology) {
		return ontology.get(this, "oneOf");
	}

	public void accept(OWLDescriptionVisitor visitor) {
		visitor.visit(this);
	}
}
