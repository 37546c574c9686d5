package uk.ac.calvidor.cs.img.oil.output.graph;

/**
 * Settings of the class graph drawing.
 */
public class GraphRenderer {
  /** Whether graphs show the top class. */
  public static boolean includeTop = false;
}
