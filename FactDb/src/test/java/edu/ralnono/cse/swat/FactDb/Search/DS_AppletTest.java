/*
 * Starts DS_Applet under a dynamic proxy that serves as both its stub and its context, recording
 * each showDocument call as URL and target. After the KB is loaded and init opens the window, a
 * web search, Get Page and a double-click must show three documents in that order.
 */
package edu.ralnono.cse.swat.FactDb.Search;

import static edu.ralnono.cse.swat.FactDb.Search.DS_FrameTest.indexOf;
import static edu.ralnono.cse.swat.FactDb.Search.DS_FrameTest.press;
import static org.junit.Assert.*;
import static org.junit.Assume.assumeFalse;

import edu.ralnono.cse.swat.FactDb.Fixture;
import edu.ralnono.cse.swat.FactDb.OwlLoaderNR;
import edu.ralnono.cse.swat.FactDb.UserInt.ApplType;
import edu.ralnono.cse.swat.FactDb.UserInt.MultiColumn;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Event;
import java.awt.GraphicsEnvironment;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The applet start opens the search window; Execute, Get Page and a double-click go through its context. */
public class DS_AppletTest {

	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void appletOpensSearchWindowAndPagesThroughItsContext() throws Exception {
		assumeFalse("needs a display (xvfb-run)", GraphicsEnvironment.isHeadless());
		Fixture web = new Fixture();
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
			// The KB is filled before init, which opens the window on the KB named by kbname.
			new OwlLoaderNR(web.base + "univ.owl", db);
			new OwlLoaderNR(web.base + "data.owl", db);
			applet.setStub((AppletStub) page);
			applet.init();
			DS_Frame f = applet.frame;
			assertTrue(f.isShowing());
			assertEquals(web.base + "univ.owl", f.ontChoice.getItem(0));

			press(f.b_WebSearch);
			WebSearch ws = f.doWebSearch;
			ws.webQuery.setText("semantic web");
			ws.searchEngine.select("Google");
			press(ws.bExec);
			f.closeWebSearchWin();

			// Student's query; a click on the first URL cell and Get Page, then a double-click on the second
			f.ontChoice.select(0);
			press(f.ontChoice);
			f.catList.select(indexOf(f.catList.getItems(), "  Student"));
			press(f.b_Select);
			press(f.b_Query);
			MultiColumn mc = f.resWin.getMultiColumn();
			int h = mc.getFontMetrics(mc.getFont()).getHeight() + 4;
			// rowHeight is 16 until the table is painted and font height plus 4 after, so y =
			// max(16, h) + 1 lands in the first data row either way. With h = 18, that gives 19 /
			// 18 - 1 = 0 when painted and 19 / 16 - 1 = 0 when not; x = 1 is the URL column.
			mc.postEvent(new Event(mc, 0L, Event.MOUSE_DOWN, 1, Math.max(16, h) + 1, 1, 0));
			press(f.b_Getpage);
			f.resWin.doubleClick(mc, 1, 0);
			assertTrue(mc.getItemCell(1, 0).startsWith(web.base));
			assertEquals(Arrays.asList("http://www.google.com/search?q=semantic+web in Web Search Result",
				mc.getItemCell(0, 0) + " in SHOE Document", mc.getItemCell(1, 0) + " in SHOE Document"), shown);
		} finally {
			// frame is null if init failed. ApplType is reset because init switched it to applet
			// mode.
			if (applet.frame != null) applet.frame.exit();
			ApplType.setApplication();
			web.stop();
		}
	}
}
