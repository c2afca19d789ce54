// Stand-in for Mojang's profile and session services (a sign-in service is not rebuilt): plain HTTP on
// loopback, answering from its own small data, for the Cardinal plug-in's /loadskin in the runner and tests.
package com.mojang.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class ProfileService {

	/** The known players: name to textures value. */
	private final Map<String, String> textures = new LinkedHashMap<>();
	private final HttpServer server;

	public ProfileService(int port) throws IOException {
		for(String name : new String[] {"Notch", "Herobrine"})
			textures.put(name, Base64.getEncoder().encodeToString(("{\"profileName\":\"" + name + "\",\"textures\":{\"SKIN\":{\"url\":\"http://textures.minecraft.net/texture/"
					+ id(name) + "\"}}}").getBytes(StandardCharsets.UTF_8)));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/profiles/minecraft", this::profiles);
		server.createContext("/session/minecraft/profile/", this::session);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * Ids are offline-mode name UUIDs without dashes, unlike Mojang's real account ids, which do
	 * not come from the name.
	 */
	private static String id(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
	}

	/** POST ["name", ...]: the known ones as [{"id":..., "name":...}]. */
	@SuppressWarnings("unchecked")
	private void profiles(HttpExchange ex) throws IOException {
		JSONArray out = new JSONArray();
		try {
			for(Object name : (JSONArray) new JSONParser().parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))) {
				for(String known : textures.keySet()) {
					if(known.equalsIgnoreCase(name.toString())) {
						JSONObject profile = new JSONObject();
						profile.put("id", id(known));
						profile.put("name", known);
						out.add(profile);
					}
				}
			}
		} catch(Exception e) {
			send(ex, 400, "[]");
			return;
		}
		send(ex, 200, out.toJSONString());
	}

	/** GET /session/minecraft/profile/ID: the profile with its textures property. */
	@SuppressWarnings("unchecked")
	private void session(HttpExchange ex) throws IOException {
		String id = ex.getRequestURI().getPath().substring("/session/minecraft/profile/".length());
		for(Map.Entry<String, String> known : textures.entrySet()) {
			if(id(known.getKey()).equals(id)) {
				JSONObject property = new JSONObject();
				property.put("name", "textures");
				property.put("value", known.getValue());
				// The signature is only Base64 of plain text, not an RSA signature that verifies
				// against Mojang's key as the real session server's does.
				property.put("signature", Base64.getEncoder().encodeToString(("signed:" + known.getValue()).getBytes(StandardCharsets.UTF_8)));
				JSONArray properties = new JSONArray();
				properties.add(property);
				JSONObject profile = new JSONObject();
				profile.put("id", id);
				profile.put("name", known.getKey());
				profile.put("properties", properties);
				send(ex, 200, profile.toJSONString());
				return;
			}
		}
		send(ex, 204, "");
	}

	private static void send(HttpExchange ex, int code, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json");
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		try(OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

}
