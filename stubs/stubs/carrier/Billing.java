package stubs.carrier;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeParseException;
import java.util.Map;

import static stubs.carrier.Call.fail;
import static stubs.carrier.Call.ok;
import static stubs.carrier.Carrier.o;
import static stubs.carrier.Carrier.yuan;

/**
 * The carrier backend's home, bill and package endpoints (see CarrierServer): usage and remaining
 * data computed from the usage records, real-time fee and monthly bills, the account summary,
 * the product catalogues with ordering and unsubscribing, plan change, bank card and flash charge.
 */
final class Billing {

	private Billing() {
	}

	static void register(Map<String, CarrierServer.Api> apis) {
		apis.put("indexPage", c -> {
			Carrier.Account a = c.user();
			JSONArray buttons = new JSONArray();
			JSONArray grid = new JSONArray();
			for (Object g : c.carrier.grid) {
				JSONObject item = ((JSONObject) g).clone();
				item.put("url", item.getString("url").replace(".html", ".html?phonenum=" + a.phone));
				grid.add(item);
			}
			buttons.add(o("name", "常用服务", "list", grid));
			return ok(o("carouselad", ads(c.carrier, "0"), "myriches", o("crevalue", String.valueOf(a.beans)),
					"myflowurl", "/wap/flow.html?phonenum=" + a.phone, "signurl", "/wap/34/sign.html?phonenum=" + a.phone, "buttonlist",
					buttons, "activitys", c.carrier.activities));
		});
		apis.put("unicomappadlist", c -> {
			if (c.has("phonenum")) {
				c.user();
			}
			return ok(ads(c.carrier, c.has("adType") ? c.p("adType") : "0"));
		});
		apis.put("remainflow", c -> ok(usage(c, token(c))));
		apis.put("idlertimeflowpackage", c -> {
			Carrier.Account a = token(c);
			return ok(o("usedfreeflow", mb(a.idleUsed), "remainfreeflow", mb(a.idleFlow - a.idleUsed)));
		});
		apis.put("actualphonefare", c -> {
			Carrier.Account a = c.user();
			YearMonth month = YearMonth.now();
			if (c.p("operationtype").equals("2")) {
				JSONObject o = ok(bill(a, month));
				o.put("csdate", month.atDay(1).format(Carrier.DAY));
				o.put("cedate", LocalDate.now().format(Carrier.DAY));
				return o;
			}
			return ok(o("charge", yuan(total(a, month)), "remain", yuan(a.balance)));
		});
		apis.put("monthbill", c -> {
			Carrier.Account a = c.user();
			YearMonth month;
			try {
				month = YearMonth.parse(c.need("ymonthb", "账期"), Carrier.MONTH);
			} catch (DateTimeParseException e) {
				throw fail("账期格式不正确");
			}
			if (!month.isBefore(YearMonth.now()) || !hasRecords(a, month)) {
				throw fail(month.getYear() + "年" + month.getMonthValue() + "月暂无账单");
			}
			JSONObject o = ok(bill(a, month));
			o.put("stadate", month.atDay(1).format(Carrier.DAY));
			o.put("enddate", month.atEndOfMonth().format(Carrier.DAY));
			return o;
		});
		apis.put("groupinterface", c -> {
			Carrier.Account a = c.user();
			long points = 0;
			for (int m = 1; m <= 6; m++) {
				points += total(a, YearMonth.now().minusMonths(m)) / 100;
			}
			return ok(o("charge", yuan(total(a, YearMonth.now())), "remain", yuan(a.balance), "num",
					points >= 600 ? "四星" : "三星", "avaint", String.valueOf(points), "psdes", a.plan.name, "octime",
					a.orders.get(0).start));
		});
		apis.put("preferentialproduct", c -> {
			Carrier.Account a = c.user();
			JSONArray orders = new JSONArray();
			String today = LocalDate.now().format(Carrier.DAY);
			for (Carrier.Order order : a.orders) {
				if (order.end.compareTo(today) >= 0) {
					orders.add(o("cgdes", order.product.name, "cgnum", order.product.pid, "expdate", order.start,
							"valdate", order.end, "debookflag", order.cancellable ? "1" : "0"));
				}
			}
			return ok(orders);
		});
		apis.put("changeproduct", c -> {
			Carrier.Account a = c.user();
			Carrier.Product p = c.carrier.products.get(c.need("productid", "产品编号"));
			if (p == null || p.kind.equals("1")) {
				throw fail("该产品不存在");
			}
			Carrier.Order active = c.carrier.active(a, p.pid);
			if (c.p("bsstype").equals("0")) {
				if (active == null || !active.cancellable) {
					throw fail("您未订购该产品或该产品不能退订");
				}
				active.end = LocalDate.now().minusDays(1).format(Carrier.DAY);
				c.carrier.log(a, "退订", p.name, true);
				return ok("退订成功", null);
			}
			if (active != null) {
				throw fail("您已订购" + p.name);
			}
			if (a.balance < p.fee * 100L) {
				c.carrier.log(a, "订购", p.name + "：余额不足", false);
				throw fail("余额不足，请先充值");
			}
			a.balance -= p.fee * 100L;
			c.carrier.order(a, p.pid, false);
			c.carrier.log(a, "订购", p.name, true);
			return ok("订购成功", null);
		});
		apis.put("packageflowforlist", c -> ok(products(c.carrier, "0", false)));
		apis.put("addvaluebusiness", c -> ok(products(c.carrier, "3", false)));
		apis.put("Action/interQueryPackageFlowForList", c -> {
			boolean plans = c.p("pfvo.type").equals("1");
			return o("intcode", "200", "pfList", products(c.carrier, plans ? "1" : "0", true));
		});
		apis.put("getShanChongInfo", c -> {
			Carrier.Account a = c.user();
			JSONArray cards = new JSONArray();
			if (a.card != null) {
				cards.add(a.card);
			}
			return ok(cards);
		});
		apis.put("getShanChongConfig", c -> {
			c.user();
			return ok(c.carrier.flashConfig);
		});
		apis.put("getBankCardType", c -> {
			c.user();
			String card = c.need("card", "卡号");
			for (Object b : c.carrier.cardBins) {
				JSONObject bin = (JSONObject) b;
				if (card.startsWith(bin.getString("bin")) && card.matches("\\d{16,19}")) {
					return ok(o("cardno", card, "bankid", bin.getString("bankid"), "bankname", bin.getString("bankname"),
							"cardtype", bin.getString("cardtype")));
				}
			}
			return ok(o("cardno", card, "bankid", "", "bankname", "", "cardtype", "0"));
		});
		apis.put("generateYanZhM", c -> {
			c.user();
			String phone = c.need("smsphonenum", "预留手机号");
			if (!phone.matches("1\\d{10}")) {
				throw fail("手机号码格式不正确");
			}
			c.carrier.code(phone);
			return ok("验证码已发送", null);
		});
		apis.put("shanChongOpen", c -> {
			Carrier.Account a = c.user();
			String phone = c.need("smsphonenum", "预留手机号"), card = c.need("card", "卡号");
			if (!c.carrier.useCode(phone, c.need("yanzhm", "验证码"))) {
				throw fail("验证码错误，请重新输入");
			}
			if (c.p("cardtype").equals("1") ? c.p("name").isEmpty() : c.p("cvv").isEmpty() || c.p("expire").isEmpty()) {
				throw fail("请填写完整的银行卡信息");
			}
			a.card = o("phonenum", phone, "bankopen", c.p("bankname"), "username", c.p("cardtype").equals("1")
					? c.p("name") : a.contact, "bankid", c.p("cardtype"), "cardno", card); // MyBankActivity reads the card's kind under bankid
			a.flashBalance = c.p("balance");
			a.flashPay = c.p("paymoney");
			c.carrier.log(a, "开通闪充", c.p("bankname") + " " + card, true);
			return ok("开通闪充成功", null);
		});
		apis.put("shanChongClose", c -> {
			Carrier.Account a = c.user();
			if (a.card == null) {
				throw fail("您尚未开通闪充");
			}
			a.card = null;
			c.carrier.log(a, "关闭闪充", "已解除银行卡绑定", true);
			return ok("闪充已关闭", null);
		});
	}

	/** FlowActivity signs with a token over the number and the time it sends instead of signstr. */
	private static Carrier.Account token(Call c) throws Exception {
		Carrier.Account a = c.user();
		if (c.has("token") && !c.p("token").equalsIgnoreCase(Accounts.md5(a.phone + "TOKEN_SALT" + c.p("span")))) {
			throw new Call.Answer(Call.AUTH, "登录鉴权失败，请您重新登录");
		}
		return a;
	}

	private static JSONArray ads(Carrier carrier, String type) {
		JSONArray list = new JSONArray();
		for (Object ad : carrier.ads) {
			if (((JSONObject) ad).getString("adType").equals(type)) {
				list.add(ad);
			}
		}
		return list;
	}

	/** This month's usage against the plan and the data packs, in the fields each screen reads. */
	static JSONObject usage(Call c, Carrier.Account a) {
		YearMonth month = YearMonth.now();
		double minutes = 0, sms = 0, data = 0;
		for (Carrier.Record r : a.records) {
			if (r.date.startsWith(month.format(Carrier.MONTH))) {
				minutes += r.type.equals("01") ? Math.ceil(r.length / 60.0) : 0;
				sms += r.type.equals("04") ? 1 : 0;
				data += r.type.equals("09") ? r.length / 1024.0 : 0;
			}
		}
		JSONArray flow = new JSONArray();
		flow.add(o("type", 1, "name", a.plan.name, "desc", a.plan.remark));
		double total = 0, left = data;
		for (Carrier.Order order : a.orders) {
			Carrier.Product p = order.product;
			if (p.flow > 0 && order.start.compareTo(month.atEndOfMonth().format(Carrier.DAY)) <= 0
					&& order.end.compareTo(month.atDay(1).format(Carrier.DAY)) >= 0) {
				double used = Math.min(p.flow, left);
				left -= used;
				total += p.flow;
				flow.add(o("type", 0, "name", p.name, "total", mb(p.flow), "used", mb(used), "remain",
						mb(p.flow - used), "utatio", mb(used / p.flow)));
			}
		}
		double used = data - left;
		String usedText = mb(used) + (c.p("pcode").equals("1001") ? "MB" : "");
		// lo, pro, co: local, province-wide and country-wide data; flow: all data; len: call minutes; num: SMS
		return o("allo", "0", "relo", "0", "alpro", "0", "repro", "0", "alco", mb(total), "reco", mb(total - used),
				"allen", String.valueOf(a.plan.minutes), "relen", mb(Math.max(0, a.plan.minutes - minutes)), "alflow",
				mb(total), "reflow", mb(total - used), "alnum", String.valueOf(a.plan.sms), "renum",
				mb(Math.max(0, a.plan.sms - sms)),
				"almms", "0", "remms", "0", "totalflow", mb(total), "totalusedflow", usedText, "totalreflow",
				mb(total - used), "usedretatio", mb(total == 0 ? 0 : used / total), "flow", flow, "orderflow",
				Carrier.shared(o("type", "0", "title", "流量加油包", "url", "inweb=10002"), "流量加油包", "wap/act/12.html"));
	}

	/** A month's bill: the plan fee, what went past the plan, and the one-off fees of orders. */
	static JSONArray bill(Carrier.Account a, YearMonth month) {
		double minutes = 0, sms = 0, data = 0;
		long other = 0;
		for (Carrier.Record r : a.records) {
			if (r.date.startsWith(month.format(Carrier.MONTH))) {
				minutes += r.type.equals("01") ? Math.ceil(r.length / 60.0) : 0;
				sms += r.type.equals("04") ? 1 : 0;
				data += r.type.equals("09") ? r.length / 1024.0 : 0;
				other += r.fee;
			}
		}
		JSONArray items = new JSONArray();
		long[] fees = { a.plan.fee * 100L, Math.round(Math.max(0, minutes - a.plan.minutes) * 15),
				Math.round(Math.max(0, sms - a.plan.sms) * 10), Math.round(Math.ceil(Math.max(0, data - a.plan.flow)) * 29),
				other };
		String[] names = { "套餐及固定费", "语音通话费", "短信费", "上网费", "增值业务费" };
		long sum = 0;
		for (int i = 0; i < fees.length; i++) {
			items.add(o("name", names[i], "value", yuan(fees[i])));
			sum += fees[i];
		}
		items.add(o("name", "合计", "value", yuan(sum)));
		return items;
	}

	static long total(Carrier.Account a, YearMonth month) {
		JSONArray items = bill(a, month);
		return Math.round(Double.parseDouble(items.getJSONObject(items.size() - 1).getString("value")) * 100);
	}

	private static boolean hasRecords(Carrier.Account a, YearMonth month) {
		for (Carrier.Record r : a.records) {
			if (r.date.startsWith(month.format(Carrier.MONTH))) {
				return true;
			}
		}
		return false;
	}

	/** A catalogue in the field names of the /interface screens, or of the /Action screens (camel case). */
	static JSONArray products(Carrier carrier, String kind, boolean camel) {
		JSONArray list = new JSONArray();
		for (Carrier.Product p : carrier.products.values()) {
			if (!p.kind.equals(kind)) {
				continue;
			}
			String flow = String.valueOf(p.flow); // MB, as the screens format it
			String force = p.kind.equals("1") ? "0" : "1"; // 生效方式：0 次月生效, 1 立即生效
			list.add(camel
					? o("pid", Integer.parseInt(p.pid), "type", p.kind, "packageType", p.packagetype, "name", p.name,
							"monthCast", p.fee, "package3gFlow", flow, "exProvinceFlowPrice", "0.29元/MB",
							"internalRoamFlowPrice", "0.29元/MB", "entryIntForce", force, "remark", p.remark,
							"pInternalVoiceCallMinutes", String.valueOf(p.minutes), "pInternalFlow", flow,
							"pShortMessageNum", String.valueOf(p.sms), "ringFree", "免费", "exInternalVoiceCallNum",
							"0.15", "exInternalFlowNum", "0.29", "exInternalVideoPhoneNum", "0.60")
					: o("pid", p.pid, "type", p.kind, "packagetype", p.packagetype, "name", p.name, "packageflow", String.valueOf(p.flow),
							"monthcast", p.fee, "exprovinceflowprice", "0.29元/MB", "internalroamflowprice",
							"0.29元/MB", "entryintforce", force, "remark", p.remark, "packagetime", "元/月",
							"businesstype", "", "addvalueimg", "upload/product/" + p.pid + ".png",
							"exexternalvoicecallnum", "1.99元/分钟", "pexternalvoicecallminutes",
							String.valueOf(p.minutes)));
		}
		return list;
	}

	static String mb(double v) {
		return String.format("%.2f", v);
	}
}
