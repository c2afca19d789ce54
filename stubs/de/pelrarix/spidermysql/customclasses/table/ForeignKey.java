// Stand-in for the maker's database library de.pelrarix.spidermysql: a foreign key constraint.
package de.pelrarix.spidermysql.customclasses.table;

import java.util.Arrays;
import java.util.List;

public class ForeignKey {

	private final String name;
	private final String referencedTable;
	private final ForeignKeyAction onDelete;
	private final ForeignKeyAction onUpdate;
	private List<String> targetColumns;
	private List<String> referenceColumns;

	public ForeignKey(String name, String referencedTable, ForeignKeyAction onDelete, ForeignKeyAction onUpdate) {
		this.name = name;
		this.referencedTable = referencedTable;
		this.onDelete = onDelete;
		this.onUpdate = onUpdate;
	}

	/** The columns of the table that owns this key. */
	public ForeignKey setTargetColumns(String... columns) {
		this.targetColumns = Arrays.asList(columns);
		return this;
	}

	/** The columns of the referenced table. */
	public ForeignKey setReferenceColumns(String... columns) {
		this.referenceColumns = Arrays.asList(columns);
		return this;
	}

	/** The constraint clause for CREATE TABLE or ALTER TABLE ... ADD. */
	String toSql() {
		return (name == null || name.isEmpty() ? "" : "CONSTRAINT " + TableClass.quote(name) + " ")
				+ "FOREIGN KEY (" + TableClass.quoteAll(targetColumns) + ") REFERENCES " + TableClass.quote(referencedTable)
				+ " (" + TableClass.quoteAll(referenceColumns) + ") ON DELETE " + onDelete.name() + " ON UPDATE " + onUpdate.name();
	}
}
