package stubs.carrier;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Provider;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import uni.jdxt.app.util.DesUtils;
import uni.jdxt.app.util.SignUtil;

/**
 * Stand-in for the carrier backend that the carrier app (uni.jdxt.app) calls: the
 * {@code .../interface/*} and {@code .../Action/*} endpoints under /unicom2, /service, /api and
 * /unicomApp on the *.example host names (build/hosts maps them to this machine), the files and
 * images they hand out, and the H5 pages the app's web views load. It works on its own state
 * (see Carrier): it checks the signature the app's SignUtil makes with a serial it issued, and
 * encrypts a reply with the app's DesUtils and the key literal the calling screen decrypts with.
 *
 * Settings (system properties): carrier.address (default 127.0.0.1), carrier.port (80),
 * carrier.tlsPort (443; its certificate is made here with the JDK's keytool and added to the
 * JVM's trust store). Start it with {@link #start()} (once per JVM) or alone with {@link #main}.
 */
public final class CarrierServer implements HttpHandler {

	/** The key most screens decrypt replies with. */
	static final String KEY = "DES_KEY_PLACEHOLDER";
	/** The key the sign-in screen and the home tab decrypt their replies with. */
	static final String LOGIN_KEY = "YOUR_DES_KEY";
	/** The host names the carrier code names (also in build/hosts). */
	static final String[] HOSTS = { "app.example", "api.example", "api.appserver.example", "api.portal.example",
			"api.service-host.example", "api.shop.example", "app.appserver.example", "app.backend.example",
			"app.bankcard.example", "app.flowservice.example", "app.host.example", "app.jdxt.example",
			"app.portal-host.example", "app.portal.example", "app.provider.example", "app.server.example",
			"app.service-host.example", "app.service.example", "backend.example", "billing.example", "downloads.example",
			"server.example", "service.example" };
	private static final String[] CONTEXTS = { "/unicom2/", "/service/interface/", "/api/interface/", "/unicomApp/" };
	/** Where the running server is kept, shared by every class loader of the JVM. */
	private static final String RUNNING = "stubs.carrier.server";

	interface Api {
		Object call(Call c) throws Exception;
	}

	/** A reply that is a file: an app package, an image or a page. */
	static final class Body {
		final String type;
		final byte[] data;

		Body(String type, byte[] data) {
			this.type = type;
			this.data = data;
		}
	}

	private volatile Carrier carrier = new Carrier();
	final Map<String, Api> apis = new HashMap<String, Api>();

	private CarrierServer() {
		Accounts.register(apis);
		Billing.register(apis);
		Services.register(apis);
	}

	/** Starts the backend once per JVM, on the address and ports the settings give. */
	public static synchronized void start() throws Exception {
		if (System.getProperties().get(RUNNING) != null) {
			return;
		}
		String address = System.getProperty("carrier.address", "127.0.0.1");
		int port = Integer.getInteger("carrier.port", 80), tlsPort = Integer.getInteger("carrier.tlsPort", 443);
		CarrierServer server = new CarrierServer();
		ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "carrier-server");
			t.setDaemon(true);
			return t;
		});
		HttpServer http = HttpServer.create(new InetSocketAddress(address, port), 0);
		HttpsServer https = HttpsServer.create(new InetSocketAddress(address, tlsPort), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls()));
		for (HttpServer s : new HttpServer[] { http, https }) {
			for (String context : CONTEXTS) {
				s.createContext(context, server);
			}
			s.setExecutor(pool);
			s.start();
		}
		System.getProperties().put(RUNNING, server);
	}

	/** The last SMS code the backend sent to a number (its SMS gateway's outbox), or null. */
	public static String smsCode(String phone) throws Exception {
		return (String) running("sent", phone);
	}

	/** The complaints and appointments the backend holds, newest first, as JSON text. */
	public static String complaints() throws Exception {
		return (String) running("complaintsText", null);
	}

	/** Puts back the seeded state; the serials issued so far stay valid. */
	public static void reset() throws Exception {
		running("fresh", null);
	}

	/** Calls the running server, which may belong to another class loader (another Robolectric sandbox). */
	private static Object running(String method, String arg) throws Exception {
		Object server = System.getProperties().get(RUNNING);
		Method m = server.getClass().getDeclaredMethod(method, String.class);
		m.setAccessible(true);
		return m.invoke(server, arg);
	}

	private String sent(String phone) {
		Carrier state = carrier;
		synchronized (state) {
			return state.outbox.get(phone);
		}
	}

	private String complaintsText(String unused) {
		Carrier state = carrier;
		synchronized (state) {
			return String.valueOf(state.complaints);
		}
	}

	private String fresh(String unused) {
		Carrier state = new Carrier();
		synchronized (carrier) {
			state.serials.addAll(carrier.serials);
			carrier = state;
		}
		return null;
	}

	/** Runs the backend alone until the process is stopped. */
	public static void main(String[] args) throws Exception {
		start();
		System.out.println("carrier backend on " + System.getProperty("carrier.address", "127.0.0.1") + ":"
				+ Integer.getInteger("carrier.port", 80) + " and :" + Integer.getInteger("carrier.tlsPort", 443));
		Thread.currentThread().join();
	}

	@Override
	public void handle(HttpExchange x) throws IOException {
		try {
			String path = x.getRequestURI().getPath();
			Map<String, String> params = params(x);
			String host = String.valueOf(x.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
			int i = path.indexOf("/interface/"), j = path.indexOf("/Action/");
			Object reply;
			String key = null;
			Carrier state = carrier;
			synchronized (state) {
				if (i >= 0 || j >= 0) {
					Call c = new Call(state, host, i >= 0 ? path.substring(i + 11) : "Action/" + path.substring(j + 8),
							params);
					key = replyKey(c);
					reply = answer(c);
				} else {
					reply = Pages.file(state, path, params);
				}
			}
			send(x, reply, key);
		} catch (Exception e) {
			e.printStackTrace();
			x.sendResponseHeaders(500, -1);
		} finally {
			x.close();
		}
	}

	private Object answer(Call c) throws Exception {
		Api api = apis.get(c.op);
		if (api == null) {
			return null;
		}
		try {
			if (!signed(c, c.carrier)) {
				throw new Call.Answer(Call.AUTH, "登录鉴权失败，请您重新登录");
			}
			return api.call(c);
		} catch (Call.Answer a) {
			return Carrier.o("intcode", a.code, "msg", a.getMessage());
		}
	}

	/** A signed request (signstr, or sign on the SIM order screens) must be signed with an issued serial. */
	private static boolean signed(Call c, Carrier carrier) {
		String name = c.has("signstr") ? "signstr" : c.has("sign") ? "sign" : null;
		if (name == null) {
			return true;
		}
		Map<String, String> map = new TreeMap<String, String>(c.params);
		String sign = map.remove(name);
		map.remove("mid");
		for (String serial : carrier.serials) {
			if (sign.equals(SignUtil.getParamsStr(map, serial))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The key the calling screen decrypts this reply with, or null where it reads plain JSON. The
	 * screens tell themselves apart by their page code (pcode) and by what they send.
	 */
	static String replyKey(Call c) {
		boolean signed = c.has("signstr");
		switch (c.op) {
		case "appRequestSerial": // LoginActivity asks app.example, LogoActivity app.backend.example
			return c.host.equals("app.example") ? LOGIN_KEY : KEY;
		case "myinfo/custinfo": // FindPasswordThirdActivity sends minfo, LoginActivity does not
			return c.has("minfo") ? KEY : LOGIN_KEY;
		case "remainflow": // FlowNewActivity 1014; IndexActivity 1001 and MyTCActivity 1013
			return !signed ? null : c.p("pcode").equals("1014") ? KEY : LOGIN_KEY;
		case "actualphonefare": // HFInfoActivity 2007; IndexActivity sends no pcode
			return !signed ? null : c.has("pcode") ? KEY : "";
		case "myinfo/myriches": // MoneryPSActivity 1018; IndexActivity 1001
			return !signed ? null : c.p("pcode").equals("1018") ? KEY : LOGIN_KEY;
		case "groupinterface": // MyAccountActivity
		case "monthbill": // HistoryHFActivity
			return signed ? KEY : null;
		default:
			return null;
		}
	}

	private static void send(HttpExchange x, Object reply, String key) throws Exception {
		if (reply == null) {
			x.sendResponseHeaders(404, -1);
			return;
		}
		Body body;
		if (reply instanceof Body) {
			body = (Body) reply;
		} else {
			String text = reply instanceof String ? (String) reply : JSON.toJSONString(reply);
			if (key != null) {
				text = DesUtils.encrypt(text, key);
			}
			body = new Body(key != null || reply instanceof String ? "text/plain;charset=UTF-8"
					: "application/json;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
		}
		x.getResponseHeaders().set("Content-Type", body.type);
		x.getResponseHeaders().set("Accept-Ranges", "bytes");
		int from = 0, to = body.data.length - 1;
		String range = x.getRequestHeaders().getFirst("Range");
		if (range != null && range.matches("bytes=\\d+-\\d*")) {
			String[] r = range.substring(6).split("-", -1);
			from = Integer.parseInt(r[0]);
			to = r[1].isEmpty() ? to : Math.min(to, Integer.parseInt(r[1]));
			x.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.data.length);
		}
		int length = Math.max(0, to - from + 1);
		boolean head = x.getRequestMethod().equals("HEAD");
		x.getResponseHeaders().set("Content-Length", String.valueOf(length));
		x.sendResponseHeaders(range != null ? 206 : 200, head ? -1 : length);
		if (!head) {
			try (OutputStream out = x.getResponseBody()) {
				out.write(body.data, from, length);
			}
		}
	}

	/** Query and form (or JSON) body parameters. */
	private static Map<String, String> params(HttpExchange x) throws IOException {
		Map<String, String> params = new LinkedHashMap<String, String>();
		decode(x.getRequestURI().getRawQuery(), params);
		String body;
		try (InputStream in = x.getRequestBody()) {
			body = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
		}
		if (body.startsWith("{")) {
			for (Map.Entry<String, Object> e : JSON.parseObject(body).entrySet()) {
				params.put(e.getKey(), String.valueOf(e.getValue()));
			}
		} else {
			decode(body, params);
		}
		return params;
	}

	private static void decode(String raw, Map<String, String> params) {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
			if (!name.isEmpty()) {
				params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value,
						StandardCharsets.UTF_8));
			}
		}
	}

	/**
	 * The TLS context for the https URLs the app names: a key pair made with the JDK's keytool for
	 * the carrier host names, whose certificate is added to the JVM's trust store.
	 */
	private static SSLContext tls() throws Exception {
		File dir = Files.createTempDirectory("carrier-tls").toFile();
		File keys = new File(dir, "carrier.p12");
		char[] pass = "carrier".toCharArray();
		StringBuilder san = new StringBuilder("SAN=dns:localhost");
		for (String host : HOSTS) {
			san.append(",dns:").append(host);
		}
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias",
				"carrier", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=carrier", "-ext",
				san.toString(), "-keystore", keys.getPath(), "-storetype", "PKCS12", "-storepass", "carrier", "-keypass",
				"carrier").redirectErrorStream(true).start();
		keytool.getInputStream().readAllBytes();
		if (keytool.waitFor() != 0) {
			throw new IOException("keytool failed");
		}
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keys)) {
			store.load(in, pass);
		}
		// the trust store: what the JVM trusted so far, and this certificate
		KeyStore trust = KeyStore.getInstance("PKCS12");
		trust.load(null, null);
		String old = System.getProperty("javax.net.ssl.trustStore");
		File oldFile = old != null ? new File(old) : new File(System.getProperty("java.home"), "lib/security/cacerts");
		if (oldFile.isFile()) {
			KeyStore previous = KeyStore.getInstance(System.getProperty("javax.net.ssl.trustStoreType",
					KeyStore.getDefaultType()));
			String oldPass = System.getProperty("javax.net.ssl.trustStorePassword");
			try (InputStream in = new FileInputStream(oldFile)) {
				previous.load(in, oldPass == null ? null : oldPass.toCharArray());
			}
			for (String alias : Collections.list(previous.aliases())) {
				if (previous.getCertificate(alias) != null) {
					trust.setCertificateEntry(alias, previous.getCertificate(alias));
				}
			}
		}
		trust.setCertificateEntry("carrier-backend", store.getCertificate("carrier"));
		File trustFile = new File(dir, "trust.p12");
		try (OutputStream out = new FileOutputStream(trustFile)) {
			trust.store(out, pass);
		}
		System.setProperty("javax.net.ssl.trustStore", trustFile.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", "carrier");
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		// Robolectric puts Conscrypt first among the JVM's providers, and then the JDK's own TLS
		// engine can't start; where Conscrypt is at hand, the server's TLS uses it too.
		Provider conscrypt;
		try {
			conscrypt = (Provider) Class.forName("org.conscrypt.Conscrypt").getMethod("newProvider").invoke(null);
		} catch (ClassNotFoundException e) {
			conscrypt = null;
		}
		// The JVM's default TLS context (HttpsURLConnection's, which the Apache client takes too) may
		// have been made before this trust store was set, and is kept: make a new one that trusts it.
		TrustManagerFactory tmf = conscrypt != null ? TrustManagerFactory.getInstance("PKIX", conscrypt)
				: TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(trust);
		SSLContext trusting = conscrypt != null ? SSLContext.getInstance("TLS", conscrypt) : SSLContext.getInstance("TLS");
		trusting.init(null, tmf.getTrustManagers(), null);
		SSLContext.setDefault(trusting);
		HttpsURLConnection.setDefaultSSLSocketFactory(trusting.getSocketFactory());
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(store, pass);
		SSLContext context = conscrypt != null ? SSLContext.getInstance("TLS", conscrypt) : SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		return context;
	}
}
