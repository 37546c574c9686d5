package edu.ralnono.cse.swat.FactDb.Search;

import java.applet.Applet;

import edu.ralnono.cse.swat.FactDb.UserInt.ApplType;

/**
 * Starts the search window as an applet. The applet parameter "kbname" names the KB; the page's
 * AppletContext opens the documents the window asks for.
 */
public class DS_Applet extends Applet
{
  protected DS_Frame frame;

  /**
   * Marks the run as an applet before building the frame on the default host and port.
   */
  public void init()
  {
    ApplType.setApplet();
    frame = new DS_Frame( DS_Frame.DEFAULT_HOST, DS_Frame.DEFAULT_PORT, getParameter( "kbname" ), this );
    frame.show();
  }
}
