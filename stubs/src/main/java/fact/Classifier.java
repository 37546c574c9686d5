// Part of the stand-in for the FaCT reasoner (see FaCT.java): classifies what was told.
// The told axioms are normalised (a name for every subexpression) into
//   A1 and .. and An implies B,   A implies (some R B),   A implies (all R B)
// ((some R C) on the left becomes C implies (all (inv R) X)), and saturated over contexts: a
// context is a set of atoms read as their conjunction; S(K) holds the atoms that K implies.
// (some R B) in S(K) gives an R-edge to the context of B with what the (all S C) of K pass on
// (R under S, and (all T C) when T is transitive between them); what a successor implies about
// its (inv R)-neighbours, and :BOTTOM, comes back. Roles form a hierarchy with inverses.
// (or ..), (atleast n>1 ..), (atmost ..), (not ..) on the left and (all ..) on the left are
// taken by the rules that hold for them and otherwise as names; functional is not used.
package fact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

class Classifier {

	static final String TOP = ":TOP", BOTTOM = ":BOTTOM";

	/** the concept names with :TOP and :BOTTOM */
	List<String> names = new ArrayList<>();

	Map<String, List<Object[]>> conj = new HashMap<>();    // atom -> {premises, conclusion}
	Map<String, List<String[]>> exists = new HashMap<>();  // atom -> {R, B}
	Map<String, List<String[]>> forall = new HashMap<>();  // atom -> {R, B}
	Set<String> posDone = new HashSet<>(), negDone = new HashSet<>();
	Map<String, Set<String>> superRoles = new HashMap<>();
	List<String> transitive = new ArrayList<>();
	Map<String, Context> contexts = new HashMap<>();
	List<Context> contextList = new ArrayList<>();

	static class Context {
		Set<String> s = new HashSet<>();
		List<String> todo = new ArrayList<>();
		List<Object[]> edges = new ArrayList<>();    // {R, Context}
		Set<String> edgeKeys = new HashSet<>();
		String key;
	}

	Classifier(FaCT t) {
		for (String r : t.roles) {
			superRoles.put(r, new HashSet<>(List.of(r)));
			superRoles.put(inv(r), new HashSet<>(List.of(inv(r))));
		}
		for (boolean grew = true; grew; ) {
			grew = false;
			for (String[] ax : t.roleAxioms)
				for (int i = 0; i < 2; i++) {
					String r = i == 0 ? ax[0] : inv(ax[0]), s = i == 0 ? ax[1] : inv(ax[1]);
					for (Set<String> sups : superRoles.values())
						if (sups.contains(r))
							grew |= sups.addAll(superRoles.get(s));
				}
		}
		for (String r : t.transitive) {
			transitive.add(r);
			transitive.add(inv(r));
		}
		for (Object[] ax : t.axioms)
			rule(List.of(neg(ax[0])), pos(ax[1]));
		for (Object q : t.queries) {
			pos(q);
			neg(q);
		}
		names.add(TOP);
		names.addAll(t.concepts);
		names.add(BOTTOM);
		for (String n : names)
			context(Set.of(n));
		for (Object q : t.queries)
			context(Set.of(show(q)));
		saturate();
	}

	/** whether x implies y */
	boolean holds(String x, String y) {
		Set<String> s = contexts.get(x).s;
		return y.equals(TOP) || s.contains(y) || s.contains(BOTTOM);
	}

	// the atom of e, with atom implies e
	String pos(Object e) {
		String a = show(e);
		if (e instanceof String || !posDone.add(a))
			return a;
		List<?> l = (List<?>) e;
		String op = (String) l.get(0);
		if (op.equals("and") || (op.equals("or") && l.size() <= 2)) {
			for (int i = 1; i < l.size(); i++)
				rule(List.of(a), pos(l.get(i)));
			if (l.size() == 1 && op.equals("or"))
				rule(List.of(a), BOTTOM);
		} else if (op.equals("some") || (op.equals("atleast") && !l.get(1).equals("0")))
			add(exists, a, role(l.get(l.size() - 2)), pos(l.get(l.size() - 1)));
		else if (op.equals("all"))
			add(forall, a, role(l.get(1)), pos(l.get(2)));
		else if (op.equals("not"))
			rule(List.of(a, neg(l.get(1))), BOTTOM);
		return a;
	}

	// the atom of e, with e implies atom
	String neg(Object e) {
		String a = show(e);
		if (e instanceof String || !negDone.add(a))
			return a;
		List<?> l = (List<?>) e;
		String op = (String) l.get(0);
		if (op.equals("and")) {
			List<String> premises = new ArrayList<>(List.of(TOP));
			for (int i = 1; i < l.size(); i++)
				premises.add(neg(l.get(i)));
			rule(premises, a);
		} else if (op.equals("or"))
			for (int i = 1; i < l.size(); i++)
				rule(List.of(neg(l.get(i))), a);
		else if (op.equals("some") || (op.equals("atleast") && l.get(1).equals("1")))
			add(forall, neg(l.get(l.size() - 1)), inv(role(l.get(l.size() - 2))), a);
		else if (op.equals("atleast") && l.get(1).equals("0"))
			rule(List.of(TOP), a);
		return a;
	}

	void rule(List<String> premises, String conclusion) {
		Object[] r = {new HashSet<>(premises), conclusion};
		for (String p : premises)
			conj.computeIfAbsent(p, k -> new ArrayList<>()).add(r);
	}

	static void add(Map<String, List<String[]>> m, String a, String r, String b) {
		m.computeIfAbsent(a, k -> new ArrayList<>()).add(new String[] {r, b});
	}

	// the atom of (all t c), for the transitive role t
	String allAtom(String t, String c) {
		String a = "(all " + t + " " + c + ")";
		if (posDone.add(a))
			add(forall, a, t, c);
		return a;
	}

	boolean sub(String r, String s) {
		return r.equals(s) || superRoles.getOrDefault(r, Set.of()).contains(s);
	}

	Context context(Set<String> init) {
		String key = String.join("\u0001", new TreeSet<>(init));
		Context k = contexts.get(key);
		if (k == null) {
			contexts.put(key, k = new Context());
			k.key = key;
			contextList.add(k);
			addAtom(k, TOP);
			for (String a : init)
				addAtom(k, a);
		}
		return k;
	}

	boolean addAtom(Context k, String a) {
		if (!k.s.add(a))
			return false;
		k.todo.add(a);
		return true;
	}

	// applies the conjunction rules to what was added to k
	void close(Context k) {
		while (!k.todo.isEmpty()) {
			String a = k.todo.remove(k.todo.size() - 1);
			for (Object[] r : conj.getOrDefault(a, List.of()))
				if (k.s.containsAll((Set<?>) r[0]))
					addAtom(k, (String) r[1]);
		}
	}

	// what the (all ..) of k pass on along an r-edge: the atoms, and (all t c) for transitive t
	Set<String> passed(Context k, String r) {
		Set<String> res = new LinkedHashSet<>();
		for (String a : new ArrayList<>(k.s))
			for (String[] fa : new ArrayList<>(forall.getOrDefault(a, List.of()))) {
				if (sub(r, fa[0]))
					res.add(fa[1]);
				for (String t : transitive)
					if (sub(r, t) && sub(t, fa[0]))
						res.add(allAtom(t, fa[1]));
			}
		return res;
	}

	void saturate() {
		for (boolean changed = true; changed; ) {
			changed = false;
			for (int i = 0; i < contextList.size(); i++) {
				Context k = contextList.get(i);
				close(k);
				if (k.s.contains(BOTTOM))
					continue;
				for (String a : new ArrayList<>(k.s))
					for (String[] ex : exists.getOrDefault(a, List.of())) {
						Set<String> init = passed(k, ex[0]);
						init.add(ex[1]);
						Context t = context(init);
						if (k.edgeKeys.add(ex[0] + "\u0002" + t.key)) {
							k.edges.add(new Object[] {ex[0], t});
							changed = true;
						}
					}
				for (Object[] e : new ArrayList<>(k.edges)) {
					Context t = (Context) e[1];
					if (t.s.contains(BOTTOM))
						changed |= addAtom(k, BOTTOM);
					for (String c : passed(t, inv((String) e[0])))
						changed |= addAtom(k, c);
				}
				close(k);
			}
		}
	}

	static String role(Object r) {
		return r instanceof String ? (String) r : inv(role(((List<?>) r).get(1)));
	}

	static String inv(String r) {
		return r.startsWith("(inv ") ? r.substring(5, r.length() - 1) : "(inv " + r + ")";
	}

	static String show(Object e) {
		if (!(e instanceof List))
			return String.valueOf(e);
		StringBuilder sb = new StringBuilder("(");
		for (Object o : (List<?>) e)
			sb.append(sb.length() > 1 ? " " : "").append(show(o));
		return sb.append(")").toString();
	}

	/** reads one s-expression: a name, or a list in parentheses */
	static Object read(String s) throws Exception {
		int[] p = {0};
		Object o = read(s, p);
		if (skip(s, p) < s.length())
			throw new Exception("text after the form");
		return o;
	}

	static Object read(String s, int[] p) throws Exception {
		if (skip(s, p) == s.length())
			throw new Exception("unexpected end of form");
		char c = s.charAt(p[0]);
		if (c == ')')
			throw new Exception("unexpected )");
		if (c == '(') {
			p[0]++;
			List<Object> l = new ArrayList<>();
			while (skip(s, p) == s.length() || s.charAt(p[0]) != ')')
				l.add(read(s, p));
			p[0]++;
			return l;
		}
		int start = p[0];
		while (p[0] < s.length() && "() \t\r\n".indexOf(s.charAt(p[0])) < 0)
			p[0]++;
		return s.substring(start, p[0]);
	}

	static int skip(String s, int[] p) {
		while (p[0] < s.length() && Character.isWhitespace(s.charAt(p[0])))
			p[0]++;
		return p[0];
	}
}
