package stubs.carrier;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static stubs.carrier.Call.fail;
import static stubs.carrier.Call.ok;
import static stubs.carrier.Carrier.o;

/**
 * The carrier backend's service-tab, discover and gold-bean endpoints (see CarrierServer): the
 * service password and usage records, value-added and international services, roaming and long
 * distance, discover and the app store with its downloads, campaigns, gold beans (sign-in,
 * exchange, giving, history) and the dealer contracts.
 */
final class Services {

	private Services() {
	}

	static void register(Map<String, CarrierServer.Api> apis) {
		apis.put("appserviceconfig", c -> {
			c.user();
			return ok(c.carrier.services);
		});
		apis.put("Action/interFaceLogin", c -> {
			Carrier.Account a = c.carrier.accounts.get(c.p("rpbvo.phoneNum"));
			boolean ok = a != null && a.servicePassword.equals(c.p("rpbvo.password"));
			if (a != null) {
				c.carrier.log(a, "服务密码验证", ok ? "验证通过" : "服务密码错误", ok);
			}
			return o("udvo", o("flag", ok));
		});
		apis.put("Action/interGetUserInfo", Services::userInfo);
		apis.put("Action/interGetUserInfo2", c -> {
			Carrier.Account a = c.user("phone");
			JSONObject usage = Billing.usage(c, a);
			double all = usage.getDoubleValue("allen"), rest = usage.getDoubleValue("relen");
			return o("", a.phone, "type", "2", "typename", "国内通话", "count", Billing.mb(all), "rest", Billing.mb(rest),
					"used", Billing.mb(all - rest));
		});
		apis.put("commontypelist", c -> {
			c.user();
			return ok(c.p("serialno").equals("1007") ? c.carrier.countries : c.carrier.appTypes);
		});
		apis.put("internationalbusiness", c -> {
			c.user();
			JSONArray list = new JSONArray();
			for (Object o : Billing.products(c.carrier, "4", false)) {
				Carrier.Product p = c.carrier.products.get(((JSONObject) o).getString("pid"));
				if (p.country.equals(c.p("country")) && (c.p("lc").isEmpty() || p.lc.equals(c.p("lc")))) {
					list.add(o);
				}
			}
			return ok(list);
		});
		apis.put("prejudge", c -> ok(o("checkedresult", judge(c.user(), c.p("checktype")))));
		apis.put("orderinterroam", c -> {
			Carrier.Account a = c.user();
			String result = judge(a, c.p("checktype")).equals("00") ? "00" : "01";
			if (result.equals("00")) {
				if (c.p("checktype").equals("01")) {
					a.roaming = true;
				} else {
					a.longDistance = true;
				}
			}
			c.carrier.log(a, "开通" + name(c.p("checktype")), result.equals("00") ? "开通成功" : "不符合办理条件",
					result.equals("00"));
			return ok(o("openresult", result));
		});
		apis.put("prejudgesecond", c -> ok(o("checkedresult", status(c.user()))));
		apis.put("Action/interDealBusiness", Services::deal);
		apis.put("appfoundlist", c -> {
			c.user();
			return ok(c.carrier.found);
		});
		apis.put("appfoundnew", c -> ok(o("outurl", Carrier.BASE + "wap/contract.html")));
		apis.put("activity/list", c -> c.page(c.carrier.activities, "intpage", "intpagesize"));
		apis.put("activitynew", c -> ok(c.carrier.activities));
		apis.put("appcommend/applist", c -> {
			JSONArray list = new JSONArray();
			for (JSONObject app : c.carrier.apps) {
				if (c.p("qtype").isEmpty() || app.getString("qtype").equals(c.p("qtype"))) {
					JSONObject a = app.clone();
					a.put("dcount", app.getString("dcount"));
					list.add(a);
				}
			}
			return c.page(list, "intpage", "intpagesize");
		});
		apis.put("queryappfordownbyid", c -> {
			JSONObject app = app(c.carrier, c.p("appid"));
			app.put("dcount", app.getIntValue("dcount") + 1);
			if (c.has("signstr")) {
				c.carrier.log(c.user(), "下载应用", app.getString("title"), true);
				return ok(null);
			}
			// The app's address goes to Pages.file, which builds a body of the file name repeated
			// line by line to at least 64 KB and sends it typed as an Android package. The
			// download is therefore not an installable app, as a real app store would serve.
			return Pages.file(c.carrier, "/" + app.getString("appaddress"), c.params);
		});
		apis.put("Action/interQueryAppForPage", c -> {
			JSONArray list = new JSONArray();
			for (JSONObject app : c.carrier.apps) {
				if (c.p("vo.qtype").isEmpty() || app.getString("qtype").equals(c.p("vo.qtype"))) {
					list.add(o("id", app.getIntValue("id"), "title", app.getString("title"), "context",
							app.getString("context"), "appIcon", app.getString("appicon"), "appAddress",
							app.getString("appaddress"), "dcount", app.getIntValue("dcount"), "state", 1));
				}
			}
			return Accounts.pageResult(c, list);
		});
		apis.put("Action/interQueryAppForDownById", c -> {
			JSONObject app = app(c.carrier, c.p("vo.id"));
			app.put("dcount", app.getIntValue("dcount") + 1);
			// As in queryappfordownbyid, the body is generated text sent with the Android package
			// type, not an installable app.
			return Pages.file(c.carrier, "/" + app.getString("appaddress"), c.params);
		});
		apis.put("downloadSendCredits", c -> Pages.appPage(app(c.carrier, c.p("appstoreid"))));
		apis.put("myinfo/myriches", c -> {
			Carrier.Account a = c.user();
			boolean today = a.signedOn.equals(LocalDate.now().toString());
			boolean streak = today || a.signedOn.equals(LocalDate.now().minusDays(1).toString());
			return ok(o("crevalue", String.valueOf(a.beans), "issignon", today ? 1 : 0, "amount", streak ? a.streak : 0,
					"nextcrevalue", signOnBeans(streak && !today ? a.streak + 1 : 1)));
		});
		apis.put("myinfo/signon", c -> {
			Carrier.Account a = c.user();
			String today = LocalDate.now().toString();
			if (a.signedOn.equals(today)) {
				throw fail("您今天已经签到过了");
			}
			a.streak = a.signedOn.equals(LocalDate.now().minusDays(1).toString()) ? a.streak + 1 : 1;
			a.signedOn = today;
			c.carrier.beans(a, signOnBeans(a.streak), "签到");
			return ok("签到成功", o("crevalue", a.beans));
		});
		apis.put("myinfo/myrichelist", c -> {
			c.user();
			JSONArray modules = new JSONArray();
			modules.add(o("title", "金豆兑换", "logoicon", "upload/beans/exchange.png", "islock", 0, "moduleurl", "1"));
			modules.add(o("title", "金豆赠送", "logoicon", "upload/beans/give.png", "islock", 0, "moduleurl", "2"));
			modules.add(o("title", "金豆抽奖", "logoicon", "upload/beans/draw.png", "islock", 1, "moduleurl", "3"));
			return ok(o("", modules));
		});
		apis.put("myinfo/exchangeproducts", c -> {
			c.user();
			return ok(c.carrier.exchangeProducts);
		});
		apis.put("myinfo/exchange", c -> {
			Carrier.Account a = c.user();
			JSONObject product = null;
			for (Object p : c.carrier.exchangeProducts) {
				if (((JSONObject) p).getString("productid").equals(c.p("productid"))) {
					product = (JSONObject) p;
				}
			}
			if (product == null || product.getIntValue("iseffect") != 1) {
				throw fail("该商品暂不能兑换");
			}
			int cost = product.getIntValue("crevalue");
			if (a.beans < cost) {
				throw fail("您的金豆不足");
			}
			c.carrier.beans(a, -cost, "兑换" + product.getString("productname"));
			if (product.getString("productid").equals("72")) {
				a.balance += 500;
			} else {
				c.carrier.order(a, "701", false);
			}
			c.carrier.log(a, "金豆兑换", product.getString("productname"), true);
			return ok("兑换成功", null);
		});
		apis.put("myinfo/sendto", c -> {
			Carrier.Account a = c.user();
			Carrier.Account to = c.carrier.accounts.get(c.need("phonenum1", "对方号码"));
			int value = c.n("value", 0);
			if (to == null || to == a) {
				throw fail("请输入其他本网用户的号码");
			}
			if (value <= 0) {
				throw fail("请输入赠送的金豆数量");
			}
			if (a.beans < value) {
				throw fail("您的金豆不足");
			}
			c.carrier.beans(a, -value, "赠送给" + to.phone);
			c.carrier.beans(to, value, a.phone + "赠送");
			c.carrier.message(to, "收到金豆", a.phone + "赠送您" + value + "个金豆");
			c.carrier.log(a, "金豆赠送", "赠送" + to.phone + " " + value + "个金豆", true);
			return ok("赠送成功", null);
		});
		apis.put("myinfo/richlog", c -> {
			JSONArray log = new JSONArray();
			log.addAll(c.user().beanLog);
			return c.page(log, "intpage", "intpagesize");
		});
		apis.put("jdapp/userHyController", Services::dealer);
	}

	private static int signOnBeans(int streak) {
		return 5 + Math.min(streak - 1, 5);
	}

	private static JSONObject app(Carrier carrier, String id) {
		for (JSONObject app : carrier.apps) {
			if (app.getString("id").equals(id)) {
				return app;
			}
		}
		throw fail("应用不存在");
	}

	/** The /Action user information: the customer (infoType 1) or a day's usage records (infoType 10). */
	private static Object userInfo(Call c) {
		Carrier.Account a = c.carrier.accounts.get(c.p("rpbvo.phoneNum"));
		if (a == null) {
			return c.p("rpbvo.infoType").equals("10") ? Accounts.pageResult(c, new JSONArray()) : o();
		}
		if (!c.p("rpbvo.infoType").equals("10")) {
			return o("ubvo", o("customer", o("id", Integer.parseInt(a.custid), "phoneNum", a.phone, "name", a.contact),
					"bavo", o("sutype", a.sutype, "contact", a.contact, "pdes", "{" + a.plan.name + "}"), "cc",
					o("crevalue", a.beans)), "rpbvo", o("phoneNum", a.phone));
		}
		List<Carrier.Record> day = new ArrayList<Carrier.Record>();
		for (Carrier.Record r : a.records) {
			if (r.date.equals(c.p("rpbvo.ymonthgsm"))) {
				day.add(r);
			}
		}
		if (c.p("pageResult.sortorder").equals("desc")) {
			Collections.reverse(day);
		}
		JSONArray list = new JSONArray();
		for (Carrier.Record r : day) {
			list.add(o("type", r.type, "cdate", r.date, "ctime", r.time, "length", String.valueOf(r.length), "sum",
					Carrier.yuan(r.fee), "opnum", r.opnum));
		}
		return Accounts.pageResult(c, list);
	}

	private static String name(String checktype) {
		return checktype.equals("01") ? "国际漫游" : "国际长途";
	}

	/** May the service be opened: 00 yes; 01 not a qualified user; 02 roaming needs long distance first. */
	private static String judge(Carrier.Account a, String checktype) {
		if (!a.eligible) {
			return "01";
		}
		return checktype.equals("01") && !a.longDistance ? "02" : "00";
	}

	/** 11 both open, 12 long distance only, 13 roaming only, 14 neither. */
	private static String status(Carrier.Account a) {
		return a.longDistance ? a.roaming ? "11" : "12" : a.roaming ? "13" : "14";
	}

	/** /Action business: 1 change the plan, 5 close roaming (01) or long distance (02), 7 the status. */
	private static Object deal(Call c) {
		Carrier.Account a = c.carrier.accounts.get(c.p("rpbvo.phoneNum"));
		if (a == null) {
			return o("pbvo", o("flag", false, "msg", "该号码不是本网用户", "closeReason", "01", "failReason", "该号码不是本网用户"));
		}
		switch (c.p("rpbvo.serviceCode")) {
		case "1":
			Carrier.Product plan = c.carrier.products.get(c.p("rpbvo.station"));
			if (plan == null || !plan.kind.equals("1") || plan == a.plan) {
				return o("pbvo", o("flag", false, "msg", "不能变更为该套餐"));
			}
			a.plan = plan;
			c.carrier.log(a, "套餐变更", plan.name, true);
			return o("pbvo", o("flag", true, "msg", "变更成功"));
		case "5":
			boolean roaming = c.p("rpbvo.checkType").equals("01");
			if (roaming ? !a.roaming : !a.longDistance) {
				return o("pbvo", o("closeReason", "01", "failReason", "您未开通" + name(c.p("rpbvo.checkType"))));
			}
			if (!roaming && a.roaming) {
				return o("pbvo", o("closeReason", "02", "failReason", "您已开通国际漫游，请先关闭国际漫游！"));
			}
			if (roaming) {
				a.roaming = false;
			} else {
				a.longDistance = false;
			}
			c.carrier.log(a, "关闭" + name(c.p("rpbvo.checkType")), "关闭成功", true);
			return o("pbvo", o("closeReason", "00"));
		default:
			return o("pbvo", o("checkedResult", status(a)));
		}
	}

	/** The dealer contracts: m4 save, m5 upload an image, m6 list, m7/m8 detail, m9 delete, m10 submit or withdraw, m12 images. */
	private static Object dealer(Call c) {
		Carrier carrier = c.carrier;
		if (c.has("m6")) {
			JSONArray list = new JSONArray();
			String from = c.p("beginclientdate").replace("-", ""), to = c.p("endclientdate").replace("-", "");
			for (JSONObject x : carrier.contracts) {
				String date = x.getString("clientdate");
				if ((c.p("userid").isEmpty() || x.getString("userid").equals(c.p("userid")))
						&& x.getString("bpnum").contains(c.p("bpnum")) && (from.isEmpty() || date.compareTo(from) >= 0)
						&& (to.isEmpty() || date.compareTo(to) <= 0)
						&& (c.p("businessphonetype").isEmpty()
								|| x.getString("businessphonetype").equals(c.p("businessphonetype")))
						&& (c.p("state").isEmpty() || x.getString("state").equals(c.p("state")))) {
					list.add(o("id", x.getString("id"), "bpnum", x.getString("bpnum"), "clientdate", date, "state",
							x.getString("state"), "businessphonetype", x.getString("businessphonetype")));
				}
			}
			return ok(list);
		}
		if (c.has("m4")) {
			JSONObject x = c.p("id").equals("0") || c.p("id").isEmpty() ? null : contract(carrier, c.p("id"));
			if (x != null && x.getIntValue("state") > 2) {
				throw fail("协议已提交，不能修改");
			}
			String bpnum = c.need("bpnum", "业务号码"), name = c.need("usercardname", "客户姓名");
			if (x == null) {
				x = carrier.contract(c.p("userid"), carrier.id(), c.p("businesscode"), bpnum, c.p("btype"),
						c.p("businessphonetype"), "0");
				for (String kind : new String[] { "1", "2", "3", "4" }) {
					x.getJSONArray("images" + kind).clear();
				}
				carrier.contracts.add(0, x);
			}
			x.putAll(o("stationid", c.p("stationid"), "businesscode", c.p("businesscode"), "bpnum", bpnum, "usercardname",
					name, "businessphonetype", c.p("businessphonetype"), "btype", c.p("btype")));
			return ok("保存成功", o("resid", x.getString("id")));
		}
		if (c.has("m9") && !c.p("type").equals("0")) {
			for (JSONObject y : carrier.contracts) {
				JSONArray images = y.getJSONArray("images" + c.p("type"));
				for (int i = 0; images != null && i < images.size(); i++) {
					if (images.getJSONObject(i).getString("id").equals(c.p("id"))) {
						if (y.getIntValue("state") > 2) {
							throw fail("协议已提交，不能删除");
						}
						images.remove(i);
						return ok("删除成功", null);
					}
				}
			}
			throw fail("图片不存在");
		}
		JSONObject x = contract(carrier, c.need("id", "协议编号"));
		if (c.has("m9")) {
			if (x.getIntValue("state") > 2) {
				throw fail("协议已提交，不能删除");
			}
			carrier.contracts.remove(x);
			return ok("删除成功", null);
		}
		if (c.has("m5")) {
			JSONArray images = images(x, c.p("type"));
			String id = carrier.id(), path = "upload/hy/" + id + ".jpg";
			carrier.uploads.put("/" + path, Base64.getDecoder().decode(c.need("img", "图片")));
			images.add(o("id", id, "url", path, "oriurl", path));
			if (x.getString("state").equals("0")) {
				x.put("state", "1");
			}
			return ok("上传成功", o("id", id, "url", path));
		}
		if (c.has("m7")) {
			return ok(o("resnum", String.valueOf(images(x, "1").size()), "protocolnum", String.valueOf(images(x, "2")
					.size()), "comnum", String.valueOf(images(x, "3").size()), "usercardresnum", String.valueOf(images(x,
					"4").size()), "btype", x.getString("btype"), "businessphonetype", x.getString("businessphonetype"),
					"businessccode", x.getString("businesscode"), "bpnum", x.getString("bpnum"), "usercardname",
					x.getString("usercardname")));
		}
		if (c.has("m8")) {
			return ok(o("btype", x.getString("btype"), "businessphonetype", x.getString("businessphonetype"),
					"businesscode", x.getString("businesscode"), "bpnum", x.getString("bpnum"), "usercardname",
					x.getString("usercardname"), "businessres", images(x, "1"), "businesspro", images(x, "2"),
					"businesscom", images(x, "3"), "businesscard", images(x, "4")));
		}
		if (c.has("m12")) {
			return ok(o("infos", images(x, c.p("type"))));
		}
		if (c.has("m10")) {
			if (c.p("opcode").equals("2")) {
				if (!x.getString("state").equals("3")) {
					throw fail("协议不在待审核状态，不能撤回");
				}
				x.put("state", "0");
				return ok("撤回成功", null);
			}
			if (x.getIntValue("state") > 2) {
				throw fail("协议已提交");
			}
			for (String kind : new String[] { "1", "2", "3", "4" }) {
				if (images(x, kind).isEmpty()) {
					throw fail("请先上传全部资料图片");
				}
			}
			x.put("state", "3");
			return ok("提交成功，请等待审核", null);
		}
		throw fail("不支持的操作");
	}

	private static JSONObject contract(Carrier carrier, String id) {
		for (JSONObject x : carrier.contracts) {
			if (x.getString("id").equals(id)) {
				return x;
			}
		}
		throw fail("协议不存在");
	}

	/** A contract's images of one kind: 1 受理单, 2 协议, 3 承诺书, 4 证件. */
	private static JSONArray images(JSONObject x, String kind) {
		JSONArray images = x.getJSONArray("images" + kind);
		if (images == null) {
			throw fail("资料类型不正确");
		}
		return images;
	}
}
