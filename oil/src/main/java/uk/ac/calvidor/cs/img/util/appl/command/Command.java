package uk.ac.calvidor.cs.img.util.appl.command;

/**
 * A command of the application: given its parameter value, execute does the work.
 */
public abstract class Command {
  protected Object parameterValue;

  /** Forgets the parameter value. */
  public void reset() {
    parameterValue = null;
  }

  public void setParameterValue(Object value) {
    parameterValue = value;
  }

  /**
   * Reads parameterValue, which is null after reset or before any value was set.
   */
  public abstract void execute() throws Exception;
}
