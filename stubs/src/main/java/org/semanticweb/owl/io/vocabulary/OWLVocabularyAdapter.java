// Stand-in for the OWL API (org.semanticweb.owl), written from the calls the project makes:
// the URIs of the OWL vocabulary.
package org.semanticweb.owl.io.vocabulary;

public class OWLVocabularyAdapter {
	public static final OWLVocabularyAdapter INSTANCE = new OWLVocabularyAdapter();
	private static final String OWL = "http://www.w3.org/2002/07/owl#";
	private static final String RDFS = "http://www.w3.org/2000/01/rdf-schema#";

	public String getThing() {
		return OWL + "Thing";
	}

	public String getNothing() {
		return OWL + "Nothing";
	}

	public String getLabel() {
		return RDFS + "label";
	}

	public String getComment() {
		return RDFS + "comment";
	}
}
