// Stands in for the IPTV operator's servers that the IPTV client calls and that can't be had: the
// EPG (iptvepg, its login and the SDK managers' requests), the app server (iptvappsvr), the
// user-data service (udas), the PCT interface (pct_interface), the search server (SearchServer),
// the community (comments) server, the recommend server and the image servers. One HTTP server
// on 127.0.0.1:PORT serves all their paths from its own in-memory state (IptvData); the app's
// settings (res/values/strings_iptv-server.xml) point the client at it. README, "IPTV server
// replacement", lists the paths, the fields and the seeded users and catalogue.
package stubs.iptv;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.ObjectName;

public class IptvServer implements IptvServerMBean {
    /** The port the app's settings name (strings_iptv-server.xml). */
    public static final int PORT = 17080;
    private static final String JMX_NAME = "stubs.iptv:type=IptvServer";

    private static IptvServer instance;

    private final Object lock = new Object();
    private IptvData data;
    private AppApi app;
    private EpgApi epg;
    /** Set when the server was started from another class loader of this JVM (a test sandbox): calls go to it. */
    private ObjectName running;

    private IptvServer() {
    }

    /**
     * Starts the server once per JVM (tests and main call it) and returns it. A copy of this class
     * in another class loader gets a handle on the server that is running.
     */
    public static synchronized IptvServer startOnce() {
        if (instance == null) {
            IptvServer server = new IptvServer();
            try {
                MBeanServer beans = ManagementFactory.getPlatformMBeanServer();
                ObjectName name = new ObjectName(JMX_NAME);
                if (beans.isRegistered(name)) {
                    server.running = name;
                } else {
                    server.reset();
                    HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 50);
                    http.createContext("/", server::serve);
                    http.setExecutor(Executors.newCachedThreadPool(r -> {
                        Thread t = new Thread(r, "iptv-server");
                        t.setDaemon(true);
                        return t;
                    }));
                    http.start();
                    beans.registerMBean(server, name);
                }
            } catch (IOException | JMException e) {
                throw new IllegalStateException("IPTV server can't start on port " + PORT, e);
            }
            instance = server;
        }
        return instance;
    }

    public static void main(String[] args) {
        startOnce();
        System.out.println("IPTV server replacement listening on http://127.0.0.1:" + PORT);
    }

    private Object call(String method, Object... args) {
        try {
            String[] types = new String[args.length];
            Arrays.fill(types, String.class.getName());
            return ManagementFactory.getPlatformMBeanServer().invoke(running, method, args, types);
        } catch (JMException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Puts back the seeded users and catalogue and forgets what requests changed (a test's call). */
    @Override
    public void reset() {
        if (running != null) {
            call("reset");
            return;
        }
        synchronized (lock) {
            data = new IptvData();
            app = new AppApi(data);
            epg = new EpgApi(data, app);
        }
    }

    /**
     * Test-only: marks a trade paid, named by its out_trade_no (third-party pay, phone-bill order),
     * or the newest unpaid trade of the user that this names. Nothing else pays a trade.
     */
    @Override
    public boolean setTradePaid(String tradeNoOrUserId) {
        if (running != null) {
            return (Boolean) call("setTradePaid", tradeNoOrUserId);
        }
        synchronized (lock) {
            String no = tradeNoOrUserId;
            for (JSONObject t : data.trades.values()) {
                if (!t.getBooleanValue("paid") && t.getString("userid").equals(tradeNoOrUserId)) {
                    no = t.getString("out_trade_no");
                }
            }
            return data.payTrade(no);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Req r = new Req(ex);
        Object out;
        try {
            synchronized (lock) {
                out = route(r);
            }
        } catch (RuntimeException e) {
            out = IptvData.result("1", "server error: " + e);
        }
        byte[] bytes;
        String type = "application/json; charset=UTF-8";
        int status = 200;
        if (out == null) {
            status = 404;
            bytes = ("no such path: " + r.path).getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=UTF-8";
        } else if (out instanceof Raw) {
            bytes = ((Raw) out).bytes;
            type = ((Raw) out).type;
        } else {
            bytes = JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect).getBytes(r.cs);
            type = "application/json; charset=" + r.cs.name();
        }
        for (Map.Entry<String, String> h : r.replyHeaders.entrySet()) {
            ex.getResponseHeaders().add(h.getKey(), h.getValue());
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private Object route(Req r) {
        String p = r.path;
        if (p.contains("/iptvepg/")) {
            return epg.handle(r, p.substring(p.indexOf("/iptvepg/") + 9));
        }
        if (p.endsWith("/portal.jsp") || p.equals("/ottuserbind") || p.equals("/ottusermod")) {
            return epg.handle(r, p.substring(1));
        }
        return app.handle(r, p);
    }

    /** A reply that is not JSON (an image, a page, a properties file). */
    static final class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }

        static Raw text(String type, String text) {
            return new Raw(type + "; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * One request: its path, its parameters from the query, a form, a JSON body or a multipart
     * body (names in lower case, so "UserCode" and "usercode" are one), its cookies and its files.
     */
    static final class Req {
        final String method;
        final String path;
        final String host;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> cookies = new HashMap<>();
        final Map<String, String> replyHeaders = new LinkedHashMap<>();
        /** The charset the request names (Content-Type or a charset header); the reply uses it too. */
        final Charset cs;
        JSONObject json;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getRawPath();
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h == null ? "127.0.0.1:" + PORT : h;
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase(Locale.ROOT);
            String named = type + ";" + ex.getRequestHeaders().getFirst("charset");
            cs = named.toLowerCase(Locale.ROOT).contains("gbk") ? Charset.forName("GBK") : StandardCharsets.UTF_8;
            form(ex.getRequestURI().getRawQuery(), cs);
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            if (cookie != null) {
                for (String c : cookie.split(";")) {
                    int eq = c.indexOf('=');
                    if (eq > 0) {
                        cookies.put(c.substring(0, eq).trim().toUpperCase(Locale.ROOT), c.substring(eq + 1).trim());
                    } else if (!c.trim().isEmpty()) {
                        cookies.put("JSESSIONID", c.trim());
                    }
                }
            }
            byte[] body = readAll(ex.getRequestBody());
            if (body.length == 0) {
                return;
            }
            if (type.contains("multipart/")) {
                multipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].trim());
                return;
            }
            String text = new String(body, cs).trim();
            if (text.startsWith("{")) {
                json = JSON.parseObject(text);
                for (Map.Entry<String, Object> e : json.entrySet()) {
                    if (e.getValue() != null) {
                        params.put(e.getKey().toLowerCase(Locale.ROOT), String.valueOf(e.getValue()));
                    }
                }
            } else {
                form(text, cs);
            }
        }

        private void form(String query, Charset cs) {
            if (query == null) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(decode(pair.substring(0, eq), cs).toLowerCase(Locale.ROOT), decode(pair.substring(eq + 1), cs));
                }
            }
        }

        private static String decode(String s, Charset cs) {
            try {
                return URLDecoder.decode(s, cs.name());
            } catch (Exception e) {
                return s;
            }
        }

        private void multipart(byte[] body, String boundary) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + boundary)) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                int n = head.indexOf("name=\"");
                if (n < 0) {
                    continue;
                }
                String name = head.substring(n + 6, head.indexOf('"', n + 6)).toLowerCase(Locale.ROOT);
                String value = part.substring(split + 4);
                if (value.endsWith("\r\n")) {
                    value = value.substring(0, value.length() - 2);
                }
                byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
                if (head.contains("filename=")) {
                    files.put(name, bytes);
                } else {
                    params.put(name, new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }

        /** A parameter, or "" when it is absent. */
        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        int i(String name, int fallback) {
            try {
                return Integer.parseInt(p(name));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** http://host:port of this server as the client reached it. */
        String base() {
            return "http://" + host;
        }
    }
}
