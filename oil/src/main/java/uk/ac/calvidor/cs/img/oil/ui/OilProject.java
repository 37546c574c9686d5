package uk.ac.calvidor.cs.img.oil.ui;

import uk.ac.calvidor.cs.img.oil.data.Ontology;

/**
 * A named project holding the ontology being worked on, and the URI of the DIG knowledge base
 * it was told to (shared by the DIG commands).
 */
public class OilProject {
  private String name;
  private Ontology ontology;
  private String digKB;

  public OilProject(String name, Ontology ontology) {
    this.name = name;
    this.ontology = ontology;
  }

  public Ontology getOntology() {
    return ontology;
  }

  /** The URI of the reasoner's KB holding the ontology; null before it was submitted. */
  public String getDigKB() {
    return digKB;
  }

  /**
   * All DIG commands on this project share this URI, so a new value changes the KB they all use;
   * null forgets it.
   */
  public void setDigKB(String uri) {
    digKB = uri;
  }
}
