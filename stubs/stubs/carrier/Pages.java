package stubs.carrier;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import javax.imageio.ImageIO;

import uni.jdxt.app.util.DesUtils;

/**
 * The files the carrier backend stand-in hands out (see CarrierServer): uploaded images, a plain
 * one-colour placeholder for every other image path, the app packages, and the H5 pages the app's
 * web views load, each filled from the state and calling the JavaScript bridge its screen adds.
 */
final class Pages {

	private Pages() {
	}

	static Object file(Carrier carrier, String path, Map<String, String> params) throws Exception {
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (carrier.uploads.containsKey(path.replaceFirst("^/[^/]+", ""))) {
			return new CarrierServer.Body("image/jpeg", carrier.uploads.get(path.replaceFirst("^/[^/]+", "")));
		}
		if (name.matches(".*\\.(png|jpg|gif)")) {
			return image(path);
		}
		if (name.endsWith(".apk") || path.contains("/file/app/")) {
			StringBuilder data = new StringBuilder();
			while (data.length() < 65536) {
				data.append(name).append('\n');
			}
			return new CarrierServer.Body("application/vnd.android.package-archive",
					data.toString().getBytes(StandardCharsets.UTF_8));
		}
		if (!name.endsWith(".html")) {
			return null;
		}
		Carrier.Account a = carrier.accounts.get(params.get("phonenum"));
		if (name.equals("sign.html") && a != null) {
			return page("我的金豆", "<p>金豆：" + a.beans + "</p><p>" + (a.signedOn.equals(java.time.LocalDate.now().toString())
					? "今日已签到" : "今日未签到") + "</p>" + button("moneyinfo.getExchange()", "兑换")
					+ button("moneyinfo.getGive()", "赠送") + button("moneyinfo.getRecord()", "记录") + share(carrier));
		}
		if (name.equals("flow.html") && a != null) {
			JSONObject usage = Billing.usage(new Call(carrier, "", "", Collections.<String, String>emptyMap()), a);
			return page("我的流量", script("mytc", usage) + "<p>已用 " + usage.getString("totalusedflow") + "MB，剩余 "
					+ usage.getString("totalreflow") + "MB</p>" + button("mytc.getIntentElse()", "订购流量包"));
		}
		if (name.equals("tc.html") && a != null) {
			JSONObject plan = Carrier.o("name", a.plan.name, "desc", a.plan.remark, "fee", a.plan.fee);
			return page("我的套餐", script("myll", plan) + "<p>" + a.plan.name + "：" + a.plan.remark + "</p>"
					+ button("myll.getIntent()", "我的流量"));
		}
		return page(name.replace(".html", ""), "<p>" + path + "</p>");
	}

	/** The bean page's campaign with its share data (getAdvert: the campaign's page and what to share). */
	private static String share(Carrier carrier) {
		JSONObject act = carrier.activities.getJSONObject(0);
		String data = JSON.toJSONString(Carrier.o("title", act.getString("sharetitle"), "sharecontext",
				act.getString("sharecontext"), "shareurl", act.getString("shareurl"), "shareicon", act.getString(
						"shareicon"), "isshare", "0"));
		return button("moneyinfo.getAdvert('" + act.getString("shareurl") + "','" + data.replace("\"", "&quot;") + "')",
				act.getString("title"));
	}

	/** The app store's detail page (downloadSendCredits) with its download button. */
	static Object appPage(JSONObject app) {
		return page(app.getString("title"), "<p>" + app.getString("context") + "</p>" + button("appstoreAndroid.downloadApp('"
				+ app.getString("id") + "','" + app.getString("appaddress") + "','" + app.getString("title") + "')", "下载"));
	}

	/** The data a page hands to its screen's getInfo bridge, DES-encrypted as the screen decrypts it. */
	private static String script(String bridge, JSONObject data) throws Exception {
		return "<script>var info = JSON.parse(window." + bridge + ".getInfo('"
				+ DesUtils.encrypt(JSON.toJSONString(data), CarrierServer.KEY) + "'));</script>";
	}

	private static String button(String call, String text) {
		return "<button onclick=\"window." + call + "\">" + text + "</button>";
	}

	private static CarrierServer.Body page(String title, String body) {
		String html = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h3>"
				+ title + "</h3>" + body + "</body></html>";
		return new CarrierServer.Body("text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
	}

	/** A plain square in a colour of its own for each image path. */
	private static CarrierServer.Body image(String path) throws Exception {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.85f);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return new CarrierServer.Body("image/png", out.toByteArray());
	}
}
