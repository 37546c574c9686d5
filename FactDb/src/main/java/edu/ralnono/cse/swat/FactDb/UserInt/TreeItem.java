package edu.ralnono.cse.swat.FactDb.UserInt;

import uk.ac.calvidor.cs.img.oil.ui.ClassHierarchyTreeNode;

/**
 * Convenience item for storing tree node in tree panel
 */
class TreeItem {

    /**
     * isExpand is true while this node's children are listed below it. level is the indent depth,
     * 0 for roots.
     */
    boolean isExpand;
    int level;
    ClassHierarchyTreeNode node;

    public TreeItem(ClassHierarchyTreeNode node, int level) {
        this.level = level;
        this.node = node;
        isExpand = false;
    }
}
