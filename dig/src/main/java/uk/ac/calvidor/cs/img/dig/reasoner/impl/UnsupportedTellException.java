package uk.ac.calvidor.cs.img.dig.reasoner.impl;

public class UnsupportedTellException extends Exception {

    /**
     * Creates a new <code>UnsupportedTellException</code> instance for the
     * given operator.
     *
     * @param operator a <code>String</code> naming the unsupported
     * operator.
     */
    public UnsupportedTellException(String operator) {
	// Passing the operator as the message makes getMessage() report that operator.
	super(operator);
    }

}
