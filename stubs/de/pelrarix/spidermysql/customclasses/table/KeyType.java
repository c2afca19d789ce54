// Stand-in for the maker's database library de.pelrarix.spidermysql: the kind of a table key.
package de.pelrarix.spidermysql.customclasses.table;

public enum KeyType {
	PRIMARY("PRIMARY KEY");

	final String sql;

	KeyType(String sql) {
		this.sql = sql;
	}
}
