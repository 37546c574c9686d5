/*
 * Stores each ontology as per-ontology SQL tables and answers conjunctive queries by translating
 * them into one SELECT statement. storeNewOntology takes a fresh sequence number from the
 * inherited maxSeqNum counter. It drains the ontology's class and property lists into storeClass
 * and storeProperty, then calls updateIndex. issueQuery walks the query atoms in order, building
 * the SELECT, FROM and WHERE clauses side by side. Two hashtables map each variable to a column
 * bound by an earlier atom, so atom order decides which joins get made. Uses the inherited stmt,
 * log, rs and propertyTypes.
 */
package edu.ralnono.cse.swat.FactDb;

import ShoeKb.Atom;
import ShoeKb.Query;

import com.objectspace.jgl.DList;

import edu.ralnono.cse.swat.FactDb.Search.ResultSet;

import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

import uk.ac.calvidor.cs.img.oil.data.Ontology;
import uk.ac.calvidor.cs.img.oil.data.Property;

/**
 * Knowledge base that stores each class and each property of an ontology in a
 * table of its own, named after the class or property and suffixed with the
 * ontology's sequence number.
 */
public class PlainKb extends AccessKb {
	public PlainKb(String server) {
		super(server);
	}

	/** Doubles single quotes so a value can sit inside an SQL string literal. */
	private static String quoteLiteral(String value) {
		// For example, it's becomes it''s, which SQL reads back as a single quote inside the
		// literal.
		return value == null ? null : value.replace("'", "''");
	}

	/** Tells whether a name consists only of letters, digits and underscores. */
	private static boolean isIdentifier(String name) {
		// Null and empty names fail, and so does any punctuation; Character.isLetterOrDigit also
		// accepts non-ASCII letters.
		if (name == null || name.length() == 0)
			return false;
		for (int i = 0; i < name.length(); i++) {
			char ch = name.charAt(i);
			if (!Character.isLetterOrDigit(ch) && ch != '_')
				return false;
		}
		return true;
	}

	void storeClass(uk.ac.calvidor.cs.img.oil.data.Class c, int num) {
		// Spaces become underscores before the check, so "Red Wine" passes as Red_Wine while a
		// hyphenated name is rejected and no table is made.
		String cname = c.getName().replace(' ', '_');
		if (!isIdentifier(cname)) {
			log.println("error when store class");
			System.out.println("error when store class");
			System.out.println("Message :invalid class name " + cname);
			return;
		}
		// Ontology number 3 and class Wine give table Wine_3. The key (ID, SOURCE) lets the same
		// instance id appear once per source.
		String classSQL = "CREATE TABLE " + cname + "_" + num
				+ " (\nID NUMBER,\nSOURCE NUMBER,\nPRIMARY KEY(ID,SOURCE)\n)";

		log.println(classSQL);
		// A failed CREATE is only printed, so storeNewOntology goes on with the remaining classes.
		try {
			stmt.executeUpdate(classSQL); // store the class table
		} catch (SQLException se) {
			log.println("error when store class");
			System.out.println("error when store class");
			System.out.println("SQLState:" + se.getSQLState());
			System.out.println("Message :" + se.getMessage());
			System.out.println("Vendor  :" + se.getErrorCode());
		}

	}

	void storeProperty(Property p, int num) {
		String pname = p.getName().replace(' ', '_');
		if (!isIdentifier(pname)) {
			log.println("error when store property");
			System.out.println("error when store property");
			System.out.println("Message :invalid property name " + pname);
			return;
		}
		String propSQL = "";
		// The row records the table name and its kind; issueQuery reads these through
		// propertyTypes to decide whether OBJECT holds a literal or a url_index id.
		String pinfo = "INSERT INTO propertytypes VALUES(\'";
		// Datatype properties keep OBJECT as a VARCHAR(50) literal, while object properties keep a
		// NUMBER id that is joined to url_index.
		if (p.isDatatypeProperty()) {
			propSQL = "CREATE TABLE "
					+ pname
					+ "_"
					+ num
					+ " (\nSUBJECT NUMBER,\nOBJECT VARCHAR (50),\nSOURCE NUMBER,\nPRIMARY KEY(SUBJECT,OBJECT,SOURCE)\n)";
			pinfo = pinfo + pname + "_" + num + "', 'datatype')";
		} else {
			propSQL = "CREATE TABLE "
					+ pname
					+ "_"
					+ num
					+ " (\nSUBJECT NUMBER,\nOBJECT NUMBER,\nSOURCE NUMBER,\nPRIMARY KEY(SUBJECT,OBJECT,SOURCE)\n)";
			pinfo = pinfo + pname + "_" + num + "', 'object')";
		}
		log.println(propSQL);
		try {
			// The CREATE runs first; if it throws, control jumps to the catch and the
			// propertytypes row is never inserted.
			stmt.executeUpdate(propSQL);
			stmt.executeUpdate(pinfo);
		} catch (SQLException se) {
			log.println("error when store property");
			System.out.println("error when store property");
			System.out.println("SQLState:" + se.getSQLState());
			System.out.println("Message :" + se.getMessage());
			System.out.println("Vendor  :" + se.getErrorCode());

		}

	}

	public void storeNewOntology(Ontology onto) {
		// The counter is advanced before use, so each call gets a number one higher than the
		// previous call.
		int onum = ++(maxSeqNum);

		DList dl = onto.getClasses();
		uk.ac.calvidor.cs.img.oil.data.Class c;
		// popFront consumes the list as it goes; the loop ends once every class has been handed to
		// storeClass.
		while (!dl.isEmpty()) {
			c = (uk.ac.calvidor.cs.img.oil.data.Class) dl.popFront();
			storeClass(c, onum);
		}
		DList pl = onto.getProperties();
		Property p;
		while (!pl.isEmpty()) {
			p = (Property) pl.popFront();
			storeProperty(p, onum);
		}
		// The index is updated only after every class and property table has been attempted.
		updateIndex(onto, onum);
	}

	public ResultSet issueQuery(Query q) {
		int atomType = 0;
		// The property kinds are loaded lazily on the first query; the string and property
		// branches below look up table kinds in this map.
		if (propertyTypes == null)
			getPropertyTypes();
		Vector vatoms = q.getAtoms();
		int atom_count = vatoms.size();
		Atom myatom;
		String predi;
		String[] arguments;

		String lastarg1 = "";
		String lastarg2 = "";
		String lastpre = "";
		String catfor = "";
		String catname = "";

		StringBuffer colName = new StringBuffer("SELECT ");
		StringBuffer tableName = new StringBuffer("FROM ");
		StringBuffer condition = new StringBuffer("WHERE ");
		int hasname = 0;
		int colnum = 0;

		Vector vcol = new Vector();
		vcol.clear();
		Vector tables = new Vector();
		tables.clear();
		boolean same_colname = false;

		Hashtable class_table = new Hashtable();
		Hashtable hprops = new Hashtable();

		for (int i = 0; i < atom_count; i++) // loop: vatom
		{
			atomType = 0;
			myatom = (Atom) vatoms.get(i);
			System.out.println(myatom.toString());
			predi = myatom.getPredicate();
			arguments = myatom.getArguments();
			// Predicates starting "@every" are class-membership atoms (class, variable), and those
			// starting "@string" put a LIKE pattern on a variable. Anything else is taken as a
			// property name with subject and object arguments.
			if (predi.startsWith("@every"))
				atomType = 1;
			if (predi.startsWith("@string"))
				atomType = 2;

			switch (atomType) {
			case 1: // class query
				// With i=0 and table T, FROM gains "T, url_index AS ui0", SELECT gains ui0.url and
				// WHERE gains T.id = ui0.id. The variable maps to T.ID for later property atoms.
				String type_table = getTableName(arguments[0]);
				tableName.append(type_table).append(", ");
				tableName.append("url_index AS ui").append(i).append(", ");
				colName.append("ui").append(i).append(".url, ");
				condition.append(type_table).append(".id = ui").append(i)
						.append(".id AND ");
				vcol.add(arguments[1]);
				class_table.put(arguments[1], type_table + ".ID"); // record the
																	// variable
																	// instance
																	// type
																	// (which
																	// table to
																	// get the
																	// value)

				break;
			case 2: // string query
				// A string atom takes effect only when an earlier property atom has recorded its
				// variable in hprops; otherwise it adds nothing to the SQL.
				if (hprops.get(arguments[0]) != null) {
					String column = (String) hprops.get(arguments[0]);
					int ix = column.indexOf('.');
					// The property's column reference was stored as "<table>.subject" or
					// "<table>.object"; the table name before the dot is the key looked up in
					// propertyTypes.
					String tn = column.substring(0, ix).toLowerCase();
					String cn = column.substring(ix);

					String ttype = "";
					try {
						ttype = (String) propertyTypes.get(tn);

					} catch (Exception er) {
						System.err.println(er.getMessage());
					}
					// Object-valued columns hold ids, so the pattern is matched against the URL in
					// a joined url_index alias. Datatype columns are matched directly.
					if (ttype.equalsIgnoreCase("object")) {
						tableName.append("url_index AS ui").append(i)
								.append(", ");
						condition.append("ui").append(i).append(".url")
								.append(" LIKE '").append(quoteLiteral(arguments[1]))
								.append("' AND ");
						condition.append(hprops.get(arguments[0]));
						condition.append("=").append("ui").append(i)
								.append(".id AND ");
					} else {
						condition.append(hprops.get(arguments[0]));
						condition.append(" LIKE '").append(quoteLiteral(arguments[1]))
								.append("' AND ");
					}
				}
				break;
			default: // property query
				// A property table is added to FROM only once, so several atoms on the same
				// property share one table rather than getting separate aliases.
				String table_name = getTableName(predi).toLowerCase();
				if (!tables.contains(table_name)) {
					tableName.append(table_name).append(", ");
					tables.add(table_name);
				}
				// If object is unbound, need to retrieve the value
				if (arguments[1].startsWith("?")) {
					// Here the object is an instance from a class atom, so the subject is the
					// unknown. Its URL is selected through ui<i>, and the class table's ID must
					// equal this table's object.
					if (class_table.get(arguments[1]) != null) {
						String select_column_name = table_name + ".subject";
						tableName.append("url_index AS ui").append(i)
								.append(", ");
						colName.append("ui").append(i).append(".url, ");
						condition.append(select_column_name).append(" = ");
						condition.append("ui").append(i).append(".id AND ");
						vcol.add(arguments[0]);
						condition.append(class_table.get(arguments[1]))
								.append("=");
						condition.append(table_name).append(".object AND ");
						if (arguments[0].startsWith("?")) {
							hprops.put(arguments[0], select_column_name);
						}
					} else {
						// For a new object variable, a datatype value is selected as-is, while an
						// object id is turned into a URL through ui<i>. hprops keeps the column so
						// later atoms can join on it.
						String select_column_name = table_name + ".object";
						String ttype = (String) propertyTypes.get(table_name);
						if (ttype.equalsIgnoreCase("datatype")) {
							colName.append(select_column_name).append(", ");
						} else {
							tableName.append("url_index AS ui").append(i)
									.append(", ");
							colName.append("ui").append(i).append(".url, ");
							condition.append(select_column_name)
									.append(" = ").append("ui").append(i)
									.append(".id AND ");
						}
						hprops.put(arguments[1], select_column_name);
						vcol.add(arguments[1]); // put the arg into variable
												// collect
					}
				}
				// If subject is already set, use it
				if (hprops.get(arguments[0]) != null
						&& class_table.get(arguments[0]) == null) {
					condition.append(hprops.get(arguments[0])).append("=");
					condition.append(table_name).append(".subject ")
							.append(" AND ");
				}

				// if subject is a class instance, use its id
				if (class_table.get(arguments[0]) != null) {
					condition.append(class_table.get(arguments[0])).append("=");
					condition.append(table_name).append(".subject AND ");
				}
				// A constant subject is resolved to its id through its own url_index alias uis<i>,
				// matched by exact URL.
				if (!arguments[0].startsWith("?")) { // query the table with a
													// known subject
					tableName.append("url_index AS uis").append(i).append(", ");
					condition.append("uis").append(i).append(".url='")
							.append(quoteLiteral(arguments[0])).append("' AND ");
					condition.append(table_name).append(".subject=")
							.append("uis").append(i).append(".id AND ");
				}
				// A constant object is resolved the same way through alias uio<i>.
				if (!arguments[1].startsWith("?")) {
					tableName.append("url_index AS uio").append(i).append(", ");
					condition.append("uio").append(i).append(".url='")
							.append(quoteLiteral(arguments[1])).append("' AND ");
					condition.append(table_name).append(".object=")
							.append("uio").append(i).append(".id AND ");
				}

			}// switch
		}// loop: vatoms
		int len = colName.length();
		// Removes the trailing ", " left by the last column and table appended.
		colName.delete(len - 2, len);
		colName.append("\n");

		len = tableName.length();
		tableName.delete(len - 2, len);
		tableName.append("\n");

		// delete the trailing "AND "

		len = condition.length();
		// Removes the trailing "AND " (4 characters).
		condition.delete(len - 4, len);
		condition.append("\n");

		String colNames = colName.toString();
		String tableNames = tableName.toString();
		String conditions = condition.toString();
		// "WHERE " is 6 characters; with no conditions, trimming leaves "WH" plus a newline (3
		// characters), so a length over 6 means at least one condition exists.
		if (conditions.length() > 6)
			System.out.println(colNames + tableNames + conditions);
		else
			System.out.println(colNames + tableNames);

		// create a ResultSet object for the query.
		colnum = vcol.size();
		// Each SELECT column append above is paired with one vcol.add, so varnames[i] names the
		// i-th result column.
		String[] varnames = new String[vcol.size()];
		for (int i = 0; i < colnum; i++) {
			varnames[i] = (String) vcol.elementAt(i);
		}
		ResultSet rset = new ResultSet(varnames);
		try {
			long startTime = System.currentTimeMillis();
			if (conditions.length() > 6)
				rs = stmt.executeQuery(colNames + tableNames + conditions);
			else
				rs = stmt.executeQuery(colNames + tableNames);
			long endTime = System.currentTimeMillis();
			long elapsedTime = endTime - startTime;
			System.out.print("\n\ntime in SQL query: " + elapsedTime + "ms.");
			// If the query throws, rset is returned without an SQL result attached.
			rset.setSqlResult(rs);
		} catch (SQLException se) {
			System.out.println("error when do query");
			System.out.println(se.getMessage());
		}
		return rset;
	}
}
