// Stand-in for ShoeKb.Query of the SHOE knowledge-base library: a query sentence, started with
// its first atom, that may ask for a limited number of answers.
package ShoeKb;

public class Query extends Sentence {

	private int numAnswersRequested = -1;

	public Query(String predicate, String arg1, String arg2) {
		addConjunct(predicate, arg1, arg2);
	}

	/** Answers wanted; -1 (the start value) means all. */
	public void setNumAnswersRequested(int n) {
		numAnswersRequested = n;
	}
}
