// Stand-in for the OWL API (org.semanticweb.owl), written from the calls the project makes:
// an ontology as read from one document: its named objects, what it says of them, its axioms.
package org.semanticweb.owl.model;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OWLOntology {
	private final URI uri;
	private final Set classes = new LinkedHashSet(), objectProperties = new LinkedHashSet(),
		dataProperties = new LinkedHashSet(), individuals = new LinkedHashSet();
	private final Set classAxioms = new LinkedHashSet(), propertyAxioms = new LinkedHashSet();
	private final List fullConstructs = new ArrayList();
	/** subject to (slot to set of values); a slot is an RDF local name or a property. */
	private final Map facts = new HashMap();

	public OWLOntology(URI uri) {
		this.uri = uri;
	}

	public URI getURI() throws OWLException {
		return uri;
	}

	/** Adds a class, property or individual the document declares or uses. */
	public void addEntity(OWLEntity entity) {
		if (entity instanceof OWLClass) classes.add(entity);
		else if (entity instanceof OWLObjectProperty) objectProperties.add(entity);
		else if (entity instanceof OWLDataProperty) dataProperties.add(entity);
		else if (entity instanceof OWLIndividual) individuals.add(entity);
	}

	public Set getClasses() {
		return sorted(classes);
	}

	public Set getObjectProperties() {
		return sorted(objectProperties);
	}

	public Set getDataProperties() {
		return sorted(dataProperties);
	}

	/** Named and anonymous individuals. */
	public Set getIndividuals() {
		return sorted(individuals);
	}

	public void addClassAxiom(OWLClassAxiom axiom) {
		classAxioms.add(axiom);
	}

	public void addPropertyAxiom(OWLPropertyAxiom axiom) {
		propertyAxioms.add(axiom);
	}

	public Set getClassAxioms() {
		return Collections.unmodifiableSet(classAxioms);
	}

	public Set getPropertyAxioms() {
		return Collections.unmodifiableSet(propertyAxioms);
	}

	/** Records an OWL Full construct the RDF parser met. */
	public void addFullConstruct(String message) {
		fullConstructs.add(message);
	}

	public List getFullConstructs() {
		return Collections.unmodifiableList(fullConstructs);
	}

	/** States that subject has value in slot. */
	public void add(Object subject, Object slot, Object value) {
		Map slots = (Map) facts.get(subject);
		if (slots == null) facts.put(subject, slots = new HashMap());
		Set values = (Set) slots.get(slot);
		if (values == null) slots.put(slot, values = new LinkedHashSet());
		values.add(value);
	}

	/** The values stated for subject in slot (empty when none). */
	public Set get(Object subject, Object slot) {
		Map slots = (Map) facts.get(subject);
		Set values = slots == null ? null : (Set) slots.get(slot);
		return values == null ? Collections.EMPTY_SET : Collections.unmodifiableSet(values);
	}

	private static Set sorted(Set entities) {
		List list = new ArrayList(entities);
		list.sort(Comparator.comparing(Object::toString));
		return new LinkedHashSet(list);
	}
}
