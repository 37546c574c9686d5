package uk.ac.calvidor.cs.img.oil.command;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

import uk.ac.calvidor.cs.img.dig.helper.Response;
import uk.ac.calvidor.cs.img.dig.reasoner.Reasoner;
import uk.ac.calvidor.cs.img.dig.reasoner.ReasonerException;
import uk.ac.calvidor.cs.img.oil.data.Class;
import uk.ac.calvidor.cs.img.oil.data.ClassName;
import uk.ac.calvidor.cs.img.oil.data.Individual;
import uk.ac.calvidor.cs.img.oil.data.Ontology;
import uk.ac.calvidor.cs.img.oil.ui.OilProject;
import uk.ac.calvidor.cs.img.util.appl.ui.WorkSpace;

/**
 * Takes what a DIG reasoner inferred about the ontology of an OilProject (the parameter value),
 * told to it by SubmitToDigCommand: asks for every class's parents and every individual's types;
 * a class's supers become its parents among the ontology's classes (none under top), and an
 * individual gets its inferred types it did not have.
 */
public class CommitDigChangesCommand extends DigCommand {

  public CommitDigChangesCommand(WorkSpace workspace, Reasoner reasoner, PrintWriter log) {
    super(workspace, reasoner, log);
  }

  public void execute() throws Exception {
    OilProject project = (OilProject) parameterValue;
    Ontology ontology = project.getOntology();
    if (project.getDigKB() == null)
      throw new ReasonerException("No KB", 106, "The ontology was not submitted to the reasoner");
    // The ids c<i> and i<i> are indexes into these lists, and the answers are read back through
    // the same lists, so their order must not change between the two loops.
    List classes = items(ontology.getClasses()), individuals = items(ontology.getIndividuals());
    StringBuffer asks = new StringBuffer("<asks" + NS + " uri=\"" + escape(project.getDigKB()) + "\">\n");
    for (int i = 0; i < classes.size(); i++)
      asks.append("<parents id=\"c" + i + "\">" + name("catom", (Class) classes.get(i)) + "</parents>\n");
    for (int i = 0; i < individuals.size(); i++)
      asks.append("<types id=\"i" + i + "\">" + name("individual", (Individual) individuals.get(i)) + "</types>\n");
    Response response = new Response(request(asks.append("</asks>").toString()));

    for (int i = 0; i < classes.size(); i++) {
      Class c = (Class) classes.get(i);
      List parents = named(response, "c" + i, ontology);
      // A class whose ask failed keeps the supers it had.
      if (parents == null) continue;
      // The supers are emptied first, so an answer naming only top, which is no class of the
      // ontology, leaves the class with no supers.
      c.emptySupers();
      for (Iterator it = parents.iterator(); it.hasNext(); ) {
        Class s = (Class) it.next();
        // A class is never made its own super.
        if (s != c) c.addSuper(s);
      }
    }
    for (int i = 0; i < individuals.size(); i++) {
      List types = named(response, "i" + i, ontology);
      if (types == null) continue;
      for (Iterator it = types.iterator(); it.hasNext(); )
        ((Individual) individuals.get(i)).addSuperClass(new ClassName((Class) it.next()));
    }
    workspace.msg("Reasoner's changes committed");
  }

  /** The ontology's classes named in the answer with that id; null for no answer (an error). */
  private static List named(Response response, String id, Ontology ontology) throws Exception {
    Element answer = response.extractResponse(id);
    // Anything but a conceptSet, an error answer included, counts as no answer.
    if (answer == null || !answer.getTagName().equals("conceptSet")) return null;
    List classes = new ArrayList();
    for (Iterator sets = response.extractSynonymSets(answer).iterator(); sets.hasNext(); )
      for (Iterator it = ((List) sets.next()).iterator(); it.hasNext(); ) {
        Object concept = it.next();
        // Only concept names can map to classes, so other entries are skipped.
        if (!(concept instanceof Response.ConceptName)) continue;
        Class c = ontology.getClassNamed(concept.toString(), false);
        // Names that are no class of this ontology are dropped.
        if (c != null) classes.add(c);
      }
    return classes;
  }
}
