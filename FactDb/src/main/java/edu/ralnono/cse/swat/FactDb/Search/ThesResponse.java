package edu.ralnono.cse.swat.FactDb.Search;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Designed for use with the command class. Governs the response from the
 * server.
 * The {@code getStatus()} method returns an integer that indicates
 * the success of this operation. If a communication failure with server occurs,
 * the status {@code XCEPTION} error occurs.
 * <p>
 * Response objects return server's response as a giant String of tab-delimited
 * fields (each field corresponding a search term or an answer), and are 
 * capable of returning {@code String[][]} list of "tokens".
 *
 */
public class ThesResponse {
 
    /**
     * Instance variables.
     */
    protected int status;
    protected int size;
    protected int numAnswers;	// derived from server's response
    protected String response;	// response string received from the server
    protected InputStream instream;	// input stream given upon construction
    protected static final String TAB_DELIM  = "\t";
    protected static final String SPACE_DELIM= " ";
    protected static final String VERTLINE_DELIM= "|";
    protected String tokenList[][]; // tab-delimited, space-limited list of tokens created by
 									//	{@code makeDataTokens()}
    static final int NUMTERMTYPES = 3;
    static final int XCEPTION = -10;
 

    /**
     * Instantiate member fields. The server's response is read later by
     * {@code computeResponse()}.
     *
     * @param in  Input stream.
     * @see  #computeResponse
     */

    public ThesResponse(InputStream in) {
 
		// Initialize member fields
		status  = 0;	
		size	= 0;
		numAnswers	= 0;
		response    = "";
		tokenList   = null;
		instream	= in;
    }	// ThesResponse
 
 
    /**
     * Determine amount of bytes in server's response:  {@code numAnswers} and 
     * {@code size} determined in first two calls to {@code read()}.<br> 
     * Sizing data buffer "just right":  {@code bytearr} array holds exactly
     * the data that arrives, growing as it is read.
     * <p>
     * Response read in in two chunks -- {@code size} of data read in in chunks 
     * until {@code response} is its specified length.
     */
	void computeResponse() {

		try {
		    StringBuffer in = new StringBuffer();
		    int ch, readsize = 0 ;
		    boolean exception_occured=false ;

		    /* get the numAnswers first */

		    for (ch = instream.read(); ch != -1 && (char) ch != ' ';
				ch = instream.read()) {
				in.append((char) ch);
		    }

		    try {
				numAnswers = Integer.parseInt(in.toString());
		    } catch (NumberFormatException e) {
				System.out.println("Error parsing numAnswers: ["+in.toString()+"]");
				exception_occured=true ;
		    }
 
		    /* get the size next */
			in = new StringBuffer() ;

			for (ch = instream.read(); ch != -1 && (char) ch != ' ';
				ch = instream.read()) {
				in.append((char) ch);
		    }
		    try {
				size = Integer.parseInt(in.toString());
		    } catch (NumberFormatException e) {
				System.out.println("Error parsing size: ["+in.toString()+"]");
				exception_occured=true ;
		    }

		    // Both counts must parse and be non-negative before any data is read; a negative size
		    // would otherwise make the chunk array below fail.
		    if(!exception_occured && size >= 0 && numAnswers >= 0) {

			/* read the actual response data */
			ByteArrayOutputStream data = new ByteArrayOutputStream() ;
			// The buffer is capped at 8192 bytes so a large announced size does not allocate it
			// all at once; a size of zero gives an empty chunk and skips the loop.
			byte [] chunk = new byte[Math.min(size, 8192)] ;
			while (readsize < size) {
			    // Never asks for more than the bytes still owed, so the stream is left at the
			    // start of whatever follows this response; for example size 10000 reads 8192 and
			    // then 1808.
			    int count = instream.read(chunk, 0, Math.min(chunk.length, size-readsize)) ;
			    if (count < 0)	// stream ended before all data arrived
				throw new IOException("response ended after " + readsize + " of " + size + " bytes") ;
			    data.write(chunk, 0, count) ;
			    readsize += count ;
			}
			byte [] bytearr = data.toByteArray() ;
			// This String constructor sets each char's high byte to 0, so each byte maps to one
			// char and response.length() equals the bytes read.
			response = new String(bytearr, 0) ;

		    } else {
			// Failure replaces response with a message and sets size to its length so getSize()
			// matches getResponse().
			response = "Communication failure with Server";
			size = response.length();
			status = XCEPTION;
		    }
		} catch (IOException e) {
		    System.out.println("IO Error in getResponse()");
		    status = XCEPTION ;
		    response = "Communication failure with Server";
		    size = response.length();
		}
	}	// computeResponse
 

	/**
	 * Tokenize {@code response} by tabs first, each of those by vertical
	 * lines second, and the answer part by spaces last.
	 */
	protected void makeDataTokens() {

	    // Consecutive tabs count as one delimiter, so empty fields are dropped rather than kept as
	    // empty tokens.
	    StringTokenizer responseTokens  = new StringTokenizer(response, TAB_DELIM);
	    // Fails before allocating if the response holds fewer tab fields than numAnswers, so
	    // nextToken() below cannot run out.
	    if (numAnswers < 0 || numAnswers > responseTokens.countTokens())
			throw new NoSuchElementException();
	    tokenList = new String[numAnswers][];  

	    // Really need a variable amount of space to hold these tokens
	    String[] answerList;

	    for (int i=0; i<numAnswers; i++) {
			StringTokenizer subStringTokens  = 
		    new StringTokenizer(responseTokens.nextToken(), VERTLINE_DELIM); 

			String firstToken, littleTokenString;
			firstToken = littleTokenString = "";

			// Should get 2 tokens: search term and list of answers as a big string
			if (subStringTokens.countTokens() == 2) {
		    firstToken = subStringTokens.nextToken();
		    littleTokenString = subStringTokens.nextToken();
			}
			else
		    System.out.println("Warning!  Should get only two tokens here!");

			// Subtokenize the bigger piece (littleTokenString) of the previous token
			StringTokenizer littleTokens  = 
		    new StringTokenizer(littleTokenString, SPACE_DELIM); 

			// Allocate enough space to hold the first term plus all the answers
			answerList = new String[1+littleTokens.countTokens()];
			answerList[0] = firstToken;

			for (int j=1; littleTokens.hasMoreTokens(); j++) {
		    	answerList[j] = littleTokens.nextToken();
			}

			tokenList[i] = answerList;
	    }	// for

	}	// makeDataTokens


	/**
	 * Tokenize {@code response} by tabs into {@code NUMTERMTYPES} groups;
	 * each group starts with a count followed by that many terms.
	 * Sets the status to {@code XCEPTION} if a count cannot be parsed.
	 */
	protected void makeTermsTokens() {

		// Layout is count, terms, count, terms, and so on for each of the NUMTERMTYPES groups;
		// "2\ta\tb\t0\t1\tc" gives {a,b}, {}, {c}.
		StringTokenizer responseTokens  = new StringTokenizer(response, TAB_DELIM);
		tokenList = new String[NUMTERMTYPES][];	// one row per term type

		for (int i=0; i<NUMTERMTYPES; i++) {

			String numStr;
			try {
				numStr = responseTokens.nextToken();
			} catch (NoSuchElementException noneE) {
				// A missing count becomes null, which parseInt rejects, so the method stops with
				// XCEPTION.
				numStr = null;
				System.out.println("No next token exists");
			}

			int num = 0;
			try {
				num = Integer.parseInt(numStr);
			} catch (NumberFormatException e) {
				// Returning early leaves later rows of tokenList null; printTokenList handles
				// that.
				status = XCEPTION;
				return;
			}
			if (num < 0) {
				status = XCEPTION;
				return;
			}

			String term[] = new String[num];
			for (int j=0; j<num; j++) {
				try { 
					term[j] = responseTokens.nextToken();
				} catch (NoSuchElementException noneE) {
					// Missing terms are kept as null entries so each row keeps the length its
					// count announced.
					term[j] = null;
					System.out.println("No next token exists");
				}
			}

			tokenList[i] = term;
		}	// for

	}	// makeTermsTokens
 

    /**
     * Retrieve status of server's response after calling the 
     * {@code computeResponse()} method.
     *
     * @return integer status of evaluation of query on termstring returned
     *
     * @see #computeResponse
     */
    public int getStatus() {
		return status;
    }
 

    // methods to query the receipt of the response from the server
    public int getSize() {return size;}
    public int getNumAnswers() {return numAnswers;}
    public String getResponse() {return response;}
    public String[][] getTokenList() {return tokenList;}

    /**
     * Display  server's response to standard output by iterating through
     * {@code tokenList[][]}.
     */
    void printTokenList() {
		// Throws if called before either tokenizing method has set tokenList.
		System.out.println("\nThesResponse.tokenList[][]: DIM 1-- "+
			       tokenList.length);
		for (int i=0; i<tokenList.length; i++) {
			if (tokenList[i] != null) {
		    	System.out.println("   tokenList[][]: DIM 2-- "+ tokenList[i].length);
		    	for (int j=0; j<tokenList[i].length; j++) {
					System.out.print(" "+tokenList[i][j]);
		    	}
		    	System.out.println("");
			}
			else
		    	System.out.println("tokenList["+i+"] is null");
		}
		System.out.println("");
    }	// printTokenList()
 
}	// ThesResponse
