// Stand-in for the OWL API (org.semanticweb.owl), written from the calls the project makes:
// the in-memory implementation's connection.
package org.semanticweb.owl.impl.model;

import org.semanticweb.owl.model.OWLDataFactory;
import org.semanticweb.owl.util.OWLConnection;

public class OWLConnectionImpl implements OWLConnection {
	private final OWLDataFactory factory = new OWLDataFactory();

	public OWLDataFactory getDataFactory() {
		return factory;
	}
}
