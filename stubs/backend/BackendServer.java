// Stand-in for the app's back end (voice, ad, admin and shop servers): in-process HTTP/HTTPS on 127.0.0.1, state in memory.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves every request class of the app: voice XML API at {@code newicallapi/api2/*.do} ({@link Voice}),
 * shop JSON at {@code appapi.php?act=...} and {@code eeshop/*.action} ({@link Shop}), stored files at
 * {@code /files/}. Starting data comes from {@code stubs/backend-data.txt}.
 */
public final class BackendServer {
	static final String DATA = System.getProperty("standin.data", "stubs/backend-data.txt");
	static final String KEYSTORE = System.getProperty("standin.keystore", "stubs/standin.p12");
	static final String PASS = "standin";
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final Object LOCK = new Object();
	static final Map<String, List<Map<String, String>>> db = new HashMap<>();
	static final Map<String, byte[]> files = new HashMap<>();
	static final Random rnd = new Random();
	static final List<HttpServer> servers = new ArrayList<>();
	/** When set, XML replies put a line break and a tab before each tag, as a pretty-printing server does. */
	public static volatile boolean indent;

	private BackendServer() {
	}

	/** Starts the servers once (ports 9999, 8081, 80 and https 443), loading the starting data the first time. */
	public static synchronized void start() {
		if (!servers.isEmpty())
			return;
		if (db.isEmpty())
			reset();
		try {
			for (int i = 0;; i++)
				try {
					bind();
					break;
				} catch (BindException e) {
					// held by a copy of this class in another class loader of this JVM (another Robolectric
					// sandbox), which lets go when asked, or by another JVM's stand-in, which is waited for (2 min)
					stop();
					if (i == 240)
						throw e;
					try {
						((HttpURLConnection) URI.create("http://127.0.0.1:9999/standin/stop?pid=" + ProcessHandle.current().pid()).toURL()
								.openConnection()).getResponseCode();
					} catch (java.io.IOException gone) {
						// it stopped before answering
					}
					Thread.sleep(500);
				}
		} catch (Exception e) {
			stop();
			throw new IllegalStateException("stand-in back end cannot start", e);
		}
	}

	/** Stops the servers (state stays). */
	public static synchronized void stop() {
		for (HttpServer s : servers)
			s.stop(0);
		servers.clear();
	}

	/** Forgets all state and loads the starting data again. */
	public static void reset() {
		synchronized (LOCK) {
			indent = false;
			db.clear();
			files.clear();
			try {
				for (String line : Files.readAllLines(Paths.get(DATA), StandardCharsets.UTF_8)) {
					String[] f = line.split("\\|");
					if (line.trim().isEmpty() || line.startsWith("#"))
						continue;
					Map<String, String> r = new LinkedHashMap<>();
					for (int i = 1; i < f.length; i++)
						r.put(f[i].substring(0, f[i].indexOf('=')), f[i].substring(f[i].indexOf('=') + 1));
					if (f[0].equals("image"))
						image(r);
					else if (f[0].equals("file"))
						files.put(r.get("name"), new byte[num(r.get("size"))]);
					else if (f[0].equals("config"))
						conf().putAll(r);
					else
						rows(f[0]).add(r);
				}
			} catch (Exception e) {
				throw new IllegalStateException("stand-in data " + DATA, e);
			}
		}
	}

	/** Adds an active voice account; returns its account number. */
	public static String addAccount(String phone, String password, double balance) {
		synchronized (LOCK) {
			Map<String, String> a = Voice.newAccount(phone, password);
			a.put("state", "1");
			a.put("balance", money(balance));
			return a.get("account");
		}
	}

	/** Adds an unused recharge card; type as the pay list (1, 2, 4 phone cards, 3 own card), days of validity it adds. */
	public static void addCard(String number, String password, int type, double value, int days) {
		synchronized (LOCK) {
			row("card", "number", number, "password", password, "type", "" + type, "value", money(value), "days", "" + days, "used", "0");
		}
	}

	/** The last text message the server "sent" to a phone (verification code, password), or null. */
	public static String lastSms(String phone) {
		synchronized (LOCK) {
			String t = null;
			for (Map<String, String> m : rows("sms"))
				if (m.get("phone").equals(phone))
					t = m.get("text");
			return t;
		}
	}

	static void bind() throws Exception {
		InetAddress lo = InetAddress.getByName("127.0.0.1");
		for (int port : new int[] {9999, 8081, 80})
			serve(HttpServer.create(new InetSocketAddress(lo, port), 0));
		HttpsServer s = HttpsServer.create(new InetSocketAddress(lo, 443), 0);
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(KEYSTORE)) {
			ks.load(in, PASS.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, PASS.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		s.setHttpsConfigurator(new HttpsConfigurator(ssl));
		serve(s);
	}

	static void serve(HttpServer s) {
		s.createContext("/", BackendServer::handle);
		s.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "standin-backend");
			t.setDaemon(true);
			return t;
		}));
		servers.add(s);
		s.start();
	}

	static void handle(HttpExchange ex) {
		String path = ex.getRequestURI().getPath(), type = "application/json; charset=UTF-8", reply = null;
		byte[] out = null;
		int status = 200;
		try {
			Req r = new Req(ex);
			synchronized (LOCK) {
				if (path.startsWith("/newicallapi/api2/") && path.endsWith(".do")) {
					type = "text/xml; charset=UTF-8";
					reply = Voice.answer(path.substring(18, path.length() - 3), r);
				} else if (path.matches("/newicallapi/(callList|rechargeList)\\.jsp")) {
					type = "text/html; charset=UTF-8";
					reply = Voice.page(path.contains("callList"), r.get("msisdn"));
				} else if (path.equals("/appapi.php"))
					reply = Shop.appapi(r.get("act"), r);
				else if (path.startsWith("/eeshop/"))
					reply = Shop.eeshop(path.substring(8), r);
				else if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
					out = files.get(path.substring(7));
					type = path.endsWith(".png") ? "image/png" : "application/octet-stream";
				} else if (path.equals("/standin/stop") && r.get("pid").equals("" + ProcessHandle.current().pid())) {
					new Thread(BackendServer::stop).start();
					reply = "{}";
				}
			}
			if (out == null && reply == null) {
				status = 404;
				reply = "not found";
			}
		} catch (Exception e) {
			status = 500;
			reply = String.valueOf(e);
		}
		try {
			if (out == null)
				out = reply.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
			ex.getResponseBody().write(out);
		} catch (Exception e) {
			// client went away
		}
		ex.close();
	}

	/** The parameters of one request, from the query string and the body (form, JSON or multipart). */
	static final class Req {
		final Map<String, String> p = new HashMap<>();
		byte[] file;
		String fileName;

		Req(HttpExchange ex) throws Exception {
			form(ex.getRequestURI().getRawQuery());
			byte[] body = ex.getRequestBody().readAllBytes();
			String t = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			if (t.startsWith("application/json"))
				json(new String(body, StandardCharsets.UTF_8));
			else if (t.startsWith("multipart/form-data"))
				multipart(new String(body, StandardCharsets.ISO_8859_1), t.substring(t.indexOf("boundary=") + 9).replace("\"", ""));
			else
				form(new String(body, StandardCharsets.UTF_8));
		}

		String get(String k) {
			String v = p.get(k);
			return v == null ? "" : v;
		}

		int num(String k) {
			return BackendServer.num(get(k));
		}

		void form(String s) throws Exception {
			if (s != null)
				for (String kv : s.split("&"))
					if (!kv.isEmpty()) {
						int i = kv.indexOf('=');
						p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
					}
		}

		/** A flat JSON object of plain values. */
		void json(String s) {
			int i = s.indexOf('{') + 1;
			while (i > 0 && i < s.length()) {
				int q = s.indexOf('"', i);
				if (q < 0)
					break;
				StringBuilder key = new StringBuilder();
				i = str(s, q + 1, key);
				i = s.indexOf(':', i) + 1;
				while (Character.isWhitespace(s.charAt(i)))
					i++;
				StringBuilder val = new StringBuilder();
				if (s.charAt(i) == '"')
					i = str(s, i + 1, val);
				else {
					while (",}".indexOf(s.charAt(i)) < 0)
						val.append(s.charAt(i++));
				}
				String v = val.toString().trim();
				p.put(key.toString(), v.equals("null") ? "" : v);
				i = s.indexOf(',', i) + 1;
			}
		}

		static int str(String s, int i, StringBuilder b) {
			for (char c; (c = s.charAt(i++)) != '"';)
				if (c != '\\')
					b.append(c);
				else if ((c = s.charAt(i++)) == 'u') {
					b.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
					i += 4;
				} else
					b.append(c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c);
			return i;
		}

		void multipart(String s, String boundary) {
			for (String part : s.split("--" + java.util.regex.Pattern.quote(boundary))) {
				int h = part.indexOf("\r\n\r\n");
				if (h < 0)
					continue;
				String head = part.substring(0, h), data = part.substring(h + 4);
				if (data.endsWith("\r\n"))
					data = data.substring(0, data.length() - 2);
				String name = attr(head, "name"), fn = attr(head, "filename");
				if (fn != null) {
					file = data.getBytes(StandardCharsets.ISO_8859_1);
					fileName = fn;
				} else if (name != null)
					p.put(name, new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}

		static String attr(String head, String a) {
			int i = head.indexOf(" " + a + "=\"");
			if (i < 0)
				i = head.indexOf(";" + a + "=\"");
			return i < 0 ? null : head.substring(i + a.length() + 3, head.indexOf('"', i + a.length() + 3));
		}
	}

	// ---- state helpers (callers hold LOCK) ----

	static List<Map<String, String>> rows(String table) {
		return db.computeIfAbsent(table, k -> new ArrayList<>());
	}

	static Map<String, String> conf() {
		List<Map<String, String>> c = rows("config");
		if (c.isEmpty())
			c.add(new LinkedHashMap<>());
		return c.get(0);
	}

	static String conf(String k) {
		String v = conf().get(k);
		return v == null ? "" : v;
	}

	static Map<String, String> find(String table, String key, String value) {
		for (Map<String, String> m : rows(table))
			if (value.equals(m.get(key)))
				return m;
		return null;
	}

	static Map<String, String> row(String table, String... kv) {
		Map<String, String> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			m.put(kv[i], kv[i + 1]);
		rows(table).add(m);
		return m;
	}

	/** Next number of a counter kept in the config row (key "next" + name). */
	static String seq(String name, int first) {
		int n = conf("next" + name).isEmpty() ? first : num(conf("next" + name));
		conf().put("next" + name, "" + (n + 1));
		return "" + n;
	}

	static int num(String s) {
		try {
			return (int) Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	static double dbl(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	static String money(double d) {
		return String.format(java.util.Locale.ROOT, "%.2f", d);
	}

	static String now() {
		return LocalDateTime.now().format(TIME);
	}

	/** Keeps an uploaded file; returns the URL it is served at. */
	static String store(String name, byte[] data) {
		files.put(name, data);
		return "http://voice.example:9999/files/" + name;
	}

	/** A solid placeholder picture named in the data file: image|name=x.png|color=rrggbb|w=..|h=.. */
	static void image(Map<String, String> r) throws Exception {
		BufferedImage img = new BufferedImage(num(r.get("w")), num(r.get("h")), BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = img.getGraphics();
		g.setColor(new Color(Integer.parseInt(r.get("color"), 16)));
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		files.put(r.get("name"), out.toByteArray());
	}

	// ---- reply writers ----

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** JSON text of maps, lists and strings; strings that are small whole numbers are written as numbers. */
	static String json(Object o) {
		StringBuilder b = new StringBuilder();
		if (o instanceof Map) {
			b.append('{');
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet())
				b.append(b.length() > 1 ? "," : "").append(quote(e.getKey().toString())).append(':').append(json(e.getValue()));
			return b.append('}').toString();
		}
		if (o instanceof List) {
			b.append('[');
			for (Object e : (List<?>) o)
				b.append(b.length() > 1 ? "," : "").append(json(e));
			return b.append(']').toString();
		}
		String s = o == null ? "" : o.toString();
		return s.matches("0|-?[1-9]\\d{0,8}") ? s : quote(s);
	}

	static String quote(String s) {
		StringBuilder b = new StringBuilder("\"");
		for (char c : s.toCharArray())
			b.append(c == '"' || c == '\\' ? "\\" + c : c == '\n' ? "\\n" : c < 32 ? String.format("\\u%04x", (int) c) : "" + c);
		return b.append('"').toString();
	}

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}
}
