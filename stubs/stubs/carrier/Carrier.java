/*
 * Keeps all of the backend's state in memory for one run. The constructor seeds three subscribers
 * and fixed catalogues. Each subscriber gets a base plan order and generated call, SMS and data
 * records for every other day of the past six months and the current one. Request handlers then
 * read and change these collections. Unlike a real carrier backend, nothing is stored anywhere
 * else, so a new Carrier, as CarrierServer's reset makes one, drops every change.
 */
package stubs.carrier;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The state of the carrier backend stand-in (see CarrierServer): subscribers with their
 * passwords, plan, orders, usage records, balance, gold beans, bank card, complaints, messages
 * and logs; the catalogues the app lists (products, apps, ads, menus); the serials, SMS codes and
 * devices it has issued or seen. Everything here is seed data that the requests then change.
 */
final class Carrier {

	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
	static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyyMM");
	static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final String NO_END = "20371231";
	/** Where the pages the app opens in a web view are (Pages serves them). */
	static final String BASE = "http://app.example/unicom2/";
	static final SecureRandom RANDOM = new SecureRandom();

	/** 一个用户（号码） */
	static final class Account {
		String phone, password, servicePassword, custid, nickname, contact, photo = "", address = "";
		String sutype = "1", userflag = "2", stype = "1";
		Product plan;
		/** 双免用户：可办理国际长途与国际漫游 */
		boolean eligible;
		boolean longDistance, roaming;
		int beans, streak;
		String signedOn = "";
		/** 余额，单位分 */
		long balance;
		/** 闲时流量（MB）总量与已用 */
		double idleFlow, idleUsed;
		final List<Order> orders = new ArrayList<Order>();
		final List<Record> records = new ArrayList<Record>();
		final List<JSONObject> logs = new ArrayList<JSONObject>();
		final List<JSONObject> messages = new ArrayList<JSONObject>();
		final List<JSONObject> beanLog = new ArrayList<JSONObject>();
		JSONObject card;
		String flashBalance = "", flashPay = "";
	}

	static final class Product {
		/** kind: 0 流量包, 1 套餐, 3 增值业务, 4 国际业务, 5 金豆兑换 */
		final String pid, kind, packagetype, name, remark;
		final int fee, flow, minutes, sms;
		String country = "", lc = "";

		Product(String pid, String kind, String packagetype, String name, int fee, int flow, int minutes, int sms,
				String remark) {
			this.pid = pid;
			this.kind = kind;
			this.packagetype = packagetype;
			this.name = name;
			this.fee = fee;
			this.flow = flow;
			this.minutes = minutes;
			this.sms = sms;
			this.remark = remark;
		}
	}

	static final class Order {
		final Product product;
		final String start;
		String end;
		final boolean cancellable;

		Order(Product product, String start, String end, boolean cancellable) {
			this.product = product;
			this.start = start;
			this.end = end;
			this.cancellable = cancellable;
		}
	}

	/** 详单：01 主叫, 02 被叫, 04 短信, 09 上网（length 为 KB）, 10 增值业务 */
	static final class Record {
		final String type, date, time, opnum;
		final int length;
		/** 费用，单位分 */
		final long fee;

		Record(String type, LocalDateTime at, int length, long fee, String opnum) {
			this.type = type;
			this.date = at.format(DAY);
			this.time = at.format(DateTimeFormatter.ofPattern("HHmmss"));
			this.length = length;
			this.fee = fee;
			this.opnum = opnum;
		}
	}

	final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	final Map<String, Product> products = new LinkedHashMap<String, Product>();
	final Set<String> serials = new HashSet<String>();
	/** 设备（mid）上次登录的号码 */
	final Map<String, String> devices = new HashMap<String, String>();
	/** 已下发且未用的短信验证码：号码 -> 验证码 */
	final Map<String, String> codes = new HashMap<String, String>();
	/** 已通过短信验证、可重置密码的号码 */
	final Set<String> verified = new HashSet<String>();
	/** 发出的每条短信：号码 -> 最近一条验证码 */
	final Map<String, String> outbox = new HashMap<String, String>();
	final List<JSONObject> complaints = new ArrayList<JSONObject>();
	final List<JSONObject> apps = new ArrayList<JSONObject>();
	final List<JSONObject> contracts = new ArrayList<JSONObject>();
	/** SIM 卡订单：ICCID 后8位 -> 预留联系电话；已上传的身份证照片 */
	final Map<String, String> simOrders = new LinkedHashMap<String, String>();
	final Map<String, String[]> idCards = new HashMap<String, String[]>();
	/** 邮箱注册的用户：邮箱 -> 密码 */
	final Map<String, String> registered = new HashMap<String, String>();
	/** 上传的图片：路径 -> 内容 */
	final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	final JSONArray ads = new JSONArray(), activities = new JSONArray(), found = new JSONArray(),
			services = new JSONArray(), grid = new JSONArray(), mine = new JSONArray(), appTypes = new JSONArray(), countries = new JSONArray(),
			complaintTypes = new JSONArray(), knowledge = new JSONArray(), exchangeProducts = new JSONArray(),
			flashConfig = new JSONArray(), cardBins = new JSONArray(), pushes = new JSONArray();
	/** 最新版本 */
	String version = "2.8";
	int nextId = 1000;

	Carrier() {
		product("101", "1", "0", "4G畅爽冰激凌套餐199元", 199, 20480, 1500, 300, "国内流量20GB，国内通话1500分钟");
		product("102", "1", "1", "4G全国套餐76元", 76, 2048, 300, 100, "国内流量2GB，国内通话300分钟");
		product("103", "1", "2", "4G基本套餐36元", 36, 500, 100, 50, "国内流量500MB，国内通话100分钟");
		product("201", "0", "3", "省内流量包10元500MB", 10, 500, 0, 0, "省内使用，当月有效");
		product("202", "0", "4", "全国流量包20元1GB", 20, 1024, 0, 0, "全国使用，当月有效");
		product("203", "0", "5", "本地流量包5元300MB", 5, 300, 0, 0, "本地使用，当月有效");
		product("204", "0", "88", "推荐流量包30元3GB", 30, 3072, 0, 0, "全国使用，当月有效");
		product("301", "3", "", "来电显示", 6, 0, 0, 0, "显示来电号码");
		product("302", "3", "", "彩铃", 5, 0, 0, 0, "个性彩铃");
		product("303", "3", "", "手机邮箱", 5, 0, 0, 0, "邮件到达短信提醒");
		product("401", "4", "", "美国漫游包", 30, 0, 60, 0, "美国境内通话60分钟").country = "美国";
		products.get("401").lc = "2"; // GJIndexActivity sends 长途 as 1, 漫游 as 2
		product("402", "4", "", "日本长途包", 20, 0, 30, 0, "拨打日本30分钟").country = "日本";
		products.get("402").lc = "1";
		product("701", "5", "", "金豆兑换流量100MB", 0, 100, 0, 0, "金豆兑换，当月有效");

		Account a = account("18600000001", "135790", "246810", "10001", "张三", 5680, "101");
		a.eligible = true;
		a.longDistance = true;
		a.beans = 120;
		a.address = "北京市西城区金融大街21号";
		order(a, "301", false);
		Account b = account("18600000002", "975310", "864200", "10002", "李四", 1250, "102");
		b.beans = 30;
		b.userflag = "1";
		Account c = account("18600000003", "112358", "314159", "10003", "王五", 0, "103");
		c.sutype = "2";
		for (Account x : accounts.values()) {
			message(x, "欢迎使用", "欢迎使用掌上营业厅，您可以在这里查询话费、流量，办理业务。");
		}

		seedContent();
	}

	private Product product(String pid, String kind, String packagetype, String name, int fee, int flow, int minutes,
			int sms, String remark) {
		Product p = new Product(pid, kind, packagetype, name, fee, flow, minutes, sms, remark);
		products.put(pid, p);
		return p;
	}

	/** 开户：套餐、余额（分）与近六个月的详单 */
	private Account account(String phone, String password, String servicePassword, String custid, String name,
			long balance, String plan) {
		Account a = new Account();
		a.phone = phone;
		a.password = password;
		a.servicePassword = servicePassword;
		a.custid = custid;
		a.nickname = name;
		a.contact = name;
		a.balance = balance;
		a.plan = products.get(plan);
		a.idleFlow = 1024;
		a.orders.add(new Order(a.plan, "20150101", NO_END, false));
		int seed = Integer.parseInt(custid);
		LocalDate today = LocalDate.now();
		for (int m = 6; m >= 0; m--) {
			LocalDate first = today.minusMonths(m).withDayOfMonth(1);
			int days = m == 0 ? today.getDayOfMonth() : first.lengthOfMonth();
			for (int d = 0; d < days; d += 2) {
				LocalDateTime at = first.plusDays(d).atTime(8 + (d + seed) % 12, (d * 7 + seed) % 60);
				String other = "1860000" + (1000 + (seed * 7 + d) % 9000);
				a.records.add(new Record("01", at, 60 + (seed * d * 37) % 840, 0, other));
				a.records.add(new Record("02", at.plusHours(1), 30 + (seed + d) % 120, 0, other));
				a.records.add(new Record("04", at.plusHours(2), 1, 0, other));
				a.records.add(new Record("09", at.plusHours(3), 20480 + (seed * d) % 40960, 0, "cmnet"));
			}
		}
		accounts.put(phone, a);
		return a;
	}

	Order order(Account a, String pid, boolean nextMonth) {
		Product p = products.get(pid);
		LocalDate start = nextMonth ? LocalDate.now().plusMonths(1).withDayOfMonth(1) : LocalDate.now();
		String end = p.kind.equals("0") ? start.withDayOfMonth(start.lengthOfMonth()).format(DAY) : NO_END;
		Order o = new Order(p, start.format(DAY), end, true);
		a.orders.add(o);
		if (!nextMonth) {
			a.records.add(new Record("10", LocalDateTime.now(), 0, p.fee * 100L, p.name));
		}
		return o;
	}

	Order active(Account a, String pid) {
		String today = LocalDate.now().format(DAY);
		for (Order o : a.orders) {
			if (o.product.pid.equals(pid) && o.end.compareTo(today) >= 0) {
				return o;
			}
		}
		return null;
	}

	void log(Account a, String name, String content, boolean ok) {
		a.logs.add(0, o("incontent", name, "content", content, "flag", String.valueOf(ok), "loginfodate",
				now(), "read", "0"));
	}

	void message(Account a, String title, String content) {
		a.messages.add(0, o("title", title, "content", content, "sendtime", now(), "readstate", 0));
	}

	/** 金豆变动：flag 1 收入, 2 支出 */
	void beans(Account a, int value, String why) {
		a.beans += value;
		a.beanLog.add(0, o("crevalue", String.valueOf(Math.abs(value)), "flag", value >= 0 ? "1" : "2", "remark",
				now() + " " + why));
	}

	/**
	 * Unlike a real carrier backend, this sends no SMS. The six-digit code is only kept in codes,
	 * where useCode checks and consumes it, and in outbox, which CarrierServer.smsCode reads back.
	 */
	String code(String phone) {
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		codes.put(phone, code);
		outbox.put(phone, code);
		return code;
	}

	/** 验证并用掉一条验证码 */
	boolean useCode(String phone, String code) {
		if (code == null || code.isEmpty() || !code.equals(codes.get(phone))) {
			return false;
		}
		codes.remove(phone);
		return true;
	}

	String id() {
		return String.valueOf(++nextId);
	}

	static String now() {
		return LocalDateTime.now().format(STAMP);
	}

	static String yuan(long fen) {
		return String.format("%.2f", fen / 100.0);
	}

	static JSONObject o(Object... keysAndValues) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < keysAndValues.length; i += 2) {
			o.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return o;
	}

	/** 分享字段 */
	static JSONObject shared(JSONObject o, String title, String url) {
		o.put("isshare", "1");
		o.put("globaltitle", title);
		o.put("sharetitle", title);
		o.put("shareurl", BASE + url);
		o.put("shareicon", "upload/share.png");
		o.put("sharecontext", title + "，快来看看吧");
		o.put("redflag", "0");
		o.put("redenddate", "");
		return o;
	}

	private void seedContent() {
		ads.add(shared(o("id", "1", "name", "开机广告", "adType", "1", "adpic", "upload/ad/logo.png", "adurl", "",
				"adarea", "", "isbusi", "0", "remark", "开机广告"), "开机广告", "wap/ad/1.html"));
		ads.add(shared(o("id", "2", "name", "流量加油包", "adType", "0", "adpic", "upload/ad/flow.png", "adurl",
				BASE + "wap/ad/2.html?inweb=10002", "adarea", "", "isbusi", "1", "remark", "流量不够，加个油"), "流量加油包",
				"wap/ad/2.html"));
		ads.add(shared(o("id", "3", "name", "话费充值", "adType", "0", "adpic", "upload/ad/pay.png", "adurl",
				BASE + "wap/ad/3.html?inweb=10000", "adarea", "", "isbusi", "1", "remark", "充值有礼"), "话费充值",
				"wap/ad/3.html"));
		ads.add(shared(o("id", "4", "name", "首页公告", "adType", "2", "adpic", "upload/ad/notice.png", "adurl",
				BASE + "wap/ad/4.html", "adarea", "", "isbusi", "0", "remark", "首页公告"), "首页公告", "wap/ad/4.html"));
		ads.add(shared(o("id", "5", "name", "金豆兑换", "adType", "3", "adpic", "upload/ad/beans.png", "adurl",
				BASE + "wap/ad/5.html", "adarea", "", "isbusi", "0", "remark", "金豆换流量"), "金豆兑换", "wap/ad/5.html"));
		activities.add(shared(o("id", "11", "title", "签到领金豆", "name", "签到领金豆", "context", "每天签到领金豆，连续签到奖励更多",
				"logoicon", "upload/act/sign.png", "outurl", BASE + "wap/34/sign.html?inweb=10004"), "签到领金豆", "wap/34/sign.html"));
		activities.add(shared(o("id", "12", "title", "流量半价", "name", "流量半价", "context", "全国流量包限时半价",
				"logoicon", "upload/act/flow.png", "outurl", BASE + "wap/act/12.html?inweb=10002"), "流量半价",
				"wap/act/12.html"));
		found.add(shared(o("id", "21", "title", "沃视频", "logoicon", "upload/found/video.png", "outurl",
				BASE + "wap/found/21.html", "remark", "海量视频免流量", "topflag", "1"), "沃视频", "wap/found/21.html"));
		found.add(shared(o("id", "22", "title", "沃阅读", "logoicon", "upload/found/read.png", "outurl",
				BASE + "wap/found/22.html", "remark", "好书天天读", "topflag", "0"), "沃阅读", "wap/found/22.html"));
		// 发现页的活动专区（50001）与应用推荐（50002）
		found.add(shared(o("id", "23", "title", "活动专区", "logoicon", "upload/found/act.png", "outurl", "50001",
				"remark", "最新活动", "topflag", "0"), "活动专区", "wap/found/23.html"));
		found.add(shared(o("id", "24", "title", "应用推荐", "logoicon", "upload/found/app.png", "outurl", "50002",
				"remark", "精品应用", "topflag", "0"), "应用推荐", "wap/found/24.html"));
		String[][] service = { { "31", "实时话费", "20006" }, { "32", "历史账单", "20007" }, { "33", "流量包订购", "20003" },
				{ "34", "增值业务", "20004" }, { "35", "国际业务", "20005" }, { "36", "固网业务预约", "20002" },
				{ "37", "投诉建议", "20010" }, { "38", "找回密码", "20009" } };
		for (String[] s : service) {
			services.add(shared(o("id", s[0], "title", s[1], "url", s[2], "icon", "upload/service/" + s[0] + ".png",
					"type", "0"), s[1], "wap/service/" + s[0] + ".html"));
		}
		String[][] home = { { "91", "我的账户", "30001" }, { "92", "实时话费", "30002" }, { "93", "历史账单", "30003" },
				{ "94", "流量订购", "30008" }, { "95", "增值业务", "30007" }, { "96", "国际业务", "30006" },
				{ "97", "我的流量", "30013" }, { "98", "我的套餐", "wap/tc.html" } };
		for (String[] s : home) {
			grid.add(shared(o("id", s[0], "title", s[1], "url", s[2], "icon", "upload/grid/" + s[0] + ".png", "type",
					"0"), s[1], "wap/grid/" + s[0] + ".html"));
		}
		String[][] me = { { "41", "邀请好友", "40002" }, { "42", "投诉记录", "40003" }, { "43", "我的消息", "40004" },
				{ "44", "操作日志", "40005" }, { "45", "我的金豆", "/wap/34/sign.html" } };
		for (String[] s : me) {
			mine.add(shared(o("id", s[0], "type", "0", "title", s[1], "logoicon", "upload/mine/" + s[0] + ".png",
					"outurl", s[2], "phonetype", "0"), s[1], "wap/mine/" + s[0] + ".html"));
		}
		appTypes.add(o("id", "1", "name", "精选"));
		appTypes.add(o("id", "2", "name", "游戏"));
		appTypes.add(o("id", "3", "name", "工具"));
		countries.add(o("name", "美国"));
		countries.add(o("name", "日本"));
		countries.add(o("name", "英国"));
		app("51", "1", "沃商店", "应用商店");
		app("52", "1", "沃视频", "看视频");
		app("53", "2", "欢乐斗地主", "休闲游戏");
		app("54", "3", "手电筒", "实用工具");
		String[] kinds = { "网络质量", "资费争议", "服务态度", "业务办理", "其他" };
		for (int i = 0; i < kinds.length; i++) {
			complaintTypes.add(o("id", i + 1, "type", i + 1, "name", kinds[i]));
		}
		knowledge.add(o("id", 61, "qtype", "1", "title", "如何查询话费？", "context", "在首页点“话费”，或发送短信CXHF到10010。"));
		knowledge.add(o("id", 62, "qtype", "1", "title", "手机没有信号怎么办？", "context", "请重启手机，仍无信号请拨打10010报障。"));
		knowledge.add(o("id", 63, "qtype", "2", "title", "套餐费用为何多扣？", "context", "请先查看账单与详单，仍有疑问请投诉。"));
		exchangeProducts.add(o("productid", 71, "productname", "100MB全国流量", "remark", "当月有效", "iseffect", 1,
				"picurlopen", "upload/shop/71.png", "picurlclose", "upload/shop/71_off.png", "crevalue", "100"));
		exchangeProducts.add(o("productid", 72, "productname", "5元话费", "remark", "充入账户余额", "iseffect", 1,
				"picurlopen", "upload/shop/72.png", "picurlclose", "upload/shop/72_off.png", "crevalue", "500"));
		exchangeProducts.add(o("productid", 73, "productname", "视频会员月卡", "remark", "即将上线", "iseffect", 0,
				"picurlopen", "upload/shop/73.png", "picurlclose", "upload/shop/73_off.png", "crevalue", "800"));
		String[][] flash = { { "1", "1020", "余额低于10元时充值50元", "50" }, { "2", "1020", "余额低于20元时充值100元", "100" },
				{ "3", "1020", "余额低于30元时充值200元", "200" }, { "4", "1030", "出账后自动缴清话费", "1" },
				{ "5", "1030", "出账后缴费并提醒", "2" }, { "6", "1030", "不自动缴费", "0" } };
		for (String[] f : flash) {
			flashConfig.add(o("id", f[0], "typeid", f[1], "title", f[2], "payment", f[3]));
		}
		cardBins.add(o("bin", "622202", "bankid", "1", "bankname", "工商银行", "cardtype", "1"));
		cardBins.add(o("bin", "622700", "bankid", "2", "bankname", "建设银行", "cardtype", "1"));
		cardBins.add(o("bin", "438088", "bankid", "2", "bankname", "建设银行", "cardtype", "2"));
		pushes.add(shared(o("pushid", "81", "location", "1", "type", "1", "url", BASE + "wap/push/81.html", "title",
				"流量提醒"), "流量提醒", "wap/push/81.html"));
		simOrders.put("89860112", "13800000000");
		contracts.add(contract("0", "91", "D001", "18600000001", "1", "1", "2"));
	}

	private void app(String id, String qtype, String title, String context) {
		apps.add(o("id", id, "qtype", qtype, "title", title, "context", context, "appicon", "upload/app/" + id + ".png",
				"appaddress", "upload/app/app" + id + ".apk", "dcount", 10, "state", 1));
	}

	/** 经销商协议：资料与四类图片 */
	JSONObject contract(String userid, String id, String businesscode, String bpnum, String btype,
			String businessphonetype, String state) {
		JSONObject c = o("id", id, "userid", userid, "stationid", "1", "businesscode", businesscode, "bpnum", bpnum,
				"btype", btype, "businessphonetype", businessphonetype, "usercardname", "张三", "state", state,
				"clientdate", LocalDate.now().format(DAY));
		for (String kind : new String[] { "1", "2", "3", "4" }) {
			JSONArray images = new JSONArray();
			images.add(o("id", id + kind + "1", "url", "upload/hy/" + id + "_" + kind + ".png", "oriurl",
					"upload/hy/" + id + "_" + kind + "_big.png"));
			c.put("images" + kind, images);
		}
		return c;
	}
}
