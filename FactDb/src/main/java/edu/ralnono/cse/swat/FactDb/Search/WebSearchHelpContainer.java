package edu.ralnono.cse.swat.FactDb.Search;

/** This interface provides the methods that allow the
    help window to close itself and to write into the
    text area to which the WebSearch window refers. */
public interface WebSearchHelpContainer {

  /**
   * Called by the help window so this owner can drop its reference.
   */
  public void closeWebSearchQHelpWin();

  /**
   * Appends the selected help words to the query text.
   */
  public void writeToSearchArea(String[] thesaurusWords);

}
