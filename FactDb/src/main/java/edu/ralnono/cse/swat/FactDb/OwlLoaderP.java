/*
 * Runs the same load sequence as the reasoning loader, but parses ontologies without reasoning and
 * writes them through a PlainKb held in the AccessKb-typed kb field. The first argument is the
 * ontology URL and the second is the database name. The run time is printed and appended to
 * loadtime.txt.
 */
package edu.ralnono.cse.swat.FactDb;

import com.objectspace.jgl.DList;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Hashtable;

import uk.ac.calvidor.cs.img.oil.data.Ontology;

/**
 * OwlLoaderP read owl/daml files into plain fact server
 */

public class OwlLoaderP
{
	InferableParser parser;
	AccessKb kb;	
	boolean isdaml = false;
	String daml = "http://www.daml.org/2001/03/daml+oil";
	Hashtable knownOntos;
	
	public OwlLoaderP(String url, String dbName)
	{
		parser = new InferableParser();
		kb = new PlainKb(dbName);
		kb.openKb();
		// The known ontologies are cloned from the store, so this run's additions stay local to
		// the loader.
		knownOntos = (Hashtable)kb.getKnownOntologies().clone();
		
		kb.getSourceNum();
		
		kb.getKnownUrls();
		
		loadOntology(url);
				
		kb.closeKb();
	}
	
	
	public static void main(String[] args) 
	{
		long t0 = System.currentTimeMillis();
		if (args.length ==2)
		{
			new OwlLoaderP(args[0],args[1]);
		}
		else
		{
			 System.out.println("Usage: URL DBName");
			 System.exit(1);
		}
		
		long t1 = System.currentTimeMillis();
		long t = t1-t0;
		StringBuffer sb = new StringBuffer();
		int len = sb.append(t).length();
		while (len<3)
		{
			sb.insert(0,'0');
			len ++;
		}
		sb.insert(len-3, '.');
		System.out.print("\n\ntime used: "+ sb.toString() + " seconds.");
		
		System.out.println("\nExiting...");
		
		// records the time used for loading the file
		try
		{
  		 FileOutputStream fos = new FileOutputStream("loadtime.txt", true);
  		 PrintWriter pw = new PrintWriter(fos);
  		 pw.println(sb.toString());
  		 pw.close();
  		 fos.close();
		}
		catch(Exception e)
		{
		}
		
		System.exit(0);
	}
	
	private void loadOntology(String url)
	{
		// Passing false turns off reasoning, so each ontology is stored as parsed.
		Ontology onto = parser.parse(url,false);
		if (onto == null)
		{
			System.out.println("can't load " + url + " (see output.txt)");
			return;
		}
		// Marked before its imports are followed, so an import back to it is not loaded again.
		knownOntos.put(url, url);
		
		
		DList imports = onto.getImports();
		
		//get ontologies import domain
		while (!imports.isEmpty())
		{
			String Import = (String)(imports.popFront());
			isdaml = Import.equals(daml);
			if(!isdaml)
				if (knownOntos.get(Import) == null)
				{
					loadOntology(Import);
				}
		}
		
		// Runs after the import loop, so the imports are stored first.
		kb.storeOntology(onto);
	}
	
}
