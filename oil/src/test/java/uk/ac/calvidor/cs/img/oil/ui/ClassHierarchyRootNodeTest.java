/*
 * Checks that ClassHierarchyRootNode shows, as top nodes, the ontology's classes that have no
 * superclass, with each node's children being its subclasses.
 */
package uk.ac.calvidor.cs.img.oil.ui;

import static org.junit.Assert.*;

import javax.swing.tree.TreeNode;

import org.junit.Test;

import uk.ac.calvidor.cs.img.oil.data.Ontology;

public class ClassHierarchyRootNodeTest {
  @Test public void rootsAreTheTopClassesAndChildrenTheSubs() throws Exception {
    Ontology o = new Ontology();
    o.setURI("http://x/o");
    uk.ac.calvidor.cs.img.oil.data.Class a = o.getClassNamed("http://x/o#A", true);
    uk.ac.calvidor.cs.img.oil.data.Class b = o.getClassNamed("http://x/o#B", true);
    uk.ac.calvidor.cs.img.oil.data.Class c = o.getClassNamed("http://x/o#C", true);
    o.getClassNamed("http://x/o#D", true);
    b.addSuper(a);
    c.addSuper(b);
    c.addSuper(o.getClassNamed("http://y/p#E", true));
    ClassHierarchyRootNode root = new ClassHierarchyRootNode(o);
    assertEquals("[A[B[C]], D]", tree(root));
  }

  /**
   * Renders each child's name followed by its own bracketed children unless it is a leaf, so
   * "A[B[C]]" means A has child B, and B has child C.
   */
  static String tree(TreeNode n) {
    StringBuilder s = new StringBuilder("[");
    for (int i = 0; i < n.getChildCount(); i++) {
      ClassHierarchyTreeNode child = (ClassHierarchyTreeNode) n.getChildAt(i);
      s.append(i > 0 ? ", " : "").append(child.getOilClass().getName()).append(child.isLeaf() ? "" : tree(child));
    }
    return s.append("]").toString();
  }
}
