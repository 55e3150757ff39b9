// Stands in for the IPTV operator's back-end data (see IptvServer): the users and their sessions,
// the catalogue (columns, programmes, series episodes, channels and their schedules, products,
// magazines, tags) and each user's own data (favourites, bookmarks, watch history, locks,
// reminders, coins, orders, magazines, tags), all kept in memory and changed by the requests.
package stubs.iptv;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class IptvData {
    /** The code the client's login code checks for a wrong user name or password. */
    static final String WRONG_PASSWORD = "50211001";
    /** A request that needs a signed-in user came without a valid session or token. */
    static final String NOT_SIGNED_IN = "2";
    /** A play or subscription that needs a product the user has not paid for. */
    static final String NOT_PAID = "11";
    static final String FRAME = "frame1075";
    static final String TV_COLUMN_ALL = "0100";
    static final String VIP_COLUMN = "0004";
    static final String UPCOMING_COLUMN = "0005";
    static final String HOME_COLUMN = "0000";

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    /** Set-top box accounts that users may bind, with the users bound to each. */
    final Map<String, List<String>> stbs = new LinkedHashMap<>();
    final Map<String, JSONObject> columns = new LinkedHashMap<>();
    final Map<String, JSONObject> programmes = new LinkedHashMap<>();
    final Map<String, JSONObject> channels = new LinkedHashMap<>();
    final Map<String, JSONObject> products = new LinkedHashMap<>();
    final Map<String, JSONObject> trades = new LinkedHashMap<>();
    final List<JSONObject> comments = new ArrayList<>();
    final List<JSONObject> magazines = new ArrayList<>();
    final List<JSONObject> magzTags = new ArrayList<>();
    final List<JSONObject> frames = new ArrayList<>();
    final List<JSONObject> personalTags = new ArrayList<>();
    final Map<String, Integer> searchCounts = new LinkedHashMap<>();
    /** Every play: programme or channel code, user, time. */
    final List<String[]> plays = new ArrayList<>();
    final Map<String, byte[]> images = new HashMap<>();
    /** Crash and debug logs the client uploaded. */
    final List<String> logs = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int seq = 1000;

    /** One user's account and own data. */
    static final class User {
        final String id;
        String password;
        String nickname;
        String limitPwd = "0000";
        String limitLevel = "3";
        String blockTitle = "0";
        int coins;
        String checkinUtc = "";
        int checkinAmount;
        String lotteryDay = "";
        String picFileName = "";
        boolean faceAccount;
        final List<JSONObject> favorites = new ArrayList<>();
        final List<JSONObject> bookmarks = new ArrayList<>();
        final List<JSONObject> history = new ArrayList<>();
        final List<JSONObject> reminders = new ArrayList<>();
        final List<JSONObject> upcoming = new ArrayList<>();
        final List<JSONObject> coinLog = new ArrayList<>();
        final List<String> locks = new ArrayList<>();
        final List<String> tags = new ArrayList<>();
        final List<String> paidProducts = new ArrayList<>();
        String encryToken = "";

        User(String id, String password, String nickname) {
            this.id = id;
            this.password = password;
            this.nickname = nickname;
        }
    }

    IptvData() {
        user("iptv001", "123456", "Test User");
        user("iptv002", "654321", "Second User");
        // The guest, whom the client signs in at its start while no user is saved.
        user("guestphone", "guest", "");
        stbs.put("stb001", new ArrayList<>());
        stbs.put("stb002", new ArrayList<>());
        stbs.put("stb003", new ArrayList<>());
        column(HOME_COLUMN, "精选", "");
        column("0001", "电影", HOME_COLUMN);
        column("0002", "电视剧", HOME_COLUMN);
        column("0003", "少儿", HOME_COLUMN);
        column(VIP_COLUMN, "VIP专区", HOME_COLUMN);
        column(UPCOMING_COLUMN, "即将上线", HOME_COLUMN);
        column(TV_COLUMN_ALL, "全部频道", "");
        column("0101", "央视", TV_COLUMN_ALL);
        column("0102", "卫视", TV_COLUMN_ALL);
        product("VIP01", "VIP会员月包", "1", "1500", "1", "VIP会员，一个月内观看VIP专区");
        product("VIP02", "VIP会员年包", "1", "15000", "150", "VIP会员，一年内观看VIP专区");
        product("CHP01", "体育高清频道包", "2", "800", "8", "体育高清频道，一个月内收看");
        product("50390418", "10MB国内流量", "4", "10", "10", "10");
        product("50390419", "20MB国内流量", "4", "20", "20", "20");
        product("50390420", "50MB国内流量", "4", "50", "50", "50");
        product("50390421", "100MB国内流量", "4", "100", "100", "100");
        movie("P001", "流浪星球", "0001", "郭导", "吴演员,李演员", "科幻", "中国", "2019", "");
        movie("P002", "长城守望", "0001", "张导", "马演员", "历史", "中国", "2017", "");
        movie("P003", "海上灯塔", "0001", "陈导", "周演员,王演员", "剧情", "中国", "2018", "");
        movie("P004", "熊猫历险", "0003", "林导", "熊猫宝宝", "动画", "中国", "2016", "");
        movie("P005", "深海", VIP_COLUMN, "田导", "苏演员", "动画", "中国", "2023", "VIP01");
        movie("P006", "星际归途", UPCOMING_COLUMN, "郭导", "吴演员", "科幻", "中国", "2025", "");
        programmes.get("P006").put("onlinetime", dot(System.currentTimeMillis() + 7L * 86400000L));
        series("S001", "白鹿原", "0002", "刘导", "张演员,何演员", "剧情", 3);
        series("S002", "都市之光", "0002", "高导", "赵演员", "都市", 2);
        channel("CH01", "新闻频道", "1", "0101", "0", "", "新闻联播,朝闻天下,新闻30分,晚间新闻");
        channel("CH02", "体育频道", "2", "0101", "0", "", "体育新闻,足球之夜,篮球公园,赛事直播");
        channel("CH03", "少儿频道", "3", "0102", "0", "", "动画城,智慧树,大风车,熊猫历险");
        channel("CH04", "电影频道", "4", "0102", "2", "VIP01", "佳片有约,流浪星球,长城守望,海上灯塔");
        channel("CH05", "体育高清", "5", "0101", "0", "CHP01", "英超直播,网球大师赛,冰雪时刻,体坛快讯");
        String[][] tags = {{"1", "科幻", "1"}, {"2", "美食", "1"}, {"3", "旅行", "1"}, {"4", "简约", "0"}, {"5", "海报", "0"}};
        for (String[] t : tags) {
            magzTags.add(new JSONObject(true).fluentPut("tagid", t[0]).fluentPut("tagname", t[1]).fluentPut("tagtype", t[2])
                    .fluentPut("tagimg", "/images/tag/" + t[0] + ".png"));
        }
        frame("frame1104", "简约模板", "4", "1");
        frame("frame1105", "海报模板", "5", "1");
        frame("frame1106", "经典模板", "4", "0");
        String[][] userTags = {{"t1", "科幻"}, {"t2", "动画"}, {"t3", "历史"}, {"t4", "体育"}, {"t5", "新闻"}, {"t6", "剧情"}};
        for (String[] t : userTags) {
            personalTags.add(new JSONObject(true).fluentPut("tagid", t[0]).fluentPut("tagvalue", t[1])
                    .fluentPut("imgpath", "/images/tag/" + t[0] + ".png").fluentPut("tagtype", "0"));
        }
        magazine("editor", "科幻之夜", "1", "frame1104", "P001,P006");
        magazine("editor", "合家欢", "2", "frame1105", "P004,S001");
        for (String word : new String[]{"白鹿原", "流浪星球", "熊猫历险"}) {
            searchCounts.put(word, 1);
        }
    }

    // ----- seeding

    private void user(String id, String password, String nickname) {
        users.put(id, new User(id, password, nickname));
    }

    private void column(String code, String name, String parent) {
        columns.put(code, new JSONObject(true).fluentPut("columncode", code).fluentPut("columnname", name)
                .fluentPut("parentcode", parent).fluentPut("subexist", "0")
                .fluentPut("posterfilelist", posters("column/" + code)));
        if (columns.containsKey(parent)) {
            columns.get(parent).put("subexist", "1");
        }
    }

    private void product(String code, String name, String type, String fee, String price, String desc) {
        products.put(code, new JSONObject(true).fluentPut("productcode", code).fluentPut("productname", name)
                .fluentPut("productdesc", desc).fluentPut("detaildesc", desc).fluentPut("producttype", type)
                .fluentPut("fee", fee).fluentPut("price", price).fluentPut("purchasetype", "0")
                .fluentPut("rentalterm", "1").fluentPut("rentalunit", "month").fluentPut("autocontinueoption", "0")
                .fluentPut("iscontinue", "0").fluentPut("cycunit", "month").fluentPut("cycparam", "1")
                .fluentPut("limittimes", "0").fluentPut("teleproductcode", "T" + code)
                .fluentPut("posterfilelist", posters("product/" + code)).fluentPut("createtime", dot(System.currentTimeMillis())));
    }

    private JSONObject vod(String code, String name, String column, String type, String director, String actor, String genre,
                           String country, String year) {
        JSONObject v = new JSONObject(true);
        v.fluentPut("programcode", code).fluentPut("programname", name).fluentPut("programtype", type)
                .fluentPut("contentcode", "C" + code).fluentPut("columncode", column)
                .fluentPut("columnname", columns.get(column).getString("columnname")).fluentPut("telecomcode", "T" + code)
                .fluentPut("cpcode", "CP01").fluentPut("cpname", "IPTV").fluentPut("mediaservices", "3")
                .fluentPut("posterfilelist", posters("poster/" + code)).fluentPut("director", director).fluentPut("actor", actor)
                .fluentPut("genre", genre).fluentPut("subgenre", genre).fluentPut("countryname", country)
                .fluentPut("releasedate", year).fluentPut("year", year).fluentPut("language", "zho")
                .fluentPut("description", name + "：" + genre + "，" + actor + "主演。").fluentPut("starlevel", "8")
                .fluentPut("ratingid", "0").fluentPut("elapsedtime", "90").fluentPut("duration", "5400")
                .fluentPut("wgkeywords", genre).fluentPut("productcode", "").fluentPut("price", "0")
                .fluentPut("seriesnum", "0").fluentPut("seriesprogramcode", "")
                .fluentPut("onlinetime", dot(System.currentTimeMillis() - 30L * 86400000L));
        v.put("detaildesc", v.getString("description"));
        programmes.put(code, v);
        return v;
    }

    private void movie(String code, String name, String column, String director, String actor, String genre, String country,
                       String year, String product) {
        vod(code, name, column, "1", director, actor, genre, country, year).fluentPut("productcode", product)
                .put("isvip", product.isEmpty() ? "0" : "1");
    }

    private void series(String code, String name, String column, String director, String actor, String genre, int episodes) {
        vod(code, name, column, "14", director, actor, genre, "中国", "2017").put("seriesnum", String.valueOf(episodes));
        for (int i = 1; i <= episodes; i++) {
            JSONObject e = vod(code + "E" + i, name + " 第" + i + "集", column, "10", director, actor, genre, "中国", "2017");
            e.fluentPut("seriesprogramcode", code).fluentPut("seriesnum", String.valueOf(i)).put("elapsedtime", "45");
        }
    }

    private void channel(String code, String name, String mixno, String column, String ratingid, String product, String shows) {
        channels.put(code, new JSONObject(true).fluentPut("channelcode", code).fluentPut("channelname", name)
                .fluentPut("mixno", mixno).fluentPut("columncode", column).fluentPut("telecomcode", "T" + code)
                .fluentPut("contentcode", code).fluentPut("posterimage", "../images/channel/" + code + ".png")
                .fluentPut("smalllogo1", "../images/channel/" + code + "_s.png").fluentPut("ratingid", ratingid)
                .fluentPut("isprotection", "0".equals(ratingid) ? "0" : "1").fluentPut("timeshiftenable", "1")
                .fluentPut("supporttimeshift", "1").fluentPut("tsavailable", "1").fluentPut("authid", code)
                .fluentPut("definition", "1").fluentPut("productcode", product).fluentPut("shows", shows));
    }

    private void frame(String code, String name, String tagid, String recommend) {
        frames.add(new JSONObject(true).fluentPut("framecode", code).fluentPut("framename", name).fluentPut("tagid", tagid)
                .fluentPut("isrecommend", recommend).fluentPut("framepath", code).fluentPut("filepath", code)
                .fluentPut("fileimage", "/iptvepg/magzframe/" + code + "/magazine.png").fluentPut("frametype", "1")
                .fluentPut("bocode", "BO01").fluentPut("applytime", dot(System.currentTimeMillis())));
    }

    JSONObject magazine(String userid, String name, String tagid, String framecode, String codes) {
        JSONObject content = new JSONObject(true);
        StringBuilder types = new StringBuilder(), names = new StringBuilder(), imgs = new StringBuilder();
        for (String c : codes.split(",")) {
            JSONObject p = programmes.get(c);
            if (p != null) {
                types.append(types.length() > 0 ? "," : "").append(p.getString("programtype"));
                names.append(names.length() > 0 ? "," : "").append(p.getString("programname"));
                imgs.append(imgs.length() > 0 ? "," : "").append(p.getString("posterfilelist").split(";")[0]);
            }
        }
        content.fluentPut("title", name).fluentPut("style", framecode).fluentPut("userid", userid).fluentPut("username", userid)
                .fluentPut("programeCode", codes).fluentPut("programeType", types.toString())
                .fluentPut("programeName", names.toString()).fluentPut("imgUrl", imgs.toString()).put("magzdesc", name);
        JSONObject m = new JSONObject(true);
        m.fluentPut("magzid", nextId("M")).fluentPut("magzname", name).fluentPut("magzdesc", name).fluentPut("tagid", tagid)
                .fluentPut("isrecommend", "editor".equals(userid) ? "1" : "0").fluentPut("ispublic", "1")
                .fluentPut("ismultiscreen", "1").fluentPut("createtime", dot(System.currentTimeMillis()))
                .fluentPut("updatetime", dot(System.currentTimeMillis())).fluentPut("status", "1")
                .fluentPut("userid", userid).fluentPut("username", userid).fluentPut("framecode", framecode)
                .fluentPut("magzcontent", content.toJSONString()).fluentPut("columncode", "")
                .fluentPut("posterurl", imgs.toString().split(",")[0]).fluentPut("tagsname", "");
        for (JSONObject t : magzTags) {
            if (t.getString("tagid").equals(tagid)) {
                m.put("tagsname", t.getString("tagname"));
            }
        }
        for (JSONObject f : frames) {
            if (f.getString("framecode").equals(framecode)) {
                m.fluentPut("framename", f.getString("framename")).put("filepath", f.getString("filepath"));
            }
        }
        magazines.add(0, m);
        return m;
    }

    // ----- helpers used by the services

    static String posters(String path) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 12; i++) {
            sb.append(i > 0 ? ";" : "").append("/images/").append(path).append('_').append(i).append(".jpg");
        }
        return sb.toString();
    }

    String nextId(String prefix) {
        return prefix + (++seq);
    }

    String newToken() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
    }

    /** "yyyy.MM.dd HH:mm:ss", the EPG's local time format. */
    static String dot(long millis) {
        return new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.ROOT).format(new Date(millis));
    }

    /** "yyyyMMddHHmmss" in UTC. */
    static String utc(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    static long parseUtc(String s) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            return f.parse(s).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** Parses "yyyy.MM.dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss" or "yyyy.MM.dd" (local time). */
    static long parseTime(String s, long fallback) {
        String digits = s == null ? "" : s.replaceAll("[^0-9]", "");
        if (digits.length() < 8) {
            return fallback;
        }
        try {
            digits = (digits + "000000").substring(0, 14);
            return new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).parse(digits).getTime();
        } catch (Exception e) {
            return fallback;
        }
    }

    static long dayStart(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    static JSONObject result(String code, String msg) {
        return new JSONObject(true).fluentPut("returncode", code).fluentPut("errormsg", msg);
    }

    static JSONObject ok() {
        return result("0", "");
    }

    /** A page of a list, pageno counted from 1. */
    static <T> List<T> page(List<T> all, int pageno, int perPage) {
        int from = Math.max(0, (Math.max(pageno, 1) - 1) * Math.max(perPage, 1));
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + Math.max(perPage, 1))));
    }

    static JSONObject list(List<JSONObject> all, int pageno, int perPage) {
        List<JSONObject> items = page(all, pageno, perPage);
        return ok().fluentPut("totalcount", all.size()).fluentPut("data", new JSONArray(new ArrayList<>(items)));
    }

    /** The user the request is for: by session cookie, then by token, then by the user id it names. */
    User user(IptvServer.Req r) {
        String session = r.cookies.get("JSESSIONID");
        if (session == null) {
            session = r.p("jsessionid");
        }
        String id = sessions.get(session);
        if (id == null) {
            id = tokens.get(r.p("usertoken"));
        }
        if (id == null) {
            for (String key : new String[]{"usercode", "userid", "ottuserid", "muserid"}) {
                if (users.containsKey(r.p(key))) {
                    id = r.p(key);
                    break;
                }
            }
        }
        return id == null ? null : users.get(id);
    }

    JSONObject programme(String code) {
        if (code == null || code.isEmpty()) {
            return null;
        }
        JSONObject p = programmes.get(code);
        if (p == null) {
            for (JSONObject q : programmes.values()) {
                if (code.equals(q.getString("contentcode")) || code.equals(q.getString("telecomcode"))) {
                    return q;
                }
            }
        }
        return p;
    }

    List<JSONObject> columnProgrammes(String column) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : programmes.values()) {
            if (!"10".equals(p.getString("programtype")) && (column.isEmpty() || column.equals(p.getString("columncode")))) {
                out.add(p);
            }
        }
        return out;
    }

    List<JSONObject> episodes(String series) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : programmes.values()) {
            if (series.equals(p.getString("seriesprogramcode"))) {
                out.add(p);
            }
        }
        return out;
    }

    List<JSONObject> subColumns(String parent) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : columns.values()) {
            if (parent.equals(c.getString("parentcode"))) {
                out.add(c);
            }
        }
        return out;
    }

    List<JSONObject> columnChannels(String column) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : channels.values()) {
            if (column.isEmpty() || TV_COLUMN_ALL.equals(column) || column.equals(c.getString("columncode"))) {
                out.add(c);
            }
        }
        return out;
    }

    /** A channel's programme guide between two times: two-hour slots, named in turn from its shows. */
    List<JSONObject> prevues(JSONObject ch, long from, long to) {
        List<JSONObject> out = new ArrayList<>();
        String[] shows = ch.getString("shows").split(",");
        long now = System.currentTimeMillis();
        for (long t = dayStart(from); t < to; t += 7200000L) {
            long end = t + 7200000L;
            if (end <= from) {
                continue;
            }
            int slot = (int) ((t - dayStart(t)) / 7200000L);
            String code = ch.getString("channelcode") + new SimpleDateFormat("yyyyMMddHH", Locale.ROOT).format(new Date(t));
            out.add(new JSONObject(true).fluentPut("prevuecode", code).fluentPut("prevuename", shows[slot % shows.length])
                    .fluentPut("channelcode", ch.getString("channelcode")).fluentPut("channelname", ch.getString("channelname"))
                    .fluentPut("columncode", ch.getString("columncode")).fluentPut("begintime", dot(t)).fluentPut("endtime", dot(end))
                    .fluentPut("utcstarttime", utc(t)).fluentPut("utcendtime", utc(end)).fluentPut("telecomcode", "T" + code)
                    .fluentPut("contentcode", code).fluentPut("ratingid", ch.getString("ratingid"))
                    .fluentPut("isprotection", ch.getString("isprotection")).fluentPut("cpcode", "CP01").fluentPut("cpname", "IPTV")
                    .fluentPut("langtype", "zho").fluentPut("mediaservices", "34").fluentPut("filename", code + ".jpg")
                    .fluentPut("posterfilelist", posters("prevue/" + code)).fluentPut("duration", "7200")
                    .fluentPut("status", end <= now ? "0" : t <= now ? "1" : "2").fluentPut("prevuebreakpoint", "0"));
        }
        return out;
    }

    JSONObject prevue(String code) {
        for (JSONObject ch : channels.values()) {
            if (code.startsWith(ch.getString("channelcode")) && code.length() == ch.getString("channelcode").length() + 10) {
                long t = parseTime(code.substring(code.length() - 10) + "0000", 0);
                List<JSONObject> list = prevues(ch, t, t + 1);
                return list.isEmpty() ? null : list.get(0);
            }
        }
        return null;
    }

    /** Whether the user may watch what needs this product (free when the product is empty). */
    boolean paid(User u, String product) {
        return product == null || product.isEmpty() || (u != null && u.paidProducts.contains(product));
    }

    /** A new unpaid trade for a product; only IptvServer.setTradePaid (a test's call) pays it. */
    JSONObject trade(User u, String product, String platform) {
        JSONObject t = new JSONObject(true).fluentPut("out_trade_no", nextId("T") + System.currentTimeMillis() % 100000)
                .fluentPut("userid", u.id).fluentPut("productcode", product).fluentPut("payplatform", platform)
                .fluentPut("paid", false).fluentPut("createtime", dot(System.currentTimeMillis()));
        trades.put(t.getString("out_trade_no"), t);
        return t;
    }

    boolean payTrade(String tradeNo) {
        JSONObject t = trades.get(tradeNo);
        if (t == null) {
            return false;
        }
        t.put("paid", true);
        t.put("paytime", dot(System.currentTimeMillis()));
        User u = users.get(t.getString("userid"));
        if (!u.paidProducts.contains(t.getString("productcode"))) {
            u.paidProducts.add(t.getString("productcode"));
        }
        return true;
    }

    void recordPlay(User u, String code) {
        plays.add(new String[]{code, u == null ? "" : u.id, String.valueOf(System.currentTimeMillis())});
    }

    int playCount(String code, long since) {
        int n = 0;
        for (String[] p : plays) {
            if (p[0].equals(code) && Long.parseLong(p[2]) >= since) {
                n++;
            }
        }
        return n;
    }

    /** The most played programmes (the catalogue's order breaks ties). */
    List<JSONObject> mostPlayed(long since) {
        List<JSONObject> list = new ArrayList<>(columnProgrammes(""));
        list.removeIf(p -> IptvData.parseTime(p.getString("onlinetime"), 0) > System.currentTimeMillis());
        list.sort((a, b) -> Integer.compare(plays(b, since), plays(a, since)));
        return list;
    }

    private int plays(JSONObject p, long since) {
        int n = playCount(p.getString("programcode"), since);
        for (JSONObject e : episodes(p.getString("programcode"))) {
            n += playCount(e.getString("programcode"), since);
        }
        return n;
    }

    /** A stored entry (favourite, bookmark, history) for a programme or channel, with the time it was saved. */
    JSONObject entry(String contentcode, String columncode, String type) {
        JSONObject p = programme(contentcode);
        JSONObject e = new JSONObject(true);
        if (p != null) {
            e.putAll(p);
        } else if (channels.containsKey(contentcode)) {
            e.putAll(channels.get(contentcode));
            e.remove("shows");
            e.put("programname", channels.get(contentcode).getString("channelname"));
            e.put("posterfilelist", e.getString("posterimage"));
        }
        e.put("contentcode", p != null ? p.getString("contentcode") : contentcode);
        e.put("columncode", columncode == null || columncode.isEmpty() ? e.getString("columncode") : columncode);
        e.put("savetime", dot(System.currentTimeMillis()));
        e.put("time", e.getString("savetime"));
        e.put("favoritetype", type);
        return e;
    }

    static boolean sameContent(JSONObject e, String contentcode) {
        return contentcode.equals(e.getString("contentcode")) || contentcode.equals(e.getString("programcode"))
                || contentcode.equals(e.getString("channelcode"));
    }

    void remove(List<JSONObject> list, String contentcodes) {
        for (String c : contentcodes.split(",")) {
            list.removeIf(e -> sameContent(e, c.trim()));
        }
    }
}
