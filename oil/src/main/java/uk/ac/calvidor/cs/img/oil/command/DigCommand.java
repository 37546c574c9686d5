package uk.ac.calvidor.cs.img.oil.command;

import com.objectspace.jgl.DList;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import uk.ac.calvidor.cs.img.dig.reasoner.Reasoner;
import uk.ac.calvidor.cs.img.dig.reasoner.ReasonerException;
import uk.ac.calvidor.cs.img.oil.data.NamedOilObject;
import uk.ac.calvidor.cs.img.util.appl.command.Command;
import uk.ac.calvidor.cs.img.util.appl.ui.WorkSpace;

/**
 * What the DIG commands share: the reasoner they send DIG 1.1 requests to, and the log that
 * gets the warnings and errors of its responses. Objects go by their URIs as DIG names.
 */
abstract class DigCommand extends Command {
  static final String NS = " xmlns=\"http://dl.kr.org/dig/2003/02/lang\"";

  protected WorkSpace workspace;
  protected Reasoner reasoner;
  protected PrintWriter log;

  DigCommand(WorkSpace workspace, Reasoner reasoner, PrintWriter log) {
    this.workspace = workspace;
    this.reasoner = reasoner;
    this.log = log;
  }

  /** Sends a request; gives the response, its warnings and errors written to the log. */
  String request(String xml) throws ReasonerException {
    StringWriter out = new StringWriter();
    reasoner.request(new StringReader(xml), out);
    Document response = parse(out.toString());
    NodeList l = response.getElementsByTagName("warning");
    for (int i = 0; i < l.getLength(); i++)
      log.println("DIG warning: " + l.item(i).getTextContent());
    l = response.getElementsByTagName("error");
    // Errors are only logged, not thrown, and the caller finds them in the returned text.
    for (int i = 0; i < l.getLength(); i++) {
      Element e = (Element) l.item(i);
      log.println("DIG error " + e.getAttribute("code") + ": " + e.getAttribute("message") + " " + e.getTextContent());
    }
    log.flush();
    // The raw text is returned, so a caller that needs elements parses it again.
    return out.toString();
  }

  static Document parse(String xml) throws ReasonerException {
    try {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      // External entities in a response are not loaded.
      dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
      dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      return dbf.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
    } catch (Exception ex) {
      // An unparsable response becomes code 100, with the parser's message.
      throw new ReasonerException("Malformed Response", 100, ex.getMessage());
    }
  }

  static String name(String tag, NamedOilObject o) {
    return "<" + tag + " name=\"" + escape(o.getURI()) + "\"/>";
  }

  static String escape(String s) {
    // & must go first, or the & of each &lt; and &quot; would be escaped again. These three
    // escapes suffice inside a double-quoted attribute.
    return s.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll("\"", "&quot;");
  }

  /** The items of a DList (which it empties). */
  static List items(DList l) {
    List items = new ArrayList();
    while (!l.isEmpty()) items.add(l.popFront());
    return items;
  }
}
