/*
 * Runs an HTTPS server that answers sign-in, video detail, chapter, play-count and comment
 * requests with JSON built from state kept in memory: the two catalogue entries made in the
 * constructor, a user id for each phone number, the comments of each content, and the set of users
 * liking each comment. Each request's query string and form body are merged into one parameter
 * map, with the body's value winning when both carry the same name. The reply is computed while
 * holding the server's lock, and a path it does not serve gets a 404 with an empty body. start()
 * must run before any request: it builds the TLS context by making a key pair with keytool and
 * pointing the JVM's trust-store properties at a new store that holds this certificate plus any
 * certificates it could read from the earlier store. It then keeps the server in the system
 * properties, so a later call, from any class loader, does nothing.
 */
package stubs.reader;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the reader SDK's servers, which can't be had: the video API on
 * api.reader-service.example (content detail, chapters, play counts), the sign-in on
 * m.reader-service.example (autologin) and the comment API (comment list, writing a comment,
 * liking one), which the app reaches on the host its "wovideo" setting video_api_host names
 * (api.reader-service.example unless set). One https server works on its own state: a catalogue
 * of VR videos with their chapters and play addresses, the users that signed in, and the
 * comments with their likes.
 *
 * build/hosts maps the reader-service names to 127.0.0.2, where it listens. Settings (system
 * properties): reader.address (default 127.0.0.2), reader.tlsPort (443; its certificate is made
 * here with the JDK's keytool and added to the JVM's trust store). Start it with {@link #start()}
 * (once per JVM) or alone with {@link #main}.
 */
public final class ReaderServer {

    static final String[] HOSTS = {"api.example", "api.reader-service.example", "m.reader-service.example"};
    /** The salt the comment API's token is made with (VideoBaseFragment.buildToken). */
    private static final String TOKEN_SALT = "YOUR_TOKEN_SALT";

    /** Where the running server is kept, shared by every class loader of the JVM. */
    private static final String RUNNING = "stubs.reader.server";

    private final Map<Long, JSONObject> contents = new LinkedHashMap<>();
    private final Map<String, String> usersByPhone = new HashMap<>();
    private final Map<String, String> userNames = new HashMap<>();
    private final Map<Long, List<JSONObject>> comments = new HashMap<>();
    private final Map<Long, Set<String>> likes = new HashMap<>();
    private long nextCommentId = 1;

    private ReaderServer() {
        addContent(101, "VR 长城", "<p>登上长城，<img src=\"great-wall.jpg\">环顾四周。</p>", "长城影业", 1280);
        addContent(102, "VR 海底世界", "<p>潜入海底。</p>", "蓝海传媒", 356);
    }

    /** Starts the server once per JVM, on the address and port the settings give. */
    public static synchronized void start() throws Exception {
        if (System.getProperties().get(RUNNING) == null) {
            ReaderServer server = new ReaderServer();
            String address = System.getProperty("reader.address", "127.0.0.2");
            HttpsServer https = HttpsServer.create(
                    new InetSocketAddress(address, Integer.getInteger("reader.tlsPort", 443)), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls()));
            https.createContext("/", server::handle);
            https.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "reader-server");
                t.setDaemon(true);
                return t;
            }));
            https.start();
            System.getProperties().put(RUNNING, server);
        }
    }

    /** Runs the server alone until the process is stopped. */
    public static void main(String[] args) throws Exception {
        start();
        System.out.println("reader server on " + System.getProperty("reader.address", "127.0.0.2") + ":"
                + Integer.getInteger("reader.tlsPort", 443));
        Thread.currentThread().join();
    }

    private void addContent(long cntidx, String name, String summary, String copyrighter, int playCount) {
        JSONObject video = new JSONObject();
        video.put("cntidx", cntidx);
        video.put("cntname", name);
        video.put("longsummary", summary);
        video.put("playCount", playCount);
        JSONArray addresses = new JSONArray();
        for (String definition : new String[]{"标清", "高清"}) {
            JSONObject address = new JSONObject();
            address.put("definition", definition);
            address.put("url", "https://api.reader-service.example/media/" + cntidx + "/" + addresses.size() + ".mp4");
            addresses.add(address);
        }
        JSONObject chapter = new JSONObject();
        chapter.put("cntidx", String.valueOf(cntidx));
        chapter.put("chapteridx", cntidx * 100 + 1);
        chapter.put("chaptername", name);
        chapter.put("playaddr", addresses);
        JSONObject content = new JSONObject();
        content.put("video", video);
        content.put("chapter", chapter);
        content.put("copyrighter", copyrighter);
        content.put("likeNum", 0);
        contents.put(cntidx, content);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        parse(new String(body, StandardCharsets.UTF_8), params);
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        JSONObject reply;
        synchronized (this) {
            reply = answer(path, name, params);
        }
        byte[] out = (reply == null ? "" : reply.toJSONString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JSONObject answer(String path, String name, Map<String, String> p) {
        if (path.startsWith("/ys/touch/ci/video/V1/autologin")) {
            return autoLogin(p.get("phone"));
        }
        if (!path.startsWith("/ysitf/rest/")) {
            return null;
        }
        JSONObject content = contents.get(number(p.get("cntidx"), p.get("vodIdx")));
        switch (name) {
            case "getVideoContentDetail":
                return content == null ? failure("9999", "内容不存在") : success(detail(content));
            case "getVideoChapterDetail":
                return content == null ? failure("9999", "内容不存在") : success(chapters(content));
            case "increasePlayNum":
                if (content == null) {
                    return failure("9999", "内容不存在");
                }
                JSONObject video = content.getJSONObject("video");
                video.put("playCount", video.getIntValue("playCount") + 1);
                return success(new JSONObject());
            case "getPageVodItCommentList":
                return signed(p) ? commentList(content, p) : failure("6001", "签名错误");
            case "getVideoCommentLike":
                return signed(p) ? like(p) : failure("6001", "签名错误");
            case "insertVodItComment":
                return signed(p) ? addComment(content, p) : failure("6001", "签名错误");
            default:
                return null;
        }
    }

    private JSONObject autoLogin(String phone) {
        if (phone == null || phone.isEmpty()) {
            JSONObject reply = new JSONObject();
            reply.put("status", "0");
            reply.put("innercode", "1001");
            reply.put("message", "缺少手机号");
            return reply;
        }
        String userid = usersByPhone.get(phone);
        if (userid == null) {
            userid = String.valueOf(10000 + usersByPhone.size() + 1);
            usersByPhone.put(phone, userid);
            userNames.put(userid, phone);
        }
        JSONObject accountinfo = new JSONObject();
        accountinfo.put("userid", userid);
        JSONObject result = new JSONObject();
        result.put("accountinfo", accountinfo);
        result.put("token", phone + "@" + userid);
        JSONObject reply = new JSONObject();
        reply.put("status", "1");
        reply.put("innercode", "0000");
        reply.put("message", "登录成功");
        reply.put("result", result);
        return reply;
    }

    private JSONObject detail(JSONObject content) {
        JSONObject copyRight = new JSONObject();
        copyRight.put("copyrighter", content.getString("copyrighter"));
        JSONObject detail = new JSONObject();
        detail.put("cntContent", content.getJSONObject("video"));
        detail.put("likeNum", content.getIntValue("likeNum"));
        detail.put("copyRightList", copyRight);
        return detail;
    }

    private JSONObject chapters(JSONObject content) {
        JSONArray chapter = new JSONArray();
        chapter.add(content.getJSONObject("chapter"));
        JSONObject result = new JSONObject();
        result.put("chapter", chapter);
        return result;
    }

    /** One page of a content's comments, newest first, with the caller's own likes marked. */
    private JSONObject commentList(JSONObject content, Map<String, String> p) {
        if (content == null) {
            return failure("9999", "内容不存在");
        }
        List<JSONObject> all = comments(content);
        int rows = (int) number(p.get("rows"));
        int page = (int) number(p.get("page"));
        String user = p.get("userId");
        JSONArray list = new JSONArray();
        for (int i = Math.max(page - 1, 0) * rows; i < all.size() && list.size() < rows; i++) {
            JSONObject comment = all.get(all.size() - 1 - i).clone();
            Set<String> likedBy = likes.get(comment.getLongValue("commentId"));
            comment.put("dianzanTime", likedBy.size());
            comment.put("praiseflag", likedBy.contains(user) ? 1 : 0);
            list.add(comment);
        }
        JSONObject result = new JSONObject();
        result.put("list", list);
        JSONObject reply = success(result);
        reply.put("total", all.size());
        return reply;
    }

    /** status 0 likes the comment for the caller, 1 takes the like back. */
    private JSONObject like(Map<String, String> p) {
        String user = p.get("userId");
        Set<String> likedBy = likes.get(number(p.get("commentId")));
        if (likedBy == null) {
            return failure("9999", "评论不存在");
        }
        if (user == null || "0".equals(user)) {
            return failure("9014", "请先登录");
        }
        if (number(p.get("status")) == 0) {
            likedBy.add(user);
        } else {
            likedBy.remove(user);
        }
        JSONObject result = new JSONObject();
        result.put("dianzanTime", likedBy.size());
        return success(result);
    }

    private JSONObject addComment(JSONObject content, Map<String, String> p) {
        String user = p.get("userId");
        String text = p.get("commentOri");
        if (content == null) {
            return failure("9999", "内容不存在");
        }
        if (user == null || "0".equals(user) || !userNames.containsKey(user)) {
            return failure("9014", "请先登录");
        }
        if (text == null || text.trim().isEmpty()) {
            return failure("9999", "评论内容不能为空");
        }
        JSONObject comment = new JSONObject();
        comment.put("commentId", nextCommentId);
        comment.put("userName", userNames.get(user));
        comment.put("commentPub", text);
        comment.put("commentTime", System.currentTimeMillis());
        comment.put("status", 0);
        likes.put(nextCommentId++, new HashSet<>());
        comments(content).add(comment);
        return success(comment);
    }

    private List<JSONObject> comments(JSONObject content) {
        return comments.computeIfAbsent(content.getJSONObject("video").getLongValue("cntidx"),
                k -> new ArrayList<>());
    }

    /** The comment API's requests carry token = md5(salt + timestamp). */
    private static boolean signed(Map<String, String> p) {
        String timestamp = p.get("timestamp");
        return timestamp != null && md5(TOKEN_SALT + timestamp).equals(p.get("token"));
    }

    /** The reply both of the app's envelopes read: code "0000" (Result) and status 1. */
    private static JSONObject success(Object result) {
        JSONObject reply = new JSONObject();
        reply.put("code", "0000");
        reply.put("status", "1");
        reply.put("message", "");
        reply.put("result", result);
        return reply;
    }

    private static JSONObject failure(String code, String message) {
        JSONObject reply = new JSONObject();
        reply.put("code", code);
        reply.put("status", "0");
        reply.put("message", message);
        return reply;
    }

    private static long number(String... values) {
        for (String value : values) {
            if (value != null && value.matches("-?\\d+")) {
                return Long.parseLong(value);
            }
        }
        return 0;
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The TLS context for the https URLs the SDK names: a key pair made with the JDK's keytool for
     * its host names, whose certificate is added to the JVM's trust store.
     */
    private static SSLContext tls() throws Exception {
        File dir = Files.createTempDirectory("reader-tls").toFile();
        File keys = new File(dir, "reader.p12");
        char[] pass = "reader".toCharArray();
        StringBuilder san = new StringBuilder("SAN=dns:localhost");
        for (String host : HOSTS) {
            san.append(",dns:").append(host);
        }
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "reader", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=reader",
                "-ext", san.toString(), "-keystore", keys.getPath(), "-storetype", "PKCS12", "-storepass", "reader",
                "-keypass", "reader").redirectErrorStream(true).start();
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
        trust.setCertificateEntry("reader-server", store.getCertificate("reader"));
        File trustFile = new File(dir, "trust.p12");
        try (OutputStream out = new FileOutputStream(trustFile)) {
            trust.store(out, pass);
        }
        System.setProperty("javax.net.ssl.trustStore", trustFile.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "reader");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, pass);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }
}
