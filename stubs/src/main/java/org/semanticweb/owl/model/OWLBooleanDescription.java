// Stand-in for the OWL API (org.semanticweb.owl), written from the calls the project makes:
// an intersection, union or complement of descriptions.
package org.semanticweb.owl.model;

import java.util.List;

public class OWLBooleanDescription implements OWLDescription {
	public static final int AND = 0, OR = 1, NOT = 2;
	private final int kind;
	private final List operands;

	public OWLBooleanDescription(int kind, List operands) {
		this.kind = kind;
		this.operands = operands;
	}

	public int getKind() {
		return kind;
	}

	/** The OWLDescriptions combined (one for NOT). */
	public List getOperands() {
		return operands;
	}

	public void accept(OWLDescriptionVisitor visitor) {
		visitor.visit(this);
	}
}
