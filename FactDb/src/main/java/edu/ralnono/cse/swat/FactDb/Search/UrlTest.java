package edu.ralnono.cse.swat.FactDb.Search;

import java.awt.Frame;
import java.net.URLEncoder;

/**
 * This class is meant to test url encoding for specific problem cases.<br>
 * It is a tool for testing the correctness of URL-access methods.
 *
 */
public class UrlTest extends Frame implements WebSearchContainer,
    WebQueryString {

    /**
     * Test cases where utilizing {@code encode} and {@code queryParse} would prove problematic.
     */
    static String cases[] = {
		"stuff",
		"stuff +cool",
		"stuff \"cool  stuff\"",
		"abc -def +fdg",
		"abc   def  gfh"
    };
 
    /**
     * Main module of utility program: prints the URL encoding of each test case.
     *
     * @param args Arguments from command-line -- ignored.
     */
	public static void main(String args[]) {

		// The frame is created but never shown; System.exit below ends the program anyway.
		new UrlTest();

		for (int i = 0; i < cases.length; i++) {
			// This single-argument encode uses the platform's default charset, so spaces become
			// "+" and literal plus signs become "%2B".
			String encoded = URLEncoder.encode(cases[i]);
			// The queryParse column always prints null because nothing assigns it a result.
			String parsed = null;

			System.out.println("URL Encoding\t\t\t" + "queryParse()");
			System.out.println(encoded + "\t\t\t\t" + parsed);
		}

		System.exit(0);
    }

    public String makeWebQuery() {
		return "Default string";
    }

    public void closeWebSearchWin() {
    }
 
}	// UrlTest
