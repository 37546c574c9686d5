/*
 * Runs an HTTP server for the tests that answers each path with the class-path resource of that
 * name, rewritten so documents can refer to the server's own address.
 */
package uk.ac.calvidor.cs.img.oil;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Serves the test resources over http on 127.0.0.1 (ephemeral port), with @BASE@ replaced by
 * the server's base URL.
 */
public class OntologyServer {
  private final HttpServer server;
  public final String base;

  public OntologyServer() throws Exception {
    // Port 0 lets the system pick a free port; base is built from the port actually bound.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    server.createContext("/", exchange -> {
      InputStream in = OntologyServer.class.getResourceAsStream(exchange.getRequestURI().getPath());
      byte[] body = in == null ? new byte[0]
        : new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("@BASE@", base).getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "application/rdf+xml");
      // A missing resource gives a 404 with no body, since -1 tells the server there is no
      // response body.
      exchange.sendResponseHeaders(in == null ? 404 : 200, body.length == 0 ? -1 : body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
  }

  public void stop() {
    server.stop(0);
  }
}
