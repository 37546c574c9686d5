// Stand-in for ObjectSpace JGL's com.objectspace.jgl.DList (a doubly linked list), written from
// the calls the project makes.
package com.objectspace.jgl;

/**
 * A doubly linked list of objects.
 */
public class DList implements Cloneable {
	DListIterator.Node head, tail;
	private int size;

	public boolean isEmpty() {
		return size == 0;
	}

	public int size() {
		return size;
	}

	/** Adds an object at the end. */
	public void pushBack(Object o) {
		DListIterator.Node n = new DListIterator.Node(o);
		n.prev = tail;
		if (tail == null) head = n; else tail.next = n;
		tail = n;
		size++;
	}

	/** Removes and returns the first object, or null when the list is empty. */
	public Object popFront() {
		if (head == null) return null;
		DListIterator.Node n = head;
		head = n.next;
		if (head == null) tail = null; else head.prev = null;
		size--;
		return n.value;
	}

	public boolean contains(Object o) {
		for (DListIterator.Node n = head; n != null; n = n.next)
			if (o == null ? n.value == null : o.equals(n.value)) return true;
		return false;
	}

	/** An iterator at the first object (at the end when the list is empty). */
	public DListIterator begin() {
		return new DListIterator(head);
	}

	/** A new list holding the same objects. */
	public Object clone() {
		DList copy = new DList();
		for (DListIterator.Node n = head; n != null; n = n.next) copy.pushBack(n.value);
		return copy;
	}
}
