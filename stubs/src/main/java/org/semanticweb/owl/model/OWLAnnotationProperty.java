// Stand-in for the OWL API (org.semanticweb.owl), written from the calls the project makes:
// an annotation property (rdfs:label, rdfs:comment, ...).
package org.semanticweb.owl.model;

import java.net.URI;

public class OWLAnnotationProperty extends OWLEntity {
	OWLAnnotationProperty(URI uri) {
		super(uri);
	}
}
