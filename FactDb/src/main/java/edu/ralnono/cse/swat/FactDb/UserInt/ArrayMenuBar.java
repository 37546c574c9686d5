package edu.ralnono.cse.swat.FactDb.UserInt;

import java.awt.MenuBar;

/** This extension of the concrete class MenuBar provides
    the additional facility of initializing a menu bar
    from an array of labels. */
public class ArrayMenuBar extends MenuBar {

  /** Constructor - constructs a menu bar with menus
      corresponding to the first-level entries in
      the specified array labels. */
  public ArrayMenuBar(Object[][] labels) {

    // Add specified labels.
    for (int i = 0; i < labels.length; i++) {
      // Each row is one menu in ArrayMenu's format.
      add(new ArrayMenu(labels[i]));
    }

  }

  /**
   * Returns the menu with the specified menu name,
   * or null if no menu exists.
   * @param menuName String name of menu
   * @return instance of <code>ArrayMenu</code>.
   */
  public ArrayMenu getMenu(String menuName) {

    // The cast holds only for menus added by this class's constructor.
    int numMenus = countMenus();
    for (int i = 0; i < numMenus; i++) {
      if (menuName.equals(getMenu(i).getLabel())) {
        return (ArrayMenu) getMenu(i);
      }
    }

    return null;
  }
}
