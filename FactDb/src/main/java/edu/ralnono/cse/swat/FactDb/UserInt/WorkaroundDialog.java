package edu.ralnono.cse.swat.FactDb.UserInt;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Point;

/**
 * Dialog that records whether it has been closed, so callers can wait on modal dialogs under
 * runtimes flagged at class load.
 */
public class WorkaroundDialog extends Dialog
{
	public static final int DIALOG_PENDING = 0;
	public static final int DIALOG_CLOSED = 1;
	public static int dialogX = 200;
	public static int dialogY = 200;

	private static boolean BlockingWorkaround = false;
	private static boolean ShowWorkaround = false;

	volatile int status = DIALOG_PENDING;

	/**
	 * Workaround flags are decided once, from system properties, when the class loads.
	 */
	static
	{
		String jversion, jvendor, osname;
		jversion = System.getProperty("java.ve" + "rsion");
		jvendor = System.getProperty("java.ve" + "ndor");
		osname = System.getProperty("os.na" + "me");
		System.getProperty("o" + "s.arch");

		if (jversion.startsWith("1.0"))
		{
			ShowWorkaround = true;
			System.out.println("Using show() workaround");
		}

		if (jvendor.startsWith("Netscape") &&
			((osname.startsWith("Sun") && jversion.startsWith("1.0")) ||
			osname.startsWith("Mac")) )
		{
			BlockingWorkaround = true;
			System.out.println("Using blocking workaround");
		}
	}


	public WorkaroundDialog(Frame parent, String title, boolean modal)
	{
		super(parent, title, modal);
	}


	public void dispose()
	{
		super.dispose();
		// The blocking loop in showWorkaround exits when it sees this CLOSED status.
		status = DIALOG_CLOSED;
	}


	public void setStatus(int status)
	{
		this.status = status;
	}


	public int getStatus()
	{
		return status;
	}


	public static boolean usesBlockingWorkaround()
	{
		return BlockingWorkaround;
	}


	public static boolean usesShowWorkaround()
	{
		return ShowWorkaround;
	}


	public void showWorkaround()
	{
		Point dlgLoc = location();
		
 		// A dialog still at 0,0 is treated as unplaced and moved to the shared default position.
 		if (dlgLoc.x == 0 && dlgLoc.y == 0)
 		{
 			move(dialogX, dialogY);
 		}

		if (isModal() && usesBlockingWorkaround())
		{
			// Resetting to PENDING makes a dialog that is shown again after dispose wait again.
			setStatus( WorkaroundDialog.DIALOG_PENDING );
			System.out.println("Showing a blocking dialog");
		}

		show();

		// Returns only after dispose or setStatus moves the status away from PENDING.
		if (isModal() && usesBlockingWorkaround())
		{
			// busy-wait until dispose() marks the dialog closed
			while ( getStatus() == WorkaroundDialog.DIALOG_PENDING )
			;
		}
	}
}
