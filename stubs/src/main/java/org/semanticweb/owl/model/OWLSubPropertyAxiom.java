// Stand-in for the OWL API (org.semanticweb.owl), written from the calls the project makes:
// a sub property axiom. (The RDF parser here puts rdfs:subPropertyOf on the property itself,
// getSuperProperties, so it makes none of these; the visitor interface names the kind.)
package org.semanticweb.owl.model;

public class OWLSubPropertyAxiom extends OWLPropertyAxiom {
	private final OWLProperty subProperty, superProperty;

	public OWLSubPropertyAxiom(OWLProperty subProperty, OWLProperty superProperty) {
		this.subProperty = subProperty;
		this.superProperty = superProperty;
	}

	public OWLProperty getSubProperty() {
		return subProperty;
	}

	public OWLProperty getSuperProperty() {
		return superProperty;
	}

	public void accept(OWLPropertyAxiomVisitor visitor) throws OWLException {
		visitor.visit(this);
	}
}
