package edu.ralnono.cse.swat.FactDb.UserInt;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;

/**
 * Static helpers for adding components to a container laid out with GridBagLayout.
 */
public class
Utilities
{
	/**
	 * Full form that the other overloads delegate to. By default they use the CENTER anchor, zero
	 * weights and no insets. The fill is always BOTH, so the component stretches to its cell.
	 */
	public static void
	placeComponent
	(
		Container	container,
		Component	component,
		int			x,
		int			y,
		int			width,
		int			height,
		int			anchor,
		double		weightx,
		double		weighty,
		boolean		insets
	)
	{
		GridBagLayout gridbag = null;
		// If the container does not use GridBagLayout, the cast fails, a message is printed, and
		// the component is not added.
		try
		{
			gridbag = (GridBagLayout)container.getLayout();
		}
		catch (Exception e)
		{
			System.err.println("Hey!  You called placeComponent " +
                            "with a container that doesn't " + 
                            " use GridBagLayout!");
			return;
		}
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = x;
		c.gridy = y;
		c.gridwidth = width;
		c.gridheight = height;
		c.anchor = anchor;
		c.weightx = weightx;
		c.weighty = weighty;
		c.fill = GridBagConstraints.BOTH;
		// Leaves a 10-pixel gap below the component and a 15-pixel gap to its right.
		if (insets)
			c.insets = new Insets(0, 0, 10, 15);
		gridbag.setConstraints(component, c);
		container.add(component);
	}


	public static void
	placeComponent
	(
		Container	container,
		Component	component,
		int			x,
		int			y,
		int			width,
		int			height
	)
	{
		placeComponent(container, component, x, y, width, height,
                        GridBagConstraints.CENTER, 0, 0, false);
	}


	public static void
	placeComponent
	(
		Container	container,
		Component	component,
		int			x,
		int			y,
		int			width,
		int			height,
		boolean		insets
	)
	{
		placeComponent(container, component, x, y, width, height,
                        GridBagConstraints.CENTER, 0, 0, insets);
	}


	public static void
	placeComponent
	(
		Container	container,
		Component	component,
		int			x,
		int			y,
		int			width,
		int			height,
		double		weightx,
		double		weighty
	)
	{
		placeComponent(container, component, x, y, width, height,
                           GridBagConstraints.CENTER, weightx, weighty, false);
	}


	public static void
	placeComponent
	(
		Container	container,
		Component	component,
		int			x,
		int			y,
		int			width,
		int			height,
		double		weightx,
		double		weighty,
		boolean		insets
	)
	{
		placeComponent(container, component, x, y, width, height,
                        GridBagConstraints.CENTER, weightx, weighty, insets);
	}


	public static void
	placeComponent
	(
		Container	container,
		Component	component,
		int			x,
		int			y,
		int			width,
		int			height,
		int			anchor
	)
	{
		placeComponent(container, component, x, y, width, height,
                        anchor, 0, 0, false);
	}


	/**
	 * Adds one label and component row. The label takes a single cell, and the component fills the
	 * rest of the row.
	 */
	public static void
	addParameterRow
	(
		Container	container,
		Label		label,
		Component	component
	)
	{
		GridBagLayout gridbag = null;
		try
		{
			gridbag = (GridBagLayout)container.getLayout();
		}
		catch (Exception e)
		{
			// As in placeComponent, the row is skipped entirely when the layout is not
			// GridBagLayout.
			System.err.println("Hey!  You called addRow " +
                            "with a container that doesn't "      + 
                            " use GridBagLayout!");
			return;
		}
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		// Both the label and the component get 5-pixel gaps on the left and right.
		c.insets = new Insets(0, 5, 0, 5);
		gridbag.setConstraints(label, c);
		container.add(label);
		// setConstraints stores a copy of c, so these changes apply only to the component.
		// REMAINDER ends the row so the next call starts a new one. weightx 1.0 hands the extra
		// width to the component rather than the label.
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1.0;
		gridbag.setConstraints(component, c);
		container.add(component);
	}
}
