/*
 * Stand-in for the app's HTTP backend, which cannot be had here. A small server on a loopback port that answers
 * POST /API/Interface/<Name> for the endpoints the app calls, over an in-memory store seeded from the JSON data
 * files beside it, and serves back uploaded files and the pages the app opens in its web views. It also answers, under
 * /sns/, as WeChat's sign-in web service (WeChat.java).
 */
package com.alvatix.jiancy.backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Backend {
	public interface Endpoint {
		Map<String, Object> call(Map<String, String> params) throws Exception;
	}

	private static Backend instance;

	final Map<String, Endpoint> endpoints = new HashMap<>();
	/** The store: tables of rows, each row a map of the server's keys. */
	final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
	/** Served files: uploads and pages, by path. */
	final Map<String, byte[]> files = new HashMap<>();
	private final List<String> dataFiles = new ArrayList<>();
	private final HttpServer server;
	private int nextId = 1000;
	private final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();
	/** Interfaces that answer 503, as a server that is down does, until the next reset. */
	public final java.util.Set<String> down = java.util.concurrent.ConcurrentHashMap.newKeySet();

	/** The running stand-in; starts it once and points the app's setting at it. */
	public static synchronized Backend start() throws Exception {
		if (instance == null) {
			instance = new Backend();
			System.setProperty("jiancy.server", instance.url());
			System.setProperty("jiancy.weixin", instance.url());
		}
		return instance;
	}

	private Backend() throws Exception {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
		Accounts.register(this);
		Articles.register(this);
		Home.register(this);
		Reports.register(this);
		Life.register(this);
		Services.register(this);
		Messages.register(this);
		Favourites.register(this);
		Settings.register(this);
		About.register(this);
		WeChat.register(this);
		reset();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Back to the seed data. */
	public synchronized void reset() {
		tables.clear();
		files.clear();
		down.clear();
		for (String name : dataFiles) {
			try (InputStream in = Backend.class.getResourceAsStream(name)) {
				Map<String, List<Map<String, Object>>> seed = new Gson().fromJson(
						new InputStreamReader(in, StandardCharsets.UTF_8),
						new TypeToken<Map<String, List<Map<String, Object>>>>() {}.getType());
				for (Map.Entry<String, List<Map<String, Object>>> e : seed.entrySet()) {
					table(e.getKey()).addAll(e.getValue());
				}
			} catch (Exception e) {
				throw new RuntimeException(name, e);
			}
		}
		for (Map<String, Object> page : table("pages")) {
			files.put("/pages/" + page.get("name"), page.get("html").toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The verification code last sent to a phone, as the log shows it. */
	public String lastCode(String phone) {
		return Accounts.lastCode(phone);
	}

	/** The rows of a table as they stand, for tests to see what the app filed. */
	public List<Map<String, Object>> rows(String table) {
		return table(table);
	}

	void data(String file) {
		dataFiles.add(file);
	}

	void on(String name, Endpoint endpoint) {
		endpoints.put(name, endpoint);
	}

	List<Map<String, Object>> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	/** The first row of a table whose key holds the value, or null. */
	Map<String, Object> find(String table, String key, Object value) {
		for (Map<String, Object> row : table(table)) {
			if (String.valueOf(value).equals(String.valueOf(row.get(key)))) return row;
		}
		return null;
	}

	List<Map<String, Object>> where(String table, String key, Object value) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> row : table(table)) {
			if (String.valueOf(value).equals(String.valueOf(row.get(key)))) rows.add(row);
		}
		return rows;
	}

	synchronized String newId() {
		return String.valueOf(nextId++);
	}

	String pageUrl(String name) {
		return url() + "/pages/" + name;
	}

	static Map<String, Object> ok(Object result) {
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("status", "0");
		reply.put("result", result);
		return reply;
	}

	static Map<String, Object> fail(String message) {
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("status", "1");
		reply.put("result", message);
		return reply;
	}

	/** One page of rows by pageindex (from 1) and pagesize, with hasnext. */
	static Map<String, Object> page(List<?> rows, Map<String, String> p) {
		int index = Integer.parseInt(p.getOrDefault("pageindex", "1"));
		int size = Integer.parseInt(p.getOrDefault("pagesize", "10"));
		int from = Math.min((index - 1) * size, rows.size());
		int to = Math.min(from + size, rows.size());
		Map<String, Object> reply = ok(new ArrayList<>(rows.subList(from, to)));
		reply.put("hasnext", to < rows.size() ? "True" : "False");
		return reply;
	}

	static Map<String, Object> row(Object... keysAndValues) {
		Map<String, Object> row = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			row.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return row;
	}

	static void log(String line) {
		System.out.println("[backend] " + line);
	}

	/** No request is being answered. */
	public boolean idle() {
		return inFlight.get() == 0;
	}

	private void handle(HttpExchange exchange) {
		inFlight.incrementAndGet();
		try {
			String path = exchange.getRequestURI().getPath();
			if (down.contains(path.substring(path.lastIndexOf('/') + 1))) {
				exchange.sendResponseHeaders(503, -1);
				return;
			}
			byte[] body = readAll(exchange.getRequestBody());
			byte[] reply;
			String type = "application/json; charset=utf-8";
			synchronized (this) {
				if (path.startsWith("/API/Interface/") || path.startsWith("/sns/")) {
					String name = path.startsWith("/sns/") ? path : path.substring("/API/Interface/".length());
					Map<String, String> params = new HashMap<>();
					parseForm(exchange.getRequestURI().getRawQuery(), params);
					String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
					if (contentType != null && contentType.startsWith("multipart/form-data")) {
						parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), params);
					} else {
						parseForm(new String(body, StandardCharsets.UTF_8), params);
					}
					Endpoint endpoint = endpoints.get(name);
					Map<String, Object> answer = endpoint == null ? fail("no such interface: " + name) : endpoint.call(params);
					log(name + " " + params + " -> " + answer);
					reply = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
				} else {
					reply = files.get(path);
					type = path.startsWith("/pages/") ? "text/html; charset=utf-8" : "image/jpeg";
				}
			}
			if (reply == null) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				exchange.getResponseHeaders().set("Content-Type", type);
				exchange.sendResponseHeaders(200, reply.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(reply);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				exchange.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			exchange.close();
			inFlight.decrementAndGet();
		}
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	private static void parseForm(String form, Map<String, String> params) throws Exception {
		if (form == null || form.isEmpty()) return;
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq < 0) continue;
			params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	/** Text parts go into the parameters; a file part is stored and its path put under the part's name. */
	private void parseMultipart(byte[] body, String boundary, Map<String, String> params) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary)) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) continue;
			String head = part.substring(0, split);
			String data = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
			String name = head.replaceAll("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
			if (head.contains("filename=")) {
				String file = "/files/" + newId() + ".jpg";
				files.put(file, data.getBytes(StandardCharsets.ISO_8859_1));
				params.put(name, file);
			} else {
				params.put(name, new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}
}
