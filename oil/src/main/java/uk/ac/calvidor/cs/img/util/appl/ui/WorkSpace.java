package uk.ac.calvidor.cs.img.util.appl.ui;

/**
 * The application's work space, which commands run in and tell the user through.
 */
public abstract class WorkSpace {

  /** Shows a message to the user. */
  public abstract void msg(String msg);
}
