// Stand-in for ShoeKb.ResultSet of the SHOE knowledge-base library: the answers to a query, rows
// of strings under the query's column variables.
package ShoeKb;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Vector;

public class ResultSet {

	private String[] colVars;
	private Vector rows = new Vector();

	public ResultSet(String[] colVars) {
		this.colVars = colVars;
	}

	public void addResult(String[] row) {
		rows.addElement(row);
	}

	public int getNumResults() {
		return rows.size();
	}

	public int getNumColumns() {
		return colVars.length;
	}

	public String[] getResult(int i) {
		return (String[]) rows.elementAt(i);
	}

	public String[] getColVars() {
		return colVars;
	}

	public String getColVar(int col) {
		return colVars[col];
	}

	/** Drops every row equal to an earlier one, keeping the order of the rest. */
	public void removeDuplicates() {
		HashSet seen = new HashSet();
		for (int i = 0; i < rows.size(); )
			if (seen.add(Arrays.asList((String[]) rows.elementAt(i))))
				i++;
			else
				rows.removeElementAt(i);
	}
}
