// The shop backend's replacement: the cart, order confirmation (buy_step1/2), order lists, cancel and receive, payments (card slip, bank transfer, WeChat) and file uploads.
package mall;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import mall.MallServer.Page;
import mall.MallServer.Reply;
import mall.MallServer.Req;

/**
 * Orders are kept in db.orders with order_state 10 unpaid, 20 paid (to ship), 30 shipped,
 * 40 done, 0 cancelled, and their state_desc. One buy_step2 makes one order with its own pay_sn.
 */
class Orders {

	private final MallServer mall;

	Orders(MallServer mall) {
		this.mall = mall;
	}

	static String stateDesc(String state) {
		if ("10".equals(state)) {
			return "待付款";
		} else if ("20".equals(state)) {
			return "待发货";
		} else if ("30".equals(state)) {
			return "待收货";
		} else if ("40".equals(state)) {
			return "交易完成";
		} else if ("0".equals(state)) {
			return "已取消";
		}
		throw new IllegalArgumentException("order state " + state);
	}

	static void setState(JSONObject order, String state) {
		order.put("state_desc", stateDesc(state));
		order.put("order_state", state);
	}

	Reply handle(String act, String op, Req r) {
		if ("index".equals(act) && "UploadFile".equals(op)) {
			return upload(r);
		}
		if ("payment".equals(act) && "return".equals(op)) {
			return payment(r);
		}
		boolean mine = "member_cart".equals(act) || "member_buy".equals(act)
				|| ("member_order".equals(act) && !"tuikuan".equals(op));
		if (!mine) {
			return null;
		}
		JSONObject m = mall.members.byKey(r);
		if (m == null) {
			return MallServer.needLogin();
		}
		if ("member_cart".equals(act)) {
			if ("cart_add".equals(op)) {
				return cartAdd(m, r);
			} else if ("cart_list".equals(op)) {
				return cartList(m);
			} else if ("cart_edit_quantity".equals(op)) {
				return cartEdit(m, r);
			}
		} else if ("member_buy".equals(act)) {
			if ("buy_step1".equals(op)) {
				return step1(m, r);
			} else if ("buy_step2".equals(op)) {
				return step2(m, r);
			}
		} else if ("member_order".equals(act)) {
			if ("order_list".equals(op)) {
				return orderList(m, r);
			} else if ("order_cancel".equals(op)) {
				return cancel(m, r);
			} else if ("order_receive".equals(op)) {
				return receive(m, r);
			}
		}
		return null;
	}

	// ------------------------------------------------------------------ goods rules

	/** Why the goods cannot be bought num times, or null. */
	private static String cannotBuy(JSONObject g, int num) {
		if (num < 1) {
			return "购买数量不正确";
		}
		if ("265".equals(g.getString("gc_id")) && !"0".equals(g.getString("is_yishou"))) {
			return "该作品已售出";
		}
		if (MallServer.integer(g.getString("goods_storage"), 0) < num) {
			return "库存不足";
		}
		return null;
	}

	/** A ring mount's stone size must lie in its range ("0.30ct-2.00ct"). */
	private static boolean inRange(String range, String size) {
		double carat = MallServer.number(size);
		String[] ends = range.replace("ct", "").split("-");
		if (Double.isNaN(carat) || ends.length != 2) {
			return false;
		}
		return carat >= MallServer.number(ends[0]) - 1e-9 && carat <= MallServer.number(ends[1]) + 1e-9;
	}

	// ------------------------------------------------------------------ cart

	private Reply cartAdd(JSONObject m, Req r) {
		JSONObject g = mall.goods(r.get("goods_id"));
		if (g == null) {
			return MallServer.error("商品不存在");
		}
		int num = MallServer.integer(r.get("quantity"), 1);
		String size = r.get("chuandai_size").trim();
		String chuandai = r.has("is_chuandai") && r.get("is_chuandai").length() > 0 ? r.get("is_chuandai") : g.getString("is_chuandai");
		if ("3".equals(g.getString("gc_id"))) {
			if (!inRange(g.getString("goods_class1"), size)) {
				return MallServer.error("主石大小请输入" + g.getString("goods_class1"));
			}
		} else if (("1".equals(g.getString("is_chuandai")) || "2".equals(g.getString("is_chuandai"))) && size.length() == 0) {
			return MallServer.error("请选择尺寸");
		}
		JSONObject line = null;
		JSONArray carts = mall.list("carts");
		for (int i = 0; i < carts.size(); i++) {
			JSONObject c = carts.getJSONObject(i);
			if (c.getString("member_id").equals(m.getString("member_id")) && c.getString("goods_id").equals(g.getString("goods_id"))
					&& c.getString("chuandai_size").equals(size)) {
				line = c;
			}
		}
		int total = num + (line == null ? 0 : MallServer.integer(line.getString("goods_num"), 0));
		String problem = cannotBuy(g, total);
		if (problem != null) {
			return MallServer.error(problem);
		}
		if (line == null) {
			line = MallServer.obj("cart_id", String.valueOf(mall.next("cart", 1)), "member_id", m.getString("member_id"),
					"goods_id", g.getString("goods_id"), "goods_num", String.valueOf(total), "is_chuandai", chuandai,
					"chuandai_size", size, "add_time", MallServer.now());
			carts.add(line);
		} else {
			line.put("goods_num", String.valueOf(total));
		}
		return MallServer.ok(MallServer.obj("cart_id", line.getString("cart_id"), "goods_num", line.getString("goods_num")));
	}

	private JSONArray memberCart(JSONObject m) {
		JSONArray out = new JSONArray();
		JSONArray carts = mall.list("carts");
		for (int i = 0; i < carts.size(); i++) {
			JSONObject c = carts.getJSONObject(i);
			if (c.getString("member_id").equals(m.getString("member_id")) && mall.goods(c.getString("goods_id")) != null) {
				out.add(c);
			}
		}
		return out;
	}

	private JSONObject cartLine(JSONObject c) {
		JSONObject g = mall.goods(c.getString("goods_id"));
		int num = MallServer.integer(c.getString("goods_num"), 1);
		JSONObject s = mall.store(g.getString("store_id"));
		return MallServer.obj("cart_id", c.getString("cart_id"), "goods_id", g.getString("goods_id"),
				"goods_name", g.getString("goods_name"), "goods_price", g.getString("goods_price"),
				"goods_num", String.valueOf(num), "goods_sum", MallServer.money(MallServer.number(g.getString("goods_price")) * num),
				"goods_image_url", g.getString("goods_image_url"), "is_chuandai", c.getString("is_chuandai"),
				"chuandai_size", c.getString("chuandai_size"), "store_id", g.getString("store_id"),
				"store_name", s == null ? "" : s.getString("store_name"));
	}

	private Reply cartList(JSONObject m) {
		JSONArray lines = new JSONArray();
		double sum = 0;
		JSONArray mine = memberCart(m);
		for (int i = 0; i < mine.size(); i++) {
			JSONObject line = cartLine(mine.getJSONObject(i));
			sum += MallServer.number(line.getString("goods_sum"));
			lines.add(line);
		}
		return MallServer.ok(MallServer.obj("cart_list", lines, "sum", MallServer.money(sum)));
	}

	private Reply cartEdit(JSONObject m, Req r) {
		JSONObject c = MallServer.find(memberCart(m), "cart_id", r.get("cart_id"));
		if (c == null) {
			return MallServer.error("购物车中没有该商品");
		}
		int num = MallServer.integer(r.get("quantity"), 0);
		if (num < 1) {
			return MallServer.error("数量不能小于1");
		}
		String problem = cannotBuy(mall.goods(c.getString("goods_id")), num);
		if (problem != null) {
			return MallServer.error(problem);
		}
		c.put("goods_num", String.valueOf(num));
		JSONObject line = cartLine(c);
		return MallServer.ok(MallServer.obj("quantity", line.getString("goods_num"), "goods_price", line.getString("goods_price"),
				"total_price", line.getString("goods_sum")));
	}

	// ------------------------------------------------------------------ buy

	/** One line of an order being made: the goods, the number and the cart line it came from. */
	private static class Item {
		JSONObject goods;
		int num;
		JSONObject cart;
	}

	/** Reads cart_id ("id|n,id|n"; cart ids when ifcart is 1, goods ids otherwise). */
	private List<Item> items(JSONObject m, Req r, StringBuilder problem) {
		List<Item> items = new ArrayList<Item>();
		String spec = r.get("cart_id").trim();
		if (spec.length() == 0) {
			problem.append("请选择商品");
			return null;
		}
		boolean fromCart = "1".equals(r.get("ifcart"));
		JSONArray mine = memberCart(m);
		for (String part : spec.split(",")) {
			String[] idNum = part.trim().split("\\|");
			Item item = new Item();
			item.num = idNum.length == 2 ? MallServer.integer(idNum[1], 0) : 0;
			if (idNum.length != 2) {
				problem.append("商品参数错误");
				return null;
			}
			if (fromCart) {
				item.cart = MallServer.find(mine, "cart_id", idNum[0].trim());
				if (item.cart == null) {
					problem.append("购物车中没有该商品");
					return null;
				}
				item.goods = mall.goods(item.cart.getString("goods_id"));
			} else {
				item.goods = mall.goods(idNum[0].trim());
				if (item.goods == null) {
					problem.append("商品不存在");
					return null;
				}
			}
			String why = cannotBuy(item.goods, item.num);
			if (why != null) {
				problem.append(item.goods.getString("goods_name")).append(why);
				return null;
			}
			items.add(item);
		}
		return items;
	}

	/** Ties step 2 to the member and the lines of step 1; the numbers may change in between (a packaging order sends its quantity in step 2). */
	private static String vatHash(JSONObject m, Req r) {
		StringBuilder text = new StringBuilder(m.getString("member_id") + "|" + r.get("ifcart"));
		for (String part : r.get("cart_id").trim().split(",")) {
			text.append('|').append(part.split("\\|")[0].trim());
		}
		return Integer.toHexString(text.toString().hashCode() ^ 0x5f3759df);
	}

	private JSONObject orderLine(Item item, Req r) {
		JSONObject g = item.goods;
		String size = item.cart != null ? item.cart.getString("chuandai_size") : r.get("chuandai_size");
		String chuandai = item.cart != null ? item.cart.getString("is_chuandai")
				: (r.get("is_chuandai").length() > 0 ? r.get("is_chuandai") : g.getString("is_chuandai"));
		return MallServer.obj("goods_id", g.getString("goods_id"), "goods_name", g.getString("goods_name"),
				"goods_price", g.getString("goods_price"), "goods_num", String.valueOf(item.num),
				"goods_pay_price", MallServer.money(MallServer.number(g.getString("goods_price")) * item.num),
				"goods_image_url", g.getString("goods_image_url"), "gc_id", g.getString("gc_id"),
				"is_chuandai", chuandai, "chuandai_size", size);
	}

	private static double amount(List<Item> items) {
		double sum = 0;
		for (Item item : items) {
			sum += MallServer.number(item.goods.getString("goods_price")) * item.num;
		}
		return sum;
	}

	/** buy_step1: checks the lines and answers vat_hash with the order's goods and amount. */
	private Reply step1(JSONObject m, Req r) {
		StringBuilder problem = new StringBuilder();
		List<Item> items = items(m, r, problem);
		if (items == null) {
			return MallServer.error(problem.toString());
		}
		JSONArray lines = new JSONArray();
		for (Item item : items) {
			lines.add(orderLine(item, r));
		}
		return MallServer.ok(MallServer.obj("vat_hash", vatHash(m, r), "goods_amount", MallServer.money(amount(items)),
				"order_amount", MallServer.money(amount(items)), "available_predeposit", m.getString("available_predeposit"),
				"extend_order_goods", lines));
	}

	/** buy_step2: makes an unpaid order (state 10) and answers pay_sn and order_sn. */
	private Reply step2(JSONObject m, Req r) {
		StringBuilder problem = new StringBuilder();
		List<Item> items = items(m, r, problem);
		if (items == null) {
			return MallServer.error(problem.toString());
		}
		if (!vatHash(m, r).equals(r.get("vat_hash"))) {
			return MallServer.error("订单校验失败，请重新提交");
		}
		JSONObject address = Members.address(m, r.get("address_id"));
		if (address == null) {
			return MallServer.error("请选择收货地址");
		}
		String payType = r.get("pay_type");
		if (!"1".equals(payType) && !"2".equals(payType) && !"3".equals(payType)) {
			return MallServer.error("请选择支付方式");
		}
		String buyWay = r.get("buy_way");
		if (!"0".equals(buyWay) && !"1".equals(buyWay)) {
			return MallServer.error("请选择配送方式");
		}
		JSONObject pickup = null;
		if ("0".equals(buyWay)) {
			pickup = MallServer.find(mall.list("pickup_stores"), "name", address.getString("address"));
			if (pickup == null) {
				return MallServer.error("请选择自提门店");
			}
		}
		double red = 0;
		if (r.get("red").trim().length() > 0) {
			red = MallServer.number(r.get("red"));
			if (Double.isNaN(red) || red < 0) {
				return MallServer.error("余额参数错误");
			}
			if (red > Members.balance(m) + 0.001) {
				return MallServer.error("余额不足");
			}
		}
		double goodsAmount = amount(items);
		double redUsed = Math.min(red, goodsAmount);
		int id = mall.next("order", 1);
		String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
		String orderSn = day + "1" + String.format("%05d", id);
		String paySn = day + "2" + String.format("%05d", mall.next("pay", 1));
		JSONArray lines = new JSONArray();
		for (Item item : items) {
			lines.add(orderLine(item, r));
		}
		JSONObject firstGoods = items.get(0).goods;
		JSONObject store = mall.store(firstGoods.getString("store_id"));
		JSONObject order = new JSONObject(true);
		order.put("order_id", String.valueOf(id));
		order.put("order_sn", orderSn);
		order.put("pay_sn", paySn);
		order.put("member_id", m.getString("member_id"));
		order.put("member_name", m.getString("member_name"));
		order.put("store_id", firstGoods.getString("store_id"));
		order.put("store_name", store == null ? "" : store.getString("store_name"));
		order.put("add_time", MallServer.now());
		order.put("goods_amount", MallServer.money(goodsAmount));
		order.put("red_amount", MallServer.money(redUsed));
		order.put("order_amount", MallServer.money(goodsAmount - redUsed));
		order.put("pay_type", payType);
		order.put("pay_name", r.get("pay_name"));
		order.put("buy_way", buyWay);
		setState(order, "10");
		order.put("payment_code", "");
		order.put("address", MallServer.obj("address_id", address.getString("address_id"), "true_name", address.getString("true_name"),
				"tel_phone", address.getString("tel_phone"), "address", address.getString("address")));
		order.put("pickup_id", pickup == null ? "" : pickup.getString("pickup_id"));
		order.put("order_message", r.get("text"));
		order.put("zhushi_size", r.get("zhushi_size"));
		order.put("extend_order_goods", lines);
		mall.list("orders").add(order);
		Members.setBalance(m, Members.balance(m) - redUsed);
		for (Item item : items) {
			item.goods.put("goods_storage", String.valueOf(MallServer.integer(item.goods.getString("goods_storage"), 0) - item.num));
			if (item.cart != null) {
				mall.list("carts").remove(item.cart);
			}
		}
		MallServer.log("order " + orderSn + " pay_sn " + paySn + " amount " + order.getString("order_amount"));
		return MallServer.ok(MallServer.obj("pay_sn", paySn, "order_sn", orderSn, "order_id", String.valueOf(id),
				"order_amount", order.getString("order_amount")));
	}

	// ------------------------------------------------------------------ order lists

	private JSONArray memberOrders(JSONObject m) {
		JSONArray out = new JSONArray();
		JSONArray all = mall.list("orders");
		for (int i = all.size() - 1; i >= 0; i--) {
			JSONObject o = all.getJSONObject(i);
			if (m.getString("member_id").equals(o.getString("member_id"))) {
				out.add(o);
			}
		}
		return out;
	}

	/** The member's orders, newest first, by order_state when given, grouped by pay_sn. */
	private Reply orderList(JSONObject m, Req r) {
		String state = r.get("order_state").trim();
		JSONArray found = new JSONArray();
		JSONArray mine = memberOrders(m);
		for (int i = 0; i < mine.size(); i++) {
			JSONObject o = mine.getJSONObject(i);
			if (state.length() == 0 || state.equals(o.getString("order_state"))) {
				found.add(o);
			}
		}
		Page page = MallServer.page(found, r);
		JSONArray groups = new JSONArray();
		for (int i = 0; i < page.items.size(); i++) {
			JSONObject o = MallServer.copy(page.items.getJSONObject(i));
			JSONObject group = MallServer.find(groups, "pay_sn", o.getString("pay_sn"));
			if (group == null) {
				group = MallServer.obj("pay_sn", o.getString("pay_sn"), "add_time", o.getString("add_time"),
						"pay_amount", "0.00", "order_list", new JSONArray());
				groups.add(group);
			}
			group.getJSONArray("order_list").add(o);
			if ("10".equals(o.getString("order_state"))) {
				group.put("pay_amount", MallServer.money(MallServer.number(group.getString("pay_amount"))
						+ MallServer.number(o.getString("order_amount"))));
			}
		}
		return MallServer.okPage(MallServer.obj("order_group_list", groups), page);
	}

	private JSONObject memberOrder(JSONObject m, Req r) {
		return MallServer.find(memberOrders(m), "order_id", r.get("order_id"));
	}

	private Reply cancel(JSONObject m, Req r) {
		JSONObject o = memberOrder(m, r);
		if (o == null) {
			return MallServer.error("订单不存在");
		}
		if (!"10".equals(o.getString("order_state"))) {
			return MallServer.error("只有待付款的订单可以取消");
		}
		setState(o, "0");
		o.put("cancel_time", MallServer.now());
		Members.setBalance(m, Members.balance(m) + MallServer.number(o.getString("red_amount")));
		JSONArray lines = o.getJSONArray("extend_order_goods");
		for (int i = 0; i < lines.size(); i++) {
			JSONObject g = mall.goods(lines.getJSONObject(i).getString("goods_id"));
			if (g != null) {
				g.put("goods_storage", String.valueOf(MallServer.integer(g.getString("goods_storage"), 0)
						+ MallServer.integer(lines.getJSONObject(i).getString("goods_num"), 0)));
			}
		}
		return MallServer.ok(MallServer.obj("order_id", o.getString("order_id"), "state_desc", o.getString("state_desc")));
	}

	/** order_receive answers the bare body 0 on success (the app compares the whole body). */
	private Reply receive(JSONObject m, Req r) {
		JSONObject o = memberOrder(m, r);
		if (o == null) {
			return MallServer.error("订单不存在");
		}
		if (!"30".equals(o.getString("order_state"))) {
			return MallServer.error("该订单不是待收货状态");
		}
		setState(o, "40");
		o.put("finnshed_time", MallServer.now());
		return MallServer.text("0");
	}

	// ------------------------------------------------------------------ payments

	/**
	 * payment/return: shuaka (card slip) and trans (bank transfer) record trans_num, trans_name
	 * and trans_img against pay_sn; wxpay records a paid WeChat order and answers a failure with
	 * a top-level error. Each marks the orders of pay_sn paid (state 20).
	 */
	private Reply payment(Req r) {
		String code = r.q("payment_code").length() > 0 ? r.q("payment_code") : r.get("payment_code");
		boolean wx = "wxpay".equals(code);
		if (!wx && !"shuaka".equals(code) && !"trans".equals(code)) {
			return MallServer.error("不支持的支付方式");
		}
		JSONObject m = mall.members.byKey(r);
		if (m == null) {
			if (wx) {
				return wxError("请登录", true);
			}
			return MallServer.needLogin();
		}
		String paySn = r.get("pay_sn").trim();
		List<JSONObject> orders = new ArrayList<JSONObject>();
		JSONArray mine = memberOrders(m);
		for (int i = 0; i < mine.size(); i++) {
			if (paySn.length() > 0 && paySn.equals(mine.getJSONObject(i).getString("pay_sn"))) {
				orders.add(mine.getJSONObject(i));
			}
		}
		String problem = null;
		if (orders.isEmpty()) {
			problem = "支付单不存在";
		} else {
			for (JSONObject o : orders) {
				if (!"10".equals(o.getString("order_state"))) {
					problem = "订单" + o.getString("order_sn") + o.getString("state_desc") + "，不能支付";
				}
			}
		}
		if (problem == null && !wx) {
			if (r.get("trans_name").trim().length() == 0) {
				problem = "付款人姓名不能为空";
			} else if (r.get("trans_num").trim().length() == 0) {
				problem = "流水单号不能为空";
			}
		}
		if (problem != null) {
			return wx ? wxError(problem, false) : MallServer.error(problem);
		}
		double amount = 0;
		for (JSONObject o : orders) {
			amount += MallServer.number(o.getString("order_amount"));
		}
		String id = String.valueOf(mall.next("payment", 1));
		JSONObject record = MallServer.obj("payment_id", id, "pay_sn", paySn, "payment_code", code,
				"member_id", m.getString("member_id"), "amount", MallServer.money(amount), "add_time", MallServer.now());
		if (!wx) {
			record.put("trans_num", r.get("trans_num").trim());
			record.put("trans_name", r.get("trans_name").trim());
			record.put("trans_img", r.get("trans_img").trim());
		}
		mall.list("payments").add(record);
		for (JSONObject o : orders) {
			setState(o, "20");
			o.put("payment_code", code);
			o.put("payment_time", MallServer.now());
			JSONArray lines = o.getJSONArray("extend_order_goods");
			for (int i = 0; i < lines.size(); i++) {
				JSONObject g = mall.goods(lines.getJSONObject(i).getString("goods_id"));
				if (g != null) {
					g.put("goods_salenum", String.valueOf(MallServer.integer(g.getString("goods_salenum"), 0)
							+ MallServer.integer(lines.getJSONObject(i).getString("goods_num"), 0)));
					if ("265".equals(g.getString("gc_id"))) {
						g.put("is_yishou", "1");
					}
				}
			}
		}
		MallServer.log("payment " + code + " pay_sn " + paySn + " amount " + record.getString("amount"));
		return MallServer.ok(MallServer.obj("payment_id", id, "pay_sn", paySn, "amount", record.getString("amount")));
	}

	/** A WeChat confirmation failure: the app reads a top-level error. */
	private static Reply wxError(String message, boolean login) {
		JSONObject o = new JSONObject(true);
		o.put("code", "1");
		if (login) {
			o.put("login", "0");
		}
		o.put("error", message);
		o.put("datas", MallServer.obj("error", message));
		return MallServer.json(200, o);
	}

	// ------------------------------------------------------------------ uploads

	/** index/UploadFile (multipart): keeps the first file and answers datas.url, where it is served. */
	private Reply upload(Req r) {
		if (r.files.isEmpty()) {
			return MallServer.error("没有上传文件");
		}
		String field = r.files.keySet().iterator().next();
		byte[] content = r.files.get(field);
		if (content.length == 0) {
			return MallServer.error("上传的文件是空的");
		}
		String original = r.fileNames.get(field);
		String ext = "jpg";
		if (original != null && original.lastIndexOf('.') >= 0) {
			ext = original.substring(original.lastIndexOf('.') + 1).toLowerCase();
		}
		String name = "upload_" + mall.next("upload", 1) + "." + ext;
		String url = mall.db.getString("upload_base") + name;
		String path = url.substring(url.indexOf("/data/upload/"));
		mall.files.put(path, content);
		mall.list("uploads").add(MallServer.obj("url", url, "name", original, "size", String.valueOf(content.length),
				"add_time", MallServer.now()));
		return MallServer.ok(MallServer.obj("url", url));
	}
}
