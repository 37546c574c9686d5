/*
 * Tests the DAML+OIL parser on documents served by one OntologyServer, which is started before the
 * tests and stopped after them. It checks the classes, properties, individuals and imports read
 * from univ.daml, then a superclass, a restriction, a disjointness axiom and individual values. It
 * also checks that the "imports" option lists what comes from base.daml, and that an absent
 * document gives a ParserException.
 */
package uk.ac.calvidor.cs.img.oil.parser.daml_oil_2001_03.jena;

import static org.junit.Assert.*;

import com.objectspace.jgl.DList;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import uk.ac.calvidor.cs.img.oil.OntologyServer;
import uk.ac.calvidor.cs.img.oil.data.ClassName;
import uk.ac.calvidor.cs.img.oil.data.Disjoint;
import uk.ac.calvidor.cs.img.oil.data.Individual;
import uk.ac.calvidor.cs.img.oil.data.IndividualFiller;
import uk.ac.calvidor.cs.img.oil.data.NamedOilObject;
import uk.ac.calvidor.cs.img.oil.data.Ontology;
import uk.ac.calvidor.cs.img.oil.data.Property;
import uk.ac.calvidor.cs.img.oil.data.Some;
import uk.ac.calvidor.cs.img.oil.parser.ParserException;

public class ParserTest {
  /**
   * Shared by every test; base is the URL prefix that the test documents are fetched under.
   */
  static OntologyServer server;

  @BeforeClass public static void start() throws Exception { server = new OntologyServer(); }
  @AfterClass public static void stop() { server.stop(); }

  /**
   * Empties the list it is given while it reads the names, and sorts them so the parser's order
   * does not matter; a list of Student and Course gives "[Course, Student]".
   */
  static String names(DList objects) {
    List names = new ArrayList();
    while (!objects.isEmpty()) names.add(((NamedOilObject) objects.popFront()).getName());
    Collections.sort(names);
    return names.toString();
  }

  @Test public void readsClassesPropertiesAndIndividuals() throws Exception {
    Ontology o = new Parser().parseOntology(new URL(server.base + "daml/univ.daml"));
    String ns = server.base + "daml/univ.daml#";
    assertEquals("[Course, Event, Student, Talk]", names(o.getClasses()));
    assertEquals("[credits, takes, title]", names(o.getProperties()));
    assertEquals("[Ann, Logic]", names(o.getIndividuals()));
    DList imports = o.getImports();
    // The imports are held as URI strings, and contains compares them with equals.
    assertEquals(2, imports.size());
    assertTrue(imports.contains("http://www.daml.org/2001/03/daml+oil"));
    assertTrue(imports.contains(server.base + "daml/base.daml"));

    uk.ac.calvidor.cs.img.oil.data.Class student = o.getClassNamed(ns + "Student", false);
    // Student's superclass is the imported Person, identified by its full URI under base.daml.
    assertEquals(server.base + "daml/base.daml#Person", ((NamedOilObject) student.getSupers().popFront()).getURI());
    Some some = (Some) student.getDefinition().getRestrictions().popFront();
    assertEquals("takes", some.getProperty().getName());
    assertEquals("Course", ((ClassName) some.getFiller()).getOilClass().getName());
    // The first axiom is expected to be a Disjoint whose disjuncts are Student and then Course, in
    // that order.
    DList disjoint = ((Disjoint) o.getAxioms().popFront()).getDisjuncts();
    assertSame(student, ((ClassName) disjoint.popFront()).getOilClass());
    assertEquals("Course", ((ClassName) disjoint.popFront()).getOilClass().getName());
    Property takes = o.getPropertyNamed(ns + "takes", false);
    assertFalse(takes.isDatatypeProperty());
    assertTrue(o.getPropertyNamed(ns + "title", false).isDatatypeProperty());
    assertTrue(o.getPropertyNamed(ns + "credits", false).isDatatypeProperty());	// a 2000/10 XML Schema range

    Individual ann = o.getIndividualNamed(ns + "Ann", false);
    assertSame(o, ann.getSource());
    assertEquals("Student", ((ClassName) ann.getSuperClasses().popFront()).getOilClass().getName());
    // The value of takes must be the same Individual object that the lookup of Logic returns, not
    // a copy of it.
    assertSame(o.getIndividualNamed(ns + "Logic", false), ann.valuesForProperty(takes).popFront());
    // The name property belongs to base.daml's namespace, so it is looked up with that full URI.
    Property name = o.getPropertyNamed(server.base + "daml/base.daml#name", false);
    assertEquals("Ann Lee", ((IndividualFiller) ann.valuesForProperty(name).popFront()).indexString());
  }

  @Test public void theImportsOptionListsTheImportedClassesAndProperties() throws Exception {
    Parser parser = new Parser();
    parser.setOption("imports", 1);
    Ontology o = parser.parseOntology(new URL(server.base + "daml/univ.daml"));
    assertEquals("[Course, Event, Person, Student, Talk]", names(o.getClasses()));
    assertEquals("[credits, name, takes, title]", names(o.getProperties()));
    assertEquals("[Ann, Logic]", names(o.getIndividuals()));
  }

  @Test(expected = ParserException.class) public void aMissingDocumentIsAParserException() throws Exception {
    // A URL that the server has no document for must be reported as a ParserException.
    new Parser().parseOntology(new URL(server.base + "daml/none.daml"));
  }
}
