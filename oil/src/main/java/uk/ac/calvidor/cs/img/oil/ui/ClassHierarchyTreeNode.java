package uk.ac.calvidor.cs.img.oil.ui;

import com.objectspace.jgl.DList;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * A class in the class tree (the user object); its children are its subs. A sub that is already
 * on the path from the root (a cycle of supers) is left out.
 */
public class ClassHierarchyTreeNode extends DefaultMutableTreeNode {

  ClassHierarchyTreeNode(uk.ac.calvidor.cs.img.oil.data.Class c, DefaultMutableTreeNode parent) {
    super(c);
    // The node is added to its parent before its children are built, so onPath can walk up from
    // here to the root.
    parent.add(this);
    for (DList subs = c.getSubs(); !subs.isEmpty(); ) {
      uk.ac.calvidor.cs.img.oil.data.Class sub = (uk.ac.calvidor.cs.img.oil.data.Class) subs.popFront();
      // A class with several supers appears once under each of them; only a cycle back onto the
      // current path is cut.
      if (!onPath(sub)) new ClassHierarchyTreeNode(sub, this);
    }
  }

  public uk.ac.calvidor.cs.img.oil.data.Class getOilClass() {
    return (uk.ac.calvidor.cs.img.oil.data.Class) getUserObject();
  }

  private boolean onPath(Object c) {
    // Classes are compared by identity, not equals.
    for (TreeNode n = this; n != null; n = n.getParent())
      if (((DefaultMutableTreeNode) n).getUserObject() == c) return true;
    return false;
  }
}
