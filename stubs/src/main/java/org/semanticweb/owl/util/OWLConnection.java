// Stand-in for the OWL API (org.semanticweb.owl), written from the calls the project makes:
// a connection to an OWL implementation, giving its data factory.
package org.semanticweb.owl.util;

import org.semanticweb.owl.model.OWLDataFactory;

public interface OWLConnection {
	OWLDataFactory getDataFactory();
}
