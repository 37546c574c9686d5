package edu.ralnono.cse.swat.FactDb.Tree;

/** A node type that has a user-defined label */
public class LabeledTreeNode extends DefaultMutableTreeNode {


  // The data members

  /** The label associated with this node. */
  protected String userLabel;
  

  // The constructors
  
  /** Constructor.  Creates a node with a null user
      Object and with an empty list of children. */
  public LabeledTreeNode(String userLabel) {
    super();
    this.userLabel = userLabel;
  }

  /** Constructor.  Creates a node with a user Object
      and with an empty list of children. */
  public LabeledTreeNode(Object userObject,
			 String userLabel) {
    super(userObject);
    this.userLabel = userLabel;
  }


  // The methods


  /** Set the label of this node. */
  public void setLabel(String userLabel) {
    this.userLabel = userLabel;
  }


  /** Get the label associated with this node. */
  public String getLabel() {
    return userLabel;
  }


  /** Insert a node in a sorted child list. Assumes the
      pre-existing child list is in sorted order. */
  public void insertInSortedOrder(LabeledTreeNode newChild) {
    // The list must already be sorted by label. The new child goes before the first node with a
    // greater label. Like add, this detaches it from an old parent and sets its parent.
    if (newChild.getParent() != null) newChild.getParent().remove(newChild);
    newChild.setParent(this);
    int size = children.size();
    boolean done = false;

    for (int i = 0; (i < size) && !done; i++) {
      LabeledTreeNode indxNode = (LabeledTreeNode) children.elementAt(i);
      // Equal labels do not stop the scan, so a duplicate goes after its equals. Insertion is
      // stable.
      if ( (newChild.compareTo(indxNode)) < 0) {
	children.insertElementAt(newChild, i);
	done = true;
      }
    }
    // An empty list, or a label not smaller than any, ends up at the end.
    if (!done) {
      children.addElement(newChild);
    }
  }


  /** Comparison method compares two LabeledTreeNodes. */
  public int compareTo(LabeledTreeNode anotherNode) {
    // This is the String compareTo order, case-sensitive, and it throws if either label is null.
    return userLabel.compareTo(anotherNode.userLabel);
  }


}
