package edu.ralnono.cse.swat.FactDb;

import static edu.ralnono.cse.swat.FactDb.Fixture.column;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The loaders (jobs 1 and 2) on a new AccessKb, and a data document whose ontology the KB lacks. */
public class LoaderTest {
	static Fixture web;
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass public static void start() throws Exception { web = new Fixture(); }
	@AfterClass public static void stop() { web.stop(); }

	String db() { return new File(tmp.getRoot(), "kb").getPath(); }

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
		assertEquals(Arrays.asList(d + "Ann", d + "Dave", d + "Erin", u + "Carol"),
			column(db, "SELECT url FROM memberOf_1_view, url_index WHERE subject=id ORDER BY url"));
		assertEquals(Arrays.asList("Bob Stone"),
			column(db, "SELECT object FROM name_1_view, url_index WHERE subject=id AND url='" + d + "Bob'"));
		assertEquals(Arrays.asList("emailAddress_1", "name_1"),
			column(db, "SELECT pname FROM propertytypes WHERE type='datatype' ORDER BY pname"));
		// nothing but the reasoner puts Carol into the defined class
		assertEquals(Arrays.asList("0"), column(db, "SELECT COUNT(*) FROM HeadOfDept_1"));
	}

	@Test public void reasoningPutsTheInferredIndividualIntoTheDefinedClass() throws Exception {
		String db = db();
		new OwlLoader(web.base + "univ.owl", db);
		assertEquals(Arrays.asList(web.base + "univ.owl#Carol"),
			column(db, "SELECT url FROM HeadOfDept_1_view, url_index WHERE HeadOfDept_1_view.id=url_index.id"));
	}

	@Test public void dataOfAnUnknownOntologyStoresNoIndividuals() throws Exception {
		String db = db();
		new OwlLoaderNR(web.base + "data.owl", db);
		assertEquals(Arrays.asList("0"), column(db, "SELECT COUNT(*) FROM ontologies_index"));
		assertEquals(Arrays.asList(web.base + "data.owl"), column(db, "SELECT url FROM source_index"));
	}
}
