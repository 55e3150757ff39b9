// Stands in for the IPTV app server (iptvappsvr: coins, check-in, lottery, third-party pay, avatar
// and face, password), the user-data service (udas: ranks, recommendations, tags), the PCT
// interface (magazines, frames, tags, page templates), the search server (SearchServer), the
// community (comments) server and the image servers (see IptvServer), answered from IptvData.
package stubs.iptv;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubs.iptv.IptvData.User;

final class AppApi {
    /** Field names of the search server's replies; the SDK's search replies use them in lower case. */
    private static final String[] SEARCH_FIELDS = {"ContentCode", "ContentName", "ContentType", "SubType", "SubjectCode",
            "SubjectName", "ChannelCode", "ChannelName", "ProgramCode", "PrevueCode", "StartTime", "EndTime", "UtcStartTime",
            "UtcEndTime", "RatingId", "CpCode", "CpName", "PostFileList", "MarkFileName", "BitRate", "SeriesNum", "Actor",
            "Director", "Genre", "SubGenre", "ReleaseDate", "ElapsedTime", "CountryName", "TopPick", "MediaService",
            "MediaServices", "Reduplicate", "ContentNameHead", "EpisodeTitle", "VideoCode", "IsFavorite"};
    private static final String[] KEYWORD_FIELDS = {"ContentName", "ItemList", "WordType", "TopPick", "TotalGroups",
            "ByTitle", "ByActor", "ByDirector"};

    private final IptvData d;

    AppApi(IptvData data) {
        d = data;
    }

    Object handle(IptvServer.Req r, String path) {
        User u = d.user(r);
        if (path.contains("/iptvappsvr/")) {
            String[] s = path.split("/");
            return appServer(r, u, s[s.length - 2] + "/" + s[s.length - 1]);
        }
        if (path.startsWith("/udas/")) {
            return udas(r, u, path.substring(6));
        }
        if (path.startsWith("/pct_interface/rest/")) {
            return pct(r, path.substring(20));
        }
        if (path.startsWith("/SearchServer/")) {
            return searchServer(r, u, path.substring(14));
        }
        if (path.startsWith("/community/")) {
            return community(r, u, path.substring(11));
        }
        if (path.startsWith("/media/")) {
            // Every media path gets the same playlist, which has no segments and ends at once, so
            // a player has nothing to play. A real media server answers with the programme's
            // stream.
            return IptvServer.Raw.text("application/vnd.apple.mpegurl", "#EXTM3U\n#EXT-X-ENDLIST\n");
        }
        byte[] image = d.images.get(path.substring(path.lastIndexOf('/') + 1));
        return image == null ? null : new IptvServer.Raw("image/jpeg", image);
    }

    // ----- app server

    private Object appServer(IptvServer.Req r, User u, String name) {
        if (name.startsWith("thirdpay/")) {
            return thirdPay(r, u, name.substring(9));
        }
        if (u == null) {
            return result("1", "user not signed in").fluentPut("returncode", IptvData.NOT_SIGNED_IN);
        }
        switch (name) {
            case "api/getusercoins.jsp":
                return result("0", "").fluentPut("funcswitch", u.checkinUtc.isEmpty() ? "0" : "1")
                        .fluentPut("totalcoins", String.valueOf(u.coins)).fluentPut("checkintimeutc", u.checkinUtc)
                        .fluentPut("amount", u.checkinAmount);
            case "api/usercheckin.jsp":
                return checkin(r, u);
            case "api/getcoinlist.jsp":
                return coinList(r, u);
            case "api/getlotteryinfo.jsp":
                return u.lotteryDay.isEmpty() ? result("1", "no draw yet") : result("0", "").fluentPut("lotterytime", u.lotteryDay);
            case "face/userpicoperate.jsp":
                return avatar(r, u);
            case "face/createaccount.jsp":
                u.faceAccount = true;
                return IptvData.ok();
            case "face/userfeatureoperate.jsp":
                if (!u.faceAccount) {
                    return IptvData.result("1", "no face account");
                }
                // Only whether some file is attached is checked. The picture itself is never
                // examined, so any upload succeeds where real face enrolment would analyse the
                // face in it.
                return r.files.isEmpty() ? IptvData.result("2", "no picture") : IptvData.ok();
            case "common/changeUserPwd.jsp":
                if (!u.password.equals(r.p("oldpassword"))) {
                    return IptvData.result("1", "old password is wrong");
                }
                if (r.p("newpassword").isEmpty()) {
                    return IptvData.result("1", "new password is empty");
                }
                u.password = r.p("newpassword");
                return IptvData.ok();
            default:
                return null;
        }
    }

    private static JSONObject result(String code, String desc) {
        return new JSONObject(true).fluentPut("result", code).fluentPut("resultdesc", desc);
    }

    /** servicetype 7 first sign-in, 8 daily sign-in, 9 lottery (once a day each), 104 exchange of coins for a product. */
    private Object checkin(IptvServer.Req r, User u) {
        String type = r.p("servicetype");
        int coins = r.i("coins", -1);
        long now = System.currentTimeMillis();
        String today = IptvData.dot(now).substring(0, 10);
        if (coins <= 0) {
            return result("1", "coins must be a positive number");
        }
        switch (type) {
            case "7":
            case "8": {
                long last = IptvData.parseUtc(u.checkinUtc);
                if (last > 0 && IptvData.dot(last).startsWith(today)) {
                    return result("70110129", "already signed in today");
                }
                u.checkinAmount = last > 0 && IptvData.dot(last + 86400000L).startsWith(today) ? u.checkinAmount + 1 : 1;
                u.checkinUtc = IptvData.utc(now);
                break;
            }
            case "9":
                if (u.lotteryDay.equals(today.replace(".", ""))) {
                    return result("70110129", "already drawn today");
                }
                u.lotteryDay = today.replace(".", "");
                break;
            case "104": {
                JSONObject p = d.products.get(r.p("productid"));
                if (p == null || !String.valueOf(coins).equals(p.getString("price"))) {
                    return result("1", "no such product at this price").fluentPut("out_trade_no", "");
                }
                if (u.coins < coins) {
                    return result("2", "not enough coins").fluentPut("out_trade_no", "");
                }
                coins = -coins;
                break;
            }
            default:
                return result("1", "unknown servicetype");
        }
        u.coins += coins;
        u.coinLog.add(0, new JSONObject(true).fluentPut("usercode", u.id).fluentPut("usercode_swap", r.p("mobilenumber"))
                .fluentPut("servicetype", type).fluentPut("coins", String.valueOf(coins)).fluentPut("opertimeutc", IptvData.utc(now)));
        return result("0", "").fluentPut("totalcoins", String.valueOf(u.coins)).fluentPut("amount", u.checkinAmount)
                .fluentPut("checkintimeutc", u.checkinUtc).fluentPut("out_trade_no", d.nextId("X"));
    }

    /** Coin records between starttimeutc and endtimeutc, newest first, records startnum to endnum (from 1). */
    private Object coinList(IptvServer.Req r, User u) {
        long from = IptvData.parseUtc(r.p("starttimeutc")), to = IptvData.parseUtc(r.p("endtimeutc"));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject e : u.coinLog) {
            long t = IptvData.parseUtc(e.getString("opertimeutc"));
            if ((from == 0 || t >= from) && (to == 0 || t <= to)) {
                list.add(e);
            }
        }
        int start = Math.max(1, r.i("startnum", 1)), end = Math.min(list.size(), r.i("endnum", list.size()));
        List<JSONObject> part = start > end ? Collections.emptyList() : list.subList(start - 1, end);
        return result("0", "").fluentPut("totalcount", list.size()).fluentPut("coinlist", EpgApi.arr(part));
    }

    /** optype 3 asks for the avatar, 0 and 1 upload one, 2 deletes it; the image server serves name.jpg. */
    private Object avatar(IptvServer.Req r, User u) {
        switch (r.p("optype")) {
            case "3":
                return u.picFileName.isEmpty() ? IptvData.result("1", "no avatar") : IptvData.ok().fluentPut("picfilename", u.picFileName);
            case "0":
            case "1": {
                byte[] picture = r.files.get("picture");
                if (picture == null || picture.length == 0) {
                    return IptvData.result("2", "no picture");
                }
                removeAvatar(u);
                String name = "avatar" + d.nextId(u.id);
                d.images.put(name + ".jpg", picture);
                d.images.put(name + "_" + r.p("resolution") + ".jpg", picture);
                u.picFileName = name + ";" + name + "_" + r.p("resolution");
                return IptvData.ok().fluentPut("picfilename", u.picFileName);
            }
            case "2":
                removeAvatar(u);
                return IptvData.ok();
            default:
                return IptvData.result("2", "unknown optype");
        }
    }

    private void removeAvatar(User u) {
        for (String n : u.picFileName.split(";")) {
            d.images.remove(n + ".jpg");
        }
        u.picFileName = "";
    }

    /** prepay_app opens a trade (unpaid; only a test's IptvServer.setTradePaid pays it), querytrade reports it. */
    private Object thirdPay(IptvServer.Req r, User u, String name) {
        switch (name) {
            case "prepay_app.jsp": {
                if (u == null) {
                    return IptvData.result(IptvData.NOT_SIGNED_IN, "user not signed in");
                }
                if (!d.products.containsKey(r.p("productcode"))) {
                    return IptvData.result("1", "no such product");
                }
                JSONObject t = d.trade(u, r.p("productcode"), r.p("paytype"));
                String no = t.getString("out_trade_no");
                return IptvData.ok().fluentPut("out_trade_no", no).fluentPut("notifyurl", r.base() + "/iptvappsvr/thirdpay/notify.jsp")
                        .fluentPut("wapurl", r.base() + "/iptvappsvr/thirdpay/pay.jsp?out_trade_no=" + no);
            }
            case "querytrade.jsp": {
                JSONObject t = d.trades.get(r.p("out_trade_no"));
                if (t == null) {
                    return IptvData.result("2", "no such trade");
                }
                return t.getBooleanValue("paid") ? IptvData.ok() : IptvData.result("1", "trade not paid");
            }
            case "pay.jsp": {
                JSONObject t = d.trades.get(r.p("out_trade_no"));
                String state = t == null ? "no such trade" : t.getBooleanValue("paid") ? "paid" : "not paid";
                return IptvServer.Raw.text("text/html", "<html><body><p>Trade " + r.p("out_trade_no") + ": " + state
                        + "</p><p>The payment provider is not part of this server.</p></body></html>");
            }
            default:
                return null;
        }
    }

    // ----- user-data service

    private Object udas(IptvServer.Req r, User u, String name) {
        switch (name) {
            case "rest/query/programstat": {
                long[] month = month(r.p("time"));
                JSONObject p = d.programme(r.p("contentcode"));
                String code = p == null ? r.p("contentcode") : p.getString("programcode");
                int n = 0;
                for (String[] play : d.plays) {
                    long t = Long.parseLong(play[2]);
                    if (play[0].equals(code) && t >= month[0] && t < month[1]) {
                        n++;
                    }
                }
                return message(Collections.singletonList(new JSONObject(true).fluentPut("contentcode", r.p("contentcode"))
                        .fluentPut("playnum", String.valueOf(n)).fluentPut("time", r.p("time"))));
            }
            case "rest/query/programordertop": {
                Map<String, Integer> counts = new LinkedHashMap<>();
                for (JSONObject t : d.trades.values()) {
                    if (t.getBooleanValue("paid")) {
                        counts.merge(t.getString("productcode"), 1, Integer::sum);
                    }
                }
                List<JSONObject> top = new ArrayList<>();
                for (Map.Entry<String, Integer> e : counts.entrySet()) {
                    top.add(new JSONObject(true).fluentPut("productcode", e.getKey())
                            .fluentPut("productname", d.products.get(e.getKey()).getString("productname")).fluentPut("ordernum", e.getValue()));
                }
                top.sort((a, b) -> Integer.compare(b.getIntValue("ordernum"), a.getIntValue("ordernum")));
                return message(IptvData.page(top, 1, r.i("topn", 10)));
            }
            case "submit":
                if (!"hotrank".equals(r.p("type"))) {
                    return IptvData.result("1", "unknown type");
                }
                return IptvData.ok().fluentPut("programinfo", EpgApi.arr(IptvData.page(d.mostPlayed(0), 1, r.i("rec_num", 10))));
            case "rest/recommend/collaborate":
                return collaborate(r, u);
            case "rest/recommend/userprevue":
                return userPrevue(r, u);
            case "rest/query/topntags": {
                List<JSONObject> tags = new ArrayList<>();
                for (JSONObject t : d.personalTags) {
                    JSONObject o = new JSONObject(true);
                    o.putAll(t);
                    o.put("isselected", u != null && u.tags.contains(t.getString("tagid")) ? "1" : "0");
                    tags.add(o);
                }
                return message(IptvData.page(tags, 1, r.i("topn", 100)));
            }
            case "rest/set/usertagset": {
                if (u == null) {
                    return code("1001", "user not signed in");
                }
                for (String id : r.p("tagids").split(",")) {
                    u.tags.remove(id);
                    if ("1".equals(r.p("opflag")) && !id.isEmpty()) {
                        u.tags.add(id);
                    }
                }
                return message(Collections.emptyList());
            }
            default:
                return null;
        }
    }

    private static JSONObject code(String code, String msg) {
        return new JSONObject(true).fluentPut("code", code).fluentPut("returncode", code).fluentPut("errormsg", msg);
    }

    private static JSONObject message(List<JSONObject> result) {
        return code("0000", "").fluentPut("returncode", "0")
                .fluentPut("message", new JSONObject(true).fluentPut("result", EpgApi.arr(result)));
    }

    private static long[] month(String yyyymm) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(IptvData.parseTime(yyyymm + "01", 0));
        long from = c.getTimeInMillis();
        c.add(Calendar.MONTH, 1);
        return new long[]{from, c.getTimeInMillis()};
    }

    /**
     * Programmes that users who played what this user played also played, most shared first,
     * then the most played; what the user has played already is left out.
     */
    private Object collaborate(IptvServer.Req r, User u) {
        List<String> mine = new ArrayList<>();
        for (String[] p : d.plays) {
            if (u != null && p[1].equals(u.id) && !mine.contains(p[0])) {
                mine.add(p[0]);
            }
        }
        Map<String, Integer> score = new LinkedHashMap<>();
        for (String[] p : d.plays) {
            if (u != null && !p[1].equals(u.id) && mine.contains(p[0])) {
                for (String[] q : d.plays) {
                    if (q[1].equals(p[1])) {
                        score.merge(q[0], 1, Integer::sum);
                    }
                }
            }
        }
        List<JSONObject> list = d.mostPlayed(0);
        list.removeIf(p -> mine.contains(p.getString("programcode")));
        list.sort((a, b) -> Integer.compare(score.getOrDefault(b.getString("programcode"), 0), score.getOrDefault(a.getString("programcode"), 0)));
        return IptvData.ok().fluentPut("programinfo", EpgApi.arr(IptvData.page(list, 1, r.i("numperpage", 12))));
    }

    /** Today's programmes from utcstarttime on, the channels the user plays most first. */
    private Object userPrevue(IptvServer.Req r, User u) {
        long from = IptvData.parseUtc(r.p("utcstarttime"));
        if (from == 0) {
            from = IptvData.dayStart(System.currentTimeMillis());
        }
        List<JSONObject> chans = new ArrayList<>(d.channels.values());
        chans.sort((a, b) -> Integer.compare(userPlays(u, b.getString("channelcode")), userPlays(u, a.getString("channelcode"))));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : chans) {
            for (JSONObject p : d.prevues(c, Math.max(from, System.currentTimeMillis()), from + 86400000L)) {
                list.add(p);
            }
        }
        return message(IptvData.page(list, 1, r.i("numperpage", 20)));
    }

    private int userPlays(User u, String code) {
        int n = 0;
        for (String[] p : d.plays) {
            if (u != null && p[1].equals(u.id) && p[0].equals(code)) {
                n++;
            }
        }
        return n;
    }

    // ----- PCT interface

    private Object pct(IptvServer.Req r, String name) {
        int page = r.i("pageno", 1), size = r.i("pagesize", 27);
        switch (name) {
            case "magz/tag/query": {
                String type = "0".equals(r.p("tagtype")) ? "0" : "1";
                List<JSONObject> tags = new ArrayList<>();
                for (JSONObject t : d.magzTags) {
                    if (type.equals(t.getString("tagtype"))) {
                        tags.add(t);
                    }
                }
                return code("0000", "").fluentPut("message", EpgApi.arr(tags));
            }
            case "magz/frame/query": {
                List<JSONObject> frames = new ArrayList<>();
                for (JSONObject f : d.frames) {
                    if (matches(r, f)) {
                        JSONObject o = new JSONObject(true);
                        o.putAll(f);
                        o.put("fileimage", r.base() + f.getString("fileimage"));
                        frames.add(o);
                    }
                }
                return code("0000", "").fluentPut("message", EpgApi.arr(IptvData.page(frames, page, size)));
            }
            case "magz/magazine/query": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject m : d.magazines) {
                    if ("1".equals(m.getString("ispublic")) && matches(r, m)) {
                        list.add(m);
                    }
                }
                if ("1".equals(r.p("sorttype"))) {
                    list.sort((a, b) -> b.getString("createtime").compareTo(a.getString("createtime")));
                }
                return code("0000", "").fluentPut("message", EpgApi.arr(IptvData.page(list, page, size)));
            }
            default:
                if (name.startsWith("template/templateData/get/")) {
                    return template(r, name.substring(26));
                }
                return null;
        }
    }

    private static boolean matches(IptvServer.Req r, JSONObject o) {
        return ("1".equals(r.p("isrecommend")) ? "1".equals(o.getString("isrecommend")) : true)
                && (r.p("tagid").isEmpty() || r.p("tagid").equals(o.getString("tagid")));
    }

    /** A page of cards: one per sub-column (one for the column itself when it has none), holding its programmes. */
    private Object template(IptvServer.Req r, String index) {
        String column = "portal_jingcai".equals(index) ? IptvData.HOME_COLUMN : index;
        if (!d.columns.containsKey(column)) {
            return code("0001", "no such page");
        }
        List<JSONObject> subs = d.subColumns(column);
        if (subs.isEmpty()) {
            subs = Collections.singletonList(d.columns.get(column));
        }
        JSONArray cards = new JSONArray();
        for (JSONObject c : subs) {
            JSONArray data = new JSONArray();
            for (JSONObject p : d.columnProgrammes(c.getString("columncode"))) {
                String[] posters = p.getString("posterfilelist").split(";");
                data.add(new JSONObject(true).fluentPut("elementtype", "14".equals(p.getString("programtype")) ? "series" : "program")
                        .fluentPut("elementname", p.getString("programname")).fluentPut("elementcode", p.getString("programcode"))
                        .fluentPut("elementdesc", p.getString("description")).fluentPut("contenturl", EpgApi.arr(Collections.singletonList(posters[0])))
                        .fluentPut("fucusurl", EpgApi.arr(Collections.singletonList(posters[1]))));
            }
            if (data.isEmpty()) {
                continue;
            }
            JSONObject element = new JSONObject(true).fluentPut("id", c.getString("columncode")).fluentPut("type", "1")
                    .fluentPut("transition", "").fluentPut("elementdatas", new JSONObject(true).fluentPut("elementdata", data));
            cards.add(new JSONObject(true).fluentPut("title", c.getString("columnname"))
                    .fluentPut("type", data.size() > 3 ? "2_3A+3A" : "1_1A3").fluentPut("code", c.getString("columncode"))
                    .fluentPut("element", EpgApi.arr(Collections.singletonList(element))));
        }
        return code("0000", "").fluentPut("message", new JSONObject(true).fluentPut("content", cards));
    }

    // ----- search

    private Object searchServer(IptvServer.Req r, User u, String name) {
        boolean sdk = name.startsWith("sdk/");
        switch (sdk ? name.substring(4) : name) {
            case "Search":
                return search(r, u, sdk);
            case "KeywordSearch":
                return keywords(r, sdk);
            case "HotSearch": {
                List<Map.Entry<String, Integer>> hot = new ArrayList<>(d.searchCounts.entrySet());
                hot.sort((a, b) -> Integer.compare(b.getValue(), a.getValue()));
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map.Entry<String, Integer> e : IptvData.page(hot, r.i("pagenum", r.i("pageno", 1)), r.i("pagerows", 10))) {
                    rows.add(Collections.singletonMap("ItemList", e.getKey()));
                }
                return columns(rows, new String[]{"ItemList"}, hot.size(), r.i("pagerows", 10), sdk);
            }
            default:
                return null;
        }
    }

    /**
     * Programmes (ContentType 0), channels (1) and catch-up programmes of the last three days (2)
     * whose name, actor or director holds the condition; ContentType empty or -1 searches all.
     */
    Object search(IptvServer.Req r, User u, boolean sdk) {
        String cond = r.p("condition").toLowerCase(Locale.ROOT);
        String type = r.p("contenttype");
        int page = r.i("pagenum", r.i("pageno", 1)), rows = r.i("pagerows", r.i("numperpage", 10));
        List<Map<String, Object>> hits = new ArrayList<>();
        if (!cond.isEmpty()) {
            if (page == 1) {
                d.searchCounts.merge(r.p("condition"), 1, Integer::sum);
            }
            if (type.isEmpty() || "0".equals(type) || "-1".equals(type)) {
                for (JSONObject p : d.columnProgrammes("")) {
                    if (holds(cond, p.getString("programname"), p.getString("actor"), p.getString("director"))) {
                        hits.add(vodRow(p, u));
                    }
                }
            }
            long now = System.currentTimeMillis();
            for (JSONObject c : d.channels.values()) {
                if ((type.isEmpty() || "1".equals(type) || "-1".equals(type)) && holds(cond, c.getString("channelname"))) {
                    Map<String, Object> row = row(c.getString("channelcode"), c.getString("channelname"), "1", "1");
                    row.put("ChannelCode", c.getString("channelcode"));
                    row.put("ChannelName", c.getString("channelname"));
                    row.put("SubjectCode", c.getString("columncode"));
                    row.put("PostFileList", c.getString("posterimage"));
                    hits.add(row);
                }
                if (type.isEmpty() || "2".equals(type) || "-1".equals(type)) {
                    for (JSONObject p : d.prevues(c, IptvData.dayStart(now) - 2 * 86400000L, now)) {
                        if ("0".equals(p.getString("status")) && holds(cond, p.getString("prevuename"))) {
                            Map<String, Object> row = row(p.getString("prevuecode"), p.getString("prevuename"), "2", "2");
                            row.put("ChannelCode", c.getString("channelcode"));
                            row.put("ChannelName", c.getString("channelname"));
                            row.put("PrevueCode", p.getString("prevuecode"));
                            row.put("StartTime", p.getString("begintime"));
                            row.put("EndTime", p.getString("endtime"));
                            row.put("UtcStartTime", p.getString("utcstarttime"));
                            row.put("UtcEndTime", p.getString("utcendtime"));
                            row.put("PostFileList", p.getString("posterfilelist"));
                            hits.add(row);
                        }
                    }
                }
            }
        }
        return columns(IptvData.page(hits, page, rows), SEARCH_FIELDS, hits.size(), rows, sdk);
    }

    private static boolean holds(String cond, String... values) {
        for (String v : values) {
            if (v != null && v.toLowerCase(Locale.ROOT).contains(cond)) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, Object> row(String code, String name, String contentType, String subType) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (String f : SEARCH_FIELDS) {
            row.put(f, "");
        }
        row.put("ContentCode", code);
        row.put("ContentName", name);
        row.put("ContentNameHead", name.substring(0, 1));
        row.put("ContentType", contentType);
        row.put("SubType", subType);
        row.put("RatingId", "0");
        row.put("CpCode", "CP01");
        row.put("CpName", "IPTV");
        row.put("MediaService", "3");
        row.put("MediaServices", "3");
        row.put("Reduplicate", "0");
        row.put("TopPick", "0");
        row.put("IsFavorite", "0");
        return row;
    }

    private Map<String, Object> vodRow(JSONObject p, User u) {
        Map<String, Object> row = row(p.getString("contentcode"), p.getString("programname"), "0", p.getString("programtype"));
        String[][] copy = {{"SubjectCode", "columncode"}, {"SubjectName", "columnname"}, {"ProgramCode", "programcode"},
                {"RatingId", "ratingid"}, {"PostFileList", "posterfilelist"}, {"SeriesNum", "seriesnum"}, {"Actor", "actor"},
                {"Director", "director"}, {"Genre", "genre"}, {"SubGenre", "subgenre"}, {"ReleaseDate", "releasedate"},
                {"ElapsedTime", "elapsedtime"}, {"CountryName", "countryname"}, {"VideoCode", "telecomcode"}};
        for (String[] c : copy) {
            row.put(c[0], p.getString(c[1]));
        }
        row.put("IsFavorite", u != null && EpgApi.has(u.favorites, p.getString("contentcode")) ? "1" : "0");
        return row;
    }

    /** Hints while typing: programme names, actors and directors that hold the condition. */
    private Object keywords(IptvServer.Req r, boolean sdk) {
        String cond = r.p("condition").toLowerCase(Locale.ROOT);
        Map<String, Map<String, Object>> words = new LinkedHashMap<>();
        if (!cond.isEmpty()) {
            for (JSONObject p : d.columnProgrammes("")) {
                word(words, cond, p.getString("programname"), "1", p);
                for (String a : p.getString("actor").split(",")) {
                    word(words, cond, a, "2", p);
                }
                word(words, cond, p.getString("director"), "3", p);
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>(words.values());
        int per = r.i("pagerows", r.i("numperpage", 10));
        return columns(IptvData.page(rows, r.i("pagenum", r.i("pageno", 1)), per), KEYWORD_FIELDS, rows.size(), per, sdk);
    }

    private static void word(Map<String, Map<String, Object>> words, String cond, String word, String type, JSONObject p) {
        if (word == null || !word.toLowerCase(Locale.ROOT).contains(cond)) {
            return;
        }
        Map<String, Object> w = words.computeIfAbsent(word, k -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("ContentName", k);
            m.put("ItemList", "");
            m.put("WordType", type);
            m.put("TopPick", "0");
            m.put("TotalGroups", 0);
            m.put("ByTitle", 0);
            m.put("ByActor", 0);
            m.put("ByDirector", 0);
            return m;
        });
        String by = "1".equals(type) ? "ByTitle" : "2".equals(type) ? "ByActor" : "ByDirector";
        w.put(by, (Integer) w.get(by) + 1);
        w.put("TotalGroups", (Integer) w.get("TotalGroups") + 1);
        w.put("ItemList", (w.get("ItemList").toString().isEmpty() ? "" : w.get("ItemList") + ",") + p.getString("programcode"));
    }

    /** Rows as one array per field, with the totals: the search server's names, or for the SDK the same in lower case with returncode. */
    private static JSONObject columns(List<Map<String, Object>> rows, String[] fields, int total, int perPage, boolean sdk) {
        JSONObject o = new JSONObject(true);
        o.put(sdk ? "returncode" : "ErrorCode", sdk ? "0" : (Object) 0);
        o.put(sdk ? "errormsg" : "Description", "");
        o.put(sdk ? "totalcount" : "TotalHits", sdk ? rows.size() : total);
        o.put(sdk ? "totalpages" : "TotalPages", (total + Math.max(perPage, 1) - 1) / Math.max(perPage, 1));
        if (sdk) {
            o.put("totalhits", total);
        }
        for (String f : fields) {
            JSONArray a = new JSONArray();
            for (Map<String, Object> row : rows) {
                a.add(row.get(f));
            }
            o.put(sdk ? f.toLowerCase(Locale.ROOT) : f, a);
        }
        return o;
    }

    // ----- community (comments)

    /**
     * comment/list, comment/add, reply/list, reply/add, praise/add; replies carry resultcode
     * (0 when done) and resultdesc.
     */
    private Object community(IptvServer.Req r, User u, String name) {
        if (u == null) {
            return reply(1001, "user not signed in");
        }
        long now = System.currentTimeMillis();
        JSONObject comment = null;
        for (JSONObject c : d.comments) {
            if (c.getString("commentid").equals(r.p("commentid"))) {
                comment = c;
            }
        }
        switch (name) {
            case "comment/list": {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject c : d.comments) {
                    if (c.getString("contentid").equals(r.p("contentid"))) {
                        JSONObject o = new JSONObject(true);
                        o.putAll(c);
                        o.put("replylist", EpgApi.arr(IptvData.page(c.getJSONArray("replies").toJavaList(JSONObject.class), 1, 3)));
                        o.remove("replies");
                        list.add(o);
                    }
                }
                return page(list, r);
            }
            case "comment/add": {
                if (r.p("content").isEmpty() || r.p("contentid").isEmpty()) {
                    return reply(1, "content is empty");
                }
                JSONObject c = new JSONObject(true).fluentPut("commentid", d.nextId("CM")).fluentPut("contentid", r.p("contentid"))
                        .fluentPut("userid", u.id).fluentPut("username", u.nickname).fluentPut("content", r.p("content"))
                        .fluentPut("createtime", new java.text.SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(now))
                        .fluentPut("totalpraise", "0").fluentPut("totalreply", "0").fluentPut("replies", new JSONArray())
                        .fluentPut("praisers", new JSONArray());
                d.comments.add(0, c);
                return reply(0, "").fluentPut("commentid", c.getString("commentid"));
            }
            case "reply/list":
                return comment == null ? reply(2, "no such comment")
                        : page(comment.getJSONArray("replies").toJavaList(JSONObject.class), r);
            case "reply/add": {
                if (comment == null || r.p("content").isEmpty()) {
                    return reply(comment == null ? 2 : 1, comment == null ? "no such comment" : "content is empty");
                }
                JSONObject rep = new JSONObject(true).fluentPut("replyid", d.nextId("RP")).fluentPut("commentid", comment.getString("commentid"))
                        .fluentPut("userid", u.id).fluentPut("username", u.nickname).fluentPut("content", r.p("content"))
                        .fluentPut("createtime", new java.text.SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(now));
                comment.getJSONArray("replies").add(0, rep);
                comment.put("totalreply", String.valueOf(comment.getJSONArray("replies").size()));
                return reply(0, "").fluentPut("replyid", rep.getString("replyid"));
            }
            case "praise/add": {
                if (comment == null) {
                    return reply(2, "no such comment");
                }
                if (comment.getJSONArray("praisers").contains(u.id)) {
                    return reply(3, "already praised");
                }
                comment.getJSONArray("praisers").add(u.id);
                comment.put("totalpraise", String.valueOf(comment.getJSONArray("praisers").size()));
                return reply(0, "").fluentPut("totalpraise", comment.getString("totalpraise"));
            }
            default:
                return null;
        }
    }

    private static JSONObject reply(int code, String desc) {
        return new JSONObject(true).fluentPut("resultcode", code).fluentPut("resultdesc", desc);
    }

    private static JSONObject page(List<JSONObject> list, IptvServer.Req r) {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject c : IptvData.page(list, r.i("pageno", 1), r.i("numperpage", 10))) {
            JSONObject o = new JSONObject(true);
            o.putAll(c);
            o.remove("praisers");
            items.add(o);
        }
        return reply(0, "").fluentPut("totalcount", String.valueOf(list.size())).fluentPut("data", EpgApi.arr(items));
    }
}
