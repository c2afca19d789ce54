// Stand-in for the maker's database library de.pelrarix.spidermysql: the shared JDBC connection to MariaDB.
package de.pelrarix.spidermysql.customclasses;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class ConnectionManager {

	private static Connection connection;

	/**
	 * The one shared connection, opened on first use and again whenever it was closed or broke.
	 * Settings: system properties spidermysql.url, spidermysql.user and spidermysql.password.
	 */
	public static synchronized Connection getConnection() throws SQLException {
		if (connection == null || !connection.isValid(2)) {
			if (connection != null) {
				try {
					connection.close();
				} catch (SQLException e) {
				}
			}
			connection = DriverManager.getConnection(
					System.getProperty("spidermysql.url", "jdbc:mariadb://localhost:3306/cardinal"),
					System.getProperty("spidermysql.user", "cardinal"),
					System.getProperty("spidermysql.password", "cardinal"));
		}
		return connection;
	}

	/**
	 * Runs the query as given. Never null: when the query fails, the returned result throws that
	 * SQLException from next() and every other ResultSet call.
	 */
	public static ResultSet resultStatement(String sql) {
		try {
			Statement st = getConnection().createStatement();
			st.closeOnCompletion();
			return st.executeQuery(sql);
		} catch (SQLException e) {
			System.err.println("[SpiderMySQL] " + e.getMessage() + " (" + sql + ")");
			return (ResultSet) Proxy.newProxyInstance(ResultSet.class.getClassLoader(), new Class<?>[] { ResultSet.class }, (proxy, method, args) -> {
				switch (method.getName()) {
				case "hashCode":
					return System.identityHashCode(proxy);
				case "equals":
					return proxy == args[0];
				case "toString":
					return "failed ResultSet (" + e.getMessage() + ")";
				case "close":
					return null;
				case "isClosed":
					return true;
				default:
					throw new SQLException("Query failed: " + sql, e);
				}
			});
		}
	}
}
