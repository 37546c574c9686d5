package uk.ac.calvidor.cs.img.dig.reasoner;

import java.io.Reader;
import java.io.Writer;

/**
 * A DIG reasoner: takes one DIG request document and writes its response.
 */
public interface Reasoner {

    /**
     * Reads one request document and writes its whole answer, or throws.
     */
    public void request(Reader request, Writer response) throws ReasonerException;

    /**
     * Called by the servlet when its last instance is destroyed.
     */
    public void release();
}
