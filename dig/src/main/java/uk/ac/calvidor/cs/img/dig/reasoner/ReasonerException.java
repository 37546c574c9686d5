package uk.ac.calvidor.cs.img.dig.reasoner;

/**
 * A failure of a reasoner, with its DIG error code and a longer explanation.
 */
public class ReasonerException extends Exception {

    /**
     * The DIG error code, written as the code attribute of the error element.
     */
    private int code;

    private String longMessage;

    public ReasonerException(String message, int code, String longMessage) {
	super(message);
	this.code = code;
	this.longMessage = longMessage;
    }

    public int getCode() {
	return code;
    }

    public String getLongMessage() {
	return longMessage;
    }
}
