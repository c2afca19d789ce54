// Stand-in for the maker's database library de.pelrarix.spidermysql: the rows of a query as per-column arrays.
package de.pelrarix.spidermysql.customclasses.table;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class RecordResult {

	private final Map<String, Object[]> columns = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	private int size;

	RecordResult() {
	}

	RecordResult(ResultSet rs) throws SQLException {
		ResultSetMetaData meta = rs.getMetaData();
		int n = meta.getColumnCount();
		List<Object[]> rows = new ArrayList<>();
		while (rs.next()) {
			Object[] row = new Object[n];
			for (int c = 0; c < n; c++) {
				row[c] = rs.getObject(c + 1);
			}
			rows.add(row);
		}
		size = rows.size();
		for (int c = 0; c < n; c++) {
			Object[] column = new Object[size];
			for (int r = 0; r < size; r++) {
				column[r] = rows.get(r)[c];
			}
			columns.put(meta.getColumnLabel(c + 1), column);
		}
	}

	public int getSize() {
		return size;
	}

	/** The column's raw values by row (null for SQL NULL). */
	public Object[] getObject(String column) {
		return values(column).clone();
	}

	/** Numbers as their decimal text; SQL NULL as null. */
	public String[] getString(String column) {
		Object[] v = values(column);
		String[] r = new String[v.length];
		for (int i = 0; i < v.length; i++) {
			if (v[i] instanceof Boolean) {
				r[i] = (Boolean) v[i] ? "1" : "0";
			} else if (v[i] instanceof Number) {
				r[i] = number(v[i]).stripTrailingZeros().toPlainString();
			} else {
				r[i] = v[i] == null ? null : v[i].toString();
			}
		}
		return r;
	}

	public int[] getInt(String column) {
		Object[] v = values(column);
		int[] r = new int[v.length];
		for (int i = 0; i < v.length; i++) {
			r[i] = number(v[i]).intValue();
		}
		return r;
	}

	public long[] getLong(String column) {
		Object[] v = values(column);
		long[] r = new long[v.length];
		for (int i = 0; i < v.length; i++) {
			r[i] = number(v[i]).longValue();
		}
		return r;
	}

	public double[] getDouble(String column) {
		Object[] v = values(column);
		double[] r = new double[v.length];
		for (int i = 0; i < v.length; i++) {
			r[i] = number(v[i]).doubleValue();
		}
		return r;
	}

	/** True for non-zero numbers (and the text "true"). */
	public boolean[] getBoolean(String column) {
		Object[] v = values(column);
		boolean[] r = new boolean[v.length];
		for (int i = 0; i < v.length; i++) {
			String text = v[i] == null ? "false" : v[i].toString();
			r[i] = text.equalsIgnoreCase("true") || !text.equalsIgnoreCase("false") && number(v[i]).signum() != 0;
		}
		return r;
	}

	public int getFirstInt(String column) {
		return getInt(column)[0];
	}

	public boolean getFirstBoolean(String column) {
		return getBoolean(column)[0];
	}

	public String getFirstString(String column) {
		return getString(column)[0];
	}

	// Empty when there are no rows; an unknown column of a non-empty result is an error.
	private Object[] values(String column) {
		if (size == 0) {
			return new Object[0];
		}
		Object[] v = columns.get(column);
		if (v == null) {
			throw new IllegalArgumentException("No column '" + column + "' in the result");
		}
		return v;
	}

	// SQL NULL reads as 0; text must be a number.
	private static BigDecimal number(Object value) {
		if (value == null) {
			return BigDecimal.ZERO;
		}
		if (value instanceof Boolean) {
			return (Boolean) value ? BigDecimal.ONE : BigDecimal.ZERO;
		}
		if (value instanceof BigDecimal) {
			return (BigDecimal) value;
		}
		if (value instanceof Double || value instanceof Float) {
			return BigDecimal.valueOf(((Number) value).doubleValue());
		}
		return new BigDecimal(value.toString().trim());
	}
}
