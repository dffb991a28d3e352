// Stands for the app's content server (the online backgrounds, stickers, fonts, status pictures and
// the list of other apps), which can't be had here. It serves one content folder over HTTP: each
// list endpoint answers JSON built from the files really in the folder, every other address streams
// the file of that path. Run: java contentserver.ContentServer [folder [port]] (defaults:
// stubs/content, 8080).
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

public class ContentServer {
	private final File folder;
	private final HttpServer server;

	private ContentServer(File folder, HttpServer server) {
		this.folder = folder;
		this.server = server;
	}

	public static ContentServer start(File folder, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		final ContentServer cs = new ContentServer(folder.getCanonicalFile(), server);
		server.createContext("/", cs::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		return cs;
	}

	public String url() {
		return "http://localhost:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String query = ex.getRequestURI().getQuery();
			String json = null;
			if (path.equals("/background.php")) {
				json = itemList("table_background_status", "background", null, true);
			} else if (path.equals("/sticker.php")) {
				json = itemList("table_sticker_status", "sticker", null, true);
			} else if (path.equals("/font.php")) {
				json = itemList("font_status", "font", null, false);
			} else if (path.equals("/status.php")) {
				String category = query != null && query.startsWith("category=") ? query.substring(9) : "";
				json = itemList("table_status", "status", category, true);
			} else if (path.equals("/ads.php")) {
				json = adsList();
			}
			if (json != null) {
				send(ex, 200, json.getBytes(StandardCharsets.UTF_8), "application/json");
				return;
			}
			File file = new File(folder, path).getCanonicalFile();
			if (!file.getPath().startsWith(folder.getPath() + File.separator) || !file.isFile()) {
				send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
				return;
			}
			ex.getResponseHeaders().set("Content-Type", type(file.getName()));
			ex.sendResponseHeaders(200, file.length());
			try (OutputStream out = ex.getResponseBody()) {
				Files.copy(file.toPath(), out);
			}
		} finally {
			ex.close();
		}
	}

	/** One entry a file of the sub-folder (icons left out), optionally only names containing category. */
	private String itemList(String table, String sub, String category, boolean withIcon) {
		List<String> items = new ArrayList<String>();
		String[] names = new File(folder, sub).list();
		if (names != null) {
			Arrays.sort(names);
			for (String name : names) {
				if (name.startsWith("icon_") || (category != null && !name.contains(category))) {
					continue;
				}
				String item = "{\"id\":" + quote(String.valueOf(items.size() + 1));
				if (withIcon) {
					item += ",\"icon\":" + quote("icon_" + name);
				}
				items.add(item + ",\"link\":" + quote(name) + "}");
			}
		}
		return answer(table, items);
	}

	/** The apps of public_html/android_ads/ads.txt: icon file, name and store id, tab-separated. */
	private String adsList() throws IOException {
		List<String> items = new ArrayList<String>();
		File data = new File(folder, "public_html/android_ads/ads.txt");
		List<String> lines = data.isFile() ? Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)
				: new ArrayList<String>();
		for (String line : lines) {
			String[] f = line.split("\t");
			if (line.startsWith("#") || f.length < 3) {
				continue;
			}
			items.add("{\"id\":" + quote(String.valueOf(items.size() + 1)) + ",\"image\":" + quote(f[0])
					+ ",\"name\":" + quote(f[1]) + ",\"link\":" + quote(f[2]) + "}");
		}
		return answer("table_ads", items);
	}

	private static String answer(String table, List<String> items) {
		return "{\"success\":1,\"" + table + "\":[" + String.join(",", items) + "]}";
	}

	private static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static String type(String name) {
		if (name.endsWith(".png")) {
			return "image/png";
		}
		if (name.endsWith(".jpg")) {
			return "image/jpeg";
		}
		return "application/octet-stream";
	}

	private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		File folder = new File(args.length > 0 ? args[0] : "stubs/content");
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
		ContentServer cs = start(folder, port);
		System.out.println("Content server on " + cs.url() + " serving " + cs.folder);
	}
}
