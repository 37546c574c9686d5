/*
 * Holds the editor's preference settings in static fields that other code reads, shows a modal
 * tabbed dialog that edits them live, loads them from a parsed XML configuration and writes them
 * back to preferences.xml. Most checkboxes and the three check-level radio buttons share this
 * class as their listener, and actionPerformed maps each control's label text to the static field
 * it sets. The reasoner location controls and the proxy text fields bypass that listener and write
 * OilEd.digURL or the http.proxyHost and http.proxyPort system properties directly. The
 * constructor copies the current static values into its controls, so initialise must run before
 * the dialog is built for loaded values to appear in it. savePreferences backs up the existing
 * file before rewriting it in the layout that initialise reads.
 */
package uk.ac.calvidor.cs.img.oil.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import uk.ac.calvidor.cs.img.oil.data.NamedOilObject;
import uk.ac.calvidor.cs.img.oil.output.graph.GraphRenderer;

/**
 * The dialog registers itself as the ActionListener, so each checkbox's label string is also the
 * command actionPerformed compares against; renaming a label without changing the matching branch
 * silently disconnects that setting.
 */
public class OilEdPreferences extends JDialog implements ActionListener {
   
   /**
    * These flags are application-wide state: the constructor reads them for initial control state,
    * actionPerformed writes them, initialise overwrites some from the configuration, and
    * savePreferences persists a subset.
    */
   public static boolean sensitiveEditors = false, bigMenus = false,tabbedPanes = true;
   public static boolean spacesInNames = true, inheritedProperties=false, inferredSupers=true;
   public static boolean actionButtons = true, strictExportExtensions=false, normalizeSupers=false;
   public static boolean usingFaCT = false, individualSupport = true;
   public static boolean inverses = true; 
   public static boolean owlMode = false;
   /**
    * Stays null until initialise finds a tmp element; while null, savePreferences writes "tmp" in
    * its place.
    */
   public static File tmpDir = null;
   public static boolean includeAxioms = true;
   public static boolean includeRanges = true;
   public static boolean includeDomains = true;
      
   /**
    * Check levels for the reasoner, stored in reasoning and chosen by the three radio buttons.
    */
   public static final int NOTHING = 0;
   public static final int SATISFIABILITY = 1;   
   public static final int SUBSUMPTION = 2;   
    
   /**
    * Decides which check radio button starts selected and whether the Sparse box is enabled.
    */
   public static int reasoning = SUBSUMPTION; //default is Subsumption
   
   /**
    * Used only for its log, which receives the success message after a save.
    */
   private OilEd oiled;
   private JRadioButton nothingButton, satisfiabilityButton, subsumptionButton;
   private JCheckBox normalizeBox, individualBox, inversesBox;
   private JCheckBox axiomsBox, rangesBox, domainsBox;
   private JRadioButton factButton, shiqButton;
   /**
    * Mirror the http.proxyHost and http.proxyPort system properties; edits reach those properties
    * only when Enter is pressed.
    */
   JTextField proxyHost, proxyPort;

   public OilEdPreferences(Frame f, OilEd oe) {
      // The true argument makes the dialog modal, so showing it blocks the owner frame until it is
      // hidden.
      super(f,"Preferences",true);
      
      oiled = oe;

      getContentPane().setLayout(new BorderLayout(5,5));

      JTabbedPane jtp = new JTabbedPane(JTabbedPane.TOP);
      getContentPane().add(jtp,BorderLayout.CENTER);

      JPanel general = new JPanel();
      general.setLayout(new BorderLayout());

      JPanel editing = new JPanel();
      editing.setBorder(new TitledBorder("Editing"));
      editing.setLayout(new BoxLayout(editing,BoxLayout.Y_AXIS));
      JCheckBox cb = new JCheckBox("Big Menus");
      // A checkbox's action command defaults to its label, which is the string actionPerformed
      // matches, here "Big Menus".
      cb.setSelected(bigMenus);
      cb.addActionListener(this);
      editing.add(cb);
      cb = new JCheckBox("OWL Mode");
      cb.setSelected(owlMode);
      cb.addActionListener(this);
      editing.add(cb);
      cb = new JCheckBox("Sensitive Editors");
      cb.setSelected(sensitiveEditors);
      cb.addActionListener(this);
      editing.add(cb);

      general.add(editing,BorderLayout.NORTH);

      JPanel names = new JPanel();
      names.setBorder(new TitledBorder("Concepts"));
      names.setLayout(new BoxLayout(names,BoxLayout.Y_AXIS));
      cb = new JCheckBox("Allow Spaces in Names");
      cb.setSelected(spacesInNames);
      cb.addActionListener(this);
      names.add(cb);
      cb = new JCheckBox("Show Inherited Restrictions");
      cb.setSelected(inheritedProperties);
      cb.addActionListener(this);
      names.add(cb);
      cb = new JCheckBox("Show Inferred Types for Individuals");
      cb.setSelected(inferredSupers);
      cb.addActionListener(this);
      names.add(cb);
      cb = new JCheckBox("Separate Imports in Lists");
      cb.setSelected(NamedOilObject.separateImports);
      cb.addActionListener(this);
      names.add(cb);

      general.add(names,BorderLayout.CENTER);
      
      jtp.addTab("General",null, general);

      JPanel files = new JPanel();
      files.setBorder(new TitledBorder("Files"));
      files.setLayout(new BoxLayout(files,BoxLayout.Y_AXIS));
      cb = new JCheckBox("Strict Export Extensions");
      cb.setSelected(strictExportExtensions);
      cb.addActionListener(this);
      files.add(cb);

      general.add(files,BorderLayout.SOUTH);
          
      JPanel graphs = new JPanel();
      graphs.setBorder(new TitledBorder("Graphs"));
      graphs.setLayout(new BoxLayout(graphs,BoxLayout.Y_AXIS));
      cb = new JCheckBox("Include Top");
      cb.setSelected(GraphRenderer.includeTop);
      cb.addActionListener(this);
      graphs.add(cb);
      
      jtp.addTab("Graphs",null,graphs);
      
      JPanel reasoner = new JPanel();
      reasoner.setBorder(new TitledBorder("Reasoner"));
      reasoner.setLayout(new BoxLayout(reasoner,BoxLayout.Y_AXIS));
      
      JPanel urlP = new JPanel(new FlowLayout(FlowLayout.LEFT));
      // This BoxLayout replaces the FlowLayout given to the constructor, stacking the local and
      // HTTP rows vertically.
      urlP.setLayout(new BoxLayout(urlP,BoxLayout.Y_AXIS));
      urlP.setBorder(new TitledBorder("Location"));
      
      JPanel localP = new JPanel(new FlowLayout(FlowLayout.LEFT));
      final JRadioButton local = new JRadioButton("Local Reasoner");
      localP.add(local);
      urlP.add(localP);
      final JRadioButton http = new JRadioButton("HTTP Reasoner");
      JPanel httpP = new JPanel();
      httpP.add(http);
      ButtonGroup digG = new ButtonGroup();
      digG.add(local); digG.add(http);
      httpP.add(new JLabel("url:"));
      // JPanel.add returns the component it added, so the cast yields the new 20-column field,
      // which is then kept for the listeners below.
      final JTextField urlf = (JTextField) httpP.add(new JTextField(20));
      urlP.add(httpP);
      
      // A null digURL means the local reasoner; the placeholder URL is only shown, disabled, and
      // is not stored until HTTP is chosen.
      if (OilEd.digURL == null) {
         local.setSelected(true);
         urlf.setText("http://localhost:8080");
         urlf.setEnabled(false);
      }
      else {
         http.setSelected(true);
         urlf.setText(OilEd.digURL);
         urlf.setEnabled(true);
      }
      
      // Both radio listeners run the same test on local, which is valid because the ButtonGroup
      // keeps exactly one of the pair selected after a click; choosing HTTP stores whatever the
      // field holds at that moment, even an edit not yet confirmed with Enter.
      local.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            if (local.isSelected()) {
               urlf.setEnabled(false);
               OilEd.digURL = null;
            }
            else {
               urlf.setEnabled(true);
               OilEd.digURL = urlf.getText();
            }
         }
      });
      
      http.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            if (local.isSelected()) {
               urlf.setEnabled(false);
               OilEd.digURL = null;
            }
            else {
               urlf.setEnabled(true);
               OilEd.digURL = urlf.getText();
            }
         }
      });
      
      // Any key turns the text red to flag an unconfirmed edit. Enter commits the text to digURL
      // only while HTTP is selected, and Escape restores the stored URL; both return the colour to
      // black.
      urlf.addKeyListener(new KeyAdapter() {
         public void keyPressed(KeyEvent evt) {
            urlf.setForeground(Color.red);
            if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
               if (http.isSelected()) {
                  OilEd.digURL = urlf.getText();
               }
               urlf.setForeground(Color.black);
            } else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
               urlf.setText(OilEd.digURL);
               urlf.setForeground(Color.black);
            }
         }
      });
      
      reasoner.add(urlP);
      
      JPanel pan = new JPanel(new FlowLayout(FlowLayout.LEFT));
      pan.setBorder(new TitledBorder("Check"));
      ButtonGroup checkGroup = new ButtonGroup();
      subsumptionButton = new JRadioButton("Subsumption");
      // Only the button whose constant equals reasoning starts selected, so the group reflects the
      // value initialise or an earlier session left.
      if (reasoning == SUBSUMPTION)
         subsumptionButton.setSelected(true);
      checkGroup.add(subsumptionButton);
      pan.add(subsumptionButton);
      subsumptionButton.addActionListener(this);
      satisfiabilityButton = new JRadioButton("Satisfiability");
      if (reasoning == SATISFIABILITY)
         satisfiabilityButton.setSelected(true);
      checkGroup.add(satisfiabilityButton);
      pan.add(satisfiabilityButton);
      satisfiabilityButton.addActionListener(this);
      nothingButton = new JRadioButton("Nothing");
      if (reasoning == NOTHING)
         nothingButton.setSelected(true);
      checkGroup.add(nothingButton);
      pan.add(nothingButton);
      nothingButton.addActionListener(this);
      reasoner.add(pan);
      
      pan = new JPanel(new FlowLayout(FlowLayout.LEFT));
      pan.setBorder(new TitledBorder("Hierarchies"));
      normalizeBox = new JCheckBox("Sparse");
      normalizeBox.setSelected(normalizeSupers);
      normalizeBox.addActionListener(this);
      // Sparse hierarchies apply only to subsumption checking, so the box starts disabled for the
      // other two levels; actionPerformed updates this later.
      if (reasoning != SUBSUMPTION)
         normalizeBox.setEnabled(false);
      pan.add(normalizeBox);
      reasoner.add(pan);
      
      jtp.addTab("Reasoner", null, reasoner);
      
      JPanel proxyPanel = new JPanel();
      proxyPanel.setBorder(new TitledBorder("HTTP Proxy"));
      proxyPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
      
      JPanel pHostP = new JPanel(new FlowLayout(FlowLayout.LEFT));
      JLabel hostL = new JLabel("host:");
      pHostP.add(hostL);
      proxyHost = new JTextField(15);
      // Starts from the current system property, so values loaded by initialise or given on the
      // command line appear here.
      proxyHost.setText(System.getProperty("http.proxyHost"));
      proxyHost.addKeyListener(new KeyAdapter() {
         public void keyPressed(KeyEvent evt) {
            proxyHost.setForeground(Color.red);
            if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
               // Setting http.proxyHost affects later HTTP connections opened through the standard
               // Java networking classes, not connections already made.
               System.setProperty("http.proxyHost",proxyHost.getText());
               proxyHost.setForeground(Color.black);
            } else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
               proxyHost.setText(System.getProperty("http.proxyHost"));
               proxyHost.setForeground(Color.black);
               }
         }
      });               
      pHostP.add(proxyHost);
      hostL.setLabelFor(proxyHost);
      
      proxyPanel.add(pHostP);
      
      JPanel pPortP = new JPanel(new FlowLayout(FlowLayout.LEFT));
      JLabel portL = new JLabel("port:");
      pPortP.add(portL);
      proxyPort = new JTextField(4);
      proxyPort.setText(System.getProperty("http.proxyPort"));
      proxyPort.addKeyListener(new KeyAdapter() {
         public void keyPressed(KeyEvent evt) {
            proxyPort.setForeground(Color.red);
            if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
               // The port text goes into the property unchecked, exactly as typed.
               System.setProperty("http.proxyPort",proxyPort.getText());
               proxyPort.setForeground(Color.black);
            } else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
               proxyPort.setText(System.getProperty("http.proxyPort"));
               proxyPort.setForeground(Color.black);
            }
         }
      });
      pPortP.add(proxyPort);
      portL.setLabelFor(proxyPort);
      
      proxyPanel.add(pPortP);
      
      jtp.addTab("Http Proxy", null, proxyPanel);

      JButton okButton = new JButton("OK");
      okButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
             // Every change has already been applied through the listeners, so OK only hides the
             // dialog; there is no cancel, and only Save writes to disk.
             setVisible(false);
          }
      });
      JButton saveButton = new JButton("Save");
      saveButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
             // Saving leaves the dialog open, so the user can keep editing after writing the file.
             savePreferences();
          }
      });
      JPanel buttons = new JPanel();
      buttons.add(okButton);
      buttons.add(saveButton);
      getContentPane().add(buttons,BorderLayout.SOUTH);
      addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent evt) {
            // Closing the window hides it like OK rather than disposing it, so the same dialog and
            // its controls can be shown again.
            setVisible(false);
         }
      });

      pack();
   }

   /**
    * Dispatches on the action command, the label text of the source. Each checkbox branch copies
    * isSelected from the source into one static field; for example, ticking "Sparse" sets
    * normalizeSupers to true. Commands matching no branch are ignored.
    */
   public void actionPerformed(ActionEvent evt) {
      String cmd = evt.getActionCommand();
    
      if (cmd.equals("Big Menus"))
         bigMenus = ((JCheckBox) evt.getSource()).isSelected();
      else if (cmd.equals("OWL Mode"))
         owlMode = ((JCheckBox) evt.getSource()).isSelected();
      else if (cmd.equals("Show Inherited Restrictions"))
         inheritedProperties = ((JCheckBox) evt.getSource()).isSelected();
      else if (cmd.equals("Show Inferred Types for Individuals"))
         inferredSupers = ((JCheckBox) evt.getSource()).isSelected();
      else if (cmd.equals("Separate Imports in Lists"))
         NamedOilObject.separateImports = ((JCheckBox) evt.getSource()).isSelected();
      else if (cmd.equals("Action Buttons"))
         actionButtons = ((JCheckBox) evt.getSource()).isSelected();
      else if (cmd.equals("Allow Spaces in Names"))
         spacesInNames = ((JCheckBox) evt.getSource()).isSelected();
      else if (cmd.equals("Sensitive Editors"))
         sensitiveEditors = ((JCheckBox) evt.getSource()).isSelected();
      else if (cmd.equals("Include Top"))
             GraphRenderer.includeTop = ((JCheckBox) evt.getSource()).isSelected();
      else if (cmd.equals("Individual Support"))
      	 individualSupport = ((JCheckBox) evt.getSource()).isSelected();
      else if (cmd.equals("Inverses"))
      	 inverses = ((JCheckBox) evt.getSource()).isSelected();
      else if (cmd.equals("Sparse"))
      	 normalizeSupers = ((JCheckBox) evt.getSource()).isSelected();
      else if (cmd.equals("Strict Export Extensions"))
      	 strictExportExtensions = ((JCheckBox) evt.getSource()).isSelected();
      else if (cmd.equals("Include Axioms"))
      	 includeAxioms = ((JCheckBox) evt.getSource()).isSelected();
      else if (cmd.equals("Include Ranges"))
      	 includeRanges = ((JCheckBox) evt.getSource()).isSelected();
      else if (cmd.equals("Include Domains"))
      	 includeDomains = ((JCheckBox) evt.getSource()).isSelected();
      else if (cmd.equals("Subsumption") || cmd.equals("Satisfiability") || cmd.equals("Nothing")) {
      	 // The radio branch reads which button is now selected rather than the command itself.
      	 // Clicking Satisfiability sets reasoning to 1 and disables Sparse while leaving
      	 // normalizeSupers as it was; clicking Subsumption sets 2 and re-enables it.
      	 if (nothingButton.isSelected()) {
      	    reasoning = NOTHING;
      	    normalizeBox.setEnabled(false);
      	 }
      	 else if (satisfiabilityButton.isSelected()) {
      	    reasoning = SATISFIABILITY;
      	    normalizeBox.setEnabled(false);
      	 }
      	 else if (subsumptionButton.isSelected()) {
      	    reasoning = SUBSUMPTION;
      	    normalizeBox.setEnabled(true);
      	 }
      }
  	  else if (cmd.equals("FaCT") || cmd.equals("SHIQ")) { 
  	  	 if (factButton.isSelected())
      	    usingFaCT = true;
      	 else 
      	    usingFaCT = false;
  	  }
    	  
   }

   /**
    * Reads only the first preferences element under the document root; without one, nothing
    * changes. DOM getAttribute returns an empty string for an absent attribute, so every test
    * below treats a missing attribute as empty.
    */
   public static void initialise(Document doc) {
      Element docel = doc.getDocumentElement();

      Element el = (Element) docel.getElementsByTagName("preferences").item(0);

      if (el!=null) {

         NodeList nl = el.getElementsByTagName("reasoner");
         if (nl != null) {

            // Each reasoner element is applied in turn, so when several exist the last one's
            // values win.
            for (int i = 0; i<nl.getLength(); i++) {
               Element reas = (Element) nl.item(i);

               // An empty or absent url selects the local reasoner by setting digURL to null,
               // matching how savePreferences writes a null URL.
               if (reas.getAttribute("url").equals(""))
                  OilEd.digURL = null;
               else
                  OilEd.digURL = reas.getAttribute("url");
               // These flags default to true: only the exact value "no" turns one off, so an
               // absent attribute or "yes" both give true.
               inverses = !reas.getAttribute("inverses").equals("no");
               individualSupport = !reas.getAttribute("individualSupport").equals("no");
               includeAxioms = !reas.getAttribute("includeAxioms").equals("no");
               includeDomains = !reas.getAttribute("includeDomains").equals("no");
               includeRanges = !reas.getAttribute("includeRanges").equals("no");
            }
         }

         nl = el.getElementsByTagName("proxy");
         if (nl != null) {

            for (int i = 0; i<nl.getLength(); i++) {
               Element prox = (Element) nl.item(i);
               // Empty or absent host and port leave any existing system property untouched rather
               // than clearing it.
               if (!prox.getAttribute("host").equals(""))
                  System.setProperty("http.proxyHost",prox.getAttribute("host"));
               if (!prox.getAttribute("port").equals(""))
                  System.setProperty("http.proxyPort",prox.getAttribute("port"));
            }
         }
         
         // Only the first owlMode element counts, and unlike the reasoner flags, anything but
         // "yes", including an absent attribute, gives false.
         nl = el.getElementsByTagName("owlMode");
         if (nl != null && nl.getLength() > 0) {
            Element ext = (Element) nl.item(0);
            owlMode = ext.getAttribute("select").equals("yes");
         }

         nl = el.getElementsByTagName("exportExtensions");
         if (nl != null && nl.getLength() > 0) {
            Element ext = (Element) nl.item(0);
            strictExportExtensions = ext.getAttribute("strict").equals("yes");
         }

         nl = el.getElementsByTagName("inheritance");
         if (nl != null && nl.getLength() > 0) {
            Element ext = (Element) nl.item(0);
            // Both inheritance flags need an explicit "yes"; an inheritance element with neither
            // attribute turns both off.
            inheritedProperties = ext.getAttribute("restrictions").equals("yes");
            inferredSupers = ext.getAttribute("supers").equals("yes");
         }

         nl = el.getElementsByTagName("imports");
         if (nl != null && nl.getLength() > 0) {
            Element ext = (Element) nl.item(0);
            NamedOilObject.separateImports = ext.getAttribute("separate").equals("yes");
         }

         System.out.println("Setting temporary directory...");
         // With no tmp element tmpDir keeps its earlier value; with an empty or absent dir it
         // becomes the relative path "tmp".
         nl = el.getElementsByTagName("tmp");
         if (nl != null && nl.getLength() > 0) {
            Element t = (Element) nl.item(0);
            try {
               if (!t.getAttribute("dir").equals(""))
                  tmpDir = new File(t.getAttribute("dir"));
               else
                  tmpDir = new File("tmp");
            } catch (Exception exc) {
               System.out.println("Can't create tmp directory!");
               tmpDir = null;
            }
         }
         // Prints "null" when no directory has been set.
         System.out.println("\t"+tmpDir);
      }
   }

    /**
     * Copies an existing file to its canonical path with "%" appended, so preferences.xml is
     * backed up as preferences.xml%. When the file does not exist, nothing is copied and the
     * result is true. On an IOException the user is asked whether to continue, and only a Yes
     * answer returns true.
     */
    public boolean backUp(File file) {
        boolean carryOn = false;
        String backup = "";
        try {
            // getCanonicalPath can throw before backup is set, in which case the error dialog
            // shows an empty name.
            backup = file.getCanonicalPath() + "%";
            if (file.exists()) {
                File outputFile = new File(backup);
                // Copies character by character through the default charset. The streams opened so
                // far are closed on an exception too.
                try (FileReader in = new FileReader(file); FileWriter out = new FileWriter(outputFile)) {
                    int read;
                    while ((read = in.read()) != -1) {
                        out.write(read);
                    }
                }
            }
            carryOn = true;
        } catch (IOException ex) {
            carryOn = (JOptionPane.showConfirmDialog(null,"Unable to write back up file!\n  " +backup+"\n"+"Continue with save?", "Backup Failed", JOptionPane.YES_NO_OPTION)== JOptionPane.YES_OPTION);
        }
        return carryOn;
    }

   /**
    * Produces the "yes" and "no" values that initialise compares against when reading the file
    * back.
    */
   private String boolToString(boolean b) {
      return (b?"yes":"no");
   }

   /**
    * The ampersand is replaced first so the entities added by the later replacements are not
    * escaped again; for example, a<b&c becomes a&lt;b&amp;c.
    */
   private String escape(String s) {
      return s.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("\"","&quot;");
   }

   /**
    * Writes preferences.xml in the working directory, and only after backUp agrees to continue; if
    * the user declines after a failed backup, nothing is written. The elements written are the
    * ones initialise reads: reasoner, proxy, owlMode, exportExtensions, inheritance, imports and
    * tmp inside config and preferences.
    */
   public void savePreferences() {
      File theFile = new File("preferences.xml");
      if (backUp(theFile)) {
         try {
            FileWriter fw = new FileWriter(theFile);
            PrintWriter pw = new PrintWriter(fw);
            pw.println("<?xml version='1.0'?>");
            pw.println("<!--###################################################################");
            pw.println("# Preferences file for OilEd  ");
            pw.println("# ");
            pw.println("# THIS FILE IS AUTOMATICALLY GENERATED. IF PREFERENCES ARE SAVED,");
            pw.println("# IT WILL BE OVERWRITTEN!");
            pw.println("# ");
            pw.println("###################################################################-->");
            pw.println("<config>");
            pw.println("");
            pw.println("<preferences>");
            pw.println("");
            
            pw.println("<!--###################################################################");
            pw.println("# Reasoner settings. This controls the url for the default");
            pw.println("# reasoner connection and configures the settings for the translations.");
            pw.println("###################################################################-->");
            // A null URL is written as an empty attribute, which initialise reads back as the
            // local reasoner.
            String u = OilEd.digURL == null? "":OilEd.digURL;
            pw.println("<reasoner url=\""+escape(u)+"\" ");
            // Each flag is written as yes or no, which initialise reads back as false only for no.
            pw.println("\t  inverses = \""+boolToString(inverses)+"\"");
            pw.println("\t  individualSupport = \""+boolToString(individualSupport)+"\"");
            pw.println("\t  includeAxioms =\""+boolToString(includeAxioms)+"\"");
            pw.println("\t  includeDomains = \""+boolToString(includeDomains)+"\"");
            pw.println("\t  includeRanges = \""+boolToString(includeRanges)+"\"/>");
            
            pw.println("<!-- Web Proxy Settings for grabbing Ontologies via URL -->");
            // An unset proxy property is written as an empty attribute, which initialise leaves alone.
            pw.println("<proxy host=\""+escape(System.getProperty("http.proxyHost", ""))+"\" port=\""+escape(System.getProperty("http.proxyPort", ""))+"\"/>");
         
            pw.println("");
            pw.println("<!--###################################################################");
            pw.println("# OWL mode. If set to yes, tries to restrict cardinality expressions");
            pw.println("###################################################################-->");
            pw.println("");
            pw.println("<owlMode select=\""+boolToString(owlMode)+"\"/>");
            pw.println("");
            
            pw.println("<!--###################################################################");
            pw.println("# Strict/non-strict export file extensions. If strict is set to yes,");
            pw.println("# then OilEd will only allow files to be exported with appropriate names");
            pw.println("###################################################################-->");
            pw.println("");
            pw.println("<exportExtensions strict=\""+boolToString(strictExportExtensions)+"\"/>");
            pw.println("");
            pw.println("<!--###################################################################");
            pw.println("# Show inherited restrictions and supers. If set to yes, panels will by");
            pw.println("# default show inherited restrictions (for classes) and inherited supers");
            pw.println("# (for individuals).");
            pw.println("###################################################################-->");
            // The restrictions and supers attributes both need "yes" on reload, which boolToString
            // supplies whenever the flag is true.
            pw.println("<inheritance restrictions=\""+boolToString(inheritedProperties)+"\" supers = \""+boolToString(inferredSupers)+"\"/>");
            pw.println("");
            pw.println("# Separate imported objects. If set to yes, imported");
            pw.println("# objects will be shown at the end of lists");
            pw.println("###################################################################-->");
            pw.println("<imports separate=\""+boolToString(NamedOilObject.separateImports)+"\"/>");
            pw.println("");        
            pw.println("<!--###################################################################");
            pw.println("# Location for temporary files. If this can't be found, the system");
            pw.println("# default (e.g. C:\\TEMP under windows) will be used");
            pw.println("###################################################################-->");
            // The tmp directory is saved as tmpDir holds it, and as "tmp" while tmpDir is unset.
            pw.println("<tmp dir=\""+(tmpDir == null ? "tmp" : escape(tmpDir.getPath()))+"\"/>");
            pw.println("");
            pw.println("</preferences>");
            pw.println("</config>");
            // Closing the FileWriter flushes the text written through the PrintWriter to disk; the
            // success message is logged only when no IOException occurred.
            fw.close();
            oiled.log.println("Preferences Saved");
         } catch (IOException ex) {
            // A failed write is only reported; any backup made before the attempt is left in
            // place.
            JOptionPane.showMessageDialog(null,"Preference save Failed!");
         }
      }
   }
}
