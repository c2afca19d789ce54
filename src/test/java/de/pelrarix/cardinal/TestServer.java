package de.pelrarix.cardinal;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.bukkit.craftbukkit.Main;

/**
 * One server for all tests: an empty database, a first start that creates the tables, the test
 * content put in as an admin would (the .sql files of src/test/resources), then the runner enabling the plug-in in this
 * JVM, and after it the example plug-in of examples/hooks, whose handlers tell the players each hook call. Tests act
 * through console lines and read what the players are shown.
 */
public final class TestServer {

	private static Main main;

	public static synchronized Main get() {
		if(main == null) {
			try {
				try(Connection c = db(); Statement st = c.createStatement()) {
					st.execute("SET FOREIGN_KEY_CHECKS = 0");
					for(String table : column("SELECT table_name FROM information_schema.tables WHERE table_schema = DATABASE()"))
						st.execute("DROP TABLE `" + table + "`");
					st.execute("SET FOREIGN_KEY_CHECKS = 1");
				}
				File run = new File("target/run");
				FileUtils.deleteDirectory(run);
				Files.writeString(new File("target/first-start.log").toPath(), child("target/run/first"));
				File[] content = new File("src/test/resources").listFiles((dir, name) -> name.endsWith(".sql"));
				Arrays.sort(content);
				try(Connection c = db(); Statement st = c.createStatement()) {
					for(File file : content)
						for(String sql : new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).split(";\\s*\n"))
							if(!sql.isBlank())
								st.execute(sql);
				}
				main = new Main(new File(run, "plugins/Cardinal"), new File("examples/hooks"));
			} catch(Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return main;
	}

	/** Runs the lines and then "stop" in a runner of its own (a child JVM) on the same database, and returns its output. */
	public static String child(String folder, String... lines) throws Exception {
		List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path")));
		for(String setting : new String[] {"spidermysql.url", "spidermysql.user", "spidermysql.password"})
			if(System.getProperty(setting) != null)
				command.add("-D" + setting + "=" + System.getProperty(setting));
		command.addAll(List.of(Main.class.getName(), folder));
		Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
		p.getOutputStream().write((String.join("\n", lines) + "\nstop\n").getBytes(StandardCharsets.UTF_8));
		p.getOutputStream().close();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		p.waitFor();
		return out;
	}

	/** Runs a console line and returns what was printed. */
	public static String run(String line) {
		return get().run(line);
	}

	/** Runs console lines and returns what the last one printed. */
	public static String run(String... lines) {
		String out = "";
		for(String line : lines)
			out = get().run(line);
		return out;
	}

	public static Connection db() throws SQLException {
		return DriverManager.getConnection(System.getProperty("spidermysql.url", "jdbc:mariadb://localhost:3306/cardinal"),
				System.getProperty("spidermysql.user", "cardinal"), System.getProperty("spidermysql.password", "cardinal"));
	}

	/** The first column of a query's rows, as text. */
	public static List<String> column(String sql, Object... params) throws SQLException {
		List<String> values = new ArrayList<>();
		try(Connection c = db(); java.sql.PreparedStatement st = c.prepareStatement(sql)) {
			for(int i = 0; i < params.length; i++)
				st.setObject(i + 1, params[i]);
			try(ResultSet rs = st.executeQuery()) {
				while(rs.next())
					values.add(rs.getString(1));
			}
		}
		return values;
	}

	public static void execute(String sql, Object... params) throws SQLException {
		try(Connection c = db(); java.sql.PreparedStatement st = c.prepareStatement(sql)) {
			for(int i = 0; i < params.length; i++)
				st.setObject(i + 1, params[i]);
			st.execute();
		}
	}

	/** The offline-mode UUID a player of this name joins with. */
	public static String uuid(String name) {
		return java.util.UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString();
	}

}
