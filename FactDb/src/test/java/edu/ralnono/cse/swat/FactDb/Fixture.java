package edu.ralnono.cse.swat.FactDb;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves the example ontologies of src/test/resources/univ over http on 127.0.0.1 (ephemeral
 * port), their http://127.0.0.1:8000/ replaced by the server's base; reads a KB's tables and runs
 * programs in a child java.
 */
public class Fixture {
	private final HttpServer server;
	public final String base;

	public Fixture() throws Exception {
		// Port 0 asks for a free ephemeral port, and a backlog of 0 uses the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		server.createContext("/", exchange -> {
			// The request path is looked up under /univ on the test classpath. For example,
			// /univ.owl maps to /univ/univ.owl.
			InputStream in = Fixture.class.getResourceAsStream("/univ" + exchange.getRequestURI().getPath());
			byte[] body = in == null ? new byte[0] : new String(in.readAllBytes(), StandardCharsets.UTF_8)
				.replace("http://127.0.0.1:8000/", base).getBytes(StandardCharsets.UTF_8);
			// A length of -1 sends no body, so a missing resource is a bodiless 404.
			exchange.sendResponseHeaders(in == null ? 404 : 200, body.length == 0 ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** The first column of the rows sql gives on the KB db, as text. */
	public static List column(String db, String sql) throws Exception {
		List values = new ArrayList();
		// The JDBC-ODBC bridge driver is loaded by name. db is the file path given to the Access
		// driver as DBQ.
		Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
		try (Connection con = DriverManager.getConnection("jdbc:odbc:MS Access Database;DBQ=" + db, "", "")) {
			ResultSet rs = con.createStatement().executeQuery(sql);
			while (rs.next()) values.add(rs.getString(1));
		}
		return values;
	}

	/** What the program's main prints when run with args in a child java working in dir. */
	public static String run(File dir, String... args) throws Exception {
		List cmd = new ArrayList();
		cmd.add(System.getProperty("java.home") + "/bin/java");
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		for (String a : args) cmd.add(a);
		// The child runs on this JVM's classpath, with stderr merged into the captured output.
		Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
		// Output is read fully before waitFor, so the child never blocks on a full pipe.
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		p.waitFor();
		return out;
	}
}
