/*
 * Converts an OWL ontology read from a URL into the OIL data model. parseOntology builds a fresh
 * Ontology and parses the source with the OWL API RDF parser, then runs the species validator,
 * which ends the parse with a ParserException unless the ontology is OWL DL. It then walks
 * classes, object properties, datatype properties and individuals, and finally the class and
 * property axioms, which call back into the visit methods here. Every OWL description is
 * translated by one shared ExpressionVisitor, which must be reset before each accept and read
 * through expression() afterwards. The visit methods rely on the ontology and visitor fields that
 * parseOntology sets, so they only work during a parse.
 */
package uk.ac.calvidor.cs.img.oil.parser.owl;

import java.io.PrintWriter;
import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.semanticweb.owl.io.owl_rdf.OWLRDFErrorHandler;
import org.semanticweb.owl.io.owl_rdf.OWLRDFParser;
import org.semanticweb.owl.io.vocabulary.OWLVocabularyAdapter;
import org.semanticweb.owl.model.OWLAnnotationProperty;
import org.semanticweb.owl.model.OWLClass;
import org.semanticweb.owl.model.OWLClassAxiom;
import org.semanticweb.owl.model.OWLClassAxiomVisitor;
import org.semanticweb.owl.model.OWLDataProperty;
import org.semanticweb.owl.model.OWLDataValue;
import org.semanticweb.owl.model.OWLDescription;
import org.semanticweb.owl.model.OWLDisjointClassesAxiom;
import org.semanticweb.owl.model.OWLEnumeration;
import org.semanticweb.owl.model.OWLEquivalentClassesAxiom;
import org.semanticweb.owl.model.OWLEquivalentPropertiesAxiom;
import org.semanticweb.owl.model.OWLException;
import org.semanticweb.owl.model.OWLIndividual;
import org.semanticweb.owl.model.OWLObjectProperty;
import org.semanticweb.owl.model.OWLOntology;
import org.semanticweb.owl.model.OWLProperty;
import org.semanticweb.owl.model.OWLPropertyAxiom;
import org.semanticweb.owl.model.OWLPropertyAxiomVisitor;
import org.semanticweb.owl.model.OWLSubClassAxiom;
import org.semanticweb.owl.model.OWLSubPropertyAxiom;
import org.semanticweb.owl.model.helper.OntologyHelper;
import org.semanticweb.owl.util.OWLConnection;
import org.semanticweb.owl.util.OWLManager;
import org.semanticweb.owl.validation.SpeciesValidatorReporter;
import org.xml.sax.SAXException;

import uk.ac.calvidor.cs.img.oil.data.ClassDefinition;
import uk.ac.calvidor.cs.img.oil.data.ClassExpression;
import uk.ac.calvidor.cs.img.oil.data.ClassName;
import uk.ac.calvidor.cs.img.oil.data.Covering;
import uk.ac.calvidor.cs.img.oil.data.Datatype;
import uk.ac.calvidor.cs.img.oil.data.DatatypeValue;
import uk.ac.calvidor.cs.img.oil.data.Disjoint;
import uk.ac.calvidor.cs.img.oil.data.Equivalence;
import uk.ac.calvidor.cs.img.oil.data.Individual;
import uk.ac.calvidor.cs.img.oil.data.Ontology;
import uk.ac.calvidor.cs.img.oil.data.Property;
import uk.ac.calvidor.cs.img.oil.data.Restriction;
import uk.ac.calvidor.cs.img.oil.parser.ParserException;
import uk.ac.calvidor.cs.img.owl.validation.SpeciesValidator;

/**
 * An OWL-to-OIL parser based on the OWL API.
 */
public class Parser 
  implements uk.ac.calvidor.cs.img.oil.parser.Parser,
    	     OWLClassAxiomVisitor,
    	     OWLPropertyAxiomVisitor {

  /**
   * Messages to the world.
   */
  protected PrintWriter warn = null;                          
  /**
   * What we're parsing into.
   */
  protected Ontology ontology;
  /**
   * Where we do the work parsing class expressions.
   */
  protected ExpressionVisitor visitor;
  /**
   * The label annotation property.
   */
  private OWLAnnotationProperty rdfLabel;
  /**
   * The comment annotation property.
   */
  private OWLAnnotationProperty rdfComment;
  /**
   * Do we try to follow the DAML/RDF/OWL spec exactly?
   */
  private boolean strict = false;

  /**
   * Starts true for each parse and turns false once a warning, an OWL Full construct or an
   * unsupported feature is recorded; it decides whether the collected messages are printed when
   * parseOntology finishes.
   */
  private boolean everythingGroovy;
  /**
   * Prefixed message strings gathered during a parse and printed through warn only after the whole
   * ontology has been processed, so problems do not interrupt the conversion.
   */
  private List nonGroovyMessages;
  /**
   * An instance that will tell us URIs from the OWL Vocab.
   */
  protected static OWLVocabularyAdapter owlVocab = OWLVocabularyAdapter.INSTANCE;
  /**
   * Constructor taking the place we send messages.
   */
  public Parser(PrintWriter warn) {
    this.warn = warn;
  }
  /**
   * Default constructor
   */
  public Parser() {
    this(null);
  }
  /**
   * Set the place we send messages.
   */
  public void setWarn(PrintWriter ps) {
    warn = ps;
  }
  /**
   * Send a message; the code is ignored.
   */
  protected void warn(String msg, int code) {
    // With no writer set, messages are dropped silently rather than failing.
    if (warn != null) {
      warn.println(msg);
    }
  }
  protected void warn(String msg) {
    warn(msg, 1);
  }
  /** 
   * Not implemented.
   */
  public void setOption (String name, int value) { 
  }
  /**
   * Parsing from Readers is not supported; always throws.
   */
  public Ontology parseOntology ( Reader reader )
    throws ParserException 
  {
    // parserException always throws, so the following return is never reached; it is there only so
    // the method compiles.
    parserException ( "Sorry: I don't parse from readers! " + getClass());
    return null;
  }
  /**
   * Where the work is done...
   */
  public Ontology parseOntology (URL url)
    throws ParserException {

    // Each call builds a new Ontology, so the visitor and axiom methods from a previous call never
    // see the old result.
    ontology = new Ontology();
    ontology.setURI(url.toString());
    ontology.getContainer().init();

    // Both pieces of message state are reset here, so warnings from an earlier parse are not
    // repeated.
    everythingGroovy = true;
    nonGroovyMessages = new ArrayList();

    // The visitor holds this parser and the new ontology, so it is recreated on every parse
    // instead of being reused from a previous one.
    visitor = new ExpressionVisitor(this, ontology);

    OWLConnection connection = null;
    Map parameters = new HashMap();
    // The connection implementation is chosen by class name through this parameter map.
    parameters.put("OWL_CONNECTION", "org.semanticweb.owl.impl.model.OWLConnectionImpl");
    try {
      connection = OWLManager.getOWLConnection(parameters);
      OWLRDFParser parser = new OWLRDFParser();
      parser.setConnection(connection);
    	    		    		
      URI uri = new URI(url.toString());
      // Errors always abort the RDF parse. OWL Full constructs abort only when strict is set;
      // otherwise, like warnings, they are recorded with an "OWL-FULL: " or "WARNING: " prefix.
      OWLRDFErrorHandler handler = new OWLRDFErrorHandler() {
	public void owlFullConstruct(int code, String message) throws SAXException {
	  if (strict) throw new SAXException(message.toString());
	  everythingGroovy = false;
	  nonGroovyMessages.add("OWL-FULL: " + message);
	}   		
	public void error(String message) throws SAXException {
	  throw new SAXException(message.toString());
	}
	public void warning(String message) throws SAXException {
	  everythingGroovy = false;
	  nonGroovyMessages.add("WARNING: " + message);
	}
      };
      parser.setOWLRDFErrorHandler(handler);
    	      	      
      // These annotation properties are looked up from the connection's data factory by vocabulary
      // URI; rdfComment is then used to pull documentation for classes, properties and
      // individuals.
      rdfLabel = connection.getDataFactory().getOWLAnnotationProperty(new URI(OWLVocabularyAdapter.INSTANCE.getLabel()));
      rdfComment = connection.getDataFactory().getOWLAnnotationProperty(new URI(OWLVocabularyAdapter.INSTANCE.getComment()));
      
      OWLOntology owlOntology = parser.parseOntology(uri);

      // The first validation uses a reporter that discards everything, so an OWL DL ontology
      // produces no output. Only when the check fails is validation run again with a reporter that
      // writes its explanations to warn, before the parse is aborted.
      SpeciesValidator validator = new SpeciesValidator();
      SpeciesValidatorReporter reporter = new SpeciesValidatorReporter() {
	      public void ontology(OWLOntology onto) {}
	      public void done(String text) {}
	      public void message(String text) {}
	      public void explain(int level, String text) {}
      };
      validator.setReporter(reporter);
      
      if (!validator.isOWLDL(owlOntology)) {
	reporter = new SpeciesValidatorReporter() {
		public void ontology(OWLOntology onto) {
		  try {warn("Checking..." + onto.getURI());}
		  catch (OWLException ex) {}
		}
		public void done(String text) {}
		public void message(String text) {
		  warn(text);
		}
		public void explain(int level, String text) {
		  // Levels map as 0 to OWL-Lite, 1 to OWL-DL and 3 to OWL-Full, and any other level prints
		  // as OTHER; a level 2 explanation "x" is written as "OTHER:\tx".
		  String lev = "OTHER";
		  if(level == 0) {
			lev = "OWL-Lite";
		  }
		  else if(level == 1) {
			lev = "OWL-DL  ";
		  }
		  else if(level == 3) {
			lev = "OWL-Full";
		  }
		  warn(lev + ":\t" + text);
		}
	};
	validator.setReporter(reporter);
	validator.isOWLDL(owlOntology);
	parserException("Not OWL DL! Check log for messages...");
      }

      for (Iterator it = owlOntology.getClasses().iterator(); it.hasNext(); ) {
	OWLClass owlClazz = (OWLClass) it.next();

	uk.ac.calvidor.cs.img.oil.data.Class clazz = null;
	
	// owl:Thing and owl:Nothing get no OIL class, and clazz stays null for them.
	if(owlClazz.getURI().toString().equals(owlVocab.getThing())
	   || owlClazz.getURI().toString().equals(owlVocab.getNothing()) ) {

	  // we don't parse owl:Nothing and owl:Thing into anything        
	} else {
	  clazz = getClassNamed(owlClazz.getURI().toString()); 
	  ClassDefinition cd = clazz.getDefinition();
	  // Only a class that has no definition yet is filled in. It starts as primitive and becomes
	  // non-primitive once an equivalent class or enumeration is found.
	  if (cd == null) {
	    cd = new ClassDefinition();
	    cd.setPrimitive(true);
	    clazz.setDefinition(cd);

	    // docs
	    List comments = OntologyHelper.getAnnotations(owlOntology, owlClazz, rdfComment);
	    // Comment annotations are joined with no separator, so comments "A" and "B" become "AB";
	    // with none, the documentation is the empty string.
	    String comment = "";
            for (Iterator commIt = comments.iterator(); commIt.hasNext(); ) {
	      comment += (String) commIt.next();
            }
	    cd.setDocumentation(comment);

	    // The first equivalent class or enumeration becomes the class's own definition. Each later
	    // one becomes a separate Equivalence axiom, so for a class C with equivalents E1 and E2, C
	    // is defined by E1 and the axiom C ≡ E2 is added.
	    boolean done = false;
      
	    for (Iterator dit = owlClazz.getEquivalentClasses(owlOntology).iterator(); dit.hasNext();) {
	      OWLDescription eq = (OWLDescription) dit.next();
                
	      // The reset is needed because the visitor is shared; without it, the expression left
	      // over from the previous description could leak into this one.
	      visitor.reset();
	      eq.accept(visitor);
    	            	    
	      ClassExpression ce = visitor.expression();
                
	      if (!done) {
                
		cd.setPrimitive(false);
		cd.addSuperClass(ce);
		// The definition is normalized straight after the equivalent is added as a superclass.
		cd.normalize();

		done = true;
	      } else {
		Equivalence axiom = new Equivalence(ontology);
		axiom.addEquivalent(new ClassName(clazz));
		axiom.addEquivalent(ce);
                
		ontology.addAxiom(axiom);
	      }
	    }

	    for (Iterator dit = owlClazz.getEnumerations(owlOntology).iterator(); dit.hasNext();) {

	      OWLEnumeration en = (OWLEnumeration) dit.next();
                
	      visitor.reset();
	      en.accept(visitor);
    	            	    
	      ClassExpression ce = visitor.expression();

	      if (!done) {
                
		cd.setPrimitive(false);
		cd.addSuperClass(ce);
		cd.normalize();

		done = true;
	      } else {
    		Equivalence axiom = new Equivalence(ontology);
    		axiom.addEquivalent(new ClassName(clazz));
    		axiom.addEquivalent(ce);
                
    		ontology.addAxiom(axiom);
              }
	    }

	    // If no equivalent was found, restrictions go into the definition's restriction list and
	    // other superclasses into its superclass list. Once the class is already defined by an
	    // equivalent, each superclass is instead stated as a Covering axiom with the class as
	    // coveree, which keeps the definition equal to the equivalent alone.
	    for (Iterator dit = owlClazz.getSuperClasses(owlOntology).iterator(); dit.hasNext();) {
	      
	      OWLDescription sup = (OWLDescription) dit.next();
	      
	      visitor.reset();
	      sup.accept(visitor);
	      
	      ClassExpression ce = visitor.expression();

	      if (!done) {
		if (ce instanceof Restriction) {
		  cd.addRestriction((Restriction) ce);
		} else {
		  cd.addSuperClass(ce);
		}
	      } else {
		Covering axiom = new Covering(ontology);
		axiom.setCoveree(new ClassName(clazz));
		axiom.addCoverer(ce);
    	            	    
		ontology.addAxiom(axiom);
	      }
	    }

	  }
	}
      }
    	      
      // Object properties are handled after classes. Each takes its documentation, the functional,
      // transitive and symmetric flags, its inverses, superproperties, domains and ranges from the
      // OWL ontology; inverse functionality has no OIL counterpart and only records a message.
      for (Iterator it = owlOntology.getObjectProperties().iterator(); it.hasNext(); ) {

	OWLObjectProperty owlProperty = (OWLObjectProperty) it.next();
    	            	    
	Property property = getPropertyNamed(owlProperty.getURI().toString());
    	      	    
	// docs
	List comments = OntologyHelper.getAnnotations(owlOntology, owlProperty, rdfComment);
	String comment = "";
        for (Iterator commIt = comments.iterator(); commIt.hasNext(); ) {
	  comment += (String) commIt.next();
        }
	property.setDocumentation(comment);

	// functional
	if (owlProperty.isFunctional(owlOntology)) 
	  property.setFunctional(true);

	// transitive
	if (owlProperty.isTransitive(owlOntology)) 
	  property.setTransitive(true);

	// symmetric
	if (owlProperty.isSymmetric(owlOntology)) 
	  property.setSymmetric(true);

	// inverse functional
	if (owlProperty.isInverseFunctional(owlOntology)) 
	  ohDear("InverseFunctional");

	// inverses
	for (Iterator dit = owlProperty.getInverses(owlOntology).iterator(); dit.hasNext();) {
	  OWLProperty p = (OWLProperty) dit.next();
	  // Inverse properties are looked up by URI through getPropertyNamed.
	  Property invProp = getPropertyNamed(p.getURI().toString());
	  property.addInverse(invProp);
	}

	// superProperties
	for (Iterator dit = owlProperty.getSuperProperties(owlOntology).iterator(); dit.hasNext();) {
	  OWLProperty p = (OWLProperty) dit.next();
	  Property superProp = getPropertyNamed(p.getURI().toString());
          
	  property.addSuperProperty(superProp);
	}
	
	// domains
	for (Iterator dit = owlProperty.getDomains(owlOntology).iterator(); dit.hasNext();) {
	  OWLDescription domain = (OWLDescription) dit.next();
    	  
	  visitor.reset();
	  domain.accept(visitor);
    	  
	  // Each domain description is translated on its own, so a property with two domains gets two
	  // separate domain expressions.
	  property.addDomain(visitor.expression());
	}
    	
	// ranges
	for (Iterator dit = owlProperty.getRanges(owlOntology).iterator(); dit.hasNext();) {
	  OWLDescription range = (OWLDescription) dit.next();
    	  
	  visitor.reset();
	  range.accept(visitor);
    	  
	  property.addRange(visitor.expression());
	}
      }

      // Datatype properties are flagged as such. Only their documentation, superproperties and
      // domains are copied here.
      for (Iterator it = owlOntology.getDataProperties().iterator(); it.hasNext(); ) {

	OWLDataProperty owlProperty = (OWLDataProperty) it.next();
    	            	    
	Property property = getPropertyNamed(owlProperty.getURI().toString());
        property.setDatatypeProperty(true);
    	      	    
	// docs
	List comments = OntologyHelper.getAnnotations(owlOntology, owlProperty, rdfComment);
	String comment = "";
        for (Iterator commIt = comments.iterator(); commIt.hasNext(); ) {
	  comment += (String) commIt.next();
        }
	property.setDocumentation(comment);

	// superProperties
	for (Iterator dit = owlProperty.getSuperProperties(owlOntology).iterator(); dit.hasNext();) {
	  OWLProperty p = (OWLProperty) dit.next();
	  Property superProp = getPropertyNamed(p.getURI().toString());
          
	  property.addSuperProperty(superProp);
	}
	
	// domains
	for (Iterator dit = owlProperty.getDomains(owlOntology).iterator(); dit.hasNext();) {
	  OWLDescription domain = (OWLDescription) dit.next();
    	  
	  visitor.reset();
	  domain.accept(visitor);
    	  
	  property.addDomain(visitor.expression());
	}
    
      }
    	      
      for (Iterator it = owlOntology.getIndividuals().iterator(); it.hasNext(); ) {

	OWLIndividual owlIndividual = (OWLIndividual) it.next();
    	            	    
	// An anonymous individual is left out of the result; it only adds a message.
	if (owlIndividual.isAnonymous()) {
	  everythingGroovy = false;
	  nonGroovyMessages.add("Anonymous individual. OilEd cannot handle this... " + owlIndividual);
	} else {
	  Individual individual = getIndividualNamed(owlIndividual.getURI().toString());

	  // docs
	  List comments = OntologyHelper.getAnnotations(owlOntology, owlIndividual, rdfComment);
	  String comment = "";
          for (Iterator commIt = comments.iterator(); commIt.hasNext(); ) {
	    comment += (String) commIt.next();
          }
	  individual.setDocumentation(comment);
    	      	    
	  // types
	  for (Iterator dit = owlIndividual.getTypes(owlOntology).iterator(); dit.hasNext();) {
	    OWLDescription type = (OWLDescription) dit.next();                
	    visitor.reset();
	    type.accept(visitor);
    	            	    
	    ClassExpression ce = visitor.expression();
	    individual.addSuperClass(ce);
	  }
    	      	    
	  // properties
	  Map propertyValues = owlIndividual.getObjectPropertyValues(owlOntology);
	  // For every object property value, a named filler is linked as an Individual. An anonymous
	  // filler is left out and only adds a message, which names the subject individual.
	  for (Iterator pit = propertyValues.keySet().iterator(); pit.hasNext(); ) {
	    OWLObjectProperty prop = (OWLObjectProperty) pit.next();
	    Set vals = (Set) propertyValues.get(prop);
	    for (Iterator valIt = vals.iterator(); valIt.hasNext(); ) {
	      OWLIndividual oi = (OWLIndividual) valIt.next();
	      if (oi.isAnonymous()) {
		everythingGroovy = false;
		nonGroovyMessages.add("Property with anonymous filler. OilEd cannot handle this... " + individual);
	      } else {
		      Property property = getPropertyNamed(prop.getURI().toString());
		      Individual filler = getIndividualNamed(oi.getURI().toString());
		      individual.addProperty(property, filler);
	      }
	    }
	  }   
    	          
	  Map dataValues = owlIndividual.getDataPropertyValues(owlOntology);
	  for (Iterator pit = dataValues.keySet().iterator(); pit.hasNext(); ) {
	    OWLDataProperty prop = (OWLDataProperty) pit.next();
	    Set vals = (Set) dataValues.get(prop);
	    for (Iterator valIt = vals.iterator(); valIt.hasNext(); ) {
	      OWLDataValue dtv = (OWLDataValue) valIt.next();
	      Property property = getPropertyNamed(prop.getURI().toString());
	      
	      // Every data value is stored with the STRING datatype, using the string form of its
	      // value.
	      DatatypeValue dv = new DatatypeValue(new Datatype(Datatype.STRING), dtv.getValue().toString());	
	      individual.addProperty(property, dv);
	    }
	  }   
    	          
    	      }
    	    }
    	    
      // Class and property axioms come after all entities have been processed. Each axiom
      // dispatches itself to the matching visit method of this parser.
      for (Iterator it = owlOntology.getClassAxioms().iterator(); it.hasNext(); ) {
	OWLClassAxiom axiom = (OWLClassAxiom) it.next();
	axiom.accept(this);
      }
      
      for (Iterator it = owlOntology.getPropertyAxioms().iterator(); it.hasNext(); ) {
	OWLPropertyAxiom axiom = (OWLPropertyAxiom) it.next();
	axiom.accept(this);
      }
      
    } catch (OWLException e) {    	        	          	 
      // Both catch branches print the stack trace and rethrow the failure as a ParserException.
      // The IllegalArgumentException thrown by the getXNamed helpers lands in the generic branch.
      e.printStackTrace();
      parserException("OWL Exception: " + e.getMessage());
    } catch (Exception e) {
      e.printStackTrace();
      parserException("Exception: " + e.getMessage());
    }    
    
    if(!everythingGroovy) {
      for (Iterator it = nonGroovyMessages.iterator(); it.hasNext(); ) {
	String message = (String) it.next();
	warn(message);
      }
    }

    // The ontology is returned even when messages were reported, as long as nothing was thrown.
    return ontology;
  }
  /**
   * Utility routines.
   */
  protected uk.ac.calvidor.cs.img.oil.data.Class getClassNamed(String uri) {
    // A name the ontology rejects ends the parse; the generic catch in parseOntology reports it.
    try {return ontology.getClassNamed(uri, true);} catch (Ontology.OntologyNameException ex) {throw new IllegalArgumentException(ex.getMessage());}
  }
  protected Property getPropertyNamed(String uri) {
    // Same pattern as getClassNamed: a name the ontology rejects becomes an
    // IllegalArgumentException that ends the parse.
    try {return ontology.getPropertyNamed(uri, true);} catch (Ontology.OntologyNameException ex) {throw new IllegalArgumentException(ex.getMessage());}
  }
  protected Individual getIndividualNamed(String uri) {
    // Same conversion of a rejected name into an IllegalArgumentException, here for individuals.
    try {return ontology.getIndividualNamed(uri, true);} catch (Ontology.OntologyNameException ex) {throw new IllegalArgumentException(ex.getMessage());}
  }
  protected void parserException(String s) throws ParserException {
    // The message is wrapped with a newline and a header line, so callers see it after "OWL Parse
    // exception.".
    throw new ParserException ("\nOWL Parse exception.\n" + s);
  }
  protected void ohDear(String s) {
    // An unsupported feature is recorded with a "Problem?: " prefix. The parse goes on, and the
    // message is printed when the parse ends.
    everythingGroovy = false;
    nonGroovyMessages.add("Problem?: " + s);
  }
  /**
   * Visitor methods.
   */  
  public void visit(OWLEquivalentClassesAxiom axiom) throws OWLException {

    // An axiom with no classes adds nothing to the ontology.
    if (!axiom.getEquivalentClasses().isEmpty()) {
      Equivalence ax = new Equivalence(ontology);
            
      for (Iterator it = axiom.getEquivalentClasses().iterator(); it.hasNext(); ) {

	OWLDescription desc = (OWLDescription) it.next();
            
	visitor.reset();
	desc.accept(visitor);
            	    
	// All member descriptions are translated and placed in one Equivalence axiom, in the order the
	// axiom's collection iterates them.
	ax.addEquivalent(visitor.expression());
      }
            
      ontology.addAxiom(ax);
    } 
  }
    
  public void visit(OWLDisjointClassesAxiom axiom) throws OWLException {

    if (!axiom.getDisjointClasses().isEmpty()) {
    	Disjoint ax = new Disjoint(ontology);
            
    	for (Iterator it = axiom.getDisjointClasses().iterator(); it.hasNext(); ) {

    	OWLDescription desc = (OWLDescription) it.next();
            
    	visitor.reset();
    	desc.accept(visitor);
            	    
    	// Each disjoint description becomes a disjunct of a single Disjoint axiom.
    	ax.addDisjunct(visitor.expression());
      }
            
      ontology.addAxiom(ax);
    }
  }
    
  public void visit(OWLSubClassAxiom axiom) throws OWLException {

    // A subclass axiom becomes a Covering with the translated subclass as coveree and the
    // translated superclass as its only coverer. The visitor is reset between the two
    // translations.
    Covering ax = new Covering(ontology);
            
    visitor.reset();
    axiom.getSubClass().accept(visitor);
    ax.setCoveree(visitor.expression());
            
    visitor.reset();
    axiom.getSuperClass().accept(visitor);
    ax.addCoverer(visitor.expression());
            
    ontology.addAxiom(ax);
  }
  
  public void visit(OWLEquivalentPropertiesAxiom axiom) throws OWLException {

    // Equivalence between properties is expressed as mutual superproperty links over every ordered
    // pair of distinct members. For {P, Q}, P gets Q and Q gets P as superproperty; three
    // properties give six links.
    for (Iterator it1 = axiom.getProperties().iterator(); it1.hasNext(); ) {
      OWLProperty prop1 = (OWLProperty) it1.next();
      for (Iterator it2 = axiom.getProperties().iterator(); it2.hasNext(); ) {
    	OWLProperty prop2 = (OWLProperty) it2.next();

    	// The pair is skipped by reference identity, which works here because both loops iterate
    	// the same collection.
    	if (prop1 == prop2) {
    	  ; // don't do anything for the property X equivalentTo prop.X
    	} else {
    	  Property oilProp1 = getPropertyNamed(prop1.getURI().toString());
    	  Property oilProp2 = getPropertyNamed(prop2.getURI().toString());
    	  oilProp1.addSuperProperty(oilProp2);
    	}
      }
    
    }
    
  }
    
  public void visit(OWLSubPropertyAxiom axiom) throws OWLException {
    // Both ends are resolved by URI before the superproperty link is added to the sub property.
    Property subProperty = getPropertyNamed(axiom.getSubProperty().getURI().toString());
    Property superProperty = getPropertyNamed(axiom.getSuperProperty().getURI().toString());
    subProperty.addSuperProperty(superProperty);    
  }
}
