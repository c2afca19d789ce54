// Stand-in for the maker's database library de.pelrarix.spidermysql: what a foreign key does when its referenced row changes.
package de.pelrarix.spidermysql.customclasses.table;

public enum ForeignKeyAction {
	CASCADE
}
