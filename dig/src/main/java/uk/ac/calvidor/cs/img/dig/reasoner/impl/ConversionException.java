/*
 * A checked exception that carries only a message.
 */
package uk.ac.calvidor.cs.img.dig.reasoner.impl;

public class ConversionException extends Exception {

    public ConversionException(String message) {
	super(message);
    }
}
