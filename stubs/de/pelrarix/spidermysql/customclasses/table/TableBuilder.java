// Stand-in for the maker's database library de.pelrarix.spidermysql: a table's definition (columns, keys, foreign keys).
package de.pelrarix.spidermysql.customclasses.table;

import java.util.ArrayList;
import java.util.List;

public class TableBuilder {

	final TableClass table;
	final List<MySQLField> fields = new ArrayList<>();
	final List<Key> keys = new ArrayList<>();
	final List<ForeignKey> foreignKeys = new ArrayList<>();
	private final TableUpdater updater = new TableUpdater(this);

	TableBuilder(TableClass table) {
		this.table = table;
	}

	public TableBuilder addField(MySQLField field) {
		fields.add(field);
		return this;
	}

	public TableBuilder addKey(Key key) {
		keys.add(key);
		return this;
	}

	public TableBuilder addForeignKey(ForeignKey foreignKey) {
		foreignKeys.add(foreignKey);
		return this;
	}

	public List<MySQLField> getFields() {
		return fields;
	}

	/** The same updater each time, so queued column alternatives wait for update(). */
	public TableUpdater updater() {
		return updater;
	}

	/** Creates the table as defined when it is absent; an existing table is left as it is. */
	public void build() {
		List<String> parts = new ArrayList<>();
		for (MySQLField field : fields) {
			parts.add(field.toSql(isPrimary(field.getFieldName())));
		}
		for (Key key : keys) {
			parts.add(key.toSql());
		}
		for (ForeignKey foreignKey : foreignKeys) {
			parts.add(foreignKey.toSql());
		}
		TableClass.execute("CREATE TABLE IF NOT EXISTS " + TableClass.quote(table.getTableName()) + " (" + String.join(", ", parts) + ")", new ArrayList<>());
	}

	/** The primary key columns in key order, or an empty list. */
	List<String> primaryColumns() {
		for (Key key : keys) {
			if (key.type == KeyType.PRIMARY) {
				return key.columns;
			}
		}
		return new ArrayList<>();
	}

	boolean isPrimary(String column) {
		for (String c : primaryColumns()) {
			if (c.equalsIgnoreCase(column)) {
				return true;
			}
		}
		return false;
	}
}
