package uk.ac.calvidor.cs.img.dig.reasoner.impl;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Common part of the handlers of DIG requests: the name map and the interpreter.
 */
public class Handler {

    protected Names names;

    protected LispInterpreter lispInterpreter;

    public Handler(Names names, LispInterpreter li) {
	this.names = names;
	this.lispInterpreter = li;
    }

    /**
     * The element children of a node, in document order.
     */
    public Node[] getOkNodes(Node n) {
	Vector v = new Vector();
	NodeList nl = n.getChildNodes();
	// Only element children are kept, so whitespace and comments between elements do not shift the
	// indexes that callers use.
	for (int i = 0; i < nl.getLength(); i++) {
	    if (nl.item(i).getNodeType() == Node.ELEMENT_NODE)
		v.add(nl.item(i));
	}
	return (Node[]) v.toArray(new Node[v.size()]);
    }
}
