/*
 * Parses a reply string into a DOM document and provides helpers that read it. The constructor
 * indexes the element children of a "responses" root by their id attribute. An "identifier" root
 * is instead read by extractIdentifier and the three language methods, which list the tags under
 * its supports element. Synonym sets become Concept objects for named, top and bottom concepts,
 * and each can write itself back as an XML element. If parsing fails, doc and map stay null and
 * the methods return a fixed string, empty results or null.
 */
package uk.ac.calvidor.cs.img.dig.helper;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class Response {

	/**
	 * Null when the XML could not be parsed.
	 */
	Document doc;
	/**
	 * From id to response Element. It stays null if parsing failed and is empty if the root is not
	 * "responses".
	 */
	Map map;

	/**
	 * The concept classes are inner classes, so creating one needs a Response instance. equals
	 * takes a Concept, so it overloads Object.equals rather than overriding it. Lookups such as
	 * List.contains therefore compare concepts by identity.
	 */
	public abstract class Concept {
		public abstract boolean equals(Concept other);
		public boolean isTop() { return(false); }
		public boolean isBottom() { return(false); }
		public abstract String getXML();
	}

	public class ConceptName extends Concept {

		protected String n;

		ConceptName(String n) {
			this.n = n;
		}

		public String toString() { return(n); }
		public boolean equals(Concept c) {
			// Two concept names are equal when their name strings are equal.
			return(c instanceof ConceptName && n.equals(((ConceptName)c).n));
		}

		public String getXML() { return("<catom name=\"" + n + "\"/>"); }

	}

	public class TopName extends Concept {

		public TopName() { }

		public String toString() { return("TOP"); }
		public boolean equals(Concept c) {
			return(c instanceof TopName);
		}

		public boolean isTop() { return(true); }

		public String getXML() { return("<top/>"); }

	}

	public class BottomName extends Concept {

		public BottomName() { }

		public String toString() { return("BOTTOM"); }
		public boolean equals(Concept c) {
			return(c instanceof BottomName);
		}

		public boolean isBottom() { return(true); }

		public String getXML() { return("<bottom/>"); }

	}

	public Response(String xml) {
		doc = parse(xml);
		if (doc != null) {
			map = new HashMap();
			Element responses = doc.getDocumentElement();

			// Any other root, such as "identifier", leaves the map empty.
			if (responses.getTagName().equals("responses")) {
				NodeList nl = responses.getChildNodes();
				for (int i=0; i<nl.getLength(); i++) {
					Node nod = nl.item(i);
					// Text, comments and other non-element children between elements are skipped.
					if (nod.getNodeType() == Node.ELEMENT_NODE) {
						Element enod = (Element)nod;
						// If two elements share an id, the later one replaces the earlier.
						map.put(enod.getAttribute("id"), enod);
					}
				}
			}
		}
	}

	/**
	 * Validation is off, and external entities are neither loaded nor expanded. Any failure,
	 * including malformed XML, prints a stack trace and yields null.
	 */
	private static Document parse(String in) {
		try {
			DocumentBuilderFactory dbf =
				DocumentBuilderFactory.newInstance();
			dbf.setValidating(false);
			// Do not resolve external entities or DTDs
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setExpandEntityReferences(false);
			DocumentBuilder builder = dbf.newDocumentBuilder();

			InputSource input = new InputSource(new StringReader(in));
			return(builder.parse(input));
		} catch (Throwable t) {
			t.printStackTrace();
			return(null);
		}
	}

	public String extractIdentifier() {
		if (doc != null) {
			Element id = doc.getDocumentElement();
			if (!id.getTagName().equals("identifier")) {
				return("Unknown Reasoner!");
			}
			else {
				// For example, name and version attributes "R" and "1.0" give "R 1.0".
				return(id.getAttribute("name") + " " + id.getAttribute("version"));
			}
		}
		else {
			return("Unknown Reasoner!");
		}
	}

	/**
	 * Returns the tag names of the element children of the first language element, inside the
	 * first supports element. If either element is missing, the null access is caught and the
	 * result is empty.
	 */
	public String[] extractLanguage() {
		List l = new ArrayList();
		try {
			if (doc != null) {
				Element id = doc.getDocumentElement();
				if (id.getTagName().equals("identifier")) {
					Element support = (Element)id.getElementsByTagName("supports").item(0);
					Element language = (Element)support.getElementsByTagName("language").item(0);
					NodeList nl = language.getChildNodes();
					for (int i=0; i<nl.getLength(); i++) {
						Node nod = nl.item(i);
						if (nod.getNodeType() == Node.ELEMENT_NODE) {
							Element enod = (Element)nod;
							l.add(enod.getTagName());
						}
					}
				}
			}
		} catch (Exception ex) {
		}
		return((String[])l.toArray(new String[l.size()]));
	}

	/**
	 * Works like extractLanguage but reads the first tell element under supports.
	 */
	public String[] extractTellLanguage() {
		List l = new ArrayList();
		try {
			if (doc != null) {
				Element id = doc.getDocumentElement();
				if (id.getTagName().equals("identifier")) {
					Element support = (Element)id.getElementsByTagName("supports").item(0);
					Element tell = (Element)support.getElementsByTagName("tell").item(0);
					NodeList nl = tell.getChildNodes();
					for (int i=0; i<nl.getLength(); i++) {
						Node nod = nl.item(i);
						if (nod.getNodeType() == Node.ELEMENT_NODE) {
							Element enod = (Element)nod;
							l.add(enod.getTagName());
						}
					}
				}
			}
		} catch (Exception ex) {
		}
		return((String[])l.toArray(new String[l.size()]));
	}

	/**
	 * Works like extractLanguage but reads the first ask element under supports.
	 */
	public String[] extractAskLanguage() {
		List l = new ArrayList();
		try {
			if (doc != null) {
				Element id = doc.getDocumentElement();
				if (id.getTagName().equals("identifier")) {
					Element support = (Element)id.getElementsByTagName("supports").item(0);
					Element ask = (Element)support.getElementsByTagName("ask").item(0);
					NodeList nl = ask.getChildNodes();
					for (int i=0; i<nl.getLength(); i++) {
						Node nod = nl.item(i);
						if (nod.getNodeType() == Node.ELEMENT_NODE) {
							Element enod = (Element)nod;
							l.add(enod.getTagName());
						}
					}
				}
			}
		} catch (Exception ex) {
		}
		return((String[])l.toArray(new String[l.size()]));
	}

	/**
	 * An id that is not in the map gives null.
	 */
	public Element extractResponse(String id) {
		if (doc != null) {
			try {
				return((Element)map.get(id));
			} catch (ClassCastException ex) {
				return(null);
			}
		}
		else {
			return(null);
		}
	}

	public Set getIds() {
		// This is the map's live key set, so removing keys through it changes the map. A
		// response that failed to parse has no ids.
		if (map == null) {
			return(new HashSet());
		}
		return(map.keySet());
	}

	public List extractSynonymSets(Element response) {
		List l = new ArrayList();
		// getElementsByTagName matches synonyms elements at any depth below response, not just
		// direct children. The results keep document order.
		NodeList nl = response.getElementsByTagName("synonyms");
		for (int i=0; i<nl.getLength(); i++) {
			Element enod = (Element)nl.item(i);
			if (enod.getTagName().equals("synonyms")) {
				l.add(extractNames(enod));
			}
		}
		return(l);
	}

	/**
	 * Only direct catom, top and bottom children become concepts, in document order. Other
	 * elements and text are skipped.
	 */
	public List extractNames(Element synonyms) {
		List l = new ArrayList();
		NodeList nl = synonyms.getChildNodes();
		for (int i=0; i<nl.getLength(); i++) {
			Node nod = nl.item(i);
			if (nod.getNodeType() == Node.ELEMENT_NODE) {
				Element enod = (Element)nod;
				if (enod.getTagName().equals("catom")) {
					l.add(new ConceptName(enod.getAttribute("name")));
				}
				else if (enod.getTagName().equals("top")) {
					l.add(new TopName());
				}
				else if (enod.getTagName().equals("bottom")) {
					l.add(new BottomName());
				}
			}
		}
		return(l);
	}

	/**
	 * Collects the name attribute of each direct individual child, as plain strings in document
	 * order.
	 */
	public List extractIndividuals(Element response) {
		List l = new ArrayList();
		NodeList nl = response.getChildNodes();
		for (int i=0; i<nl.getLength(); i++) {
			Node nod = nl.item(i);
			if (nod.getNodeType() == Node.ELEMENT_NODE) {
				Element enod = (Element)nod;
				if (enod.getTagName().equals("individual")) {
					l.add(enod.getAttribute("name"));
				}
			}
		}
		return(l);
	}

}
