/*
 * Creates a new knowledge base on the DIG reasoner, then sends it the project's ontology in a
 * single tells request. execute first asks for the KB and stores its URI on the project. It then
 * drains the ontology's class, property and individual lists and declares every name. After that
 * it appends the class definitions, axioms, property facts and individual assertions to the shared
 * tells buffer through tell. concept and join turn class expressions into DIG concept XML
 * recursively.
 */
package uk.ac.calvidor.cs.img.oil.command;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

import uk.ac.calvidor.cs.img.dig.reasoner.Reasoner;
import uk.ac.calvidor.cs.img.dig.reasoner.ReasonerException;
import uk.ac.calvidor.cs.img.oil.data.All;
import uk.ac.calvidor.cs.img.oil.data.And;
import uk.ac.calvidor.cs.img.oil.data.Cardinality;
import uk.ac.calvidor.cs.img.oil.data.ClassDefinition;
import uk.ac.calvidor.cs.img.oil.data.ClassName;
import uk.ac.calvidor.cs.img.oil.data.Covering;
import uk.ac.calvidor.cs.img.oil.data.Datatype;
import uk.ac.calvidor.cs.img.oil.data.Disjoint;
import uk.ac.calvidor.cs.img.oil.data.Equivalence;
import uk.ac.calvidor.cs.img.oil.data.Individual;
import uk.ac.calvidor.cs.img.oil.data.NamedOilObject;
import uk.ac.calvidor.cs.img.oil.data.Not;
import uk.ac.calvidor.cs.img.oil.data.OneOf;
import uk.ac.calvidor.cs.img.oil.data.Ontology;
import uk.ac.calvidor.cs.img.oil.data.Or;
import uk.ac.calvidor.cs.img.oil.data.Property;
import uk.ac.calvidor.cs.img.oil.data.Restriction;
import uk.ac.calvidor.cs.img.oil.data.Some;
import uk.ac.calvidor.cs.img.oil.ui.OilProject;
import uk.ac.calvidor.cs.img.util.appl.ui.WorkSpace;

/**
 * Tells a DIG reasoner the ontology of an OilProject (the parameter value): a new KB, whose URI
 * the project keeps, then one tells with its names, class definitions, axioms, property facts,
 * and individuals' types and related individuals. The reasoner knows no data values: datatypes
 * and sets of data values are told as top, and datatype property values are left out.
 */
public class SubmitToDigCommand extends DigCommand {
  /**
   * The tells document being built by one execute call; it is null outside that call, so tell is
   * only usable from within execute.
   */
  private StringBuffer tells;

  public SubmitToDigCommand(WorkSpace workspace, Reasoner reasoner, PrintWriter log) {
    super(workspace, reasoner, log);
  }

  public void execute() throws Exception {
    OilProject project = (OilProject) parameterValue;
    Ontology ontology = project.getOntology();
    // The KB has to exist first, because the tells request carries its URI. request only logs DIG
    // errors and does not throw on them, so a response without a kb element is caught here
    // instead.
    String response = request("<newKB" + NS + "/>");
    Element kb = (Element) parse(response).getElementsByTagName("kb").item(0);
    if (kb == null) throw new ReasonerException("No KB", 100, response);
    project.setDigKB(kb.getAttribute("uri"));

    // Each getter returns a new DList and items empties it, so every list is drained once into a
    // java List and reused by the later loops.
    List classes = items(ontology.getClasses()), properties = items(ontology.getProperties());
    List individuals = items(ontology.getIndividuals());
    tells = new StringBuffer("<tells" + NS + " uri=\"" + escape(project.getDigKB()) + "\">\n");
    // All names are declared before any statement that uses them.
    for (Iterator it = classes.iterator(); it.hasNext(); ) tells.append(name("defconcept", (NamedOilObject) it.next()));
    for (Iterator it = properties.iterator(); it.hasNext(); ) tells.append(name("defrole", (NamedOilObject) it.next()));
    for (Iterator it = individuals.iterator(); it.hasNext(); ) tells.append(name("defindividual", (NamedOilObject) it.next()));
    tells.append("\n");

    for (Iterator it = classes.iterator(); it.hasNext(); ) {
      uk.ac.calvidor.cs.img.oil.data.Class c = (uk.ac.calvidor.cs.img.oil.data.Class) it.next();
      ClassDefinition d = c.getDefinition();
      if (d == null) continue;
      // Superclasses and restrictions form one conjunction. A non-primitive class is equal to it,
      // and an empty conjunction becomes top. A primitive class implies it, e.g. A with super B
      // and restriction some p C gives impliesc A, and(B, some(p, C)). A primitive class with no
      // parts is told nothing.
      List parts = items(d.getSuperClasses());
      parts.addAll(items(d.getRestrictions()));
      if (!d.isPrimitive()) tell("equalc", name("catom", c) + join("and", parts));
      else if (!parts.isEmpty()) tell("impliesc", name("catom", c) + join("and", parts));
    }

    for (Iterator it = items(ontology.getAxioms()).iterator(); it.hasNext(); ) {
      Object a = it.next();
      if (a instanceof Covering) {
        // The coveree implies the union of the coverers; with no coverers, join gives bottom.
        tell("impliesc", concept(((Covering) a).getCoveree()) + join("or", items(((Covering) a).getCoverers())));
      } else if (a instanceof Equivalence) {
        List e = items(((Equivalence) a).getEquivalents());
        // Each equivalent is made equal to the first, so n equivalents give n-1 equalc statements,
        // and one gives none.
        for (int i = 1; i < e.size(); i++) tell("equalc", concept(e.get(0)) + concept(e.get(i)));
      } else if (a instanceof Disjoint) {
        List e = items(((Disjoint) a).getDisjuncts());
        // Each pair is told disjoint once, so 3 disjuncts give 3 statements and 4 give 6.
        for (int i = 0; i < e.size(); i++)
          for (int j = i + 1; j < e.size(); j++) tell("disjoint", concept(e.get(i)) + concept(e.get(j)));
      }
    }

    for (Iterator it = properties.iterator(); it.hasNext(); ) {
      Property p = (Property) it.next();
      String r = name("ratom", p);
      for (Iterator s = items(p.getSuperProperties()).iterator(); s.hasNext(); )
        tell("impliesr", r + name("ratom", (Property) s.next()));
      for (Iterator s = items(p.getInverses()).iterator(); s.hasNext(); )
        tell("equalr", r + "<inverse>" + name("ratom", (Property) s.next()) + "</inverse>");
      // A symmetric property is told as equal to its own inverse.
      if (p.isSymmetric()) tell("equalr", r + "<inverse>" + r + "</inverse>");
      for (Iterator s = items(p.getDomains()).iterator(); s.hasNext(); ) tell("domain", r + concept(s.next()));
      for (Iterator s = items(p.getRanges()).iterator(); s.hasNext(); ) {
        Object range = s.next();
        // Datatype ranges are dropped, since the reasoner knows no data values.
        if (!(range instanceof Datatype)) tell("range", r + concept(range));
      }
      if (p.isTransitive()) tell("transitive", r);
      if (p.isFunctional()) tell("functional", r);
    }

    for (Iterator it = individuals.iterator(); it.hasNext(); ) {
      Individual i = (Individual) it.next();
      for (Iterator t = items(i.getSuperClasses()).iterator(); t.hasNext(); )
        tell("instanceof", name("individual", i) + concept(t.next()));
      for (Iterator ps = items(i.relatedProperties()).iterator(); ps.hasNext(); ) {
        Property p = (Property) ps.next();
        // Values of datatype properties are skipped, and so are values that are not Individuals.
        if (p.isDatatypeProperty()) continue;
        for (Iterator v = items(i.valuesForProperty(p)).iterator(); v.hasNext(); ) {
          Object value = v.next();
          if (value instanceof Individual)
            tell("related", name("individual", i) + name("ratom", p) + name("individual", (Individual) value));
        }
      }
    }
    // All statements go in one request, and the buffer is released afterwards.
    request(tells.append("</tells>").toString());
    tells = null;
    workspace.msg("Ontology told to the reasoner");
  }

  private void tell(String tag, String content) {
    tells.append("<" + tag + ">" + content + "</" + tag + ">\n");
  }

  /** The DIG concept of a ClassExpression. */
  private String concept(Object e) {
    // A named class becomes a catom named by its class's URI.
    if (e instanceof ClassName) return name("catom", ((ClassName) e).getOilClass());
    if (e instanceof And) return join("and", items(((And) e).getOperands()));
    if (e instanceof Or) return join("or", items(((Or) e).getOperands()));
    if (e instanceof Not) return "<not>" + concept(((Not) e).getOperand()) + "</not>";
    if (e instanceof OneOf) {
      StringBuffer s = new StringBuffer();
      for (Iterator it = items(((OneOf) e).getMembers()).iterator(); it.hasNext(); ) {
        Object m = it.next();
        if (m instanceof Individual) s.append(name("individual", (Individual) m));
      }
      // data values only (a datatype hasValue): told as top, as datatypes are
      return s.length() == 0 ? "<top/>" : "<iset>" + s + "</iset>";
    }
    if (e instanceof Cardinality) {
      Cardinality c = (Cardinality) e;
      // Both bounds share the number and the role and use top as the filler. An EXACT kind with
      // number 2 on p becomes and(atleast 2 p top, atmost 2 p top).
      String n = " num=\"" + c.getNumber() + "\">" + name("ratom", c.getProperty()) + "<top/>";
      String least = "<atleast" + n + "</atleast>", most = "<atmost" + n + "</atmost>";
      return c.getKind() == Cardinality.MIN ? least : c.getKind() == Cardinality.MAX ? most : "<and>" + least + most + "</and>";
    }
    if (e instanceof Some || e instanceof All) {
      String tag = e instanceof Some ? "some" : "all";
      Restriction r = (Restriction) e;
      return "<" + tag + ">" + name("ratom", r.getProperty()) + concept(r.getFiller()) + "</" + tag + ">";
    }
    return "<top/>"; // Top, and a Datatype (no data values here)
  }

  /** The conjunction ("and") or union ("or") of ClassExpressions. */
  private String join(String op, List es) {
    // A single operand is returned bare. An empty list gives top for "and" and bottom for "or",
    // the units of each operation.
    if (es.size() == 1) return concept(es.get(0));
    if (es.isEmpty()) return op.equals("and") ? "<top/>" : "<bottom/>";
    StringBuffer s = new StringBuffer("<" + op + ">");
    for (Iterator it = es.iterator(); it.hasNext(); ) s.append(concept(it.next()));
    return s.append("</" + op + ">").toString();
  }
}
