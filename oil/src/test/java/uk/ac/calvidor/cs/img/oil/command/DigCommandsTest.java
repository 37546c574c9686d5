/*
 * Parses dept.owl from a local test server, checks the told hierarchy, then runs the submit and
 * commit DIG commands against a local reasoner and checks the inferred subclasses, superclasses
 * and individual types. The reasoner program is chosen by the dig.shiqapp system property, which
 * each test changes and restore puts back.
 */
package uk.ac.calvidor.cs.img.oil.command;

import static org.junit.Assert.*;

import com.objectspace.jgl.DList;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Test;

import uk.ac.calvidor.cs.img.dig.reasoner.Reasoner;
import uk.ac.calvidor.cs.img.dig.reasoner.ReasonerException;
import uk.ac.calvidor.cs.img.oil.OntologyServer;
import uk.ac.calvidor.cs.img.oil.data.ClassName;
import uk.ac.calvidor.cs.img.oil.data.NamedOilObject;
import uk.ac.calvidor.cs.img.oil.data.Ontology;
import uk.ac.calvidor.cs.img.oil.communication.VanillaReasonerConnector;
import uk.ac.calvidor.cs.img.oil.parser.owl.Parser;
import uk.ac.calvidor.cs.img.oil.ui.OilProject;
import uk.ac.calvidor.cs.img.util.appl.command.Command;
import uk.ac.calvidor.cs.img.util.appl.ui.WorkSpace;

/** The ontology through the local DIG reasoner (the FaCT stand-in, stubs/fact) and back. */
public class DigCommandsTest {
  /**
   * Read when the test instance is made, so it holds the property's value from before the test
   * changed it.
   */
  final String shiqapp = System.getProperty("dig.shiqapp");

  @After public void restore() {
    // Cleared rather than set when it was unset, since System.setProperty rejects a null value.
    if (shiqapp == null) System.clearProperty("dig.shiqapp");
    else System.setProperty("dig.shiqapp", shiqapp);
  }

  /**
   * Empties the given list, unwrapping each ClassName to its class, and returns the names sorted,
   * so comparisons like "[HeadOfDept, Professor]" do not depend on list order.
   */
  static Set names(DList l) {
    Set names = new TreeSet();
    while (!l.isEmpty()) {
      Object o = l.popFront();
      names.add(((NamedOilObject) (o instanceof ClassName ? ((ClassName) o).getOilClass() : o)).getName());
    }
    return names;
  }

  @Test public void submitAndCommitGiveTheInferredHierarchyAndTypes() throws Exception {
    OntologyServer server = new OntologyServer();
    Ontology o;
    try {
      // The server stops right after parsing, so everything the parser fetches must be read inside
      // parseOntology.
      o = new Parser().parseOntology(new URL(server.base + "dept.owl"));
    } finally {
      server.stop();
    }
    String ns = server.base + "dept.owl#";
    // HeadOfDept has no told subclasses; Chair appearing under it later must come from the
    // reasoner.
    assertEquals("[]", names(o.getClassNamed(ns + "HeadOfDept", false).getSubs()).toString());

    System.setProperty("dig.shiqapp", new File("../stubs/fact").getAbsolutePath());
    // dig.shiqapp is set before the connector is made; the second test points it at a missing file
    // and expects the connector to throw.
    Reasoner reasoner = new VanillaReasonerConnector(null).getDIGReasoner();
    WorkSpace ws = new WorkSpace() { public void msg(String msg) {} };
    StringWriter log = new StringWriter();
    OilProject project = new OilProject("test", o);
    try {
      Command[] commands = { new SubmitToDigCommand(ws, reasoner, new PrintWriter(log)),
                             new CommitDigChangesCommand(ws, reasoner, new PrintWriter(log)) };
      // Submit runs before commit, because the project's DIG knowledge base stays null until the
      // ontology is submitted.
      for (int i = 0; i < commands.length; i++) {
        commands[i].reset();
        commands[i].setParameterValue(project);
        commands[i].execute();
      }
    } finally {
      // Released even when a command throws.
      reasoner.release();
    }
    // Neither command may write anything to the log.
    assertEquals("", log.toString());
    assertEquals("[HeadOfDept, Professor]", names(o.getClassNamed(ns + "Person", false).getSubs()).toString());
    assertEquals("[Chair]", names(o.getClassNamed(ns + "HeadOfDept", false).getSubs()).toString());
    assertEquals("[HeadOfDept, Professor]", names(o.getClassNamed(ns + "Chair", false).getSupers()).toString());
    assertEquals("[]", names(o.getClassNamed(ns + "Person", false).getSupers()).toString());
    // a data value restriction leaves the class satisfiable, under its told super
    assertEquals("[Professor]", names(o.getClassNamed(ns + "Tenured", false).getSupers()).toString());
    assertEquals("[HeadOfDept, Professor]", names(o.getIndividualNamed(ns + "smith", false).getSuperClasses()).toString());
    assertEquals("[Department]", names(o.getIndividualNamed(ns + "cs", false).getSuperClasses()).toString());
  }

  @Test public void connectorWithoutReasonerThrows() {
    System.setProperty("dig.shiqapp", new File("target/no-such-reasoner").getAbsolutePath());
    try {
      new VanillaReasonerConnector(null).getDIGReasoner();
      fail();
    } catch (ReasonerException ex) {
      // The exact message is checked, not just the exception type.
      assertEquals("Cannot start reasoner", ex.getMessage());
    }
  }
}
