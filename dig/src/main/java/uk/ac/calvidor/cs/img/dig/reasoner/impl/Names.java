package uk.ac.calvidor.cs.img.dig.reasoner.impl;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps DIG names to FaCT symbols and back. A symbol is the name's local part (after the
 * last # or /) with characters outside letters, digits, '_', '-' and '.' made '_', and
 * "~n" added when another name has it already. Individuals get individualPrefix in front;
 * concept and role symbols never start with it.
 */
public class Names {

    public static final String individualPrefix = "IND-";

    private Map concepts = new HashMap();

    private Map individuals = new HashMap();

    private Map digNames = new HashMap();

    public String toFaCT(String name) {
	return symbol(concepts, name, "");
    }

    public String toFaCTIndividual(String name) {
	return symbol(individuals, name, individualPrefix);
    }

    /**
     * A symbol with no mapping is returned unchanged, e.g. FaCT's own names.
     */
    public String fromFaCT(String symbol) {
	String name = (String) digNames.get(symbol);
	return name == null ? symbol : name;
    }

    public void clear() {
	concepts.clear();
	individuals.clear();
	digNames.clear();
    }

    private String symbol(Map map, String name, String prefix) {
	String s = (String) map.get(name);
	if (s != null)
	    return s;
	// Example: "a/b#Big Cat" has the local part "Big Cat" and becomes "Big_Cat". The next name
	// that also reduces to this gets "Big_Cat~2".
	String local = name.substring(Math.max(name.lastIndexOf('#'), name.lastIndexOf('/')) + 1);
	if (local.length() == 0)
	    local = name.length() == 0 ? "x" : name;
	String base = prefix + local.replaceAll("[^A-Za-z0-9_.-]", "_");
	// A concept symbol that would start with IND- gets a leading _, so Response never takes it for
	// an individual.
	if (prefix.length() == 0 && base.startsWith(individualPrefix))
	    base = "_" + base;
	s = base;
	// digNames holds symbols from both maps, so a concept and an individual never share a symbol.
	for (int i = 2; digNames.containsKey(s); i++)
	    s = base + "~" + i;
	map.put(name, s);
	digNames.put(s, name);
	return s;
    }
}
