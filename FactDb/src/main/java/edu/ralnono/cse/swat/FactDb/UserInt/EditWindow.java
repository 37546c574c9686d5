package edu.ralnono.cse.swat.FactDb.UserInt;

import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Panel;

/** This class is a modal dialog which is used for a window for
    editting the contents of some other window. Designed so that
    it can be extended to do checks on the fields of window. */
public abstract class EditWindow extends WorkaroundDialog {

  /** A button which saves any changes in the window. */
  Button b_OK;

  /** A button which does not save any changes in the window. */
  Button b_Cancel;

  /** Constructor - creates a modal edit window with the given
      title and buttons OK and Cancel. */
  public EditWindow(Frame parent, String title) {
    // Passing true makes the dialog modal.
    super(parent, title, true);

    Panel butPanel = new Panel();
    b_OK = new Button("OK");
    b_Cancel = new Button("Cancel");
    butPanel.add(b_OK);
    butPanel.add(b_Cancel);
    // Subclasses add their fields to the remaining regions of the default BorderLayout.
    add("South", butPanel);

    setBackground(Color.lightGray);
    setForeground(Color.black);

    pack();
    // The window is resized to the minimum size after pack.
    resize(minimumSize());

  }


  /** Handles events. Saves changes to the window or
      cancels it depending on which button was hit. */
  public boolean action(Event e, Object arg) {
    Object target = e.target;
    if (target instanceof Button) {
      if (target == b_OK) {
        // Changes are saved and the window closed only when there are no field errors. Otherwise
        // the window stays open and shows the errors.
        String fieldErrs = fieldErrors();
        if (fieldErrs == null) {
          saveChanges();
          dispose();
        }
        else {
          Notification note = new Notification((Frame) getParent(),
                                                "Error", fieldErrs);
          note.showWorkaround();
        }
        return true;
      }
      if (target == b_Cancel) {
        dispose();
        return true;
      }
    }
    return false;
  }


  /** Handle other events.
   * @param event The event to handle.
   * @return true if event could be handled.
   */
  public boolean handleEvent(Event event) {

    // Handle close window action
    if (event.id == Event.WINDOW_DESTROY) {
      // Closing the window acts like Cancel, with nothing saved. The event still goes to super
      // afterwards.
      dispose();
    }

    return super.handleEvent(event);
  }


  /** This is an abstract method which should be overriden in any subclass.
      It is called when the OK button is clicked, and the method should
      save any changes made to the window. */
  public abstract void saveChanges();


  /** This method should be overriden in any subclass. It is called when
      the OK button is clicked and before the window is dismissed. If
      a field in the window is not correct (for example it should be
      a number but isn't) the Strings corresponding to the errors should
      be returned, if there are no errors null should be returned. */
  public String fieldErrors() {
    // The default reports no errors, so OK always saves.
    return null;
  }

}
