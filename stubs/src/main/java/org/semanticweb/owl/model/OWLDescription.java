// Stand-in for the OWL API (org.semanticweb.owl), written from the calls the project makes:
// a class description (named class, boolean combination, enumeration or restriction).
package org.semanticweb.owl.model;

public interface OWLDescription {
	void accept(OWLDescriptionVisitor visitor);
}
