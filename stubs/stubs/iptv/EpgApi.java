// Stands in for the IPTV EPG server (see IptvServer): its login steps (sdkauth.jsp), heartbeat and
// portal properties, its iptvepg/{frame}/*.jsp and datasource/*.jsp pages, serviceapi, the
// requests of the SDK managers (sdk_*.jsp) and the user binding interface (ottuserbind,
// ottusermod), answered from IptvData.
package stubs.iptv;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.StringWriter;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import stubs.iptv.IptvData.User;

final class EpgApi {
    /** The EPG client id and the 3DES key its password step (request 1161) is encrypted with. */
    static final String CLIENT_ID = "iptvclient";
    static final String DES_KEY = "iptvclient3deskey2024abc";
    private static final int MAX_USERS_PER_STB = 2;

    private final IptvData d;
    private final AppApi search;

    EpgApi(IptvData data, AppApi app) {
        d = data;
        search = app;
    }

    Object handle(IptvServer.Req r, String rest) {
        String name = rest.substring(rest.lastIndexOf('/') + 1);
        User u = d.user(r);
        switch (name) {
            case "sdkauth.jsp":
                return login(r);
            case "heartbeat.jsp":
                return u == null ? IptvData.result(IptvData.NOT_SIGNED_IN, "session timed out") : IptvData.ok();
            case "portal.properties":
                return properties(r);
            case "portal.jsp":
                return page(r, "frame " + rest.split("/")[0], d.columnProgrammes(""));
            case "magazine.jsp":
                return magazinePage(r);
            case "ottuserbind":
            case "sdk_bindstb.jsp":
                return bind(r, u);
            case "querybinduser.jsp":
                return boundUsers(u);
            case "ottusermod":
            case "dochangeuserprofile.jsp":
                return changeProfile(r, u);
            case "dochangeuserlevel.jsp":
                return changeLevel(r, u);
            case "dochangeuserpwd.jsp":
            case "sdk_changepassword.jsp":
                return changePassword(r, u);
            case "sdk_getuserproperties.jsp":
                return u == null ? notSignedIn() : IptvData.ok().fluentPut("limitlevel", u.limitLevel)
                        .fluentPut("limitpwd", u.limitPwd).fluentPut("blocktitlelevel", u.blockTitle)
                        .fluentPut("nickname", u.nickname).fluentPut("userid", u.id);
            case "getcolumn.jsp":
            case "sdk_getcolumnlist.jsp":
                return columns(r);
            case "searchvod.jsp":
            case "sdk_getvodlist.jsp":
                return vodList(r, u);
            case "sdk_rating.jsp":
                return rate(r, u);
            case "sdk_getserieschildlist.jsp":
                return IptvData.list(d.episodes(r.p("seriesprogramcode")), r.i("pageno", 1), r.i("numperpage", 50));
            case "get_labellist.jsp":
                return labels(r);
            case "get_vod_search.jsp":
                return search.search(r, u, false);
            case "sdk_searchprogram.jsp":
                return search.search(r, u, true);
            case "getuserfavoritelist.jsp":
            case "sdk_getfavoritelist.jsp":
                return favorites(r, u);
            case "sdk_addfavorite.jsp":
                return addEntry(u, u == null ? null : u.favorites, r.p("contentcode"), r.p("columncode"), r.p("favoritetype"));
            case "sdk_delfavorite.jsp":
                return removeEntries(u, u == null ? null : u.favorites, r.p("contentcodes") + "," + r.p("contentcode"));
            case "sdk_getbookmarklist.jsp":
                return u == null ? notSignedIn() : withBookmarks(IptvData.list(u.bookmarks, r.i("pageno", 1), r.i("numperpage", 50)));
            case "sdk_addbookmark.jsp":
                return addBookmark(r, u);
            case "sdk_delbookmark.jsp":
                return removeEntries(u, u == null ? null : u.bookmarks, r.p("contentcodes") + "," + r.p("contentcode"));
            case "getuserbookmark.jsp":
                return userBookmark(r, u);
            case "getuserviewhistorylist.jsp":
                return u == null ? notSignedIn() : IptvData.list(u.history, r.i("pageno", 1), r.i("numperpage", 50));
            case "delhistory.jsp":
                return removeEntries(u, u == null ? null : u.history, r.p("contentcodes"));
            case "sdk_getchannellist.jsp":
                return channels(r, u);
            case "sdk_getchanneldetail.jsp":
                return channelDetail(r, u);
            case "sdk_getprevuelist.jsp":
                return prevueList(r);
            case "get_channellist_schedules.jsp":
            case "sdk_getcurrentprevue.jsp":
                return schedules(r);
            case "sdk_getprevuedetail.jsp":
                return prevueDetail(r, u);
            case "sdk_addlock.jsp":
            case "sdk_dellock.jsp":
                return lock(r, u, name.equals("sdk_addlock.jsp"));
            case "sdk_getplayurl.jsp":
            case "getvodurlbycontentcode.jsp":
                return playUrl(r, u);
            case "sdk_auth.jsp":
                return auth(r, u);
            case "sdk_gethomebanner.jsp":
                return banners();
            case "sdk_getrecommendvodlist.jsp":
                return recommendVod();
            case "sdk_getrecommendchannellist.jsp":
                return recommendChannels();
            case "sdk_getrecommendtvodlist.jsp":
                return recommendTvod();
            case "serviceapi":
                return reminders(r, u);
            case "sdk_upcomingquery.jsp":
                return u == null ? notSignedIn() : IptvData.list(u.upcoming, 1, 500);
            case "sdk_upcomingoperate.jsp":
                return upcoming(r, u);
            case "sdk_getproductlist.jsp":
                return products(r, u);
            case "sdk_dosubscribe.jsp":
                return subscribe(r, u);
            case "sdk_getorderlist.jsp":
                return orders(u);
            case "sdk_getusermagz.jsp":
                return userMagazines(r, u);
            case "sdk_getusermagzcontent.jsp":
                return magazineContent(r);
            case "sdk_getusermagzframe.jsp":
                return IptvData.list(d.frames, r.i("pageno", 1), r.i("numperpage", 50));
            case "sdk_operatemagz.jsp":
                return operateMagazine(r, u);
            case "getmagazineinfo.jsp":
                return magazineInfo(r);
            case "sdk_uploadlog.jsp":
                if (r.files.isEmpty() && r.p("log").isEmpty()) {
                    return IptvData.result("1", "no log");
                }
                d.logs.add(r.files.isEmpty() ? r.p("log") : new String(r.files.values().iterator().next(), StandardCharsets.UTF_8));
                return IptvData.ok();
            case "sdk_reporthotinfo.jsp":
                return r.p("hotinfo").isEmpty() ? IptvData.result("1", "hotinfo is empty") : IptvData.ok();
            default:
                return null;
        }
    }

    private static JSONObject notSignedIn() {
        return IptvData.result(IptvData.NOT_SIGNED_IN, "user not signed in");
    }

    // ----- login: each step is sdkauth.jsp?reqcode=<the SDK's request code>, its request bean's
    // fields as parameters; the reply's fields other than returncode and errormsg are the values
    // the step hands to the login configuration.

    private Object login(IptvServer.Req r) {
        String code = r.p("reqcode");
        String userid = r.p("userid").isEmpty() ? r.p("trueid") : r.p("userid");
        User u = d.users.get(userid);
        switch (code) {
            case "1261": {
                if ("Logout".equalsIgnoreCase(r.p("action"))) {
                    d.sessions.values().removeIf(userid::equals);
                    d.tokens.values().removeIf(userid::equals);
                    return IptvData.ok();
                }
                if (u == null) {
                    return IptvData.result(IptvData.WRONG_PASSWORD, "user name or password is wrong");
                }
                u.encryToken = d.newToken().substring(0, 16);
                return IptvData.ok().fluentPut("EncryToken", u.encryToken);
            }
            case "1263": {
                String plain = u == null ? null : decrypt(r.p("authenticator"), pad(u.password));
                String[] f = plain == null ? new String[0] : plain.split("\\$");
                if (f.length < 8 || !f[1].equals(u.encryToken) || !f[2].equals(userid)) {
                    return IptvData.result(IptvData.WRONG_PASSWORD, "user name or password is wrong");
                }
                return signedIn(r, u);
            }
            case "1161": {
                String plain = u == null || !CLIENT_ID.equals(r.p("clientid")) ? null : decrypt(r.p("password"), DES_KEY);
                if (u == null || !u.password.equals(plain)) {
                    return IptvData.result(IptvData.WRONG_PASSWORD, "user name or password is wrong");
                }
                return signedIn(r, u).fluentPut("accesstoken", token(u)).fluentPut("ssoid", u.id);
            }
            case "1163": {
                User t = d.users.get(d.tokens.get(r.p("accesstoken")));
                if (t == null || !t.id.equals(r.p("ssoid"))) {
                    return IptvData.result(IptvData.WRONG_PASSWORD, "access token is invalid");
                }
                return signedIn(r, t).fluentPut("ssoid", t.id).fluentPut("usertoken", token(t));
            }
            case "1080":
                return u == null ? IptvData.result(IptvData.WRONG_PASSWORD, "no such user") : domain(r, IptvData.ok());
            case "1075":
            case "1175": {
                if (u == null || !u.id.equals(d.tokens.get(r.p("usertoken")))) {
                    return notSignedIn();
                }
                String session = d.newToken();
                d.sessions.put(session, u.id);
                r.replyHeaders.put("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
                return domain(r, IptvData.ok()).fluentPut("SessionID", session).fluentPut("JSESSIONID", session)
                        .fluentPut("UserToken", r.p("usertoken")).fluentPut("usertoken", r.p("usertoken"))
                        .fluentPut("UserID", u.id).fluentPut("StypeUrl", IptvData.FRAME).fluentPut("TeamID", "team1")
                        .fluentPut("LimitLevel", u.limitLevel).fluentPut("NickName", u.nickname).fluentPut("isUTCTime", "0");
            }
            default:
                return IptvData.result("1", "login request " + code + " is not served (SMS and one-key sign-in need the carrier)");
        }
    }

    private JSONObject signedIn(IptvServer.Req r, User u) {
        return domain(r, IptvData.ok()).fluentPut("UserID", u.id).fluentPut("UserToken", token(u))
                .fluentPut("TeamID", "team1").fluentPut("isUTCTime", "0").fluentPut("LimitLevel", u.limitLevel);
    }

    private JSONObject domain(IptvServer.Req r, JSONObject o) {
        String[] hp = r.host.split(":");
        return o.fluentPut("EPGDomain", r.base() + "/iptvepg/" + IptvData.FRAME + "/portal.jsp").fluentPut("EPGIP", hp[0])
                .fluentPut("EPGPort", hp.length > 1 ? hp[1] : "80").fluentPut("Frame", IptvData.FRAME);
    }

    private String token(User u) {
        String t = d.newToken();
        d.tokens.put(t, u.id);
        return t;
    }

    private static String pad(String secret) {
        StringBuilder key = new StringBuilder(secret);
        while (key.length() < 24) {
            key.append('0');
        }
        return key.toString();
    }

    /** 3DES (DESede/ECB/PKCS5Padding) of hex or Base64 text; null when it doesn't decrypt. */
    static String decrypt(String text, String key) {
        try {
            byte[] data = text.matches("[0-9a-fA-F]+") && text.length() % 2 == 0 ? hex(text) : Base64.getDecoder().decode(text);
            Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.US_ASCII), 24), "DESede"));
            return new String(c.doFinal(data), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    /** The portal properties the login hands on as its extras: where the other servers are, and the catalogue's codes. */
    private Object properties(IptvServer.Req r) {
        String[] hp = r.host.split(":");
        Properties p = new Properties();
        String[][] values = {
                {"StypeUrl", IptvData.FRAME}, {"appServerUrl", r.base() + "/iptvappsvr"},
                {"feeRate", "100"},
                {"Search_Server_IP", hp[0]}, {"Search_Server_Port", hp.length > 1 ? hp[1] : "80"}, {"Search_Server_CpCode", "CP01"},
                {"PCT_Server", r.base()}, {"PCT_Resource_Server", r.base()}, {"Recommend_Server", r.host},
                {"IMP_Host_IP", hp[0]}, {"IMP_Host_Port", hp.length > 1 ? hp[1] : "80"},
                {"Thirdplatform_Pay_App_Server_IAG", r.host}, {"Thirdplatform_Pay_Encrypt_Key", "iptvpaykey123456"},
                {"Thirdplatform_Pay_Result_Return_URL", r.base() + "/iptvappsvr/thirdpay/return.jsp"},
                {"TV_Column_All", IptvData.TV_COLUMN_ALL}, {"VIP_Column", IptvData.VIP_COLUMN},
                {"Upcoming_Column", IptvData.UPCOMING_COLUMN}, {"Upcoming_Column_Validity_Period", "0"},
                {"video_column", IptvData.HOME_COLUMN}, {"Recommend_Server_CpCode", "CP01"}, {"Recommend_LangType", "zho"},
                {"Recomend_LangType", "zho"}, {"Recommend_Video_Title", "热门推荐"}, {"Recommend_Tvod_Title", "精彩回看"},
                {"Recommend_Channel_Title", "热门频道"}, {"Search_devices_type", "3"}, {"Search_Default_Keyword", "白鹿原"},
                {"Schedule_Future_Query_Days", "3"}, {"ZJLT_sign_coins", "0|50,1|1,2|2,3|4,4|8,5|10"},
                {"ZJLT_Coin_Repeat_Num", "2"}, {"VIP_Product_Code", "VIP01,VIP02"},
                {"VIP_Product_List", "VIP会员月包 {PRICE}元（原价{OLDPRICE}元）;VIP会员年包 {PRICE}元（原价{OLDPRICE}元）"},
                {"VIP_Product_Name", "VIP会员月包,VIP会员年包"}, {"VIP_Product_Price", "15,150"}, {"VIP_Product_Old_Price", "20,240"},
                {"VIP_Product_Type", "1,0"}, {"VIP_Product_Time", "1,12"},
                {"VIP_Product_Description", "VIP会员，一个月内观看VIP专区;VIP会员，一年内观看VIP专区"},
                {"Family_Magazine_Single_Max_Num", "9"}, {"Recent_Record_ExhibitionTime", "7"},
                {"Top_News_Url", r.base() + "/iptvepg/" + IptvData.FRAME + "/portal.jsp?item=news"},
                {"Top_Xuelele_Url", r.base() + "/iptvepg/" + IptvData.FRAME + "/portal.jsp?item=study"},
                {"Top_Mengwa_url", r.base() + "/iptvepg/" + IptvData.FRAME + "/portal.jsp?item=kids"},
                {"Custom_Labels", "电影,0001;电视剧,0002;少儿,0003;VIP,0004"},
                {"Hot_Operation_Ad_slogan", "新片上线,VIP专区限时优惠"}, {"Hot_Operation_Ad_Url", r.base() + "/iptvepg/" + IptvData.FRAME + "/portal.jsp"},
                {"Recommend_AcrossAD_Title", "精彩活动"},
                {"Recommend_AcrossAD_Content_Json", "[{\"title\":\"活动专区\",\"imgurl\":\"/images/ad/a1.jpg\",\"linkurl\":\""
                        + r.base() + "/iptvepg/" + IptvData.FRAME + "/portal.jsp\",\"shouldautologin\":\"1\"}]"},
                {"Discover_Item_7", r.base() + "/iptvepg/" + IptvData.FRAME + "/portal.jsp?item=listen"}};
        for (String[] v : values) {
            p.setProperty(v[0], v[1]);
        }
        // The discovery page's other items (Discover_Item_7 above): each a page of the portal.
        for (int n : new int[]{2, 3, 4, 6, 8, 9, 10, 11, 12, 13, 15, 16, 17, 18, 19, 20, 21, 22, 23}) {
            p.setProperty("Discover_Item_" + n, r.base() + "/iptvepg/" + IptvData.FRAME + "/portal.jsp?item=discover" + n);
        }
        StringWriter out = new StringWriter();
        try {
            p.store(out, null);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return IptvServer.Raw.text("text/plain", out.toString());
    }

    // ----- account

    private Object bind(IptvServer.Req r, User u) {
        if (u == null || (!r.p("usertoken").isEmpty() && !u.id.equals(d.tokens.get(r.p("usertoken"))))) {
            return notSignedIn();
        }
        String stb = r.p("iptvuserid").isEmpty() ? r.p("stbid") : r.p("iptvuserid");
        List<String> bound = d.stbs.get(stb);
        if (bound == null) {
            return IptvData.result("74144052", "IPTV account does not exist");
        }
        if ("0".equals(r.p("actiontype"))) {
            bound.remove(u.id);
            return IptvData.ok();
        }
        if (bound.contains(u.id)) {
            return IptvData.result("74144054", "already bound");
        }
        if (bound.size() >= MAX_USERS_PER_STB) {
            return IptvData.result("74144053", "too many users bound to this IPTV account");
        }
        bound.add(u.id);
        return IptvData.ok();
    }

    private Object boundUsers(User u) {
        if (u == null) {
            return notSignedIn();
        }
        JSONArray stbs = new JSONArray(), parents = new JSONArray();
        for (String stb : d.stbs.keySet()) {
            if (d.stbs.get(stb).contains(u.id)) {
                stbs.add(stb);
                parents.add("P" + stb);
            }
        }
        return IptvData.ok().fluentPut("binduserlist", stbs).fluentPut("parentidlist", parents);
    }

    private Object changeProfile(IptvServer.Req r, User u) {
        if (u == null) {
            return notSignedIn();
        }
        String nick = r.p("profile").split(";")[0];
        if (nick.isEmpty() || nick.startsWith("####") || nick.startsWith("%23")) {
            return IptvData.result("1", "nickname is empty");
        }
        u.nickname = nick;
        return IptvData.ok().fluentPut("nickname", nick);
    }

    private Object changeLevel(IptvServer.Req r, User u) {
        if (u == null) {
            return notSignedIn();
        }
        if (!u.limitPwd.equals(r.p("password"))) {
            return IptvData.result("1", "parental control password is wrong");
        }
        u.limitLevel = r.p("limitlevel");
        u.blockTitle = r.p("blocktitlelevel");
        return IptvData.ok();
    }

    /** passwordtype 1 is the parental control password, any other the sign-in password. */
    private Object changePassword(IptvServer.Req r, User u) {
        if (u == null) {
            return notSignedIn();
        }
        boolean parental = "1".equals(r.p("passwordtype"));
        if (!(parental ? u.limitPwd : u.password).equals(r.p("oldpassword"))) {
            return IptvData.result("1", "old password is wrong");
        }
        if (r.p("newpassword").isEmpty()) {
            return IptvData.result("1", "new password is empty");
        }
        if (parental) {
            u.limitPwd = r.p("newpassword");
        } else {
            u.password = r.p("newpassword");
        }
        return IptvData.ok();
    }

    // ----- catalogue

    /** Sub-columns of a column (none for no column), both as arrays per field and as objects in "data". */
    private Object columns(IptvServer.Req r) {
        List<JSONObject> subs = r.p("columncode").isEmpty() ? new ArrayList<JSONObject>() : d.subColumns(r.p("columncode"));
        JSONObject o = IptvData.list(subs, r.i("pageno", 1), r.i("numperpage", 500));
        for (String f : new String[]{"columncode", "columnname", "parentcode", "subexist", "posterfilelist"}) {
            JSONArray a = new JSONArray();
            for (JSONObject c : subs) {
                a.add(c.getString(f));
            }
            o.put(f, a);
        }
        return o;
    }

    /**
     * Programmes: one by programcode or contentcode, else a column's (with its sub-columns'),
     * filtered by programtype and onlinetimefrom, newest first for sorttype 5.
     */
    private Object vodList(IptvServer.Req r, User u) {
        List<JSONObject> list = new ArrayList<>();
        JSONObject one = d.programme(r.p("programcode").isEmpty() ? r.p("contentcode") : r.p("programcode"));
        if (one != null) {
            list.add(one);
        } else {
            String column = r.p("columncode");
            list.addAll(d.columnProgrammes(column));
            for (JSONObject sub : column.isEmpty() ? Collections.<JSONObject>emptyList() : d.subColumns(column)) {
                list.addAll(d.columnProgrammes(sub.getString("columncode")));
            }
        }
        String type = r.p("programtype");
        long from = IptvData.parseTime(r.p("onlinetimefrom"), 0);
        list.removeIf(p -> (!type.isEmpty() && !type.equals(p.getString("programtype")))
                || IptvData.parseTime(p.getString("onlinetime"), 0) < from
                || !r.p("genre").isEmpty() && !p.getString("genre").equals(r.p("genre"))
                || !r.p("releasedate").isEmpty() && !p.getString("releasedate").equals(r.p("releasedate"))
                || !r.p("countryname").isEmpty() && !p.getString("countryname").equals(r.p("countryname")));
        if ("5".equals(r.p("sorttype"))) {
            list.sort((a, b) -> b.getString("onlinetime").compareTo(a.getString("onlinetime")));
        }
        int page = r.i("pageno", r.i("pageindex", 1));
        int per = r.i("numperpage", r.i("pagesize", 50));
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject p : IptvData.page(list, page, per)) {
            JSONObject v = new JSONObject(true);
            v.putAll(p);
            v.put("isfavorite", u != null && has(u.favorites, p.getString("contentcode")) ? "1" : "0");
            v.put("playnum", String.valueOf(d.playCount(p.getString("programcode"), 0)));
            items.add(v);
        }
        JSONArray a = arr(items);
        return IptvData.ok().fluentPut("totalcount", list.size()).fluentPut("data", a).fluentPut("item", a).fluentPut("vodlist", a);
    }

    /**
     * A user's rating of a programme (rating 1 to 10): the programme's star level becomes the
     * mean of its ratings, its first star level counting as one of them.
     */
    private Object rate(IptvServer.Req r, User u) {
        if (u == null) {
            return notSignedIn();
        }
        JSONObject p = d.programme(r.p("programcode"));
        int rating = r.i("rating", 0);
        if (p == null || rating < 1 || rating > 10) {
            return IptvData.result("1", p == null ? "no such programme" : "rating out of range");
        }
        int num = Integer.parseInt(p.getString("ratingnum") == null ? "1" : p.getString("ratingnum"));
        int sum = Integer.parseInt(p.getString("ratingsum") == null ? p.getString("starlevel") : p.getString("ratingsum")) + rating;
        p.fluentPut("ratingnum", String.valueOf(num + 1)).fluentPut("ratingsum", String.valueOf(sum))
                .put("starlevel", String.valueOf(Math.round(sum / (float) (num + 1))));
        return IptvData.ok().fluentPut("starlevel", p.getString("starlevel"));
    }

    static JSONArray arr(List<? extends Object> items) {
        JSONArray a = new JSONArray();
        a.addAll(items);
        return a;
    }

    static boolean has(List<JSONObject> list, String contentcode) {
        for (JSONObject e : list) {
            if (IptvData.sameContent(e, contentcode)) {
                return true;
            }
        }
        return false;
    }

    /** The home page's tabs: one per column under the home column, a programme tab and a web tab. */
    private Object labels(IptvServer.Req r) {
        JSONArray cols = new JSONArray();
        for (JSONObject c : d.subColumns(IptvData.HOME_COLUMN)) {
            cols.add(tab(c.getString("columncode"), c.getString("columnname"), "column").fluentPut("columncode", c.getString("columncode")));
        }
        StringBuilder codes = new StringBuilder();
        for (JSONObject p : d.columnProgrammes("")) {
            codes.append(codes.length() > 0 ? "," : "").append(p.getString("programcode"));
        }
        JSONArray programmes = new JSONArray();
        programmes.add(tab("all", "全部节目", "programes").fluentPut("programelist", codes.toString()));
        JSONArray web = new JSONArray();
        web.add(tab("web", "活动", "web").fluentPut("weburl", r.base() + "/iptvepg/" + IptvData.FRAME + "/portal.jsp?terminalflag=2"));
        return IptvData.ok().fluentPut("columnlist", cols).fluentPut("programes", programmes).fluentPut("weblist", web);
    }

    private static JSONObject tab(String id, String name, String type) {
        return new JSONObject(true).fluentPut("tagid", id).fluentPut("tabname", name).fluentPut("tabtype", type)
                .fluentPut("tabbackground", "").fluentPut("tabrelatedkey", id).fluentPut("weburl", "")
                .fluentPut("programelist", "").fluentPut("columncode", "");
    }

    // ----- favourites, bookmarks, history

    /** Favourites of the favoritetype(s) asked for, under "data", "item" and "program". */
    private Object favorites(IptvServer.Req r, User u) {
        if (u == null) {
            return notSignedIn();
        }
        List<String> types = r.p("favoritetype").isEmpty() ? null : Arrays.asList(r.p("favoritetype").split(","));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject f : u.favorites) {
            if (types == null || types.contains(f.getString("favoritetype"))) {
                list.add(video(f));
            }
        }
        JSONObject o = IptvData.list(list, r.i("pageno", 1), r.i("numperpage", 500));
        return o.fluentPut("item", o.get("data")).fluentPut("program", o.get("data"));
    }

    /** A favourite with the fields of the client's Video model added. */
    private static JSONObject video(JSONObject f) {
        JSONObject v = new JSONObject(true);
        v.putAll(f);
        String[] posters = String.valueOf(f.getString("posterfilelist")).split(";");
        v.fluentPut("id", f.getString("programcode")).fluentPut("title", f.getString("programname"))
                .fluentPut("poster_img", posters[0]).fluentPut("big_img1", posters[Math.min(1, posters.length - 1)])
                .fluentPut("big_img2", posters[Math.min(2, posters.length - 1)]).fluentPut("small_img1", posters[0])
                .fluentPut("small_img2", posters[0]).fluentPut("category_code", f.getString("columncode"))
                .fluentPut("region", f.getString("countryname")).fluentPut("length", f.getString("elapsedtime"))
                .fluentPut("stream_url", "").fluentPut("trailer", "").fluentPut("clipcode", "")
                .fluentPut("itemcode", f.getString("programcode")).fluentPut("package_code", f.getString("productcode"))
                .fluentPut("package", "").fluentPut("web_url", "").fluentPut("ratingnum", "0").fluentPut("ratingsum", "0");
        for (String k : new String[]{"actor", "genre", "language", "year", "director", "price", "programtype"}) {
            if (v.getString(k) == null) {
                v.put(k, "");
            }
        }
        return v;
    }

    private Object addEntry(User u, List<JSONObject> list, String contentcode, String columncode, String type) {
        if (u == null) {
            return notSignedIn();
        }
        if (d.programme(contentcode) == null && !d.channels.containsKey(contentcode)) {
            return IptvData.result("1", "no such content: " + contentcode);
        }
        d.remove(list, contentcode);
        list.add(0, d.entry(contentcode, columncode, type.isEmpty() ? "1" : type));
        return IptvData.ok();
    }

    private Object removeEntries(User u, List<JSONObject> list, String contentcodes) {
        if (u == null) {
            return notSignedIn();
        }
        d.remove(list, contentcodes);
        return IptvData.ok();
    }

    /** Saves where the user stopped watching; the programme also goes to the top of the watch history. */
    private Object addBookmark(IptvServer.Req r, User u) {
        Object res = addEntry(u, u == null ? null : u.bookmarks, r.p("contentcode"), r.p("columncode"), r.p("bookmarktype"));
        if (u != null && "0".equals(((JSONObject) res).getString("returncode"))) {
            u.bookmarks.get(0).fluentPut("breakpoint", r.p("breakpoint")).put("bookmarktype", r.p("bookmarktype"));
            d.remove(u.history, r.p("contentcode"));
            JSONObject h = new JSONObject(true);
            h.putAll(u.bookmarks.get(0));
            u.history.add(0, h);
        }
        return res;
    }

    private static JSONObject withBookmarks(JSONObject o) {
        return o.fluentPut("item", o.get("data"));
    }

    private Object userBookmark(IptvServer.Req r, User u) {
        if (u == null) {
            return notSignedIn();
        }
        for (JSONObject b : u.bookmarks) {
            if (IptvData.sameContent(b, r.p("contentcode"))) {
                return IptvData.ok().fluentPut("breakpoint", b.getString("breakpoint")).fluentPut("data", b);
            }
        }
        return IptvData.ok().fluentPut("breakpoint", "0");
    }

    // ----- channels and schedules

    private Object channels(IptvServer.Req r, User u) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : d.columnChannels(r.p("columncode"))) {
            JSONObject ch = new JSONObject(true);
            ch.putAll(c);
            ch.remove("shows");
            ch.put("isfavourite", u != null && has(u.favorites, c.getString("channelcode")) ? "1" : "0");
            ch.put("islock", u != null && u.locks.contains(c.getString("channelcode")) ? "1" : "0");
            ch.put("authid", d.paid(u, c.getString("productcode")) ? "0" : "1");
            list.add(ch);
        }
        return IptvData.list(list, r.i("pageno", 1), r.i("numperpage", 500));
    }

    /**
     * A channel's play addresses, one item a definition (urltype 1 SD, 4 HD), each with the
     * channel's fields, its products and authflag: "0" when the user may play it, "1" when the
     * channel needs a product the user hasn't paid for.
     */
    private Object channelDetail(IptvServer.Req r, User u) {
        JSONObject c = d.channels.get(r.p("channelcode"));
        if (c == null) {
            return IptvData.result("1", "no such channel");
        }
        boolean paid = d.paid(u, c.getString("productcode"));
        if (paid) {
            d.recordPlay(u, c.getString("channelcode"));
        }
        JSONArray data = new JSONArray();
        for (String def : new String[]{"1", "4"}) {
            JSONObject ch = new JSONObject(true);
            ch.putAll(c);
            ch.remove("shows");
            String url = r.base() + "/media/live/" + c.getString("channelcode") + "_" + def + ".m3u8";
            ch.fluentPut("playurl", url).fluentPut("url", url).fluentPut("urltype", def).fluentPut("definition", def)
                    .fluentPut("authflag", paid ? "0" : "1").fluentPut("authid", paid ? "0" : "1")
                    .put("productList", products(c.getString("productcode")));
            data.add(ch);
        }
        return IptvData.ok().fluentPut("data", data).fluentPut("url", data.getJSONObject(0).getString("url"))
                .fluentPut("playurl", data.getJSONObject(0).getString("url"));
    }

    private JSONArray products(String product) {
        JSONObject p = d.products.get(product);
        return arr(p == null ? Collections.emptyList() : Collections.singletonList(p));
    }

    private Object prevueList(IptvServer.Req r) {
        JSONObject c = d.channels.get(r.p("channelcode"));
        if (c == null) {
            return IptvData.result("1", "no such channel");
        }
        long now = System.currentTimeMillis();
        long from = IptvData.parseTime(r.p("begintime"), IptvData.dayStart(now));
        long to = IptvData.parseTime(r.p("endtime"), from + 86400000L);
        return IptvData.list(d.prevues(c, from, to), r.i("pageno", 1), r.i("numperpage", 50));
    }

    /** For each channel, the programme on at begintime (now when absent) and the next one. */
    private Object schedules(IptvServer.Req r) {
        long at = IptvData.parseTime(r.p("begintime"), System.currentTimeMillis());
        JSONArray item = new JSONArray();
        for (String code : r.p("channelcodes").split(",")) {
            JSONObject c = d.channels.get(code.trim());
            if (c != null) {
                item.add(arr(d.prevues(c, at, at + 7200000L)));
            }
        }
        return IptvData.ok().fluentPut("item", item);
    }

    /** A past programme's play address (catch-up), with its channel's products and authid as for a channel. */
    private Object prevueDetail(IptvServer.Req r, User u) {
        JSONObject p = d.prevue(r.p("prevuecode"));
        if (p == null) {
            return IptvData.result("1", "no such programme");
        }
        if ("2".equals(p.getString("status"))) {
            return IptvData.result("1", "the programme has not been shown yet").fluentPut("data", p);
        }
        JSONObject c = d.channels.get(p.getString("channelcode"));
        boolean paid = d.paid(u, c.getString("productcode"));
        if (paid) {
            d.recordPlay(u, p.getString("prevuecode"));
        }
        String url = r.base() + "/media/tvod/" + p.getString("prevuecode") + ".m3u8";
        JSONObject item = new JSONObject(true);
        item.putAll(p);
        item.fluentPut("playurl", url).fluentPut("url", url).fluentPut("urltype", "1").fluentPut("authid", paid ? "0" : "1")
                .fluentPut("columncode", c.getString("columncode")).fluentPut("telecomcode", c.getString("telecomcode"))
                .fluentPut("ratingid", c.getString("ratingid")).fluentPut("isprotection", c.getString("isprotection"))
                .put("productList", products(c.getString("productcode")));
        return IptvData.ok().fluentPut("data", arr(Collections.singletonList(item))).fluentPut("url", url).fluentPut("playurl", url);
    }

    private Object lock(IptvServer.Req r, User u, boolean add) {
        if (u == null) {
            return notSignedIn();
        }
        String code = r.p("channelcode").isEmpty() ? r.p("contentcode") : r.p("channelcode");
        if (!d.channels.containsKey(code)) {
            return IptvData.result("1", "no such channel");
        }
        u.locks.remove(code);
        if (add) {
            u.locks.add(code);
        }
        return IptvData.ok();
    }

    // ----- play and auth

    private JSONObject unpaid(String product) {
        JSONObject p = d.products.get(product);
        return IptvData.result(IptvData.NOT_PAID, "not ordered").fluentPut("productcode", product)
                .fluentPut("data", arr(p == null ? Collections.emptyList() : Collections.singletonList(p)));
    }

    /** The play URLs of a programme in two definitions; playing it puts it in the watch history. */
    private Object playUrl(IptvServer.Req r, User u) {
        JSONObject p = d.programme(r.p("programcode").isEmpty() ? r.p("contentcode") : r.p("programcode"));
        if (p == null) {
            return IptvData.result("1", "no such programme");
        }
        JSONObject head = p.getString("seriesprogramcode").isEmpty() ? p : d.programme(p.getString("seriesprogramcode"));
        if (!d.paid(u, head.getString("productcode"))) {
            return unpaid(head.getString("productcode"));
        }
        d.recordPlay(u, p.getString("programcode"));
        if (u != null) {
            JSONObject h = d.entry(p.getString("programcode"), r.p("columncode"), "1");
            JSONObject old = null;
            for (JSONObject b : u.history) {
                if (IptvData.sameContent(b, p.getString("contentcode"))) {
                    old = b;
                }
            }
            h.put("breakpoint", old == null ? "0" : old.getString("breakpoint"));
            d.remove(u.history, p.getString("contentcode"));
            u.history.add(0, h);
        }
        JSONArray urls = new JSONArray();
        for (String def : new String[]{"1", "4"}) {
            urls.add(new JSONObject(true).fluentPut("definition", def).fluentPut("url",
                    r.base() + "/media/vod/" + p.getString("programcode") + "_" + def + ".m3u8")
                    .fluentPut("authid", p.getString("programcode")).fluentPut("contentcode", p.getString("contentcode"))
                    .fluentPut("columncode", p.getString("columncode")).fluentPut("programtype", p.getString("programtype")));
        }
        String breakpoint = "0";
        for (JSONObject b : u == null ? Collections.<JSONObject>emptyList() : u.bookmarks) {
            if (IptvData.sameContent(b, p.getString("contentcode"))) {
                breakpoint = b.getString("breakpoint");
            }
        }
        return IptvData.ok().fluentPut("data", urls).fluentPut("url", urls.getJSONObject(0).getString("url"))
                .fluentPut("contentcode", p.getString("contentcode")).fluentPut("ordercode", "")
                .fluentPut("breakpoint", breakpoint);
    }

    private Object auth(IptvServer.Req r, User u) {
        String code = r.p("programcode").isEmpty() ? r.p("contentcode") : r.p("programcode");
        JSONObject p = d.programme(code);
        String product = p != null ? d.programme(p.getString("seriesprogramcode").isEmpty() ? code : p.getString("seriesprogramcode")).getString("productcode")
                : d.channels.containsKey(code) ? d.channels.get(code).getString("productcode") : null;
        if (p == null && product == null) {
            return IptvData.result("1", "no such content");
        }
        return d.paid(u, product) ? IptvData.ok() : unpaid(product);
    }

    // ----- home page data

    /** Banners: the newest programmes of the home columns, and the daily draw. */
    private Object banners() {
        List<JSONObject> list = new ArrayList<>();
        int i = 0;
        for (JSONObject p : d.columnProgrammes("")) {
            if (IptvData.parseTime(p.getString("onlinetime"), 0) > System.currentTimeMillis()) {
                continue;
            }
            list.add(new JSONObject(true).fluentPut("bannercode", "B" + p.getString("programcode"))
                    .fluentPut("bannername", p.getString("programname")).fluentPut("imageurl", p.getString("posterfilelist").split(";")[1])
                    .fluentPut("sortindex", String.valueOf(++i)).fluentPut("linktype", "14".equals(p.getString("programtype")) ? "series" : "movie")
                    .fluentPut("linkcode", p.getString("programcode")).fluentPut("programcode", p.getString("programcode"))
                    .fluentPut("programtype", p.getString("programtype")).fluentPut("columncode", p.getString("columncode"))
                    .fluentPut("contentcode", p.getString("contentcode")).fluentPut("weburl", ""));
        }
        list.add(new JSONObject(true).fluentPut("bannercode", "BLUCK").fluentPut("bannername", "每日抽奖")
                .fluentPut("imageurl", "/images/banner/luckdraw.jpg").fluentPut("sortindex", "0").fluentPut("linktype", "luckdraw")
                .fluentPut("linkcode", ""));
        return IptvData.list(list, 1, 15);
    }

    private Object recommendVod() {
        return IptvData.list(d.mostPlayed(0), 1, 6).fluentPut("operationname", "热门推荐").fluentPut("operationvalue", IptvData.HOME_COLUMN);
    }

    private Object recommendChannels() {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : d.channels.values()) {
            JSONObject ch = new JSONObject(true);
            ch.putAll(c);
            ch.remove("shows");
            ch.put("playnum", String.valueOf(d.playCount(c.getString("channelcode"), 0)));
            list.add(ch);
        }
        list.sort((a, b) -> Integer.compare(b.getIntValue("playnum"), a.getIntValue("playnum")));
        return IptvData.list(list, 1, 6).fluentPut("operationname", "热门频道").fluentPut("operationvalue", IptvData.TV_COLUMN_ALL);
    }

    /** Programmes shown in the last day, ready for catch-up (the latest first). */
    private Object recommendTvod() {
        long now = System.currentTimeMillis();
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : d.channels.values()) {
            for (JSONObject p : d.prevues(c, now - 86400000L, now)) {
                if ("0".equals(p.getString("status"))) {
                    list.add(p);
                }
            }
        }
        list.sort((a, b) -> b.getString("begintime").compareTo(a.getString("begintime")));
        return IptvData.list(list, 1, 6);
    }

    // ----- reminders and upcoming subscriptions

    private Object reminders(IptvServer.Req r, User u) {
        if (u == null) {
            return notSignedIn();
        }
        if ("reminderquery".equals(r.p("servicetype"))) {
            u.reminders.removeIf(e -> IptvData.parseTime(e.getString("begintime"), 0) < System.currentTimeMillis());
            return IptvData.ok().fluentPut("reminders", arr(u.reminders));
        }
        if (!"reminderset".equals(r.p("servicetype"))) {
            return IptvData.result("1", "unknown servicetype");
        }
        JSONObject p = d.prevue(r.p("contentcode"));
        if (p == null) {
            return IptvData.result("1", "no such programme");
        }
        u.reminders.removeIf(e -> e.getString("contentcode").equals(p.getString("prevuecode")));
        if ("1".equals(r.p("action"))) {
            if (!"2".equals(p.getString("status"))) {
                return IptvData.result("1", "the programme has already started");
            }
            u.reminders.add(new JSONObject(true).fluentPut("contentcode", p.getString("prevuecode"))
                    .fluentPut("channelcode", p.getString("channelcode")).fluentPut("contentname", p.getString("prevuename"))
                    .fluentPut("begintime", p.getString("begintime")).fluentPut("channelname", p.getString("channelname")));
        }
        return IptvData.ok();
    }

    /** action 1 subscribes to a programme not yet online, 0 cancels. */
    private Object upcoming(IptvServer.Req r, User u) {
        if (u == null) {
            return notSignedIn();
        }
        JSONObject p = d.programme(r.p("programcode").isEmpty() ? r.p("contentcode") : r.p("programcode"));
        if (p == null) {
            return IptvData.result("1", "no such programme");
        }
        d.remove(u.upcoming, p.getString("contentcode"));
        if (!"0".equals(r.p("action"))) {
            if (IptvData.parseTime(p.getString("onlinetime"), 0) <= System.currentTimeMillis()) {
                return IptvData.result("1", "the programme is already online");
            }
            u.upcoming.add(d.entry(p.getString("programcode"), p.getString("columncode"), "1"));
        }
        return IptvData.ok();
    }

    // ----- products and orders

    private Object products(IptvServer.Req r, User u) {
        List<JSONObject> list = new ArrayList<>();
        String type = r.p("producttype");
        JSONObject content = d.programme(r.p("contentcode"));
        for (JSONObject p : d.products.values()) {
            boolean forContent = content == null || p.getString("productcode").equals(content.getString("productcode"));
            if ((type.isEmpty() || type.equals(p.getString("producttype"))) && forContent) {
                JSONObject o = new JSONObject(true);
                o.putAll(p);
                o.put("issubscribe", u != null && u.paidProducts.contains(p.getString("productcode")) ? "1" : "0");
                o.put("totalcount", String.valueOf(d.products.size()));
                list.add(o);
            }
        }
        return IptvData.list(list, r.i("pageno", 1), r.i("numperpage", 500));
    }

    /** action 1 orders (a phone-bill trade that stays unpaid until a test pays it), 2 cancels an order. */
    private Object subscribe(IptvServer.Req r, User u) {
        if (u == null) {
            return notSignedIn();
        }
        String code = r.p("productcode");
        if (!d.products.containsKey(code)) {
            return IptvData.result("1", "no such product");
        }
        if ("2".equals(r.p("action"))) {
            return u.paidProducts.remove(code) ? IptvData.ok() : IptvData.result("1", "product not ordered");
        }
        if (u.paidProducts.contains(code)) {
            return IptvData.ok();
        }
        JSONObject t = d.trade(u, code, "phonebill");
        return IptvData.result(IptvData.NOT_PAID, "payment not confirmed").fluentPut("out_trade_no", t.getString("out_trade_no"));
    }

    private Object orders(User u) {
        if (u == null) {
            return notSignedIn();
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject t : d.trades.values()) {
            if (t.getBooleanValue("paid") && t.getString("userid").equals(u.id) && u.paidProducts.contains(t.getString("productcode"))) {
                JSONObject p = d.products.get(t.getString("productcode"));
                long paid = IptvData.parseTime(t.getString("paytime"), 0);
                list.add(new JSONObject(true).fluentPut("productcode", p.getString("productcode"))
                        .fluentPut("productname", p.getString("productname")).fluentPut("producttype", p.getString("producttype"))
                        .fluentPut("productprice", p.getString("fee")).fluentPut("contentname", p.getString("productname"))
                        .fluentPut("autocontinue", p.getString("autocontinueoption")).fluentPut("ordertime", t.getString("paytime"))
                        .fluentPut("begintime", slash(paid)).fluentPut("endtime", slash(paid + 30L * 86400000L))
                        .fluentPut("feecost", String.format("%.2f", Integer.parseInt(p.getString("fee")) / 100.0))
                        .fluentPut("out_trade_no", t.getString("out_trade_no")));
            }
        }
        return IptvData.list(list, 1, 500);
    }

    /** An order's time as the client shows it: dd/MM/yyyy HH:mm, local. */
    private static String slash(long millis) {
        return new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm").format(new java.util.Date(millis));
    }

    // ----- magazines

    /** querytype 2: the user's own magazines; any other: the public ones. */
    private Object userMagazines(IptvServer.Req r, User u) {
        if (u == null) {
            return notSignedIn();
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject m : d.magazines) {
            if ("2".equals(r.p("querytype")) ? u.id.equals(m.getString("userid")) : "1".equals(m.getString("ispublic"))) {
                list.add(m);
            }
        }
        return IptvData.list(list, r.i("pageno", 1), r.i("numperpage", 50));
    }

    private JSONObject findMagazine(String id) {
        for (JSONObject m : d.magazines) {
            if (m.getString("magzid").equals(id)) {
                return m;
            }
        }
        return null;
    }

    private Object magazineContent(IptvServer.Req r) {
        JSONObject m = findMagazine(r.p("magzid"));
        return m == null ? IptvData.result("1", "no such magazine") : IptvData.list(Collections.singletonList(m), 1, 1);
    }

    /** action 0 adds, 2 changes, 1 deletes one of the user's magazines. */
    private Object operateMagazine(IptvServer.Req r, User u) {
        if (u == null) {
            return notSignedIn();
        }
        String action = r.p("action");
        JSONObject m = findMagazine(r.p("magzid"));
        if (!"0".equals(action) && (m == null || !u.id.equals(m.getString("userid")))) {
            return IptvData.result("1", "no such magazine of this user");
        }
        if ("1".equals(action)) {
            d.magazines.remove(m);
            return IptvData.ok();
        }
        String name = decoded(r.p("magzname"));
        if (name.isEmpty()) {
            return IptvData.result("1", "magazine name is empty");
        }
        if ("0".equals(action)) {
            m = d.magazine(u.id, name, "", r.p("framecode"), "");
            m.put("username", u.nickname);
        }
        m.fluentPut("magzname", name).fluentPut("magzdesc", decoded(r.p("magzdesc"))).fluentPut("framecode", r.p("framecode"))
                .fluentPut("magzcontent", decoded(r.p("magzcontent"))).fluentPut("ispublic", r.p("ispublic"))
                .fluentPut("ismultiscreen", r.p("ismultiscreen")).put("updatetime", IptvData.dot(System.currentTimeMillis()));
        JSONObject content = JSONObject.parseObject(m.getString("magzcontent"));
        if (content != null && content.getString("imgUrl") != null) {
            m.put("posterurl", content.getString("imgUrl").split(",")[0]);
        }
        for (JSONObject f : d.frames) {
            if (f.getString("framecode").equals(r.p("framecode"))) {
                m.fluentPut("framename", f.getString("framename")).put("filepath", f.getString("filepath"));
            }
        }
        return IptvData.ok().fluentPut("magzid", m.getString("magzid"));
    }

    /** A parameter the client URL-encoded before its request encoded it again. */
    private static String decoded(String s) {
        try {
            while (s.startsWith("%")) {
                s = URLDecoder.decode(s, "UTF-8");
            }
        } catch (Exception e) {
            return s;
        }
        return s;
    }

    /** How often each programme of a magazine was played. */
    private Object magazineInfo(IptvServer.Req r) {
        JSONObject m = findMagazine(r.p("mmagzid"));
        if (m == null) {
            return IptvData.result("1", "no such magazine");
        }
        JSONObject content = JSONObject.parseObject(m.getString("magzcontent"));
        JSONArray codes = new JSONArray(), plays = new JSONArray();
        for (String c : content == null ? new String[0] : String.valueOf(content.getString("programeCode")).split(",")) {
            if (!c.isEmpty()) {
                codes.add(c);
                plays.add(String.valueOf(d.playCount(c, 0)));
            }
        }
        return IptvData.ok().fluentPut("programcode", codes).fluentPut("playnum", plays);
    }

    /** A magazine previewed as a page: its title and its programmes (data is the magazine content JSON). */
    private Object magazinePage(IptvServer.Req r) {
        JSONObject content = JSONObject.parseObject(decoded(r.p("data")).isEmpty() ? "{}" : decoded(r.p("data")));
        List<JSONObject> list = new ArrayList<>();
        for (String c : String.valueOf(content.getString("programeCode")).split(",")) {
            if (d.programme(c) != null) {
                list.add(d.programme(c));
            }
        }
        return page(r, String.valueOf(content.getString("title")), list);
    }

    private static Object page(IptvServer.Req r, String title, List<JSONObject> list) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(escape(title))
                .append("</title></head><body><h1>").append(escape(title)).append("</h1><ul>");
        for (JSONObject p : list) {
            html.append("<li>").append(escape(p.getString("programname"))).append("</li>");
        }
        return IptvServer.Raw.text("text/html", html.append("</ul></body></html>").toString());
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
