// Stand-in for the OWL API (org.semanticweb.owl), written from the calls the project makes:
// makes the named objects, one per kind and URI.
package org.semanticweb.owl.model;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

public class OWLDataFactory {
	private final Map entities = new HashMap();

	public OWLClass getOWLClass(URI uri) {
		return (OWLClass) entities.computeIfAbsent("class " + uri, k -> new OWLClass(uri));
	}

	public OWLObjectProperty getOWLObjectProperty(URI uri) {
		return (OWLObjectProperty) entities.computeIfAbsent("object " + uri, k -> new OWLObjectProperty(uri));
	}

	public OWLDataProperty getOWLDataProperty(URI uri) {
		return (OWLDataProperty) entities.computeIfAbsent("data " + uri, k -> new OWLDataProperty(uri));
	}

	public OWLAnnotationProperty getOWLAnnotationProperty(URI uri) {
		return (OWLAnnotationProperty) entities.computeIfAbsent("annotation " + uri, k -> new OWLAnnotationProperty(uri));
	}

	/** The individual named uri; a new anonymous one for a null uri. */
	public OWLIndividual getOWLIndividual(URI uri) {
		if (uri == null) return new OWLIndividual(null);
		return (OWLIndividual) entities.computeIfAbsent("individual " + uri, k -> new OWLIndividual(uri));
	}
}
