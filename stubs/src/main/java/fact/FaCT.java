// Stand-in for the FaCT reasoner, the Lisp application ("shiq-app") that DIG's JLinkerWrapper
// starts through the dig.shiqapp setting. Started by the script stubs/fact. It reads the FaCT
// forms that Tell and Ask send, one a line on standard input, and prints one line for each:
// T for a tell, T/NIL or a list of synonym sets "((A B) (C))" for an ask, "ERROR message" for a
// form it cannot take. The answers are computed by Classifier from what was told.
package fact;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class FaCT {

	Set<String> concepts = new LinkedHashSet<>();
	Set<String> roles = new HashSet<>();
	Set<String> transitive = new HashSet<>();
	List<Object[]> axioms = new ArrayList<>();      // {C, D}: C implies D
	List<String[]> roleAxioms = new ArrayList<>();  // {R, S}: R implies S
	Set<Object> queries = new LinkedHashSet<>();    // concept expressions asked about
	Classifier classifier;                          // null after a change

	public static void main(String[] args) throws Exception {
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
		FaCT fact = new FaCT();
		for (String line; (line = in.readLine()) != null; ) {
			if (line.trim().isEmpty())
				continue;
			String answer;
			try {
				answer = fact.eval(Classifier.read(line));
			} catch (Exception e) {
				answer = "ERROR " + String.valueOf(e.getMessage() == null ? e : e.getMessage()).replace('\n', ' ');
			}
			out.println(answer);
		}
	}

	String eval(Object form) throws Exception {
		if (!(form instanceof List) || ((List<?>) form).isEmpty() || !(((List<?>) form).get(0) instanceof String))
			throw new Exception("not a form: " + Classifier.show(form));
		List<?> f = (List<?>) form;
		String op = (String) f.get(0);
		switch (op) {
		case "init-tkb":
			arity(f, 0);
			concepts.clear(); roles.clear(); transitive.clear();
			axioms.clear(); roleAxioms.clear(); queries.clear();
			break;
		case "defprimconcept":
			arity(f, 1);
			concept(name(f.get(1)), true);
			break;
		case "defprimrole":
		case "defprimattribute":
			arity(f, 1);
			role(name(f.get(1)), true);
			break;
		case "implies_c":
		case "equal_c":
			arity(f, 2);
			concept(f.get(1), true);
			concept(f.get(2), true);
			axioms.add(new Object[] {f.get(1), f.get(2)});
			if (op.equals("equal_c"))
				axioms.add(new Object[] {f.get(2), f.get(1)});
			break;
		case "implies_r":
		case "equal_r":
			arity(f, 2);
			String r = role(f.get(1), true), s = role(f.get(2), true);
			roleAxioms.add(new String[] {r, s});
			if (op.equals("equal_r"))
				roleAxioms.add(new String[] {s, r});
			break;
		case "transitive":
		// In this stub, functional only checks and records its role, unlike FaCT itself, which
		// reasons with functional roles.
		case "functional":
			arity(f, 1);
			String base = role(f.get(1), true);
			if (op.equals("transitive")) // functionality is not reasoned with
				transitive.add(base);
			break;
		default:
			return ask(op, f);
		}
		classifier = null;
		return "T";
	}

	String ask(String op, List<?> f) throws Exception {
		if (op.equals("all-concepts")) {
			arity(f, 0);
			return sets(groups(new ArrayList<>(concepts)));
		}
		if (op.equals("subsumes") || op.equals("disjoint")) {
			arity(f, 2);
			if (op.equals("disjoint")) {
				String q = query(Arrays.asList("and", f.get(1), f.get(2)));
				return bool(classifier().holds(q, Classifier.BOTTOM));
			}
			String c = query(f.get(1)), d = query(f.get(2));
			return bool(classifier().holds(d, c));
		}
		if (!List.of("satisfiable", "equivalents", "all-supers", "all-subs", "direct-supers", "direct-subs").contains(op))
			throw new Exception("unknown form " + op);
		arity(f, 1);
		String q = query(f.get(1));
		Classifier cl = classifier();
		List<String> sup = new ArrayList<>(), sub = new ArrayList<>(), eq = new ArrayList<>();
		for (String n : cl.names) {
			boolean up = cl.holds(q, n), down = cl.holds(n, q);
			(up && down ? eq : up ? sup : down ? sub : new ArrayList<String>()).add(n);
		}
		switch (op) {
		case "satisfiable": return bool(!cl.holds(q, Classifier.BOTTOM));
		case "equivalents": return sets(List.of(eq));
		case "all-supers": return sets(groups(sup));
		case "all-subs": return sets(groups(sub));
		case "direct-supers": return sets(groups(direct(sup, true)));
		default: return sets(groups(direct(sub, false)));
		}
	}

	// the most specific (up) or most general of the names
	List<String> direct(List<String> names, boolean up) {
		List<String> res = new ArrayList<>();
		for (String a : names) {
			boolean direct = true;
			for (String b : names) {
				String lo = up ? b : a, hi = up ? a : b;
				if (classifier.holds(lo, hi) && !classifier.holds(hi, lo))
					direct = false;
			}
			if (direct)
				res.add(a);
		}
		return res;
	}

	// the names in sets of synonyms
	List<List<String>> groups(List<String> names) throws Exception {
		Classifier cl = classifier();
		List<List<String>> res = new ArrayList<>();
		for (String n : names) {
			List<String> group = null;
			for (List<String> g : res)
				if (cl.holds(n, g.get(0)) && cl.holds(g.get(0), n))
					group = g;
			if (group == null)
				res.add(group = new ArrayList<>());
			group.add(n);
		}
		return res;
	}

	static String sets(List<List<String>> sets) {
		StringBuilder sb = new StringBuilder("(");
		for (List<String> s : sets)
			sb.append(sb.length() > 1 ? " (" : "(").append(String.join(" ", s)).append(")");
		return sb.append(")").toString();
	}

	static String bool(boolean b) {
		return b ? "T" : "NIL";
	}

	// checks a concept asked about and gives its atom
	String query(Object e) throws Exception {
		concept(e, false);
		if (e instanceof List && queries.add(e))
			classifier = null;
		return Classifier.show(e);
	}

	Classifier classifier() {
		if (classifier == null)
			classifier = new Classifier(this);
		return classifier;
	}

	// checks a concept; names in a tell are defined by it, names in an ask must be defined
	void concept(Object e, boolean tell) throws Exception {
		if (e instanceof String) {
			String s = (String) e;
			if (s.equals(Classifier.TOP) || s.equals(Classifier.BOTTOM))
				return;
			if (tell)
				concepts.add(name(s));
			else if (!concepts.contains(s))
				throw new Exception("undefined concept " + s);
			return;
		}
		List<?> l = (List<?>) e;
		Object op = l.isEmpty() ? "()" : l.get(0);
		if (op.equals("and") || op.equals("or")) {
			for (int i = 1; i < l.size(); i++)
				concept(l.get(i), tell);
			return;
		}
		if (op.equals("not") && l.size() == 2) {
			concept(l.get(1), tell);
			return;
		}
		int n = op.equals("some") || op.equals("all") ? 1 : op.equals("atmost") || op.equals("atleast") ? 2 : 0;
		if (n == 0 || l.size() != n + 2)
			throw new Exception("not a concept: " + Classifier.show(e));
		if (n == 2 && !name(l.get(1)).matches("[0-9]+"))
			throw new Exception("not a number: " + Classifier.show(l.get(1)));
		role(l.get(n), tell);
		concept(l.get(n + 1), tell);
	}

	// checks a role, name or (inv role), and gives its canonical form
	String role(Object r, boolean tell) throws Exception {
		if (r instanceof String) {
			if (tell)
				roles.add((String) r);
			else if (!roles.contains(r))
				throw new Exception("undefined role " + r);
			return (String) r;
		}
		List<?> l = (List<?>) r;
		if (l.size() != 2 || !"inv".equals(l.get(0)))
			throw new Exception("not a role: " + Classifier.show(r));
		return Classifier.inv(role(l.get(1), tell));
	}

	static String name(Object o) throws Exception {
		if (!(o instanceof String) || ((String) o).startsWith(":"))
			throw new Exception("not a name: " + Classifier.show(o));
		return (String) o;
	}

	static void arity(List<?> f, int n) throws Exception {
		if (f.size() != n + 1)
			throw new Exception(f.get(0) + " takes " + n + " argument(s)");
	}
}
