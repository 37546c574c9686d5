package uk.ac.calvidor.cs.img.dig.reasoner.impl;

import org.w3c.dom.Node;

import uk.ac.calvidor.cs.img.dig.reasoner.ReasonerException;

/**
 * A class for handling ASK operations: makes the FaCT form of an ask and evaluates it.
 * Individuals are concepts named under Names.individualPrefix, so types are the parents of
 * the individual's concept, instances the descendants of a concept, and allIndividuals the
 * concept names; Response keeps the ones that belong in the answer.
 */
public class Ask extends Handler {

    private Concept conceptConverter;

    public Ask(Names names, LispInterpreter li) {
	super(names, li);

	conceptConverter = new Concept(names);
    }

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
	else if (name.equals("parents") || name.equals("types"))
	    form = "(direct-supers " + conceptConverter.convert(children[0]) + ")";
	else if (name.equals("children"))
	    form = "(direct-subs " + conceptConverter.convert(children[0]) + ")";
	else if (name.equals("ancestors"))
	    form = "(all-supers " + conceptConverter.convert(children[0]) + ")";
	else if (name.equals("descendants") || name.equals("instances"))
	    form = "(all-subs " + conceptConverter.convert(children[0]) + ")";
	else if (name.equals("equivalents"))
	    form = "(equivalents " + conceptConverter.convert(children[0]) + ")";
	else
	    throw new UnsupportedAskException(name);

	return lispInterpreter.eval(form);
    }
}
