// Stand-in for the OWL API (org.semanticweb.owl), written from the calls the project makes:
// helper queries on an ontology.
package org.semanticweb.owl.model.helper;

import java.util.ArrayList;
import java.util.List;

import org.semanticweb.owl.model.OWLAnnotationProperty;
import org.semanticweb.owl.model.OWLEntity;
import org.semanticweb.owl.model.OWLOntology;

public class OntologyHelper {
	/** The texts (Strings) of the annotations the ontology gives entity with property. */
	public static List getAnnotations(OWLOntology ontology, OWLEntity entity, OWLAnnotationProperty property) {
		if (entity.getURI() == null) return new ArrayList();
		return new ArrayList(ontology.get(entity.getURI().toString(), property));
	}
}
