/*
 * Starts the thesaurus server on a free port with DATA and opens a WebSearch on a bare Frame and
 * an empty QueryPanel. The test checks Copy Query against the panel's fields, then Query Help: a
 * search, the term lists for the UMLS choice, copying the chosen terms back, and Quit.
 */
package edu.ralnono.cse.swat.FactDb.Search;

import static org.junit.Assert.*;
import static org.junit.Assume.assumeFalse;

import java.awt.*;
import java.awt.event.ActionEvent;
import java.io.StringReader;
import java.net.ServerSocket;
import java.util.ArrayList;

import org.junit.Test;

import uk.ac.calvidor.cs.img.oil.data.Ontology;

/** The web search dialog's Copy Query, and its Query Help against the thesaurus server stand-in: search, expand, copy. */
public class WebQHelpTest {

	/**
	 * With UMLS chosen, Get Terms lists organs, heart valves and cardiology in the dialog's first
	 * three lists.
	 */
	static final String DATA = "[EIStem]\n[JCTStem]\n[DTICStem]\n[UMLS]\n"
		+ "heart > organs\nheart valves > heart\nheart ~ cardiology\n[nasaStem]\n";

	static class Win extends Frame implements WebSearchContainer {
		public void closeWebSearchWin() {}
	}

	/** The components of kind k under c, in the order the window holds them. */
	static ArrayList all(Container c, Class k) {
		ArrayList l = new ArrayList();
		for (Component x : c.getComponents()) {
			if (k.isInstance(x)) l.add(x);
			if (x instanceof Container) l.addAll(all((Container) x, k));
		}
		return l;
	}

	/**
	 * Presses every button with that label on the event thread and waits for its handler to
	 * finish, so the assertions after it see the result.
	 */
	static void press(Container c, String label) throws Exception {
		for (Object b : all(c, Button.class))
			if (((Button) b).getLabel().equals(label))
				EventQueue.invokeAndWait(() -> ((Button) b).dispatchEvent(
					new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label)));
	}

	@Test
	public void searchExpandAndCopy() throws Exception {
		assumeFalse("needs a display (xvfb-run)", GraphicsEnvironment.isHeadless());
		ServerSocket server = thesaurus.ThesaurusServer.start(0, new StringReader(DATA));
		System.setProperty("thesaurus.host", "127.0.0.1");
		System.setProperty("thesaurus.port", "" + server.getLocalPort());
		QueryPanel panel = new QueryPanel();
		WebSearch web = new WebSearch(new Win(), "Web Search", null, panel);	// opens before any Select
		try {
			assertEquals("", web.webQuery.getText());
			Ontology o = new Ontology();
			o.setURI("http://x/o");
			for (String p : new String[] {"name", "kind", "owner"}) o.getPropertyNamed("http://x/o#" + p, true);
			panel.changeSubject(o, "Dog");
			// Copy Query trims " Rex ", skips the empty kind field, puts big dog in quotes and
			// replaces the text typed before.
			panel.fldText[0].setText(" Rex ");
			panel.fldText[2].setText("big dog");
			web.webQuery.setText("typed");
			press(web, "Copy Query");
			assertEquals("Rex \"big dog\"", web.webQuery.getText());
			press(web, "Query Help");
			WebQHelp help = web.doWebHelp;
			// Index 0 is the phrase, 1 to 20 the counts and 21 the message. Indexes 9 to 16 are
			// the third and fourth count rows.
			ArrayList fields = all(help, TextField.class);	// phrase, then 5 rows of 4 counts, message
			press(help, "Do Search");
			assertEquals("No phrase to search for", ((TextField) fields.get(21)).getText());

			((TextField) fields.get(0)).setText("Heart");
			press(help, "Do Search");
			String[] row = new String[8];
			for (int i = 0; i < 8; i++) row[i] = ((TextField) fields.get(9 + i)).getText();
			assertArrayEquals(new String[] {"Heart", "0", "0", "0", "heart", "1", "1", "1"}, row);

			// Only the UMLS checkbox that belongs to a group is set; any ungrouped box with that
			// label is left as it is.
			for (Object cb : all(help, Checkbox.class))
				if (((Checkbox) cb).getCheckboxGroup() != null && ((Checkbox) cb).getLabel().equals("UMLS"))
					((Checkbox) cb).setState(true);
			press(help, "Get Terms");
			ArrayList lists = all(help, List.class);
			assertArrayEquals(new String[] {"organs"}, ((List) lists.get(0)).getItems());
			assertArrayEquals(new String[] {"heart valves"}, ((List) lists.get(1)).getItems());
			assertArrayEquals(new String[] {"cardiology"}, ((List) lists.get(2)).getItems());

			((List) lists.get(1)).select(0);
			((List) lists.get(2)).select(0);
			// The selected terms are appended to the web query, multi-word ones in quotes.
			press(help, "Copy to Web Search");
			assertEquals("Rex \"big dog\" \"heart valves\" cardiology", web.webQuery.getText());
			press(help, "Quit");
			assertNull(web.doWebHelp);
		} finally {
			// Runs even when an assertion fails, so no window or socket outlives the test.
			web.closeWebSearchQHelpWin();
			web.dispose();
			server.close();
		}
	}
}
