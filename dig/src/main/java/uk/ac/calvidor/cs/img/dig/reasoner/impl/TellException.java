/*
 * Signals a failed tell, carrying a message that describes the cause.
 */
package uk.ac.calvidor.cs.img.dig.reasoner.impl;

public class TellException extends Exception {

   public TellException(String message) {
       super(message);
   }
}
