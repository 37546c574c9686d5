// Stand-in for the OWL API (org.semanticweb.owl), written from the calls the project makes:
// a property restriction, object or data.
package org.semanticweb.owl.model;

public class OWLRestriction implements OWLDescription {
	/** Kinds: someValuesFrom, allValuesFrom, hasValue, minCardinality, maxCardinality, cardinality. */
	public static final int SOME = 0, ALL = 1, VALUE = 2, MIN = 3, MAX = 4, EXACT = 5;
	private final int kind, cardinality;
	private final OWLProperty property;
	private final Object filler;

	public OWLRestriction(int kind, OWLProperty property, Object filler, int cardinality) {
		this.kind = kind;
		this.property = property;
		this.filler = filler;
		this.cardinality = cardinality;
	}

	public int getKind() {
		return kind;
	}

	public OWLProperty getProperty() {
		return property;
	}

	/**
	 * SOME, ALL: an OWLDescription, or the URI of a datatype for a data property; VALUE: an
	 * OWLIndividual or an OWLDataValue; null for the cardinalities.
	 */
	public Object getFiller() {
		return filler;
	}

	public int getCardinality() {
		return cardinality;
	}

	public void accept(OWLDescriptionVisitor visitor) {
		visitor.visit(this);
	}
}
