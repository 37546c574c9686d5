// Stand-in for ShoeKb.Atom of the SHOE knowledge-base library: one atom of a query, a predicate
// applied to its arguments (variables start with "?").
package ShoeKb;

public class Atom {

	private String predicate;
	private String[] arguments;

	public Atom(String predicate, String[] arguments) {
		this.predicate = predicate;
		this.arguments = arguments;
	}

	public String getPredicate() {
		return predicate;
	}

	public String[] getArguments() {
		return arguments;
	}

	/** The atom as predicate(arg1, arg2, ...). */
	public String toString() {
		StringBuffer b = new StringBuffer(predicate).append('(');
		for (int i = 0; i < arguments.length; i++)
			b.append(i > 0 ? ", " : "").append(arguments[i]);
		return b.append(')').toString();
	}
}
