/*
 * Parses a DAML+OIL ontology from the URL given as the first argument and prints the milliseconds
 * spent in parseOntology. A malformed URL or a parse failure prints to standard error instead.
 */
import java.net.URL;

import uk.ac.calvidor.cs.img.oil.parser.daml_oil_2001_03.jena.Parser;

/**
 * Times parsing of a DAML+OIL ontology given by URL
 */
public class Test
{
    public static void main (String[] args) 
    {
		new Test ();
        Parser ps = new Parser () ;
		String uri = args[0];
        URL url = null;
        
        try
        {
          url = new URL ( uri ) ;
        }
        catch ( Exception ex ) {
          System.err.println ( "Load error" ) ;
          System.err.println ( ex + "\n" + ex.getMessage() )  ; 
          return;
        }
        
        try
        {
        	// The measured time covers only parseOntology, not the URL construction above.
        	long t0 = System.currentTimeMillis();
          ps.parseOntology ( url );
          long t1 = System.currentTimeMillis();
          long t = t1-t0;
          System.out.println("use time: "+t);
        }
        catch ( Exception ex ) {
          System.err.println ( "Load error" ) ;
          System.err.println ( ex + "\n" + ex.getMessage() ) ;
        }
        
	}
	
}
