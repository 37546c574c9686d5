/*
 * Tests that the preferences dialog's Save writes preferences.xml in the working directory and
 * that initialise restores the same settings from it. The settings are the reasoner URL, OWL mode,
 * separate imports and the HTTP proxy system properties. Both tests are skipped without a display
 * and refuse to run if the file already exists. In finally they delete the file and its backup and
 * reset the static fields and properties, so that later tests see the defaults.
 */
package uk.ac.calvidor.cs.img.oil.ui;

import static org.junit.Assert.*;
import static org.junit.Assume.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.io.File;

import javax.swing.AbstractButton;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;

import uk.ac.calvidor.cs.img.oil.data.NamedOilObject;

public class OilEdPreferencesTest {
  /**
   * Searches the component tree depth first for a button with exactly this text, and returns null
   * when none matches.
   */
  static AbstractButton button(Container c, String text) {
    for (Component child : c.getComponents()) {
      if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) return (AbstractButton) child;
      AbstractButton b = child instanceof Container ? button((Container) child, text) : null;
      if (b != null) return b;
    }
    return null;
  }

  @Test public void saveWritesPreferencesThatInitialiseReadsBack() throws Exception {
    assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
    // The backup is named by the file's canonical path with "%" added, and it is deleted in
    // finally along with the file.
    File file = new File("preferences.xml"), backup = new File(file.getCanonicalPath() + "%");
    // Stops the test before it can overwrite an existing preferences file in the working
    // directory.
    assertFalse("would overwrite " + file.getCanonicalPath(), file.exists());
    try {
      System.setProperty("http.proxyHost", "proxy.test");
      System.setProperty("http.proxyPort", "3128");
      OilEd.digURL = "http://127.0.0.1:8080/dig";
      OilEdPreferences.owlMode = false;
      NamedOilObject.separateImports = true;
      OilEdPreferences dialog = new OilEdPreferences(null, null);
      // OWL mode was set to false just before, so this click must turn it to true.
      button(dialog.getContentPane(), "OWL Mode").doClick();
      assertTrue(OilEdPreferences.owlMode);
      button(dialog.getContentPane(), "Save").doClick();
      dialog.dispose();
      assertTrue(file.exists());

      // Every setting is cleared or flipped before initialise, so the assertions after it can only
      // pass if the values came from the file.
      OilEd.digURL = null;
      OilEdPreferences.owlMode = false;
      NamedOilObject.separateImports = false;
      System.clearProperty("http.proxyHost");
      OilEdPreferences.initialise(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file));
      assertEquals("http://127.0.0.1:8080/dig", OilEd.digURL);
      assertTrue(OilEdPreferences.owlMode);
      assertTrue(NamedOilObject.separateImports);
      assertEquals("proxy.test", System.getProperty("http.proxyHost"));
    } finally {
      file.delete();
      backup.delete();
      System.clearProperty("http.proxyHost");
      System.clearProperty("http.proxyPort");
      OilEd.digURL = null;
      OilEdPreferences.owlMode = false;
      NamedOilObject.separateImports = false;
    }
  }

  /**
   * If no proxy is set when saving, then after initialise both proxy properties must still be
   * absent (null), not set to some value.
   */
  @Test public void anUnsetProxyStaysUnsetAfterSaveAndInitialise() throws Exception {
    assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
    File file = new File("preferences.xml"), backup = new File(file.getCanonicalPath() + "%");
    assertFalse("would overwrite " + file.getCanonicalPath(), file.exists());
    try {
      System.clearProperty("http.proxyHost");
      System.clearProperty("http.proxyPort");
      OilEdPreferences dialog = new OilEdPreferences(null, null);
      button(dialog.getContentPane(), "Save").doClick();
      dialog.dispose();

      OilEdPreferences.initialise(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file));
      assertNull(System.getProperty("http.proxyHost"));
      assertNull(System.getProperty("http.proxyPort"));
    } finally {
      file.delete();
      backup.delete();
      System.clearProperty("http.proxyHost");
      System.clearProperty("http.proxyPort");
    }
  }
}
