package uk.ac.calvidor.cs.img.oil.ui;

import com.objectspace.jgl.DList;

import javax.swing.tree.DefaultMutableTreeNode;

import uk.ac.calvidor.cs.img.oil.data.Ontology;

/**
 * The root of an ontology's class tree (the user object is the ontology). Its children are the
 * ontology's classes that have no super among its classes.
 */
public class ClassHierarchyRootNode extends DefaultMutableTreeNode {

  public ClassHierarchyRootNode(Ontology ontology) {
    super(ontology);
    // all is only used for membership tests, so a super that is not among the ontology's classes
    // does not stop a class from being a root.
    DList all = ontology.getClasses();
    for (DList classes = ontology.getClasses(); !classes.isEmpty(); ) {
      uk.ac.calvidor.cs.img.oil.data.Class c = (uk.ac.calvidor.cs.img.oil.data.Class) classes.popFront();
      boolean top = true;
      for (DList supers = c.getSupers(); !supers.isEmpty(); )
        if (all.contains(supers.popFront())) top = false;
      // The node adds itself to this root and builds its whole subtree.
      if (top) new ClassHierarchyTreeNode(c, this);
    }
  }
}
