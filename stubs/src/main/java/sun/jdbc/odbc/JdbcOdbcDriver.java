// Stand-in for sun.jdbc.odbc.JdbcOdbcDriver, the JDBC-ODBC bridge, together with the
// "MS Access Database" ODBC data source behind it: an H2 database file reading SQL as the
// Microsoft Access driver did.
package sun.jdbc.odbc;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.h2.api.ErrorCode;

/**
 * Accepts jdbc:odbc:MS Access Database;DBQ=file and opens the H2 database of that file name
 * without ".mdb" (a Windows path such as c:\fact_10.mdb: the file of its base name in the working
 * directory), where text compares without case, as in Access. Connections and statements pass
 * their SQL on with names that begin with a digit quoted, report a missing table with Access's
 * vendor code -1305, and let a view that other views use be dropped and created again, as Access
 * (which binds a query's names when it runs) allows.
 */
public class JdbcOdbcDriver implements Driver {

	static final String PREFIX = "jdbc:odbc:";
	/** The methods whose first argument is SQL. */
	static final Set SQL_METHODS = new HashSet(java.util.Arrays.asList(new String[] {"execute",
		"executeQuery", "executeUpdate", "addBatch", "prepareStatement", "prepareCall", "nativeSQL"}));
	static final String NAME = "(\\[[^\\]]*\\]|\"[^\"]*\"|\\w+)";
	static final Pattern DROP = Pattern.compile("(?is)\\s*DROP\\s+(?:TABLE|VIEW)\\s+" + NAME + "\\s*;?\\s*");
	static final Pattern CREATE_VIEW = Pattern.compile("(?is)\\s*CREATE\\s+(VIEW\\s+" + NAME + ".*)");

	static {
		try {
			DriverManager.registerDriver(new JdbcOdbcDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url))
			return null;
		String file = null;
		String[] parts = url.substring(PREFIX.length()).split(";");
		for (int i = 1; i < parts.length; i++)
			if (parts[i].regionMatches(true, 0, "DBQ=", 0, 4))
				file = parts[i].substring(4).trim();
		if (file == null)
			throw new SQLException("[Microsoft][ODBC Driver Manager] Data source name not found: " + url, "IM002");
		if (file.matches("[A-Za-z]:[\\\\/].*"))
			file = file.substring(Math.max(file.lastIndexOf('\\'), file.lastIndexOf('/')) + 1);
		if (file.toLowerCase().endsWith(".mdb"))
			file = file.substring(0, file.length() - 4);
		// This opens an H2 database file, where the real bridge hands the data source name and DBQ
		// to the ODBC driver manager, and the Access driver then opens the .mdb file at that path.
		Connection h2 = new org.h2.Driver().connect("jdbc:h2:" + new File(file).getAbsolutePath()
			+ ";MODE=MSSQLServer;CASE_INSENSITIVE_IDENTIFIERS=TRUE;IGNORECASE=TRUE;TRACE_LEVEL_FILE=0",
			new Properties());
		return (Connection) wrap(h2, Connection.class, new HashSet());
	}

	/**
	 * A proxy of type for target that reads SQL arguments as Access did; statements it makes are
	 * wrapped the same way. dropped holds the connection's views that were dropped while other
	 * views used them: H2 refuses that drop, so such a view is kept (still readable) until its
	 * CREATE VIEW replaces it.
	 */
	static Object wrap(final Object target, Class type, final Set dropped) {
		ClassLoader loader = JdbcOdbcDriver.class.getClassLoader();
		return Proxy.newProxyInstance(loader, new Class[] {type}, (proxy, m, args) -> {
			String drop = null;
			if (args != null && args.length > 0 && args[0] instanceof String && SQL_METHODS.contains(m.getName())) {
				String sql = quoteDigitNames((String) args[0]);
				Matcher d = DROP.matcher(sql), c = CREATE_VIEW.matcher(sql);
				if (d.matches())
					drop = key(d.group(1));
				else if (c.matches() && dropped.remove(key(c.group(2))))
					sql = "CREATE OR REPLACE " + c.group(1);
				args[0] = sql;
			}
			Object r;
			try {
				r = m.invoke(target, args);
			} catch (InvocationTargetException e) {
				Throwable t = e.getCause();
				int code = t instanceof SQLException ? ((SQLException) t).getErrorCode() : 0;
				if (code == ErrorCode.TABLE_OR_VIEW_NOT_FOUND_1
						|| code == ErrorCode.TABLE_OR_VIEW_NOT_FOUND_DATABASE_EMPTY_1
						|| code == ErrorCode.TABLE_OR_VIEW_NOT_FOUND_WITH_CANDIDATES_2)
					throw new SQLException("[Microsoft][ODBC Microsoft Access Driver] The Microsoft Jet database engine"
						+ " cannot find the input table or query. " + t.getMessage(), "42S02", -1305, t);
				if (code == ErrorCode.CANNOT_DROP_2 && drop != null) {
					dropped.add(drop);
					return m.getReturnType() == boolean.class ? Boolean.FALSE : Integer.valueOf(0);
				}
				throw t;
			}
			if (r != null && Statement.class.isAssignableFrom(m.getReturnType()))
				r = wrap(r, m.getReturnType(), dropped);
			return r;
		});
	}

	/** The name without its brackets or quotes, in lower case. */
	static String key(String name) {
		if (name.startsWith("[") || name.startsWith("\""))
			name = name.substring(1, name.length() - 1);
		return name.toLowerCase();
	}

	/**
	 * Quotes each name that begins with a digit (3_hierarchy), outside string literals, bracketed
	 * and quoted names; plain numbers stay.
	 */
	static String quoteDigitNames(String sql) {
		StringBuffer b = new StringBuffer();
		int n = sql.length();
		for (int i = 0; i < n; ) {
			char ch = sql.charAt(i);
			int j = i + 1;
			if (ch == '\'' || ch == '"' || ch == '[') {
				char end = ch == '[' ? ']' : ch;
				while (j < n && sql.charAt(j) != end)
					j++;
				j = Math.min(j + 1, n);
			} else if (Character.isLetterOrDigit(ch) || ch == '_') {
				while (j < n && (Character.isLetterOrDigit(sql.charAt(j)) || sql.charAt(j) == '_'))
					j++;
				String word = sql.substring(i, j);
				if (Character.isDigit(ch) && !word.matches("\\d+([eE]\\d*)?")) {
					b.append('"').append(word).append('"');
					i = j;
					continue;
				}
			}
			b.append(sql, i, j);
			i = j;
		}
		return b.toString();
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 2;
	}

	public int getMinorVersion() {
		return 1;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
