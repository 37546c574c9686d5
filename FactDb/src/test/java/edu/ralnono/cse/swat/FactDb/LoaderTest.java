/*
 * Loads the test ontologies from Fixture's local HTTP server into a KB in a fresh temporary
 * folder, then checks the stored rows with Fixture.column. OwlLoaderNR stores documents as told,
 * OwlLoader also reasons, and one test stores an in-memory Ontology through AccessKb. One server
 * serves the whole class, and each test gets an empty KB.
 */
package edu.ralnono.cse.swat.FactDb;

import static edu.ralnono.cse.swat.FactDb.Fixture.column;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import uk.ac.calvidor.cs.img.oil.data.ClassName;
import uk.ac.calvidor.cs.img.oil.data.DatatypeValue;
import uk.ac.calvidor.cs.img.oil.data.Individual;
import uk.ac.calvidor.cs.img.oil.data.Ontology;
import uk.ac.calvidor.cs.img.oil.data.Property;

/** The loaders on a new AccessKb, and a data document whose ontology the KB lacks. */
public class LoaderTest {
	static Fixture web;
	/**
	 * A new folder is made before each test and deleted after it, so db() names a KB that does not
	 * exist yet.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass public static void start() throws Exception { web = new Fixture(); }
	@AfterClass public static void stop() { web.stop(); }

	String db() { return new File(tmp.getRoot(), "kb").getPath(); }

	/**
	 * univ.owl goes in before data.owl, whose individuals use it. Only univ.owl becomes an
	 * ontology, but both are recorded as sources in load order.
	 */
	@Test public void loadsTheOntologyThenItsDataIntoANewKb() throws Exception {
		String db = db(), u = web.base + "univ.owl#", d = web.base + "data.owl#";
		new OwlLoaderNR(web.base + "univ.owl", db);
		new OwlLoaderNR(web.base + "data.owl", db);
		assertEquals(Arrays.asList(web.base + "univ.owl"), column(db, "SELECT url FROM ontologies_index"));
		assertEquals(Arrays.asList(web.base + "univ.owl", web.base + "data.owl"),
			column(db, "SELECT url FROM source_index ORDER BY seqnum"));
		assertEquals(Arrays.asList(u + "AssistantProfessor", u + "FullProfessor", u + "HeadOfDept"),
			column(db, "SELECT sub FROM 1_hierarchy WHERE super='" + u + "Professor' ORDER BY sub"));
		// a class's view holds its subclasses' individuals, a property's view its subproperties' rows
		assertEquals(Arrays.asList("103"), column(db, "SELECT COUNT(*) FROM Student_1_view"));
		// The views hold ids, and joining url_index turns them into sorted URLs: Carol's comes
		// from univ.owl and the others from data.owl.
		assertEquals(Arrays.asList(d + "Ann", d + "Dave", d + "Erin", u + "Carol"),
			column(db, "SELECT url FROM memberOf_1_view, url_index WHERE subject=id ORDER BY url"));
		assertEquals(Arrays.asList("Bob Stone"),
			column(db, "SELECT object FROM name_1_view, url_index WHERE subject=id AND url='" + d + "Bob'"));
		assertEquals(Arrays.asList("emailAddress_1", "name_1"),
			column(db, "SELECT pname FROM propertytypes WHERE type='datatype' ORDER BY pname"));
		// nothing but the reasoner puts Carol into the defined class
		assertEquals(Arrays.asList("0"), column(db, "SELECT COUNT(*) FROM HeadOfDept_1"));
	}

	/**
	 * The same document goes through OwlLoader here, so Carol, who had no told HeadOfDept_1 row in
	 * the test above, now shows in its view.
	 */
	@Test public void reasoningPutsTheInferredIndividualIntoTheDefinedClass() throws Exception {
		String db = db();
		new OwlLoader(web.base + "univ.owl", db);
		assertEquals(Arrays.asList(web.base + "univ.owl#Carol"),
			column(db, "SELECT url FROM HeadOfDept_1_view, url_index WHERE HeadOfDept_1_view.id=url_index.id"));
	}

	/**
	 * The timeout fails a stalled load after two minutes instead of hanging the run. Fixture
	 * answers 404 for missing.owl, so no source is recorded.
	 */
	@Test(timeout = 120000) public void anUnreadableDocumentOrAReasonerThatDoesNotStartEndsTheLoad() throws Exception {
		String db = db();
		new OwlLoaderNR(web.base + "missing.owl", db);
		assertEquals(Arrays.asList("0"), column(db, "SELECT COUNT(*) FROM source_index"));
		// with no reasoner and standard input at its end, the ontology is stored as told
		String app = System.getProperty("dig.shiqapp");
		// Both are saved here and restored in finally, so later tests see them unchanged even if
		// the load throws. The reasoner path names a file that is never created.
		InputStream in = System.in;
		System.setProperty("dig.shiqapp", new File(tmp.getRoot(), "none").getPath());
		System.setIn(new ByteArrayInputStream(new byte[0]));
		try {
			new OwlLoader(web.base + "univ.owl", db);
		} finally {
			System.setProperty("dig.shiqapp", app);
			System.setIn(in);
		}
		assertEquals(Arrays.asList(web.base + "univ.owl"), column(db, "SELECT url FROM ontologies_index"));
		assertEquals(Arrays.asList("0"), column(db, "SELECT COUNT(*) FROM HeadOfDept_1_view"));
	}

	/**
	 * Names with a space are stored in tables with an underscore in its place. The KB is opened
	 * and its known ontologies, source number and URLs are read before storeOntology; it is closed
	 * before column reads it.
	 */
	@Test public void namesWithSpacesStoreIntoTheTablesMadeForThem() throws Exception {
		String db = db(), n = web.base + "spaced.owl#";
		Ontology onto = new Ontology();
		onto.setURI(web.base + "spaced.owl");
		Property nick = onto.getPropertyNamed(n + "nick name", true);
		nick.setDatatypeProperty(true);
		Individual zed = onto.getIndividualNamed(n + "Zed", true);
		zed.addSuperClass(new ClassName(onto.getClassNamed(n + "Part Time", true)));
		zed.addProperty(nick, new DatatypeValue(null, "Z"));
		AccessKb kb = new AccessKb(db);
		kb.openKb();
		kb.getKnownOntologies();
		kb.getSourceNum();
		kb.getKnownUrls();
		kb.storeOntology(onto);
		kb.closeKb();
		assertEquals(Arrays.asList("1"), column(db, "SELECT COUNT(*) FROM Part_Time_1_view"));
		assertEquals(Arrays.asList("Z"), column(db, "SELECT object FROM nick_name_1_view"));
	}

	/**
	 * data.owl, with no univ.owl in the KB, is still recorded as a source but stores no ontology.
	 */
	@Test public void dataOfAnUnknownOntologyStoresNoIndividuals() throws Exception {
		String db = db();
		new OwlLoaderNR(web.base + "data.owl", db);
		assertEquals(Arrays.asList("0"), column(db, "SELECT COUNT(*) FROM ontologies_index"));
		assertEquals(Arrays.asList(web.base + "data.owl"), column(db, "SELECT url FROM source_index"));
	}
}
