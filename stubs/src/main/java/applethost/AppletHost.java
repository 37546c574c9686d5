// Stand-in for the web browser that ran the project's applet: runs an applet class in a Frame,
// with the page's parameters, and prints what the browser would open (showDocument) or show in
// its status line (showStatus).
package applethost;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Usage: AppletHost appletClass [name=value ...]. The parameters are the applet's; width and
 * height size the frame (default 400 by 300). The working directory is the document and code
 * base. Closing the frame stops and destroys the applet and ends the program.
 */
public class AppletHost implements AppletStub, AppletContext {

	Map params = new HashMap();
	Applet applet;
	Frame frame;
	URL base;

	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.out.println("Usage: AppletHost appletClass [name=value ...]");
			return;
		}
		final AppletHost host = new AppletHost();
		for (int i = 1; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			host.params.put(args[i].substring(0, Math.max(eq, 0)).toLowerCase(), args[i].substring(eq + 1));
		}
		host.base = new File(System.getProperty("user.dir")).toURI().toURL();
		host.applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		host.applet.setStub(host);
		host.frame = new Frame(args[0]);
		host.frame.add("Center", host.applet);
		host.frame.setSize(host.size("width", 400), host.size("height", 300));
		host.frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				host.applet.stop();
				host.applet.destroy();
				System.exit(0);
			}
		});
		host.applet.init();
		host.frame.setVisible(true);
		host.applet.start();
		host.frame.validate();
	}

	int size(String name, int dflt) {
		String v = getParameter(name);
		return v == null ? dflt : Integer.parseInt(v.trim());
	}

	// AppletStub

	public boolean isActive() {
		return true;
	}

	public URL getDocumentBase() {
		return base;
	}

	public URL getCodeBase() {
		return base;
	}

	/** Parameter names are matched without case, as browsers do. */
	public String getParameter(String name) {
		return (String) params.get(name.toLowerCase());
	}

	public AppletContext getAppletContext() {
		return this;
	}

	public void appletResize(int width, int height) {
		frame.setSize(width, height);
	}

	// AppletContext

	public void showDocument(URL url) {
		showDocument(url, "_self");
	}

	public void showDocument(URL url, String target) {
		System.out.println("Browser opens " + url + " in window \"" + target + "\"");
	}

	public void showStatus(String status) {
		System.out.println("Browser status: " + status);
	}

	// what the search window never asks of its page

	public AudioClip getAudioClip(URL url) {
		return null;
	}

	public Image getImage(URL url) {
		return null;
	}

	public Applet getApplet(String name) {
		return null;
	}

	public Enumeration getApplets() {
		return null;
	}

	public void setStream(String key, InputStream stream) {
	}

	public InputStream getStream(String key) {
		return null;
	}

	public Iterator getStreamKeys() {
		return null;
	}
}
