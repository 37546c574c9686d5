package edu.ralnono.cse.swat.FactDb.Search;

import edu.ralnono.cse.swat.FactDb.UserInt.ApplType;
import edu.ralnono.cse.swat.FactDb.UserInt.GridBagCreator;

import java.applet.AppletContext;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

/** The dialog box informing the user about the web search
   facility and allowing a selection of a search engine. */
public class WebSearch extends Dialog 
		       implements WebSearchHelpContainer {

  /** The parent, the web search container. */
  WebSearchContainer parent;

  /** The applet's context used with queries starting a new
      web search window. */
  AppletContext context; 

  /** The text area used to perform a web search. */
  TextArea webQuery;

  /** The button for copying the main query string into
      the text area. */
  Button bCopy;

  /** The button for issuing the query string. */
  Button bExec;

  /** The button for opening the query help window. */
  Button bThesaurus;

  /** The drop down menu of search engines. */
  Choice searchEngine;

  /** The container of the menu and the label at its
      left. */
  Panel typeSearchCont;

  /** The button to quit the dialog box. */
  Button bQuit;

  /** The component for generating the query string. */
  WebQueryString qStrGenerator; 
  
  /** The dialog window explaining the query facility. */
  WebQHelp doWebHelp;

  // Button Labels

  /** The label of the button used to quit the web
      search dialog. */
  static final String QUIT_BUTTON_LABEL = "Quit";

  /** The label of the button for issuing the 
      query. */
  static final String EXEC_BUTTON_LABEL = "Execute";

  /** The label of the button activating help window. */
  static final String THES_BUTTON_LABEL = "Query Help";
  
  /** The label for the button copying value to the
      search window. */
  static final String COPY_BUTTON_LABEL = "Copy Query";

  /** The title of the section of the dialog containing
      the query that would be issued. */
  static final String QUERY_LABEL = "Your Query Is:"; 

  /** The preceding label to the drop down menu of search
      engines. */
  static final String CHOICE_LABEL = "Search Engine:  ";

  /** The default value ensuring that phrases are quoted. */
  static final boolean QUOTE_PHRASES = true;

  /** The table of engines and associated URL to find the
      search query.  The "Y"/"N" value is a flag indicating
      whether phrases are permitted to appear within quotation
      marks. */
  static final String[][] engines =  {
	     { "AltaVista", "http://www.altavista.com/cgi-bin/query?pg=q&kl=XX&q=",
		 "Y" },
             { "Ask Jeeves", "http://www.askjeeves.com/main/askjeeves.asp?ask=",
                 "Y" },
	     { "Excite", "http://search.excite.com/search.gw?search=",
                 "Y" },
             { "FAST", "http://www.alltheweb.com/cgi-bin/asearch?type=any&query=",
                 "Y" },
	     { "Go / Infoseek",  "http://www.infoseek.com/Titles?qt=",
                 "Y" },
	     { "Go2Net / MetaCrawler", "http://search.metacrawler.com/crawler?method=1&general=", "Y" },
             { "Google", "http://www.google.com/search?q=", "Y" },
	     { "LookSmart", "http://www.looksmart.com/r_search?l&key=", "Y" },
	     { "Lycos", "http://www.lycos.com/cgi-bin/pursuit?query=", "N" },
	     { "Northern Light", "http://www.northernlight.com/nlquery.fcg?cb=0&qr=", "Y" },
             { "Yahoo", "http://ink.yahoo.com/bin/query?p=", "Y" } };
  /** The title given to the separate browser window in which
      the search engine is invoked. */
  static final String WEB_TARGET = "Web Search Result";


  /** Constructor - creates a dialog with the specified parent and
      title calling for a non-modal dialog. */
  public WebSearch(WebSearchContainer parWin, String title, 
		   AppletContext ac, WebQueryString qStrGenerator) {
    // Passing false makes the dialog non-modal, so the main window stays usable while searches are
    // composed.
    super( (Frame) parWin, title, false);
    parent = parWin;
    context = ac;
    this.qStrGenerator = qStrGenerator;
    doWebHelp = null;

    // The text area is created by createDisplay, so it must run before setText below.
    createDisplay();

    // The text area starts with the query generated from the main window.
    webQuery.setText(qStrGenerator.makeWebQuery());

    // Without an applet context no browser window can be opened, so Execute will only print an
    // error.
    if (ApplType.getIsApplication()){
      System.out.print("This application cannot display web search ");
      System.out.print("results unless ");
      System.out.println("run as an Applet.");
    }

  }


  /** This method creates the entire dialog display. */
  private void createDisplay() {

    // Instantiate labels, the options panels, and the
    // buttons
    GridBagCreator  gbcreat = new GridBagCreator(this);
    Label qLabel = new Label(QUERY_LABEL, Label.LEFT);
    bCopy = new Button(COPY_BUTTON_LABEL);
    webQuery = new TextArea("", 2, 80);
    webQuery.setBackground(Color.white);
    bExec = new Button(EXEC_BUTTON_LABEL);
    bThesaurus = new Button(THES_BUTTON_LABEL);
    bQuit = new Button(QUIT_BUTTON_LABEL);

    // setupChoice must run before the layout calls, which add typeSearchCont.
    setupChoice();

    gbcreat.setAnchor(GridBagConstraints.WEST);
    gbcreat.addComponent(qLabel, 0, 0, 3, 1, 80.0, 0.0,
                       GridBagConstraints.NONE, 3, 2);
    gbcreat.setAnchor(GridBagConstraints.EAST);
    gbcreat.addComponent(bCopy, 3, 0, 1, 1, 20.0, 0.0,
                       GridBagConstraints.NONE, 3, 2);
    gbcreat.setAnchor(GridBagConstraints.WEST);
    // A grid width of 0 is GridBagConstraints.RELATIVE, so the text area spans up to the last
    // column of row 1. Its vertical weight of 100 gives it all extra height.
    gbcreat.addComponent(webQuery, 0, 1, 0, 1, 0.0, 100.0,
                       GridBagConstraints.BOTH, 3, 2);

    // Row 2 holds the engine menu, then Execute, Query Help and Quit in columns 1 to 3.
    gbcreat.addComponent(typeSearchCont, 0, 2, 1, 1, 40.0, 0.0,
			GridBagConstraints.NONE, 3, 2);
    gbcreat.setAnchor(GridBagConstraints.CENTER);
    gbcreat.addComponent(bExec, 1, 2, 1, 1, 20.0, 0.0,
                       GridBagConstraints.NONE, 3, 2);
    gbcreat.addComponent(bThesaurus, 2, 2, 1, 1, 20.0, 0.0,
                       GridBagConstraints.NONE, 2, 2);
    gbcreat.addComponent(bQuit, 3, 2, 1, 1, 20.0, 0.0,
                       GridBagConstraints.NONE, 2, 2);

    // Display the dialog
    pack();
    validate();
  }


  /** This method constructs the drop down menu of
      search engines and its label. */
  private void setupChoice() {
    // Create the panel for putting two objects on
    // the same level.
    typeSearchCont = new Panel();
    typeSearchCont.setLayout(new GridLayout(1, 2));
    Label choiceLabel = new Label(CHOICE_LABEL, Label.LEFT);
    searchEngine = new Choice();
    // Menu positions match rows of engines, and getWebQuery relies on that to index the table.
    for (int i = 0; i < engines.length; i++) {
      searchEngine.addItem(engines[i][0]);
    }
    typeSearchCont.add(choiceLabel);
    typeSearchCont.add(searchEngine);
  }


  /** This method returns the web query chosen by
      the user. */
  String getWebQuery() {
    // With no item selected this index is -1, and the table lookup would throw.
    int selection = searchEngine.getSelectedIndex();
    // Column 1 is the URL prefix and column 2 is the "Y"/"N" phrase flag.
    return makeSearchQuery(engines[selection][1],
			   engines[selection][2]);
  }


  /** This method takes a URL location and completes
      the statement to perform a search.  The results
      of this search can be displayed in a browser. 
      The second argument controls whether the
      search component will allow for a query that
      includes phrases. */
  String makeSearchQuery(String loc, String phrases) {
    StringBuffer queryStr = new StringBuffer();

    // Identify the search program to be invoked.
    queryStr.append(loc);

    // Extract the query terms.
    String searchWords = webQuery.getText();

    // Make all quotation marks spaces if phrases are not
    // produced.
    if (phrases.equals("N")) {
      // Engines flagged "N" get quotation marks turned into spaces, so phrases become separate
      // words.
      searchWords = searchWords.replace('"', ' ');
    }

    if (searchWords != null) {
      // Convert the string.
      queryStr.append(URLEncoder.encode(searchWords));
      System.out.println ("Query string:  [" + queryStr.toString() + "]");
      return queryStr.toString();
    }
    else {
      return "";
    }
  }


  /** Returns true if the action could be handled. */
  public boolean action(Event evt, Object arg) {
    // In this event model arg is the button label, so buttons are matched by label text.
    if (evt.target instanceof Button) {
      String label = (String) arg;

      if (label.equals(QUIT_BUTTON_LABEL)) {
        // The dialog is hidden, not disposed. The parent's closeWebSearchWin decides what happens
        // to it.
        hide();
	parent.closeWebSearchWin();
	return true;
      }

      if (label.equals(EXEC_BUTTON_LABEL)) {

	// Without an applet context there is no browser to show the result, so the click is consumed
	// with only a message.
	if (context == null) {
	  String msg = "A web query can only be issued when ";
	  msg = msg + "run as an applet in a browser.";
	  System.err.println(msg);
	  return true;
	}

	String urlAndQStr = getWebQuery();

	try {
	  URL webPg = new URL(urlAndQStr);
	  // Results go to a browser window with this target name. Repeated searches reuse that window.
	  context.showDocument(webPg, WEB_TARGET);
	}
	catch (MalformedURLException mue) {
	  System.out.println ("Problem with query: Cannot retreive");
        }

	return true;
      }


      if (label.equals(THES_BUTTON_LABEL)) {

	// Only one help window is kept. Later clicks bring the existing one to the front.
	if (doWebHelp == null) {
	  doWebHelp =
	      new WebQHelp( (Frame) parent, this, getTitle() + " Help");
	  
	  doWebHelp.show();
	}
	else {
	  doWebHelp.toFront();
	}
	return true;
      }

      if (label.equals(COPY_BUTTON_LABEL)) {

	// This replaces any text typed or appended in the area with a fresh query from the generator.
	webQuery.setText(qStrGenerator.makeWebQuery());

	return true;

      }

    }
    // Returning false lets non-button events continue to the default handling.
    return false;
  }


  /** This method closes the controlled dialog. */
  public void closeWebSearchQHelpWin() {
    // Setting the field to null lets the next Query Help click build a new window.
    if (doWebHelp != null) {
      doWebHelp.dispose();
      doWebHelp = null;
    }
  }

  /**
   * Brings the help window, if open, to the front.
   */
  public void assocWinToFront() {
    if (doWebHelp != null) {
      doWebHelp.toFront();
    }
  }

  
  /** Appends the given strings to the search area, placing
      entries that contain spaces within quotation marks
      as phrasal queries. */
  public void writeToSearchArea(String[] thesaurusWords) {
    if (thesaurusWords == null) {
      return;
    }

    for (int i=0; i < thesaurusWords.length; i++) {
      boolean multWords = false;
      webQuery.appendText(" ");
      // The trimmed copy is only used to test for spaces. The untrimmed entry is the one appended,
      // so padded text stays inside the quotes.
      String phrase = thesaurusWords[i].trim();

      // Test for spaces.  True means it is a phrase.
      if (phrase.indexOf(' ') >= 0) {
	multWords = true;
	webQuery.appendText("\"");
      }

      webQuery.appendText(thesaurusWords[i]);

      // Close a phrase
      if (multWords) {
	webQuery.appendText("\"");
      }
    }

  }


  public void setQueryString(String webQStr) {
    webQuery.setText(webQStr);
  }


}
