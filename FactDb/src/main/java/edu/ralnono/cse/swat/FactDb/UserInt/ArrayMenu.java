package edu.ralnono.cse.swat.FactDb.UserInt;

import java.awt.CheckboxMenuItem;
import java.awt.Menu;
import java.awt.MenuItem;

/** This extension of the concrete class Menu provides
    the additional facility of initializing a menu
    from an array of labels. */
public class ArrayMenu extends Menu {

  /** Constructor - constructs a menu labeled by the first
      Object in the array labels (which must be a String)
      and having menu items, menu separators and submenus
      given in the rest of the array labels.  Menu items
      correspond to String entries in the array labels,
      menu separators correspond to String entries "-" in
      the array labels and submenus correspond to non-String
      entries in the array labels and are processed
      recursively. */
  public ArrayMenu(Object[] labels) {
    // labels[0] must be a non-empty String. An empty name makes charAt throw.
    super( (String) labels[0]);

    //
    // Check first label to disable and name menu.
    //

    String menuName = (String)labels[0];
    char firstMenuChar = menuName.charAt(0);
    // A leading '~' disables the menu and '!' only escapes the first character. Both are stripped
    // from the label.
    if (firstMenuChar == '~' || firstMenuChar == '!') {
      setLabel(menuName.substring(1));
      if (firstMenuChar == '~') {
        disable();
      }
    }

    //
    // Loop: Add menu items.
    //

    for (int i = 1; i < labels.length; i++) {

      // Any non-String entry must be an Object[] with the same layout, or the cast throws.
      if (!(labels[i] instanceof String)) {
        // Add a submenu.
        add(new ArrayMenu((Object[]) labels[i]));

      }
      else {
        // A separator is the exact string "-". Longer strings starting with '-' are unchecked
        // checkboxes.
        if ("-".equals(labels[i])) {
          // Add a separator.
          addSeparator();

        }
        else {
          // Add a menu item.
          String label = (String) labels[i];
          // Item labels must be non-empty, or charAt throws. The first character picks the item
          // type, and '!' lets a label begin with a marker character.
          char firstChar = label.charAt(0);
          CheckboxMenuItem checkboxItem;
          switch (firstChar) {
            case '!':  // Plain label with the marker removed.
              add(label.substring(1));
              break;

            case '=':  // Disabled, unchecked toggle label
              checkboxItem =
                  new CheckboxMenuItem(label.substring(1));
              checkboxItem.setState(false);
              checkboxItem.disable();
              add(checkboxItem);
              break;

            case '+':  // Checked toggle label
              checkboxItem =
                  new CheckboxMenuItem(label.substring(1));
              checkboxItem.setState(true);
              add(checkboxItem);
              break;

            case '-':  // Unchecked toggle label
              checkboxItem =
                  new CheckboxMenuItem(label.substring(1));
              checkboxItem.setState(false);
              add(checkboxItem);
              break;

            case '#':  // Disabled, checked toggle label
              checkboxItem =
                  new CheckboxMenuItem(label.substring(1));
              checkboxItem.setState(true);
              checkboxItem.disable();
              add(checkboxItem);
              break;

            case '~':  // Disabled label.
              MenuItem menuItem =
                  new MenuItem(label.substring(1));
              menuItem.disable();
              add(menuItem);
              break;

            default:
              add(label);
          }
        }
      }
    }
  }


  /**
   * Returns the menu item with the specified label,
   * or null if no such item exists.
   * @param menuItem String name of menu item
   * @return instance of <code>MenuItem</code>.
   */
  public MenuItem getItem(String menuItem) {

    // Only the first item whose label matches exactly is returned. Submenus count as items.
    int numItems = countItems();
    for (int i = 0; i < numItems; i++) {
      if (menuItem.equals(getItem(i).getLabel())) {
        return getItem(i);
      }
    }

    return null;
  }
}
