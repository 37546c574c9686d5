package uk.ac.calvidor.cs.img.oil.ui;

import java.io.PrintWriter;

/**
 * The editor's settings that its preferences dialog shares.
 */
public class OilEd {
  /** The DIG reasoner's URL; null for the local reasoner. */
  public static String digURL = null;
  /** Where messages to the user go. */
  public static PrintWriter log = new PrintWriter(System.out, true);
}
