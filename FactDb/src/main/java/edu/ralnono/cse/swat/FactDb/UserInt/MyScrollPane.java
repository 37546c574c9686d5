/*
 * Shows an interior panel inside a viewport with a horizontal and a vertical scrollbar, and
 * scrolls by moving the interior to negative offsets. Scroll events from either bar store the
 * bar's value in tx or ty and request a repaint, and paint then moves the interior by those
 * offsets. When reshape changes the size, the panel is laid out and each bar gets its range from
 * the interior's preferred size and its visible amount from the viewport size. Most steps print
 * trace lines to standard output.
 */
package edu.ralnono.cse.swat.FactDb.UserInt;

import java.awt.BorderLayout;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Scrollbar;

/**
 * My own implementation of scroll pane.
 * 
 * The user may be able to scroll both vertically and horizontally.
 */
public class MyScrollPane extends Panel {

	/**
	 * Line and page steps in pixels, applied to both bars in the constructor.
	 */
	public static final int LINE_INC = 20;
	public static final int PAGE_INC = 80;
	public static final int BORDER_X = 0;
	public static final int BORDER_Y = 0;

	private Panel viewport, interior;
	private Scrollbar hbar, vbar;
	/**
	 * Current scroll offsets in pixels, written by handleEvent and applied by paint.
	 */
	private int tx=0, ty=0;
	private boolean resized = false;
	private Graphics intg;

	public MyScrollPane(Panel interior) {
		this.interior = interior;
		viewport = new Panel();
		viewport.add(interior);
		viewport.validate();
		viewport.show();
		// Each bar starts with value 0, visible amount 1 and range 0 to 1, until resizeScrollbars
		// sets real values.
		hbar = new Scrollbar(Scrollbar.HORIZONTAL, 0, 1, 0, 1);
		vbar = new Scrollbar(Scrollbar.VERTICAL, 0, 1, 0, 1);
		setLayout(new BorderLayout());
		add("Center", viewport);
		add("South", hbar);
		add("East", vbar);
		hbar.setLineIncrement(LINE_INC);
		hbar.setPageIncrement(PAGE_INC);
		vbar.setLineIncrement(LINE_INC);
		vbar.setPageIncrement(PAGE_INC);
		System.out.println("Initializing increments");
		System.out.println("HLine = " + hbar.getLineIncrement() + ", VLine = "
				+ vbar.getLineIncrement());
	}

	public void scrollTo(int x, int y) {
		System.out.println("scrollTo(" + x + "," + y + ")");
		// Negative coordinates shift the interior up and left, so offsets (20, 40) put the
		// interior's point (20, 40) at the viewport's top-left corner.
		interior.move(-x, -y);
		interior.repaint();
		System.out.println("Increments after scrollTo:");
		System.out.println("HLine = " + hbar.getLineIncrement() + ", VLine = "
				+ vbar.getLineIncrement());
	}

	public void paint(Graphics g) {
		System.out.println("Called paint()");
		// The offsets are applied here, not in handleEvent, so a scroll takes effect on the next
		// repaint.
		scrollTo(tx, ty);
		interior.repaint();
	}

	public void paintComponents(Graphics g) {
		System.out.println("Called paintComponents()");
		super.paintComponents(g);
	}

	/* Logs the call and delegates to the superclass layout. */
	public void layout() {
		System.out.println("Called layout()");
		super.layout();
	}

	/** Logs the call and delegates to the superclass validation. */
	public void validate() {
		System.out.println("Called validate()");
		super.validate();
	}

	public final int getVisibleHeight() {
		return viewport.size().height;
	}

	public final int getVisibleWidth() {
		return viewport.size().width;
	}

	public void reshape(int x, int y, int width, int height) {
		// remember the old size, since super.reshape() updates it
		int oldWidth = size().width;
		int oldHeight = size().height;
		super.reshape(x, y, width, height);
		// A move without a size change leaves the scrollbar ranges alone. The viewport is laid out
		// to the new size first, since the scrollbars are sized from it.
		if (width != oldWidth || height != oldHeight) {
			layout();
			resizeScrollbars();
		}
	}

	/** Called by reshape(). Do not call */
	public void resizeScrollbars() {
		// Example: a 300x500 interior in a 200x100 viewport gives hbar visible 200 of 300 and vbar
		// visible 100 of 500.
		int min_x = 0, min_y = 0;
		int max_x = interior.preferredSize().width;
		int max_y = interior.preferredSize().height;

		int vslideSize, hslideSize;

		vslideSize = getVisibleHeight();
		hslideSize = getVisibleWidth();

		// Sizes are clamped to at least 1, and a range smaller than the view is raised to it,
		// which leaves nothing to scroll.
		if (vslideSize <= 0)
			vslideSize = 1;
		if (hslideSize <= 0)
			hslideSize = 1;

		if (max_x < hslideSize)
			max_x = hslideSize;
		if (max_y <= vslideSize)
			max_y = vslideSize;

		// The current values are kept so that a resize does not reset the scroll position.
		int vbar_val = vbar.getValue();
		int hbar_val = hbar.getValue();

		vbar.setValues(vbar_val, vslideSize, min_y, max_y);

		hbar.setValues(hbar_val, hslideSize, min_x, max_x);
		System.out.println("Increments after resizing:");
		System.out.println("HLine = " + hbar.getLineIncrement()
				+ ", VLine = " + vbar.getLineIncrement());
		System.out
				.println("Set vbar to " + vslideSize + "," + min_y + ","
						+ max_y);
		System.out
				.println("Set hbar to " + hslideSize + "," + min_x + ","
						+ max_x);
	}

	public boolean handleEvent(Event evt) {
		switch (evt.id) {
		case Event.SCROLL_LINE_UP:
		case Event.SCROLL_LINE_DOWN:
		case Event.SCROLL_PAGE_UP:
		case Event.SCROLL_PAGE_DOWN:
		case Event.SCROLL_ABSOLUTE:
			if (evt.target == vbar) {
				// For these event ids, the new value arrives as an Integer in evt.arg.
				ty = ((Integer) evt.arg).intValue();
				System.out.println("vbar: ty = " + ty);
				repaint();
			}
			if (evt.target == hbar) {
				tx = ((Integer) evt.arg).intValue();
				System.out.println("hbars tx = " + tx);
				repaint();
			}
			break;
		}
		return super.handleEvent(evt);
	}

}
