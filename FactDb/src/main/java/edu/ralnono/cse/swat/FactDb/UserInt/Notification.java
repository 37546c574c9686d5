package edu.ralnono.cse.swat.FactDb.UserInt;

import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.util.Vector;

/**
 * Special case dialog that pops up, displays something and waits for 
 * the user to hit the OK button before going on.
 */
public class Notification extends WorkaroundDialog {

	/** dialog constructor */
	public Notification(Frame parent, String title, String message) {
		super(parent, title, true);

		// separate lines and put into a vector
		Vector lineText = new Vector();
		// Split the message on '\n'. "a\nb\n" gives "a", "b" and "" (three rows), and a message
		// with no newline gives one row.
		int lastNewLine = 0;
		int newLinePos = message.indexOf('\n', lastNewLine);
		while (newLinePos >= 0) {
			lineText.addElement(message.substring(lastNewLine, newLinePos));
			lastNewLine = newLinePos + 1;
			newLinePos = message.indexOf('\n', lastNewLine);
		}
		lineText.addElement(message.substring(lastNewLine));
		int numLines = lineText.size();

		// text goes at top of dialog
		Panel textPanel = new Panel();
		// One grid row per line, so each label gets its own row.
		textPanel.setLayout(new GridLayout(numLines, 1));
		for (int i = 0; i < numLines; i++)
			textPanel.add(new Label((String) lineText.elementAt(i)));

		// ===== Begin create the BUTTONS panel
		Panel buttonPanel = new Panel();

		buttonPanel.add(new Button("OK"));

		// ===== Now put the panels in at the right places.
		add("North", textPanel);
		add("South", buttonPanel);

		// now adjust colors and finish
		setBackground(Color.lightGray);
		setForeground(Color.black);
		pack();
		// Shrink to the minimum size after pack() lays out the panels.
		resize(minimumSize());
	}

	/**
	 * intercept Event.WINDOW_DESTROY and Event.ACTION_EVENT, or it goes
	 * unnoticed
	 */
	public boolean handleEvent(Event event) {
		if (event.id == Event.WINDOW_DESTROY) {
			dispose();
			return true;
		} else if (event.id == Event.ACTION_EVENT
				&& event.target instanceof Button) {
			dispose();
			return true;
		}
		return super.handleEvent(event);
	}

}
