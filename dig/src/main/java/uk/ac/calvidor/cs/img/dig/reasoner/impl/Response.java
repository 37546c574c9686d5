/*
 * Turns a reasoner's s-expression reply to a DIG query into the DIG XML answer for that query, and
 * builds DIG error elements. convert reads the query element's tag name to pick one of three reply
 * shapes: true/false, concept set or individual set. It then parses the raw reply with the static
 * Parser and maps reasoner names back to DIG names through the shared Names table. Each parse
 * helper resets the static Parser on a fresh reader, so parser state is shared by all instances
 * and every parse starts over from the given text.
 */
package uk.ac.calvidor.cs.img.dig.reasoner.impl;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

import uk.ac.calvidor.cs.img.dig.reasoner.impl.sexpr.Parser;

/**
 * A class for handling the responses and converting them into a DIG format.
 */
public class Response {

    static Logger logger = Logger.getLogger(Response.class);

    private Names names;

    public Response(Names names) {
	this.names = names;
    }

    /**
     * Returns the XML for one answer, each element on a new indented line, tagged with the query's
     * id attribute. A tag name that fits none of the three checks gives an empty string, and parse
     * failures come out as ConversionException.
     */
    public String convert(Element query, String response) throws ConversionException {
    	Vector v;
    	Vector iv;
    	Vector iv2;
    	Enumeration ns;
    	Enumeration ins;
    	String nm;

    	String id = query.getAttribute("id");
    	StringWriter result = new StringWriter();

    	if (booleanQuery(query)) {

    		if (parseToBool(response)) {
    			result.write("\n  <true id=\"");
    			result.write(id);
    			result.write("\"/>");
    		}
    		else {
    			result.write("\n  <false id=\"");
    			result.write(id);
    			result.write("\"/>");
    		}
    	}
    	else if (conceptSetQuery(query)) {
    		// Need to lookup concept names and write out as DIG xml catoms
    		result.write("\n  <conceptSet id=\"");
    		result.write(id);
    		result.write("\">");

    		// The reply parses to a vector whose elements are vectors of name strings, and each
    		// inner vector becomes one synonyms group.
    		v = parseToVector(response);

    		// iterate over main vector of vectors
    		ns = v.elements();
    		while (ns.hasMoreElements()) {
    			iv = (Vector)ns.nextElement();

    			iv2 = new Vector();
    			ins = iv.elements();
    			while (ins.hasMoreElements()) {
    				nm = (String)ins.nextElement();

    				// check for FaCT internal names
    				if (nm.equals(":TOP")) {
    					iv2.add(" <top/>");
    					continue;
    				}

    				if (nm.equals(":BOTTOM")) {
    					iv2.add(" <bottom/>");
    					continue;
    				}

    				// individuals are not reported as concepts
    				if (nm.startsWith(Names.individualPrefix))
    					continue;

    				iv2.add(" <catom name=\"" + names.fromFaCT(nm) + "\"/>");
    			}

    			// check that something was added
    			if (iv2.size() > 0) {
    				result.write("\n   <synonyms>");
    				ins = iv2.elements();
    				while (ins.hasMoreElements()) {
    					nm = (String)ins.nextElement();
    					result.write(nm);
    				}
    				result.write(" </synonyms>");
    			}
    		}
    		result.write("\n  </conceptSet>");
    	}
    	else if (individualSetQuery(query)) {
    		result.write("\n  <individualSet id=\"");
    		result.write(id);
    		result.write("\">");
    		// Unlike concept sets, groups are flattened here: every prefixed name becomes its own
    		// individual element, and unprefixed names are dropped.
    		v = parseToVector(response);

    		// iterate over main vector of vectors
    		ns = v.elements();
    		while (ns.hasMoreElements()) {
    			iv = (Vector)ns.nextElement();

    			ins = iv.elements();
    			while (ins.hasMoreElements()) {
    				nm = (String)ins.nextElement();

    				if (nm.startsWith(Names.individualPrefix)) {
    					result.write("\n    <individual name=\"");
    					result.write(names.fromFaCT(nm));
    					result.write("\"/>");
    				}
    			}
    		}
    		result.write("\n  </individualSet>");
    	}
    	return result.toString();
    }

    /**
     * Builds a self-closing error element in which only the message goes through escape; the code
     * is written as its decimal text.
     */
    public String error(Element query, String message, int code) {
        String id = query.getAttribute("id");

        StringWriter result = new StringWriter();

	result.write("\n  <error id=\"" + id + "\"");

	result.write(" code=\"" + code + "\"");

	result.write(" message=\"" + escape(message) + "\"");
	result.write("/>");

        return result.toString();
    }

    // the text as it may stand in a double-quoted attribute or in element content
    public static String escape(String s) {
	return s.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll("\"", "&quot;");
    }

    /**
     * Any Throwable from the parser, errors included, is rethrown as ConversionException carrying
     * only its message.
     */
    protected Vector parseToVector(String res) throws ConversionException {
    	try {
    		Parser.ReInit(new StringReader(res));
    		return Parser.cnames();
    	}
    	catch(Throwable t) {
    		throw new ConversionException(t.getMessage());
    	}
    }

    protected Vector parseSynonymsFromTaxonomyNode(String res) throws ConversionException {
    	logger.debug("Syns: " + res);
    	try {
    		Parser.ReInit(new StringReader(res));
    		// taxonomyNode yields an array of vectors; this helper returns element 2, and the two
    		// helpers below return elements 0 and 1.
    		Vector[] vs = Parser.taxonomyNode();
    		return vs[2];
    	}
    	catch(Throwable t) {
    		throw new ConversionException(t.getMessage());
    	}
    }

    protected Vector parseSupersFromTaxonomyNode(String res) throws ConversionException {
    	logger.debug("Pars: " + res);
    	try {
    		Parser.ReInit(new StringReader(res));
    		Vector[] vs = Parser.taxonomyNode();
    		return vs[0];
    	}
    	catch(Throwable t) {
    		throw new ConversionException(t.getMessage());
    	}
    }

    protected Vector parseSubsFromTaxonomyNode(String res) throws ConversionException {
    	logger.debug("Kids: " + res);
    	try {
    		Parser.ReInit(new StringReader(res));
    		Vector[] vs = Parser.taxonomyNode();
    		return vs[1];
    	}
    	catch(Throwable t) {
    		throw new ConversionException(t.getMessage());
    	}
    }

    protected boolean parseToBool(String res) throws ConversionException {
    	try {
    		Parser.ReInit(new StringReader(res));
    		return Parser.bool();
    	}
    	catch(Throwable t) {
    		throw new ConversionException(t.getMessage());
    	}
    }

    /**
     * convert tries these three checks in this order, and a tag in none of them gets no output.
     */
    protected boolean booleanQuery(Element e) {
    String name = e.getTagName();

    return
	name.equals("satisfiable") ||
	name.equals("subsumes") ||
	name.equals("disjoint");
    }

    protected boolean conceptSetQuery(Element e) {
    	String name = e.getTagName();

    	return
    	name.equals("parents") ||
    	name.equals("children") ||
    	name.equals("ancestors") ||
    	name.equals("descendants") ||
    	name.equals("allConceptNames") ||
    	name.equals("equivalents") ||
    	name.equals("types");
    }

    protected boolean individualSetQuery(Element e) {
    	String name = e.getTagName();

    	return
    	name.equals("allIndividuals") ||
    	name.equals("instances");
    }
}
