package uk.ac.calvidor.cs.img.oil.data;

import com.objectspace.jgl.DList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A named class. Its supers are the named superclasses of its definition until emptySupers or
 * addSuper set them (as a reasoner's answers do).
 */
public class Class extends NamedOilObject {
  private ClassDefinition definition;
  /** The supers once set; null while they come from the definition. */
  private List supers;

  Class(Ontology ontology, String uri) {
    super(ontology, uri);
  }

  public ClassDefinition getDefinition() {
    return definition;
  }

  public void setDefinition(ClassDefinition definition) {
    this.definition = definition;
  }

  /** A new list of the super Classes. */
  public DList getSupers() {
    return Ontology.list(supers());
  }

  public void emptySupers() {
    // From here on the definition's named superclasses no longer count, even if none are added.
    supers = new ArrayList();
  }

  public void addSuper(Class c) {
    // The first addSuper without emptySupers fixes the definition's named superclasses as a list
    // of its own, then adds to it.
    supers = supers();
    // A null class and a class already present are ignored.
    if (c != null && !supers.contains(c)) supers.add(c);
  }

  /** A new list of the ontology's classes that have this one among their supers. */
  public DList getSubs() {
    DList subs = new DList();
    for (DList all = ontology.getClasses(); !all.isEmpty(); ) {
      Class c = (Class) all.popFront();
      if (c.supers().contains(this)) subs.pushBack(c);
    }
    return subs;
  }

  private List supers() {
    if (supers != null) return supers;
    List named = new ArrayList();
    if (definition != null) {
      for (Iterator it = definition.superClasses.iterator(); it.hasNext(); ) {
        Object e = it.next();
        // Only named superclasses count, each once, so restrictions and compound expressions are
        // never supers.
        if (e instanceof ClassName && !named.contains(((ClassName) e).getOilClass()))
          named.add(((ClassName) e).getOilClass());
      }
    }
    return named;
  }
}
