package stubs.carrier;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

import uni.jdxt.app.util.DesUtils;

import static stubs.carrier.Call.fail;
import static stubs.carrier.Call.ok;
import static stubs.carrier.Carrier.o;

/**
 * The carrier backend's account endpoints (see CarrierServer): serials, sign-in by password, SMS
 * code or device, profile and passwords, registration, complaints, messages, logs, sharing,
 * version check, the "Me" and menu lists, SIM orders.
 */
final class Accounts {

	private Accounts() {
	}

	static void register(Map<String, CarrierServer.Api> apis) {
		apis.put("appRequestSerial", c -> {
			String serial = String.format("%032x", new BigInteger(128, Carrier.RANDOM));
			c.carrier.serials.add(serial);
			return serial;
		});
		apis.put("login", Accounts::login);
		apis.put("myinfo/custinfo", c -> ok(profile(c.user())));
		apis.put("genvalidatecode", c -> {
			c.user();
			c.carrier.code(c.p("phonenum"));
			return ok("验证码已发送，请注意查收", null);
		});
		apis.put("phonevalidate", c -> {
			Carrier.Account a = c.user();
			if (!c.carrier.useCode(a.phone, c.need("code", "验证码"))) {
				throw fail("验证码错误，请重新输入");
			}
			c.carrier.verified.add(a.phone);
			return ok("验证成功", null);
		});
		apis.put("modifypassword", c -> {
			// after phonevalidate: the login password (find password), or with custid the service password
			Carrier.Account a = c.user();
			String password = c.need("newpwd", "新密码");
			if (!c.carrier.verified.remove(a.phone)) {
				throw fail("请先验证手机号码");
			}
			if (!password.matches("\\d{6}")) {
				throw fail("密码只能为6位数字");
			}
			if (c.has("custid")) {
				a.servicePassword = password;
			} else {
				a.password = password;
			}
			c.carrier.log(a, "修改密码", c.has("custid") ? "服务密码已修改" : "登录密码已修改", true);
			return ok("密码修改成功", null);
		});
		apis.put("myinfo/modifyinfo", c -> {
			Carrier.Account a = c.user();
			a.nickname = c.need("nickname", "昵称");
			a.address = c.p("postaladdress");
			c.carrier.log(a, "修改资料", "昵称：" + a.nickname, true);
			return ok("修改成功", null);
		});
		apis.put("Action/interUpdateUserInfo", c -> {
			Carrier.Account a = c.carrier.accounts.get(c.p("rpbvo.phoneNum"));
			boolean done = a != null && c.p("rpbvo.newpwd").matches("\\d{6}");
			if (done) {
				a.password = c.p("rpbvo.newpwd");
				c.carrier.log(a, "修改密码", "登录密码已修改", true);
			}
			return o("bdvo", o("flag", done));
		});
		apis.put("Action/interCustomerReg", c -> {
			String email = c.p("po.email"), password = c.p("po.loginPwd");
			boolean done = email.contains("@") && !password.isEmpty() && !c.carrier.registered.containsKey(email);
			if (done) {
				c.carrier.registered.put(email, password);
			}
			return o("udvo", o("flag", done));
		});
		apis.put("complain/type", c -> ok(c.carrier.complaintTypes));
		apis.put("complain/submit", c -> complain(c, c.customer(c.p("custid")), c.need("phonenum", "联系电话"),
				c.p("type"), c.need("context", "内容"), c.p("customername"), c.p("gpsaddress"), c.p("tgflag")));
		apis.put("complain/list", c -> {
			Carrier.Account a = c.user();
			JSONArray mine = new JSONArray();
			for (JSONObject x : c.carrier.complaints) {
				if (x.getString("custid").equals(a.custid)
						&& ("," + c.p("tgflag") + ",").contains("," + x.getString("tgflag") + ",")) {
					mine.add(x);
				}
			}
			return c.page(mine, "intpage", "intpagesize");
		});
		apis.put("Action/interQueryComTypeList", c -> o("ctList", c.carrier.complaintTypes));
		apis.put("Action/interAddComplaint", c -> {
			complain(c, c.customer(c.p("comp.customerId")), c.need("comp.phoneNum", "联系电话"), c.p("comp.type"),
					c.need("comp.context", "内容"), c.p("comp.customerName"), c.p("comp.gpsAddress"), c.p("comp.tgflag"));
			return o("flag", true);
		});
		apis.put("Action/interQueryQuestionStoreForPage", c -> {
			JSONArray all = new JSONArray();
			for (Object k : c.carrier.knowledge) {
				if (c.p("qsvo.qtype").isEmpty() || c.p("qsvo.qtype").equals(((JSONObject) k).getString("qtype"))) {
					all.add(k);
				}
			}
			return pageResult(c, all);
		});
		apis.put("mymsgforpage", c -> ok(c.user().messages));
		apis.put("updatemessagestate", c -> {
			Carrier.Account a = c.user();
			if (c.p("msgtype").equals("40004")) {
				for (JSONObject m : a.messages) {
					m.put("readstate", 1);
				}
			} else {
				for (JSONObject m : c.p("msgtype").equals("40005") ? a.logs : c.carrier.complaints) {
					if (m.getString("custid") == null || m.getString("custid").equals(a.custid)) {
						m.put("read", "1");
					}
				}
			}
			return ok(null);
		});
		apis.put("loginfoforpage", c -> {
			JSONArray logs = new JSONArray();
			logs.addAll(c.user().logs);
			return c.page(logs, "intpage", "intpagesize");
		});
		apis.put("minelist", c -> {
			c.user();
			return ok(c.carrier.mine);
		});
		apis.put("indexmenu", c -> {
			c.user();
			JSONArray menu = new JSONArray();
			menu.add(redFlag("10002", c.carrier.services));
			menu.add(redFlag("10003", c.carrier.found));
			return ok(menu);
		});
		apis.put("getpushmsg", c -> {
			c.user();
			for (Object p : c.carrier.pushes) {
				if (((JSONObject) p).getString("pushid").equals(c.p("pushid"))) {
					return ok(p);
				}
			}
			throw fail("消息不存在");
		});
		apis.put("appversionupdate", c -> {
			Carrier.Account a = c.user();
			boolean newer = compare(c.carrier.version, c.need("appversion", "版本号")) > 0;
			return ok(o("isupdate", newer ? "1" : "0", "appaddress", Carrier.BASE + "upload/app/update.apk", "message",
					"新版本" + c.carrier.version + "：优化了使用体验", "time", Carrier.now(), "msgcontent",
					a.nickname + "邀请您使用掌上营业厅，查话费、查流量、办业务，下载地址：" + Carrier.BASE + "upload/app/update.apk"));
		});
		apis.put("customershareimg", c -> {
			Carrier.Account a = c.user();
			JSONArray share = new JSONArray();
			share.add(o("picurl", "upload/share.png", "title", "掌上营业厅", "content", a.nickname + "推荐您使用掌上营业厅"));
			return ok(share);
		});
		apis.put("qrcode", c -> ok(o("qrcode", "upload/qrcode/" + c.user().phone + ".png")));
		apis.put("customersharebyapp", c -> {
			Carrier.Account a = c.user();
			c.carrier.log(a, "分享", "分享掌上营业厅", true);
			return ok("分享成功", null);
		});
		apis.put("sim/validate", c -> {
			String iccid = c.need("iccid", "ICCID");
			String phone = c.need("phone", "联系电话");
			if (!phone.equals(c.carrier.simOrders.get(iccid))) {
				throw fail("ICCID或联系电话不正确");
			}
			return ok(o("order_id", iccid));
		});
		apis.put("sim/idcard", c -> {
			String order = c.need("order_id", "订单号");
			if (!c.carrier.simOrders.containsKey(order)) {
				throw fail("订单不存在");
			}
			c.carrier.idCards.put(order, new String[] { c.need("idfront", "身份证正面"), c.need("idback", "身份证背面") });
			return ok("上传成功", null);
		});
	}

	/** Sign-in: with a password or an SMS code, or (no number sent) by the device that signed in last. */
	private static Object login(Call c) throws Exception {
		Carrier carrier = c.carrier;
		if (!c.has("phonenum")) {
			Carrier.Account a = carrier.accounts.get(carrier.devices.get(c.p("mid")));
			return o("intcode", "201", "msg", "成功", "content", a == null ? o("phonenum", "") : profile(a));
		}
		Carrier.Account a = c.user();
		String password = c.need("password", "密码");
		String code = carrier.codes.get(a.phone);
		if (matches(password, a.password)) {
			carrier.log(a, "登录", "密码登录", true);
		} else if (code != null && matches(password, code)) {
			carrier.codes.remove(a.phone);
			carrier.log(a, "登录", "动态密码登录", true);
		} else {
			carrier.log(a, "登录", "密码错误", false);
			throw fail("密码错误，请重新输入");
		}
		if (!c.p("mid").isEmpty()) {
			carrier.devices.put(c.p("mid"), a.phone);
		}
		return ok("登录成功", profile(a));
	}

	/** The password as the sign-in screens send it: 3DES (LoginActivity) or MD5 (FindPasswordThirdActivity). */
	static boolean matches(String sent, String secret) throws Exception {
		return sent.equals(DesUtils.encryptThreeDESECB(secret)) || sent.equalsIgnoreCase(md5(secret));
	}

	static String md5(String s) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, d));
	}

	static JSONObject profile(Carrier.Account a) {
		return o("custid", a.custid, "phonenum", a.phone, "nickname", a.nickname, "contact", a.contact,
				"customerpicture", a.photo, "pdes", "{" + a.plan.name + "}", "sutype", a.sutype, "userflag", a.userflag,
				"stype", a.stype, "postaladdress", a.address);
	}

	/** A complaint of a subscriber, with the number to call back. */
	private static JSONObject complain(Call c, Carrier.Account a, String phone, String type, String context,
			String name, String address, String tgflag) {
		JSONObject x = o("id", Integer.parseInt(c.carrier.id()), "custid", a.custid, "phonenum", phone, "type", type.matches("\\d+")
				? Integer.parseInt(type) : 0, "context", context, "customername", name.isEmpty() ? a.contact : name, "gpsaddress",
				address, "tgflag", tgflag.isEmpty() ? "1" : tgflag, "createdate", Carrier.now(), "state", 0,
				"handingdate", "", "handingresult", "", "read", "0");
		c.carrier.complaints.add(0, x);
		c.carrier.log(a, "投诉建议", context, true);
		return ok("提交成功，我们会尽快处理", null);
	}

	/** The paged list the /Action screens read: pageResult with totalPage and content. */
	static JSONObject pageResult(Call c, JSONArray all) {
		int size = Math.max(1, c.n("pageResult.pageSize", 10)), page = Math.max(1, c.n("pageResult.currentPage", 1));
		JSONArray content = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
			content.add(all.get(i));
		}
		return o("pageResult", o("totalPage", (all.size() + size - 1) / size, "currentPage", page, "content",
				content));
	}

	private static JSONObject redFlag(String mid, JSONArray items) {
		String flag = "0", end = "";
		for (Object i : items) {
			JSONObject item = (JSONObject) i;
			if ("1".equals(item.getString("redflag"))) {
				flag = "1";
				end = item.getString("redenddate").compareTo(end) > 0 ? item.getString("redenddate") : end;
			}
		}
		return o("mid", mid, "redflag", flag, "redenddate", end);
	}

	static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}
}
