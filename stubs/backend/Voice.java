// Part of the stand-in for the app's back end: the voice server's XML API (newicallapi/api2/*.do).
package backend;

import static backend.BackendServer.*;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Voice {
	static final String[] CARD_MSG = {"充值成功", "卡号不存在", "卡密码错误", "卡已使用", "卡类型不符", "面值不符"};

	private Voice() {
	}

	/** XML reply of one *.do request, or null for an unknown name. */
	static String answer(String name, BackendServer.Req r) {
		X x = new X();
		Map<String, String> a = account(r.get("msisdn"));
		switch (name) {
		case "login":
			if (a == null || !"1".equals(a.get("state")) || !a.get("password").equals(r.get("password")))
				x.code(a == null || !"1".equals(a.get("state")) ? -1 : -2, a == null || !"1".equals(a.get("state")) ? "账号不存在" : "密码错误");
			else {
				x.code(0, "登录成功").t("msisdn", a.get("phone")).t("account", a.get("account"));
				x.t("sipacct", a.get("account")).t("sippwd", a.get("password")).t("adsver", conf("adsver"));
				for (Map<String, String> l : rows("login"))
					for (Map.Entry<String, String> e : l.entrySet())
						x.t(e.getKey(), e.getValue());
				x.items(rows("ad")).o("app").items(rows("app")).c("app");
			}
			break;
		case "register":
			if (a != null && "1".equals(a.get("state")))
				x.code(2, "该号码已注册");
			else if (r.get("msisdn").isEmpty() || r.get("password").isEmpty())
				x.code(-1, "号码或密码为空");
			else {
				if (a == null)
					a = newAccount(r.get("msisdn"), r.get("password"));
				a.put("password", r.get("password"));
				if (r.num("validate") == 1) {
					a.put("smscode", String.format("%06d", rnd.nextInt(1000000)));
					sms(a.get("phone"), a.get("smscode"));
					x.code(1, "验证码已发送");
				} else {
					a.put("state", "1");
					x.code(0, "注册成功");
				}
				x.t("account", a.get("account"));
			}
			break;
		case "validate":
			a = account(r.get("account"));
			if (a == null)
				a = account(r.get("mobile"));
			if (a == null)
				x.code(-1, "账号不存在");
			else if (a.get("smscode") == null || !a.get("smscode").equals(r.get("validatecode")))
				x.code(-3, "验证码错误");
			else {
				a.remove("smscode");
				a.put("state", "1");
				if (!r.get("password").isEmpty())
					a.put("password", r.get("password"));
				x.code(0, "验证成功").t("number", a.get("account"));
			}
			break;
		case "updatepwd":
			a = account(r.get("account"));
			if (a == null || !a.get("password").equals(r.get("password")))
				x.code(a == null ? -1 : -2, a == null ? "账号不存在" : "原密码错误");
			else if (r.get("newpassword").isEmpty())
				x.code(-3, "新密码为空");
			else {
				a.put("password", r.get("newpassword"));
				x.code(0, "密码已修改");
			}
			break;
		case "findpwd":
			if (a == null)
				x.code(-1, "账号不存在");
			else {
				sms(a.get("phone"), a.get("password"));
				x.code(0, "密码已发送").t("password", a.get("password"));
			}
			break;
		case "quickpay":
			if (r.get("msisdn").isEmpty() || a != null && "1".equals(a.get("state")))
				x.code(10, a == null ? "号码为空" : "该号码已注册,请登录后充值");
			else {
				Map<String, String> n = a != null ? a : newAccount(r.get("msisdn"), "");
				n.put("password", String.format("%06d", rnd.nextInt(1000000)));
				int c = charge(n, r.get("cardnumber"), r.get("cardpassword"), 0, "");
				if (c != 0) {
					if (a == null)
						rows("account").remove(n);
					x.code(1, CARD_MSG[c]);
				} else {
					n.put("state", "1");
					sms(n.get("phone"), n.get("password"));
					x.code(0, "注册并充值成功").t("account", n.get("account")).t("phone", n.get("phone")).t("password", n.get("password"));
				}
			}
			break;
		case "query":
			if (a == null)
				x.code(-1, "账号不存在");
			else {
				int p = num(a.get("points")), rate = Math.max(1, num(conf("jifenrate")));
				x.code(0, conf("jifenrule")).t("balance", a.get("balance")).t("valid", a.get("valid")).t("series", conf("series"));
				x.t("grade", conf("grade")).t("integral", "" + p).t("Convertedvalue", money(p / rate));
			}
			break;
		case "chongzhi":
			a = account(r.get("account"));
			if (a == null)
				x.code(-1, "账号不存在");
			else {
				int c = charge(a, r.get("ka_number"), r.get("ka_password"), r.num("charge_type"), r.get("ka_balance"));
				x.code(-c, CARD_MSG[c]).t("balance", a.get("balance"));
			}
			break;
		case "paylist":
			x.code(0, "").t("tip", conf("paytip"));
			for (Map<String, String> l : rows("paylist")) {
				x.o("paylist").t("title", l.get("title")).t("type", l.get("type"));
				for (Map<String, String> i : rows("payitem"))
					if (i.get("list").equals(l.get("type")))
						x.o("item").t("title", i.get("title")).t("type", i.get("type")).t("money", i.get("money"))
								.t("destmoney", i.get("destmoney")).t("url", i.get("url")).t("promotid", i.get("promotid")).c("item");
				x.c("paylist");
			}
			break;
		case "call":
			a = account(r.get("account"));
			if (a == null)
				x.code(-1, "账号不存在");
			else if (dbl(a.get("balance")) <= 0)
				x.code(-2, "余额不足");
			else if (a.get("valid").compareTo(now()) < 0)
				x.code(-3, "账户已过期");
			else if (r.get("callnumber").isEmpty())
				x.code(-4, "被叫号码为空");
			else {
				row("call", "account", a.get("account"), "starttime", now(), "callednum", r.get("callnumber"), "billsec", "0", "cost", money(0));
				x.code(0, "回拨已发起");
			}
			break;
		case "messages":
			Set<String> have = new HashSet<>(Arrays.asList(r.get("have").split(",")));
			List<String> gone = new ArrayList<>();
			x.code(0, "");
			for (Map<String, String> m : rows("message"))
				if (!have.remove(m.get("id")))
					x.item(m);
			for (String id : have)
				if (id.matches("\\d+"))
					gone.add(id);
			if (!gone.isEmpty())
				x.t("deleteid", String.join(",", gone));
			break;
		case "yadverticon":
			x.code(0, "").t("appver", conf("appver")).items(rows("ad")).o("applist").items(rows("app")).c("applist");
			break;
		case "advertlist":
			x.code(0, "");
			for (Map<String, String> m : rows("ad"))
				if (r.get("type").isEmpty() || r.get("type").equals(m.get("type")))
					x.item(m);
			break;
		case "adminlogin":
			x.code(admin(r.get("account"), r.get("password")) ? 0 : -1, admin(r.get("account"), r.get("password")) ? "登录成功" : "管理员账号或密码错误");
			break;
		case "uploadad":
		case "updatead":
			Map<String, String> ad = name.equals("uploadad") ? null : find("ad", "id", r.get("advertid"));
			if (!admin(r.get("adminaccount"), r.get("adminpassword")))
				x.code(-1, "管理员账号或密码错误");
			else if (ad == null && name.equals("updatead"))
				x.code(-3, "广告不存在");
			else if (ad == null && r.file == null)
				x.code(-2, "缺少图片");
			else {
				if (ad == null) {
					String id = seq("ad", 1000);
					ad = row("ad", "id", id, "mcid", id);
				}
				ad.put("type", "" + r.num("position"));
				ad.put("opentype", "" + r.num("opentype"));
				ad.put("url", r.get("openurl"));
				ad.put("title", r.get("iconname"));
				if (r.file != null)
					ad.put("imgurl", store("ad" + ad.get("id") + "-" + r.fileName, r.file));
				adsChanged();
				x.code(0, "已保存");
			}
			break;
		case "deletead":
			ad = find("ad", "id", r.get("advertid"));
			if (ad == null)
				x.code(-3, "广告不存在");
			else {
				rows("ad").remove(ad);
				adsChanged();
				x.code(0, "已删除");
			}
			break;
		case "sign":
			if (a == null)
				x.code(-1, "账号不存在");
			else if (LocalDate.now().toString().equals(a.get("signdate")))
				x.code(1, "今天已签到");
			else {
				a.put("signdate", LocalDate.now().toString());
				a.put("points", "" + (num(a.get("points")) + num(conf("signpoints"))));
				x.code(0, "签到成功,获得" + conf("signpoints") + "积分");
			}
			break;
		case "jifen":
			int rate = Math.max(1, num(conf("jifenrate"))), yuan = a == null ? 0 : num(a.get("points")) / rate;
			if (a == null)
				x.code(-1, "账号不存在");
			else if (yuan == 0)
				x.code(-2, "积分不足" + rate + ",不能兑换");
			else {
				a.put("points", "" + (num(a.get("points")) - yuan * rate));
				a.put("balance", money(dbl(a.get("balance")) + yuan));
				x.code(0, "兑换成功," + yuan + "元已到账");
			}
			break;
		case "share":
			if (a == null)
				x.code(-1, "账号不存在");
			else {
				row("share", "account", a.get("account"), "type", r.get("type"), "time", now());
				a.put("points", "" + (num(a.get("points")) + num(conf("sharepoints"))));
				x.code(0, "分享成功");
			}
			break;
		case "opinion":
			if (a == null || r.get("opinion").trim().isEmpty())
				x.code(a == null ? -1 : -2, a == null ? "账号不存在" : "意见为空");
			else {
				row("opinion", "account", a.get("account"), "type", r.get("type"), "opinion", r.get("opinion"), "time", now());
				x.code(0, "感谢您的意见");
			}
			break;
		case "updateinfo":
			if (a == null)
				x.code(-1, "账号不存在");
			else {
				for (String k : new String[] {"nick", "region", "birthday", "sex", "sing", "head"})
					if (r.p.containsKey(k))
						a.put(k, r.get(k));
				x.code(0, "已保存").t("nick", a.get("nick")).t("head", a.get("head"));
			}
			break;
		case "uploadimage":
			if (a == null || r.file == null)
				x.code(a == null ? -1 : -2, a == null ? "账号不存在" : "缺少图片");
			else {
				a.put("head", store("head" + a.get("account") + "-" + r.fileName, r.file));
				x.code(0, "头像已保存").t("file", a.get("head"));
			}
			break;
		case "rechargead":
			Map<String, String> card = find("card", "number", r.get("cardnumber"));
			boolean ok = a != null && card != null && a.get("account").equals(card.get("usedby"));
			x.code(ok ? 0 : -1, ok ? "充值成功" : "没有这张卡的充值记录");
			break;
		case "callhistory":
		case "rechargehistory":
			if (a == null)
				x.code(-1, "账号不存在");
			else {
				String from = r.get("startdate"), to = r.get("enddate") + "~";
				int page = Math.max(1, r.num("page")), n = 0;
				x.code(0, "");
				for (Map<String, String> h : rows(name.equals("callhistory") ? "call" : "recharge")) {
					String t = h.getOrDefault("starttime", h.get("paytime"));
					if (h.get("account").equals(a.get("account")) && t.compareTo(from) >= 0 && (to.length() == 1 || t.compareTo(to) < 0)
							&& n++ / 20 == page - 1)
						x.item(h);
				}
			}
			break;
		case "loadbusiness":
			if (a == null)
				x.code(-1, "账号不存在");
			else {
				x.code(0, "");
				for (Map<String, String> m : rows("merchant"))
					x.o("item").t("ssid", m.get("ssid")).t("businessname", m.get("businessname"))
							.t("iscurrent", m.get("ssid").equals(a.get("merchant")) ? "1" : "0").c("item");
			}
			break;
		case "changebusiness":
			if (a == null || find("merchant", "ssid", r.get("ssid")) == null)
				x.code(a == null ? -1 : -2, a == null ? "账号不存在" : "商家不存在");
			else {
				a.put("merchant", r.get("ssid"));
				x.code(0, "已切换到" + find("merchant", "ssid", r.get("ssid")).get("businessname"));
			}
			break;
		case "info":
			Map<String, String> info = find("info", "type", r.get("type"));
			if (info == null)
				x.code(-1, "没有这类说明");
			else
				x.code(0, "").t("version", info.get("version")).t("content", info.get("content"));
			break;
		default:
			return null;
		}
		String xml = x.b.append("</root>").toString();
		return BackendServer.indent ? xml.replace("><", ">\n\t<") : xml;
	}

	/** The call or recharge list web page of an account. */
	static String page(boolean calls, String msisdn) {
		Map<String, String> a = account(msisdn);
		StringBuilder b = new StringBuilder("<html><head><meta charset=\"UTF-8\"></head><body><table>");
		b.append(calls ? "<tr><th>时间</th><th>号码</th><th>秒</th><th>费用</th></tr>" : "<tr><th>时间</th><th>方式</th><th>卡号</th><th>金额</th></tr>");
		for (Map<String, String> h : rows(calls ? "call" : "recharge"))
			if (a != null && h.get("account").equals(a.get("account"))) {
				b.append("<tr>");
				for (String k : calls ? new String[] {"starttime", "callednum", "billsec", "cost"} : new String[] {"paytime", "paytype", "dest", "money"})
					b.append("<td>").append(esc(h.get(k))).append("</td>");
				b.append("</tr>");
			}
		return b.append("</table></body></html>").toString();
	}

	/** An account by phone number or account number, or null. */
	static Map<String, String> account(String id) {
		if (id.isEmpty())
			return null;
		Map<String, String> a = find("account", "phone", id);
		return a != null ? a : find("account", "account", id);
	}

	/** A new, not yet active account with the starting balance and validity of the config row. */
	static Map<String, String> newAccount(String phone, String password) {
		List<Map<String, String>> m = rows("merchant");
		return row("account", "phone", phone, "account", seq("account", 81280001), "password", password, "state", "0",
				"balance", money(dbl(conf("newbalance"))), "valid", LocalDateTime.now().plusDays(num(conf("newdays"))).format(TIME),
				"points", "0", "merchant", m.isEmpty() ? "" : m.get(0).get("ssid"));
	}

	/** Uses a recharge card for an account: 0 done, else the index of the refusal in CARD_MSG. Type 0 takes any card. */
	static int charge(Map<String, String> a, String no, String pw, int type, String declared) {
		Map<String, String> c = find("card", "number", no);
		if (c == null)
			return 1;
		if (!c.get("password").equals(pw))
			return 2;
		if (!"0".equals(c.get("used")))
			return 3;
		if (type != 0 && type != num(c.get("type")))
			return 4;
		if (type != 0 && type != 3 && dbl(declared) != dbl(c.get("value")))
			return 5;
		c.put("used", "1");
		c.put("usedby", a.get("account"));
		a.put("balance", money(dbl(a.get("balance")) + dbl(c.get("value"))));
		LocalDateTime from = LocalDateTime.parse(a.get("valid"), TIME);
		a.put("valid", (from.isBefore(LocalDateTime.now()) ? LocalDateTime.now() : from).plusDays(num(c.get("days"))).format(TIME));
		row("recharge", "account", a.get("account"), "paytime", now(), "acctname", a.get("phone"), "paytype", c.get("type"), "dest", no, "money",
				c.get("value"));
		return 0;
	}

	static boolean admin(String account, String password) {
		Map<String, String> m = find("admin", "account", account);
		return m != null && m.get("password").equals(password);
	}

	static void adsChanged() {
		conf().put("adsver", "" + (num(conf("adsver")) + 1));
	}

	static void sms(String phone, String text) {
		row("sms", "phone", phone, "text", text, "time", now());
	}

	/** Builds an XML reply with no whitespace between tags; BackendServer.indent adds it. */
	static final class X {
		final StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root>");

		X t(String tag, String v) {
			if (v != null)
				b.append('<').append(tag).append('>').append(esc(v)).append("</").append(tag).append('>');
			return this;
		}

		X o(String tag) {
			b.append('<').append(tag).append('>');
			return this;
		}

		X c(String tag) {
			b.append("</").append(tag).append('>');
			return this;
		}

		X code(int code, String msg) {
			return t("code", "" + code).t("msg", msg);
		}

		X item(Map<String, String> m) {
			o("item");
			for (Map.Entry<String, String> e : m.entrySet())
				if (!e.getValue().isEmpty() && !e.getKey().equals("account"))
					t(e.getKey(), e.getValue());
			return c("item");
		}

		X items(List<Map<String, String>> l) {
			for (Map<String, String> m : l)
				item(m);
			return this;
		}
	}
}
