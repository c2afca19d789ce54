// Stand-in for the maker's database library de.pelrarix.spidermysql: column names read from MariaDB's information_schema.
package de.pelrarix.spidermysql.customclasses;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class InformationSchema {

	/**
	 * The table's real columns in table order, as a new mutable list (empty if the table is
	 * absent or the query fails).
	 */
	public static List<String> getMySQLFieldNames(String table) {
		List<String> names = new ArrayList<>();
		String sql = "SELECT `COLUMN_NAME` FROM `information_schema`.`COLUMNS` WHERE `TABLE_SCHEMA` = DATABASE() AND `TABLE_NAME` = ? ORDER BY `ORDINAL_POSITION`";
		try (PreparedStatement ps = ConnectionManager.getConnection().prepareStatement(sql)) {
			ps.setString(1, table);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					names.add(rs.getString(1));
				}
			}
		} catch (SQLException e) {
			System.err.println("[SpiderMySQL] " + e.getMessage() + " (" + sql + ")");
		}
		return names;
	}
}
