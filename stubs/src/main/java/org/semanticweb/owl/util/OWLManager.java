// Stand-in for the OWL API (org.semanticweb.owl), written from the calls the project makes:
// makes the connection named by the OWL_CONNECTION parameter.
package org.semanticweb.owl.util;

import java.util.Map;

import org.semanticweb.owl.model.OWLException;

public class OWLManager {
	public static OWLConnection getOWLConnection(Map parameters) throws OWLException {
		String name = (String) parameters.get("OWL_CONNECTION");
		try {
			return (OWLConnection) Class.forName(name).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException | ClassCastException e) {
			throw new OWLException("No OWL connection " + name + ": " + e);
		}
	}
}
