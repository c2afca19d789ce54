// Stand-in for the maker's database library de.pelrarix.spidermysql: a column definition.
package de.pelrarix.spidermysql.customclasses.table;

public class MySQLField {

	private final String name;
	private final String type;
	private String length;
	private Object defaultValue;
	private boolean autoIncrement;

	/** type is the SQL type name, e.g. "int", "varchar", "double". */
	public MySQLField(String name, String type) {
		this.name = name;
		this.type = type;
	}

	public MySQLField setLength(int length) {
		return setLength(String.valueOf(length));
	}

	public MySQLField setLength(String length) {
		this.length = length;
		return this;
	}

	public MySQLField setDefaultValue(Object value) {
		this.defaultValue = value;
		return this;
	}

	public MySQLField setAutoIncrement(boolean autoIncrement) {
		this.autoIncrement = autoIncrement;
		return this;
	}

	public String getFieldName() {
		return name;
	}

	/** The column definition, e.g. `name` varchar(16) NOT NULL DEFAULT 'x'. Columns outside the primary key may be NULL. */
	String toSql(boolean notNull) {
		String sql = TableClass.quote(name) + " " + type + (length != null ? "(" + length + ")" : "");
		if (notNull || autoIncrement) {
			sql += " NOT NULL";
		}
		if (defaultValue != null) {
			sql += " DEFAULT " + literal(defaultValue);
		}
		return autoIncrement ? sql + " AUTO_INCREMENT" : sql;
	}

	// DDL cannot bind parameters, so the plug-in's default values are written as escaped literals.
	private static String literal(Object value) {
		if (value instanceof Number) {
			return value.toString();
		}
		if (value instanceof Boolean) {
			return (Boolean) value ? "1" : "0";
		}
		return "'" + value.toString().replace("\\", "\\\\").replace("'", "''") + "'";
	}
}
