package uk.ac.calvidor.cs.img.dig.http;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

import uk.ac.calvidor.cs.img.dig.reasoner.Reasoner;
import uk.ac.calvidor.cs.img.dig.reasoner.ReasonerException;
import uk.ac.calvidor.cs.img.dig.reasoner.impl.FaCTReasoner;
import uk.ac.calvidor.cs.img.dig.reasoner.impl.JLinkerWrapper;
import uk.ac.calvidor.cs.img.dig.reasoner.impl.LispInterpreter;
import uk.ac.calvidor.cs.img.dig.reasoner.impl.Response;

/**
	A Servlet that implements the DIG Interface
	over HTTP.

	uses the init parameter dig.shiqapp to
	find and start the application.
*/
public class DIGServlet extends HttpServlet 
{
	/**
	 * One reasoner is shared by every instance. It is built by the first init that succeeds, and
	 * later inits reuse it until the last instance is destroyed.
	 */
	public static Reasoner reasoner;

	/** The instances whose init succeeded and that are not destroyed yet. */
	static int instances;

	static Logger logger;

	public void init(ServletConfig config) throws ServletException 
	{
		super.init(config);

		BasicConfigurator.configure();
		logger = Logger.getLogger(DIGServlet.class);

		if (reasoner == null) 
		{
			try 
			{
				logger.info("Creating Reasoner");
				// Pass the init parameter on as the dig.shiqapp system property
				String shiqApp = config.getInitParameter("dig.shiqapp");

				// An absent or empty parameter leaves any existing dig.shiqapp property as it is.
				if ((shiqApp != null) && !shiqApp.equals("")) 
				{
					System.setProperty("dig.shiqapp", shiqApp);
				}

				logger.info("SHIQ: " + shiqApp);

				LispInterpreter interpreter = new JLinkerWrapper();
				// This ServletException is not caught by the ReasonerException handler below, so
				// it propagates directly from init.
				if(!JLinkerWrapper.connected) {
					throw new ServletException("Not Connected!");
				}				
				reasoner = new FaCTReasoner(interpreter);
			} 
			catch (ReasonerException ex) 
			{
				log("ERROR: " + ex.getMessage());
				ex.printStackTrace();
				// The reasoner stays null here, so a later init tries to build it again.
				throw new UnavailableException(this, ex.getMessage());
			}
		}
		instances++;
	}

	public void destroy() 
	{
		logger.info("Destroying");
		// The last instance releases the reasoner and clears the static field, so the next init
		// builds a new one.
		if (--instances == 0) 
		{
			reasoner.release();
			reasoner = null;
		}
		super.destroy();
	}

	public void doPost(HttpServletRequest request,
			HttpServletResponse response)
	throws IOException, ServletException 
	{
		response.setContentType("text/xml");
		logger.info("POST!");

		PrintWriter writer = response.getWriter();
		// The request body is decoded with the platform default charset.
		Reader reader = new InputStreamReader(request.getInputStream());

		handle(reader, writer);
	}

	public void doGet(HttpServletRequest request,
			HttpServletResponse response)
	throws IOException, ServletException 
	{
		response.setContentType("text/xml");
		logger.info("GET!");

		PrintWriter writer = response.getWriter();
		writer.println("<?xml version=\"1.0\" ?>");
		writer.println("<!DOCTYPE html ");
		writer.println("PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\"");
		writer.println("\"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">");
		writer.println("<html>");
		writer.println("<head>");
		writer.println("<title>DIG</title>");
		writer.println("</head>");
		writer.println("");
		writer.println("<body style=\"font-family:arial\">");
		writer.println("<h1>DIG</h1>");
		writer.println("<p>You are trying to connect to a DIG reasoner using GET.</p>");
		writer.println("<p>The reasoner is here, but you must use POST to submit requests.</p>");
		writer.println("</body>");
		writer.println("</html>");
	}

	protected void handle(Reader reader, PrintWriter writer) 
	{
		if (reader != null) 
		{
			try 
			{
				// The logged time includes any wait for other requests holding the lock.
				long start = System.currentTimeMillis();
				// One request at a time on the shared reasoner
				synchronized (reasoner) 
				{
					reasoner.request(reader, writer);
				}
				long end = System.currentTimeMillis();
				logger.info("Request handled: " + (end - start));
			} 
			catch (ReasonerException ex) 
			{
				// A failed request is reported as an error element in the response body. The
				// message and long message are escaped as XML text; a null one is written as null.
				writer.println("<error message=\"" + Response.escape(String.valueOf(ex.getMessage())) + "\" code=\""
						+ ex.getCode() + "\">" + Response.escape(String.valueOf(ex.getLongMessage())) + "</error>");
			}
		}
	}
}
