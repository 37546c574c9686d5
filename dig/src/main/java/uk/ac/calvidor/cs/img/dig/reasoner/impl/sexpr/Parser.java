package uk.ac.calvidor.cs.img.dig.reasoner.impl.sexpr;

import java.io.IOException;
import java.io.Reader;
import java.text.ParseException;
import java.util.Vector;

/**
 * Reads the answers printed by FaCT: a list of synonym sets "((A B) (C))" (NIL or () when
 * empty), a taxonomy node "(supers subs synonyms)" with supers and subs as synonym set lists
 * and synonyms a list of names, and a boolean T or NIL. Names are any run of characters
 * other than white space and parentheses.
 */
public class Parser {

    private static Reader in;

    private static int next;

    private static int pos;

    public static void ReInit(Reader reader) {
	in = reader;
	next = -2;
	pos = 0;
    }

    public static Vector cnames() throws IOException, ParseException {
	Vector v = synonymSets();
	end();
	return v;
    }

    public static Vector[] taxonomyNode() throws IOException, ParseException {
	Vector[] vs = new Vector[3];
	expect('(');
	vs[0] = synonymSets();
	vs[1] = synonymSets();
	vs[2] = names();
	expect(')');
	end();
	return vs;
    }

    public static boolean bool() throws IOException, ParseException {
	String s = atom();
	end();
	if (s.equalsIgnoreCase("T"))
	    return true;
	if (s.equalsIgnoreCase("NIL"))
	    return false;
	throw new ParseException("Not a boolean: " + s, pos);
    }

    private static Vector synonymSets() throws IOException, ParseException {
	Vector v = new Vector();
	if (open()) {
	    while (!close())
		v.add(names());
	}
	return v;
    }

    // a list of names, or NIL
    private static Vector names() throws IOException, ParseException {
	Vector v = new Vector();
	if (open()) {
	    while (!close())
		v.add(atom());
	}
	return v;
    }

    // true after "(", false after NIL
    private static boolean open() throws IOException, ParseException {
	if (peek() == '(') {
	    read();
	    return true;
	}
	String s = atom();
	if (s.equalsIgnoreCase("NIL"))
	    return false;
	throw new ParseException("Expected a list at " + s, pos);
    }

    private static boolean close() throws IOException, ParseException {
	if (peek() != ')')
	    return false;
	read();
	return true;
    }

    private static void expect(char c) throws IOException, ParseException {
	if (peek() != c)
	    throw new ParseException("Expected " + c, pos);
	read();
    }

    private static void end() throws IOException, ParseException {
	if (peek() != -1)
	    throw new ParseException("Unexpected text after the answer", pos);
    }

    private static String atom() throws IOException, ParseException {
	StringBuffer sb = new StringBuffer();
	int c = peek();
	while (c != -1 && c != '(' && c != ')' && !Character.isWhitespace((char) c)) {
	    sb.append((char) read());
	    c = current();
	}
	if (sb.length() == 0)
	    throw new ParseException(c == -1 ? "Unexpected end" : "Expected a name", pos);
	return sb.toString();
    }

    // the next character that is not white space, left unread
    private static int peek() throws IOException {
	while (current() != -1 && Character.isWhitespace((char) current()))
	    read();
	return current();
    }

    private static int current() throws IOException {
	if (next == -2)
	    next = in.read();
	return next;
    }

    private static int read() throws IOException {
	int c = current();
	next = -2;
	pos++;
	return c;
    }
}
