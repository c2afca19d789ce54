// Stand-in for Minecraft 1.10's net.minecraft.server.v1_10_R1.IChatBaseComponent, for the Cardinal plug-in's runner and tests.
package net.minecraft.server.v1_10_R1;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public interface IChatBaseComponent {
	String getText();

	String toPlainText();

	class ChatSerializer {
		/** Parses a JSON chat component; malformed JSON throws, as Minecraft's serializer does. */
		public static IChatBaseComponent a(String json) {
			try {
				return new ChatComponentText(plain(new JSONParser().parse(json)));
			} catch (ParseException e) {
				throw new IllegalArgumentException("Malformed chat JSON: " + json, e);
			}
		}

		private static String plain(Object o) {
			if (o instanceof String) return (String) o;
			StringBuilder sb = new StringBuilder();
			if (o instanceof JSONArray) {
				for (Object e : (JSONArray) o) sb.append(plain(e));
			} else if (o instanceof JSONObject) {
				JSONObject obj = (JSONObject) o;
				if (obj.get("text") != null) sb.append(obj.get("text"));
				if (obj.get("extra") != null) sb.append(plain(obj.get("extra")));
			}
			return sb.toString();
		}
	}
}
