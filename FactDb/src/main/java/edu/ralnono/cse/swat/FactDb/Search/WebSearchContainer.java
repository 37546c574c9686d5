package edu.ralnono.cse.swat.FactDb.Search;

/** This interface provides a means for the WebSearch
    component to close the parent, allowing an object
    to determine the dialog was properly terminated. */
public interface WebSearchContainer {
  /** This method terminates the web display dialog. */
  public void closeWebSearchWin();
}
