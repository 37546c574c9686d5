// Stand-in for the OWL API (org.semanticweb.owl), written from the calls the project makes:
// a data value (a literal).
package org.semanticweb.owl.model;

public class OWLDataValue {
	private final String value;

	public OWLDataValue(String value) {
		this.value = value;
	}

	/** The literal's text. */
	public Object getValue() {
		return value;
	}
}
