/*
 * Runs each program's main in a child java through Fixture.run, working in the test's own
 * temporary folder, and checks what it prints or writes there. The documents and the KB come from
 * the shared Fixture server.
 */
package edu.ralnono.cse.swat.FactDb;

import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import java.awt.GraphicsEnvironment;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** SqlQuery, Test, test and UrlTest, run as programs in a working directory of their own. */
public class ProgramsTest {
	static Fixture web;
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass public static void start() throws Exception { web = new Fixture(); }
	@AfterClass public static void stop() { web.stop(); }

	/**
	 * The KB is named fact_10 in the child's working folder. (?s) lets .* span lines, so only the
	 * end of the output must read time, digits and number:2.
	 */
	@Test public void sqlQueryCountsTheFullProfessorsWithADegree() throws Exception {
		String db = new File(tmp.getRoot(), "fact_10").getPath();
		new OwlLoaderNR(web.base + "univ.owl", db);
		new OwlLoaderNR(web.base + "data.owl", db);
		String out = Fixture.run(tmp.getRoot(), "SqlQuery");
		assertTrue(out, out.matches("(?s).*time: \\d+ number:2\\s*"));
	}

	@Test public void testListsADamlOilOntology() throws Exception {
		// test writes its listing to test2.txt in the working folder, which is read once the child
		// has ended.
		String out = Fixture.run(tmp.getRoot(), "edu.ralnono.cse.swat.FactDb.test", web.base + "univ.daml");
		assertTrue(out, out.contains("property: takesCourse with value:Logic") && out.contains("property: name with value:Ann Lee")
			&& out.contains("number of individuals: 2"));
		String log = new String(Files.readAllBytes(new File(tmp.getRoot(), "test2.txt").toPath()));
		assertTrue(log, log.contains("number of class:3") && log.contains("Property:takesCourse")
			&& log.contains("URI: " + web.base + "univ.daml#Ann\ninstance of: Student"));
		// a document that cannot be read ends the listing, its error in test2.txt
		out = Fixture.run(tmp.getRoot(), "edu.ralnono.cse.swat.FactDb.test", web.base + "missing.daml");
		// The second run writes test2.txt anew, so the log read now belongs to the failed run.
		log = new String(Files.readAllBytes(new File(tmp.getRoot(), "test2.txt").toPath()));
		assertTrue(out, !out.contains("Exception") && log.startsWith("Load error"));
	}

	@Test public void testTimesADamlOilParse() throws Exception {
		String out = Fixture.run(tmp.getRoot(), "Test", web.base + "univ.daml");
		assertTrue(out, out.matches("(?s).*use time: \\d+\\s*"));
	}

	/**
	 * The test is skipped, not failed, when no display is available. The tabs in the expected text
	 * are part of the printed line.
	 */
	@Test public void urlTestPrintsTheEncodingsOfItsCases() throws Exception {
		assumeFalse("UrlTest makes a Frame: it needs a display", GraphicsEnvironment.isHeadless());
		String out = Fixture.run(tmp.getRoot(), "edu.ralnono.cse.swat.FactDb.Search.UrlTest");
		assertTrue(out, out.contains("stuff+%22cool++stuff%22\t\t\t\tnull") && out.contains("abc+-def+%2Bfdg"));
	}
}
