package edu.ralnono.cse.swat.FactDb.UserInt;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

/** Draws a line to separate to components when used within
    in a layout panel. */
public class HorSeparator extends Panel {

  /** Constructor - creates a panel which places an
      horizontal line near its top boundary. */
  public HorSeparator() {
    super();
  }

  public Insets insets() {
    // One pixel above and two below leaves room for the line drawn at y=1.
    return new Insets(1, 0, 2, 0);
  }


  /** The paint method must be called to draw the
      line. Line is drawn below inset space. */
  public void paint(Graphics g) {
    Dimension mySize = size();
    if (g != null) {
      g.drawLine(0, 1, mySize.width, 1);
    }
  }


  public void reshape(int x, int y, int width, int height) {
    super.reshape(x, y, width, height);
    // A repaint is only asked for once the component is displayable.
    if (getGraphics() != null) {
      repaint();
    }
  }

}
