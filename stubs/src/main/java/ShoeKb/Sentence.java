// Stand-in for ShoeKb.Sentence of the SHOE knowledge-base library: a conjunction of atoms.
package ShoeKb;

import java.util.Vector;

public class Sentence {

	protected Vector atoms = new Vector();

	public void addConjunct(Atom atom) {
		atoms.addElement(atom);
	}

	/** Adds the binary atom predicate(arg1, arg2). */
	public void addConjunct(String predicate, String arg1, String arg2) {
		addConjunct(new Atom(predicate, new String[] {arg1, arg2}));
	}

	/** The atoms in the order they were added (the list itself, not a copy). */
	public Vector getAtoms() {
		return atoms;
	}
}
