// Stand-in for the app's backend (push.vendor.example, push.appserver.example): a JDK HttpServer on
// loopback that answers the licence, version and advert calls from push-server.properties beside it
// and serves the files in files/. The app's URLs stay as written: the JVM's http.proxyHost and
// http.proxyPort point them here (startAsProxy).
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class PushServer {
	private static final File DIR = new File("stubs/backend");
	private static final String REFUSED = "{\"status\":\"0\"}";

	public static HttpServer start(int port) throws IOException {
		Properties data = new Properties();
		try (Reader in = new InputStreamReader(new FileInputStream(new File(DIR,
				"push-server.properties")), StandardCharsets.UTF_8)) {
			data.load(in);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(
				InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> handle(exchange, data));
		server.start();
		return server;
	}

	/** Starts it on a free loopback port and makes it the JVM's HTTP proxy. */
	public static HttpServer startAsProxy() throws IOException {
		HttpServer server = start(0);
		System.setProperty("http.proxyHost", server.getAddress().getHostString());
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("backend stand-in on " + server.getAddress()
				+ "; use it as http.proxyHost/http.proxyPort");
	}

	private static void handle(HttpExchange exchange, Properties data) throws IOException {
		Map<String, String> params = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(),
				StandardCharsets.UTF_8).split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) {
				params.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
			}
		}
		String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
		String path = exchange.getRequestURI().getPath();
		String json = REFUSED;
		switch (path) {
		case "/Api/Verify/android_verify":
			break; // a licence check: this stand-in always refuses
		case "/Api/Version/index_android":
			String latest = data.getProperty("version");
			if (newer(latest, params.get("version"))) {
				json = "{\"status\":\"1\",\"data\":{\"version\":\"" + latest
						+ "\",\"url\":\"" + base + data.getProperty("apk") + "\"}}";
			}
			break;
		case "/Api/Nadv/getAdvIndexTow":
			String advert = "adv." + params.get("bus_id");
			if (data.getProperty(advert + ".img") != null) {
				json = "{\"status\":\"1\",\"data\":{\"img\":\"" + base + data.getProperty(advert + ".img")
						+ "\",\"url\":\"" + data.getProperty(advert + ".url") + "\"}}";
			}
			break;
		default:
			File file = new File(DIR, path);
			if (file.isFile()) {
				send(exchange, Files.readAllBytes(file.toPath()));
			} else {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
			}
			return;
		}
		send(exchange, json.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, byte[] body) throws IOException {
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	/** Whether the dotted version latest is above version. */
	private static boolean newer(String latest, String version) {
		String[] a = latest.split("\\."), b = version.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? Integer.parseInt(a[i]) : 0;
			int y = i < b.length ? Integer.parseInt(b[i]) : 0;
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}
}
