package uk.ac.calvidor.cs.img.oil.parser;

/**
 * A document could not be read into an ontology.
 */
public class ParserException extends Exception {
  /**
   * Only a message is carried; any causing exception appears in its text alone.
   */
  public ParserException(String message) {
    super(message);
  }
}
