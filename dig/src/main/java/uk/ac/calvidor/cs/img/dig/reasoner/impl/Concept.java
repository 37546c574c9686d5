/*
 * Turns a DIG concept or role element into its FaCT list form by recursing over the element
 * children. Atoms and individuals go through the shared Names, so a name gets the same symbol here
 * as everywhere else in the KB.
 */
package uk.ac.calvidor.cs.img.dig.reasoner.impl;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Converts DIG concept (and role) expressions into FaCT forms.
 */
public class Concept extends Handler {

    public Concept(Names names) {
	// There is no interpreter here because conversion only builds strings and never evaluates
	// anything.
	super(names, null);
    }

    public String convert(Node n) throws UnsupportedOperatorException {
	String op = n.getNodeName();
	Node[] c = getOkNodes(n);

	if (op.equals("top"))
	    return ":TOP";
	if (op.equals("bottom"))
	    return ":BOTTOM";
	if (op.equals("catom") || op.equals("ratom") || op.equals("feature"))
	    return names.toFaCT(((Element) n).getAttribute("name"));
	if (op.equals("individual"))
	    return names.toFaCTIndividual(((Element) n).getAttribute("name"));
	if (op.equals("inverse"))
	    return "(inv " + convert(c[0]) + ")";
	if (op.equals("not"))
	    return "(not " + convert(c[0]) + ")";
	if (op.equals("some") || op.equals("all"))
	    return "(" + op + " " + convert(c[0]) + " " + convert(c[1]) + ")";
	// The num attribute is trimmed and then parsed, so num=' 2 ' gives (atleast 2 r B); a value
	// that is not a number throws NumberFormatException, not UnsupportedOperatorException.
	if (op.equals("atmost") || op.equals("atleast"))
	    return "(" + op + " " + Integer.parseInt(((Element) n).getAttribute("num").trim())
		+ " " + convert(c[0]) + " " + convert(c[1]) + ")";
	if (op.equals("and") || op.equals("or") || op.equals("iset")) {
	    // a set of individuals becomes the union of their concepts
	    StringBuffer sb = new StringBuffer(op.equals("and") ? "(and" : "(or");
	    for (int i = 0; i < c.length; i++)
		sb.append(" ").append(convert(c[i]));
	    return sb.append(")").toString();
	}
	throw new UnsupportedOperatorException(op);
    }
}
