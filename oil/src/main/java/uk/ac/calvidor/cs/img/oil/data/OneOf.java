package uk.ac.calvidor.cs.img.oil.data;

import com.objectspace.jgl.DList;

import java.util.ArrayList;
import java.util.List;

/**
 * The class of the values listed (Individuals or DatatypeValues).
 */
public class OneOf extends ClassExpression {
  private List members = new ArrayList();

  /**
   * Members keep their order and duplicates; Individuals and DatatypeValues may mix.
   */
  public void addMember(IndividualFiller f) {
    members.add(f);
  }

  /** A new list of the IndividualFillers. */
  public DList getMembers() {
    return Ontology.list(members);
  }
}
