package uk.ac.calvidor.cs.img.dig.reasoner.impl;

import uk.ac.calvidor.cs.img.dig.reasoner.ReasonerException;

/**
 * Evaluates a form in the FaCT (Lisp) application and gives the printed result.
 */
public interface LispInterpreter {

    /**
     * Throws ReasonerException when the application reports an error or gives no answer.
     */
    public String eval(String form) throws ReasonerException;
}
