package de.belrivex.presentmanager.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's own server (which can't be had here), for the invitation calls only. It
 * listens on 127.0.0.1 at the given port (0 picks a free one) and keeps the pending invitations it
 * is given, with the keys ObjectToJson.parseInvitation reads. GET /invitations answers them;
 * POST /invitations/accept and /invitations/reject take {id, issuer}, remove that invitation and
 * answer a JSON object; an unknown id gets 404.
 */
public class InvitationServer implements HttpHandler {
	private final Map<Long, JSONObject> pending = new LinkedHashMap<>();
	private final HttpServer server;

	public InvitationServer(int port, List<JSONObject> invitations) throws IOException {
		for (JSONObject j : invitations) {
			pending.put(j.optLong("id"), j);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/invitations", this);
		server.start();
	}

	/**
	 * The base URL, for the app's "serverUrl" setting.
	 */
	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public synchronized int pendingCount() {
		return pending.size();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		int status = 200;
		String answer;
		try {
			synchronized (this) {
				if ("GET".equals(exchange.getRequestMethod()) && "/invitations".equals(path)) {
					answer = new JSONArray(pending.values()).toString();
				} else if ("POST".equals(exchange.getRequestMethod())
						&& ("/invitations/accept".equals(path) || "/invitations/reject".equals(path))) {
					String body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
					JSONObject request = new JSONObject(body);
					JSONObject removed = pending.remove(request.optLong("id"));
					if (removed == null) {
						status = 404;
						answer = new JSONObject().put("error", "Unknown invitation").toString();
					} else {
						answer = new JSONObject().put("id", request.optLong("id"))
								.put("issuer", request.optLong("issuer"))
								.put("state", path.endsWith("accept") ? "accepted" : "rejected").toString();
					}
				} else {
					status = 404;
					answer = new JSONObject().put("error", "Unknown call").toString();
				}
			}
		} catch (JSONException e) {
			status = 400;
			answer = "{\"error\":\"Bad request\"}";
		}
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
