package uk.ac.calvidor.cs.img.dig.reasoner.impl;

/**
 * Checked exception: callers must catch it or list it in throws.
 */
public class UnsupportedOperatorException extends Exception {

    /**
     * Creates a new <code>UnsupportedOperatorException</code> instance for the
     * given operator.
     *
     * @param operator a <code>String</code> naming the unsupported
     * operator.
     */
    public UnsupportedOperatorException(String operator) {
	super(operator);
    }

}
