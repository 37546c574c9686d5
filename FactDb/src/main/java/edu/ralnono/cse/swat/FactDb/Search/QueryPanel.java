package edu.ralnono.cse.swat.FactDb.Search;

import ShoeKb.Atom;
import ShoeKb.Query;

import com.objectspace.jgl.DList;

import edu.ralnono.cse.swat.FactDb.UserInt.Utilities;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.util.Vector;

import uk.ac.calvidor.cs.img.oil.data.Ontology;
import uk.ac.calvidor.cs.img.oil.data.Property;

/**
 * Builds one row per ontology property (label, text field, Find button, Show checkbox) and turns
 * the rows into Parka queries in which ?K ranges over instances of the subject class.
 */
public class QueryPanel extends Panel implements WebQueryString {

   Ontology ontol;
   String subjectCat;
   /**
    * Relation indices at or above this value count as inverse relations: their atom arguments are
    * swapped and the open variable moves to argument position 1.
    */
   int invRelsIdx = 10000;
   String[] relname;
   Vector relList;					// properties for the current subject cat.
   Label[] l_fld;
   TextField[] fldText;
   Button[] bFind;
   Checkbox[] cbShow;
   int relCount;
   boolean propertyShown = false;

   static final String URL_PREFIX = "http:";
   static final int TEXTF_SIZE = 30;
   static final String FIND_BUTTON_LABEL = "Find";
   static final String CHKBOX_BUTTON_LABEL = "Show";
   static final int PREFERRED_HEIGHT = 200;
   static final int PREFERRED_WIDTH = 400;
   static final String STD_PARKA_KEY_VAR = "?K";
   static final String STD_PARKA_KEYNAME_VAR = "?KN";
   static final String STD_PARKA_VAR_PREFIX = "?X";
   static final String STD_PARKA_NAMEVAR_PREFIX = "?N";


   public QueryPanel() {
      super();
      setLayout(new GridBagLayout());
      ontol = null;
   }


  public void changeSubject(Ontology ont, String catname) {
    // The ontology is replaced when it differs from the current one or none is set;
    // setCurrentOntology also resets propertyShown.
    if (ontol != ont  ||  ontol == null) {
      setCurrentOntology(ont); // sets ontol to be the new ontology to use
    }

    // A null category keeps the old rows and subjectCat, although the ontology may already have
    // been replaced above.
    if (catname == null) return;

    subjectCat = catname;

    // The old rows are removed before the arrays are rebuilt, since every row goes to a fixed grid
    // position.
    removeAll();

    Label heading = new Label("Subject Class: " + subjectCat);
    Utilities.placeComponent(this, heading,
                 0, 0, 4, 1, GridBagConstraints.EAST);

    // Get the relation names for this category
    DList props = ont.getProperties();
    // relCount and the five arrays share one index, so row i always refers to relname[i].
    relCount = props.size();
    relname = new String[relCount];
    l_fld = new Label[relCount];
    fldText = new TextField[relCount];
    bFind = new Button[relCount];
    cbShow = new Checkbox[relCount];


    for ( int i=0; i < relCount; ++i) {
        // Properties are taken in list order; row i sits at grid row i+1 because row 0 holds the
        // heading.
        Property prop = (Property) props.popFront();
        relname[i] = prop.getName();
        l_fld[i] = new Label(relname[i]);
        fldText[i] = new TextField(TEXTF_SIZE);
        fldText[i].setBackground(Color.white);
        bFind[i] = new Button(FIND_BUTTON_LABEL);
        cbShow[i] = new Checkbox(CHKBOX_BUTTON_LABEL);
        Utilities.placeComponent(this, l_fld[i], 0, i+1, 3, 1,
                                 GridBagConstraints.EAST);
        Utilities.placeComponent(this, fldText[i], 3, i+1, 3, 1);
        Utilities.placeComponent(this, bFind[i], 6, i+1, 1, 1);
        Utilities.placeComponent(this, cbShow[i], 7, i+1, 1, 1);
      }
    }


  public void setCurrentOntology(Ontology newOnt) {
     ontol = newOnt;
       propertyShown = false;
   }


  // Builds a web search query string from the non-empty fields, in row order;
  // text with a space in it is quoted as a phrase.
  // Before any subject class is selected there are no rows, and the query is empty.

  public String makeWebQuery() {
    String webQ = "";
    for (int i=0; i<relCount; i++) {
       String text = fldText[i].getText().trim();
       if ( !text.equals("")) {
          if ( !webQ.equals(""))  webQ = webQ + " ";
          if (spaceInText(text))
             webQ = webQ + "\"" + text + "\"";
          else
             webQ = webQ + text;
       }
    }
    return webQ;
  }


  // answers true if there is a space character in the string str

  boolean spaceInText(String str) {
    if (str.indexOf(' ') >= 0)   // there's a space in the string
        return true;
    else
        return false;
  }

    // These methods are used during programmed data entry

    // answers how many rows in display
    //
    int getRowSize() {
        return relCount;
    }

    // disables a row -- that is, the text field and show checkbox
    //    the parameter, index, gives the row to be disabled
    //
    void disableRow(int index) {
      // Indices outside 0..relCount-1 are ignored.
      if (index >= 0  &&  index < relCount) {
        fldText[index].setEditable(false);
        cbShow[index].disable();
      }
    }

    // enables a row -- that is, the text field and show checkbox
    //    the parameter, index, gives the row to be enabled
    //
    void enableRow(int index) {
      if (index >= 0  &&  index < relCount) {
        fldText[index].setEditable(true);
        cbShow[index].enable();
      }
    }


    // moves string into a field -- the show checkbox is automatically
    //    checked for the row
    //  it is assumed the text will be in the proper case
    //
    void setFieldValue(int index, String textValue) {
      // Filling a field also checks its Show box, so the value is returned as well as used as a
      // condition.
      if (index >= 0  &&  index < relCount) {
        fldText[index].setText(textValue);
        cbShow[index].setState(true);
      }
      else {
         System.out.println("Tried to move text into a non-existant text field");
         System.out.println("   Ignored.  Field index is:  " + index);
      }
    }

  public boolean action (Event evt, Object arg) {

     if (evt.target instanceof Checkbox) {
          Checkbox cb = (Checkbox) evt.target;
          for (int i = 0; i < cbShow.length; i++) {
            // Focus moves only to a Show box of this panel, but every checkbox event is reported
            // as handled.
            if (cb==cbShow[i]) {
              cb.requestFocus();
              break;
            }
          }
          return true;
      }
      else {
          return false;
      }
   }


    public boolean lostFocus(Event evt, Object ob) {
       if (evt.target instanceof TextField) {
            int whichTextF = getTextFIndex((TextField) evt.target);
            String text = fldText[whichTextF].getText().trim();
            // Leaving a field with text checks its Show box; leaving it empty does not clear it.
            if (!text.equals(""))
                cbShow[whichTextF].setState(true);
            return true;
          } else {
                  return false;
             }
    }


 public boolean keyDown(Event evt, int key) {
            if (evt.id != Event.KEY_PRESS) {
                 return false; // don't handle KEY_UP and KEY_DOWN here
            }

            if (evt.target instanceof TextField) {
                // Enter makes the Show box follow the field: checked when it has text, cleared
                // when it is empty.
                if (evt.key == '\n') {
                    int whichTextF = getTextFIndex((TextField) evt.target);
                    String text = fldText[whichTextF].getText().trim();
                    if (text.equals(""))
                        cbShow[whichTextF].setState(false);
                    else
                        cbShow[whichTextF].setState(true);
                } // end if ENTER pressed
                else if (evt.key == '\b') {
                            int whichTextF = getTextFIndex((TextField) evt.target);
                            String text = fldText[whichTextF].getText().trim();
                            // The handler returns false, so the field applies the key afterwards;
                            // one remaining character means the field is about to become empty.
                            if (text.length() == 1)  // only a single character in the string, and
                                                      //     it's getting deleted
                                cbShow[whichTextF].setState(false);
                     }
                else if (evt.key == Event.DELETE) {
                  // delete key
                            int whichTextF = getTextFIndex((TextField) evt.target);
                            String text = fldText[whichTextF].getText().trim();
                            String selText = fldText[whichTextF].getSelectedText().trim();
                            // Delete clears the Show box when the whole trimmed text is selected.
                            if (text.equals(selText))
                                cbShow[whichTextF].setState(false);
                     }

                return false;
            }  // end if target is a Textfield
            else {
                  return false;
            }
    }

    /**
     * Returns -1 when the field is not one of the rows.
     */
    int getTextFIndex(TextField findWhich) {
      int which = -1;
      for (int i=0; i<fldText.length; i++) {
           if (findWhich == fldText[i]) {
             which = i;
             break;
           }
      }
      return which;
    }


    // returns the row of the given find button, or -1 if it is not one of them
    int getFindButton(Button whichOne) {
        int i;
        int currButton = -1;
        for (i=0; i<bFind.length; i++) {
           if (bFind[i] == whichOne) {
               currButton = i;
               break;
           }
        }
        return currButton;
    }


    // returns a variable name of the form: ?X<i>
    String makeVarName(String vName, int i) {
        // vName is not used; e.g. i = 3 gives ?X3.
        return STD_PARKA_VAR_PREFIX + i;
    }

    // returns a variable name of the form: ?X<relationIndex>_<argPos>
    public String makeVarName(int relIndex, int argPos) {
        // Example: relIndex 4, argPos 2 gives ?X4_2; getVarRelIndex and getVarArgPos parse this
        // form back.
        return STD_PARKA_VAR_PREFIX + relIndex + "_" + argPos;
    }

    // makes a query atom ready to send to remote Parka to find instances
    //     with property
    public Atom makeRelQuery(int relIndex, String arg1, String arg2) {
       int arity = 2;     // currently only handles binary relations
       String[] args = new String[arity];
       // For an inverse index arg1 and arg2 trade places, so the key becomes the second argument.
       if (relIndex < invRelsIdx) {
          args[0] = arg1;
          args[1] = arg2;
       } else {
          args[0] = arg2;
          args[1] = arg1;
       }

       if (arity > 2) {
          for (int i=3; i<=arity; i++) {
               String var = makeVarName(relIndex, i);
               args[i-1] = var;
          }
       }

       // The name comes from relname, so relIndex must be a valid row.
       return new Atom(relname[relIndex], args);
    }

    // returns a query ... currently limited to one relation in the
    //    query
    public Query getFindQuery(int whichFindButton) {
          int argPos;
          // The open variable sits opposite the key: position 2 normally, 1 for inverse indices;
          // e.g. row 3 gives ?X3_2.
          if (whichFindButton < invRelsIdx)     argPos = 2;
          else      argPos = 1;
          String tVar = makeVarName(whichFindButton, argPos);
          String keyVar = STD_PARKA_KEY_VAR;
          // Every instance of subjectCat is bound to ?K, then one relation atom for the chosen row
          // is added.
          Query query = new Query("@everyInstance", subjectCat, keyVar);

          Atom relQry = makeRelQuery(whichFindButton, keyVar, tVar);
          query.addConjunct(relQry);
          return query;
    }


    // returns a query ... currently limited to one other relation in the
    //    query, but instance name is returned
    public Query getFindNamesQuery(int whichFindButton) {
          int argPos;
          if (whichFindButton < invRelsIdx)     argPos = 2;
          else      argPos = 1;
          String tVar = makeVarName(whichFindButton, argPos);
          String keyVar = STD_PARKA_KEY_VAR;
          Query query = new Query("@everyInstance", subjectCat, keyVar);
          query.addConjunct("name", keyVar, STD_PARKA_KEYNAME_VAR);

          Atom relQry = makeRelQuery(whichFindButton, keyVar, tVar);
          query.addConjunct(relQry);
          return query;
    }


    // Return a boolean stating whether this text string is an
    // integer
    boolean isNumeric(String text){
     // An empty string counts as numeric, since the loop never runs.
     boolean numeric = true;

      for (int i=0; i<text.length(); i++) {
          if (!Character.isDigit(text.charAt(i))) {
              numeric = false;
              break;
          }
      }

      return numeric;
    }


  // Creates a Query candidate, prepared for sending to Parka
  // Every non-empty field adds its relation to the query: URLs are matched
  // directly, other text by a case-insensitive substring match.
  // Empty fields with a checked Show box are used for showing output only

  public Query getQuery() {
    String text;
    int argPos;

    String keyVar = STD_PARKA_KEY_VAR;
    Query query = new Query("@everyInstance", subjectCat, keyVar);

    for (int i=0; i<relname.length; i++) {
       text = fldText[i].getText(); text = text.trim();
       if (i < invRelsIdx)     argPos = 2;
       else      argPos = 1;
       if ( !text.equals("")) {
           Atom relQry;
           // Text starting with "http:" becomes the literal second argument, so only that exact
           // value matches.
           if (text.startsWith(URL_PREFIX)) {
             relQry = makeRelQuery(i, keyVar, text);
             query.addConjunct(relQry);
           } else {
               // Other text gets a free variable plus a pattern, e.g. text smith in row 2 gives
               // ?X2_2 matched against %smith%.
               String field = makeVarName(i, argPos);
               relQry = makeRelQuery(i, keyVar, field);
               query.addConjunct(relQry);
               query.addConjunct("@stringIMatch", field, "%" + text + "%");
           }
       } // end if text is not an empty string
       else if (cbShow[i].getState()) {
           // add a var to be returned even though there is no action in the text
           String tVar = makeVarName(i,argPos);
           // The relation still has to hold, so instances without any value for it drop out of the
           // results.
           Atom relQry = makeRelQuery(i, keyVar, tVar);
           query.addConjunct(relQry);
       }
    }  // end for ea. query field

      // When no row has text or a checked Show box, the query holds only the class condition.
      return query;
  }


         // Returns the index into the list of relations for a variable.
         // Returns -1 if the variable corresponds to a name.
         //     Otherwise it returns a non-negative value.
         //  Variables are expected to be in one of these two forms:
         //       ?X0_4    ?Xrel#_ArgNo
         //       ?N0      ?Nrel#   (where # is a number)
         //
        public int getVarRelIndex(String varname) {
            // rnum starts at 0, so an index that fails to parse yields row 0 after the message is
            // printed.
            int rnum = 0;
            String idxStr;

            if (varname.startsWith(STD_PARKA_VAR_PREFIX)) {
               int sep = varname.indexOf('_');
               // The index lies between the two-character prefix and the underscore, e.g. ?X12_2
               // gives 12.
               idxStr = varname.substring(2, sep);
            }
            else if (varname.startsWith(STD_PARKA_NAMEVAR_PREFIX))
               idxStr = varname.substring(2);
            else
            {
              // ?K and ?KN end up here, since neither starts with ?X or ?N.
              return -1;
            }

            try {
              rnum = Integer.parseInt(idxStr);

            } catch (Exception ex) {
                System.out.println(varname + " is of incorrect format");
                System.out.println(idxStr + " is not a number");
            }

            return rnum;
        }

          // Returns the arg position in an argument for a variable from a query
         // Returns -1 if the variable corresponds to a name.
         //     Otherwise it returns a non-negative value.
         //  Variables are expected to be in one of these two forms:
         //       ?X0_4    ?Xrel#_ArgNo
         //       ?N0      ?Nrel#   (where # is a number)
         //
        public int getVarArgPos(String varname) {
            int argPos = -1;
            String numStr;

            if (varname.startsWith(STD_PARKA_VAR_PREFIX)) {
               int sep = varname.indexOf('_');
               // Everything after the underscore is the position, e.g. ?X12_2 gives 2; a failed
               // parse leaves -1.
               numStr = varname.substring(sep+1);
            }
            else
              return -1;     // not a relation variable, so is a name variable

            try {
              argPos = Integer.parseInt(numStr);

           } catch (Exception ex) {
                System.out.println(varname + " is of incorrect format");
                System.out.println(numStr + " is not a number");
            }

            return argPos;
        }


   //    Returns descriptors (to return to user) from a set of variables retrieved
    //       in a query.
    public String[] getVariableDescs(String[] varnames) {
          int rnum = 0;
          String desc;
          int argPos;
          String[] descList = new String[varnames.length];

          // ?X variables map to their relation name, ?N variables to the relation name plus
          // "(name)", all others to the subject class, with ?KN marked "(name)".
          for (int i=0; i<descList.length; i++) {
              rnum = getVarRelIndex(varnames[i]);

              if (rnum >= 0) { // a non-name var
                   if (varnames[i].startsWith(STD_PARKA_VAR_PREFIX)) {
                      desc = relname[rnum];
                      argPos = getVarArgPos(varnames[i]);

                   } else {  // name var
                           desc = relname[rnum] + "(name)";
                   }
              }
              else {           // instance name variable
                   desc = subjectCat;
                   if (varnames[i].equals(STD_PARKA_KEYNAME_VAR))
                        desc = desc + "(name)";
              }

              descList[i] = desc;
          }

          return descList;
    }

 }
