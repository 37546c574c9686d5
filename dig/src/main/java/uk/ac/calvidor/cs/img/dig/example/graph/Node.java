/*
 * Represents a graph node as a list of names, an ordered list of distinct children and an
 * individual flag. Graph reads and changes these package-private fields directly. The label joins
 * the names in their list order and serves both for printing and as the node's id in dot output.
 */
package uk.ac.calvidor.cs.img.dig.example.graph;

import java.util.ArrayList;
import java.util.List;

public class Node 
{
	List names;
	List children;
	boolean individual;

	String label() 
	{
		// For names a and b the label is "[ a | b ]".
		String l = "[ ";
		for (int i=0; i<names.size(); i++) 
		{
			if (i>0) 
			{
				l = l + " | ";
			}
			l = l + names.get(i);
		}

		return(l + " ]");
	}

	Node() 
	{
		names = new ArrayList();
		children = new ArrayList();
	}

	void addName(String s) 
	{
		names.add(s);
	}

	boolean hasName(String s) 
	{
		return(names.contains(s));
	}

	void addChild(Node n) 
	{
		// Node does not override equals, so the duplicate check compares nodes by identity.
		if (!children.contains(n)) 
		{
			children.add(n);
		}
	}

	void removeChild(Node n) 
	{
		if (children.contains(n)) 
		{
			children.remove(n);
		}
	}

	/**
	 * Appends n's children, then removes n and this from the children so the merged node does not
	 * point at itself. Names are appended without a duplicate check.
	 */
	void merge(Node n) 
	{
		// Get all the names and children of n...
		for (int i = 0; i < n.children.size(); i++) 
		{
			this.addChild((Node)n.children.get(i));
		}
		removeChild(n);
		removeChild(this);
		for (int i = 0; i < n.names.size(); i++) 
		{
			this.addName((String)n.names.get(i));
		}
	}

	public String toString() 
	{
		return(label());
	}

	boolean sameNames(Node n) 
	{
		// Equal when the sizes match and every name here occurs in n; the order does not matter.
		if (this.names.size() == n.names.size()) 
		{
			for (int i = 0; i < this.names.size(); i++) 
			{
				Object nm = this.names.get(i);
				if (!n.names.contains(nm)) 
				{
					return(false);
				}
			}
			return(true);
		} 
		else 
		{
			return(false);
		}
	}

	boolean sameChildren(Node n) 
	{
		if (this.children.size() == n.children.size()) 
		{
			for (int i = 0; i < this.children.size(); i++) 
			{
				// Children are matched by their names only, without comparing their own children.
				Node kid = (Node)this.children.get(i);
				boolean found = false;
				int j = 0;
				while (!found && j < n.children.size()) 
				{
					found = kid.sameNames((Node)n.children.get(j));
					j++;
				}
				if (!found) 
				{
					System.out.println(this + " != " + n);
					return(false);
				}
			}
			return(true);
		}
		System.out.println(this + " != " + n);
		return(false);
	}
}
