// Stand-in for the OWL API (org.semanticweb.owl), written from the calls the project makes:
// a property from individuals to data values.
package org.semanticweb.owl.model;

import java.net.URI;

public class OWLDataProperty extends OWLProperty {
	OWLDataProperty(URI uri) {
		super(uri);
	}
}
