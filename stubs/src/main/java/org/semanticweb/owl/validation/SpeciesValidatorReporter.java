// Stand-in for the OWL API (org.semanticweb.owl), written from the calls the project makes:
// where a species validator reports what it found.
package org.semanticweb.owl.validation;

import org.semanticweb.owl.model.OWLOntology;

public interface SpeciesValidatorReporter {
	/** The ontology being checked. */
	void ontology(OWLOntology ontology);
	/** The check is over; text names the species found. */
	void done(String text);
	void message(String text);
	/** A reason; level 0 OWL Lite, 1 OWL DL, 3 OWL Full. */
	void explain(int level, String text);
}
