// Stand-in for the OWL API (org.semanticweb.owl), written from the calls the project makes:
// an individual, named or anonymous.
package org.semanticweb.owl.model;

import java.net.URI;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class OWLIndividual extends OWLEntity {
	OWLIndividual(URI uri) {
		super(uri);
	}

	public boolean isAnonymous() {
		return getURI() == null;
	}

	/** The OWLDescriptions given as its types. */
	public Set getTypes(OWLOntology ontology) {
		return ontology.get(this, "type");
	}

	/** OWLObjectProperty to the Set of OWLIndividuals it relates this one to. */
	public Map getObjectPropertyValues(OWLOntology ontology) {
		return values(ontology, ontology.getObjectProperties());
	}

	/** OWLDataProperty to the Set of its OWLDataValues for this individual. */
	public Map getDataPropertyValues(OWLOntology ontology) {
		return values(ontology, ontology.getDataProperties());
	}

	private Map values(OWLOntology ontology, Set properties) {
		Map values = new LinkedHashMap();
		for (Iterator it = properties.iterator(); it.hasNext(); ) {
			Object property = it.next();
			Set set = ontology.get(this, property);
			if (!set.isEmpty()) values.put(property, set);
		}
		return values;
	}
}
