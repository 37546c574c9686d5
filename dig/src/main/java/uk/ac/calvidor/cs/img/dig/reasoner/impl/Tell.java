/*
 * Applies one DIG tell element to the reasoner by turning it into a Lisp form and evaluating it
 * through the inherited interpreter. Names are mapped by the shared Names table, and concept
 * expressions are built by a Concept converter. handle is called once per tell node and returns an
 * empty string on success. An unknown tag either throws or adds a warning element to the caller's
 * writer, depending on strict, and other failures are wrapped as TellException.
 */
package uk.ac.calvidor.cs.img.dig.reasoner.impl;

import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A class for handling TELL operations.
 */
public class Tell extends Handler {

    static Logger logger = Logger.getLogger(Tell.class);

    /**
     * When true, an unsupported tell throws instead of writing a warning; it is false by default.
     */
    public boolean strict = false;

    private Concept conceptConverter;

    public Tell(Names names, LispInterpreter li) {
	 super(names, li);

	 conceptConverter = new Concept(names);
    }

    public void setStrict(boolean b) {
	strict = b;
    }

    public String handle(Node n, StringWriter warnings) throws UnsupportedTellException, UnsupportedOperatorException, TellException {
	String name = n.getNodeName();

	try {
	    if (name.equals("defconcept")) {
		Element e = (Element) n;
		lispInterpreter.eval("(defprimconcept " + names.toFaCT(e.getAttribute("name")) + ")");
	    } else if (name.equals("defindividual")) {
		Element e = (Element) n;

		// Individuals are declared as primitive concepts, told apart only by the name
		// toFaCTIndividual gives them.
		lispInterpreter.eval("(defprimconcept " + names.toFaCTIndividual(e.getAttribute("name")) + ")");
	    } else if (name.equals("defrole")) {
		Element e = (Element) n;

		lispInterpreter.eval("(defprimrole " + names.toFaCT(e.getAttribute("name")) + ")");
	    } else if (name.equals("deffeature")) {
		Element e = (Element) n;

		lispInterpreter.eval("(defprimattribute " + names.toFaCT(e.getAttribute("name")) + ")");
	    } else if (name.equals("impliesc")) {
		// Children are used by position, so for impliesc with children A and B the form is
		// (implies_c A B). A node with too few children fails with an index error, which the
		// generic catch wraps.
		Node[] children = getOkNodes(n);
		lispInterpreter.eval("(implies_c " + conceptConverter.convert(children[0]) + " " + conceptConverter.convert(children[1]) + ")");
	    } else if (name.equals("impliesr")) {
		Node[] children = getOkNodes(n);
		lispInterpreter.eval("(implies_r " + conceptConverter.convert(children[0]) + " " + conceptConverter.convert(children[1]) + ")");
	    } else if (name.equals("equalc")) {
		Node[] children = getOkNodes(n);
		lispInterpreter.eval("(equal_c " + conceptConverter.convert(children[0]) + " " + conceptConverter.convert(children[1]) + ")");
	    } else if (name.equals("equalr")) {
		Node[] children = getOkNodes(n);
		lispInterpreter.eval("(equal_r " + conceptConverter.convert(children[0]) + " " + conceptConverter.convert(children[1]) + ")");
	    } else if (name.equals("disjoint")) {
		Node[] children = getOkNodes(n);
		// Disjointness is told as A implies (not B).
		lispInterpreter.eval("(implies_c " + conceptConverter.convert(children[0]) + " (not " + conceptConverter.convert(children[1]) + "))");
	    } else if (name.equals("instanceof")) {
		Node[] children = getOkNodes(n);
		lispInterpreter.eval("(implies_c " + conceptConverter.convert(children[0]) + " " + conceptConverter.convert(children[1]) + ")");
	    } else if (name.equals("domain")) {
		Node[] children = getOkNodes(n);
		// That role R has domain C is told as TOP implies (all (inv R) C): anything with an
		// R-successor must be a C. Range uses R directly.
		lispInterpreter.eval("(implies_c :TOP (all (inv " + conceptConverter.convert(children[0]) + ")" + " " + conceptConverter.convert(children[1]) + "))");
	    } else if (name.equals("range")) {
		Node[] children = getOkNodes(n);
		lispInterpreter.eval("(implies_c :TOP (all " + conceptConverter.convert(children[0]) + " " + conceptConverter.convert(children[1]) + "))");
	    } else if (name.equals("transitive")) {
		Node[] children = getOkNodes(n);
		lispInterpreter.eval("(transitive " + conceptConverter.convert(children[0]) + ")");
	    } else if (name.equals("functional")) {
		Node[] children = getOkNodes(n);
		lispInterpreter.eval("(functional " + conceptConverter.convert(children[0]) + ")");
	    } else if (name.equals("related")) {
		Node[] children = getOkNodes(n);
		// A related triple (i, R, j) becomes two axioms, i implies (some R j) and j implies (some
		// (inv R) i), so the link is known from both ends.
		lispInterpreter.eval("(implies_c " + conceptConverter.convert(children[0]) + " " + "(some " + conceptConverter.convert(children[1]) + " " + conceptConverter.convert(children[2]) + "))");
		lispInterpreter.eval("(implies_c " + conceptConverter.convert(children[2]) + " " + "(some (inv " + conceptConverter.convert(children[1]) + " ) " + conceptConverter.convert(children[0]) + "))");
	    } else if (name.equals("clearKB")) {
		// Both the name table and the reasoner's knowledge base are reset.
		names.clear();
		lispInterpreter.eval("(init-tkb)");
	    } else {
		if (strict)
		    throw new UnsupportedTellException(name);
		else
		    warnings.write("  <warning>Unsupported: " + name + "</warning>\n");
	    }
	    return "";
	}

	catch(UnsupportedTellException e) {
	    // Rethrown as is, so the generic catch below does not wrap it into a TellException.
	    throw e;
	}

	catch(Exception e) {
	    e.printStackTrace();
	    throw new TellException("Unexpected exception: " + e.getMessage());
    }
    }
}
