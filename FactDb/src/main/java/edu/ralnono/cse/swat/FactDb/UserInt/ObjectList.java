package edu.ralnono.cse.swat.FactDb.UserInt;

import java.awt.Color;
import java.awt.List;
import java.util.Vector;

/**
 * Extension of a List that lets the user keep track of a vector of objects in
 * parallel with the strings that make up the list display.
 */
public class ObjectList extends List {

    /** lets list keep objects in parallel with list display */
    protected Vector oblist;

    /** constructor */
    public ObjectList(int rows, boolean multiple) {
        super(rows, multiple);
        setBackground(Color.white);
        // oblist is kept index-aligned with the displayed items: object i belongs to row i.
        oblist = new Vector();
    }

    /**
     * append an item to the list, and also keep the given object in parallel
     */
    public void addItem(String label, Object obj) {
        super.addItem(label);
        // After super.addItem the new label is last, so countItems() - 1 is its index.
        oblist.insertElementAt(obj, countItems() - 1);
    }

    /**
     * add an item to the list, and also keep the given object in parallel
     */
    public void addItem(String label, Object obj, int index) {
        super.addItem(label, index);
        oblist.insertElementAt(obj, index);
    }

    /** works like regular list */
    public void addItem(String label) {
        super.addItem(label);
    }

    /** works like regular list */
    public void addItem(String label, int index) {
        super.addItem(label, index);
    }

    /** returns the object corresponding to the list selection */
    public Object getSelectedObject() {
        // -1 means no single selection, and null is returned then.
        int index = getSelectedIndex();
        if (index >= 0) {
            return oblist.elementAt(index);
        }
        return null;
    }

    /** returns the object at a given position in the list */
    public Object getObject(int index) {
        return oblist.elementAt(index);
    }

    /** returns all of the objects in the list */
    public Vector getObjects() {
        // This is the internal vector itself, so changes to it affect this list.
        return oblist;
    }

    /** replace a given item in the list. Keep the list display stable. */
    public void replaceItem(String newStr, Object newObj, int index) {
        int vis_index = -1;
        // Snapshot objects and labels, drop everything from index to the end, then add the new
        // item followed by the old tail. For example, a,b,c,d with x at 1 becomes a,x,c,d.
        Vector oldlist = (Vector) oblist.clone();
        String[] oldlabels = getItems();
        delItems(index, countItems() - 1);
        addItem(newStr, newObj);
        for (int i = index + 1; i < oldlist.size(); i++)
            addItem(oldlabels[i], oldlist.elementAt(i));
        // replaced item selected
        select(index);
        // put the visible item in position, to keep things stable
        if (vis_index >= 0)
            makeVisible(vis_index);
        else
            makeVisible(index);
    }

    /** like the JDK version, but this one returns a String[] directly */
    public String[] getItems() {
        int size = countItems();
        String[] itemlist = new String[size];
        for (int i = 0; i < size; i++) {
            itemlist[i] = getItem(i);
        }
        return itemlist;
    }

    public void delItem(int index) {
        delItems(index, index);
    }

    public void delItems(int low, int high) {
        super.delItems(low, high);
        // also delete object
        for (int i = high; i >= low; i--) {
            oblist.removeElementAt(i);
        }
    }

    public void clear() {
        int numItems = countItems();
        // Skips the call on an empty list, where the range would be 0..-1.
        if (numItems > 0) {
            delItems(0, numItems - 1);
        }
    }

}
