/*
 * STAND-IN for the app's own server, which cannot be had here. A small working replacement on the
 * JDK's HttpServer, bound to 127.0.0.1, serving what the app asks of it from the files beside it:
 *   POST /api, form fields "u" and one module whose value is that module's JSON parameters:
 *     member_login  registers each uuid and issues its token; refuses an own_version below the
 *                   min_version setting (E0014) and a token it did not issue to that uuid (E0004)
 *     story_list    {"page":n}: that page of data/stories.tsv (page_size a page), with the
 *                   category names of data/cates.tsv and the audio files' URLs
 *     theme_cate    the categories of data/cates.tsv
 *     download_info the download page's image and app URLs (settings image_single, single_url_android)
 *   GET /files/NAME, the files of stubs/files/.
 * Answers are {"MODULE": data}, or {"error": "E00xx"}.
 * The tests and the start run it in-process; alone: java stubs/StubServer.java [port] (18080 is
 * the port of the app's server_url setting).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer implements HttpHandler {

	private final Path root;
	private final Properties settings = new Properties();
	private final List<String[]> stories;
	private final Map<String, String> cateNames = new LinkedHashMap<>();
	/** uuid to its token, in the order of registration (a user's id is its place here). */
	private final Map<String, String> tokens = new LinkedHashMap<>();
	public int minVersion;

	public StubServer(Path root) throws IOException {
		this.root = root;
		try (Reader in = Files.newBufferedReader(root.resolve("data/settings.properties"))) {
			settings.load(in);
		}
		minVersion = Integer.parseInt(settings.getProperty("min_version"));
		stories = table("stories.tsv");
		for (String[] cate : table("cates.tsv")) {
			cateNames.put(cate[0], cate[1]);
		}
	}

	public static StubServer start(Path root, int port) throws IOException {
		StubServer stub = new StubServer(root);
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", stub);
		http.start();
		return stub;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		start(Paths.get("stubs"), port);
		System.out.println("stub server on http://127.0.0.1:" + port + "/api");
	}

	/** A data file's rows, less the first line that names the columns. */
	private List<String[]> table(String name) throws IOException {
		List<String[]> rows = new ArrayList<>();
		for (String line : Files.readAllLines(root.resolve("data").resolve(name))) {
			if (!line.isEmpty()) {
				rows.add(line.split("\t"));
			}
		}
		return rows.subList(1, rows.size());
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		int status = 200;
		if (path.startsWith("/files/")) {
			Path file = root.resolve("files").resolve(path.substring(7));
			if (Files.isRegularFile(file)) {
				body = Files.readAllBytes(file);
			} else {
				status = 404;
				body = new byte[0];
			}
		} else {
			Map<String, String> form = new HashMap<>();
			String query = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			for (String pair : query.split("&")) {
				String[] kv = pair.split("=", 2);
				if (kv.length == 2) {
					form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
				}
			}
			String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
			body = answer(form, base).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		}
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private String answer(Map<String, String> form, String base) {
		if (form.containsKey("member_login")) {
			String json = form.get("member_login");
			String version = field(json, "own_version");
			if (version == null || Integer.parseInt(version) < minVersion) {
				return error("E0014");
			}
			String uuid = field(json, "uuid");
			String token = field(json, "token");
			if (uuid == null || token != null && !token.equals(tokens.get(uuid))) {
				return error("E0004");
			}
			tokens.putIfAbsent(uuid, UUID.randomUUID().toString().replace("-", ""));
			int userId = new ArrayList<>(tokens.keySet()).indexOf(uuid) + 1;
			return "{\"member_login\":{\"user_id\":" + quote(String.valueOf(userId)) + ",\"token\":"
					+ quote(tokens.get(uuid)) + ",\"start_ad_url\":"
					+ quote(base + settings.getProperty("start_ad_url")) + "}}";
		}
		if (form.containsKey("story_list")) {
			String page = field(form.get("story_list"), "page");
			int pageSize = Integer.parseInt(settings.getProperty("page_size"));
			int from = Math.max(0, (page == null ? 1 : Integer.parseInt(page)) - 1) * pageSize;
			List<String> items = new ArrayList<>();
			for (String[] s : stories.subList(Math.min(from, stories.size()),
					Math.min(from + pageSize, stories.size()))) {
				items.add("{\"id\":" + s[0] + ",\"ident\":" + quote(s[1]) + ",\"title\":" + quote(s[2])
						+ ",\"filename\":" + quote(base + "/files/" + s[3]) + ",\"duration\":" + quote(s[4])
						+ ",\"cate_id\":" + s[5] + ",\"catename\":" + quote(cateNames.get(s[5])) + "}");
			}
			return "{\"story_list\":[" + String.join(",", items) + "]}";
		}
		if (form.containsKey("theme_cate")) {
			List<String> items = new ArrayList<>();
			for (Map.Entry<String, String> cate : cateNames.entrySet()) {
				items.add("{\"id\":" + cate.getKey() + ",\"name\":" + quote(cate.getValue()) + "}");
			}
			return "{\"theme_cate\":[" + String.join(",", items) + "]}";
		}
		if (form.containsKey("download_info")) {
			return "{\"download_info\":{\"image_single\":" + quote(base + settings.getProperty("image_single"))
					+ ",\"single_url_android\":" + quote(base + settings.getProperty("single_url_android")) + "}}";
		}
		return error("E0001");
	}

	/** One field of a flat JSON object, as text; null when it is missing. */
	private static String field(String json, String key) {
		Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([^,}\\s]+))")
				.matcher(json);
		return !m.find() ? null : m.group(1) != null ? m.group(1) : m.group(2);
	}

	private static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static String error(String code) {
		return "{\"error\":" + quote(code) + "}";
	}
}
