// Stand-in for ShoeKb.Query of the SHOE knowledge-base library: a query sentence, started with
// its first atom.
package ShoeKb;

public class Query extends Sentence {

	public Query(String predicate, String arg1, String arg2) {
		addConjunct(predicate, arg1, arg2);
	}

	/** The number of answers wanted; the KB that runs the query (AccessKb) does not read it. */
	public void setNumAnswersRequested(int n) {
	}
}
