package edu.ralnono.cse.swat.FactDb.UserInt;

/**
 * Interface used to send notifications about whether records were selected or
 * double-clicked.
 */
public interface MultiColumnCallback {
    /** notification when a record is selected */
    public void singleClick(MultiColumn table, int row, int column);

    /** notification when a record is double-clicked */
    public void doubleClick(MultiColumn table, int row, int column);
}
