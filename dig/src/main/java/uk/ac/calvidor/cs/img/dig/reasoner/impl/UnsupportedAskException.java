package uk.ac.calvidor.cs.img.dig.reasoner.impl;

public class UnsupportedAskException extends Exception {

    /**
     * Creates a new <code>UnsupportedAskException</code> instance for the
     * given operator.
     *
     * @param operator a <code>String</code> naming the unsupported
     * operator.
     */
    public UnsupportedAskException(String operator) {
	// The operator name becomes the message, so getMessage() returns that name.
	super(operator);
    }

}
