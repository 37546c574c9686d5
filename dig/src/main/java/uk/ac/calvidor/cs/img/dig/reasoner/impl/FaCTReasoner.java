/*
 * Answers one DIG XML request per call: parses it, dispatches on the root element name, and builds
 * the whole reply in a StringWriter before copying it to the caller's writer, so a request that
 * throws ReasonerException writes nothing. Tells go through Tell one child at a time, and asks
 * through Ask and then Response. Both share this class's Names map and interpreter, and reset
 * clears the two together.
 */
package uk.ac.calvidor.cs.img.dig.reasoner.impl;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import uk.ac.calvidor.cs.img.dig.reasoner.Reasoner;
import uk.ac.calvidor.cs.img.dig.reasoner.ReasonerException;

/**
 * A DIG 1.1 reasoner over FaCT. FaCT holds one TBox, so there is one KB at a time: newKB
 * clears it and gives it a new URI, and tells and asks name that URI.
 */
public class FaCTReasoner implements Reasoner {

    static final String NS = "http://dl.kr.org/dig/2003/02/lang";

    /**
     * Space-separated operator lists; supports turns each word into an empty element of the
     * identifier reply, so a word added here is advertised to clients.
     */
    static final String LANGUAGE = "top bottom catom ratom feature individual iset and or not some all atmost atleast inverse";

    static final String TELL = "clearKB defconcept defrole deffeature defindividual impliesc equalc disjoint impliesr equalr domain range transitive functional instanceof related";

    static final String ASK = "allConceptNames allIndividuals satisfiable subsumes disjoint parents children ancestors descendants equivalents types instances";

    private LispInterpreter lispInterpreter;

    private Names names = new Names();

    private Tell tell;

    private Ask ask;

    private Response response;

    /**
     * URI of the one open KB, or null when none is open; checkKB compares the uri of each tells,
     * asks and releaseKB with it.
     */
    private String kb;

    public FaCTReasoner(LispInterpreter li) {
	lispInterpreter = li;
	tell = new Tell(names, li);
	ask = new Ask(names, li);
	response = new Response(names);
    }

    public void request(Reader reader, Writer writer) throws ReasonerException {
	Element req;
	try {
	    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	    // External entities are switched off before parsing; any setup or parse failure becomes
	    // code 102 with the parser's message.
	    dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    req = dbf.newDocumentBuilder().parse(new InputSource(reader)).getDocumentElement();
	} catch (Exception ex) {
	    throw new ReasonerException("Malformed Request", 102, ex.getMessage());
	}
	String op = req.getNodeName();
	StringWriter out = new StringWriter();
	out.write("<?xml version=\"1.0\"?>\n");

	if (op.equals("getIdentifier")) {
	    out.write("<identifier xmlns=\"" + NS + "\" name=\"FaCT\" version=\"1.0\" message=\"FaCT reasoner, DIG 1.1 interface\">\n <supports>\n");
	    out.write(supports("language", LANGUAGE) + supports("tell", TELL) + supports("ask", ASK));
	    out.write(" </supports>\n</identifier>\n");
	} else if (op.equals("newKB")) {
	    // A new KB replaces the open one, so its URI then fails checkKB; a failing (init-tkb) here
	    // is reported as code 104.
	    reset(104);
	    kb = "urn:uuid:" + UUID.randomUUID();
	    out.write("<response xmlns=\"" + NS + "\">\n <kb uri=\"" + kb + "\"/>\n</response>\n");
	} else if (op.equals("releaseKB")) {
	    // The URI is checked first, so a stale releaseKB leaves the open KB as it is.
	    checkKB(req);
	    kb = null;
	    reset(107);
	    out.write("<response xmlns=\"" + NS + "\">\n <ok/>\n</response>\n");
	} else if (op.equals("tells")) {
	    checkKB(req);
	    StringWriter warnings = new StringWriter();
	    Node[] nodes = tell.getOkNodes(req);
	    // Tells run in document order; the first failure aborts the request with 201 or 200, after
	    // the tells before it have already been handled.
	    for (int i = 0; i < nodes.length; i++) {
		try {
		    tell.handle(nodes[i], warnings);
		} catch (UnsupportedTellException ex) {
		    throw new ReasonerException("Unsupported Tell Operation", 201, ex.getMessage());
		} catch (Exception ex) {
		    throw new ReasonerException("General Tell Error", 200, ex.getMessage());
		}
	    }
	    String w = warnings.toString();
	    // Tell's warnings go inside ok; with no warnings the reply is an empty ok element.
	    out.write("<response xmlns=\"" + NS + "\">\n" + (w.equals("") ? " <ok/>\n" : " <ok>\n" + w + " </ok>\n") + "</response>\n");
	} else if (op.equals("asks")) {
	    checkKB(req);
	    out.write("<responses xmlns=\"" + NS + "\">");
	    Node[] nodes = ask.getOkNodes(req);
	    // A failing ask becomes an error element for that query alone, so the remaining asks still
	    // run; String.valueOf turns a null message into the text null.
	    for (int i = 0; i < nodes.length; i++) {
		Element query = (Element) nodes[i];
		try {
		    out.write(response.convert(query, ask.handle(query)));
		} catch (UnsupportedAskException ex) {
		    out.write(response.error(query, "Unsupported Ask Operation: " + ex.getMessage(), 301));
		} catch (Exception ex) {
		    out.write(response.error(query, String.valueOf(ex.getMessage()), 300));
		}
	    }
	    out.write("\n</responses>\n");
	} else {
	    throw new ReasonerException("Unknown Request", 101, op);
	}

	try {
	    writer.write(out.toString());
	    writer.flush();
	} catch (IOException ex) {
	    throw new ReasonerException("General Unspecified Error", 100, ex.getMessage());
	}
    }

    public void release() {
	// Errors from reset are dropped, so release never throws.
	kb = null;
	try {
	    reset(107);
	} catch (ReasonerException ex) {
	}
    }

    /**
     * The names are cleared together with the TBox so that symbols start fresh; an interpreter
     * failure is rethrown under the caller's code, 104 for newKB and 107 for release.
     */
    private void reset(int code) throws ReasonerException {
	names.clear();
	try {
	    lispInterpreter.eval("(init-tkb)");
	} catch (ReasonerException ex) {
	    throw new ReasonerException(ex.getMessage(), code, ex.getLongMessage());
	}
    }

    private void checkKB(Element req) throws ReasonerException {
	if (kb == null || !kb.equals(req.getAttribute("uri")))
	    throw new ReasonerException("Unknown or stale KB URI", 106, req.getAttribute("uri"));
    }

    /**
     * For example, supports("ask", "satisfiable subsumes") gives two spaces, then
     * <ask><satisfiable/><subsumes/></ask> and a newline.
     */
    private static String supports(String tag, String ops) {
	return "  <" + tag + "><" + ops.replaceAll(" ", "/><") + "/></" + tag + ">\n";
    }
}
