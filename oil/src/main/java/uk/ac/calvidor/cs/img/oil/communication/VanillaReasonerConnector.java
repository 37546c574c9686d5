package uk.ac.calvidor.cs.img.oil.communication;

import uk.ac.calvidor.cs.img.dig.reasoner.Reasoner;
import uk.ac.calvidor.cs.img.dig.reasoner.ReasonerException;
import uk.ac.calvidor.cs.img.dig.reasoner.impl.FaCTReasoner;
import uk.ac.calvidor.cs.img.dig.reasoner.impl.JLinkerWrapper;

/**
 * Connects to the reasoner at a URL; a null URL is the local reasoner, FaCT started through the
 * dig.shiqapp setting. Only the local reasoner is supported.
 */
public class VanillaReasonerConnector implements ReasonerConnector {
  private String url;

  public VanillaReasonerConnector(String url) {
    this.url = url;
  }

  public Reasoner getDIGReasoner() throws ReasonerException {
    // Any non-null URL is refused with code 100, and the message names it.
    if (url != null)
      throw new ReasonerException("Cannot connect to reasoner", 100, url + ": only the local reasoner (no URL) is supported");
    // Each call makes a new reasoner.
    return new FaCTReasoner(new JLinkerWrapper());
  }
}
