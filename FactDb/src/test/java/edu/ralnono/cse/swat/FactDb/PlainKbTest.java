/*
 * Fills one plain KB in @BeforeClass by running OwlLoaderP on three documents, then checks its
 * tables with Fixture.column and queries it through PlainKb.issueQuery. The tests share that KB
 * and only read it; the last test builds a second KB in the same class folder.
 */
package edu.ralnono.cse.swat.FactDb;

import static edu.ralnono.cse.swat.FactDb.Fixture.column;
import static org.junit.Assert.assertEquals;

import ShoeKb.Query;

import java.io.File;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import edu.ralnono.cse.swat.FactDb.Search.ResultSet;

/** OwlLoaderP into a plain KB and PlainKb.issueQuery on it. */
public class PlainKbTest {
	/**
	 * This is a class rule, so the folder exists when load() runs and lasts until every test has
	 * read the KB.
	 */
	@ClassRule public static TemporaryFolder tmp = new TemporaryFolder();
	static Fixture web;
	static String db;

	@BeforeClass public static void load() throws Exception {
		web = new Fixture();
		db = new File(tmp.getRoot(), "plain").getPath();
		// The documents are loaded in this order: univ.owl, data.owl, pubs.owl.
		new OwlLoaderP(web.base + "univ.owl", db);
		new OwlLoaderP(web.base + "data.owl", db);
		new OwlLoaderP(web.base + "pubs.owl", db);
	}

	@AfterClass public static void stop() { web.stop(); }

	@Test public void storesPlainTablesWithoutViews() throws Exception {
		assertEquals(Arrays.asList("0"), column(db, "SELECT COUNT(*) FROM information_schema.views WHERE table_schema='PUBLIC'"));
		// only the told students: the graduate student Ann is in GraduateStudent_1 alone
		assertEquals(Arrays.asList("102"), column(db, "SELECT COUNT(*) FROM Student_1"));
		// a class name that is no SQL identifier is skipped
		assertEquals(Arrays.asList("BOOK_2", "PUBLICATION_2"), column(db, "SELECT UPPER(table_name) FROM information_schema.tables"
			+ " WHERE table_name LIKE '%Book%' OR table_name LIKE 'Publication%' ORDER BY 1"));
	}

	@Test public void issueQueryMatchesStringsOfDatatypeAndObjectValues() throws Exception {
		PlainKb kb = new PlainKb(db);
		kb.openKb();
		kb.getKnownOntologies();
		kb.setDefaultOntology(web.base + "univ.owl");
		String d = web.base + "data.owl#";
		// The pattern is lower case yet matches Bob Stone. Each answer row holds the student's URL
		// first, then the matched value.
		assertEquals(Arrays.asList(d + "Bob", "Bob Stone"), answer(kb, "name", "%bob%"));
		assertEquals(Arrays.asList(d + "Bob", d + "Course2"), answer(kb, "takesCourse", "%Course2"));
		kb.closeKb();
	}

	/**
	 * A query runs while only pubs.owl is stored. univ.owl and data.owl, stored afterwards, must
	 * still be queried with their own property types.
	 */
	@Test public void anOntologyStoredAfterAQueryIsQueriedWithItsPropertyTypes() throws Exception {
		PlainKb kb = new PlainKb(new File(tmp.getRoot(), "later").getPath());
		kb.openKb();
		kb.getKnownOntologies();
		kb.getSourceNum();
		kb.getKnownUrls();
		InferableParser parser = new InferableParser();
		kb.storeOntology(parser.parse(web.base + "pubs.owl", false));
		kb.setDefaultOntology(web.base + "pubs.owl");
		kb.issueQuery(new Query("@everyInstance", "Book", "?B"));
		kb.storeOntology(parser.parse(web.base + "univ.owl", false));
		kb.storeOntology(parser.parse(web.base + "data.owl", false));
		kb.setDefaultOntology(web.base + "univ.owl");
		assertEquals(Arrays.asList(web.base + "data.owl#Bob", "Bob Stone"), answer(kb, "name", "%bob%"));
		kb.closeKb();
	}

	/** The one answer to: every Student ?K whose property's value matches pattern. */
	static java.util.List answer(PlainKb kb, String property, String pattern) {
		Query q = new Query("@everyInstance", "Student", "?K");
		q.addConjunct(property, "?K", "?X");
		q.addConjunct("@stringIMatch", "?X", pattern);
		ResultSet rs = kb.issueQuery(q);
		assertEquals(1, rs.getNumResults());
		return Arrays.asList(rs.getResult(0));
	}
}
