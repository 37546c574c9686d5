package edu.ralnono.cse.swat.FactDb.UserInt;

import java.awt.Event;
import java.util.Enumeration;
import java.util.Vector;


import uk.ac.calvidor.cs.img.oil.ui.ClassHierarchyTreeNode;

/**
 * This widget extends the <code>ObjectList</code> by allowing collapsible tree
 * list.
 * <P>
 * <code>That ALL nodes in the list are objects, not labels.</code>
 * <P>
 * At any time, you can expand all nodes in the tree, or expand selected node.
 * To do so, call <code>expand(index)</code> or <code>expandAll()</code>
 * You can also collapse a node, to do so, call <code>compact(index)</code>
 */
public class TreeWidget extends ObjectList {

    Vector treeList;
    /**
     * 1 toggles on list selection and 2 toggles on action (double-click). Any other value never
     * toggles.
     */
    int toggleClickCount = 1;

    public TreeWidget(int rows, boolean multiple) {
        super(rows, multiple);
    }

    public TreeWidget(int rows) {
        super(rows, false);
    }

    /**
     * Initiate tree with a vector whose element is
     * <code>ClassHierarchyTreeNode</code>.
     * Compact the tree at initial time.
     * See <code>uk.ac.calvidor.cs.img.oil.ui.ClassHierarchyPanel</code>
     */
    public void initTree(Vector treeList) {

        this.treeList = treeList;
        clear();
        for (int i = 0; i < treeList.size(); i++) {
            if (!(treeList.elementAt(i) instanceof ClassHierarchyTreeNode)) {
                // Stops at the first element that isn't a ClassHierarchyTreeNode. Roots before it
                // stay listed.
                return;
            }
            ClassHierarchyTreeNode tree = (ClassHierarchyTreeNode) treeList.elementAt(i);
            // root node at level 0
            addItem(tree, 0);

        }
    }

    /** Add node, level is used for indentation */
    public void addItem(ClassHierarchyTreeNode node, int level) {

        TreeItem ti = new TreeItem(node, level);
        // Two spaces are prepended per level, so "Foo" at level 2 shows as "    Foo".
        String label = node.getOilClass().getName();
        for (int i = 0; i < level; i++) {
            label = "  " + label;
        }
        super.addItem(label, ti);
    }

    public void addItem(ClassHierarchyTreeNode node, int level, int index) {

        TreeItem ti = new TreeItem(node, level);
        String label = node.getOilClass().getName();
        for (int i = 0; i < level; i++) {
            label = "  " + label;
        }
        super.addItem(label, ti, index);
    }

    /** Expand a tree node at <code>index</code> */
    public void expand(int index) {

        // all children of selected node
        TreeItem ti = (TreeItem) super.getObject(index);
        // Already expanded, so returning here keeps children from being inserted twice.
        if (ti.isExpand) {
            return;
        }
        ti.isExpand = true;
        // insert at next place
        int level = ti.level + 1;
        // Children go directly after the parent in enumeration order. Rows below shift down by the
        // child count.
        int nindex = index + 1;
        // insert all children nodes..
        Enumeration childEnum = ti.node.children();
        while (childEnum.hasMoreElements()) {
            ClassHierarchyTreeNode child = (ClassHierarchyTreeNode) childEnum.nextElement();
            addItem(child, level, nindex);
            nindex++;
        }
    }

    /** Expand a whole tree */
    public void expandAll() {
        // countItems() is re-read each pass, so rows inserted by expand(i) are visited too and the
        // whole tree opens down to the leaves.
        for (int i = 0; i < countItems(); i++) {
            expand(i);
        }
    }

    /**
     * Compact a tree node at <code>index</code>
     * compaction means to delete all its children
     */
    public void compact(int index) {

        TreeItem ti = (TreeItem) super.getObject(index);
        if (!ti.isExpand) {
            return;
        }
        ti.isExpand = false;
        // delete all children, those with level bigger than ti.level
        int level = ti.level;
        int nindex = index + 1;
        // Delete following rows while they are deeper than this node. The first row at the same or
        // a shallower level ends the subtree, and descendants at every depth are removed with it.
        for (; nindex < countItems();) {
            ti = (TreeItem) super.getObject(nindex);
            if (ti == null || ti.level <= level) {
                break;
            }
            //still need delete
            delItem(nindex);
        }
    }

    /** Change a tree node from expand to compact or vice versa */
    public void changeState(int index) {

        // The row's TreeItem holds the expand state. getObject in this class returns the user
        // object instead, hence super.
        TreeItem ti = (TreeItem) super.getObject(index);

        if (!ti.isExpand) {
            //expand this node , i.e. add all its children
            expand(index);
        } else {
            compact(index);
        }
    }

    /** Get a node which currently selected */
    public ClassHierarchyTreeNode getSelectedNode() {
        // super is needed to get the TreeItem, because this class's getSelectedObject returns the
        // node's user object.
        TreeItem ti = (TreeItem) super.getSelectedObject();
        if (ti == null) {
            return null;
        }
        return ti.node;
    }

    /** Get selected labels */
    public String getSelectedLabel() {
        ClassHierarchyTreeNode node = getSelectedNode();
        if (node == null) {
            return null;
        }
        return node.getOilClass().getName();
    }

    /**
     * Get selected objects. The meaning of the object is defined by
     * the <code>uk.ac.calvidor.cs.img.oil.ui.ClassHierarchyPanel</code>
     */
    public Object getSelectedObject() {
        ClassHierarchyTreeNode node = getSelectedNode();
        if (node == null) {
            return null;
        }
        // Returns the tree node's user object, not the TreeItem.
        return node.getUserObject();
    }

    /**
     * Get objects at position <code>index</code> .The meaning of the object is defined by
     * the <code>uk.ac.calvidor.cs.img.oil.ui.ClassHierarchyPanel</code>
     */
    public Object getObject(int index) {
        TreeItem ti = (TreeItem) super.getObject(index);
        if (ti == null) {
            return null;
        }
        return ti.node.getUserObject();
    }

    /** If you select the item, the tree node state is toggled */
    public boolean handleEvent(Event evt) {
        if (toggleClickCount == 1 && evt.id == Event.LIST_SELECT) {
            // The event carries the selected row's index, also when other rows stay selected.
            int index = ((Integer) evt.arg).intValue();
            // change the state
            changeState(index);
        }
        // The event still reaches the superclass after toggling.
        return super.handleEvent(evt);
    }

    /** If you double click the item, the tree node state is toggled */
    public boolean action(Event evt, Object arg) {
        if (toggleClickCount == 2 && evt.target == this) {
            int index = getSelectedIndex();
            // change the state
            changeState(index);
            return true;
        } else {
            // False lets actions other than a toggle propagate.
            return false;
        }
    }

    /** Set click count to expand a tree, default = 1 */
    public void setToggleClickCount(int c) {
        toggleClickCount = c;
    }
}
