package edu.ralnono.cse.swat.FactDb.Search;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;

public class ThesServe {

    Socket socket = null;	// connection to server -- server's cmd and response

    InputStream  instream = null;	// from server
    OutputStream outstream = null;	// to server

    private String hostname;
    private int    port;	// port # of server
    ThesaurusClientParent tcParent; // to display messages through appropriate channels
    int status;
    public String connectionMsg = "Not connected to server.";

    // Error message status codes
    static final int CONN_OK         =  0;
    static final int CONN_UNKHOST    =  1;
    static final int CONN_BINDEXCPT  =  2;
    static final int CONN_CONNEXCPT  =  3;
    static final int CONN_SOCKFAIL   =  4;
    static final int CONN_IOERR      =  5;
    static final int CONN_ILLARGEXCPT=  6;
    static final int CONN_DISCONIOERR=  7;
    static final int CONN_REJECT     =  8;

    static final String CONNUNKHOSTMSG	= "Connect Failed: Unknown Host Error";
    static final String CONNCONNFAILMSG	= "Connect Failed: ";
    static final String CONNSOCKFAILMSG	= "Connect Failed: Socket Failure" ;
    static final String CONNIOERRMSG	= "Connect Failed: IO Error"; 
    static final String CONNDISCONIOERRMSG = "IO Error during disconnect";

    static final String CONNWAIT= "Connection -- Waiting" ;

    public static final String CONNATTEMPT = "Connecting to Thesaurus Server";
    public static final String DISCONNATTEMPT = "Disconnecting from Thesaurus Server";
    public static final String NOCONNMSG = "Not connected to server.";
    public static final String CONNMSG = "Connected to server.";


    /**
     * Instantiate the status to default values.
     * Call the {@code connect} method and obtain connection to Thesaurus server.
     */
    public ThesServe(ThesaurusClientParent parent) {
		// Stays CONN_REJECT only if connect() never runs; connect() overwrites it right away.
		status = CONN_REJECT;
		tcParent = parent; // to allow this interface to send feedback to parent

		hostname = System.getProperty("thesaurus.host", "thesaurus-server.example");
		port = Integer.getInteger("thesaurus.port", 8989).intValue();

		// The constructor opens the connection at once, so tcParent must be ready to take messages
		// while it runs.
		connect();
    } // ThesServe



    // This message will be sent when this object is garbage collected
    protected void finalize() {
		// Closing here sends the server a "close" command so it learns the client has gone.
		if (isConnection()) {
			disconnect();
		}
    }
 

    // if connection exists and strings for in/out are defined, then it works
    public boolean isConnection() {
		// All three references are set together on success and cleared together in disconnect(),
		// so any null means no usable connection.
		return socket != null && instream != null && outstream != null;
    }
 
 
    /**
     * Establish connection between client and server, creating
     * a {@code socket} as well as its streams. Failures are caught and
     * reported through the status code and {@code connectionMsg}.
     *
     * @return status of connection attempt between client and server
     */
    public int connect() {

	    status = CONN_OK;
	    connectionMsg = "";

		System.out.println("Start connection to thesaurus server");

		try {
			// attempt to make connection to Thesaurus server
			// if a connection already exists, close it first

			if (isConnection())
		    	disconnect();

			// Create socket and I/O streams
			System.out.println("Create socket and I/O streams");
			connectionMsg = CONNWAIT;
			tcParent.displayTServeMsg(connectionMsg);
			socket = new Socket(hostname, port);

			instream  = socket.getInputStream();
			outstream = socket.getOutputStream();

			connectionMsg = CONNMSG;
			tcParent.displayTServeMsg(connectionMsg);
		} 

		// Catch a few potentially thrown exceptions
		catch (UnknownHostException uhe) {
		    status = CONN_UNKHOST;
		    connectionMsg = CONNUNKHOSTMSG;
		    tcParent.displayTServeMsg(connectionMsg);
		} 
		catch (SocketException se) {
		    status = CONN_SOCKFAIL;
		    connectionMsg = CONNSOCKFAILMSG;
		    tcParent.displayTServeMsg(connectionMsg);
		} 
		catch (IOException ioe) {
		    status = CONN_IOERR;
		    connectionMsg = CONNIOERRMSG;
		    tcParent.displayTServeMsg(connectionMsg);
		} 
		catch (IllegalArgumentException iae) {
		    // Socket rejects a port outside 0..65535 with this exception.
		    status = CONN_ILLARGEXCPT;
		    connectionMsg = CONNCONNFAILMSG + iae.getMessage();
		    tcParent.displayTServeMsg(connectionMsg);
		}

		return status;
    }	// connect
 

    /**
     * Issue 'close' command to server and disconnect server and client.
     * Close all existing streams:  client's input and output streams as well as
     * socket connection to server, and clear the references to them.
     * 
     * @return status of connection attempt between client and server
     */
    public int disconnect() {

		// attempt to close a connection to Thesaurus server
		if (isConnection()) {
			try {
				// tell the server the connection is closing
				ThesCommand c = new ThesCommand(outstream, ThesCommand.DISCONNECT, "");
				c.sendCommand();

				instream.close();
				outstream.close();
				socket.close();

				instream = null;
				outstream = null;
				socket = null;

				status = CONN_REJECT;
				connectionMsg = NOCONNMSG;
				tcParent.displayTServeMsg(connectionMsg);
	    	} catch (IOException e1) {
				status = CONN_DISCONIOERR;
				connectionMsg = CONNDISCONIOERRMSG;
				tcParent.displayTServeMsg(connectionMsg);
	    	}
		}

		// After a successful disconnect the status is CONN_REJECT; with no connection the last
		// status is returned unchanged.
		return status;
    }	// disconnect
 
}	// ThesServe
