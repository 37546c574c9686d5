/*
 * Stores ontologies and their instance data in an Access database file through the JDBC-ODBC
 * bridge, and answers conjunctive queries over it with generated SQL. Each ontology gets a
 * sequence number; each of its classes becomes a table of (ID, SOURCE) rows and each property a
 * table of (SUBJECT, OBJECT, SOURCE) rows, each with a view that can be widened to union in the
 * views of its subclasses or subproperties. Individual URLs are mapped to numeric ids in
 * url_index, and each stored document gets a source number that tags the rows it adds. Callers
 * open the database with openKb and seed the counters and caches with getKnownOntologies,
 * getSourceNum and getKnownUrls before storeOntology. They call setDefaultOntology before
 * issueQuery and finish with closeKb.
 */
package edu.ralnono.cse.swat.FactDb;

import ShoeKb.Atom;
import ShoeKb.Query;
import ShoeKb.Sentence;

import com.objectspace.jgl.DList;
import com.objectspace.jgl.DListIterator;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;

import uk.ac.calvidor.cs.img.oil.data.ClassName;
import uk.ac.calvidor.cs.img.oil.data.Individual;
import uk.ac.calvidor.cs.img.oil.data.IndividualFiller;
import uk.ac.calvidor.cs.img.oil.data.NamedOilObject;
import uk.ac.calvidor.cs.img.oil.data.Ontology;
import uk.ac.calvidor.cs.img.oil.data.Property;

public class AccessKb{
	String kbName;
	Connection con;
	Statement stmt;
	/**
	 * All methods run their SQL through the single stmt, and executing any statement on it closes
	 * whatever ResultSet rs last held, so a result must be read fully before the next statement
	 * runs.
	 */
	ResultSet rs;
	/**
	 * maxSeqNum is the highest ontology sequence number in use, and storeNewOntology takes the
	 * next one; sourceNum is the number of the document being stored and fills the SOURCE column
	 * of every row inserted for it.
	 */
	int maxSeqNum, sourceNum;
	Integer num;
	/**
	 * Vendor error code of the last failed property-type read or URL lookup.
	 */
	int errcode=0;
	/**
	 * Static, so every instance writes to the log opened by the most recently constructed one.
	 */
	static PrintWriter log;
	/**
	 * Ontology URI to its sequence number, filled by getKnownOntologies and updateIndex.
	 */
	Hashtable knownOntos;
	/**
	 * Sequence number that getTableName appends to query predicates; set by setDefaultOntology.
	 */
	Integer DefaultOntoSeqNum;
	String DefaultOntology;
	FileOutputStream fo;
	/**
	 * URL to url_index id, filled lazily as storeIndividual and addUrl meet URLs.
	 */
	Hashtable knownUrls;
	/**
	 * Highest id in url_index; addUrl hands out the next one.
	 */
	int maxUrlNum;
	/**
	 * Lower-cased property table name to "datatype" or "object"; null means issueQuery must load
	 * it again.
	 */
	Hashtable propertyTypes=null;


	/**
	 * Only records the file name; no connection is made until openKb. If dblog.txt cannot be
	 * opened, log writes to a null stream so later log calls still work.
	 */
	public AccessKb(String dbFileName){
		kbName=dbFileName;
		maxSeqNum=1;
		num=new Integer(0);
		fo=null;
		try{
			fo= new FileOutputStream ("dblog.txt");
		}catch(Exception fe){
			System.out.println("file not found");
		}
		log=new PrintWriter(fo!=null ? fo : OutputStream.nullOutputStream());
	}

	// Doubles single quotes so the text can sit inside an SQL string literal.
	static String escapeSql(String s){
		// Example: it's becomes it''s. Null passes through unchanged, and concatenating it yields
		// the text null.
		return s==null ? null : s.replace("'", "''");
	}

	// Encloses a table or view name in brackets so it is read as one identifier.
	static String quoteName(String name){
		// A closing bracket inside the name is doubled, so a]b becomes [a]]b].
		return "["+name.replace("]", "]]")+"]";
	}
		
	/**
	 * Loads the bridge driver, connects to the file named by kbName and creates the one Statement
	 * every other method uses. Errors are printed and not rethrown.
	 */
	public void openKb(){
		try { 
			Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
		}
		catch(java.lang.ClassNotFoundException e) {
				System.out.print("ClassNotFoundException: ");
				System.out.println(e.getMessage());
		}
		try{

			// DBQ gives the database file path to the ODBC data source.
			String s_open="jdbc:odbc:MS Access Database;"+"DBQ="+this.kbName;
			con=DriverManager.getConnection(s_open,"","");
		}catch(SQLException e){
			System.out.println("error");
			// Walks the chain of SQLExceptions that the driver may link together.
			for( SQLException ex = e; ex != null; ex = ex.getNextException()){
				System.out.println("SQLState:" +  ex.getSQLState());	
				System.out.println("Message :" +  ex.getMessage());
				System.out.println("Vendor  :" +  ex.getErrorCode());
				System.out.println(" ");
				}
		}		
		try{
			stmt=con.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);				
		} catch(SQLException e){
				System.out.println("error_in_stmt");
		}
	}

	/**
	 * Closes statement and connection first, then the shared log and the file beneath it.
	 */
	public void closeKb(){
		try{
			stmt.close();
			con.close();
		}catch(SQLException e){
			System.out.println("error when close kb");
		}
		log.close();
		try{
			if (fo!=null) fo.close();
		}catch(IOException e){}
	}

	/**
	 * Records one loaded document: if it defines classes or properties and its URI is new, its
	 * schema is created. It then gets the next source number, and each individual is written under
	 * that number.
	 */
	public void storeOntology(Ontology onto){
		int seqNum=0, currentSeqNum;
		boolean isOnto=false;		
		DList classes=onto.getClasses();
		DList props=onto.getProperties();
		String ontoUrl=onto.getURI();
		// The first element of each list is removed and not used; a non-empty list marks the
		// document as defining schema.
		if( !classes.isEmpty() ) {
			classes.popFront();
			isOnto=true;
		}
		if ( !props.isEmpty()){
			props.popFront();
			isOnto=true;
		}
		if( isOnto)	{
			// A known URI keeps its sequence number, and no tables are created again.
			if (knownOntos.containsKey(onto.getURI())){
				seqNum=((Integer)knownOntos.get(onto.getURI())).intValue();
				currentSeqNum=seqNum;
			}
			else{
				System.out.println("new ontology found!");
				storeNewOntology(onto);
				currentSeqNum=maxSeqNum;
			}
		} 
		// Runs for every document, schema or not, so sourceNum rises by one per call; getSourceNum
		// must have set it first.
		updateSourceIndex(onto, ++sourceNum);
		DList indivs=onto.getIndividuals();
		int in=0;
		if( !indivs.isEmpty() ) {
			// Reloads knownOntos from ontologies_index before individuals are stored, because
			// storeIndividual finds each class's sequence number there by namespace.
			getKnownOntologies();
			while(!indivs.isEmpty()){ 
				Individual indiv=(Individual)indivs.popFront();
				storeIndividual(indiv);
				in++;
			}
		}
	}

	
	/**
	 * Reads every row of propertytypes into a map keyed by lower-cased pname, since issueQuery
	 * looks up lower-cased table names; a later duplicate pname replaces the earlier value. The
	 * map is also cached in propertyTypes.
	 */
	public Hashtable getPropertyTypes(){
		String qs="";
		qs="SELECT * \nFROM propertytypes";
		try{
			rs=stmt.executeQuery(qs);
		}catch(SQLException e){
			System.out.println("error");
			System.out.println("SQLState:" +  e.getSQLState());	
			System.out.println("Message :" +  e.getMessage());
			System.out.println("Vendor  :" +  e.getErrorCode());
			errcode=e.getErrorCode();
		}
		Hashtable propertytypes=new Hashtable();
		try{
			while(rs.next()){
				String pname=rs.getString("pname");
				pname=pname.toLowerCase();
				String ptype=rs.getString("type");
				propertytypes.put(pname, ptype);
			}	
			rs.close();	
		}catch(SQLException e){
			System.out.println(e.getMessage());
		}
		propertyTypes=propertytypes;
		return(propertytypes);
	}
	
	/**
	 * Rebuilds knownOntos from ontologies_index and sets maxSeqNum to its highest seqnum. Example:
	 * rows with seqnums 1 and 4 give maxSeqNum 4, so the next new ontology gets 5.
	 */
	public Hashtable getKnownOntologies(){
		int seqNum=0, maxNum=0;
		String qs="";
		qs="SELECT * \nFROM ontologies_index";
		knownOntos=new Hashtable();
		int errcode=0;
		try{
			rs=stmt.executeQuery(qs);
		}catch(SQLException e){
			errcode=e.getErrorCode();
			if (errcode!=-1305){
				System.out.println("error");
				System.out.println("SQLState:" +  e.getSQLState());	
				System.out.println("Message :" +  e.getMessage());
				System.out.println("Vendor  :" +  e.getErrorCode());
			}
		}
		// On vendor code -1305 the schema tables are created with createKb, and the empty map is
		// returned with maxSeqNum 0.
		if (errcode==-1305){
			createKb();
			maxSeqNum=0;
			return(knownOntos);
		}
		try{
			while(rs.next()){
				String ontoUrl=rs.getString("url");
				seqNum=rs.getInt("seqnum");
				knownOntos.put(ontoUrl, new Integer(seqNum));
				maxNum=Math.max(maxNum, seqNum);
			}	
			rs.close();				
			// maxSeqNum becomes the highest seqnum, or 0 for an empty table.
			maxSeqNum=maxNum;
		}catch(SQLException e){
			System.out.println(e.getMessage());
		}
		return(knownOntos);
	}
	
	/**
	 * Sets sourceNum to the largest seqnum in source_index, or 0 for an empty table. Example:
	 * seqnums 1, 2 and 5 give sourceNum 5, so storeOntology's next document gets 6.
	 */
	public void getSourceNum(){
		int seqNum=0, maxNum=0;
		String qs="";
		qs="SELECT * \nFROM source_index";
		int errcode=0;
		try{
			rs=stmt.executeQuery(qs);
		}catch(SQLException e){
			System.out.println("error");
			System.out.println("SQLState:" +  e.getSQLState());	
			System.out.println("Message :" +  e.getMessage());
			System.out.println("Vendor  :" +  e.getErrorCode());
			errcode=e.getErrorCode();
		}
		if (errcode==-1305){
			createKb();
			sourceNum=0;
			return;
		}
		try{
			while(rs.next()){
				seqNum=rs.getInt("seqnum");
				maxNum=Math.max(maxNum, seqNum);
			}	
			rs.close();				
			sourceNum=maxNum;
		}catch(SQLException e){
			System.out.println(e.getMessage());
		}
		return;
	}
	
	/**
	 * Only reads MAX(id) from url_index into maxUrlNum; the returned map starts empty and gains
	 * URLs as storeIndividual meets them.
	 */
	public Hashtable getKnownUrls(){
		int id=0;
		String qs="";
		qs="SELECT MAX(id) FROM url_index";
		knownUrls=new Hashtable();
		int errcode=0;
		try{
			rs=stmt.executeQuery(qs);
		}catch(SQLException e){
			System.out.println("error");
			System.out.println("SQLState:" +  e.getSQLState());	
			System.out.println("Message :" +  e.getMessage());
			System.out.println("Vendor  :" +  e.getErrorCode());
			errcode=e.getErrorCode();
		}
		if (errcode==-1305){
		
			createKb();
			maxUrlNum=0;
			return(knownUrls);
		}
		try{
			// MAX over an empty table gives one row holding SQL NULL, which getInt reads as 0, so
			// maxUrlNum becomes 0.
			if (rs.next()){
				id=rs.getInt(1);				
			}	
			rs.close();
			maxUrlNum=id;
		}catch(SQLException e){
			System.out.println(e.getMessage());
		}
		return(knownUrls);
	}
	

	/**
	 * Takes the next sequence number, creates a table and view per class and property, then a
	 * numbered hierarchy table. It then rewrites views so each includes its subclasses or
	 * subproperties, and last registers the URI. Example: with maxSeqNum 2, class Person gets
	 * table [Person_3] and view [Person_3_view].
	 */
	public void storeNewOntology(Ontology onto){
		int currentSeqNum=++maxSeqNum;
		DList classes=onto.getClasses();
		DList props=onto.getProperties();
		// Returns before any table or index row is written; maxSeqNum keeps the incremented value.
		if( classes.isEmpty() && props.isEmpty()) {
			return;
		}
		// Every class and property view must exist before the hierarchy pass, because the
		// rewritten views select from subclass and subproperty views by name.
		while( !classes.isEmpty()){ 
			uk.ac.calvidor.cs.img.oil.data.Class cls=(uk.ac.calvidor.cs.img.oil.data.Class)classes.popFront();
			storeClass(cls, currentSeqNum);
		}
		while( !props.isEmpty() ) {
			Property prop=(Property)props.popFront();
			storeProperty(prop, currentSeqNum);
		}
		String qs="";
		// The name starts with the sequence number, for example 3_hierarchy; each row pairs a
		// superclass URI with a direct subclass URI.
		qs="CREATE TABLE "+Integer.toString(currentSeqNum)+"_hierarchy"
			+" (\nSUPER VARCHAR(150),\nSUB VARCHAR(150),\nPRIMARY KEY(SUPER,SUB)\n)";
		log.println(qs);
		try{
			stmt.executeUpdate(qs);
		}catch(SQLException e){
			log.println("error when create table for hierarchy");
		}
		// The lists are fetched again from onto for the hierarchy pass.
		DList properties=onto.getProperties();
		if (!properties.isEmpty())
			adjustPropertyHierarchy(properties, currentSeqNum);
		classes=onto.getClasses();
		if (!classes.isEmpty())
			adjustHierarchy(classes, currentSeqNum);		
		// Registering last means knownOntos gains the URI only after the schema statements have
		// run.
		updateIndex(onto, currentSeqNum);
	}

	/**
	 * Maps the URI to its sequence number both in knownOntos and as a new ontologies_index row.
	 */
	void updateIndex(Ontology onto, int seqnum){
		knownOntos.put(onto.getURI(), new Integer(seqnum));
		// The new ontology's properties are in propertytypes now, so issueQuery reads them again.
		propertyTypes=null;
		String qs="";
		qs="INSERT INTO ONTOLOGIES_INDEX VALUES ('";
		qs+=escapeSql(onto.getURI())+"', ";
		qs+=Integer.toString(seqnum)+")";
		try{
			stmt.executeUpdate(qs);				
		}catch(SQLException e){
			System.out.println("error when update index");
			System.out.println("SQLState:" +  e.getSQLState());	
			System.out.println("Message :" +  e.getMessage());
			System.out.println("Vendor  :" +  e.getErrorCode());
		}
	}

	/**
	 * Adds a (URI, source number) row; the key is the number, so one URI loaded twice gets two
	 * rows.
	 */
	void updateSourceIndex(Ontology onto, int seqnum){
		String qs="";
		qs="INSERT INTO SOURCE_INDEX VALUES ('";
		qs+=escapeSql(onto.getURI())+"', ";
		qs+=Integer.toString(seqnum)+")";
		log.println(qs);
		try{
			stmt.executeUpdate(qs);				
		}catch(SQLException e){
			System.out.println("error when update source index");
			System.out.println("SQLState:" +  e.getSQLState());	
			System.out.println("Message :" +  e.getMessage());
			System.out.println("Vendor  :" +  e.getErrorCode());
		}
	}

	/**
	 * Spaces in the class name become underscores, so Graduate Student in ontology 3 gets table
	 * [Graduate_Student_3]. Its view starts as a plain copy that adjustHierarchy may widen.
	 */
	void storeClass(uk.ac.calvidor.cs.img.oil.data.Class cls, int currentSeqNum){
		String className=cls.getName().replace(' ','_');
		String qs="";
		qs="CREATE TABLE "+quoteName(className+"_"+Integer.toString(currentSeqNum))
				+" (\nID NUMBER,\nSOURCE NUMBER,\nPRIMARY KEY(ID,SOURCE)\n)";
		log.println(qs);
		try{
			stmt.executeUpdate(qs);
		}catch(SQLException e){
			log.println("error when store class");
			System.out.println("error when store class");
			System.out.println("SQLState:" +  e.getSQLState());	
			System.out.println("Message :" +  e.getMessage());
			System.out.println("Vendor  :" +  e.getErrorCode());
		}
		qs="CREATE VIEW "+quoteName(className+"_"+Integer.toString(currentSeqNum)+"_view")
				+" AS\n SELECT * FROM "+quoteName(className+"_"+Integer.toString(currentSeqNum));
		log.println(qs);
		try{
			stmt.executeUpdate(qs);	
		}catch(SQLException e){
			log.println("error when store class, create view");
			System.out.println("error when store class, create view");
			System.out.println("SQLState:" +  e.getSQLState());	
			System.out.println("Message :" +  e.getMessage());
			System.out.println("Vendor  :" +  e.getErrorCode());
		}
	}

	/**
	 * For each class with subclasses, records every (class, subclass) URI pair in the hierarchy
	 * table and redefines the class view as its own table UNION each direct subclass view. UNION
	 * also drops duplicate rows, so an individual stored in both a class and its subclass appears
	 * once per source.
	 */
	void adjustHierarchy(DList classes, int currentSeqNum){
		uk.ac.calvidor.cs.img.oil.data.Class sub;
		uk.ac.calvidor.cs.img.oil.data.Class clas;
		DList subs;
		log.println("\nadjust");
		while( !classes.isEmpty()){ 
			log.println("\nclasses is not empty");
			clas=(uk.ac.calvidor.cs.img.oil.data.Class)classes.popFront();
			log.println(clas.getName());
			subs=clas.getSubs();
			if( !subs.isEmpty()){
				log.println("\nsubs is not empty");
				String className=clas.getName().replace(' ', '_');
				String dv="", cv="";
				String qs="";
				// dv and cv use the same view name, so the old view is removed before the new one
				// is created; if dv fails, cv is not attempted, since both share one try.
				dv="DROP TABLE "+quoteName(className+"_"+Integer.toString(currentSeqNum)+"_view") ;
				StringBuffer cvb=new StringBuffer("CREATE VIEW ");
				cvb.append(quoteName(className+"_"+Integer.toString(currentSeqNum)+"_view"));
				cvb.append(" AS\n SELECT * FROM "+quoteName(className+"_"+Integer.toString(currentSeqNum)));
				while( !subs.isEmpty()){ 
					sub=(uk.ac.calvidor.cs.img.oil.data.Class)subs.popFront();
					cvb.append("\n UNION SELECT * FROM "+quoteName(sub.getName().replace(' ','_')
											+"_"+Integer.toString(currentSeqNum)+"_view"));
					qs="INSERT INTO "+Integer.toString(currentSeqNum)+"_hierarchy"+" VALUES ('"+escapeSql(clas.getURI())+"',";
					qs+="'"+escapeSql(sub.getURI()) +"')";
					log.println(qs);
					try{
						stmt.executeUpdate(qs);
					}catch(SQLException e){
						log.println("\n error when store hierarchy info");
					}
				}
				cv=cvb.toString();
				log.println(cv);
				try{
					stmt.executeUpdate(dv);
					stmt.executeUpdate(cv);
				}catch(SQLException e){
					log.println("error when adjust views for class "+clas.getName());
					System.out.println("error when adjust views for class");
					System.out.println("SQLState:" +  e.getSQLState());	
					System.out.println("Message :" +  e.getMessage());
					System.out.println("Vendor  :" +  e.getErrorCode());
				}
			}
		}
	}

	/**
	 * For each property, scans a fresh clone of the full list for properties whose
	 * super-properties contain it, so the work grows with the square of the property count. Only
	 * properties with at least one subproperty have their view dropped and rebuilt.
	 */
	void adjustPropertyHierarchy(DList properties, int currentSeqNum){
		log.println("\nadjust Properties");
		Property prop, subprop;
		// Cloned before popping, so every outer pass can scan all properties.
		DList bkProperties=(DList)properties.clone();
		while( !properties.isEmpty()){ 
			prop=(Property)properties.popFront();
			log.println(prop.getName());
			DList props=(DList)bkProperties.clone();
			boolean drop=false;
			String dv="", cv="";
			StringBuffer cvb=null;
			while( !props.isEmpty()){
				subprop=(Property)props.popFront();
				if (( subprop.getSuperProperties()).contains(prop)){
					// The drop flag builds the view header once, on the first subproperty found.
					if (!drop){
						drop=true;
						String propName=prop.getName().replace(' ', '_');
						dv=""; cv="";
						dv="DROP TABLE "+quoteName(propName+"_"+Integer.toString(currentSeqNum)+"_view") ;
						cvb=new StringBuffer("CREATE VIEW ");
						cvb.append(quoteName(propName+"_"+Integer.toString(currentSeqNum)+"_view"));
						cvb.append(" AS\n SELECT * FROM "+quoteName(propName+"_"+Integer.toString(currentSeqNum)));
					}
					cvb.append("\n UNION SELECT * FROM "
								+quoteName(subprop.getName().replace(' ','_')
								+"_"+Integer.toString(currentSeqNum)+"_view"));
				} 
			}
			if (drop){
				cv=cvb.toString();
				log.println(cv);
				try{
					stmt.executeUpdate(dv);
					stmt.executeUpdate(cv);
				}catch(SQLException e){
					log.println("error when adjust views for properties "+prop.getName());
					System.out.println("error when adjust views for properties");
					System.out.println("SQLState:" +  e.getSQLState());	
					System.out.println("Message :" +  e.getMessage());
					System.out.println("Vendor  :" +  e.getErrorCode());
				}

			}
		}
	}

	/**
	 * Datatype properties keep literal objects as VARCHAR(50), object properties keep url_index
	 * ids as NUMBER. The table name and its kind also go into propertytypes, which issueQuery
	 * reads to decide whether an object column must be joined to url_index.
	 */
	void storeProperty(Property prop, int currentSeqNum){
		String propName=prop.getName().replace(' ','_');
		String qs="", pinfo="INSERT INTO propertytypes VALUES('";
        	if ( prop.isDatatypeProperty() ) {
			qs="CREATE TABLE "+quoteName(propName+"_"+Integer.toString(currentSeqNum))
					+" (\nSUBJECT NUMBER,\nOBJECT VARCHAR (50),\nSOURCE NUMBER,\nPRIMARY KEY(SUBJECT,OBJECT,SOURCE)\n)";
			pinfo+=escapeSql(propName+"_"+Integer.toString(currentSeqNum))+"', 'datatype')";
		}
        	else {
			qs="CREATE TABLE "+quoteName(propName+"_"+Integer.toString(currentSeqNum))
					+" (\nSUBJECT NUMBER,\nOBJECT NUMBER,\nSOURCE NUMBER,\nPRIMARY KEY(SUBJECT,OBJECT,SOURCE)\n)";
			pinfo+=escapeSql(propName+"_"+Integer.toString(currentSeqNum))+"', 'object')";
		}
		log.println(qs);
		// The propertytypes row is written only if CREATE TABLE succeeds, since both share one
		// try.
		try{
			stmt.executeUpdate(qs);	
			stmt.executeUpdate(pinfo);
		}catch(SQLException e){
			log.println("error when store property");
			System.out.println("error when store property");
			System.out.println("SQLState:" +  e.getSQLState());	
			System.out.println("Message :" +  e.getMessage());
			System.out.println("Vendor  :" +  e.getErrorCode());
		}
		qs="CREATE VIEW "+quoteName(propName+"_"+Integer.toString(currentSeqNum)+"_view")
				+" AS\n SELECT * FROM "+quoteName(propName+"_"+Integer.toString(currentSeqNum));
		log.println(qs);
		try{
			stmt.executeUpdate(qs);	
		}catch(SQLException e){
			log.println("error when store property, create view");
			System.out.println("error when store property, create view");
			System.out.println("SQLState:" +  e.getSQLState());	
			System.out.println("Message :" +  e.getMessage());
			System.out.println("Vendor  :" +  e.getErrorCode());
		}
	}

	/**
	 * Gives the individual's URL an id, inserts (id, sourceNum) into the table of each class it
	 * belongs to, and adds one row per value to each of its property tables. An individual with no
	 * superclasses is skipped.
	 */
	void storeIndividual(Individual indiv) {
		DListIterator  di;
		di=indiv.getSuperClasses().begin();	
		DList properties;
		int vId=0, currentSeqNum, urlId=0;
		String qs="", value, ontourl, qus, url;
		IndividualFiller val;
		ClassName typeName=null;
		uk.ac.calvidor.cs.img.oil.data.Class cls;
		if (di.atEnd()) return;
		url=indiv.getURI();
		// Lookup order: the memory cache, then url_index, then addUrl, which assigns a new id.
		if (knownUrls.get(url)!=null)
			urlId=((Integer)knownUrls.get(url)).intValue();
		else{
			qus="SELECT id FROM url_index WHERE url='"+escapeSql(url)+"'";
			try{
				rs=stmt.executeQuery(qus);
				if (rs.next()){
					urlId=rs.getInt(1);
					knownUrls.put(url, new Integer(urlId));
				}else
					urlId=addUrl(url);

			}catch(SQLException e){
				System.out.println("error");
				System.out.println("SQLState:" +  e.getSQLState());	
				System.out.println("Message :" +  e.getMessage());
				System.out.println("Vendor  :" +  e.getErrorCode());
				errcode=e.getErrorCode();
			}
		}
		while( !di.atEnd() ) {
			typeName=(ClassName)di.get();
			cls = null;
			if ( typeName != null ) cls = typeName.getOilClass();
			if (cls!=null) {
				try{
					// The namespace URI with a trailing '#' turned into a space and trimmed is the
					// key for knownOntos. An unregistered namespace makes intValue throw, and the
					// method returns, storing nothing more for this individual.
					ontourl= cls.getNamespace().getURI().replace('#',' ').trim();
					Integer seqNum=(Integer)knownOntos.get(ontourl);         
	                                currentSeqNum = seqNum.intValue(); 
				}catch(Exception e){ 
					return;
				}
				// Ids go in as quoted literals; url id 12 from source 4 gives VALUES ('12','4').
				qs="INSERT INTO "+quoteName(cls.getName().replace(' ','_')+"_"+Integer.toString(currentSeqNum))+" VALUES ('";
				qs+=urlId+"',";
				qs+="'" +sourceNum+"')";
				log.println(qs);
				try{
					stmt.executeUpdate(qs);	
				}catch(SQLException e){
					System.out.println("error when store individual");
					System.out.println("SQLState:" +  e.getSQLState());	
					System.out.println("Message :" +  e.getMessage());
					System.out.println("Vendor  :" +  e.getErrorCode());
				}
			}
			di.advance();
		}
		properties=indiv.relatedProperties();
		Property ppt;
		while( ! properties.isEmpty() ) {
			ppt=(Property)properties.popFront();
			ontourl= ppt.getNamespace().getURI().replace('#',' ').trim();
			Integer seqNum=(Integer)knownOntos.get(ontourl);
			// A property from an unregistered ontology ends the method, and any remaining
			// properties are not stored.
			if (seqNum==null){
				return;
			}
                     	currentSeqNum = seqNum.intValue(); 
			DList values=indiv.valuesForProperty(ppt);
			IndividualFiller indv;
			while( !values.isEmpty() ) {
				val=(IndividualFiller)values.popFront();
				// Literal values are stored as their indexString.
				value=val.indexString();
				if ( val instanceof Individual) {
					// an individual value is stored as the id of its URL
					indv = ( Individual)val;
					value = ((NamedOilObject)indv).getURI();
					int vId1=0;
					if (knownUrls.get(value)!=null)
						vId1=((Integer)knownUrls.get(value)).intValue();
					else{
						qus="SELECT id FROM url_index WHERE url='"+escapeSql(value)+"'";
						try{
							rs=stmt.executeQuery(qus);
							if (rs.next()){
								vId1=rs.getInt(1);
								knownUrls.put(value, new Integer(vId1));
							}else
								vId1=addUrl(value);	
						}catch(SQLException e){
							System.out.println("error");
							System.out.println("SQLState:" +  e.getSQLState());	
							System.out.println("Message :" +  e.getMessage());
							System.out.println("Vendor  :" +  e.getErrorCode());
							errcode=e.getErrorCode();
						}
					}
					vId=vId1;
					value=String.valueOf(vId);
				}
				// The subject is the individual's url id; the object is the literal text or the
				// value's url id as a string.
				storePropertyValue(urlId, ppt, value, currentSeqNum);
			}
		}
	}

	/**
	 * Inserts (subject, object, source) into the property's table; the value is escaped because
	 * literals may hold quotes.
	 */
	void storePropertyValue(int subjectId, Property ppt, String value, int currentSeqNum){
		String qs="";
		qs="INSERT INTO "+quoteName(ppt.getName().replace(' ','_')+"_"+Integer.toString(currentSeqNum))+" VALUES (";
		qs+="'"+subjectId+"', ";
		qs+="'"+escapeSql(value)+ "', '";
		qs+=sourceNum+ "')";
		log.println(qs);
		try{
			stmt.executeUpdate(qs);	
		}catch(SQLException e){
			System.out.println("error when store property value");
			System.out.println("SQLState:" +  e.getSQLState());	
			System.out.println("Message :" +  e.getMessage());
			log.println(e.getMessage());
			System.out.println("Vendor  :" +  e.getErrorCode());
		}
	}

	/**
	 * Assigns maxUrlNum+1 to the URL, stores it in url_index and the cache, and returns it. On
	 * failure it returns -1, with maxUrlNum still advanced.
	 */
	int addUrl(String url){
		String qs="";
		qs="INSERT INTO URL_INDEX VALUES ('";
		qs+=escapeSql(url)+"', ";
		qs+=Integer.toString(++maxUrlNum)+")";
		log.println(qs);
		try{
			stmt.executeUpdate(qs);
			knownUrls.put(url, new Integer(maxUrlNum));	
			return(maxUrlNum);			
		}catch(SQLException e){
			System.out.println("error when update source index");
			System.out.println("SQLState:" +  e.getSQLState());	
			System.out.println("Message :" +  e.getMessage());
			System.out.println("Vendor  :" +  e.getErrorCode());
			return(-1);
		}
	}
	
	/**
	 * Creates the index tables, the url column index and propertytypes; each statement has its own
	 * try, so one that fails does not stop the rest.
	 */
	public void createKb(){
		try{
			stmt.executeUpdate("CREATE TABLE Ontologies_index (url VARCHAR (100),"
				+"SEQNUM NUMBER,PRIMARY KEY (SEQNUM))");
		}catch(SQLException e){
			System.out.println("error when creat table 'Ontologies_index'");
			System.out.println("SQLState:" +  e.getSQLState());	
			System.out.println("Message :" +  e.getMessage());
			System.out.println("Vendor  :" +  e.getErrorCode());
		}
		try{
			stmt.executeUpdate("CREATE TABLE source_index (url VARCHAR (100),"
				+"SEQNUM NUMBER,PRIMARY KEY (SEQNUM))");
		}catch(SQLException e){
			System.out.println("error when creat table 'source_index'");
			System.out.println("SQLState:" +  e.getSQLState());	
			System.out.println("Message :" +  e.getMessage());
			System.out.println("Vendor  :" +  e.getErrorCode());
		}
		try{
			stmt.executeUpdate("CREATE TABLE url_index (url VARCHAR (100),"
				+"ID NUMBER,PRIMARY KEY (ID))");
		}catch(SQLException e){
			System.out.println("error when creat table 'url_index'");
			System.out.println("SQLState:" +  e.getSQLState());	
			System.out.println("Message :" +  e.getMessage());
			System.out.println("Vendor  :" +  e.getErrorCode());
		}
		try{
			stmt.executeUpdate("CREATE index urlIndex ON url_index (url)");
		}catch(SQLException e){
			System.out.println("error when index url");
			System.out.println("SQLState:" +  e.getSQLState());	
			System.out.println("Message :" +  e.getMessage());
			System.out.println("Vendor  :" +  e.getErrorCode());
		}
		
		try{
			stmt.executeUpdate("CREATE TABLE propertytypes ([pname] VARCHAR (100),"
				+"type VARCHAR (20) );");
		}catch(SQLException e){
			System.out.println("error when create propertytype table");
			System.out.println("SQLState:" +  e.getSQLState());	
			System.out.println("Message :" +  e.getMessage());
			System.out.println("Vendor  :" +  e.getErrorCode());
		}		
	}				

	/**
	 * Translates a conjunction of atoms into one SELECT over the view tables and url_index,
	 * joining atoms that share variables. Returns the rows labelled with the variable names in
	 * select order. Predicates map to tables of the default ontology through getTableName, so
	 * setDefaultOntology must be called first.
	 */
	public edu.ralnono.cse.swat.FactDb.Search.ResultSet issueQuery(Query query){
		// Property types are loaded once and kept for later queries, until an ontology is stored.
		if (propertyTypes==null) getPropertyTypes();
		Sentence s=query;
		Vector atoms =	s.getAtoms();
		int i,l=atoms.size();
		String lastarg1="";
		String lastarg2="";
		String lastpre="";
		String predicate;
		String[] arguments;
		String catfor="", catname="";
		StringBuffer colName=new StringBuffer("SELECT ");
		StringBuffer tableName=new StringBuffer("FROM ");
		StringBuffer condition=new StringBuffer("WHERE ");
		int hasname = 0;
		int colnum=0;
		int atomType=0;
		Atom atom;
		Vector vcol=new Vector();
		vcol.clear();
		Vector tables=new Vector();
		tables.clear();
		boolean same_colname=false;
		
		Hashtable classes=new Hashtable();
		Hashtable properties=new Hashtable();
		String fullname="", tname="", type="";
		int dot=0;

		for (i=0;i<l;i++){
			atomType=0;
			atom=(Atom)atoms.get(i);
			System.out.println(atom.toString());
			predicate=atom.getPredicate();
			arguments=atom.getArguments();
			// "@every" atoms bind arguments[1] to instances of class arguments[0]; "@string" atoms match the
			// column bound to arguments[0] with the LIKE pattern arguments[1]; any other predicate is a
			// property with subject arguments[0] and object arguments[1].
			if (predicate.startsWith("@every")) atomType=1;
			if (predicate.startsWith("@string")) atomType=2;
			// classes maps a variable bound by @every to its view's ID column, and properties maps
			// a variable to the column that holds it, so later atoms join on earlier columns.
			// Order matters: a class variable must be bound before a property atom uses it.
			switch(atomType){
				case 0://predicate name	
					// Example: predicate Has Name with default sequence 3 becomes has_name_3, read
					// from view [has_name_3_view].
					predicate=getTableName(predicate).toLowerCase();
					// tables puts each predicate's view into FROM once, so two atoms with one
					// predicate share the same view reference.
					if (!tables.contains(predicate)){
						tableName.append(quoteName(predicate+"_view")+", ");
						tables.add(predicate);
					}
			
					if (arguments[1].startsWith("?")){
						// The subject's URL is selected through alias ui<i>, and the class view's
						// ID is equated with the object column.
						if (classes.get(arguments[1])!=null){//if arguments[1] is a class name
							String col_name=quoteName(predicate+"_view")+".subject";
							tableName.append("url_index AS ui"+i+", ");
							colName.append("ui"+i+".url, ");
							condition.append(col_name+" = ");
							condition.append("ui"+i+".id AND ");
							vcol.addElement(arguments[0]);
							condition.append(classes.get(arguments[1])+"=");
							condition.append(quoteName(predicate+"_view")+".object");
							condition.append(" AND ");
							if (arguments[0].startsWith("?")){
								properties.put(arguments[0],col_name);
							}
						}
						else{ //if arguments[1] isn't a class name
							String col_name=quoteName(predicate+"_view")+".object";
							// Datatype objects are selected as they are; object-property objects
							// are shown as URLs through url_index.
							type=(String)propertyTypes.get(predicate);
							if (type.equalsIgnoreCase("datatype"))
								colName.append(col_name+", ");
							else{
								tableName.append("url_index AS ui"+i+", ");
								colName.append("ui"+i+".url, ");
								condition.append(col_name+" = ");
								condition.append("ui"+i+".id");
								condition.append(" AND ");
							}
							properties.put(arguments[1],col_name);
							vcol.addElement(arguments[1]);
						}
					}
					if (properties.get(arguments[0])!=null
						&&classes.get(arguments[0])==null){ 
						//if arguments[0] is a property name
						condition.append(properties.get(arguments[0])+"=");
						condition.append(quoteName(predicate+"_view")+".subject ");
						condition.append(" AND ");

					}
					if (classes.get(arguments[0])!=null){
						//if arguments[0] is a class name 
						condition.append(classes.get(arguments[0])+"=");
						condition.append(quoteName(predicate+"_view")+".subject");
						condition.append(" AND ");
					}
					// A constant subject, with no leading '?', is matched by joining url_index on
					// its URL under alias uis<i>; a constant object likewise uses uio<i>.
					if (!arguments[0].startsWith("?")){
						tableName.append("url_index AS uis"+i+", ");
						condition.append("uis"+i+".url='"+escapeSql(arguments[0])+"' AND ");
						condition.append(quoteName(predicate+"_view")+".subject=uis"+i+".id");
						condition.append(" AND ");
					}
					if (!arguments[1].startsWith("?")){         
						tableName.append("url_index AS uio"+i+", ");
						condition.append("uio"+i+".url='"+escapeSql(arguments[1])+"' AND ");
						condition.append(quoteName(predicate+"_view")+".object=uio"+i+".id");
						condition.append(" AND ");
					} 
					break;
				case 1: 
					// The class view supplies the instances, and their URLs become the result
					// column for arguments[1].
					predicate=getTableName(arguments[0]);
					tableName.append(quoteName(predicate+"_view")+", ");
					tableName.append("url_index AS ui"+i+", ");
					colName.append("ui"+i+".url, ");
					condition.append(quoteName(predicate+"_view")+".id = ui"+i+".id AND ");
							
					vcol.addElement(arguments[1]);
					classes.put(arguments[1],quoteName(predicate+"_view")+".ID");
					break;
				case 2: 
					if (properties.get(arguments[0])!=null){
						fullname=(String)properties.get(arguments[0]);
						dot=fullname.indexOf('.'); 
						// Strips the brackets and _view from a stored column name: for
						// [has_name_3_view].object the dot is at 16, so substring(1,10) gives
						// has_name_3, the key used in propertyTypes.
						tname=fullname.substring(1,dot-6);
						String nname=fullname.substring(dot);
						tname=tname.toLowerCase();
						try{
							type=(String)propertyTypes.get(tname);
						}catch(Exception e){
							System.err.println(e.getMessage());
						}
						if (type.equalsIgnoreCase("object")){
							tableName.append("url_index AS ui"+i+", ");
							condition.append("ui"+i+".url");
							condition.append(" LIKE '"+escapeSql(arguments[1])+"' AND ");
							condition.append(properties.get(arguments[0]));
							condition.append("=");
							condition.append("ui"+i+".id AND ");
						}else{
							condition.append(properties.get(arguments[0]));
							condition.append(" LIKE '"+escapeSql(arguments[1])+"' AND ");
						}
					}
					break;
			}
		}
		// Each clause was built with a trailing separator, so two characters are cut from SELECT
		// and FROM and four, "AND ", from WHERE. With no conditions, "WHERE " shrinks to "WH" plus
		// a newline, three characters, so the length>6 test leaves the WHERE clause out.
		l=colName.length();
		colName.delete(l-2,l);
		colName.append("\n");
		l=tableName.length();
		tableName.delete(l-2,l);
		tableName.append("\n");
		l=condition.length();
		condition.delete(l-4,l);
		condition.append("\n");		
		String colNames=colName.toString();
		String tableNames=tableName.toString();
		String conditions=condition.toString();
		if (conditions.length()>6)
			System.out.println(colNames+tableNames+conditions);
		else
			System.out.println(colNames+tableNames);

		// vcol holds variable names in the order their columns were added to SELECT, so
		// varnames[i] labels result column i+1.
		colnum=vcol.size();		
		String[] varnames=new String[vcol.size()];
		for (i=0;i<colnum;i++){
			varnames[i]=(String)vcol.elementAt(i);
		}
		edu.ralnono.cse.swat.FactDb.Search.ResultSet rset=new edu.ralnono.cse.swat.FactDb.Search.ResultSet(varnames);
		try{
			long t0=System.currentTimeMillis();
			
			if (conditions.length()>6)
				rs=stmt.executeQuery(colNames+tableNames+conditions);
			else
				rs=stmt.executeQuery(colNames+tableNames);
				
			long t1=System.currentTimeMillis();
			long t=t1-t0;
			System.out.print("\n\ntime in SQL query: "+t+"ms.");
			// If the query fails, rset is returned without an SQL result attached.
			rset.setSqlResult(rs);
		}catch(SQLException e){
			System.out.println("error when do query");
			System.out.println(e.getMessage());
		}

		return rset;
	}	
	
	/**
	 * Needs knownOntos loaded; an unknown URI leaves DefaultOntoSeqNum null.
	 */
	public void setDefaultOntology(String s){
		DefaultOntology=s;
		DefaultOntoSeqNum=((Integer) knownOntos.get(s));
	}	
		
						
	protected String getTableName(String name){
		name=name.replace(' ', '_');
		// No lower-casing here: Has Name with sequence 3 gives Has_Name_3.
		return name+"_"+this.DefaultOntoSeqNum.toString();
	}
	
	/**
	 * Replaces each class's superclasses with those recorded for it in the ontology's hierarchy
	 * table, looking each stored URI up in onto through getClassNamed. A failed lookup is logged
	 * and that class keeps an empty super list.
	 */
	public void setHierarchy(String ontURL, Ontology onto){
		int seqNum=((Integer)knownOntos.get(ontURL)).intValue();
		DList classes=onto.getClasses();
		while (! classes.isEmpty()){
			uk.ac.calvidor.cs.img.oil.data.Class cls=(uk.ac.calvidor.cs.img.oil.data.Class)classes.popFront();
			cls.emptySupers();
			String qs="SELECT super FROM "+String.valueOf(seqNum)+"_hierarchy"
				+"\n WHERE sub ='"+escapeSql(cls.getURI())+"'";
			rs=null;
			try{
				rs=stmt.executeQuery(qs);
				while (rs.next()){
					String superName=rs.getString(1);
					uk.ac.calvidor.cs.img.oil.data.Class superClass=onto.getClassNamed(superName, false);
					cls.addSuper(superClass);
				}
				rs.close();
			}catch (Exception e){
				log.println("error when set hierarchy");
			}
		}
	}
}
