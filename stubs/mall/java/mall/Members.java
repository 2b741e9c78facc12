// The shop backend's replacement: members (codes, registration, login, profile), feedback, coupons, addresses, red packets, points and gifts, refunds.
package mall;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.Comparator;
import java.util.UUID;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import mall.MallServer.Reply;
import mall.MallServer.Req;

/**
 * Member endpoints. A member is found by the login key that login/login handed out; an unknown
 * key answers MallServer.needLogin().
 */
class Members {

	private final MallServer mall;
	private final SecureRandom random = new SecureRandom();

	Members(MallServer mall) {
		this.mall = mall;
	}

	Reply handle(String act, String op, Req r) {
		if ("login".equals(act)) {
			if ("sendCode".equals(op)) {
				return sendCode(r);
			} else if ("reg".equals(op)) {
				return register(r);
			} else if ("login".equals(op)) {
				return login(r);
			}
			return null;
		}
		if ("pointvoucher".equals(act) && "plist".equals(op)) {
			return giftList(r);
		}
		boolean mine = "member_index".equals(act) || "member_feedback".equals(act) || "coupon".equals(act)
				|| "member_address".equals(act) || "red".equals(act) || "sign_in".equals(act)
				|| "member_voucher".equals(act) || ("member_order".equals(act) && "tuikuan".equals(op));
		if (!mine) {
			return null;
		}
		JSONObject m = byKey(r);
		if (m == null) {
			return MallServer.needLogin();
		}
		if ("member_index".equals(act)) {
			if ("upinfo".equals(op)) {
				return updateProfile(m, r);
			}
			return MallServer.ok(profile(m));
		} else if ("member_feedback".equals(act)) {
			return feedback(m, r);
		} else if ("coupon".equals(act)) {
			return coupons(m);
		} else if ("member_address".equals(act)) {
			if ("address_list".equals(op)) {
				return MallServer.ok(MallServer.obj("address_list", addresses(m)));
			} else if ("address_add2".equals(op)) {
				return addAddress(m, r);
			} else if ("address_edit".equals(op)) {
				return editAddress(m, r);
			}
		} else if ("red".equals(act)) {
			if ("weiRedList".equals(op)) {
				return MallServer.ok(MallServer.obj("count", Integer.valueOf(unclaimed(m).size()),
						"is_lingqv", Boolean.valueOf(m.getBooleanValue("is_lingqv"))));
			} else if ("lingAllRed".equals(op)) {
				return claimAll(m);
			} else if ("myRedList".equals(op)) {
				return myReds(m);
			} else if ("inputRed".equals(op)) {
				return claimCode(m, r);
			} else if ("fenxiangRed".equals(op)) {
				return MallServer.ok(MallServer.obj("url", mall.db.getString("red_share_url") + m.getString("member_id")));
			}
		} else if ("sign_in".equals(act) && "sign_inAdd".equals(op)) {
			return signIn(m);
		} else if ("member_voucher".equals(act) && "step2".equals(op)) {
			return exchangeGift(m, r);
		} else if ("member_order".equals(act)) {
			return refund(m, r);
		}
		return null;
	}

	// ------------------------------------------------------------------ lookup

	/** The member whose login key is the parameter key, or null. */
	JSONObject byKey(Req r) {
		String key = r.get("key");
		if (key.length() == 0) {
			return null;
		}
		JSONArray all = mall.list("members");
		for (int i = 0; i < all.size(); i++) {
			JSONObject m = all.getJSONObject(i);
			if (m.getJSONArray("keys").contains(key)) {
				return m;
			}
		}
		return null;
	}

	static double balance(JSONObject m) {
		return MallServer.number(m.getString("available_predeposit"));
	}

	static void setBalance(JSONObject m, double value) {
		m.put("available_predeposit", MallServer.money(value));
	}

	// ------------------------------------------------------------------ login/*

	private Reply sendCode(Req r) {
		String mobile = r.get("mobile").trim();
		if (!mobile.matches("1\\d{10}")) {
			return MallServer.error("手机号格式不正确");
		}
		String code = String.valueOf(100000 + random.nextInt(900000));
		mall.codes.put(mobile, code);
		MallServer.log("sendCode " + mobile + " code " + code);
		return MallServer.ok(MallServer.obj("mobile", mobile));
	}

	private Reply register(Req r) {
		String username = r.get("username").trim();
		String password = r.get("password");
		String phone = r.get("phone").trim().length() > 0 ? r.get("phone").trim() : username;
		if (username.length() == 0) {
			return MallServer.error("用户名不能为空");
		}
		if (password.length() == 0) {
			return MallServer.error("密码不能为空");
		}
		if (!password.equals(r.get("password_confirm"))) {
			return MallServer.error("两次输入的密码不一致");
		}
		if (mall.member(username) != null) {
			return MallServer.error("该用户名已被注册");
		}
		String code = mall.codes.get(phone);
		if (code == null || !code.equals(r.get("code").trim())) {
			return MallServer.error("验证码错误");
		}
		String redCode = r.get("red_code").trim();
		JSONObject red = null;
		if (redCode.length() > 0) {
			red = MallServer.find(mall.list("red_codes"), "red_code", redCode);
			if (red == null || red.getString("used_by").length() > 0) {
				return MallServer.error("红包码无效或已被使用");
			}
		}
		JSONObject m = new JSONObject(true);
		String id = String.valueOf(mall.next("member", 1));
		String name = r.get("member_truename").trim();
		m.put("member_id", id);
		m.put("member_name", username);
		m.put("member_passwd", hash(password));
		m.put("member_truename", name.length() > 0 ? name : username);
		m.put("member_mobile", phone);
		m.put("member_avatar", "");
		m.put("member_sex", "");
		m.put("member_points", mall.db.getString("register_points"));
		m.put("available_predeposit", "0.00");
		m.put("reg_time", MallServer.now());
		m.put("keys", new JSONArray());
		m.put("is_lingqv", Boolean.FALSE);
		m.put("sign_days", new JSONArray());
		m.put("addresses", new JSONArray());
		JSONArray reds = new JSONArray();
		JSONArray templates = mall.list("register_reds");
		for (int i = 0; i < templates.size(); i++) {
			JSONObject t = templates.getJSONObject(i);
			reds.add(MallServer.obj("red_id", String.valueOf(mall.next("red", 1)), "red_price", t.getString("red_price"),
					"red_type", t.getString("red_type"), "add_time", MallServer.now(), "state", "0"));
		}
		m.put("reds", reds);
		JSONArray coupons = new JSONArray();
		templates = mall.list("coupon_templates");
		for (int i = 0; i < templates.size(); i++) {
			JSONObject c = MallServer.copy(templates.getJSONObject(i));
			c.put("coupon_id", String.valueOf(mall.next("coupon", 1)));
			c.put("coupon_state", "1");
			coupons.add(c);
		}
		m.put("coupons", coupons);
		mall.list("members").add(m);
		mall.codes.remove(phone);
		if (red != null) {
			takeCode(m, red);
		}
		MallServer.log("registered member " + id + " " + username);
		return MallServer.ok(MallServer.obj("userid", id, "username", username));
	}

	private Reply login(Req r) {
		String username = r.get("username").trim();
		String password = r.get("password");
		if (username.length() == 0 || password.length() == 0) {
			return MallServer.error("用户名和密码不能为空");
		}
		JSONObject m = mall.member(username);
		if (m == null || !m.getString("member_passwd").equals(hash(password))) {
			return MallServer.error("用户名或密码错误");
		}
		String key = UUID.randomUUID().toString().replace("-", "");
		m.getJSONArray("keys").add(key);
		return MallServer.ok(MallServer.obj("key", key, "userid", m.getString("member_id"), "username", username,
				"nickname", m.getString("member_truename")));
	}

	private static String hash(String password) {
		try {
			byte[] d = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	// ------------------------------------------------------------------ member_index

	static JSONObject profile(JSONObject m) {
		return MallServer.obj("member_id", m.getString("member_id"), "member_name", m.getString("member_name"),
				"member_truename", m.getString("member_truename"), "member_mobile", m.getString("member_mobile"),
				"member_avatar", m.getString("member_avatar"), "member_sex", m.getString("member_sex"),
				"member_points", m.getString("member_points"), "available_predeposit", m.getString("available_predeposit"));
	}

	private Reply updateProfile(JSONObject m, Req r) {
		boolean changed = false;
		if (r.has("member_truename")) {
			String name = r.get("member_truename").trim();
			if (name.length() == 0) {
				return MallServer.error("昵称不能为空");
			}
			m.put("member_truename", name);
			changed = true;
		}
		if (r.has("member_sex")) {
			String sex = r.get("member_sex").trim();
			if (!"0".equals(sex) && !"1".equals(sex)) {
				return MallServer.error("性别不正确");
			}
			m.put("member_sex", sex);
			changed = true;
		}
		if (r.has("member_avatar")) {
			String avatar = r.get("member_avatar").trim();
			if (avatar.length() == 0) {
				return MallServer.error("头像地址不能为空");
			}
			m.put("member_avatar", avatar);
			changed = true;
		}
		if (!changed) {
			return MallServer.error("没有要修改的资料");
		}
		return MallServer.ok(profile(m));
	}

	// ------------------------------------------------------------------ feedback, coupons

	private Reply feedback(JSONObject m, Req r) {
		String text = r.get("feedback").trim();
		if (text.length() == 0) {
			return MallServer.error("反馈内容不能为空");
		}
		String id = String.valueOf(mall.next("feedback", 1));
		mall.list("feedbacks").add(MallServer.obj("feedback_id", id, "member_id", m.getString("member_id"),
				"member_name", m.getString("member_name"), "content", text, "add_time", MallServer.now()));
		return MallServer.ok(MallServer.obj("feedback_id", id));
	}

	/** The member's unused coupons; none answers the error 暂无数据. */
	private Reply coupons(JSONObject m) {
		JSONArray out = new JSONArray();
		JSONArray all = m.getJSONArray("coupons");
		for (int i = 0; i < all.size(); i++) {
			JSONObject c = all.getJSONObject(i);
			if ("1".equals(c.getString("coupon_state"))) {
				out.add(MallServer.copy(c));
			}
		}
		if (out.isEmpty()) {
			return MallServer.error("暂无数据");
		}
		return MallServer.ok(out);
	}

	// ------------------------------------------------------------------ member_address

	private static JSONArray addresses(JSONObject m) {
		JSONArray out = new JSONArray();
		JSONArray all = m.getJSONArray("addresses");
		for (int i = 0; i < all.size(); i++) {
			out.add(MallServer.copy(all.getJSONObject(i)));
		}
		return out;
	}

	static JSONObject address(JSONObject m, String addressId) {
		return MallServer.find(m.getJSONArray("addresses"), "address_id", addressId);
	}

	private static String checkAddress(Req r) {
		if (r.get("true_name").trim().length() == 0) {
			return "收货人不能为空";
		}
		if (r.get("tel_phone").trim().length() == 0) {
			return "联系电话不能为空";
		}
		if (r.get("address").trim().length() == 0) {
			return "收货地址不能为空";
		}
		return null;
	}

	private Reply addAddress(JSONObject m, Req r) {
		String problem = checkAddress(r);
		if (problem != null) {
			return MallServer.error(problem);
		}
		String id = String.valueOf(mall.next("address", 1));
		m.getJSONArray("addresses").add(MallServer.obj("address_id", id, "member_id", m.getString("member_id"),
				"true_name", r.get("true_name").trim(), "tel_phone", r.get("tel_phone").trim(),
				"address", r.get("address").trim(), "area_info", r.get("area_info").trim()));
		return MallServer.ok(MallServer.obj("address_id", id));
	}

	private Reply editAddress(JSONObject m, Req r) {
		JSONObject a = address(m, r.get("address_id"));
		if (a == null) {
			return MallServer.error("地址不存在");
		}
		String problem = checkAddress(r);
		if (problem != null) {
			return MallServer.error(problem);
		}
		a.put("true_name", r.get("true_name").trim());
		a.put("tel_phone", r.get("tel_phone").trim());
		a.put("address", r.get("address").trim());
		if (r.has("area_info")) {
			a.put("area_info", r.get("area_info").trim());
		}
		return MallServer.ok(MallServer.obj("address_id", a.getString("address_id")));
	}

	// ------------------------------------------------------------------ red packets

	private static JSONArray unclaimed(JSONObject m) {
		JSONArray out = new JSONArray();
		JSONArray reds = m.getJSONArray("reds");
		for (int i = 0; i < reds.size(); i++) {
			if ("0".equals(reds.getJSONObject(i).getString("state"))) {
				out.add(reds.getJSONObject(i));
			}
		}
		return out;
	}

	private Reply claimAll(JSONObject m) {
		JSONArray open = unclaimed(m);
		if (open.isEmpty()) {
			return MallServer.error("没有可领取的红包");
		}
		double total = 0;
		for (int i = 0; i < open.size(); i++) {
			JSONObject red = open.getJSONObject(i);
			red.put("state", "1");
			red.put("add_time", MallServer.now());
			total += MallServer.number(red.getString("red_price"));
		}
		setBalance(m, balance(m) + total);
		return MallServer.ok(MallServer.obj("count", Integer.valueOf(open.size()), "red_price", MallServer.money(total),
				"available_predeposit", m.getString("available_predeposit")));
	}

	private Reply myReds(JSONObject m) {
		JSONArray out = new JSONArray();
		JSONArray reds = m.getJSONArray("reds");
		for (int i = 0; i < reds.size(); i++) {
			JSONObject red = reds.getJSONObject(i);
			if ("1".equals(red.getString("state"))) {
				out.add(MallServer.obj("red_id", red.getString("red_id"), "add_time", red.getString("add_time"),
						"red_price", red.getString("red_price"), "red_type", red.getString("red_type")));
			}
		}
		return MallServer.ok(out);
	}

	private Reply claimCode(JSONObject m, Req r) {
		String code = r.get("red_code").trim();
		if (code.length() == 0) {
			return MallServer.error("请输入红包码");
		}
		JSONObject red = MallServer.find(mall.list("red_codes"), "red_code", code);
		if (red == null) {
			return MallServer.error("红包码不存在");
		}
		if (red.getString("used_by").length() > 0) {
			return MallServer.error("红包码已被使用");
		}
		if (m.getBooleanValue("is_lingqv")) {
			return MallServer.error("您已领取过红包码红包");
		}
		takeCode(m, red);
		return MallServer.ok(MallServer.obj("red_price", red.getString("red_price"),
				"available_predeposit", m.getString("available_predeposit")));
	}

	private void takeCode(JSONObject m, JSONObject red) {
		red.put("used_by", m.getString("member_id"));
		m.getJSONArray("reds").add(MallServer.obj("red_id", String.valueOf(mall.next("red", 1)), "red_price",
				red.getString("red_price"), "red_type", red.getString("red_type"), "add_time", MallServer.now(),
				"state", "1", "red_code", red.getString("red_code")));
		m.put("is_lingqv", Boolean.TRUE);
		setBalance(m, balance(m) + MallServer.number(red.getString("red_price")));
	}

	// ------------------------------------------------------------------ points, gifts

	private Reply signIn(JSONObject m) {
		JSONArray days = m.getJSONArray("sign_days");
		String today = MallServer.today();
		if (days.contains(today)) {
			return MallServer.error("今天已经签到过了");
		}
		days.add(today);
		int add = MallServer.integer(mall.db.getString("sign_in_points"), 0);
		m.put("member_points", String.valueOf(MallServer.integer(m.getString("member_points"), 0) + add));
		return MallServer.ok(MallServer.obj("points", String.valueOf(add), "member_points", m.getString("member_points")));
	}

	private Reply giftList(Req r) {
		JSONArray out = new JSONArray();
		JSONArray gifts = mall.list("gifts");
		for (int i = 0; i < gifts.size(); i++) {
			out.add(MallServer.copy(gifts.getJSONObject(i)));
		}
		if ("stimedesc".equals(r.get("orderby"))) {
			Collections.sort(out, new Comparator<Object>() {
				@Override
				public int compare(Object a, Object b) {
					return ((JSONObject) b).getString("pgoods_starttime").compareTo(((JSONObject) a).getString("pgoods_starttime"));
				}
			});
		}
		return MallServer.ok(out);
	}

	private Reply exchangeGift(JSONObject m, Req r) {
		JSONObject gift = MallServer.find(mall.list("gifts"), "pgoods_id", r.get("pgid"));
		if (gift == null) {
			return MallServer.error("礼品不存在");
		}
		int quantity = MallServer.integer(r.get("quantity"), 0);
		if (quantity < 1) {
			return MallServer.error("兑换数量不正确");
		}
		JSONObject a = address(m, r.get("address_options"));
		if (a == null) {
			return MallServer.error("请选择收货地址");
		}
		int storage = MallServer.integer(gift.getString("pgoods_storage"), 0);
		if (storage < quantity) {
			return MallServer.error("礼品库存不足");
		}
		int cost = MallServer.integer(gift.getString("pgoods_points"), 0) * quantity;
		int points = MallServer.integer(m.getString("member_points"), 0);
		if (points < cost) {
			return MallServer.error("积分不足");
		}
		m.put("member_points", String.valueOf(points - cost));
		gift.put("pgoods_storage", String.valueOf(storage - quantity));
		String sn = "P" + System.currentTimeMillis() + mall.next("point_order", 1);
		mall.list("point_orders").add(MallServer.obj("point_ordersn", sn, "member_id", m.getString("member_id"),
				"pgid", gift.getString("pgoods_id"), "pgoods_name", gift.getString("pgoods_name"),
				"quantity", String.valueOf(quantity), "points", String.valueOf(cost), "address", MallServer.copy(a),
				"add_time", MallServer.now()));
		return MallServer.ok(MallServer.obj("point_ordersn", sn, "member_points", m.getString("member_points")));
	}

	// ------------------------------------------------------------------ refund

	private Reply refund(JSONObject m, Req r) {
		JSONObject order = MallServer.find(mall.list("orders"), "order_id", r.get("order_id"));
		if (order == null || !m.getString("member_id").equals(order.getString("member_id"))) {
			return MallServer.error("订单不存在");
		}
		String state = order.getString("order_state");
		if (!"20".equals(state) && !"30".equals(state)) {
			return MallServer.error("订单当前状态不能退款");
		}
		if (order.getJSONObject("refund") != null) {
			return MallServer.error("该订单已申请退款");
		}
		String reason = r.get("buyer_message").trim();
		if (reason.length() == 0) {
			return MallServer.error("退款原因不能为空");
		}
		JSONObject line = MallServer.find(order.getJSONArray("extend_order_goods"), "goods_id", r.get("goods_id"));
		if (line == null) {
			return MallServer.error("订单中没有该商品");
		}
		double amount = MallServer.number(r.get("refund_amount"));
		double most = MallServer.number(line.getString("goods_price")) * MallServer.integer(line.getString("goods_num"), 1);
		if (Double.isNaN(amount) || amount <= 0 || amount > most + 0.001) {
			return MallServer.error("退款金额不正确");
		}
		String id = String.valueOf(mall.next("refund", 1));
		JSONObject refund = MallServer.obj("refund_id", id, "order_id", order.getString("order_id"),
				"order_sn", order.getString("order_sn"), "member_id", m.getString("member_id"),
				"goods_id", line.getString("goods_id"), "goods_num", r.get("goods_num"),
				"refund_amount", MallServer.money(amount), "buyer_message", reason, "refund_state", "1",
				"add_time", MallServer.now());
		order.put("refund", refund);
		mall.list("refunds").add(MallServer.copy(refund));
		return MallServer.ok(MallServer.obj("refund_id", id));
	}
}
