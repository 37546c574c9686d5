/*
 * Keeps a directed graph whose nodes are looked up by name, where one node can carry several names
 * once nodes are merged. addEdge and mergeNodes create any node they cannot find, through getNode.
 * Merging moves one node's names and children into another and repoints its names at the survivor.
 * Two graphs are compared node by node on names and child names, and render writes the graph in
 * Graphviz dot syntax.
 */
package uk.ac.calvidor.cs.img.dig.example.graph;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
	A simple graph structure with named nodes for
	representing taxonomic concepts of some form.
*/
public class Graph 
{
	/**
	 * Maps each name to its node; after a merge several keys share one Node, so the values can
	 * repeat.
	 */
	private Map nodeMap;

	public Graph() 
	{
		nodeMap = new HashMap();
	}

	public Node addNode(String s) 
	{
		Node n = new Node();
		n.addName(s);
		nodeMap.put(s,n);
		return(n);
	}

	public Node addNode(String s, boolean individual) 
	{
		Node n = new Node();
		n.individual = individual;
		n.addName(s);
		nodeMap.put(s,n);
		return(n);
	}

	/*
		This version ensures that any children that
		were being pointed at by nt are now pointed
		at by the merged ns/nt node, and nobody
		points at nt any longer.
	*/
	public void mergeNodes(String s, String t) 
	{
		Node ns = getNode(s);
		Node nt = getNode(t);
		if (ns != nt) 
		{
			ns.merge(nt);
			// Each name of nt, which ns now also holds, is remapped so that later lookups of those
			// names reach the merged node.
			for (int i=0; i<nt.names.size(); i++) 
			{
				nodeMap.put(nt.names.get(i),ns);
			}
			// Drops nt as a child from every node. Node.merge has already removed nt and ns from
			// ns's own children.
			Iterator it = allNodes();
			while (it.hasNext()) 
			{
				Node n = (Node)it.next();
				n.removeChild(nt);
			}
		}
	}

	public void addEdge(String s, String t) 
	{
		Node ns = getNode(s);
		Node nt = getNode(t);
		ns.addChild(nt);
	}

	/**
	 * A missing name gets a new node, so callers get null only if the map holds a non-Node value.
	 */
	private Node getNode(String s) 
	{
		try 
		{
			Object o = nodeMap.get(s);
			if (o != null) 
			{
				return((Node)o);
			} 
			else 
			{
				return(addNode(s));
			}
		} 
		catch (ClassCastException e) 
		{ 
			return(null); 
		}
	}

	private Iterator allNodes() 
	{
		// Copying into a set visits a merged node once even though several names map to it. The
		// order is unspecified.
		return(new HashSet(nodeMap.values()).iterator());
	}

	/**
	 * Checks only that each node here has a match in g with the same names and child names, not
	 * the reverse. It prints the first node without a match.
	 */
	public boolean equivalent(Graph g) 
	{
		Iterator it = allNodes();
		while (it.hasNext()) 
		{
			Node n = (Node)it.next();
			boolean found = false;
			Iterator git = g.allNodes();
			while (!found && git.hasNext()) 
			{
				Node m = (Node)git.next();
				found = (n.sameNames(m) && n.sameChildren(m));
			}
			if (!found) 
			{
				System.out.println("Bad node: " + n);
				return(false);
			}
		}
		return(true);
	}

	public void render(PrintWriter pw) 
	{
		pw.println("digraph generated {");
		pw.println("ratio=fill;");
		pw.println("  ranksep=1.5;");
		pw.println("  node [style=filled];");
		pw.println("");
		Iterator it = allNodes();
		while (it.hasNext()) 
		{
			Node n = (Node)it.next();
			String colour = "yellow";
			String shape = "ellipse";
			// BOTTOM is checked first, so a BOTTOM node is red even when it is an individual.
			// Other non-individual nodes stay yellow ellipses.
			if (n.hasName("BOTTOM")) 
			{
				colour = "red";
			}
			else if (n.individual) 
			{
				colour = "green";
				shape ="box";
			}
			pw.println("    \"" + n.label() + "\"[color=" + colour + ",shape=" + shape
                        + ",fontcolor=black];");

			for (int j = 0; j < n.children.size(); j++) 
			{
				Node childNode = (Node)n.children.get(j);
				// Labels serve as dot node ids, so nodes with identical labels become one dot
				// node.
				pw.println("    \"" + n.label() + "\"->{ \"" + childNode.label() + "\" }");
			}
		}
		pw.println("}");
	}
}
