/*
 * Unit checks of Names, Concept, Parser, Response.error and a strict Tell that never start the
 * FaCT application. Each test builds its own objects except Parser, whose state is static and set
 * anew by ReInit before each input.
 */
package uk.ac.calvidor.cs.img.dig.reasoner.impl;

import static org.junit.Assert.*;

import java.io.StringReader;
import java.io.StringWriter;
import java.text.ParseException;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import uk.ac.calvidor.cs.img.dig.reasoner.impl.sexpr.Parser;

public class DigRulesTest {

    @Test
    public void namesRoundTrip() {
	Names n = new Names();
	String a = n.toFaCT("http://x.org/o#Person");
	// This name has the same local part as a, so it becomes Person~2; the individual becomes
	// IND-Person because individual symbols carry the prefix.
	String b = n.toFaCT("http://y.org/o#Person");
	String i = n.toFaCTIndividual("http://x.org/o#Person");
	assertEquals("Person", a);
	assertEquals(a, n.toFaCT("http://x.org/o#Person"));
	assertNotEquals(a, b);
	assertTrue(i.startsWith(Names.individualPrefix));
	// A concept symbol that would start with the individual prefix gets an underscore in front,
	// giving _IND-x.
	assertFalse(n.toFaCT(Names.individualPrefix + "x").startsWith(Names.individualPrefix));
	assertEquals("http://y.org/o#Person", n.fromFaCT(b));
	assertEquals("http://x.org/o#Person", n.fromFaCT(i));
	n.clear();
	// After clear, an unknown symbol maps back to itself.
	assertEquals(b, n.fromFaCT(b));
    }

    @Test
    public void conceptConversion() throws Exception {
	Concept c = new Concept(new Names());
	// The one-individual iset becomes (or IND-i), and num='2' is parsed as a number.
	assertEquals("(and A (some (inv r) :TOP) (not (atleast 2 r B)) (or IND-i))", c.convert(xml(
	    "<and><catom name='A'/><some><inverse><ratom name='r'/></inverse><top/></some>"
	    + "<not><atleast num='2'><ratom name='r'/><catom name='B'/></atleast></not>"
	    + "<iset><individual name='i'/></iset></and>")));
	try {
	    // An unsupported operator throws with the element name as its message.
	    c.convert(xml("<intmin val='1'><attribute name='age'/></intmin>"));
	    fail();
	} catch (UnsupportedOperatorException ex) {
	    assertEquals("intmin", ex.getMessage());
	}
    }

    @Test
    public void parser() throws Exception {
	Parser.ReInit(new StringReader("((A B) (:TOP))"));
	assertEquals("[[A, B], [:TOP]]", Parser.cnames().toString());
	Parser.ReInit(new StringReader("NIL"));
	assertTrue(Parser.cnames().isEmpty());
	// The supers are ((A)), the subs are NIL read as an empty list, and the synonyms are (B C).
	Parser.ReInit(new StringReader("(((A)) NIL (B C))"));
	Vector[] t = Parser.taxonomyNode();
	assertEquals("[[A]] [] [B, C]", t[0] + " " + t[1] + " " + t[2]);
	// peek skips the spaces on both sides, so end still finds the end of input.
	Parser.ReInit(new StringReader(" T "));
	assertTrue(Parser.bool());
	Parser.ReInit(new StringReader("NIL"));
	assertFalse(Parser.bool());
	try {
	    // The outer list is never closed: after (A) the parser wants another set, meets the end
	    // and throws Unexpected end.
	    Parser.ReInit(new StringReader("((A)"));
	    Parser.cnames();
	    fail();
	} catch (ParseException ex) {
	}
    }

    @Test
    public void errorsKeepTheirMessageAndStrictTellsTheirKind() throws Exception {
	// an error message with quotes and an angle bracket stands in the error element as it is
	String message = "The element type \"a\" must be terminated by the matching end-tag \"</a>\".";
	// This passes only if error escapes the quotes and the < inside the message attribute.
	Element r = xml("<responses>" + new Response(new Names()).error(xml("<children id='e'/>"), message, 300) + "</responses>");
	assertEquals(message, ((Element) r.getElementsByTagName("error").item(0)).getAttribute("message"));

	// a strict Tell refuses an unsupported tell as such, not as a general tell error
	Tell tell = new Tell(new Names(), null);
	tell.setStrict(true);
	try {
	    tell.handle(xml("<rangeint><ratom name='r'/></rangeint>"), new StringWriter());
	    fail();
	} catch (UnsupportedTellException ex) {
	    assertEquals("rangeint", ex.getMessage());
	}
    }

    static Element xml(String s) throws Exception {
	return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(s))).getDocumentElement();
    }
}
