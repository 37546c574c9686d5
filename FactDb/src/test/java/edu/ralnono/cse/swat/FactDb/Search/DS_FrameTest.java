package edu.ralnono.cse.swat.FactDb.Search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Event;
import java.awt.GraphicsEnvironment;
import java.awt.Menu;
import java.awt.Scrollbar;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import edu.ralnono.cse.swat.FactDb.AccessKb;
import edu.ralnono.cse.swat.FactDb.Fixture;
import edu.ralnono.cse.swat.FactDb.OwlLoaderNR;
import edu.ralnono.cse.swat.FactDb.UserInt.ApplType;
import edu.ralnono.cse.swat.FactDb.UserInt.MultiColumn;
import edu.ralnono.cse.swat.FactDb.UserInt.TreeWidget;

/** The search window on a KB of the university ontology, its data and a second ontology. */
public class DS_FrameTest {
	@ClassRule public static TemporaryFolder tmp = new TemporaryFolder();
	static Fixture web;
	static String db;
	/**
	 * JUnit makes a new instance for each test, so the count of closeKb calls starts at zero every
	 * time.
	 */
	int closed;

	@BeforeClass public static void load() throws Exception {
		assumeFalse("needs a display (xvfb-run)", GraphicsEnvironment.isHeadless());
		web = new Fixture();
		db = new File(tmp.getRoot(), "kb").getPath();
		new OwlLoaderNR(web.base + "univ.owl", db);
		new OwlLoaderNR(web.base + "data.owl", db);
		new OwlLoaderNR(web.base + "pubs.owl", db);
	}

	@AfterClass public static void stop() { if (web != null) web.stop(); }

	/** A search window whose KB counts its closings. */
	DS_Frame open() {
		// getAccessKb is overridden so the frame's KB increments this test's counter whenever it
		// is closed.
		DS_Frame f = new DS_Frame(DS_Frame.DEFAULT_HOST, DS_Frame.DEFAULT_PORT, db, null) {
			public AccessKb getAccessKb(String name) {
				return new AccessKb(name) { public void closeKb() { closed++; super.closeKb(); } };
			}
		};
		f.show();
		return f;
	}

	/** What AWT posts when a button is pressed or a choice made: the label or item as argument. */
	static void press(Component c) {
		// Only Button and Choice are handled; any other component fails the cast.
		Object arg = c instanceof Button ? ((Button) c).getLabel() : ((Choice) c).getSelectedItem();
		c.postEvent(new Event(c, Event.ACTION_EVENT, arg));
	}

	static int indexOf(String[] items, String item) {
		return Arrays.asList(items).indexOf(item);
	}

	static List column(MultiColumn mc, int col) {
		String[] cells = new String[countRows(mc)];
		for (int i = 0; i < cells.length; i++) cells[i] = mc.getItemCell(i, col);
		// Sorting makes the result independent of row order.
		Arrays.sort(cells);
		return Arrays.asList(cells);
	}

	static int countRows(MultiColumn mc) {
		int n = 0;
		while (!mc.getItemCell(n, 0).equals("")) n++;
		return n;
	}

	@Test public void choosesSelectsQueriesFindsPagesAndAddsToQuery() {
		ApplType.setApplication();
		DS_Frame f = open();
		String d = web.base + "data.owl#";
		f.ontChoice.select(web.base + "univ.owl");
		press(f.ontChoice);
		// the class tree, HeadOfDept four levels down under Person, Employee, Faculty, Professor
		assertTrue(Arrays.asList(f.catList.getItems()).contains("        HeadOfDept"));
		f.catList.select(indexOf(f.catList.getItems(), "  Student"));
		press(f.b_Select);
		assertEquals(8, f.qwin.getRowSize());

		ResultsWin r = f.resWin;
		press(f.b_Query);
		// 103 students in pages of 100: Next shows 101-103 with 3 rows, and Prev goes back to
		// 1-100.
		assertEquals(103, r.totalNumAnswers);
		assertEquals("1-100", r.startText.getText() + "-" + r.endText.getText());
		press(r.bNext);
		assertEquals("101-103", r.startText.getText() + "-" + r.endText.getText());
		assertEquals(3, countRows(r.getMultiColumn()));
		press(r.bPrev);
		assertEquals("1-100", r.startText.getText() + "-" + r.endText.getText());

		int name = indexOf(f.qwin.relname, "name"), takes = indexOf(f.qwin.relname, "takesCourse");
		press(f.qwin.bFind[name]);
		MultiColumn mc = r.getMultiColumn();
		assertEquals(Arrays.asList("Ann Lee", "Bob Stone"), column(mc, 1));

		// a click on the first row's name cell, then Add To Query copies it into the name row
		String first = mc.getItemCell(0, 1);
		// The width left of mc's first component, halved, is the width of each of the two columns.
		// w / 2 is the middle of the URL column and w + w / 2 the middle of the name column.
		int w = (mc.getSize().width - mc.getComponent(0).getSize().width) / 2;
		int h = mc.getFontMetrics(mc.getFont()).getHeight() + 4;
		// The y is one pixel below a header of max(16, font height + 4), which puts it in the
		// first row.
		mc.postEvent(new Event(mc, 0L, Event.MOUSE_DOWN, w + w / 2, Math.max(16, h) + 1, 1, 0));
		press(f.b_AddToQuery);
		assertEquals(first, f.qwin.fldText[name].getText());
		// Get Page on a URL cell: an application has no browser to open it in
		mc.postEvent(new Event(mc, 0L, Event.MOUSE_DOWN, w / 2, Math.max(16, h) + 1, 1, 0));
		assertTrue(mc.getItemCell(mc.selected(), mc.selectedCol()).startsWith("http:"));
		press(f.b_Getpage);
		// Get Page opened nothing, and the name copied by Add To Query still filters the query:
		// only that one student is left.
		press(f.b_Query);
		assertEquals(Arrays.asList(first), column(r.getMultiColumn(), 1));

		// an empty field whose Show box is checked keeps its relation; unchecked it leaves the query
		f.qwin.fldText[name].setText("");
		press(f.b_Query);
		// With the box checked, the empty name field still requires a name, which gives 2 answers.
		// Unchecked, the relation is dropped and all 103 come back.
		assertEquals(2, r.totalNumAnswers);
		f.qwin.cbShow[name].setState(false);
		press(f.b_Query);
		assertEquals(103, r.totalNumAnswers);

		// text for an object property is matched against the values' URLs
		f.qwin.fldText[takes].setText("course2");
		press(f.b_Query);
		assertEquals(Arrays.asList(d + "Bob", d + "Course2"), Arrays.asList(r.getMultiColumn().getItem(0)));
		assertEquals(1, r.totalNumAnswers);
		f.dispose();
	}

	@Test public void noResultSetATreeWithSeveralRowsSelectedAndAResizedQueryPanel() {
		ApplType.setApplication();
		DS_Frame f = open();
		f.ontChoice.select(web.base + "univ.owl");
		press(f.ontChoice);
		// A null result set ends in this status message, not an exception.
		f.updateQueryResults(null);
		assertEquals("Internal Error: rset is null", f.statusBar.getText());

		// a tree that toggles on selection toggles the row selected while another stays selected
		TreeWidget t = f.catList;
		// Multiple mode with a toggle on one click: the LIST_SELECT on Student collapses its
		// subtree while row 0 stays selected, so GraduateStudent is no longer listed.
		t.setMultipleMode(true);
		t.setToggleClickCount(1);
		int student = indexOf(t.getItems(), "  Student");
		t.select(0);
		t.select(student);
		t.postEvent(new Event(t, Event.LIST_SELECT, Integer.valueOf(student)));
		assertFalse(Arrays.asList(t.getItems()).contains("    GraduateStudent"));

		// the query panel's scrollbar is sized from its viewport after the window is resized
		t.setMultipleMode(false);
		t.select(student);
		press(f.b_Select);
		// Growing the window by 100 each way and validating lays the panel out again. The
		// scrollbar's visible amount must then equal the viewport height.
		f.setSize(f.getSize().width + 100, f.getSize().height + 100);
		f.validate();
		Scrollbar vbar = (Scrollbar) f.sqwin.getComponent(2);
		assertEquals(f.sqwin.getVisibleHeight(), vbar.getVisibleAmount());
		f.dispose();
	}

	@Test public void exitAndClosingTheWindowCloseTheKb() {
		// as an applet, exit closes the KB and disposes of the window instead of ending the program
		ApplType.setApplet();
		DS_Frame f = open();
		Menu file = f.getMenuBar().getMenu(0);
		// The File menu's third item is Exit; its action event closes the KB exactly once.
		file.getItem(2).postEvent(new Event(file.getItem(2), Event.ACTION_EVENT, "Exit"));
		assertEquals(1, closed);
		assertFalse(f.isDisplayable());

		f = open();
		// A close request from the window system takes the same path: one more closing, and the
		// window is disposed.
		f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING));
		assertEquals(2, closed);
		assertFalse(f.isDisplayable());
	}
}
