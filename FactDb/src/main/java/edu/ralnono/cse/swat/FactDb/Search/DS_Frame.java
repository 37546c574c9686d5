package edu.ralnono.cse.swat.FactDb.Search;

import ShoeKb.Query;

import edu.ralnono.cse.swat.FactDb.AccessKb;
import edu.ralnono.cse.swat.FactDb.InferableParser;
import edu.ralnono.cse.swat.FactDb.UserInt.ApplType;
import edu.ralnono.cse.swat.FactDb.UserInt.ArrayMenuBar;
import edu.ralnono.cse.swat.FactDb.UserInt.BorderedPanel;
import edu.ralnono.cse.swat.FactDb.UserInt.GridBagCreator;
import edu.ralnono.cse.swat.FactDb.UserInt.MyScrollPane;
import edu.ralnono.cse.swat.FactDb.UserInt.MultiColumn;
import edu.ralnono.cse.swat.FactDb.UserInt.Notification;
import edu.ralnono.cse.swat.FactDb.UserInt.TreeWidget;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Label;
import java.awt.MenuItem;
import java.awt.Panel;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;


import org.omg.CORBA.COMM_FAILURE;

import uk.ac.calvidor.cs.img.oil.data.Ontology;
import uk.ac.calvidor.cs.img.oil.ui.ClassHierarchyRootNode;
import uk.ac.calvidor.cs.img.oil.ui.ClassHierarchyTreeNode;

public class DS_Frame 
  extends Frame implements WebSearchContainer
{
  // access to the KB
  protected AccessKb kb;
  protected Ontology contextOnt;
  protected boolean disableEmptyProps = false;
  //the area in which the queries are defined
  protected QueryPanel qwin;
  //the area in which the results of a query are displayed
  protected ResultsWin resWin;
  //the scroller that provides the scrollbars for any queries
  //that are larger than the alotted visible area
  MyScrollPane sqwin;
  BorderedPanel sqwinPanel;
  //the definitions and characteristics of the menubar for this
  //application.  see method setupMenuBar.
  ArrayMenuBar menuBar;




  protected Choice    ontChoice;
  protected TreeWidget   catList;

  Button b_Select, b_Query, b_Getpage, b_WebSearch, b_AddToQuery;

 
  Label statusBar;
 
  protected String kbHost;
  protected int kbPort;
  protected String kbName;
  protected Hashtable availOnts;
  protected Applet srcApplet;
  protected AppletContext context;

  WebSearch doWebSearch;
  boolean correspondence;

  //the title that will be placed in this applications Frame
  protected static String TITLE = "DAML+OIL Search";
       
  //definitions for and variables relating to menu bars:
  static final String URL_PREFIX = "http:";
  static final String WEBPG_TARGET = "SHOE Document";
                             
 
  static final String MI_FILE       = "File";

  static final String MI_FWD_WS     = "WebSearch Window";
  
  static final String MI_FWD_WSDEP  = "WebSearchHelp Window";
  
  static final String MI_EXIT       = "Exit";
  
  static final String MI_HELP       = "Help";
  
  
  //if running as an application, what is the host and port of the KB
  protected static String DEFAULT_HOST = "";
  protected static int DEFAULT_PORT = 0;
 

  //what name is used to access this kb (whether used as an application
  //or applet)
  protected static String DEFAULT_KB_NAME = "";

  //the name of the ontology proxy file
  protected static final String PROXY_FILE = "ontproxy.dat";


  //my parser for ontologies 
  protected InferableParser parser;
  //Where the parsed ontologies are stored
  protected Hashtable parsedOntos;

  //how long it took for the query to be computed
  protected long querytime;


  // maps ontology URLs onto the local paths
  // read from the proxy file.
  protected Hashtable proxyOntos = new Hashtable();


  //CONSTRUCTOR: call the methods associated with building
  //the menu bar, the components for the interface, and 
  //connecting to the KB.  
  public DS_Frame( String kbHost, int kbPort, String kbName, Applet srcApplet )
  {
    super( TITLE );
    this.kbHost = kbHost;
    this.kbPort = kbPort;
    this.kbName = kbName;
    this.srcApplet = srcApplet;
    if ( srcApplet == null )
      context = null;
    else
      context = srcApplet.getAppletContext();
 
    //a reference to the WebSearch window, also used for its
    //associated 'web search' help window (initially null).
    //see the 'Web Search' button handling in 'action'.
    doWebSearch = null;

    //initalize boolean that is used for 'correspondence'
    //between what is being displayed in the query panel 
    //and the results display window.
    correspondence = true;

    setupMenuBar();


    setupComponents( 0 );
		 
    // Proxy loading has to come after setupComponents because both loaders report problems through
    // showStatus, which writes to statusBar. It also has to finish before any changeContext call,
    // since that method looks up proxyOntos.
    if (ApplType.getIsApplication())
      loadOntProxyForApplication();
    else
      loadOntProxyForApplet();

     //ORDERING DEPENDENCY:  the 'setupComponents' must have been
    //previously called b/c any bad KB parameters supplied by the
    //user will result in messages being displayed in the statusBar.
    boolean connected = connectToKb();

    //only do the following if the connection succeeded:
    if ( connected )
      {
	// availOnts must be filled before the Choice widget is built from its keys.
	initAvailOnts();
	initOntChoiceWidget();
      }
    else
      showStatus( "Couldn't connect to KB " + kbName + " at " +
		  kbHost + ":" + kbPort );

    // This sets the frame's initial size. The pack at the end then sizes the window to its
    // components.
    resize( preferredSize() );
    
    // Allocate parser and data structures for ontologies.
    parser = new InferableParser();
    parsedOntos = new Hashtable();
    querytime = 0L;
    
    this.pack( );

  }

  protected void finalize() {
    System.out.println("Finalizing...");
    kb.closeKb();
  }

  //connectToKb:  the application specifies the KB that this interface
  //should connect to
  //via either command line arguments (application) or HTML
  //'param' arguments (applet).  this method creates the access
  //object for that KB and opens it.
  protected boolean connectToKb()
  {
    // kb is assigned even when openKb throws. Any exception gives false, and the message is always
    // logged, and also shown in the browser status when running as an applet.
    boolean connected = false;

    PrintStream logOut = System.out;

    kb = getAccessKb(kbName);

    System.out.println("Connecting with parameters: " +  kbHost + ", " + kbPort +
                       ", " + kbName);

    try
    {
      kb.openKb();

      connected = true;
    }
    catch ( Exception ex )
    {
      System.out.println("connection failed");
      if ( context != null )
      {
        context.showStatus(ex.getMessage());
        logOut.println(ex.getMessage());
        connected = false;
      }
      else {
        logOut.println(ex.getMessage());
        connected = false;
      }
    }
    return connected;
  }

  void setupMenuBar()
  {
	// The first entry of each row is the menu label. handleEvent matches both the parent menu
	// label and the item text against these same constants, so renaming one changes both the menu
	// and its handling.
	Object [][] menuItems =
      {
	{MI_FILE, MI_FWD_WS, MI_FWD_WSDEP, MI_EXIT},
	{MI_HELP}
      };
    menuBar = new ArrayMenuBar(menuItems);

    this.setMenuBar(menuBar);

  }

  //creates and lays out the components of the frame
  void setupComponents( int cid )
  {
    Label l = new Label("Ontology:");
    ontChoice = new Choice();
    
    BorderedPanel catPanel = new BorderedPanel( 3, 4, 0, 4 );
    setupCatPanel( catPanel );
    
    b_Query = new Button("Query");
    qwin = new QueryPanel();
    
    sqwin = new MyScrollPane( qwin );
    sqwinPanel = new BorderedPanel( 2, 4, 1, 4 );
    
	sqwinPanel.setLayout( new BorderLayout() );
	sqwinPanel.add( "Center", sqwin );
	sqwinPanel.setHasBorder();
    
    resWin = new ResultsWin( this, context );
    
    b_Getpage = new Button("Get Page");
    b_WebSearch = new Button("Web Search");
    b_AddToQuery = new Button("Add To Query");
    
    // The run of blank spaces sets the label's initial preferred width, leaving room for status
    // messages.
    statusBar = new Label("                                                  ");
    
    GridBagCreator gbcreat = new GridBagCreator( this );
    gbcreat.addComponent( l, 0, 0 , 1, 1, 0.0, 0.0, 
			  GridBagConstraints.BOTH, 0, 0 );
    
    gbcreat.addComponent( ontChoice, 1, 0, 2, 1, 0.0, 0.0,
			  GridBagConstraints.BOTH, 0, 0 );



    gbcreat.addComponent( b_Query, 3, 0, 3, 1, 0.0, 0.0,
			  GridBagConstraints.NONE, 0, 0 );

    gbcreat.addComponent( catPanel, 0, 1, 3, 1, 20.0, 60.0,
			  GridBagConstraints.BOTH, 0, 0 );
    
    gbcreat.addComponent( sqwinPanel, 3, 1, 3, 1, 80.0, 0.0,
			  GridBagConstraints.BOTH, 0, 0 );
    
    gbcreat.addComponent( resWin, 0, 2, 0, 1, 0.0, 40.0,
			  GridBagConstraints.BOTH, 0, 0 );
    
    gbcreat.addComponent( b_WebSearch, 0, 3, 1, 1, 0.0, 0.0,
			  GridBagConstraints.NONE, 0, 0 );
    
    gbcreat.addComponent( b_Getpage, 1, 3, 2, 1, 0.0, 0.0,
			  GridBagConstraints.NONE, 0, 0 );
    
    gbcreat.addComponent( b_AddToQuery, 3, 3, 1, 1, 0.0, 0.0,
			  GridBagConstraints.NONE, 0, 0 );
    
    gbcreat.addComponent( statusBar, 4, 3, 2, 1, 0.0, 0.0,
			  GridBagConstraints.HORIZONTAL, 0, 0 );
    
    setBackground( Color.lightGray );
    
  
  }

 

  protected void initAvailOnts()
  {
    availOnts = kb.getKnownOntologies();
  }

  public void initOntChoiceWidget()
  {
    // Items appear in Hashtable key order, not KB order. If the connection failed, this method is
    // never reached and the Choice stays empty.
    Enumeration keys = availOnts.keys();

    while ( keys.hasMoreElements() )
					{
						String ontoId = (String)keys.nextElement();
						ontChoice.addItem( ontoId );
					}
 
    
  }



  public void setupCatPanel( Panel p )
  {
    p.setLayout( new BorderLayout() );
    Label l = new Label( "Select a category:" );
    catList = new TreeWidget( 10, false);
    catList.setToggleClickCount(2);
    b_Select = new Button("Select"); 
   
    p.add( "North", l);
    p.add( "Center", catList );
    p.add( "South", b_Select );
    
  }
  
  public void showStatus( String status ){
    statusBar.setText( status );
  }


  //closes the kb and then exits
  public void exit()
  {
    kb.closeKb();

	if ( ApplType.getIsApplication() )
	System.exit(0);
	else
	{
		System.out.println("Disposing");
		this.hide();
		this.dispose();
	}
	
  }

  public void closeWebSearchWin()
  {
    doWebSearch.closeWebSearchQHelpWin();
    doWebSearch.dispose();
    doWebSearch = null;

  }


  //handles closing of the window and the items of the
  //File menu.
  public boolean handleEvent( Event event )
  {
    // Closing the window closes the KB and then exits or disposes, the same as File > Exit.
    if (event.id == Event.WINDOW_DESTROY)
      {
	exit();
	return true;}
    if( event.target instanceof MenuItem )
    {
      MenuItem menu = (MenuItem) event.target;
      // A MenuItem's parent in a menu bar is its Menu, and Menu extends MenuItem, so this cast
      // yields the menu whose label is compared with MI_FILE.
      MenuItem pmenu = (MenuItem)menu.getParent();
      if( event.id == Event.ACTION_EVENT )
      {
				if( ( pmenu.getLabel() ).equals(MI_FILE) )
				{
					if( MI_EXIT.equals( event.arg ) )
					{
						exit();
		
					}
					else if ( MI_FWD_WS.equals( event.arg ) )
					{
						//bring the WebSearch window to the front
						//if it has been instantiated
						if (doWebSearch != null)
							doWebSearch.toFront();
					}
					else if ( MI_FWD_WSDEP.equals( event.arg ))
					{
						//bring the WebSearch help window to the front
						//if the WebSearch window has been instantiated
						if (doWebSearch != null)
							doWebSearch.assocWinToFront();
					}
				}
      }
    }else if ( event.id == Event.LIST_SELECT && event.target == catList)
      {
      }

    // Every event not consumed above goes to the superclass, which routes ACTION_EVENTs to
    // action(). Returning true earlier would stop the buttons from working.
    return super.handleEvent(event);
  }


  


  //responds to the buttons of the frame and to the
  //selection of an ontology
  public boolean action( Event evt, Object arg )
  {

    if( evt.target instanceof Button )
    {
        if ( evt.target == b_Select )  {

          // With no category selected (index -1) nothing happens, and the event falls through to
          // return false.
          if ( catList.getSelectedIndex() >=0 )
            {
              setCursor( Frame.WAIT_CURSOR );

		
              resWin.newEmptyMultiColumn();

              String className = catList.getSelectedItem().trim();
              // The panel is hidden while it is rebuilt and shown again below, after the optional
              // row disabling.
              qwin.hide();
              //scroll up to the beginning of the query panel
              sqwin.scrollTo( 0, 0 );
              qwin.changeSubject( contextOnt, className  );

	      sqwin.invalidate();
	      sqwinPanel.invalidate();

	      // The row count is read after changeSubject so it reflects the newly selected class.
	      int qwinSize = qwin.getRowSize();

	      //if disableEmptyProps is set by the user, then
	      //perform a sequence of query operations that determine 
	      //if the corresponding value field in the query panel is 
	      //empty.
	      if ( disableEmptyProps )
		{
		  // This issues one KB query per row, each limited to one answer. A row is disabled only
		  // when its query returns zero results.
		  for ( int i = 0; i < qwinSize; i++ )
		    {
		      int numResults = doFindQueryForNumAnswers(i);
		      if ( numResults == 0 )
			qwin.disableRow( i );
		    }		
		}

	      //reset the correspondence variable to 
	      //false.
	      correspondence = false;
	      
	      qwin.show();

	      if (qwinSize > 0)
		sqwinPanel.setVisibleComponents();
	      
	      validate(); repaint();
	      setCursor( Frame.DEFAULT_CURSOR );
	      
		return true;
            }
	}
	else if ( evt.target == b_Query )
                {
                  setCursor( Frame.WAIT_CURSOR );
                  
                  doQuery();
			                
			            // The result columns now come from the current query, so Add To Query can
			            // map a column variable back to a query row.
			            correspondence = true;
		     
                  validate();
                  
                  setCursor( Frame.DEFAULT_CURSOR );
                
                        return true;
                        
                        }
        else if( evt.target == b_Getpage )
        {
					MultiColumn mc = resWin.getMultiColumn();
		
          int activeRow = mc.selected();

          int activeCol = mc.selectedCol(); 
          
    
		   
          //assign a string representation of the contents of the cell
          //to the text variable.  
          String text = mc.getItemCell( activeRow, activeCol );
          text = text.trim();
        
          //If the user tries to push Get page 
          //without having selected any of the cells
          //the text variable will be initialized to ""
          //
          //Without an applet context (an application) there is
          //no browser to show the page in.
                    	
					if( context != null && text.startsWith( URL_PREFIX ) )
					{
						try
						{
							URL webpage = new URL( text );                    
                
							// This will put it in a new targeted window called
							// "SHOE Document".
                
							context.showDocument( webpage, WEBPG_TARGET );
                
						}
						catch( MalformedURLException mue )
						{
							System.out.println( "Malformed URL:  Cannot retreive" );
						}
					
					}
                  
					return true;
				}
				else if( evt.target == b_WebSearch )
					{
                  //if the WebSearch winow has not been instantiated
                  //automatically instantiate it
                  if ( doWebSearch == null )
						{
                      doWebSearch = new WebSearch( this, TITLE + " -- Web Search", context, qwin );
                      doWebSearch.show();

                  }else if( doWebSearch != null ) 
                  {
			    //if it already exists, then bring it to the front
                      doWebSearch.toFront();
                  }
                  
                  return true;
              		}
				else if( evt.target == b_AddToQuery )
					{
				      //When you click the 'Add To Query' button, 
				      //determine which cell the user had previously
				      //clicked on.  Based on the determined cell row
				      //and column index and the current query, determine
				      //the appropriate row value to place in the QueryPanel window
					MultiColumn mc;
                  if ( correspondence )
					{
                    mc = resWin.getMultiColumn();
			    
                    //determine the row and column numbers 
                    //of the clicked cell
                    int activeRow = mc.selected();
							
                    int activeCol = mc.selectedCol();
			    
                    // The clicked column's variable name is mapped back to its query panel row,
                    // and the cell text is written into that row's value field.
                    String vname = resWin.getQR().getColVar( activeCol);
						
                    int rnum = qwin.getVarRelIndex( vname );
                    //assign a string representation of the contents of the cell
                    //to the text variable.  
                    String text = mc.getItemCell( activeRow, activeCol );
                    text = text.trim();    
                    
                    qwin.setFieldValue( rnum, text );
						
					}
					else
					{
						System.out.println( "Cannot copy from results unrelated to current Category" );
					}
				}
				else // This was a "Find" button press
				{
					// Find buttons are recognised by their label, which AWT passes as arg for a
					// Button. getFindButton returns -1 for a button that is not one of the query
					// panel's.
					String label = ( String ) arg;
					if( label.equals( "Find" ) )
					{
					// Which row was this?
					int whichButton = qwin.getFindButton( ( Button ) evt.target );
					if( whichButton != -1 )
						{
							doFindQuery( whichButton );
							// Don't clear the rest of the results on next query
							correspondence=true;
						}
					else
						{
							System.out.println( "Could not determine which 'Find' button was pressed." );
						}
					validate();
					repaint();
					return true;
					}
				}
    	
    }else if ( evt.target == ontChoice )
      {
				setCursor( Frame.WAIT_CURSOR );
				changeContext( ontChoice.getSelectedIndex() );
				setCursor( Frame.DEFAULT_CURSOR );
				return true;
      }

    
   
    return false;


  }


 
   protected void loadCategoryList( TreeWidget list, Ontology ont )
   {
    //the vector of ClassHierarchyTreeNode items is a required argument
    //for the TreeWidget initTree method.  The top-level class trees
    //are the children of the root node of the ontology's class
    //hierarchy, so "catVec" is really a vector of its children.
  	Vector catVec = new Vector();
    ClassHierarchyRootNode rootNode = new ClassHierarchyRootNode( ont );
		// The top-level class trees are the children of the hierarchy root, and the root itself is
		// not shown.
		Enumeration catTrees = rootNode.children();
    while( catTrees.hasMoreElements() )
 			{
				ClassHierarchyTreeNode nextTree =
				(ClassHierarchyTreeNode) catTrees.nextElement();    
				catVec.addElement( nextTree );
 			}
    
    list.initTree( catVec );	
    list.expandAll();
  }
  


  //1. clears the category list, the query panel and the results.
  //2. parses the selected ontology (from its local proxy copy if one
  //is known) unless it has been parsed before, and hands the parsed
  //Ontology object to the kb, which also makes it the default
  //ontology.  The QueryPanel gets the parsed ontology too, since it
  //contains the sameness and difference sets between classes.
  //3. fills the catList with the classes (or categories) of the
  //ontology.
  public void changeContext( int cid )
  {
    Ontology ont = null;
    // These are cleared before loading, so on any failure the category list, query panel and
    // results stay empty. contextOnt keeps the previous ontology.
    catList.clear();
    qwin.removeAll();
    resWin.newEmptyMultiColumn();
    
	// The Choice item text is used as the ontology URL. It is the key for parsedOntos, proxyOntos
	// and the kb calls, so the widget must only ever hold URLs.
	String ontURL = ontChoice.getItem(cid);
   	// Each ontology is parsed at most once per frame, and kb.setHierarchy runs only on that first
   	// parse. Reselecting it reuses the cached object.
   	ont = (Ontology)parsedOntos.get(ontURL);

    if (ont == null) {
      try {
		if (proxyOntos.get(ontURL) != null)
		{
			String localOnt = (String)proxyOntos.get(ontURL);
			ont = parser.parse(localOnt, ontURL, 3, true);
		}
		else
			ont = parser.parse(ontURL, true);
		kb.setHierarchy(ontURL, ont);
		
		parsedOntos.put(ontURL, ont);

      }
      catch (Exception ex) {
        System.out.println(ex.getMessage());
        String msg = "The ontology \ncould not be loaded from " + ontURL + ".\n" 
          + "This may be due to Java applet security restrictions.";
        Notification note = new Notification( this, "Error", msg );
        note.showWorkaround( );
		// A COMM_FAILURE does not return here. Control reaches the null check below. If parsing
		// had already produced an ontology, the rest of the method runs with it, but it is not
		// cached.
		if (!(ex instanceof COMM_FAILURE))
        return;
      }
    }
    if (ont == null) {
        String msg = "The ontology \ncould not be loaded from " + ontURL + ".";
        Notification note = new Notification( this, "Error", msg );
        note.showWorkaround( );
        return;
    }
    
    //This is where the query panel gets its parsed ontology with inferred
    //sameness and difference sets
    qwin.setCurrentOntology(ont);
    kb.setDefaultOntology( ontURL );
  
    this.loadCategoryList( catList, ont );
    
    this.validate();

    // contextOnt is set last and is the ontology that the Select button passes to changeSubject.
    this.contextOnt = ont;

  }

  //Calls the issueQuery method of the AccessKb, times it and
  //displays the returned ResultSet.
  public ResultSet doQuery()
  {
    setCursor( Frame.WAIT_CURSOR );


    Query qry = qwin.getQuery();
    			//Begin Timer
		long startTime = System.currentTimeMillis();
      	ResultSet rset = kb.issueQuery(qry);
		long endTime  = System.currentTimeMillis();
    	rset.wrapData();
        rset.removeDuplicates();
		long duration = endTime - startTime;
    	System.out.println("User time: " + duration + " ms");
    	querytime = duration;
    	updateQueryResults(rset);
    setCursor( Frame.DEFAULT_CURSOR );
    return rset;
  }

  public void updateQueryResults(ResultSet rset)
    {
    if (rset != null)
      {
      String[] headings = qwin.getVariableDescs( rset.getColVars() );
 
      resWin.changeTable( headings, rset );
      // A single result shows "1 answer." without the time. Otherwise the text reads, for example,
      // "5 answers.  Use time:12 ms".
      if (rset.getNumResults() == 1)
      showStatus( "1 answer." );
      else
      	showStatus( rset.getNumResults() + " answers." + "  Use time:" + querytime + " ms" );
	
      }
    else
      {
	resWin.changeTable( null, rset );
	showStatus( "Internal Error: rset is null" );
      }

  }
  //executes a query associated with a single row in the query panel
  //corresponding to the one requesting the new answer number.  only
  //the size of the ResultSet is returned, and not a display of the 
  //actual table (which  is the case for the method 'doQuery'). Thus,
  //this method is meant to be used when a category is selected, for
  //determining the size of each row's query candidate result set.
  public int  doFindQueryForNumAnswers( int index )
  {
    

	  // Callers only test whether the count is zero, so one requested answer is enough.
	  Query query = qwin.getFindQuery( index );
    query.setNumAnswersRequested(1);
    ResultSet rset = kb.issueQuery( query );
    (rset).wrapData();

    if ( rset == null )
      return 0;
    
    return rset.getNumResults();
  }
  
  // Query for the values of the corresponding row and
  // refresh the display for that slot (a Multicolumn)
  void doFindQuery( int index )
  {
    
  	Query query = qwin.getFindQuery( index );
	
  	long t0  = System.currentTimeMillis();
  	ResultSet rset = kb.issueQuery( query );
  	long t1  = System.currentTimeMillis();
    // Kept in querytime so updateQueryResults can show it in the status text.
    querytime = t1 - t0;
	System.out.println("User time: " + querytime + " ms");         
    (rset).wrapData();
    rset.removeDuplicates();
    updateQueryResults(rset);

	
  }

  //Runs the search as an application; the only argument is the
  //name of the kb.
  public static void main( String[] argv )
  {
		DS_Frame app = null;
		// This has to run before the constructor, which checks ApplType.getIsApplication to choose
		// between the file proxy loader and the applet proxy loader.
		ApplType.setApplication();

    // Exactly one argument, the KB name, is accepted. Host and port always come from DEFAULT_HOST
    // and DEFAULT_PORT.
    if ( argv.length != 1 )
    {
 
      System.err.println( "Usage: java SS_Frame [kbname] " );
      System.exit( 1 );
    }
    else if ( argv.length == 1 )
    {
      app = new DS_Frame( DEFAULT_HOST, DEFAULT_PORT, argv[0], null);
    }
    
    if (app != null)
    {
		app.show();
    }
	 
  }



 /**
  * connectToKb creates the KB access object through this method, and only the KB name is passed to
  * it. kbHost and kbPort are used only in messages.
  */
 public AccessKb getAccessKb(String KbName)
 {
  return new AccessKb( KbName );
 }

 private void loadOntProxyForApplication()
   {
     System.out.println(System.getProperty("user.dir")  + System.getProperty("user.home"));

     File ontProxy = new File(PROXY_FILE);

     try
     {
        // we have an ontology proxy
       FileInputStream inStream = new FileInputStream(PROXY_FILE);

       String errMsg = null;

       {
         errMsg = "";
         boolean eof = false;
         String line;
         int lineNo = 0;
   
         DataInputStream dataStream = new DataInputStream(inStream);
         try
         {
           // Each line holds two whitespace-separated tokens: an ontology URL and a local path.
           // Reading stops at end of file or at the first empty line.
           while( !eof )
           {
             line = dataStream.readLine();
             if( line == null || line.equals("") )
               eof = true;
             else
             {
                lineNo++;
                StringTokenizer tokened = new StringTokenizer(line);
                // A line with any other token count is reported and skipped. Counting continues,
                // so later line numbers stay accurate.
                if ( tokened.countTokens() != 2 )
                {
                  errMsg = errMsg + "Line " + lineNo +
                    ": Does not have 2 values (ontology URL and local path)";
                  continue;
                }

                 String urlStr = tokened.nextToken();
                 String localPath = tokened.nextToken();

                 try {
                   // only checks that the url is well formed
                   URL ontoURL = new URL(urlStr);
                 }
                 catch ( MalformedURLException ex ) {
                   errMsg = errMsg + "Line " + lineNo + ": " +
                     urlStr + " is not a valid URL.";
                 }
                 // A URL that fails to parse is still stored after its error is recorded. A later
                 // line with the same URL replaces the earlier path.
                 proxyOntos.put(urlStr, localPath);
                }
             }
           }
           catch( IOException ex )
           {
             // After a read error, the entries already stored are kept.
             errMsg = errMsg + "Error reading at " + " line " + lineNo;
             // give up on trying to read more from this file...
           }
           try { inStream.close(); } catch( IOException ex ) { }
           // An empty message means no errors, so nothing is reported.
           if ( errMsg.equals("") ) errMsg = null;
           if ( errMsg != null )
           {
             System.out.println("Found errors while reading ontology proxy file " + PROXY_FILE + ":\n" + errMsg);
             showStatus("Found errors while reading ontology proxy file " + PROXY_FILE );
           }

             System.out.println("Loaded ont proxy file for application");
      }
    }
    catch ( FileNotFoundException e )
      {
        // A missing proxy file is not an error. Every ontology is then parsed from its URL.
        showStatus("There is no ontology proxy file: " + PROXY_FILE);
      }
   }

private void loadOntProxyForApplet()
   {
      URL proxyUrl = null;

      if( srcApplet == null )
        System.out.println( "Error in loadOntProxyForApplet(): No applet defined." );
      else {
         URL baseUrl = srcApplet.getCodeBase();
         try{
      	   // The applet's proxy file is looked up next to the applet code base.
      	   proxyUrl = new URL(baseUrl, PROXY_FILE);
           proxyUrl.openStream().close();


           String errMsg=null;
           if( errMsg != null )
           {
             System.out.println("Found errors while reading ontology proxy file " + proxyUrl.toString() + ":\n" + errMsg);
             showStatus("Found errors while reading ontology proxy file " + proxyUrl.toString() );
           }
      	    }
           catch ( MalformedURLException e ) { showStatus("Could not create URL for proxy file"); }
           catch ( IOException e ) {  showStatus("There is no ontology proxy file: " + proxyUrl.toString());
        }
      }
 }


}
