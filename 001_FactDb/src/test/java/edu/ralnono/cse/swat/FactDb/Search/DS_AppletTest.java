package edu.ralnono.cse.swat.FactDb.Search;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import edu.ralnono.cse.swat.FactDb.OwlLoaderNR;
import edu.ralnono.cse.swat.FactDb.UserInt.ApplType;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Button;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The applet start opens the search window on its KB; Execute goes through the applet's context. */
public class DS_AppletTest {

	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	static final String OWL = "<?xml version=\"1.0\"?><rdf:RDF"
		+ " xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\""
		+ " xmlns:owl=\"http://www.w3.org/2002/07/owl#\" xmlns=\"@URL@#\"><owl:Ontology rdf:about=\"\"/>"
		+ "<owl:Class rdf:ID=\"Person\"/><Person rdf:ID=\"Ann\"/></rdf:RDF>";

	static void press(Button b) throws Exception {
		EventQueue.invokeAndWait(() -> b.dispatchEvent(
			new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel())));
	}

	@Test
	public void appletOpensSearchWindow() throws Exception {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/t.owl";
		byte[] owl = OWL.replace("@URL@", url).getBytes("UTF-8");
		http.createContext("/", ex -> {
			ex.sendResponseHeaders(200, owl.length);
			ex.getResponseBody().write(owl);
			ex.close();
		});
		http.start();
		String db = tmp.newFolder().getPath() + "/kb";
		final ArrayList shown = new ArrayList();
		Object page = Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class[] {AppletStub.class, AppletContext.class}, (p, m, a) -> {
				switch (m.getName()) {
				case "getParameter": return "kbname".equals(a[0]) ? db : null;
				case "getAppletContext": return p;
				case "getCodeBase": return tmp.getRoot().toURI().toURL();
				case "showDocument": shown.add(a[0] + " in " + a[1]); return null;
				default: return null;
				}
			});
		DS_Applet applet = new DS_Applet();
		try {
			new OwlLoaderNR(url, db);
			applet.setStub((AppletStub) page);
			applet.init();
			DS_Frame frame = applet.frame;
			assertTrue(frame.isShowing());
			assertEquals(url, frame.ontChoice.getItem(0));

			press(frame.b_WebSearch);
			WebSearch web = frame.doWebSearch;
			web.webQuery.setText("semantic web");
			web.searchEngine.select("Google");
			press(web.bExec);
			assertEquals("[http://www.google.com/search?q=semantic+web in Web Search Result]", shown.toString());
			frame.closeWebSearchWin();
		} finally {
			if (applet.frame != null) applet.frame.exit();
			ApplType.setApplication();
			http.stop(0);
		}
	}
}
