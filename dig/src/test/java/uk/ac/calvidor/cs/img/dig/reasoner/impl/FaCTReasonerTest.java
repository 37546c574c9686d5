/*
 * Runs a whole DIG session through FaCTReasoner over JLinkerWrapper: identifier, newKB, one tells
 * that draws a warning, one asks of several queries, releaseKB, and a check that the released URI
 * is refused. Response parses each reply, and concepts flattens synonym sets into strings.
 */
package uk.ac.calvidor.cs.img.dig.reasoner.impl;

import static org.junit.Assert.*;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import uk.ac.calvidor.cs.img.dig.helper.Response;
import uk.ac.calvidor.cs.img.dig.reasoner.Reasoner;
import uk.ac.calvidor.cs.img.dig.reasoner.ReasonerException;

/** DIG requests through FaCTReasoner and the FaCT stand-in (stubs/fact, built before this module). */
public class FaCTReasonerTest {

    static final String NS = " xmlns=\"http://dl.kr.org/dig/2003/02/lang\"";

    static String post(Reasoner r, String xml) throws Exception {
	StringWriter w = new StringWriter();
	r.request(new StringReader(xml), w);
	return w.toString();
    }

    /**
     * Each synonym set as its string, such as [HeadOfDept].
     */
    static List concepts(Response r, String id) {
	List l = new ArrayList();
	for (Iterator i = r.extractSynonymSets(r.extractResponse(id)).iterator(); i.hasNext(); )
	    l.add(i.next().toString());
	return l;
    }

    @Test
    public void tellsAndAsks() throws Exception {
	// JLinkerWrapper reads dig.shiqapp when it is constructed, so the property is set first; the
	// path is relative to the working directory.
	System.setProperty("dig.shiqapp", new File("../stubs/fact").getAbsolutePath());
	Reasoner r = new FaCTReasoner(new JLinkerWrapper());

	Response id = new Response(post(r, "<getIdentifier" + NS + "/>"));
	assertEquals("FaCT 1.0", id.extractIdentifier());
	assertTrue(Arrays.asList(id.extractLanguage()).contains("some"));
	assertTrue(Arrays.asList(id.extractTellLanguage()).contains("related"));
	assertTrue(Arrays.asList(id.extractAskLanguage()).contains("instances"));

	// The KB URI is taken from the newKB reply and reused as the uri attribute of every later
	// request.
	Matcher m = Pattern.compile("<kb uri=\"([^\"]+)\"").matcher(post(r, "<newKB" + NS + "/>"));
	assertTrue(m.find());
	String kb = " uri=\"" + m.group(1) + "\"";

	String told = post(r, "<tells" + NS + kb + ">"
	    + "<defconcept name=\"Person\"/><defconcept name=\"Department\"/><defconcept name=\"HeadOfDept\"/>"
	    + "<defrole name=\"headOf\"/><defindividual name=\"john\"/><defindividual name=\"cs\"/>"
	    + "<equalc><catom name=\"HeadOfDept\"/><and><catom name=\"Person\"/>"
	    + "<some><ratom name=\"headOf\"/><catom name=\"Department\"/></some></and></equalc>"
	    + "<disjoint><catom name=\"Person\"/><catom name=\"Department\"/></disjoint>"
	    + "<instanceof><individual name=\"john\"/><catom name=\"Person\"/></instanceof>"
	    + "<instanceof><individual name=\"cs\"/><catom name=\"Department\"/></instanceof>"
	    + "<related><individual name=\"john\"/><ratom name=\"headOf\"/><individual name=\"cs\"/></related>"
	    + "<defconcept name=\"Red\"/><defindividual name=\"red\"/>"
	    + "<equalc><catom name=\"Red\"/><iset><individual name=\"red\"/></iset></equalc>"
	    + "<rangeint><ratom name=\"headOf\"/></rangeint></tells>");
	// rangeint is not among the advertised tells, so the request still succeeds, with a warning
	// inside ok; told is the assertion message so a failure shows the reply.
	assertTrue(told, told.contains("<ok>") && told.contains("<warning>Unsupported: rangeint</warning>"));

	Response res = new Response(post(r, "<asks" + NS + kb + ">"
	    + "<instances id=\"i\"><catom name=\"HeadOfDept\"/></instances>"
	    + "<types id=\"t\"><individual name=\"john\"/></types>"
	    + "<instances id=\"ri\"><catom name=\"Red\"/></instances><types id=\"rt\"><individual name=\"red\"/></types>"
	    + "<parents id=\"p\"><catom name=\"HeadOfDept\"/></parents>"
	    + "<satisfiable id=\"s\"><and><catom name=\"HeadOfDept\"/><catom name=\"Department\"/></and></satisfiable>"
	    + "<subsumes id=\"u\"><catom name=\"Person\"/><catom name=\"HeadOfDept\"/></subsumes>"
	    + "<children id=\"e\"><catom name=\"Nobody\"/></children></asks>"));
	// john is a HeadOfDept because he is a Person related by headOf to cs, a Department.
	assertEquals(Arrays.asList("john"), res.extractIndividuals(res.extractResponse("i")));
	// IND-john's equivalents are individual names only, so Ask answers with its direct supers.
	assertEquals(Arrays.asList("[HeadOfDept]"), concepts(res, "t"));
	// a class that is a oneOf of one individual: its instance, and that individual's type
	assertEquals(Arrays.asList("red"), res.extractIndividuals(res.extractResponse("ri")));
	// Red equals (or IND-red), so IND-red is among Red's equivalents and red is its instance;
	// IND-red's equivalents include the concept Red, which Ask returns in place of direct supers.
	assertEquals(Arrays.asList("[Red]"), concepts(res, "rt"));
	assertEquals(Arrays.asList("[Person]"), concepts(res, "p"));
	// HeadOfDept and Department cannot overlap, because Person was told disjoint from Department.
	assertEquals("false", res.extractResponse("s").getTagName());
	assertEquals("true", res.extractResponse("u").getTagName());
	// Nobody was never told, and only that ask gets error code 300.
	assertEquals("300", res.extractResponse("e").getAttribute("code"));

	post(r, "<releaseKB" + NS + kb + "/>");
	try {
	    // After releaseKB, the old URI fails checkKB with code 106 for the whole request.
	    post(r, "<asks" + NS + kb + "><allIndividuals id=\"a\"/></asks>");
	    fail();
	} catch (ReasonerException ex) {
	    assertEquals(106, ex.getCode());
	}
    }
}
