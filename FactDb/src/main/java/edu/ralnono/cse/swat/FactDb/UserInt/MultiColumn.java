package edu.ralnono.cse.swat.FactDb.UserInt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.util.Vector;

/**
 * A table of string rows under column headings, drawn on a panel with a vertical scrollbar. A
 * click on a cell selects it and is reported to the callback's singleClick, a double-click to its
 * doubleClick.
 */
public class MultiColumn extends Panel {

    protected String[] titles;
    /** the rows, each a String[] with one entry per column */
    protected Vector rows = new Vector();
    protected MultiColumnCallback callback;
    /** selected cell; -1 when none */
    protected int selRow = -1, selCol = -1;
    protected Scrollbar vbar = new Scrollbar(Scrollbar.VERTICAL, 0, 1, 0, 1);
    /** height of a row as last painted */
    protected int rowHeight = 16;

    /** table without a callback */
    public MultiColumn(String[] titles) {
        this(titles, null);
    }

    public MultiColumn(String[] titles, MultiColumnCallback callback) {
        // A null title array becomes empty, and one column is still drawn because columns returns
        // at least 1.
        this.titles = titles == null ? new String[0] : titles;
        this.callback = callback;
        setBackground(Color.white);
        setLayout(new BorderLayout());
        add("East", vbar);
    }

    public void addItem(String[] row) {
        // The array is stored, not copied, so later changes to it show on the next paint. Rows
        // shorter than the headings show blanks in the missing cells.
        rows.addElement(row);
        repaint();
    }

    /** the row's cells */
    public String[] getItem(int row) {
        // An index outside 0 to size minus one throws.
        return (String[]) rows.elementAt(row);
    }

    /** the cell's text; "" outside the table, so also when nothing is selected (-1, -1) */
    public String getItemCell(int row, int col) {
        if (row < 0 || col < 0 || row >= rows.size() || col >= getItem(row).length
                || getItem(row)[col] == null)
            return "";
        return getItem(row)[col];
    }

    /** the selected row, or -1 */
    public int selected() {
        return selRow;
    }

    /** the selected column, or -1 */
    public int selectedCol() {
        return selCol;
    }

    /** removes every row and the selection; the headings stay */
    public void clear() {
        rows.removeAllElements();
        selRow = selCol = -1;
        vbar.setValue(0);
        repaint();
    }

    /** blanks the headings, keeping the columns */
    public void erase_titles() {
        String[] blank = new String[titles.length];
        for (int i = 0; i < blank.length; i++)
            blank[i] = "";
        titles = blank;
        repaint();
    }

    public Dimension getPreferredSize() {
        return new Dimension(400, 200);
    }

    int columns() {
        return Math.max(1, titles.length);
    }

    int columnWidth() {
        // For example, a width of 415 with a 15-pixel scrollbar and 4 columns gives 100 pixels per
        // column. The minimum of 1 keeps mouseDown from dividing by zero before layout.
        return Math.max(1, (getSize().width - vbar.getSize().width) / columns());
    }

    public void paint(Graphics g) {
        FontMetrics fm = g.getFontMetrics();
        // mouseDown uses this value, so clicks before the first paint assume 16 pixels.
        rowHeight = fm.getHeight() + 4;
        // The heading takes one row. For example, a height of 200 with rows of 20 pixels shows 9
        // data rows.
        int visible = Math.max(1, getSize().height / rowHeight - 1);
        // The scrollbar's value is the first row shown.
        vbar.setValues(Math.min(vbar.getValue(), Math.max(0, rows.size() - visible)), visible, 0,
                       Math.max(rows.size(), visible));
        // For example, 30 rows with 9 visible allow a first row from 0 to 21.
        int w = columnWidth(), first = vbar.getValue();
        g.setColor(Color.lightGray);
        g.fillRect(0, 0, w * columns(), rowHeight);
        // An r of -1 draws the heading at y 0. Data rows start one row lower and stop after the
        // last row.
        for (int r = -1; r < visible && first + r < rows.size(); r++) {
            int y = (r + 1) * rowHeight;
            for (int c = 0; c < columns(); c++) {
                String text = r < 0 ? (c < titles.length ? titles[c] : "") : getItemCell(first + r, c);
                boolean sel = r >= 0 && first + r == selRow && c == selCol;
                // Each cell gets its own clipped Graphics, so long text is cut at the column edge,
                // and the one-pixel reduction leaves a gap between cells.
                Graphics cell = g.create(c * w, y, w - 1, rowHeight - 1);
                if (sel) {
                    cell.setColor(Color.blue);
                    cell.fillRect(0, 0, w, rowHeight);
                }
                cell.setColor(sel ? Color.white : Color.black);
                cell.drawString(text == null ? "" : text, 3, fm.getAscent() + 2);
                cell.dispose();
            }
            g.setColor(Color.lightGray);
            g.drawLine(0, y + rowHeight - 1, w * columns(), y + rowHeight - 1);
        }
    }

    /** scrolling repaints the rows */
    public boolean handleEvent(Event evt) {
        // Any scrollbar event is consumed here and only triggers a repaint. Paint then reads the
        // new value.
        if (evt.target == vbar) {
            repaint();
            return true;
        }
        return super.handleEvent(evt);
    }

    /** selects the cell under the mouse and tells the callback */
    public boolean mouseDown(Event evt, int x, int y) {
        // One row is subtracted for the heading. For example, rows of 20 pixels scrolled to 5 with
        // a click at y 45 select row 6.
        int row = vbar.getValue() + y / rowHeight - 1, col = x / columnWidth();
        // Clicks on the heading or below the last row leave the selection unchanged but are still
        // consumed.
        if (y < rowHeight || row >= rows.size() || col >= columns())
            return true;
        selRow = row;
        selCol = col;
        repaint();
        if (callback != null) {
            // The first press of a double-click arrives with clickCount 1, so singleClick is
            // called before doubleClick.
            if (evt.clickCount >= 2)
                callback.doubleClick(this, row, col);
            else
                callback.singleClick(this, row, col);
        }
        return true;
    }
}
