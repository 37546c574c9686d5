package uk.ac.calvidor.cs.img.oil.parser.daml_oil_2001_03.jena;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.jena.rdf.model.Literal;
import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ModelFactory;
import org.apache.jena.rdf.model.RDFNode;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResourceFactory;
import org.apache.jena.rdf.model.Statement;
import org.apache.jena.riot.Lang;
import org.apache.jena.riot.RDFParser;
import org.apache.jena.riot.RiotException;
import org.apache.jena.riot.system.ErrorHandler;
import org.apache.jena.vocabulary.RDF;
import org.apache.jena.vocabulary.RDFS;
import org.apache.jena.vocabulary.XSD;

import uk.ac.calvidor.cs.img.oil.data.All;
import uk.ac.calvidor.cs.img.oil.data.And;
import uk.ac.calvidor.cs.img.oil.data.Cardinality;
import uk.ac.calvidor.cs.img.oil.data.ClassDefinition;
import uk.ac.calvidor.cs.img.oil.data.ClassExpression;
import uk.ac.calvidor.cs.img.oil.data.ClassName;
import uk.ac.calvidor.cs.img.oil.data.Datatype;
import uk.ac.calvidor.cs.img.oil.data.DatatypeValue;
import uk.ac.calvidor.cs.img.oil.data.Disjoint;
import uk.ac.calvidor.cs.img.oil.data.Equivalence;
import uk.ac.calvidor.cs.img.oil.data.Individual;
import uk.ac.calvidor.cs.img.oil.data.Ontology;
import uk.ac.calvidor.cs.img.oil.data.Property;
import uk.ac.calvidor.cs.img.oil.data.Some;
import uk.ac.calvidor.cs.img.oil.data.Top;
import uk.ac.calvidor.cs.img.oil.parser.ParserException;

/**
 * A DAML+OIL (March 2001) to OIL parser: reads the RDF/XML document at a URL with Jena into an
 * Ontology. With the option "imports" set, the documents it imports (not the DAML+OIL namespace)
 * are read too and their classes and properties listed.
 */
public class Parser implements uk.ac.calvidor.cs.img.oil.parser.Parser {
  public static final String DAML = "http://www.daml.org/2001/03/daml+oil#";
  /** The XML Schema namespace that DAML+OIL (March 2001) documents use for datatypes. */
  static final String XSD2000 = "http://www.w3.org/2000/10/XMLSchema#";
  private static final List CLASS_TYPES = Arrays.asList(new String[] {
    DAML + "Class", RDFS.Class.getURI() });
  private static final List PROPERTY_TYPES = Arrays.asList(new String[] {
    DAML + "ObjectProperty", DAML + "DatatypeProperty", RDF.Property.getURI(), DAML + "Property",
    DAML + "TransitiveProperty", DAML + "UniqueProperty", DAML + "UnambiguousProperty" });
  /** The cardinality terms, in the order of their kinds below. */
  private static final List CARDINALITIES = Arrays.asList(new String[] {
    DAML + "minCardinality", DAML + "maxCardinality", DAML + "cardinality" });
  private static final int[] KINDS = { Cardinality.MIN, Cardinality.MAX, Cardinality.EXACT };
  private static final String COLLECTION = "(parseType\\s*=\\s*[\"'])[\\w.-]+:collection([\"'])";
  /** Jena's RDF/XML errors abort the read; its warnings are dropped. */
  private static final ErrorHandler ERRORS = new ErrorHandler() {
    public void warning(String message, long line, long col) {}
    public void error(String message, long line, long col) {
      throw new RiotException("line " + line + ": " + message);
    }
    public void fatal(String message, long line, long col) {
      error(message, line, col);
    }
  };

  private boolean followImports = false;
  /** What we're parsing into. */
  private Ontology ontology;

  /** Knows "imports": non-zero follows the documents imported. */
  public void setOption(String name, int value) {
    if ("imports".equals(name)) followImports = value != 0;
  }

  /** Parsing from Readers is not supported (the ontology is named by its URL); always throws. */
  public Ontology parseOntology(Reader reader) throws ParserException {
    throw new ParserException("DAML+OIL parser: give a URL, not a Reader");
  }

  public Ontology parseOntology(URL url) throws ParserException {
    ontology = new Ontology();
    ontology.setURI(url.toString());
    ontology.getContainer().init();
    // The document first, then (with the option) the documents it imports, and theirs; each once.
    List todo = new ArrayList(Arrays.asList(new String[] { url.toString() }));
    Set seen = new HashSet();
    try {
      while (!todo.isEmpty()) {
        String uri = (String) todo.remove(0);
        boolean own = seen.isEmpty();
        // the DAML+OIL namespace is the language itself, not a document to follow
        if (!seen.add(uri) || !own && (uri.endsWith("#") ? uri : uri + "#").equals(DAML)) continue;
        Model model;
        try {
          model = read(uri);
        } catch (RuntimeException | IOException e) {
          if (own) throw new ParserException("DAML+OIL parse exception: " + uri + ": " + e);
          System.err.println("DAML+OIL parser: cannot read import " + uri + ": " + e);
          continue;
        }
        if (!own) ontology.includeDocument(uri);
        schema(model);
        if (own) individuals(model);
        for (Iterator it = model.listObjectsOfProperty(daml("imports")); it.hasNext(); ) {
          RDFNode n = (RDFNode) it.next();
          if (!n.isURIResource()) continue;
          if (own) ontology.addImport(n.asResource().getURI());
          if (followImports) todo.add(n.asResource().getURI());
        }
      }
    } catch (RuntimeException e) {
      throw new ParserException("DAML+OIL parse exception: " + url + ": " + e);
    }
    return ontology;
  }

  /**
   * Reads the document. DAML+OIL's rdf:parseType="daml:collection" (a list) is read as RDF's
   * "Collection" (the same list, in rdf: terms), which Jena's RDF/XML reader knows.
   */
  private static Model read(String url) throws IOException {
    byte[] bytes;
    try (InputStream in = new URL(url).openStream()) {
      bytes = in.readAllBytes();
    }
    // ISO-8859-1 keeps every byte as it is.
    String text = new String(bytes, StandardCharsets.ISO_8859_1).replaceAll(COLLECTION, "$1Collection$2");
    Model model = ModelFactory.createDefaultModel();
    RDFParser.source(new ByteArrayInputStream(text.getBytes(StandardCharsets.ISO_8859_1)))
      .base(url).forceLang(Lang.RDFXML).errorHandler(ERRORS).parse(model);
    return model;
  }

  /** The classes and properties the document declares. */
  private void schema(Model model) {
    for (Iterator it = model.listSubjectsWithProperty(RDF.type).toList().iterator(); it.hasNext(); ) {
      Resource r = (Resource) it.next();
      if (!r.isURIResource()) continue;
      if (typed(r, CLASS_TYPES)) oilClass(r);
      else if (typed(r, PROPERTY_TYPES)) property(r);
    }
  }

  private void oilClass(Resource r) {
    uk.ac.calvidor.cs.img.oil.data.Class c = getClassNamed(r.getURI());
    if (c == null) return;
    ClassDefinition cd = c.getDefinition();
    if (cd == null) {
      cd = new ClassDefinition();
      cd.setPrimitive(true);
      c.setDefinition(cd);
    }
    // Named superclasses stay superclasses; normalize moves the restrictions apart.
    for (Iterator it = values(r, "subClassOf").iterator(); it.hasNext(); ) {
      ClassExpression e = expression((RDFNode) it.next());
      if (e != null && !(e instanceof Top)) cd.addSuperClass(e);
    }
    cd.normalize();
    for (Iterator it = r.listProperties(daml("sameClassAs")); it.hasNext(); ) {
      ClassExpression e = expression(((Statement) it.next()).getObject());
      if (e == null) continue;
      Equivalence axiom = new Equivalence(ontology);
      axiom.addEquivalent(new ClassName(c));
      axiom.addEquivalent(e);
      ontology.addAxiom(axiom);
    }
    for (Iterator it = r.listProperties(daml("disjointWith")); it.hasNext(); ) {
      ClassExpression e = expression(((Statement) it.next()).getObject());
      if (e == null) continue;
      Disjoint axiom = new Disjoint(ontology);
      axiom.addDisjunct(new ClassName(c));
      axiom.addDisjunct(e);
      ontology.addAxiom(axiom);
    }
  }

  private void property(Resource r) {
    Property p = getPropertyNamed(r.getURI());
    if (p == null) return;
    if (r.hasProperty(RDF.type, daml("DatatypeProperty"))) p.setDatatypeProperty(true);
    if (r.hasProperty(RDF.type, daml("TransitiveProperty"))) p.setTransitive(true);
    if (r.hasProperty(RDF.type, daml("UniqueProperty"))) p.setFunctional(true);
    for (Iterator it = values(r, "subPropertyOf").iterator(); it.hasNext(); ) {
      RDFNode n = (RDFNode) it.next();
      if (n.isURIResource()) p.addSuperProperty(getPropertyNamed(n.asResource().getURI()));
    }
    for (Iterator it = r.listProperties(daml("inverseOf")); it.hasNext(); ) {
      RDFNode n = ((Statement) it.next()).getObject();
      if (n.isURIResource()) p.addInverse(getPropertyNamed(n.asResource().getURI()));
    }
    for (Iterator it = values(r, "domain").iterator(); it.hasNext(); ) {
      ClassExpression e = expression((RDFNode) it.next());
      if (e != null) p.addDomain(e);
    }
    // A property whose values are data (its range a datatype) is a datatype property.
    for (Iterator it = values(r, "range").iterator(); it.hasNext(); ) {
      ClassExpression e = expression((RDFNode) it.next());
      if (e != null) p.addRange(e);
      if (e instanceof Datatype) p.setDatatypeProperty(true);
    }
  }

  /**
   * The document's individuals: named resources typed with a class (not a term of DAML+OIL, RDF or
   * RDFS other than daml:Thing) that are not themselves classes or properties.
   */
  private void individuals(Model model) {
    for (Iterator it = model.listSubjectsWithProperty(RDF.type).toList().iterator(); it.hasNext(); ) {
      Resource r = (Resource) it.next();
      if (!r.isURIResource() || typed(r, CLASS_TYPES) || typed(r, PROPERTY_TYPES)) continue;
      for (Iterator ts = r.listProperties(RDF.type); ts.hasNext(); ) {
        if (classType(((Statement) ts.next()).getObject())) {
          individual(r);
          break;
        }
      }
    }
  }

  private void individual(Resource r) {
    Individual i = getIndividualNamed(r.getURI());
    if (i == null) return;
    for (Iterator it = r.listProperties().toList().iterator(); it.hasNext(); ) {
      Statement s = (Statement) it.next();
      RDFNode o = s.getObject();
      if (s.getPredicate().equals(RDF.type)) {
        ClassExpression e = classType(o) ? expression(o) : null;
        if (e != null) i.addSuperClass(e);
      } else if (!language(s.getPredicate().getURI())) {
        Property p = getPropertyNamed(s.getPredicate().getURI());
        if (p == null) continue;
        if (o.isLiteral()) {
          Literal l = o.asLiteral();
          i.addProperty(p, new DatatypeValue(new Datatype(l.getDatatypeURI()), l.getLexicalForm()));
        } else if (o.isURIResource()) {
          Individual filler = getIndividualNamed(o.asResource().getURI());
          if (filler != null) i.addProperty(p, filler);
        }
        // anonymous fillers cannot be named in the OIL model: skipped
      }
    }
  }

  /**
   * A class expression for a node: a named class, daml:Thing (Top), a datatype, or a
   * daml:Restriction (its toClass, hasClass and cardinalities; several make an And); null for
   * anything else.
   */
  private ClassExpression expression(RDFNode n) {
    if (n.isURIResource()) {
      String uri = n.asResource().getURI();
      if (uri.equals(DAML + "Thing")) return new Top();
      if (uri.startsWith(XSD.getURI()) || uri.startsWith(XSD2000) || uri.equals(RDFS.Literal.getURI()) || uri.equals(DAML + "Literal"))
        return new Datatype(uri);
      uk.ac.calvidor.cs.img.oil.data.Class c = getClassNamed(uri);
      return c == null ? null : new ClassName(c);
    }
    if (!n.isAnon()) return null;
    Resource r = n.asResource();
    Statement on = r.getProperty(daml("onProperty"));
    if (on == null || !on.getObject().isURIResource()) return null;
    Property p = getPropertyNamed(on.getResource().getURI());
    if (p == null) return null;
    List parts = new ArrayList();
    for (Iterator it = r.listProperties().toList().iterator(); it.hasNext(); ) {
      Statement s = (Statement) it.next();
      String term = s.getPredicate().getURI();
      int kind = CARDINALITIES.indexOf(term);
      boolean all = term.equals(DAML + "toClass");
      if (all || term.equals(DAML + "hasClass")) {
        ClassExpression filler = expression(s.getObject());
        // a filler the OIL model cannot name (a daml:unionOf, say) leaves the restriction out
        if (filler != null) parts.add(all ? new All(p, filler) : new Some(p, filler));
      } else if (kind >= 0 && s.getObject().isLiteral()) {
        parts.add(new Cardinality(p, KINDS[kind], Integer.parseInt(s.getLiteral().getLexicalForm().trim())));
      }
    }
    if (parts.size() == 1) return (ClassExpression) parts.get(0);
    if (parts.isEmpty()) return null;
    And and = new And();
    for (Iterator it = parts.iterator(); it.hasNext(); ) and.addOperand((ClassExpression) it.next());
    return and;
  }

  /** The values of the RDFS term (subClassOf, domain...) and of its DAML+OIL alias. */
  private static List values(Resource r, String term) {
    List values = new ArrayList();
    for (Iterator it = r.listProperties(r.getModel().createProperty(RDFS.getURI(), term)); it.hasNext(); )
      values.add(((Statement) it.next()).getObject());
    for (Iterator it = r.listProperties(daml(term)); it.hasNext(); )
      values.add(((Statement) it.next()).getObject());
    return values;
  }

  private static boolean typed(Resource r, List types) {
    for (Iterator it = r.listProperties(RDF.type); it.hasNext(); ) {
      RDFNode t = ((Statement) it.next()).getObject();
      if (t.isURIResource() && types.contains(t.asResource().getURI())) return true;
    }
    return false;
  }

  /** Whether an individual's type names a class: daml:Thing or a URI not of the languages. */
  private static boolean classType(RDFNode t) {
    return t.isURIResource() && (!language(t.asResource().getURI()) || t.asResource().getURI().equals(DAML + "Thing"));
  }

  private static org.apache.jena.rdf.model.Property daml(String term) {
    return ResourceFactory.createProperty(DAML + term);
  }

  /** Whether a URI is a term of DAML+OIL, RDF or RDFS. */
  private static boolean language(String uri) {
    return uri.startsWith(DAML) || uri.startsWith(RDF.getURI()) || uri.startsWith(RDFS.getURI());
  }

  private uk.ac.calvidor.cs.img.oil.data.Class getClassNamed(String uri) {
    try {return ontology.getClassNamed(uri, true);} catch (Ontology.OntologyNameException ex) {return null;}
  }
  private Property getPropertyNamed(String uri) {
    try {return ontology.getPropertyNamed(uri, true);} catch (Ontology.OntologyNameException ex) {return null;}
  }
  private Individual getIndividualNamed(String uri) {
    try {return ontology.getIndividualNamed(uri, true);} catch (Ontology.OntologyNameException ex) {return null;}
  }
}
