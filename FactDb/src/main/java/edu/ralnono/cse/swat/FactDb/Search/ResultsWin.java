package edu.ralnono.cse.swat.FactDb.Search;

import edu.ralnono.cse.swat.FactDb.UserInt.MultiColumn;
import edu.ralnono.cse.swat.FactDb.UserInt.MultiColumnCallback;

import java.applet.AppletContext;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.net.MalformedURLException;
import java.net.URL;

// The Results Pane window will handle creating a message or list and
//    showing it on the screen


public class ResultsWin extends Panel implements MultiColumnCallback {

     Frame parentWin;
     MultiColumn resultList;
     ResultSet rset;
     AppletContext context;

     // These are the labels and values associated with the text fields
     //    that indicate the ends of a subset of query rule bindings
     //    being displayed at once
     private static String START_LBL_STR = "First Item: ";
     private static String END_LBL_STR = "Last Item: ";
     private static int NUMCOLS_TEXTF = 10;

     // Layout for the controls panel:
     //    2 labels (left aligned), 2 input text fields, & 2 buttons
     private static int GRIDROWS = 1,   GRIDCOLS = 3;
     private static int HORGAP = 2, VERTGAP = 2;

     // Controls panel for how many items to show at once
     Panel outputIndicators;
     TextField startText, endText;
     Button bNext, bPrev;

     // Number of the first and last items are being displayed.
     // This assumes counting 1 to totalNumAnswers.
     int totalNumAnswers, numCols;
     /**
      * Item numbers are 1-based and inclusive; 0 and 0 mean nothing is shown.
      */
     int firstMultiListItem, lastMultiListItem;

     // Defines how many table rows to show in a block
     private static int blockSize;
     static final String NOVARSINQUERY = "No variables retrieved";

     ResultsWin(Frame parWin, AppletContext cntxt) {
          super();
          parentWin = parWin;
          rset = null;
          context = cntxt;
          resultList = null;
          // blockSize is static, so this sets the page size for every ResultsWin: 100 rows per
          // block.
          blockSize = 100;

          // The indicator panel must exist before initIndicators, which writes its fields and
          // disables its buttons.
          setupIndicatorPanel();
          initIndicators();

          setLayout(new BorderLayout(0,0));

          // Add in the controls panel for all size and navigation in block of answers displayed
          add("North", outputIndicators);

          emptyMultiColumn();
          validate();

     }

     public void newEmptyMultiColumn() {
          initIndicators();
          // The current table is removed before emptyMultiColumn adds its placeholder, so the
          // center region holds one table; changeTable may have removed it already.
          if (this.resultList != null)
               remove(this.resultList);
          emptyMultiColumn();
     }


     public ResultSet getQR() {
          return rset;
     }

     public void setQR(ResultSet qRes) {
          rset = qRes;
     }

     public MultiColumn getMultiColumn() {
          return resultList;
     }

     public void clear() {
          initIndicators();
          if (resultList != null) {
               resultList.clear();
               resultList.erase_titles();
          }
     }


     public boolean action(Event e, Object ob) {

          if (e.target instanceof Button) {
               if (e.target == bNext)  {
                    showNextGroup();
                    return true;
               }
               else if (e.target == bPrev)  {
                    showPreviousGroup();
                    return true;
               }
               else {
                    System.out.println("Programmer Error -- Cannot recognize button used");
                    return false;
               }
          }
          else {
               return false;
          }
     }

     public void changeTable(String[] headings, ResultSet rset) {
          this.setQR(rset);
          if(this.resultList!=null){
             remove(this.resultList);
          }
          this.resultList=null;
          if ( rset == null)
          {
               changeMessage("Error issuing query.");
               newEmptyMultiColumn();
          }
          else {

               // On this package's ResultSet the first getNumResults call copies the JDBC rows.
               if(rset.getNumResults() == 1)
                       changeMessage("1 answer found.");
               else
                 changeMessage(rset.getNumResults() + " answers found.");

               resultList = new MultiColumn(headings, this);
               this.add("Center", resultList);

               totalNumAnswers =rset.getNumResults();

               if (totalNumAnswers > 0) {
                    // Column count is read from the result only when there are answers.
                    numCols =rset.getNumColumns();
               }
               else {
                    numCols = 0;  // if there are 0 results, no cols to display, either
               }

               showFirstGroup();
          }
          validate();
     }


     public void singleClick(MultiColumn list, int row, int col) {

     }


     /**
      * A cell is opened in the browser only with an applet context and only when its text starts
      * with "http:".
      */
     public void doubleClick(MultiColumn list, int row, int col) {
          URL url = null;
          if (context != null) {

               String[] binds = list.getItem(row);
               if ( binds[col].startsWith
                          (QueryPanel.URL_PREFIX)) {
                    try {
                         url = new URL( binds[col]);
                         System.out.println("Trying to show " + url);
                         context.showDocument(url, "SHOE Document");
                    }
                    catch (MalformedURLException ex) {
                         System.out.println(url + " not valid");
                    }
               }
          }
     }

     // Fills the window with the first group of answers
     public void showFirstGroup() {
          // Example: 250 answers with blocks of 100 shows items 1 to 100 and enables Next; 0
          // answers shows 0 to 0.
          if (totalNumAnswers > 0) {
               firstMultiListItem =1;
          }
          else {
               firstMultiListItem = 0;
          }

          lastMultiListItem = Math.min(blockSize, totalNumAnswers);

          if (bPrev.isEnabled())
               bPrev.disable();
          if (lastMultiListItem < totalNumAnswers)
               bNext.enable();
          else if (bNext.isEnabled())
               bNext.disable();

          setTextFields();
          putAnswersInMultiList();

          validate();
          repaint();
     }


     // Fills the next group window with answers
     public void showNextGroup() {
          // Example: from 1 to 100 with 250 answers, Next gives 101 to 200, then 201 to 250 with
          // Next disabled.
          firstMultiListItem +=blockSize;
          lastMultiListItem +=blockSize;

          if (lastMultiListItem >= totalNumAnswers) {
               lastMultiListItem = totalNumAnswers;
               bNext.disable();
          }

          setTextFields();

          if (!bPrev.isEnabled())
               bPrev.enable();
          putAnswersInMultiList();

          validate();
          repaint();
     }

     // Fills the window with the previous group of answers
     public void showPreviousGroup() {
          // Steps back one block from the current first item, e.g. first item 201 gives 101 to
          // 200; reaching item 1 disables Previous.
          lastMultiListItem = firstMultiListItem -1;
          firstMultiListItem = lastMultiListItem -blockSize +1;

          if (firstMultiListItem <=1) {
               firstMultiListItem =1;
               bPrev.disable();
          }

          // Back at the first block the end is set to blockSize, shown as items 1 to blockSize.
          if (firstMultiListItem == 1)
               lastMultiListItem = blockSize;

          setTextFields();

          if (!bNext.isEnabled())
               bNext.enable();
          putAnswersInMultiList();

          validate();
          repaint();
     }


     void changeMessage(String msg) {
          String statusMsg = msg;
     }


     /**
      * A one-column table with a blank heading fills the center region until real results arrive.
      */
     private void emptyMultiColumn() {
          String[] initlist = new String[1];
          initlist[0] = " ";
          resultList = new MultiColumn(initlist);
          add("Center", resultList);
     }


     private void setupIndicatorPanel() {
          // Will have 3 items:
          // 1. Label and text box with number from 1 to n of first result
          // 2. Same for last result
          // 3. "Prev" and "Next" buttons

          outputIndicators = new Panel();
          outputIndicators.setLayout(
               new GridLayout(GRIDROWS, GRIDCOLS, HORGAP, VERTGAP));


          Label start = new Label(START_LBL_STR, Label.LEFT);
          Label end = new Label(END_LBL_STR, Label.LEFT);
          startText = new TextField(NUMCOLS_TEXTF);
          startText.setBackground(Color.lightGray);
          startText.setEditable(false);
          endText = new TextField(NUMCOLS_TEXTF);
          endText.setBackground(Color.lightGray);
          endText.setEditable(false);

          Panel txtIndStart = new Panel();
          txtIndStart.add(start);
          txtIndStart.add(startText);
          Panel txtIndEnd = new Panel();
          txtIndEnd.add(end);
          txtIndEnd.add(endText);

          Panel buttonPanel = new Panel();
          bNext = new Button("  Next Group  ");
          bPrev = new Button("Previous Group");
          buttonPanel.add(bPrev);
          buttonPanel.add(bNext);

          outputIndicators.add(txtIndStart);
          outputIndicators.add(txtIndEnd);
          outputIndicators.add(buttonPanel);
     }


     // Clears all indicators and graphics about current shown results set
     private void initIndicators() {
          // Resets the counters and indicators only; the table contents are cleared elsewhere.
          firstMultiListItem = 0;
          lastMultiListItem = 0;
          numCols = 0;
          totalNumAnswers = 0;
          setTextFields();
          bPrev.disable();
          bNext.disable();
     }

     private void setTextFields() {
          startText.setText(String.valueOf(firstMultiListItem));
          endText.setText(String.valueOf(lastMultiListItem));
     }

     /**
      * Turns 1-based inclusive item numbers into 0-based result indices, e.g. items 101 to 200
      * read results 100 to 199; nothing is added when the first item is 0.
      */
     private void putAnswersInMultiList() {
          int numRows;
          int start;
          int end;
          resultList.clear();

          if (firstMultiListItem > 0  && lastMultiListItem >= firstMultiListItem) {
               numRows = Math.min(blockSize, lastMultiListItem - firstMultiListItem +1);
               start = firstMultiListItem - 1;
               end = start + numRows;

               for (int i = start; i < end; i++) {
                    resultList.addItem(rset.getResult(i));
               }
          }
     }

}
