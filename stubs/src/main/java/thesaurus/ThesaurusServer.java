// Stand-in for the thesaurus server that WebQHelp talks to through ThesServe, ThesCommand and
// ThesResponse: a TCP server on 127.0.0.1 answering search (20000), expand (20001) and close from
// the broader, narrower and related terms of a small thesaurus data file.
package thesaurus;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Usage: ThesaurusServer [port [data file]]; the port defaults to ThesServe's 8989, the data to
 * the thesaurus.txt shipped beside this class. A command arrives as its length, a space and its
 * text; each answer goes back as the number of answers, a space, the data size, a space and the
 * data. A search ("20000 phrase\tthesaurus\t1", thesaurus 100 for all) answers one tab-separated
 * field "term|#BT #NT #RT id thesaurus" per thesaurus holding the phrase; an expand ("20001
 * thesaurus id 1") answers the broader, narrower and related terms, each list as its count
 * followed by its terms, all tab-separated. A bad command is answered with -1 answers.
 */
public class ThesaurusServer {

	static final int BT = 0, NT = 1, RT = 2;
	static final int ALL_THESAURI = 100;

	/** One thesaurus: its terms by id, their ids by lower-case name, and their BT, NT and RT lists. */
	static class Thesaurus {
		String name;
		Vector names = new Vector();
		Vector relations = new Vector();
		Hashtable ids = new Hashtable();

		Thesaurus(String name) {
			this.name = name;
		}

		int id(String term) {
			Integer id = (Integer) ids.get(term.toLowerCase());
			if (id == null) {
				id = Integer.valueOf(names.size());
				ids.put(term.toLowerCase(), id);
				names.addElement(term);
				relations.addElement(new Vector[] {new Vector(), new Vector(), new Vector()});
			}
			return id.intValue();
		}

		void relate(String term, int kind, String other) {
			Vector list = ((Vector[]) relations.elementAt(id(term)))[kind];
			other = (String) names.elementAt(id(other));
			if (!list.contains(other))
				list.addElement(other);
		}
	}

	Vector thesauri = new Vector();

	ThesaurusServer(Reader data) throws IOException {
		BufferedReader in = new BufferedReader(data);
		Thesaurus t = null;
		for (String line; (line = in.readLine()) != null; ) {
			line = line.trim();
			if (line.length() == 0 || line.startsWith("#"))
				continue;
			if (line.startsWith("[") && line.endsWith("]")) {
				thesauri.addElement(t = new Thesaurus(line.substring(1, line.length() - 1)));
				continue;
			}
			int bt = line.indexOf(" > "), at = bt >= 0 ? bt : line.indexOf(" ~ ");
			if (t == null || at < 0)
				throw new IOException("Bad thesaurus line: " + line);
			String a = line.substring(0, at).trim(), b = line.substring(at + 3).trim();
			t.relate(a, bt >= 0 ? BT : RT, b);
			t.relate(b, bt >= 0 ? NT : RT, a);
		}
		in.close();
	}

	/** The answer to one command text. */
	String answer(String cmd) {
		int sp = cmd.indexOf(' ');
		String code = sp < 0 ? cmd : cmd.substring(0, sp), args = sp < 0 ? "" : cmd.substring(sp + 1);
		try {
			if (code.equals("20000"))
				return search(args.split("\t"));
			if (code.equals("20001"))
				return expand(args.split(" "));
		} catch (RuntimeException e) {
			// a missing or bad argument, or an unknown thesaurus or id
		}
		return reply(-1, "");
	}

	String search(String[] args) {
		String phrase = args[0].trim().toLowerCase();
		int which = Integer.parseInt(args[1].trim());
		if (which != ALL_THESAURI && (which < 0 || which >= thesauri.size()))
			return reply(-1, "");
		StringBuffer b = new StringBuffer();
		int n = 0;
		for (int i = 0; i < thesauri.size(); i++) {
			Thesaurus t = (Thesaurus) thesauri.elementAt(i);
			Integer id = (Integer) t.ids.get(phrase);
			if ((which != ALL_THESAURI && which != i) || id == null)
				continue;
			Vector[] r = (Vector[]) t.relations.elementAt(id.intValue());
			b.append(n++ > 0 ? "\t" : "").append(t.names.elementAt(id.intValue())).append('|')
				.append(r[BT].size()).append(' ').append(r[NT].size()).append(' ').append(r[RT].size())
				.append(' ').append(id).append(' ').append(i);
		}
		return reply(n, b.toString());
	}

	String expand(String[] args) {
		Thesaurus t = (Thesaurus) thesauri.elementAt(Integer.parseInt(args[0].trim()));
		Vector[] r = (Vector[]) t.relations.elementAt(Integer.parseInt(args[1].trim()));
		StringBuffer b = new StringBuffer();
		int n = 0;
		for (int k = BT; k <= RT; k++) {
			b.append(k > BT ? "\t" : "").append(r[k].size());
			for (int j = 0; j < r[k].size(); j++)
				b.append('\t').append(r[k].elementAt(j));
			n += r[k].size();
		}
		return reply(n, b.toString());
	}

	static String reply(int numAnswers, String data) {
		return numAnswers + " " + data.length() + " " + data;
	}

	/** The next command's text, or null when the client has gone. */
	static String readCommand(InputStream in) throws IOException {
		StringBuffer len = new StringBuffer();
		int ch;
		while ((ch = in.read()) != -1 && ch != ' ')
			len.append((char) ch);
		if (ch == -1)
			return null;
		byte[] text = new byte[Integer.parseInt(len.toString().trim())];
		new DataInputStream(in).readFully(text);
		return new String(text, "ISO-8859-1");
	}

	void serve(Socket s) {
		try {
			InputStream in = s.getInputStream();
			OutputStream out = s.getOutputStream();
			for (String cmd; (cmd = readCommand(in)) != null && !cmd.equals("close"); ) {
				String reply = answer(cmd);
				System.out.println("> " + cmd.replace('\t', ' ') + "\n< " + reply.replace('\t', ' '));
				out.write(reply.getBytes("ISO-8859-1"));
				out.flush();
			}
		} catch (IOException | NumberFormatException e) {
			System.out.println("Client dropped: " + e);
		}
		try {
			s.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Listens on 127.0.0.1:port (0 for any free port) and answers each client in a daemon thread,
	 * until the returned socket is closed.
	 */
	public static ServerSocket start(int port, Reader data) throws IOException {
		final ThesaurusServer server = new ThesaurusServer(data);
		final ServerSocket listen = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		System.out.println("Thesaurus server on 127.0.0.1:" + listen.getLocalPort() + " with "
			+ server.thesauri.size() + " thesauri");
		Thread t = new Thread(() -> {
			try {
				while (true) {
					final Socket s = listen.accept();
					Thread c = new Thread(() -> server.serve(s));
					c.setDaemon(true);
					c.start();
				}
			} catch (IOException e) {
				// the socket was closed: stop listening
			}
		});
		t.setDaemon(true);
		t.start();
		return listen;
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8989;
		Reader data = args.length > 1 ? new InputStreamReader(new FileInputStream(args[1]), "ISO-8859-1")
			: new InputStreamReader(ThesaurusServer.class.getResourceAsStream("thesaurus.txt"), "ISO-8859-1");
		start(port, data);
		Thread.currentThread().join();	// serve until the program is stopped
	}
}
