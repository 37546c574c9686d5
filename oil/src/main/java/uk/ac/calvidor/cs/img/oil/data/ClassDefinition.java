package uk.ac.calvidor.cs.img.oil.data;

import com.objectspace.jgl.DList;

import java.util.ArrayList;
import java.util.List;

/**
 * What a class is: primitive (it implies its superclasses and restrictions) or not (it is
 * equivalent to their intersection).
 */
public class ClassDefinition {
  private boolean primitive = true;
  private String documentation;
  List superClasses = new ArrayList();
  private List restrictions = new ArrayList();

  public boolean isPrimitive() {
    return primitive;
  }

  public void setPrimitive(boolean primitive) {
    this.primitive = primitive;
  }

  public void setDocumentation(String documentation) {
    this.documentation = documentation;
  }

  public void addSuperClass(ClassExpression e) {
    superClasses.add(e);
  }

  public void addRestriction(Restriction r) {
    restrictions.add(r);
  }

  /** A new list of the superclass ClassExpressions. */
  public DList getSuperClasses() {
    return Ontology.list(superClasses);
  }

  /** A new list of the Restrictions. */
  public DList getRestrictions() {
    return Ontology.list(restrictions);
  }

  /**
   * Opens intersections among the superclasses into their parts, and moves restrictions to the
   * restrictions; the meaning stays.
   */
  public void normalize() {
    // The current superclasses become the work list and superClasses is rebuilt from it, so
    // normalizing twice changes nothing further.
    List todo = new ArrayList(superClasses);
    superClasses.clear();
    while (!todo.isEmpty()) {
      Object e = todo.remove(0);
      // An And's operands go to the front of the list in their order, so nested intersections open
      // too; e.g. And(A, And(B, R)) gives superclasses A, B and restriction R.
      if (e instanceof And) todo.addAll(0, ((And) e).operands);
      else if (e instanceof Restriction) restrictions.add(e);
      else superClasses.add(e);
    }
  }
}
