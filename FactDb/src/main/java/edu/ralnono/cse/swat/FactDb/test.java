/*
 * Standalone driver that parses the ontology at the URL in args[0] with the Jena-based parser. It
 * prints the ontology's classes, properties and individuals to the console and to the log file.
 * The constructor must run first, because it opens test2.txt and assigns the static log that main
 * writes to. Each list is drained with popFront, and the log is closed before the process exits.
 */
package edu.ralnono.cse.swat.FactDb;

import com.objectspace.jgl.DList;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.net.URL;

import uk.ac.calvidor.cs.img.oil.data.ClassName;
import uk.ac.calvidor.cs.img.oil.data.Individual;
import uk.ac.calvidor.cs.img.oil.data.IndividualFiller;
import uk.ac.calvidor.cs.img.oil.data.Ontology;
import uk.ac.calvidor.cs.img.oil.data.Property;
import uk.ac.calvidor.cs.img.oil.parser.daml_oil_2001_03.jena.Parser;

/**
 * Parses the ontology at the URL given as first argument and prints its
 * classes, properties and individuals to the console and to test2.txt.
 */
public class test {
  static URL url;
  static PrintWriter log;
  static Parser jena_parser;

  public test(){
    // log file
    FileOutputStream fo = null;
    try {
      fo = new FileOutputStream("test2.txt");
    }
    catch (Exception fe) {
      System.out.println("file not found");
    }
    // If the file cannot be opened, fo stays null and the log writes go nowhere.
    log = new PrintWriter(fo != null ? fo : java.io.OutputStream.nullOutputStream());
  }
  
  public static void main(String[] args) {
    new test();
    //we can use different parser here.
	jena_parser = new Parser();
	//we can set many options for the parser
	String urlName = args[0];
	jena_parser.setOption("imports", 1);
	// A malformed URL is only logged; url keeps its earlier value, which is null on a first run,
	// and parsing is still attempted.
	try {
	  url = new URL(urlName);
	}
	catch (Exception ex) {
	  log.println("Load error");
	  log.println(ex + "\n" + ex.getMessage());
	}
	//load the ontology
	Ontology onto = null;
	// A parse failure closes the log and returns, so none of the listing below runs.
	try{
	  onto = jena_parser.parseOntology(url);
	}
	catch (Exception ex) {
	  log.println("Load error");
	  log.println(ex + "\n" + ex.getMessage());
	  log.close();
	  return;
	}
	
	System.out.println("--------------\n Classess:");
	log.println("--------------\n Classes:");
	
	//get all the classes in the ontology
	DList classes = onto.getClasses();
	uk.ac.calvidor.cs.img.oil.data.Class c;
	int count = 0;
	// Counts the classes while draining the list; the count is written to the log after the loop.
	while (!classes.isEmpty()) {
	  c = (uk.ac.calvidor.cs.img.oil.data.Class)classes.popFront();
	  log.println("\nclass:" + c.getName() +
			  "   has subs:") ;
	  count++;
	}
	
	log.println("number of class:" + count);
	
	//get all the properties of this ontology
	DList props = onto.getProperties();
	Property p;
	while (!props.isEmpty()) {
	  p = (Property) props.popFront();
	  log.println("\nProperty:" +
	              p.getName());
	  
     }
   
     int icount = 0;
	 System.out.println("--------------\n individuals:");
	 log.println("--------------\n individuals:");
	
	DList indivs = onto.getIndividuals();
	while (!indivs.isEmpty()) {
	   Individual indiv = (Individual) indivs.popFront();
	   icount++;
       log.println("********");
	   log.println("Name: " + indiv.getName());
	   log.println("Namespace: " + indiv.getNamespace().getURI());
	   log.println("Source: " + indiv.getSource().getURI());
	   log.println("URI: " + indiv.getURI());
	
	   System.out.println("Name: " + indiv.getName());
	
	   Property ppt;
	   DList properties = indiv.relatedProperties();
  	   // For each related property, every value is printed. An individual value is shown by its
  	   // name, and any other filler by its indexString.
  	   while (!properties.isEmpty()) {
           ppt = (Property) properties.popFront();
           IndividualFiller val;
           DList values = indiv.valuesForProperty(ppt);
           while (!values.isEmpty()) {
           val = (IndividualFiller) values.popFront();
           String vname = val.indexString();
           if (val instanceof Individual) {
             Individual indv = (Individual) val;
             vname = indv.getName();
           }
           System.out.println("property: " +
                       ppt.getName() +
                       " with value:" + vname);	
               
           } // while
        } // while
   
	// Only the first entry of the individual's superclasses is used. The null check guards the
	// getOilClass call.
	ClassName cn = (ClassName) indiv.getSuperClasses().begin().get();
	uk.ac.calvidor.cs.img.oil.data.Class ec = null;
	if (cn != null) { ec = cn.getOilClass(); }

	if ( ec != null ) {
		log.println("instance of: " + ec.getName());
		log.println("ns: " + ec.getNamespace());
	}
} //while(!indivs.isEmpty())

	System.out.println("number of individuals: " + icount);
	// Prints whether fresh getClasses and getProperties calls now return empty lists after the
	// drains above.
	System.out.print(onto.getClasses().isEmpty() + " " +
					 onto.getProperties().isEmpty());
	
    log.close();
    System.exit(0);
    
  }
}
