package uk.ac.calvidor.cs.img.oil.communication;

import uk.ac.calvidor.cs.img.dig.reasoner.Reasoner;
import uk.ac.calvidor.cs.img.dig.reasoner.ReasonerException;

/**
 * Gives a DIG reasoner to talk to.
 */
public interface ReasonerConnector {

  /**
   * This throws ReasonerException when no reasoner can be given.
   */
  Reasoner getDIGReasoner() throws ReasonerException;
}
