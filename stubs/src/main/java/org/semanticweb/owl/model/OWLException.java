// Stand-in for the OWL API (org.semanticweb.owl), written from the calls the project makes:
// the checked exception of the OWL API.
package org.semanticweb.owl.model;

public class OWLException extends Exception {
	public OWLException(String message) {
		super(message);
	}
}
