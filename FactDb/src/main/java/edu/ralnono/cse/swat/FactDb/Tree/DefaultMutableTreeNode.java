package edu.ralnono.cse.swat.FactDb.Tree;

import java.util.Enumeration;
import java.util.Vector;

/** A tree structure for which each node has a
    user-defined Object value and a list of
    pointers to child nodes. */
public class DefaultMutableTreeNode {

  // The data members

  /** The Vector of children of this node. */
  protected Vector children;
  
  /** The parent of this node. */
  protected DefaultMutableTreeNode parent;

  /** The Object associated with this node. */
  protected Object userObject;
  

  // The constructors
  
  /** Constructor.  Creates a node with a null user
      Object and with an empty list of children. */
  public DefaultMutableTreeNode() {
    // Every node starts with its own empty Vector, so children never holds null.
    children = new Vector();
    parent = null;
    userObject = null;
  }

  /** Constructor.  Creates a node with a user Object
      and with an empty list of children. */
  public DefaultMutableTreeNode(Object userObject) {
    children = new Vector();
    parent = null;
    this.userObject = userObject;
  }


  // The methods


  /** Add a node to the end of the child list. */
  public void add(DefaultMutableTreeNode newChild) {
    // Get the old parent of the node and "disown" it.
    DefaultMutableTreeNode oldParent = newChild.getParent();

    // A node has at most one parent. It is detached first, so it never appears in two child lists.
    if (oldParent != null) {
      oldParent.remove(newChild);
    }

    // Set our node to be the parent of the newChild.
    newChild.setParent(this);

    // Adding a node that is already a child of this node moves it to the end, because it is
    // removed first.
    children.addElement(newChild);
  }

  
  /** Enumerate the children of this node. */
  public Enumeration children() {
    return children.elements();
  }


  /** Get the parent of this node. */
  public DefaultMutableTreeNode getParent() {
    return parent;
  }


  /** Insert the newChild child node at position childIndex. */
  public void insert(DefaultMutableTreeNode newChild, int childIndex) {
    // Get the old parent of the node and "disown" it.
    DefaultMutableTreeNode oldParent = newChild.getParent();

    // If the node was already a child here and sat before childIndex, removing it shifts later
    // positions down by one.
    if (oldParent != null) {
      oldParent.remove(newChild);
    }

    // Set our node to be the parent of the newChild.
    newChild.setParent(this);

    // childIndex must be between 0 and the current size, or Vector throws.
    children.insertElementAt(newChild, childIndex);
  }


  /** Remove the child node at position childIndex. */
  public void remove(int childIndex) {
    // The removed node keeps its parent reference. Only add and insert reset it.
    children.removeElementAt(childIndex);
  }


  /** Remove the aChild child node. */
  public void remove(DefaultMutableTreeNode aChild) {
    // Matches by equals. Only the first occurrence is removed, and the parent field is left
    // unchanged.
    children.removeElement(aChild);
  }


  /** Set the parent of this node. */
  public void setParent(DefaultMutableTreeNode newParent) {
    parent = newParent;
  }


  /** Get the Object associated with this node. */
  public Object getUserObject() {
    return userObject;
  }


  /** Set the Object associated with this node. */
  public void setUserObject(Object userObject) {
    this.userObject = userObject;
  }


  /** Not implemented; prints a message and returns null. */
  public Enumeration preorderEnumeration() {
    // Callers must handle the null result.
    System.out.println("Not yet implemented!");
    return null;
  }

}
