/*
 * Tests the OWL parser on univ.owl, data.owl and full.owl, which are served by one shared
 * OntologyServer. Each parse gets a new Parser whose warnings go into the StringWriter warn. That
 * lets a test require no warnings for a valid document and read the OWL Full reasons after one is
 * refused. Besides the objects that are read, the tests check that the listing methods return a
 * new list on each call.
 */
package uk.ac.calvidor.cs.img.oil.parser.owl;

import static org.junit.Assert.*;

import com.objectspace.jgl.DList;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import uk.ac.calvidor.cs.img.oil.OntologyServer;
import uk.ac.calvidor.cs.img.oil.data.ClassName;
import uk.ac.calvidor.cs.img.oil.data.Individual;
import uk.ac.calvidor.cs.img.oil.data.NamedOilObject;
import uk.ac.calvidor.cs.img.oil.data.Ontology;
import uk.ac.calvidor.cs.img.oil.data.Property;
import uk.ac.calvidor.cs.img.oil.data.Some;
import uk.ac.calvidor.cs.img.oil.parser.ParserException;

public class ParserTest {
  static OntologyServer server;
  /**
   * JUnit creates a new instance per test, so each test starts with an empty warning buffer.
   */
  StringWriter warn = new StringWriter();

  @BeforeClass public static void start() throws Exception { server = new OntologyServer(); }
  @AfterClass public static void stop() { server.stop(); }

  Ontology parse(String file) throws Exception {
    // The PrintWriter flushes on every println, and each warning line reaches warn.
    return new Parser(new PrintWriter(warn, true)).parseOntology(new URL(server.base + file));
  }

  /**
   * Empties the given list while it collects the names, then sorts them; for example Student and
   * Person give "[Person, Student]".
   */
  static String names(DList objects) {
    List names = new ArrayList();
    while (!objects.isEmpty()) names.add(((NamedOilObject) objects.popFront()).getName());
    Collections.sort(names);
    return names.toString();
  }

  @Test public void readsClassesPropertiesIndividualsSupersAndSubs() throws Exception {
    Ontology o = parse("univ.owl");
    String ns = server.base + "univ.owl#";
    assertEquals("[Course, Employee, Person, Professor, Student]", names(o.getClasses()));
    assertEquals("[name, takesCourse, teaches]", names(o.getProperties()));
    assertEquals("[Ann, Logic, Smith]", names(o.getIndividuals()));

    uk.ac.calvidor.cs.img.oil.data.Class student = o.getClassNamed(ns + "Student", false);
    // Student has a non-primitive definition whose first restriction is takesCourse some Course.
    assertFalse(student.getDefinition().isPrimitive());
    Some some = (Some) student.getDefinition().getRestrictions().popFront();
    assertEquals("takesCourse", some.getProperty().getName());
    assertEquals("Course", ((ClassName) some.getFiller()).getOilClass().getName());
    assertEquals("[Person]", names(student.getSupers()));
    assertEquals("[Employee]", names(o.getClassNamed(ns + "Professor", false).getSupers()));
    // Person's subs are Employee and Student only; Professor is under Employee, so it is not a
    // direct sub.
    assertEquals("[Employee, Student]", names(o.getClassNamed(ns + "Person", false).getSubs()));

    Property name = o.getPropertyNamed(ns + "name", false);
    assertTrue(name.isDatatypeProperty());
    // The range of teaches is read as a ClassName for Course.
    assertEquals("Course", ((ClassName) o.getPropertyNamed(ns + "teaches", false).getRanges().popFront()).getOilClass().getName());
    Individual smith = o.getIndividualNamed(ns + "Smith", false);
    assertEquals("Professor", ((ClassName) smith.getSuperClasses().popFront()).getOilClass().getName());
    assertEquals("John Smith", ((uk.ac.calvidor.cs.img.oil.data.IndividualFiller) smith.valuesForProperty(name).popFront()).indexString());
    assertSame(o.getIndividualNamed(ns + "Logic", false),
      smith.valuesForProperty(o.getPropertyNamed(ns + "teaches", false)).popFront());
    // A valid OWL DL document must produce no warnings at all.
    assertEquals("", warn.toString());
  }

  @Test public void listsAreFresh() throws Exception {
    Ontology o = parse("univ.owl");
    DList[] lists = { o.getClasses(), o.getProperties(), o.getIndividuals() };
    // Empties all three lists; the counts after that are unchanged, 5, 3 and 3, so every getter
    // builds a new list and callers may pop from it.
    for (int i = 0; i < lists.length; i++) while (!lists[i].isEmpty()) lists[i].popFront();
    assertEquals(5, o.getClasses().size());
    assertEquals(3, o.getProperties().size());
    assertEquals(3, o.getIndividuals().size());
  }

  @Test public void aDataDocumentListsOnlyItsIndividuals() throws Exception {
    Ontology o = parse("data.owl");
    // data.owl declares only individuals; Bob's class Person lies in univ.owl's namespace and is
    // not listed.
    assertTrue(o.getClasses().isEmpty());
    assertTrue(o.getProperties().isEmpty());
    Individual bob = (Individual) o.getIndividuals().popFront();
    assertEquals("Bob", bob.getName());
    assertEquals(server.base + "data.owl#Bob", bob.getURI());
    assertEquals(server.base + "data.owl#", bob.getNamespace().getURI());
    assertSame(o, bob.getSource());
    uk.ac.calvidor.cs.img.oil.data.Class person = ((ClassName) bob.getSuperClasses().popFront()).getOilClass();
    assertEquals(server.base + "univ.owl#", person.getNamespace().getURI());
    // relatedProperties gives the properties that Bob has values for, here name and takesCourse.
    assertEquals("[name, takesCourse]", names(bob.relatedProperties()));
  }

  @Test public void refusesAnOntologyThatIsNotOwlDl() throws Exception {
    try {
      parse("full.owl");
      fail("parsed");
    } catch (ParserException e) {
      // The message is passed to assertTrue as well, so a failure shows what the parser actually
      // said.
      assertTrue(e.getMessage(), e.getMessage().contains("Not OWL DL"));
    }
    String ns = server.base + "full.owl#";
    // The warnings are still written although parsing fails: each one is "OWL-Full:", a tab, then
    // the reason and the full URI. Animal is an untyped class, and Eagle is used both as a class
    // and as an individual.
    assertTrue(warn.toString(), warn.toString().contains("OWL-Full:\tUntyped class: " + ns + "Animal"));
    assertTrue(warn.toString(), warn.toString().contains("OWL-Full:\tUsed both as class and individual: " + ns + "Eagle"));
  }
}
