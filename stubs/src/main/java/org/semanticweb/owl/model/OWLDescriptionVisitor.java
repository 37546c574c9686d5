// Stand-in for the OWL API (org.semanticweb.owl), written from the calls the project makes:
// a visitor over the kinds of class description.
package org.semanticweb.owl.model;

public interface OWLDescriptionVisitor {
	void visit(OWLClass description);
	void visit(OWLBooleanDescription description);
	void visit(OWLEnumeration description);
	void visit(OWLRestriction description);
}
