package edu.ralnono.cse.swat.FactDb.UserInt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

/** This panel allows the setting of inset parameters
    and draws a border of non-insetted sides. */
public class BorderedPanel extends Panel {

  /**
   * The panels inset information.
   */
  private Insets insetData;

  /**
   * Indicates if a border should be drawn.
   */
  private boolean hasBorder;

  /**
   * Indicates that the panel has visible components.
   */
  private boolean visibleChild;


  /** Constructor - creates the panel setting
      inset values. */
  public BorderedPanel(int top, int left,
                       int bottom, int right) {
    insetData = new Insets(top, left, bottom, right);
    hasBorder = false;
    visibleChild = false;
  }


  /**
   * Overriding the AWT 1.0 insets method makes layouts keep the configured margins.
   */
  public Insets insets() {
    return insetData;
  }

  /** Enables the border to be drawn. */
  public void setHasBorder() {
    hasBorder = true;
  }

  /** Disables the border to be drawn. */
  public void clearHasBorder() {
    hasBorder = false;
  }

  /** Marks the panel as having visible components. */
  public void setVisibleComponents() {
    visibleChild = true;
  }

  /** The paint method must be called to draw the
      border. */
  public void paint(Graphics g) {
    // The superclass paint is only called when the
    // interpreter version is 1.1 or higher.
    if (ApplType.getIsVersion1_1()) {
      super.paint(g);
    }

    // A border is drawn only once both setHasBorder and setVisibleComponents have been called.
    if (hasBorder && visibleChild) {
      Dimension d = size();
      Insets in = insets();
      if (g != null) {
	boolean resetColor = false;
	Color c = g.getColor();
	// This compares references, so a black Color that is a different object still counts as
	// different and is restored afterwards.
	if (c != Color.black) {
	  resetColor = true;
	  g.setColor(Color.black);
	}
	// The right and bottom lines sit inside the right and bottom insets. For example, a width of
	// 100 with a right inset of 5 puts the line at x=95.
	int rightX  = d.width - in.right;
	int bottomY = d.height - in.bottom;
	g.drawLine(0, 0, rightX, 0);
	g.drawLine(0, 0, 0, bottomY);
	g.drawLine(0, bottomY, rightX, bottomY);
	g.drawLine(rightX, 0, rightX, bottomY);
	if (resetColor) {
	  g.setColor(c);
	}
      }
    }
  }

  /** The reshape method redraws the border for
      any resizing. */
  public void reshape(int x, int y,
		      int width, int height) {
    super.reshape(x, y, width, height);
    // No repaint is asked for before the peer exists.
    if (hasBorder && isDisplayable()) {
      repaint();
    }
  }

}
