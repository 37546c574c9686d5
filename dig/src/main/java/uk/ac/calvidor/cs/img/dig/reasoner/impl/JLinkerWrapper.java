package uk.ac.calvidor.cs.img.dig.reasoner.impl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import uk.ac.calvidor.cs.img.dig.reasoner.ReasonerException;

/**
 * The link to the FaCT application named by the dig.shiqapp setting. The application is
 * started once and shared (one link for the whole program, restarted when the setting names
 * another application or it has ended); forms go to its standard input one a line, and it
 * prints one line for each: the result, or "ERROR message".
 */
public class JLinkerWrapper implements LispInterpreter {

    public static boolean connected = false;

    private static Process process;

    private static String application;

    private static PrintWriter toLisp;

    private static BufferedReader fromLisp;

    /**
     * Reuses the running application when it is alive and dig.shiqapp is unchanged. Only an answer
     * of exactly T to (init-tkb) counts as started; anything else stops the process and throws.
     */
    public JLinkerWrapper() throws ReasonerException {
	synchronized (JLinkerWrapper.class) {
	    String app = System.getProperty("dig.shiqapp");
	    if (connected && process.isAlive() && app != null && app.equals(application))
		return;
	    // Any earlier process is stopped first, so at most one runs.
	    stop();
	    if (app == null || app.trim().equals(""))
		throw new ReasonerException("Cannot start reasoner", 100, "dig.shiqapp names no application");
	    try {
		process = new ProcessBuilder(app).redirectError(ProcessBuilder.Redirect.INHERIT).start();
	    } catch (IOException ex) {
		throw new ReasonerException("Cannot start reasoner", 100, app + ": " + ex.getMessage());
	    }
	    application = app;
	    toLisp = new PrintWriter(new OutputStreamWriter(process.getOutputStream(), java.nio.charset.StandardCharsets.UTF_8));
	    fromLisp = new BufferedReader(new InputStreamReader(process.getInputStream(), java.nio.charset.StandardCharsets.UTF_8));
	    connected = true;
	    String answer;
	    try {
		answer = eval("(init-tkb)");
	    } catch (ReasonerException ex) {
		answer = ex.getMessage();
	    }
	    if (!answer.equals("T")) {
		stop();
		throw new ReasonerException("Cannot start reasoner", 100, app + " answered " + answer + " to (init-tkb)");
	    }
	}
    }

    public String eval(String form) throws ReasonerException {
	synchronized (JLinkerWrapper.class) {
	    if (!connected)
		throw new ReasonerException("Not connected", 100, "The reasoner application is not running");
	    String line = null;
	    // Newlines become spaces because the application reads one form per line.
	    toLisp.println(form.replace('\n', ' ').replace('\r', ' '));
	    toLisp.flush();
	    try {
		// An IOException leaves line null, so it is handled like the end of the stream and the
		// link is stopped.
		line = fromLisp.readLine();
	    } catch (IOException ex) {
	    }
	    if (line == null) {
		stop();
		throw new ReasonerException("Reasoner ended", 100, application + " gave no answer to " + form);
	    }
	    // Example: "ERROR no such concept" gives the message "no such concept". The link stays
	    // open.
	    if (line.startsWith("ERROR"))
		throw new ReasonerException(line.substring(5).trim(), 100, form);
	    return line;
	}
    }

    /**
     * Both callers hold the class lock.
     */
    private static void stop() {
	connected = false;
	if (process != null)
	    process.destroy();
	process = null;
    }
}
