package uk.ac.calvidor.cs.img.oil.data;

import static org.junit.Assert.*;

import org.junit.Test;

public class OntologyTest {
  /**
   * JUnit makes a new test object for each test method, so every test starts with an empty
   * Ontology.
   */
  Ontology o = new Ontology();

  /**
   * Passing true makes getClassNamed create a class for an unknown URI instead of returning null.
   */
  Class cls(String uri) throws Exception { return o.getClassNamed(uri, true); }

  @Test public void namesGiveOneObjectEach() throws Exception {
    o.setURI("http://x/o");
    Class a = cls("http://x/o#A");
    assertSame(a, o.getClassNamed("http://x/o#A", false));
    // With false the lookup only finds: an unknown name gives null, and a class's URI does not
    // find an individual.
    assertNull(o.getClassNamed("http://x/o#B", false));
    assertNull(o.getIndividualNamed("http://x/o#A", false));
    try {
      // A URI that ends in "#" has an empty local name, and the test expects an
      // OntologyNameException for it.
      o.getPropertyNamed("http://x/o#", true);
      fail("no name");
    } catch (Ontology.OntologyNameException e) {}
    Property p = o.getPropertyNamed("http://x/terms/has", true);
    assertEquals("has", p.getName());
    assertEquals("http://x/terms/", p.getNamespace().getURI());
  }

  @Test public void listsItsOwnNamespaceAndIncludedDocuments() throws Exception {
    o.setURI("http://x/o");
    cls("http://y/p#B");
    cls("http://x/o#A");
    o.getIndividualNamed("http://y/p#i", true);
    assertEquals(1, o.getClasses().size());
    assertEquals(1, o.getIndividuals().size());
    o.includeDocument("http://y/p");
    assertEquals(2, o.getClasses().size());
  }

  @Test public void supersComeFromTheDefinitionUntilSet() throws Exception {
    o.setURI("http://x/o");
    Class a = cls("http://x/o#A"), b = cls("http://x/o#B"), c = cls("http://x/o#C");
    ClassDefinition cd = new ClassDefinition();
    And and = new And();
    and.addOperand(new ClassName(a));
    and.addOperand(new Some(o.getPropertyNamed("http://x/o#r", true), new ClassName(b)));
    cd.addSuperClass(and);
    cd.normalize();
    c.setDefinition(cd);
    // The definition's named conjunct A becomes a superclass, and the Some restriction does not;
    // size is still 1 after the pop, so getSupers returns a new list on each call.
    assertSame(a, c.getSupers().popFront());
    assertEquals(1, c.getSupers().size());
    assertSame(c, a.getSubs().popFront());
    // Setting the superclasses directly takes C out of A's subs and adds it to B's, and the
    // definition still keeps its one restriction.
    c.emptySupers();
    c.addSuper(b);
    assertTrue(a.getSubs().isEmpty());
    assertSame(c, b.getSubs().popFront());
    assertEquals(1, cd.getRestrictions().size());
  }
}
