package edu.ralnono.cse.swat.FactDb.UserInt;

import java.awt.CheckboxMenuItem;
import java.util.Enumeration;
import java.util.Vector;

/** This is a class designed to manage a "group" of checkbox menu items so that
    only one checkbox in a group can be selected at a given time. */
public class CheckboxMenuItemGroup {

  /** The Vector of menu items in the group. */
  private Vector items = new Vector();

  /** Returns the Vector of menu items in the group. */
  public Vector getCheckboxMIGroup() {
    // This returns the live Vector, so changes made by callers affect the group.
    return items;
  }


  /** Adds the specified menu item to the group. */
  public void add(CheckboxMenuItem item) {
    items.addElement(item);
  }
  

  /** Add checkbox labels to the group, returns the 
      CheckboxMenuItem which corresponds to setPosition. */
  public CheckboxMenuItem add(String checkboxMINames[], int setPosition) {
    CheckboxMenuItem defaultMI = null;

    // If setPosition is out of range, null is returned. No item is checked here.
    for (int i = 0; i < checkboxMINames.length; i++) {
      String name = checkboxMINames[i];
      CheckboxMenuItem cmi = new CheckboxMenuItem(name);
      items.addElement(cmi);

      if (i == setPosition) {
	defaultMI = cmi;
      }
    }
    return defaultMI;
  } 


  /** Unsets all the members of the group, except for the 
      selected one. */
  public void unsetOthers(CheckboxMenuItem item) {
    for (Enumeration e = items.elements(); e.hasMoreElements();) {
      CheckboxMenuItem member = (CheckboxMenuItem) e.nextElement();
      // Items are compared by identity, so an item not in the group turns off every member.
      if (member != item) {
	member.setState(false);
      }
    }
  }


  /** Sets the given menu item (and thus turns all the others
      in a group off). */
  public void set(CheckboxMenuItem item) {
    // Others are cleared first, then item is set, so the group never shows two checked items.
    unsetOthers(item);
    item.setState(true);
  }

}
