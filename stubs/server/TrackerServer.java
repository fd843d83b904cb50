// Stands in for the tracker web service (openapi.asmx) that the app reaches over HTTP; state is kept in memory.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

/**
 * Answers POST /openapi.asmx/&lt;Method&gt; (form-encoded body) with
 * {@code <?xml ...?><string xmlns="http://tempuri.org/">text</string>}, the text XML-escaped.
 *
 * Web methods: a public method named exactly as the web method, in one of the classes of
 * {@link #METHOD_CLASSES}, with the signature
 * {@code public static String Name(TrackerServer server, Map<String, String> params)}.
 * It returns the text to wrap (JSON or plain text) and reads and changes the state through
 * {@link #getRoot()}, {@link #list(String)} and {@link #find(String, int)}. Calls are serialised.
 *
 * The state is seeded from stubs/server/tracker.json;
 * tests call {@link #start()} (e.g. in @Before), which also reloads the seed.
 */
public class TrackerServer {

	static final Class<?>[] METHOD_CLASSES = { AccountMethods.class, HomeMethods.class, MapMethods.class,
			DeviceMethods.class, MediaMethods.class };

	// state when there is nothing to answer (no such device, position, geofence, message, ...)
	public static final int NO_DATA = 2002;

	private static TrackerServer running;

	private final HttpServer http;

	private JSONObject root;

	// the files the app sent (SendVoice, SendImg), by the address handed back for them
	final Map<String, byte[]> files = new HashMap<String, byte[]>();

	public TrackerServer(int port) throws Exception {
		seed();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/openapi.asmx", new MethodHandler(this));
		http.createContext("/download", new HomeMethods.DownloadHandler(this));
		http.createContext("/files", new HomeMethods.DownloadHandler(this));
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
	}

	// (re)loads the state from the seed file
	synchronized void seed() throws Exception {
		root = new JSONObject(new String(Files.readAllBytes(new File("stubs/server/tracker.json").toPath()), "UTF-8"));
		files.clear();
	}

	// starts the server once per JVM on a free loopback port and points the JVM's HTTP proxy at it;
	// every call reloads the seed state, so each test begins from tracker.json
	public static synchronized int start() {
		try {
			if (running == null)
				running = new TrackerServer(0);
			else
				running.seed();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(running.getPort()));
		return running.getPort();
	}

	// the running server (after start())
	public static TrackerServer get() {
		return running;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	// the whole state
	public JSONObject getRoot() {
		return root;
	}

	// the array of the state under name, created empty if missing
	public JSONArray list(String name) {
		JSONArray array = root.optJSONArray(name);
		if (array == null) {
			array = new JSONArray();
			try {
				root.put(name, array);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return array;
	}

	// the object with "id" == id in the array name, or null
	public JSONObject find(String name, int id) {
		JSONArray array = list(name);
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			if (item != null && item.optInt("id") == id)
				return item;
		}
		return null;
	}

	// removes the object with "id" == id from the array name; false if there is none
	public boolean remove(String name, int id) {
		JSONArray array = list(name);
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			if (item != null && item.optInt("id") == id) {
				array.remove(i);
				return true;
			}
		}
		return false;
	}

	// an answer holding only its state
	static String state(int state) throws Exception {
		return new JSONObject().put("state", state).toString();
	}

	static String now() {
		return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
	}

	// runs the web method; null if no class has it
	synchronized String call(String methodName, Map<String, String> params) throws Exception {
		for (Class<?> c : METHOD_CLASSES) {
			Method m;
			try {
				m = c.getMethod(methodName, TrackerServer.class, Map.class);
			} catch (NoSuchMethodException e) {
				continue;
			}
			try {
				return String.valueOf(m.invoke(null, this, params));
			} catch (InvocationTargetException e) {
				throw (Exception) e.getCause();
			}
		}
		return null;
	}

	static Map<String, String> parseForm(String body) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			if (pair.length() == 0)
				continue;
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return params;
	}

	static String wrap(String text) {
		String escaped = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n<string xmlns=\"http://tempuri.org/\">" + escaped
				+ "</string>";
	}

	static class MethodHandler implements HttpHandler {
		private final TrackerServer server;

		MethodHandler(TrackerServer server) {
			this.server = server;
		}

		@Override
		public void handle(HttpExchange exchange) {
			try {
				String path = exchange.getRequestURI().getPath();
				String methodName = path.substring(path.lastIndexOf('/') + 1);
				String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
				String result;
				int status = 200;
				try {
					result = server.call(methodName, parseForm(body));
					if (result == null) {
						status = 500;
						result = "unknown web method " + methodName;
					}
				} catch (Exception e) {
					e.printStackTrace();
					status = 500;
					result = e.toString();
				}
				if (status != 200)
					System.err.println("TrackerServer: " + methodName + ": " + result);
				byte[] bytes = wrap(result).getBytes("UTF-8");
				String encoding = exchange.getRequestHeaders().getFirst("Accept-Encoding");
				if (encoding != null && encoding.contains("gzip")) {
					ByteArrayOutputStream zipped = new ByteArrayOutputStream();
					GZIPOutputStream gzip = new GZIPOutputStream(zipped);
					gzip.write(bytes);
					gzip.close();
					bytes = zipped.toByteArray();
					exchange.getResponseHeaders().set("Content-Encoding", "gzip");
				}
				exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
				exchange.sendResponseHeaders(status, bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				exchange.close();
			}
		}
	}
}
