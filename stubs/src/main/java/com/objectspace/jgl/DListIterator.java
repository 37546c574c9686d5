// Stand-in for ObjectSpace JGL's com.objectspace.jgl.DListIterator, written from the calls the
// project makes.
package com.objectspace.jgl;

/**
 * A position in a DList.
 */
public class DListIterator {
	static class Node {
		Object value;
		Node prev, next;
		Node(Object value) { this.value = value; }
	}

	private Node node;

	DListIterator(Node node) {
		this.node = node;
	}

	public boolean atEnd() {
		return node == null;
	}

	/** The object at this position; null at the end. */
	public Object get() {
		return node == null ? null : node.value;
	}

	public void advance() {
		if (node != null) node = node.next;
	}
}
