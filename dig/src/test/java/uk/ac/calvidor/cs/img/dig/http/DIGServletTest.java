/*
 * Runs DIGServlet in Jetty on a free loopback port and checks three replies over HTTP: a GET, a
 * getIdentifier POST, and a POST the reasoner refuses.
 */
package uk.ac.calvidor.cs.img.dig.http;

import static org.junit.Assert.*;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.Test;

import uk.ac.calvidor.cs.img.dig.helper.Response;

/** DIGServlet in Jetty: GET gives the info page, getIdentifier the identifier, a refused request an error. */
public class DIGServletTest {

    static final String NS = " xmlns=\"http://dl.kr.org/dig/2003/02/lang\"";

    /**
     * A null body sends a GET; otherwise setDoOutput makes HttpURLConnection POST the UTF-8 body.
     * getInputStream throws for an HTTP error status, so each call here needs a success status.
     */
    static String call(String url, String body) throws Exception {
	HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
	if (body != null) {
	    c.setDoOutput(true);
	    try (OutputStream out = c.getOutputStream()) { out.write(body.getBytes(StandardCharsets.UTF_8)); }
	}
	return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void servesTheInfoPageIdentifierAndErrors() throws Exception {
	// Port 0 lets the system choose a port, which is read back from the connector once the server
	// has started.
	Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
	ServletContextHandler context = new ServletContextHandler();
	ServletHolder holder = context.addServlet(DIGServlet.class, "/");
	// The servlet's dig.shiqapp init parameter names an application path relative to the working
	// directory.
	holder.setInitParameter("dig.shiqapp", new File("../stubs/fact").getAbsolutePath());
	server.setHandler(context);
	server.start();
	try {
	    String url = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/";
	    assertTrue(call(url, null).contains("you must use POST"));
	    assertEquals("FaCT 1.0", new Response(call(url, "<getIdentifier" + NS + "/>")).extractIdentifier());

	    // a request the reasoner refuses comes back as the servlet's error element
	    assertTrue(call(url, "<nonsense" + NS + "/>").startsWith("<error message="));
	} finally {
	    // Stopping the server in finally frees the port even when an assertion fails.
	    server.stop();
	}
    }
}
