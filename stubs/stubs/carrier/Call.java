package stubs.carrier;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * One request to the carrier backend stand-in: its parameters (query and form body), the host
 * name it was sent to, and the answers the backend gives ({"intcode", "msg", "content"}).
 */
final class Call {

	/** Thrown to answer with an error code and message. */
	static final class Answer extends RuntimeException {
		final String code;

		Answer(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	static final String OK = "200", FAIL = "300", AUTH = "999999";

	final Carrier carrier;
	final String host, op;
	final Map<String, String> params;

	Call(Carrier carrier, String host, String op, Map<String, String> params) {
		this.carrier = carrier;
		this.host = host;
		this.op = op;
		this.params = params;
	}

	String p(String name) {
		String v = params.get(name);
		return v == null ? "" : v.trim();
	}

	boolean has(String name) {
		return params.containsKey(name);
	}

	int n(String name, int otherwise) {
		try {
			return Integer.parseInt(p(name));
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	/** The value of a required parameter; an empty one is answered as the app's own error. */
	String need(String name, String what) {
		String v = p(name);
		if (v.isEmpty()) {
			throw fail(what + "不能为空");
		}
		return v;
	}

	/** The subscriber the request names; custid, where sent, must be that subscriber's. */
	Carrier.Account user() {
		return user("phonenum");
	}

	Carrier.Account user(String phoneParam) {
		Carrier.Account a = carrier.accounts.get(need(phoneParam, "手机号码"));
		if (a == null) {
			throw fail("该号码不是本网用户");
		}
		if (has("custid") && !a.custid.equals(p("custid"))) {
			throw new Answer(AUTH, "登录鉴权失败，请您重新登录");
		}
		return a;
	}

	/** The subscriber a customer id names; one that names none has not signed in. */
	Carrier.Account customer(String custid) {
		for (Carrier.Account a : carrier.accounts.values()) {
			if (a.custid.equals(custid)) {
				return a;
			}
		}
		throw new Answer(AUTH, "登录鉴权失败，请您重新登录");
	}

	static Answer fail(String msg) {
		return new Answer(FAIL, msg);
	}

	static JSONObject ok(Object content) {
		return ok("成功", content);
	}

	static JSONObject ok(String msg, Object content) {
		JSONObject o = Carrier.o("intcode", OK, "msg", msg);
		if (content != null) {
			o.put("content", content);
		}
		return o;
	}

	/** One page of a list: content and the paging fields the list screens read. */
	JSONObject page(JSONArray all, String pageParam, String sizeParam) {
		int size = Math.max(1, n(sizeParam, 10));
		int page = Math.max(1, n(pageParam, 1));
		JSONArray content = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
			content.add(all.get(i));
		}
		JSONObject o = ok(content);
		o.put("intpage", String.valueOf(page));
		o.put("intpagecount", (all.size() + size - 1) / size);
		return o;
	}
}
