// Stand-in for the OWL API (org.semanticweb.owl), written from the calls the project makes:
// where the RDF parser reports OWL Full constructs, errors and warnings.
package org.semanticweb.owl.io.owl_rdf;

import org.xml.sax.SAXException;

public interface OWLRDFErrorHandler {
	/** An OWL Full construct; code says which kind (OWLRDFParser's constants). */
	void owlFullConstruct(int code, String message) throws SAXException;
	/** An error; the parse stops. */
	void error(String message) throws SAXException;
	void warning(String message) throws SAXException;
}
