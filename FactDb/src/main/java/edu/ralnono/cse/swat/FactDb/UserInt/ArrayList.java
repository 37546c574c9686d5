package edu.ralnono.cse.swat.FactDb.UserInt;

import java.awt.List;

/** This extension of the concrete class List provides
    the additional facility of initializing a list
    from an array of labels. */
public class ArrayList extends List {

  /** Constructor - constructs a list with
      the specified number of lines, selecting
      a single item or multiple items, and the
      initial array of label Strings for the list. */
  public ArrayList(int rows, boolean multiple,
                 String[] labels) {
    // A null labels array throws a NullPointerException before any item is added.
    super(rows, multiple);

    // Add specified labels.
    int length = labels.length;
    for (int i = 0; i < length; i++) {
      // A null entry that makes addItem throw is shown as a blank line, which keeps the list the
      // same length as the array.
      try {
        addItem(labels[i]);
      }
      catch (NullPointerException ex) {
        // At least provide a blank line.
        addItem("");
      }
    }

  }

}
