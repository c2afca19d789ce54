// Stand-in for the maker's database library de.pelrarix.spidermysql: brings an existing table in line with its definition.
package de.pelrarix.spidermysql.customclasses.table;

import de.pelrarix.spidermysql.customclasses.InformationSchema;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TableUpdater {

	private final TableBuilder builder;
	private final Map<String, String> alternatives = new HashMap<>();

	TableUpdater(TableBuilder builder) {
		this.builder = builder;
	}

	/** Queues realColumn, an existing column, to be taken as field (renamed and retyped) on the next update(). */
	public TableUpdater addAlterColumn(String field, String realColumn) {
		alternatives.put(field.toLowerCase(Locale.ROOT), realColumn);
		return this;
	}

	/**
	 * Makes the table's columns, order, types, defaults, primary key and foreign keys match the
	 * definition: queued alternatives are renamed, other columns are changed in place, missing
	 * ones added and undefined ones dropped. The table's own foreign keys and secondary indexes
	 * are dropped and added again; the primary key is replaced only when its columns differ.
	 */
	public void update() {
		TableClass table = builder.table;
		String name = table.getTableName();
		builder.build();
		table.dropAllForeignKeys();
		List<String> real = InformationSchema.getMySQLFieldNames(name);
		List<String> primary = new ArrayList<>();
		List<String> clauses = new ArrayList<>();
		for (String[] row : TableClass.query("SELECT `INDEX_NAME`, `COLUMN_NAME` FROM `information_schema`.`STATISTICS` WHERE `TABLE_SCHEMA` = DATABASE() AND `TABLE_NAME` = ? ORDER BY `INDEX_NAME`, `SEQ_IN_INDEX`", name)) {
			if (row[0].equals("PRIMARY")) {
				primary.add(row[1].toLowerCase(Locale.ROOT));
			} else if (!clauses.contains("DROP INDEX " + TableClass.quote(row[0]))) {
				clauses.add("DROP INDEX " + TableClass.quote(row[0]));
			}
		}
		List<String> wanted = new ArrayList<>();
		for (String column : builder.primaryColumns()) {
			wanted.add(column.toLowerCase(Locale.ROOT));
		}
		boolean newPrimary = !primary.equals(wanted);
		if (newPrimary && !primary.isEmpty()) {
			clauses.add("DROP PRIMARY KEY");
		}
		String position = " FIRST";
		for (MySQLField field : builder.fields) {
			String f = field.getFieldName();
			String current = find(real, f);
			String alternative = find(real, alternatives.get(f.toLowerCase(Locale.ROOT)));
			if (alternative != null && !alternative.equalsIgnoreCase(f)) {
				if (current != null) {
					clauses.add("DROP COLUMN " + TableClass.quote(current));
					real.remove(current);
				}
				current = alternative;
			}
			String definition = field.toSql(builder.isPrimary(f)) + position;
			clauses.add(current != null ? "CHANGE COLUMN " + TableClass.quote(current) + " " + definition : "ADD COLUMN " + definition);
			real.remove(current);
			position = " AFTER " + TableClass.quote(f);
		}
		for (String extra : real) {
			clauses.add("DROP COLUMN " + TableClass.quote(extra));
		}
		if (newPrimary && !wanted.isEmpty()) {
			clauses.add("ADD PRIMARY KEY (" + TableClass.quoteAll(builder.primaryColumns()) + ")");
		}
		table.alter(clauses);
		for (ForeignKey foreignKey : builder.foreignKeys) {
			table.alter(List.of("ADD " + foreignKey.toSql()));
		}
		alternatives.clear();
	}

	// The real column named so, in its stored case, or null.
	private static String find(List<String> columns, String name) {
		for (String column : columns) {
			if (column.equalsIgnoreCase(name)) {
				return column;
			}
		}
		return null;
	}
}
