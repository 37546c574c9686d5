package edu.ralnono.cse.swat.FactDb.UserInt;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/** 
 * Encapsulates the functionality of GridBagLayout and GridBagConstraints
 * providing an easy-to-use interface. The components are layed out
 * based on a grid where each cell has a specified width. 
 * Each cell is associated by a <code>Component</code> and is specified 
 * by a location within the grid (x,y), its width and height and an 
 * optional weight.
 * 
 * Components are added by the <code>addComponent(...)</code> message.
 * The <code>setAnchor(...)</code> provides an anchor for the grid
 * of components to be layed out around.
 * 
 */
public class GridBagCreator {
    /**
     * All components share one constraints object. Anchor persists across addComponent calls until
     * it is changed.
     */
    GridBagLayout gridBag = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    Container container;

    /**
     * Creates an instance of <code>GridBagCreator</code>.
     * @param con The container to add the grid interface 
     *    contraints and gridLayout to.
     */
    public GridBagCreator( Container con ) {
        container = con;
        // The layout is replaced at construction, so the container must not already depend on
        // another layout.
        container.setLayout(gridBag);
    }

    /**
     * Sets the constraints used for the next component.
     * Takes the following arguments.
     * @param gx specifies the horizonal index of the columns
     *     that this component will occupy.
     * @param gy specifies the vertical index of the row
     *     that this component will occupy.
     * @param gwid specifies the number of columns it occupies
     *     itself.
     * @param ght specifies the number of rows it occupies
     *     itself.
     * @param wtx, wty is used to specify how to distribute
     *     extra horizontal/vertical space.
     *     The grid bag layout manager calculates the weight
     *     of a column to be the maximum wtx of all the
     *     components in a column.
     *     If the resulting layout is smaller horizontally
     *     than the area it needs to fill, the extra space
     *     is distributed to each column in proportion
     *     to its weight.
     *     A column that has a weight of zero receives no
     *     extra space.
     * @param fill int which is used when the component's
     *     display area is larger than the component's
     *     requested size, specify how to resize the
     *     component.
     * @param xinset, yinset to specify the horizontal
     *     and vertical space between components.
     */
    private void setGridBagConstraints(int gx, int gy, int gwid, int ght,
            double wtx, double wty,
            int fill, int xinset, int yinset) {
        gbc.gridx = gx;
        gbc.gridy = gy;
        gbc.gridwidth = gwid;
        gbc.gridheight = ght;
        gbc.weightx    = wtx;
        gbc.weighty    = wty;
        gbc.fill       = fill;
        // Insets follow the order top, left, bottom, right, and the same margin goes on both
        // opposite sides.
        gbc.insets     = new Insets(yinset, xinset, yinset, xinset);

    }

    /**
     * Add a particular component to the grid at a specified location
     * in terms of cell location.
     * @param c <code>Component</code> to add to grid.
     * @param gx, gy position of grid.
     * @param gwid cell width in grid.
     * @param ght cell height in grid.
     * @param wtx weight in horizontal direction.
     * @param wty weight in vertical direction.
     * @param fill specification to fill cell's weighted area.
     * @param xinset offests in horizontal direction.
     * @param yinset offests in vertical direction.
     */
    public void addComponent(Component c, int gx, int gy, int gwid, int ght,
            double wtx, double wty, int fill,
            int xinset, int yinset ) {
        setGridBagConstraints( gx, gy, gwid, ght, wtx, wty,
                fill, xinset, yinset);
        // setConstraints copies gbc, so changing it later does not affect components already
        // added.
        gridBag.setConstraints(c, gbc);
        container.add(c);
    }

    /**
     * Sets the component layout anchor placement - what anchoring point
     * the layout bounds are placed relative to.
     * @param newSetting NORTHWEST, NORTH, etc.
     */
    public void setAnchor(int newSetting) {
        gbc.anchor = newSetting;
    }

}
