// Stand-in for the maker's database library de.pelrarix.spidermysql: one table, with data calls taking "col:value;col:value" strings.
package de.pelrarix.spidermysql.customclasses.table;

import de.pelrarix.spidermysql.customclasses.ConnectionManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TableClass {

	private final String name;
	private final TableBuilder builder;

	public TableClass(String name) {
		this.name = name;
		this.builder = new TableBuilder(this);
	}

	public String getTableName() {
		return name;
	}

	/** The same builder each time; it holds the table's definition. */
	public TableBuilder builder() {
		return builder;
	}

	public void insert(String values) {
		write(values, false);
	}

	/** Inserts the row, or on a duplicate key updates only the columns given. */
	public void insertUpdate(String values) {
		write(values, true);
	}

	private void write(String values, boolean upsert) {
		Map<String, String> pairs = parse(values);
		List<String> params = new ArrayList<>(pairs.values());
		String marks = String.join(", ", Collections.nCopies(pairs.size(), "?"));
		String sql = "INSERT INTO " + quote(name) + " (" + quoteAll(pairs.keySet()) + ") VALUES (" + marks + ")";
		if (upsert && !pairs.isEmpty()) {
			sql += " ON DUPLICATE KEY UPDATE " + assignments(pairs.keySet(), ", ");
			params.addAll(pairs.values());
		}
		execute(sql, params);
	}

	/** Sets the columns of set on every row matching all pairs of where. */
	public void update(String set, String where) {
		Map<String, String> s = parse(set);
		if (s.isEmpty()) {
			return;
		}
		Map<String, String> w = parse(where);
		List<String> params = new ArrayList<>(s.values());
		params.addAll(w.values());
		execute("UPDATE " + quote(name) + " SET " + assignments(s.keySet(), ", ") + where(w), params);
	}

	public void remove(String where) {
		Map<String, String> w = parse(where);
		execute("DELETE FROM " + quote(name) + where(w), new ArrayList<>(w.values()));
	}

	public RecordResult get() {
		return get("");
	}

	/** The rows matching all pairs of where; an empty result when none match or the query fails. */
	public RecordResult get(String where) {
		Map<String, String> w = parse(where);
		String sql = "SELECT * FROM " + quote(name) + where(w);
		try (PreparedStatement ps = prepare(sql, new ArrayList<>(w.values())); ResultSet rs = ps.executeQuery()) {
			return new RecordResult(rs);
		} catch (SQLException e) {
			log(e, sql);
			return new RecordResult();
		}
	}

	/** Deletes every row. */
	public void clear() {
		execute("DELETE FROM " + quote(name), new ArrayList<>());
	}

	/** Drops every index of the table, the primary key included; auto increment is taken off first, as MariaDB requires. */
	public void dropAllKeys() {
		List<String> clauses = new ArrayList<>();
		for (String[] column : query("SELECT `COLUMN_NAME`, `COLUMN_TYPE` FROM `information_schema`.`COLUMNS` WHERE `TABLE_SCHEMA` = DATABASE() AND `TABLE_NAME` = ? AND `EXTRA` LIKE '%auto_increment%'", name)) {
			clauses.add("MODIFY COLUMN " + quote(column[0]) + " " + column[1] + " NOT NULL");
		}
		for (String[] index : query("SELECT DISTINCT `INDEX_NAME` FROM `information_schema`.`STATISTICS` WHERE `TABLE_SCHEMA` = DATABASE() AND `TABLE_NAME` = ?", name)) {
			clauses.add(index[0].equals("PRIMARY") ? "DROP PRIMARY KEY" : "DROP INDEX " + quote(index[0]));
		}
		alter(clauses);
	}

	public void dropAllForeignKeys() {
		List<String> clauses = new ArrayList<>();
		for (String[] fk : query("SELECT `CONSTRAINT_NAME` FROM `information_schema`.`TABLE_CONSTRAINTS` WHERE `CONSTRAINT_SCHEMA` = DATABASE() AND `TABLE_NAME` = ? AND `CONSTRAINT_TYPE` = 'FOREIGN KEY'", name)) {
			clauses.add("DROP FOREIGN KEY " + quote(fk[0]));
		}
		alter(clauses);
	}

	void alter(List<String> clauses) {
		if (!clauses.isEmpty()) {
			execute("ALTER TABLE " + quote(name) + " " + String.join(", ", clauses), new ArrayList<>());
		}
	}

	// "col:value;col:value": split at ';', then at the first ':'. Parts without ':' are skipped.
	private static Map<String, String> parse(String pairs) {
		Map<String, String> map = new LinkedHashMap<>();
		if (pairs != null) {
			for (String part : pairs.split(";")) {
				int colon = part.indexOf(':');
				if (colon >= 0) {
					map.put(part.substring(0, colon), part.substring(colon + 1));
				}
			}
		}
		return map;
	}

	private static String where(Map<String, String> pairs) {
		return pairs.isEmpty() ? "" : " WHERE " + assignments(pairs.keySet(), " AND ");
	}

	private static String assignments(Collection<String> columns, String separator) {
		List<String> parts = new ArrayList<>();
		for (String column : columns) {
			parts.add(quote(column) + " = ?");
		}
		return String.join(separator, parts);
	}

	static String quote(String identifier) {
		return "`" + identifier.replace("`", "``") + "`";
	}

	static String quoteAll(Collection<String> identifiers) {
		List<String> quoted = new ArrayList<>();
		for (String identifier : identifiers) {
			quoted.add(quote(identifier));
		}
		return String.join(", ", quoted);
	}

	private static PreparedStatement prepare(String sql, List<String> params) throws SQLException {
		PreparedStatement ps = ConnectionManager.getConnection().prepareStatement(sql);
		for (int i = 0; i < params.size(); i++) {
			ps.setString(i + 1, params.get(i));
		}
		return ps;
	}

	/** Runs one statement; an SQL error is printed and the call returns false. */
	static boolean execute(String sql, List<String> params) {
		try (PreparedStatement ps = prepare(sql, params)) {
			ps.execute();
			return true;
		} catch (SQLException e) {
			log(e, sql);
			return false;
		}
	}

	/** The rows of a query as strings. */
	static List<String[]> query(String sql, String... params) {
		List<String[]> rows = new ArrayList<>();
		try (PreparedStatement ps = prepare(sql, List.of(params)); ResultSet rs = ps.executeQuery()) {
			int n = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				String[] row = new String[n];
				for (int i = 0; i < n; i++) {
					row[i] = rs.getString(i + 1);
				}
				rows.add(row);
			}
		} catch (SQLException e) {
			log(e, sql);
		}
		return rows;
	}

	private static void log(SQLException e, String sql) {
		System.err.println("[SpiderMySQL] " + e.getMessage() + " (" + sql + ")");
	}
}
