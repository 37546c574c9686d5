package uk.ac.calvidor.cs.img.dig.reasoner.impl;

import org.w3c.dom.Node;

import uk.ac.calvidor.cs.img.dig.reasoner.ReasonerException;

/**
 * A class for handling ASK operations: makes the FaCT form of an ask and evaluates it.
 * Individuals are concepts named under Names.individualPrefix, so types are the parents of
 * the individual's concept, instances the descendants of a concept, and allIndividuals the
 * concept names; Response keeps the ones that belong in the answer. A class equivalent to an
 * individual's concept (a oneOf of it alone) is its most specific type, and has it as an instance.
 */
public class Ask extends Handler {

    private Concept conceptConverter;

    public Ask(Names names, LispInterpreter li) {
	super(names, li);

	conceptConverter = new Concept(names);
    }

    /**
     * Gives FaCT's printed answer for one ask; Response turns it into DIG. An ask with too few
     * element children throws ArrayIndexOutOfBoundsException, which FaCTReasoner reports as error
     * 300.
     */
    public String handle(Node n) throws UnsupportedAskException, UnsupportedOperatorException, ReasonerException {
	String name = n.getNodeName();
	Node[] children = getOkNodes(n);
	String form;

	if (name.equals("allConceptNames") || name.equals("allIndividuals"))
	    form = "(all-concepts)";
	else if (name.equals("satisfiable"))
	    form = "(satisfiable " + conceptConverter.convert(children[0]) + ")";
	else if (name.equals("subsumes") || name.equals("disjoint"))
	    form = "(" + name + " " + conceptConverter.convert(children[0]) + " " + conceptConverter.convert(children[1]) + ")";
	else if (name.equals("types")) {
	    // Example: equivalents "((IND-a Person))" contains Person, a name without the individual
	    // prefix, so that set is the answer. If only IND- names are found, the answer is the
	    // direct supers.
	    String c = conceptConverter.convert(children[0]), eq = lispInterpreter.eval("(equivalents " + c + ")");
	    for (String nm : inner(eq).split("[()\\s]+"))
		if (!nm.equals("") && !nm.startsWith(Names.individualPrefix))
		    return eq;
	    form = "(direct-supers " + c + ")";
	}
	else if (name.equals("instances")) {
	    String c = conceptConverter.convert(children[0]);
	    // Joins the synonym sets of the descendants and the equivalents into one list. Example:
	    // "((IND-a) (IND-b))" and "NIL" give "((IND-a) (IND-b) )".
	    return "(" + inner(lispInterpreter.eval("(all-subs " + c + ")")) + " " + inner(lispInterpreter.eval("(equivalents " + c + ")")) + ")";
	}
	else if (name.equals("parents"))
	    form = "(direct-supers " + conceptConverter.convert(children[0]) + ")";
	else if (name.equals("children"))
	    form = "(direct-subs " + conceptConverter.convert(children[0]) + ")";
	else if (name.equals("ancestors"))
	    form = "(all-supers " + conceptConverter.convert(children[0]) + ")";
	else if (name.equals("descendants"))
	    form = "(all-subs " + conceptConverter.convert(children[0]) + ")";
	else if (name.equals("equivalents"))
	    form = "(equivalents " + conceptConverter.convert(children[0]) + ")";
	else
	    throw new UnsupportedAskException(name);

	return lispInterpreter.eval(form);
    }

    // the synonym sets of a FaCT answer without the outer list; NIL gives none
    private static String inner(String sets) {
	// Example: "((A B) (C))" gives "(A B) (C)". Any answer not starting with "(" gives an empty
	// string.
	return sets.startsWith("(") ? sets.substring(1, sets.lastIndexOf(')')) : "";
    }
}
