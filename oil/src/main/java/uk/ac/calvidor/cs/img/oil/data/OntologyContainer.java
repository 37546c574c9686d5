package uk.ac.calvidor.cs.img.oil.data;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds an ontology's classes, properties and individuals by URI.
 */
public class OntologyContainer {
  Map classes = new LinkedHashMap();
  Map properties = new LinkedHashMap();
  Map individuals = new LinkedHashMap();

  /** Empties the container. */
  public void init() {
    // Objects handed out earlier stay usable but are no longer found by URI.
    classes.clear();
    properties.clear();
    individuals.clear();
  }
}
