// Stand-in for the OWL API (org.semanticweb.owl), written from the calls the project makes:
// a named object (class, property, individual) of an ontology.
package org.semanticweb.owl.model;

import java.net.URI;

public abstract class OWLEntity {
	private final URI uri;

	protected OWLEntity(URI uri) {
		this.uri = uri;
	}

	/** The name; null for an anonymous individual. */
	public URI getURI() {
		return uri;
	}

	public String toString() {
		return uri == null ? "_:" + Integer.toHexString(System.identityHashCode(this)) : uri.toString();
	}
}
