package uk.ac.calvidor.cs.img.owl.validation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.semanticweb.owl.model.OWLEntity;
import org.semanticweb.owl.model.OWLOntology;
import org.semanticweb.owl.validation.SpeciesValidatorReporter;

/**
 * Checks that an ontology is OWL DL: no OWL Full construct met by the RDF parser (untyped names,
 * classes typed only by RDFS, properties used for the wrong kind of value), and no name used as
 * two kinds of thing (class and individual, class and property, object and datatype property,
 * property and individual). The reasons go to the reporter.
 */
public class SpeciesValidator {
  private SpeciesValidatorReporter reporter;

  public void setReporter(SpeciesValidatorReporter reporter) {
    this.reporter = reporter;
  }

  public boolean isOWLDL(OWLOntology ontology) {
    // The reporter is optional; without one, only the result is returned.
    if (reporter != null) reporter.ontology(ontology);
    // Copied so that the punning reasons added below leave the ontology's own collection of full
    // constructs unchanged.
    List reasons = new ArrayList(ontology.getFullConstructs());
    Set classes = ontology.getClasses(), individuals = ontology.getIndividuals();
    Set objects = ontology.getObjectProperties(), data = ontology.getDataProperties();
    // Each of the six pairs of kinds is checked once, so a name used as three kinds gives three
    // reasons.
    punned(reasons, classes, "class", individuals, "individual");
    punned(reasons, classes, "class", objects, "object property");
    punned(reasons, classes, "class", data, "datatype property");
    punned(reasons, objects, "object property", data, "datatype property");
    punned(reasons, objects, "object property", individuals, "individual");
    punned(reasons, data, "datatype property", individuals, "individual");
    // The ontology is DL only when no reason at all was found, whether a full construct or
    // punning.
    boolean dl = reasons.isEmpty();
    if (reporter != null) {
      // Level 3 is OWL Full.
      for (Iterator it = reasons.iterator(); it.hasNext(); )
        reporter.explain(3, (String) it.next());
      reporter.message(dl ? "The ontology is OWL DL." : "The ontology is OWL Full: " + reasons.size() + " reason(s).");
      reporter.done(dl ? "OWL-DL" : "OWL-Full");
    }
    return dl;
  }

  /** Adds a reason for each name found in both sets. */
  private void punned(List reasons, Set one, String oneKind, Set other, String otherKind) {
    Set names = new HashSet();
    for (Iterator it = one.iterator(); it.hasNext(); )
      names.add(((OWLEntity) it.next()).getURI());
    for (Iterator it = other.iterator(); it.hasNext(); ) {
      Object name = ((OWLEntity) it.next()).getURI();
      // Names are compared by URI, and entities with no URI are never reported as punned.
      if (name != null && names.contains(name))
        reasons.add("Used both as " + oneKind + " and " + otherKind + ": " + name);
    }
  }
}
