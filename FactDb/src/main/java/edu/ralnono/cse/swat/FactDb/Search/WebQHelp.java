package edu.ralnono.cse.swat.FactDb.Search;

import edu.ralnono.cse.swat.FactDb.UserInt.GridBagCreator;
import edu.ralnono.cse.swat.FactDb.UserInt.HorSeparator;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;

/**
 * Modeless dialog that sends a phrase to a thesaurus server, shows per-thesaurus hit counts,
 * expands one chosen source into broad, narrow and related terms, and copies selected terms back
 * to the parent search window.
 */
public class WebQHelp extends Dialog implements ThesaurusClientParent {
  // Variables for the window
  WebSearchHelpContainer controlWin;  // point to parent to get/submit data
  Frame parent; // need this to create secondary window
  ThesServe communication; // thesaurus server communication class

  // Main window panel objects
  private TextField tfPhrase = null;  // search phrase

  private List broadTerms = null; // terms gotten back from thesaurus server
  private List narrowTerms = null;
  private List relatedTerms = null;

  private Button bDoSearch = null;
  private Button bGetTerms = null;
  private Button bCopy = null;
  private Button bQuit = null;

  private Checkbox[] thes; // selected source thesauri
  private Checkbox[] src;  // from which source to get term expansions
  private CheckboxGroup sourceCBgrp = null; // to limit single source selection
  // To put retrieved data in
  private TextField[] phrSearched;
  private TextField[] bt;
  private TextField[] nt;
  private TextField[] rt;

  private TextField msg; // for showing messages

  // Labels for various objects

  static final String SEARCH_LABEL = "Search Phrase: ";
  static final String THESAURI_LABEL = "Which Thesauri to Search:";
  static final String THESNAME_LABEL = "Source";
  static final String PHRASELOOKED_LABEL = "Phrase Searched";
  static final String NUMBT_LABEL = "# BTs";
  static final String NUMNT_LABEL = "# NTs";
  static final String NUMRT_LABEL = "# RTs";
  static final String BROAD_LABEL = "Broad Terms";
  static final String NARROW_LABEL = "Narrow Terms";
  static final String RELATED_LABEL = "Related Terms";
  static final String SEARCH_BUTTON_LABEL = "Do Search";
  static final String TERM_BUTTON_LABEL = "Get Terms";
  static final String COPY_BUTTON_LABEL = "Copy to Web Search";
  static final String QUIT_BUTTON_LABEL = "Quit";

  /**
   * Sent as the third tab-separated field of each search command and the third field of each
   * expand command.
   */
  static int RETURN_ASCII = 1; // ask for data to be sent via ascii
  static int ROWS_VISIBLE = 10; // number of rows in list areas
  static final int NUM_THESAURI = 5; // number of thesauri available
  static String thesName[] = {"EIStem", "JCTStem", "DTICStem", "UMLS", "nasaStem"};
  private String responseID[]; // from server's last search for those terms
  /**
   * Must not collide with a thesaurus index (0 to NUM_THESAURI-1); it is sent in place of an index
   * when every thesaurus box is checked.
   */
  static int ALL_THESAURI = 100; // channel value to search and expand for all thesauri

  public WebQHelp(Frame pwin, WebSearchHelpContainer controlWin, String title) {
    super(pwin, title, false);
    parent = pwin;
    this.controlWin = controlWin;
    thes = new Checkbox[NUM_THESAURI];
    src = new Checkbox[NUM_THESAURI];
    phrSearched = new TextField[NUM_THESAURI];
    bt = new TextField[NUM_THESAURI];
    nt = new TextField[NUM_THESAURI];
    rt = new TextField[NUM_THESAURI];
    // Entries start as "" so clearOldData and getTermsCmd can call equals on them before any
    // search has run.
    responseID = new String[NUM_THESAURI];
    for (int i = 0; i < NUM_THESAURI; i++) {
      responseID[i] = "";
    }
    // Create screen display
    createDisplay();
    // Connection to the server is made on the first button press
    communication = null;
  }

  /**
   * Closes any open server connection when the dialog is collected.
   */
  protected void finalize() {
    if (communication != null) {
      communication.disconnect();
    }
    communication = null;
  }

  private void createDisplay() {
    GridBagCreator gbcreat = new GridBagCreator(this);
    // First add the upper display panels
    Panel top = createThesSearch(); // allow selection of search thesauri
    HorSeparator s1 = new HorSeparator();
    Panel searchRes = createSearchResults();
    HorSeparator s2 = new HorSeparator();
    Panel expandRes = createExpandResults();
    Panel cmdButtons = createCmdButtons();
    msg = new TextField();
    msg.setEditable(false);
    int i = 0;
    gbcreat.addComponent(top, 0, i, 0, 1, 100.0, 0.0,
                         GridBagConstraints.BOTH, 1, 4);
    ++i;
    gbcreat.addComponent(s1, 0, i, 0, 1, 100.0, 0.0,
                         GridBagConstraints.HORIZONTAL, 1, 1);

    ++i;
    gbcreat.addComponent(searchRes, 0, i, 0, 1, 100.0, 0.0,
                         GridBagConstraints.BOTH, 1, 2);
    ++i;
    gbcreat.addComponent(s2, 0, i, 0, 1, 100.0, 0.0,
                         GridBagConstraints.HORIZONTAL, 1, 2);

    ++i;
    gbcreat.addComponent(expandRes, 0, i, 0, 1, 100.0, 100.0,
                         GridBagConstraints.BOTH, 1, 2);
    ++i;
    gbcreat.addComponent(cmdButtons, 0, i, 0, 1, 100.0, 0.0,
                         GridBagConstraints.BOTH, 1, 2);
    ++i;
    gbcreat.addComponent(msg, 0, i, 0, 1, 100.0, 0.0,
                         GridBagConstraints.BOTH, 1, 2);

    pack();
    validate();
  }

  Panel createThesSearch() {
    Panel pan = new Panel();
    // Create components
    Label search = new Label(SEARCH_LABEL, Label.RIGHT);
    Label theslabel = new Label(THESAURI_LABEL, Label.CENTER);
    tfPhrase = new TextField("", 30);
    // Add components to interface
    bDoSearch = new Button(SEARCH_BUTTON_LABEL);
    // Create checkboxes for various sources
    for (int i = 0; i < NUM_THESAURI; i++) {
      // All thesauri start checked, so a first search goes out as a single ALL_THESAURI command.
      thes[i] = new Checkbox(thesName[i], null, true); // use default state
    }
    GridBagCreator gbcreat = new GridBagCreator(pan);
    int row = 0;
    gbcreat.setAnchor(GridBagConstraints.WEST);
    gbcreat.addComponent(search, 0, row, 1, 1, 0.0, 0,
                         GridBagConstraints.NONE, 0, 0);
    gbcreat.addComponent(tfPhrase, 1, row, 1, 1, 0.0, 0,
                         GridBagConstraints.HORIZONTAL, 0, 0);
    gbcreat.setAnchor(GridBagConstraints.CENTER);
    gbcreat.addComponent(bDoSearch, 2, row, 1, 1, 0.0, 0,
                         GridBagConstraints.NONE, 0, 0);

    ++row;
    gbcreat.addComponent(theslabel, 0, row, 0, 1, 0.0, 0,
                         GridBagConstraints.HORIZONTAL, 0, 0);
    // Display checkboxes in 2 rows X 3 columns grid
    row = 1;
    int col = 0;
    int rowconst = 2;
    for (int i = 0; i < NUM_THESAURI; i++) {
      if ( (i % 3) == 0)++row;
      col = i % 3;
      gbcreat.addComponent(thes[i], col, row, 1, 1, 0.33, 0,
                           GridBagConstraints.BOTH, 0, 0);

    }

    return pan;
  }

  Panel createSearchResults() {
    Panel pan = new Panel();
    // Create labels
    Label thesnam = new Label(THESNAME_LABEL, Label.LEFT);
    Label phrLooked = new Label(PHRASELOOKED_LABEL, Label.LEFT);
    Label bNum = new Label(NUMBT_LABEL, Label.LEFT);
    Label nNum = new Label(NUMNT_LABEL, Label.LEFT);
    Label rNum = new Label(NUMRT_LABEL, Label.LEFT);
    // Create check box group for the source checkboxes
    sourceCBgrp = new CheckboxGroup();
    // Create checkboxes and text fields to collect server returned data
    GridBagCreator gbcreat = new GridBagCreator(pan);
    int row = 1; // first row holds the labels
    int col;
    for (int i = 0; i < NUM_THESAURI; i++) {
      col = 0; // reset
      // Radio-style group: at most one source can be chosen for term expansion.
      src[i] = new Checkbox(thesName[i], sourceCBgrp, false);
      gbcreat.addComponent(src[i], col, row, 1, 1, 0.0, 0,
                           GridBagConstraints.BOTH, 0, 0);
      ++col;
      phrSearched[i] = new TextField("");
      phrSearched[i].setEditable(false);
      gbcreat.addComponent(phrSearched[i], col, row, 1, 1, 0.0, 0,
                           GridBagConstraints.BOTH, 0, 0);
      ++col;
      bt[i] = new TextField("", 6);
      bt[i].setEditable(false);
      gbcreat.addComponent(bt[i], col, row, 1, 1, 0.0, 0,
                           GridBagConstraints.BOTH, 0, 0);
      ++col;
      nt[i] = new TextField("", 6);
      nt[i].setEditable(false);
      gbcreat.addComponent(nt[i], col, row, 1, 1, 0.0, 0,
                           GridBagConstraints.BOTH, 0, 0);
      ++col;
      rt[i] = new TextField("", 6);
      rt[i].setEditable(false);
      gbcreat.addComponent(rt[i], col, row, 1, 1, 0.0, 0,
                           GridBagConstraints.BOTH, 0, 0);

      ++row;
    }
    // Put labels on panel
    gbcreat.addComponent(thesnam, 0, 0, 1, 1, 0.22, 0,
                         GridBagConstraints.HORIZONTAL, 0, 0);
    gbcreat.addComponent(phrLooked, 1, 0, 1, 1, 0.3, 0,
                         GridBagConstraints.HORIZONTAL, 0, 0);
    gbcreat.addComponent(bNum, 2, 0, 1, 1, 0.16, 0,
                         GridBagConstraints.HORIZONTAL, 0, 0);
    gbcreat.addComponent(nNum, 3, 0, 1, 1, 0.16, 0,
                         GridBagConstraints.HORIZONTAL, 0, 0);
    gbcreat.addComponent(rNum, 4, 0, 1, 1, 0.16, 0,
                         GridBagConstraints.HORIZONTAL, 0, 0);
    return pan;
  }

  private Panel setupList(Label listLabel, List lst) {
    Panel p = new Panel();
    p.setLayout(new BorderLayout());
    p.add("North", listLabel);
    p.add("Center", lst);
    return p;
  }
  Panel createExpandResults() {
    Panel pan = new Panel();
    // Create labels in case they want them
    Label bTerm = new Label(BROAD_LABEL, Label.LEFT);
    Label nTerm = new Label(NARROW_LABEL, Label.LEFT);
    Label rTerm = new Label(RELATED_LABEL, Label.LEFT);
    // Create list boxes
    broadTerms = new List(ROWS_VISIBLE, true);
    narrowTerms = new List(ROWS_VISIBLE, true);
    relatedTerms = new List(ROWS_VISIBLE, true);

    Panel p1 = setupList(bTerm, broadTerms);
    Panel p2 = setupList(nTerm, narrowTerms);
    Panel p3 = setupList(rTerm, relatedTerms);

    pan.setLayout(new GridLayout(1, 3, 2, 0));
    pan.add(p1);
    pan.add(p2);
    pan.add(p3);

    return pan;
  }
  Panel createCmdButtons() {
    Panel pan = new Panel();
    // Create command buttons
    bGetTerms = new Button(TERM_BUTTON_LABEL);
    bCopy = new Button(COPY_BUTTON_LABEL);
    bQuit = new Button(QUIT_BUTTON_LABEL);
    // Put buttons on panel
    pan.setLayout(new GridLayout(1, 3));
    pan.add(bGetTerms);
    pan.add(bCopy);
    pan.add(bQuit);

    return pan;
  }

  // Let user know button was pressed and do actions necessary
  private void initButtonAction() {
    // Creates the connection on first use; later presses only clear the old message.
    if (communication == null) {
      communication = new ThesServe(this);
    } else {
      // reset message box
      clearMessage();
    }

  }

  /**
   * Dispatches on the button label, so changing a label constant changes which action runs.
   */
  public boolean action(Event evt, Object arg) {
    if (evt.target instanceof Button) {
      String label = (String) arg;
      if (label.equals(QUIT_BUTTON_LABEL)) { // quit
        controlWin.closeWebSearchQHelpWin();
        return true;
      } else if (label.equals(SEARCH_BUTTON_LABEL)) {
        initButtonAction();
        doSearchCmd();
        return true;
      } else if (label.equals(TERM_BUTTON_LABEL)) {
        initButtonAction();
        getTermsCmd();
        return true;
      } else if (label.equals(COPY_BUTTON_LABEL)) {
        initButtonAction();
        copyToWebQuery();
        return true;
      }
      return false;
    }
    return false;
  }
  void displayMessage(String txt) {
    msg.setText(txt);
  }
  void clearMessage() {
    msg.setText("");
  }

  /**
   * Echoes server messages to standard output as well as the message field.
   */
  public void displayTServeMsg(String serverMsg) {
    System.out.println(serverMsg);
    msg.setText(serverMsg);
  }

  // This routine gets executed whenever a search command is done
  void clearOldData() {
    for (int i = 0; i < phrSearched.length; i++) {
      phrSearched[i].setText("");
    }
    for (int i = 0; i < bt.length; i++) {
      bt[i].setText("");
    }
    for (int i = 0; i < nt.length; i++) {
      nt[i].setText("");
    }
    for (int i = 0; i < rt.length; i++) {
      rt[i].setText("");
    }
    for (int i = 0; i < responseID.length; i++) {
      responseID[i] = "";
    }
  }

  /**
   * dataRow must hold at least 5 entries (phrase, BT count, NT count, RT count, response ID); a
   * short row or an out-of-range thesID drops the connection so the next press reconnects.
   */
  void fillDisplayData(int thesID, String[] dataRow) {
    try {
      // dataRow[] order decided by ThesResponse class makeDataTokens()
      phrSearched[thesID].setText(dataRow[0]);
      bt[thesID].setText(dataRow[1]);
      nt[thesID].setText(dataRow[2]);
      rt[thesID].setText(dataRow[3]);
      responseID[thesID] = dataRow[4]; // used to rapidly get expanded terms for that search phrase
    } catch (ArrayIndexOutOfBoundsException aoob) {
      System.out.println("Index " + aoob.getMessage() + " is out of bounds");
      System.out.print("  (This same exception could be called ");
      System.out.println("more than once)");
      aoob.printStackTrace();
      if (communication != null) {
        communication.disconnect();
        communication = null;
      }
    }
  }
  /**
   * Fills every row left blank after an all-thesauri search with zero counts.
   */
  void fillinAllEmptyData(String searchedText) {
    for (int i = 0; i < NUM_THESAURI; i++) {
      if (phrSearched[i].getText().equals("")) {
        fillinEmptyData(searchedText, i);
      }
    }
  }
  void fillinEmptyData(String searchedText, int whichThes) {
    phrSearched[whichThes].setText(searchedText);
    bt[whichThes].setText("0");
    nt[whichThes].setText("0");
    rt[whichThes].setText("0");
    // The "-1" ID makes getTermsCmd return without contacting the server.
    responseID[whichThes] = "-1"; // force getTermsCmd() to do nothing, i.e. leave broad, narrow
    // and related term display areas empty
  }

  void doSearchCmd() {
    // Clearing first means rows for unselected or unanswered thesauri stay empty.
    clearOldData();
    String searchFor = getSearchPhrase();
    if (searchFor.equals("")) {
      displayMessage("No phrase to search for");
      return;
    }
    int[] thesauri = getSearchThes();
    int thesID; // used to indicate which thesaurus these results are from
    for (int i = 0; i < thesauri.length; i++) {
      // getSearchThes pads unused slots with -1, so the first negative ends the loop; so does a
      // connection that fillDisplayData dropped.
      if (thesauri[i] < 0 || communication == null) break; // no more to search
      String args = searchFor + "\t" + thesauri[i] + "\t" + RETURN_ASCII;
      // Needs communication set beforehand; initButtonAction runs ahead of this in action().
      ThesCommand c = new ThesCommand(communication.outstream, "20000", args);
      c.sendCommand();
      ThesResponse r = new ThesResponse(communication.instream);
      r.computeResponse();
      if (r.getStatus() == 0) {
        r.makeDataTokens();
        String[][] data = r.getTokenList();

        for (int numThes = 0; numThes < data.length; numThes++) {
          thesID = -1;
          // String[][] data returned is an array of string[] lists, where
          // string[] list numThes contains data for a particular thesaurus
          // thesID is index 5 of string[] list 'numThes' (where thesID ==-1 means no data avail.)
          try {
            // Column 5 carries the thesaurus index; a value that fails to parse leaves thesID at
            // -1 and the row is skipped.
            thesID = Integer.parseInt(data[numThes][5]);
          } catch (NumberFormatException ne) {
            System.out.print("Error converting thesaurus ID ");
            System.out.println(data[numThes][5] + " to an integer");
          }
          if (thesID >= 0) {
            fillDisplayData(thesID, data[numThes]);
          }
        }
        // Display data for thesauri for which no terms were found
        if (data.length == 0 && thesauri[0] != ALL_THESAURI) {
          fillinEmptyData(searchFor, thesauri[i]);
        }
        // With ALL_THESAURI, fewer rows than thesauri means some had no hits; every still-blank
        // row gets zeros.
        if (thesauri[0] == ALL_THESAURI && data.length < NUM_THESAURI) {
          fillinAllEmptyData(searchFor);
        }

        if (r.getNumAnswers() < 0) {
          System.out.println("Do Search Error: number of answers is less than zero!");
        }
      } else {
        // error in response
        displayMessage("Error in response to server search command");
      }
    } // end for (i <= selected thesauri.length
  } // end doSearchCmd()
  /**
   * Maps a checkbox back to its thesName index by label; returns -1 if no name matches.
   */
  int getCBindex(Checkbox cb) {
    int index = -1; // Checkbox thesName[] index corresponding to cb
    String label = cb.getLabel();
    for (int i = 0; i < NUM_THESAURI; i++) {
      if (thesName[i].equals(label)) {
        index = i;
        break;
      }
    }
    return index;
  }
  void populateList(List lst, String[] terms) {
    if (terms == null) return;
    for (int i = 0; i < terms.length; i++) {
      lst.addItem(terms[i]);
    }
  }

  /**
   * Expands the phrase for the single source selected in the results panel, using the response ID
   * saved by the last search.
   */
  void getTermsCmd() {

    Checkbox selectedCB = sourceCBgrp.getCurrent();
    // No source selected: nothing to expand.
    if (selectedCB == null) return;
    int whichCB = getCBindex(selectedCB); // which Checkbox was selected

    // Also true for a thesaurus with no hits, set by fillinEmptyData.
    if (responseID[whichCB].equals("-1")) return; // no data

    // Check to make sure that the server provided an answer which can be expanded
    // If any part of a search phrase (whether mutiple words or single but with multiple
    // definitions is not available in a thesaurus an error message is returned), then
    // the ID sent back is "-1"
    String args = whichCB + " " + responseID[whichCB] + " " + RETURN_ASCII;
    ThesCommand c = new ThesCommand(communication.outstream, "20001", args);
    c.sendCommand();
    ThesResponse r = new ThesResponse(communication.instream);
    r.computeResponse();
    if (r.getStatus() == 0) {
      r.makeTermsTokens();
      String[][] terms = r.getTokenList();
      // r.getTokenList() is number of returned lines (array dimension)  X  bt+nt+rt (two
      //   dimensional array
      broadTerms.clear();
      narrowTerms.clear();
      relatedTerms.clear();
      // Rows 0, 1 and 2 of the token list hold broad, narrow and related terms in that order; a
      // null row adds nothing.
      populateList(broadTerms, terms[0]);
      populateList(narrowTerms, terms[1]);
      populateList(relatedTerms, terms[2]);
    } else {
      // error in response
      displayMessage("Error in response to server get_terms command");
    }

  }
  void copyToWebQuery() {

    String[] broad = broadTerms.getSelectedItems();
    String[] narrow = narrowTerms.getSelectedItems();
    String[] related = relatedTerms.getSelectedItems();
    // Create a string[] containing broad, narrow and related term lists in that order
    String[] additionalTerms = new String[broad.length + narrow.length + related.length];
    System.arraycopy(broad, 0, additionalTerms, 0, broad.length);
    System.arraycopy(narrow, 0, additionalTerms, broad.length, narrow.length);
    System.arraycopy(related, 0, additionalTerms, broad.length + narrow.length,
                     related.length);
    controlWin.writeToSearchArea(additionalTerms);

  }
  /**
   * Surrounding whitespace is dropped, so an all-blank field counts as empty.
   */
  String getSearchPhrase() {
    return tfPhrase.getText().trim();
  }
  /**
   * Returns checked thesaurus indices in order, padded with -1; if all are checked, returns
   * ALL_THESAURI followed by -1s. Example with 0 and 3 checked: {0, 3, -1, -1, -1}.
   */
  int[] getSearchThes() {
    int[] searchThes = new int[NUM_THESAURI];
    int j = 0; // index for searchThes[j]
    for (int i = 0; i < NUM_THESAURI; i++) {
      if (thes[i].getState()) {
        searchThes[j] = i;
        j++;
      }
    }
    if (j == NUM_THESAURI) { // all are selected so negate all
      searchThes[0] = ALL_THESAURI; // signal to do all
      for (j = 1; j < NUM_THESAURI; j++) {
        searchThes[j] = -1;
      }
      return searchThes;
    } else { // fill rest with negative numbers to end search cmd generation
      for (; j < NUM_THESAURI; j++) {
        searchThes[j] = -1;
      }
      return searchThes;
    }
  }
  /**
   * Returns the index of the first selected source checkbox, or -1 when none is selected.
   */
  int getExpandThes() {
    int expandThes = -1;
    for (int i = 0; i < NUM_THESAURI; i++) {
      if (src[i].getState()) {
        expandThes = i;
        break;
      }
    }
    return expandThes;
  }
}
