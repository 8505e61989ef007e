// Part of the stand-in for the app's back end: the shop servers' JSON API (appapi.php?act=... and eeshop/*.action).
package backend;

import static backend.BackendServer.*;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Shop {
	static final String[] SLOTS = {"fuli", "buy", "coupon", "privilege", "youlike", "score"};

	private Shop() {
	}

	/** appapi.php: {"header":{"version","resultcode"},"body":...}; resultcode 1000 for a missing or expired app_token. */
	static String appapi(String act, BackendServer.Req r) {
		if (act.equals("login")) {
			Map<String, String> a = Voice.account(r.get("username"));
			if (a == null || !"1".equals(a.get("state")) || !a.get("password").equals(r.get("password")))
				return head(1, obj("msg", "用户名或密码错误"));
			String token = UUID.randomUUID().toString().replace("-", "");
			String expires = LocalDateTime.now().plusHours(Math.max(1, num(conf("tokenhours")))).format(TIME);
			row("token", "token", token, "phone", a.get("phone"), "expires", expires);
			Map<String, String> m = find("merchant", "ssid", a.get("merchant"));
			return head(0, obj("app_token", token, "expired_time", expires, "id", a.get("account"), "level", conf("shoplevel"), "life_url",
					conf("lifeurl"), "business_name", m == null ? "" : m.get("businessname"), "msg", "登录成功"));
		}
		Map<String, String> t = find("token", "token", r.get("app_token"));
		if (t == null || t.get("expires").compareTo(now()) < 0)
			return act.matches("changepwd|getadslist|my|home|interaction") ? head(1000, obj("msg", "登录已过期")) : null;
		Map<String, String> a = Voice.account(t.get("phone"));
		switch (act) {
		case "changepwd":
			Map<String, String> u = find("shopuser", "mobile", t.get("phone"));
			if (u == null || r.get("credentials").isEmpty())
				return head(2, obj("msg", u == null ? "商城用户不存在" : "新密码为空"));
			u.put("credentials", r.get("credentials"));
			return head(0, obj("msg", "密码已修改"));
		case "getadslist":
			return head(0, obj("SAdsList", obj("AdsItem", rows("shopad"))));
		case "my":
			return head(0, obj("mylist", obj("listitem", slots("shopmy", a))));
		case "home":
			List<Object> like = new ArrayList<>();
			for (Map<String, String> p : rows("product"))
				if ("1".equals(p.get("like")))
					like.add(obj("id", p.get("id"), "title", p.get("title"), "thumb", p.get("thumbImageUrl"), "description", p.get("description"),
							"marketprice", p.get("salePrice"), "privateprice", p.get("vipPrice"), "viewcount", p.get("viewCount"), "salecount",
							p.get("saleCount"), "recount", p.get("recommentCount"), "url", p.get("htmlDescription")));
			return head(0, obj("ShomeTopList", obj("listitem", slots("shophome", a)), "SHomeMidList", obj("listitem", rows("shopmid")), "SIikeList",
					obj("listitem", like)));
		case "interaction":
			List<Object> groups = new ArrayList<>();
			for (Map<String, String> g : rows("softgroup")) {
				List<Object> items = new ArrayList<>();
				for (Map<String, String> s : rows("soft"))
					if (s.get("group").equals(g.get("id")))
						items.add(s);
				groups.add(obj("title", g.get("title"), "count", "" + items.size(), "listitem", items));
			}
			return head(0, groups);
		default:
			return null;
		}
	}

	static String head(int code, Object body) {
		return json(obj("header", obj("version", conf("shopver"), "resultcode", "" + code), "body", body));
	}

	/** The slot entries of a page; the score entry shows the account's points. */
	static Map<String, Object> slots(String table, Map<String, String> a) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (String s : SLOTS) {
			Map<String, String> e = find(table, "slot", s);
			if (e != null) {
				e = new LinkedHashMap<>(e);
				if (s.equals("score") && a != null)
					e.put("title", a.get("points") + e.get("title"));
				m.put(s, e);
			}
		}
		return m;
	}

	/** eeshop/*.action: plain objects; "status" 10000 or "message" OK when done. */
	static String eeshop(String path, BackendServer.Req r) {
		String appid = r.get("appid");
		Map<String, String> p;
		switch (path) {
		case "banner.action":
			return json(obj("list", rows("banner")));
		case "category/tops.action":
			return json(obj("list", rows("classify")));
		case "product/hots.action":
		case "product/list.action":
			List<Object> l = new ArrayList<>();
			for (Map<String, String> q : rows("product"))
				if (path.startsWith("product/hots") ? "1".equals(q.get("hot"))
						: (r.get("categoryid").isEmpty() || r.get("categoryid").equals(q.get("category")))
								&& (r.get("typeid").isEmpty() || r.get("typeid").equals(q.get("type"))))
					l.add(q);
			return json(obj("list", l));
		case "product/details.action":
			p = find("product", "id", r.get("id"));
			if (p == null)
				return json(obj("message", "商品不存在"));
			p.put("viewCount", "" + (num(p.get("viewCount")) + 1));
			return json(obj("message", "OK", "details", p));
		case "user/login.action":
			p = find("shopuser", "mobile", r.get("username"));
			if (p == null)
				return json(obj("status", "10001", "message", "用户未注册"));
			if (!p.get("credentials").equals(r.get("password")))
				return json(obj("status", "10002", "message", "密码错误"));
			conf().put("shopsession" + appid, p.get("mobile"));
			return json(obj("status", "10000", "message", "OK"));
		case "user/register.action":
			if (r.get("mobile").isEmpty() || r.get("credentials").isEmpty())
				return json(obj("status", "10004", "message", "号码或密码为空"));
			if (find("shopuser", "mobile", r.get("mobile")) != null)
				return json(obj("status", "10003", "message", "用户已存在"));
			row("shopuser", "mobile", r.get("mobile"), "credentials", r.get("credentials"), "token", r.get("token"));
			return json(obj("status", "10000", "message", "OK"));
		case "order/create.action":
			p = find("product", "id", "" + num(r.get("itemid")));
			if (p == null || r.num("quantity") < 1)
				return json(obj("message", p == null ? "商品不存在" : "数量错误"));
			p.put("saleCount", "" + (num(p.get("saleCount")) + r.num("quantity")));
			Map<String, String> o = row("order", "id", seq("order", 1), "appid", appid, "body", p.get("title") + " x" + r.num("quantity"), "createBy",
					conf("shopsession" + appid), "createDate", now(), "totalFee", money(dbl(p.get("vipPrice")) * r.num("quantity")), "tradeStatus",
					"WAIT_BUYER_PAY");
			return json(obj("message", "OK", "details", order(o)));
		case "order/my.action":
			List<Object> mine = new ArrayList<>();
			int n = 0;
			for (Map<String, String> q : rows("order"))
				if (q.get("appid").equals(appid) && n++ / 20 == r.num("pageno"))
					mine.add(order(q));
			return json(obj("list", mine));
		case "order/details.action":
			p = find("order", "id", "" + num(r.get("orderid")));
			if (p == null || !p.get("appid").equals(appid))
				return json(obj("message", "订单不存在"));
			return json(obj("message", "OK", "details", order(p)));
		default:
			return null;
		}
	}

	static Map<String, String> order(Map<String, String> o) {
		Map<String, String> m = new LinkedHashMap<>(o);
		m.remove("appid");
		return m;
	}
}
