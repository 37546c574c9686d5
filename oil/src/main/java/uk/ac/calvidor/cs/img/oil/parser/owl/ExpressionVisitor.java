/*
 * Turns OWL API descriptions into OIL class expressions through the visitor callbacks: each visit
 * builds one expression and leaves it in a single shared field. Nested descriptions are turned by
 * of(), which visits them and reads the field straight back, so an outer visit must take its
 * operands' results before it writes its own. Named classes, properties and individuals are
 * resolved through the parser's lookups, and anonymous individuals are reported to it.
 */
package uk.ac.calvidor.cs.img.oil.parser.owl;

import java.util.Iterator;

import org.semanticweb.owl.model.OWLBooleanDescription;
import org.semanticweb.owl.model.OWLClass;
import org.semanticweb.owl.model.OWLDataValue;
import org.semanticweb.owl.model.OWLDescription;
import org.semanticweb.owl.model.OWLDescriptionVisitor;
import org.semanticweb.owl.model.OWLEnumeration;
import org.semanticweb.owl.model.OWLIndividual;
import org.semanticweb.owl.model.OWLRestriction;

import uk.ac.calvidor.cs.img.oil.data.All;
import uk.ac.calvidor.cs.img.oil.data.And;
import uk.ac.calvidor.cs.img.oil.data.Cardinality;
import uk.ac.calvidor.cs.img.oil.data.ClassExpression;
import uk.ac.calvidor.cs.img.oil.data.ClassName;
import uk.ac.calvidor.cs.img.oil.data.Datatype;
import uk.ac.calvidor.cs.img.oil.data.DatatypeValue;
import uk.ac.calvidor.cs.img.oil.data.IndividualFiller;
import uk.ac.calvidor.cs.img.oil.data.Not;
import uk.ac.calvidor.cs.img.oil.data.OneOf;
import uk.ac.calvidor.cs.img.oil.data.Ontology;
import uk.ac.calvidor.cs.img.oil.data.Or;
import uk.ac.calvidor.cs.img.oil.data.Property;
import uk.ac.calvidor.cs.img.oil.data.Some;
import uk.ac.calvidor.cs.img.oil.data.Top;

/**
 * Turns OWL API descriptions into OIL class expressions. Names are looked up (and made) through
 * the parser, in the ontology it is reading; reset() before each description, expression() after.
 */
public class ExpressionVisitor implements OWLDescriptionVisitor {
  private Parser parser;
  /**
   * Holds the result of the most recent visit only; every nested visit overwrites it.
   */
  private ClassExpression expression;

  public ExpressionVisitor(Parser parser, Ontology ontology) {
    this.parser = parser;
  }

  public void reset() {
    expression = null;
  }

  /** The expression made by the last description visited. */
  public ClassExpression expression() {
    return expression;
  }

  /**
   * Returns the value at once, before any later visit can replace it.
   */
  private ClassExpression of(Object description) {
    ((OWLDescription) description).accept(this);
    return expression;
  }

  public void visit(OWLClass c) {
    String uri = c.getURI().toString();
    // owl:Nothing becomes Not(Top), the form the Top class uses for the empty class.
    if (uri.equals(Parser.owlVocab.getThing())) expression = new Top();
    else if (uri.equals(Parser.owlVocab.getNothing())) expression = new Not(new Top());
    else expression = new ClassName(parser.getClassNamed(uri));
  }

  public void visit(OWLBooleanDescription d) {
    if (d.getKind() == OWLBooleanDescription.NOT) {
      // Only the first operand is taken for a negation.
      expression = new Not(of(d.getOperands().get(0)));
    } else if (d.getKind() == OWLBooleanDescription.AND) {
      And and = new And();
      for (Iterator it = d.getOperands().iterator(); it.hasNext(); ) and.addOperand(of(it.next()));
      expression = and;
    } else {
      Or or = new Or();
      for (Iterator it = d.getOperands().iterator(); it.hasNext(); ) or.addOperand(of(it.next()));
      expression = or;
    }
  }

  public void visit(OWLEnumeration e) {
    OneOf oneOf = new OneOf();
    for (Iterator it = e.getIndividuals().iterator(); it.hasNext(); ) {
      // An anonymous individual gives null and is left out, so the enumeration can end up with
      // fewer members than the OWL one, or none.
      IndividualFiller member = filler(it.next());
      if (member != null) oneOf.addMember(member);
    }
    expression = oneOf;
  }

  public void visit(OWLRestriction r) {
    Property p = parser.getPropertyNamed(r.getProperty().getURI().toString());
    Object f = r.getFiller();
    switch (r.getKind()) {
    case OWLRestriction.SOME:
    case OWLRestriction.ALL:
      // A filler that is not a description is taken as a datatype named by its string form. The
      // nested result is held in range because of(f) overwrites the shared field.
      ClassExpression range = f instanceof OWLDescription ? of(f) : new Datatype(f.toString());
      expression = r.getKind() == OWLRestriction.SOME ? new Some(p, range) : new All(p, range);
      break;
    case OWLRestriction.VALUE:
      // hasValue v is some value in {v}
      OneOf oneOf = new OneOf();
      IndividualFiller member = filler(f);
      // If the value is an anonymous individual, the restriction becomes some value in an empty
      // OneOf.
      if (member != null) oneOf.addMember(member);
      expression = new Some(p, oneOf);
      break;
    default:
      // MIN and MAX map to their OIL kinds; any other kind reaching this branch becomes EXACT.
      int kind = r.getKind() == OWLRestriction.MIN ? Cardinality.MIN
        : r.getKind() == OWLRestriction.MAX ? Cardinality.MAX : Cardinality.EXACT;
      expression = new Cardinality(p, kind, r.getCardinality());
    }
  }

  /** The Individual or DatatypeValue for an OWL individual or data value; null when anonymous. */
  private IndividualFiller filler(Object value) {
    if (value instanceof OWLDataValue)
      return new DatatypeValue(new Datatype(Datatype.STRING), ((OWLDataValue) value).getValue().toString());
    OWLIndividual i = (OWLIndividual) value;
    if (i.isAnonymous()) {
      // The parser is told, and the caller skips the member.
      parser.ohDear("Anonymous individual in a class expression: " + i);
      return null;
    }
    return parser.getIndividualNamed(i.getURI().toString());
  }
}
