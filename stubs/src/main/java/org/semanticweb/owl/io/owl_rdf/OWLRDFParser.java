// Stand-in for the OWL API (org.semanticweb.owl), written from the calls the project makes:
// the OWL RDF/XML parser. It reads the document with Jena and builds an OWLOntology from the
// RDF graph, reporting OWL Full constructs (untyped names, RDFS-only typing, mixed property use).
package org.semanticweb.owl.io.owl_rdf;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ModelFactory;
import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.RDFList;
import org.apache.jena.rdf.model.RDFNode;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.Statement;
import org.apache.jena.riot.Lang;
import org.apache.jena.riot.RDFParser;
import org.apache.jena.riot.system.ErrorHandler;
import org.apache.jena.vocabulary.OWL;
import org.apache.jena.vocabulary.RDF;
import org.apache.jena.vocabulary.RDFS;
import org.apache.jena.vocabulary.XSD;
import org.semanticweb.owl.model.OWLBooleanDescription;
import org.semanticweb.owl.model.OWLClass;
import org.semanticweb.owl.model.OWLDataFactory;
import org.semanticweb.owl.model.OWLDataProperty;
import org.semanticweb.owl.model.OWLDataValue;
import org.semanticweb.owl.model.OWLDescription;
import org.semanticweb.owl.model.OWLDisjointClassesAxiom;
import org.semanticweb.owl.model.OWLEntity;
import org.semanticweb.owl.model.OWLEnumeration;
import org.semanticweb.owl.model.OWLEquivalentClassesAxiom;
import org.semanticweb.owl.model.OWLEquivalentPropertiesAxiom;
import org.semanticweb.owl.model.OWLException;
import org.semanticweb.owl.model.OWLIndividual;
import org.semanticweb.owl.model.OWLOntology;
import org.semanticweb.owl.model.OWLProperty;
import org.semanticweb.owl.model.OWLRestriction;
import org.semanticweb.owl.model.OWLSubClassAxiom;
import org.semanticweb.owl.util.OWLConnection;
import org.xml.sax.SAXException;

public class OWLRDFParser {
	/** Codes of the OWL Full constructs reported. */
	public static final int UNTYPED_NAME = 1, RDFS_CLASS = 2, MIXED_PROPERTY = 3;
	/** The restriction keys, in the order of OWLRestriction's kinds. */
	private static final Property[] RESTRICTIONS = { OWL.someValuesFrom, OWL.allValuesFrom, OWL.hasValue,
		OWL.minCardinality, OWL.maxCardinality, OWL.cardinality };
	private static final List ANNOTATIONS = Arrays.asList(new Resource[] { RDFS.label, RDFS.comment,
		RDFS.seeAlso, RDFS.isDefinedBy, OWL.versionInfo });
	private static final List OBJECT_TYPES = Arrays.asList(new Resource[] { OWL.ObjectProperty,
		OWL.TransitiveProperty, OWL.SymmetricProperty, OWL.InverseFunctionalProperty });

	private OWLConnection connection;
	private OWLRDFErrorHandler handler;
	private OWLDataFactory factory;
	private OWLOntology ontology;
	/** URIs typed in the document and in the documents it imports. */
	private Set classes, objectProperties, dataProperties, annotationProperties;
	/** Blank node to the description or anonymous individual made of it. */
	private Map nodes;

	/** An error that ends the parse. */
	private static class Abort extends RuntimeException {
		Abort(String message) {
			super(message);
		}
	}

	public void setConnection(OWLConnection connection) {
		this.connection = connection;
	}

	public void setOWLRDFErrorHandler(OWLRDFErrorHandler handler) {
		this.handler = handler;
	}

	/** Reads the RDF/XML document at uri. */
	public OWLOntology parseOntology(URI uri) throws OWLException {
		factory = connection.getDataFactory();
		ontology = new OWLOntology(uri);
		classes = new HashSet();
		objectProperties = new HashSet();
		dataProperties = new HashSet();
		annotationProperties = new HashSet();
		nodes = new HashMap();
		try {
			Model model = read(uri.toString());
			declare(model, new HashSet());
			build(model);
		} catch (Abort e) {
			throw new OWLException(e.getMessage());
		} catch (RuntimeException e) {
			throw new OWLException("Cannot read " + uri + ": " + e.getMessage());
		}
		return ontology;
	}

	private Model read(String url) {
		Model model = ModelFactory.createDefaultModel();
		RDFParser.source(url).forceLang(Lang.RDFXML).errorHandler(new ErrorHandler() {
			public void warning(String message, long line, long col) {
				OWLRDFParser.this.warning(url + " line " + line + ": " + message);
			}
			public void error(String message, long line, long col) {
				OWLRDFParser.this.error(url + " line " + line + ": " + message);
			}
			public void fatal(String message, long line, long col) {
				error(message, line, col);
			}
		}).parse(model);
		return model;
	}

	/** Notes the names the model types, then those of the documents it imports. */
	private void declare(Model model, Set seen) {
		for (Iterator it = model.listStatements(null, RDF.type, (RDFNode) null); it.hasNext(); ) {
			Statement st = (Statement) it.next();
			if (!st.getSubject().isURIResource() || !st.getObject().isResource()) continue;
			String name = st.getSubject().getURI();
			Resource type = st.getResource();
			if (type.equals(OWL.Class) || type.equals(RDFS.Class)) classes.add(name);
			else if (OBJECT_TYPES.contains(type)) objectProperties.add(name);
			else if (type.equals(OWL.DatatypeProperty)) dataProperties.add(name);
			else if (type.equals(OWL.AnnotationProperty)) annotationProperties.add(name);
		}
		// Imported documents are read only for the names they type, and none of their axioms go
		// into the ontology, while the OWL API's parser loads each import as an ontology of its
		// own.
		for (Iterator it = model.listObjectsOfProperty(OWL.imports); it.hasNext(); ) {
			RDFNode imported = (RDFNode) it.next();
			if (imported.isURIResource() && seen.add(imported.asResource().getURI())) {
				try {
					declare(read(imported.asResource().getURI()), seen);
				} catch (Abort e) {
					throw e;
				} catch (RuntimeException e) {
					warning("Cannot read import " + imported + ": " + e.getMessage());
				}
			}
		}
	}

	private void build(Model model) {
		Set headers = model.listSubjectsWithProperty(RDF.type, OWL.Ontology).toSet();
		for (Iterator it = model.listStatements().toList().iterator(); it.hasNext(); ) {
			Statement st = (Statement) it.next();
			Resource s = st.getSubject();
			Property p = st.getPredicate();
			RDFNode o = st.getObject();
			String name = s.isURIResource() ? s.getURI() : null;
			if (headers.contains(s)) continue;
			if (p.equals(RDF.type)) {
				type(model, s, o);
			} else if (ANNOTATIONS.contains(p) || annotationProperties.contains(p.getURI())) {
				if (name != null) ontology.add(name, factory.getOWLAnnotationProperty(URI.create(p.getURI())),
					o.isLiteral() ? o.asLiteral().getLexicalForm() : o.toString());
			} else if (p.equals(RDFS.subClassOf)) {
				if (name != null) ontology.add(cls(name), "subClassOf", description(o));
				else ontology.addClassAxiom(new OWLSubClassAxiom(description(s), description(o)));
			} else if (p.equals(OWL.equivalentClass)) {
				if (name != null) ontology.add(cls(name), "equivalentClass", description(o));
				else ontology.addClassAxiom(new OWLEquivalentClassesAxiom(pair(description(s), description(o))));
			} else if (p.equals(OWL.intersectionOf) || p.equals(OWL.unionOf) || p.equals(OWL.complementOf)) {
				if (name != null) ontology.add(cls(name), "equivalentClass", connective(p, o));
			} else if (p.equals(OWL.oneOf)) {
				if (name != null) ontology.add(cls(name), "oneOf", connective(p, o));
			} else if (p.equals(OWL.disjointWith)) {
				ontology.addClassAxiom(new OWLDisjointClassesAxiom(pair(description(s), description(o))));
			} else if (name == null || !o.isResource()) {
				if (!inVocabulary(p)) value(s, p, o);
			} else if (p.equals(RDFS.subPropertyOf)) {
				OWLProperty sub = property(name, false);
				ontology.add(sub, "subPropertyOf", property(uri(o), sub instanceof OWLDataProperty));
			} else if (p.equals(OWL.inverseOf)) {
				ontology.add(property(name, false), "inverseOf", property(uri(o), false));
			} else if (p.equals(OWL.equivalentProperty)) {
				OWLProperty one = property(name, false);
				ontology.addPropertyAxiom(new OWLEquivalentPropertiesAxiom(pair(one,
					property(uri(o), one instanceof OWLDataProperty))));
			} else if (p.equals(RDFS.domain)) {
				ontology.add(property(name, false), "domain", description(o));
			} else if (p.equals(RDFS.range)) {
				OWLProperty property = property(name, isDatatype(o));
				// Ranges of data properties (XSD datatypes or rdfs:Literal) are not recorded here,
				// while the OWL API's parser keeps them as the property's data ranges.
				if (!(property instanceof OWLDataProperty)) ontology.add(property, "range", description(o));
			} else if (!inVocabulary(p)) {
				value(s, p, o);
			}
		}
	}

	/** s rdf:type o: a declaration, or an individual's type. */
	private void type(Model model, Resource s, RDFNode o) {
		if (o.isLiteral()) error("A literal as a type of " + s);
		if (!s.isURIResource() && inVocabulary(o.asResource())) return;
		String name = s.getURI();
		if (o.equals(OWL.Class) || o.equals(RDFS.Class)) {
			cls(name);
			if (!model.contains(s, RDF.type, OWL.Class)) full(RDFS_CLASS, "Class typed only as rdfs:Class: " + name);
		} else if (OBJECT_TYPES.contains(o)) {
			ontology.add(entity(factory.getOWLObjectProperty(URI.create(name))), "type", o.asResource().getLocalName());
		} else if (o.equals(OWL.DatatypeProperty)) {
			entity(factory.getOWLDataProperty(URI.create(name)));
		} else if (o.equals(OWL.FunctionalProperty)) {
			ontology.add(property(name, false), "type", "FunctionalProperty");
		} else if (o.equals(OWL.Thing) || !inVocabulary(o.asResource())) {
			ontology.add(individual(s), "type", description(o));
		}
	}

	/** s p o for a property p of the document: a property value of the individual s. */
	private void value(Resource s, Property p, RDFNode o) {
		OWLProperty property = property(p.getURI(), o.isLiteral());
		if ((property instanceof OWLDataProperty) != o.isLiteral())
			full(MIXED_PROPERTY, (o.isLiteral() ? "Object property with a data value: " : "Data property with an individual value: ") + p);
		else if (o.isLiteral())
			ontology.add(individual(s), property, new OWLDataValue(o.asLiteral().getLexicalForm()));
		else
			ontology.add(individual(s), property, individual(o));
	}

	private OWLDescription description(RDFNode node) {
		if (node.isLiteral()) error("A literal used as a class: " + node);
		if (node.isURIResource()) {
			if (node.equals(OWL.Thing) || node.equals(OWL.Nothing))
				return factory.getOWLClass(URI.create(uri(node)));
			return cls(uri(node));
		}
		OWLDescription description = (OWLDescription) nodes.get(node);
		if (description != null) return description;
		Resource r = node.asResource();
		Property[] connectives = { OWL.intersectionOf, OWL.unionOf, OWL.complementOf, OWL.oneOf };
		for (int i = 0; i < connectives.length && description == null; i++)
			if (r.hasProperty(connectives[i])) description = connective(connectives[i], r.getProperty(connectives[i]).getObject());
		if (description == null && r.hasProperty(OWL.onProperty)) description = restriction(r);
		if (description == null) error("Not a class description: " + r + " " + r.listProperties().toList());
		nodes.put(node, description);
		return description;
	}

	/** The description made by connective p with its object o. */
	private OWLDescription connective(Property p, RDFNode o) {
		if (p.equals(OWL.complementOf))
			return new OWLBooleanDescription(OWLBooleanDescription.NOT, Arrays.asList(new Object[] { description(o) }));
		if (!o.canAs(RDFList.class)) error("Not a list: " + o);
		List members = new ArrayList();
		for (Iterator it = o.as(RDFList.class).iterator(); it.hasNext(); ) {
			RDFNode member = (RDFNode) it.next();
			members.add(p.equals(OWL.oneOf) ? individual(member) : description(member));
		}
		if (p.equals(OWL.oneOf)) return new OWLEnumeration(new LinkedHashSet(members));
		return new OWLBooleanDescription(p.equals(OWL.intersectionOf) ? OWLBooleanDescription.AND
			: OWLBooleanDescription.OR, members);
	}

	private OWLDescription restriction(Resource r) {
		String name = uri(r.getProperty(OWL.onProperty).getObject());
		int kind = 0;
		while (kind < RESTRICTIONS.length && !r.hasProperty(RESTRICTIONS[kind])) kind++;
		if (kind == RESTRICTIONS.length) error("Restriction on " + name + " without a value");
		RDFNode v = r.getProperty(RESTRICTIONS[kind]).getObject();
		boolean data = kind == OWLRestriction.VALUE ? v.isLiteral() : kind < OWLRestriction.VALUE && isDatatype(v);
		OWLProperty property = property(name, data);
		data = property instanceof OWLDataProperty;
		Object filler = null;
		int n = 0;
		if (kind >= OWLRestriction.MIN) {
			try {
				n = Integer.parseInt(v.asLiteral().getLexicalForm().trim());
			} catch (RuntimeException e) {
				error("Not a cardinality: " + v);
			}
		} else if (kind == OWLRestriction.VALUE) {
			filler = data ? new OWLDataValue(v.asLiteral().getLexicalForm()) : individual(v);
		} else if (data) {
			if (!v.isURIResource()) warning("Data range taken as rdfs:Literal: " + v);
			filler = URI.create(v.isURIResource() ? uri(v) : RDFS.Literal.getURI());
		} else {
			filler = description(v);
		}
		return new OWLRestriction(kind, property, filler, n);
	}

	private OWLClass cls(String name) {
		if (classes.add(name)) full(UNTYPED_NAME, "Untyped class: " + name);
		return (OWLClass) entity(factory.getOWLClass(URI.create(name)));
	}

	/** The property named; an untyped one is taken as a data property when data is true. */
	private OWLProperty property(String name, boolean data) {
		if (!objectProperties.contains(name) && !dataProperties.contains(name)) {
			full(UNTYPED_NAME, "Untyped property: " + name);
			(data ? dataProperties : objectProperties).add(name);
		}
		URI u = URI.create(name);
		return (OWLProperty) entity(objectProperties.contains(name) ? factory.getOWLObjectProperty(u)
			: factory.getOWLDataProperty(u));
	}

	private OWLIndividual individual(RDFNode node) {
		if (node.isLiteral()) error("A literal used as an individual: " + node);
		if (node.isURIResource()) return (OWLIndividual) entity(factory.getOWLIndividual(URI.create(uri(node))));
		OWLIndividual individual = (OWLIndividual) nodes.get(node);
		if (individual == null) nodes.put(node, individual = (OWLIndividual) entity(factory.getOWLIndividual(null)));
		return individual;
	}

	private OWLEntity entity(OWLEntity entity) {
		ontology.addEntity(entity);
		return entity;
	}

	private String uri(RDFNode node) {
		if (!node.isURIResource()) error("Not a name: " + node);
		return node.asResource().getURI();
	}

	private static Set pair(Object one, Object two) {
		return new LinkedHashSet(Arrays.asList(new Object[] { one, two }));
	}

	private static boolean isDatatype(RDFNode node) {
		return node.isURIResource() && (node.asResource().getURI().startsWith(XSD.NS) || node.equals(RDFS.Literal));
	}

	private static boolean inVocabulary(Resource r) {
		String ns = r.getNameSpace();
		return RDF.uri.equals(ns) || RDFS.uri.equals(ns) || OWL.NS.equals(ns) || XSD.NS.equals(ns);
	}

	private void full(int code, String message) {
		ontology.addFullConstruct(message);
		try {
			if (handler != null) handler.owlFullConstruct(code, message);
		} catch (SAXException e) {
			throw new Abort(e.getMessage());
		}
	}

	private void warning(String message) {
		try {
			if (handler != null) handler.warning(message);
		} catch (SAXException e) {
			throw new Abort(e.getMessage());
		}
	}

	private void error(String message) {
		try {
			if (handler != null) handler.error(message);
		} catch (SAXException e) {
			throw new Abort(e.getMessage());
		}
		throw new Abort(message);
	}
}
