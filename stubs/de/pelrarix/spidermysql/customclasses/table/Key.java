// Stand-in for the maker's database library de.pelrarix.spidermysql: a key over table columns.
package de.pelrarix.spidermysql.customclasses.table;

import java.util.Arrays;
import java.util.List;

public class Key {

	private final String name;
	final KeyType type;
	final List<String> columns;

	public Key(String name, KeyType type, String... columns) {
		this.name = name;
		this.type = type;
		this.columns = Arrays.asList(columns);
	}

	/** The key clause for CREATE TABLE or ALTER TABLE ... ADD, e.g. PRIMARY KEY (`uuid`, `slot`). */
	String toSql() {
		return type.sql + (name == null || name.isEmpty() ? "" : " " + TableClass.quote(name)) + " (" + TableClass.quoteAll(columns) + ")";
	}
}
