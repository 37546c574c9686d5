package edu.ralnono.cse.swat.FactDb.Search;

/**
 * Interface that defines what methods a parent of a thesaurus client must have.
 * Any class that needs to "talk" to the thesaurus server connection must 
 * have the ability to:
 * <ul>
 * <li>display {@code String}s </ul>
 */
public interface ThesaurusClientParent {

    /**
     * Display a connection message.
     * 
     * @param  msg  message to display
     */
	void displayTServeMsg(String msg);
}
