/*
 * Wraps an ontology parser so callers get an Ontology back, and can optionally pass the parsed
 * ontology through a DIG reasoner. The constructor sets up the static log that both parse methods
 * write errors to, so an instance must exist before parse is called. The URL form parses with the
 * imports option set. When reasoning is requested and the ontology has any classes or properties,
 * it wraps the ontology in a project, connects to a reasoner, and runs a submit command followed
 * by a commit command. Parse failures are logged and give a null result.
 */
package edu.ralnono.cse.swat.FactDb;

import com.objectspace.jgl.DList;

import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.net.URL;

import uk.ac.calvidor.cs.img.dig.reasoner.Reasoner;
import uk.ac.calvidor.cs.img.dig.reasoner.ReasonerException;
import uk.ac.calvidor.cs.img.oil.command.CommitDigChangesCommand;
import uk.ac.calvidor.cs.img.oil.command.SubmitToDigCommand;
import uk.ac.calvidor.cs.img.oil.communication.ReasonerConnector;
import uk.ac.calvidor.cs.img.oil.communication.VanillaReasonerConnector;
import uk.ac.calvidor.cs.img.oil.data.Ontology;
import uk.ac.calvidor.cs.img.oil.parser.owl.Parser;
import uk.ac.calvidor.cs.img.oil.ui.OilProject;
import uk.ac.calvidor.cs.img.oil.ui.OntologyPluginPanelProvider;
import uk.ac.calvidor.cs.img.util.appl.ui.WorkSpace;

/**
 * InferableParser can parse a owl/daml file and infers data information
 */

public class InferableParser extends WorkSpace implements OntologyPluginPanelProvider
{
	static URL url;
	static PrintWriter log;
	static Parser parser;
	/**
	 * Stays null here and is handed unchanged to the reasoner connector.
	 */
	static String digURL = null;
	Reasoner digReasoner;

	public InferableParser()
	{
		FileOutputStream fo = null;
		try
		{
			fo = new FileOutputStream("output.txt");
		}
		catch(Exception fe)
		{
			System.out.println("file not found");
		}
		// log is static, so each new instance replaces the writer for every caller. If output.txt
		// can't be opened, messages go to a stream that discards them. Autoflush makes each
		// println reach the file at once.
		log = new PrintWriter(fo != null ? fo : OutputStream.nullOutputStream(), true);
	}
	
	public Ontology parse(String localString, String urlString, int choice, boolean reasoning)
	{
		Reader r = null;
		try
		{
			r = new FileReader(localString);
		}
		catch(Exception e)
		{
		
		}
		Parser oilparser = new Parser();
		Ontology onto = null;
		try
		{
				// A failure to open the file is swallowed above, which leaves r null. Whatever the
				// parser then throws is logged, and onto stays null.
				onto = oilparser.parseOntology ( r );
		}
		catch(Exception ex)
		{
				log.println ( "Load error" ) ;
				log.println ( ex + "\n" + ex.getMessage() ) ; 
		}
		try { r.close(); } catch(Exception e) { }
		return onto;
	}
	
	/**
	 * parse a owl/daml file from a url and analyze whether the file has data
	 * information, if the reasoning flag is set, then it will do inferring 
	 * for the file.
	 * @param urlString ontology URL
	 * @return Ontology data structure 
	 */

	public Ontology parse(String urlString, boolean reasoning)
	{
		parser = new Parser();
		parser.setOption ( "imports",  1 ) ;
		try
		{
		  url = new URL ( urlString ) ;
		}
		catch ( Exception ex ) {
		  log.println ( "Load error" ) ;
		  log.println ( ex + "\n" + ex.getMessage() ) ; 
		  return null;
		}
		Ontology onto = null;
		try
		{
		  onto = parser.parseOntology ( url );
			
		}
		catch ( Exception ex ) {
		  log.println ( "Load error" ) ;
		  log.println ( ex + "\n" + ex.getMessage() ) ; 
		  return null;
		}
		
		onto.getURI();
 
		boolean isOnto = false;
		
		DList classes = onto.getClasses();
		
		// isOnto becomes true when there is at least one class or at least one property. An
		// ontology with neither skips reasoning and is returned as parsed.
		if(!classes.isEmpty())
		{
			isOnto = true;
		}
		DList properties = onto.getProperties();
		if(!properties.isEmpty())
		{
			isOnto = true;
		}
		
		if (isOnto)
		{
			if(reasoning)
			{	
				OilProject project = new OilProject("test1",onto);
				try
				{
					// Supplies a default path for the reasoner executable only when no value is
					// set, for example through -Ddig.shiqapp on the command line.
					if (System.getProperty("dig.shiqapp") == null)
						System.setProperty("dig.shiqapp", "reasoner\\shiq-app.exe");
					ReasonerConnector rc = new VanillaReasonerConnector( digURL );
					digReasoner = rc.getDIGReasoner();
				}
				catch(ReasonerException e)
				{	
					System.err.println ( e.getLongMessage ( ) ) ;
					System.out.println("failed to connect to fact server!!\n press enter to continue");
					// When the connection fails, the method waits for one byte on standard input
					// and then returns the parsed ontology without reasoning.
					try
					{
						System.in.read();
						return onto;
					}
					catch(Exception e1)
					{
					}
				}
				try
				{
					// Submit runs before commit, and both use the same reasoner and project. The
					// reasoner is released only if both commands finish without throwing.
					SubmitToDigCommand sf = new SubmitToDigCommand(this,digReasoner,log);			
					sf.reset();
					sf.setParameterValue(project);
					sf.execute();
					CommitDigChangesCommand cf = new CommitDigChangesCommand(this,digReasoner,log);
					cf.reset();
					cf.setParameterValue(project);
					cf.execute();
					digReasoner.release();
				}
				catch (Exception e)
				{
					System.out.println("can't finish reasoning...");
				}
				
				log.flush();
			}
			return onto;
		}
		
		else
		{
			return onto;
		}
	}
	public void msg(String msg )
    {
    
    }

  public DList getPlugins()
  {
    return null;
  }
	
}
