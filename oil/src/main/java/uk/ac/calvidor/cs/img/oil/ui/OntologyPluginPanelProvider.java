package uk.ac.calvidor.cs.img.oil.ui;

import com.objectspace.jgl.DList;

/**
 * Something that offers plugin panels for an ontology.
 */
public interface OntologyPluginPanelProvider {

  /** The plugins; null when there are none. */
  DList getPlugins();
}
