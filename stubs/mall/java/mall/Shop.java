// The shop backend's replacement: goods lists and details, stores (shops, designers, butlers, service staff), bookings, the diamond tariff, loose-diamond goods, prize draws, the index banner, the forum page and the pay page.
package mall;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import mall.MallServer.Page;
import mall.MallServer.Reply;
import mall.MallServer.Req;

/**
 * Member-independent shop data. Stores are told apart by sc_id: 4 designers, 5 shops, 7 diamond
 * butlers, 10 service staff. Goods by gc_id: 1 finished goods, 2 cases, 3 ring mounts,
 * 4 packaging, 5 loose diamonds (made by addGoods), 265 designer works, 266 designer drawings.
 */
class Shop {

	private final MallServer mall;

	Shop(MallServer mall) {
		this.mall = mall;
	}

	Reply handle(String act, String op, Req r) {
		if ("goods".equals(act)) {
			if ("goods_list".equals(op)) {
				return goodsList(r, null);
			} else if ("goods_detail".equals(op)) {
				return goodsDetail(r);
			} else if ("addGoods".equals(op)) {
				return addGoods(r);
			}
		} else if ("store".equals(act)) {
			if ("goods_store".equals(op)) {
				return stores(r);
			} else if ("goods_list".equals(op)) {
				String storeId = r.get("store_id");
				if (mall.store(storeId) == null) {
					return MallServer.error("店铺不存在");
				}
				return goodsList(r, storeId);
			} else if ("store_detail".equals(op)) {
				JSONObject s = mall.store(r.get("store_id"));
				return s == null ? MallServer.error("店铺不存在") : MallServer.ok(storeDetail(s));
			} else if ("store_detail2".equals(op)) {
				return searchButler(r);
			} else if ("yvyue".equals(op)) {
				return book(r);
			}
		} else if ("diamond".equals(act) && "getDiamond".equals(op)) {
			JSONObject tariff = mall.db.getJSONObject("tariff");
			return tariff == null ? MallServer.error("暂无报价数据") : MallServer.ok(MallServer.copy(tariff));
		} else if ("duobao".equals(act)) {
			if ("BaoInfo".equals(op)) {
				return drawInfo(r);
			} else if (op.length() == 0 || "index".equals(op)) {
				return draws(r);
			}
		} else if ("index".equals(act) && (op.length() == 0 || "index".equals(op))) {
			return banners();
		} else if ("member_payment".equals(act) && "pay".equals(op)) {
			return payPage(r);
		}
		return null;
	}

	// ------------------------------------------------------------------ goods

	/** Whether the class shows in lists without a class filter: flag "listed" (goods lists) or "in_store" (a store's goods). */
	private boolean classFlag(String gcId, String flag) {
		JSONObject gc = MallServer.find(mall.list("goods_classes"), "gc_id", gcId);
		return gc != null && gc.getBooleanValue(flag);
	}

	/**
	 * goods/goods_list and store/goods_list: class (gc_id, or gc_ids "266,265", or else every
	 * class flagged listed, or in_store for a store's goods), goods_name substring, goods_class1..3, keyword, sort key ("" newest first, 1
	 * popularity, 2 recommended, 3 price with order asc/desc), pages of curpage/page.
	 */
	private Reply goodsList(Req r, String storeId) {
		String gcId = r.q("gc_id").length() > 0 ? r.q("gc_id") : r.get("gc_id");
		String gcIds = r.get("gc_ids");
		List<String> classes = new ArrayList<String>();
		if (gcId.length() == 0 && gcIds.length() > 0) {
			for (String id : gcIds.split(",")) {
				classes.add(id.trim());
			}
		}
		String name = r.get("goods_name").trim();
		String keyword = r.get("keyword").trim();
		JSONArray found = new JSONArray();
		JSONArray all = mall.list("goods");
		for (int i = 0; i < all.size(); i++) {
			JSONObject g = all.getJSONObject(i);
			String gc = g.getString("gc_id");
			if (storeId != null && !storeId.equals(g.getString("store_id"))) {
				continue;
			}
			if (gcId.length() > 0) {
				if (!gcId.equals(gc)) {
					continue;
				}
			} else if (!classes.isEmpty()) {
				if (!classes.contains(gc)) {
					continue;
				}
			} else if (!classFlag(gc, storeId != null ? "in_store" : "listed")) {
				continue;
			}
			if (name.length() > 0 && !g.getString("goods_name").contains(name)) {
				continue;
			}
			if (!sameText(r.get("goods_class1"), g.getString("goods_class1"))
					|| !sameText(r.get("goods_class2"), g.getString("goods_class2"))
					|| !sameText(r.get("goods_class3"), g.getString("goods_class3"))) {
				continue;
			}
			if (keyword.length() > 0 && !g.getString("goods_name").contains(keyword)
					&& !g.getString("goods_jingle").contains(keyword) && !g.getString("goods_class1").contains(keyword)) {
				continue;
			}
			found.add(g);
		}
		sortGoods(found, r.q("key"), r.get("order"));
		Page page = MallServer.page(found, r);
		JSONArray items = new JSONArray();
		for (int i = 0; i < page.items.size(); i++) {
			items.add(listItem(page.items.getJSONObject(i)));
		}
		return MallServer.okPage(MallServer.obj("goods_list", items), page);
	}

	/** An empty filter matches anything; otherwise equal, ignoring case ("pt950", "Pt950"). */
	private static boolean sameText(String filter, String value) {
		String f = filter.trim();
		return f.length() == 0 || f.equalsIgnoreCase(value == null ? "" : value.trim());
	}

	private static void sortGoods(JSONArray list, final String key, final String order) {
		Collections.sort(list, new Comparator<Object>() {
			@Override
			public int compare(Object x, Object y) {
				JSONObject a = (JSONObject) x;
				JSONObject b = (JSONObject) y;
				int c = 0;
				if ("1".equals(key)) {
					c = Integer.compare(b.getIntValue("goods_salenum"), a.getIntValue("goods_salenum"));
				} else if ("2".equals(key)) {
					c = Integer.compare(b.getIntValue("goods_commend"), a.getIntValue("goods_commend"));
					if (c == 0) {
						c = Integer.compare(b.getIntValue("goods_salenum"), a.getIntValue("goods_salenum"));
					}
				} else if ("3".equals(key)) {
					c = Double.compare(MallServer.number(a.getString("goods_price")), MallServer.number(b.getString("goods_price")));
					if ("desc".equals(order)) {
						c = -c;
					}
				}
				if (c == 0) {
					c = Long.compare(Long.parseLong(b.getString("goods_id")), Long.parseLong(a.getString("goods_id")));
				}
				return c;
			}
		});
	}

	private JSONObject listItem(JSONObject g) {
		JSONObject item = MallServer.copy(g);
		JSONObject s = mall.store(g.getString("store_id"));
		item.put("store_name", s == null ? "" : s.getString("store_name"));
		return item;
	}

	static String joinImages(JSONObject g) {
		JSONArray urls = g.getJSONArray("goods_image_urls");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < urls.size(); i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append(urls.getString(i));
		}
		return sb.toString();
	}

	/** goods_info (with goods_image), goods_image as comma-separated URLs, store_info, goods_commend_list. */
	private Reply goodsDetail(Req r) {
		JSONObject g = mall.goods(r.get("goods_id"));
		if (g == null) {
			return MallServer.error("商品不存在");
		}
		JSONObject info = listItem(g);
		info.put("goods_image", joinImages(g));
		JSONObject s = mall.store(g.getString("store_id"));
		JSONObject storeInfo = s != null ? MallServer.copy(s) : MallServer.obj("store_id", g.getString("store_id"), "store_name", "");
		JSONArray same = new JSONArray();
		JSONArray all = mall.list("goods");
		for (int i = 0; i < all.size(); i++) {
			JSONObject o = all.getJSONObject(i);
			if (o != g && o.getString("gc_id").equals(g.getString("gc_id"))) {
				same.add(o);
			}
		}
		sortGoods(same, "2", "");
		JSONArray commend = new JSONArray();
		for (int i = 0; i < same.size() && i < 4; i++) {
			JSONObject o = same.getJSONObject(i);
			commend.add(MallServer.obj("goods_id", o.getString("goods_id"), "goods_name", o.getString("goods_name"),
					"goods_price", o.getString("goods_price"), "goods_image_url", o.getString("goods_image_url")));
		}
		return MallServer.ok(MallServer.obj("goods_info", info, "goods_image", joinImages(g), "store_info", storeInfo,
				"goods_commend_list", commend));
	}

	/** Makes a loose-diamond goods with the name as given; answers datas.goods_id. */
	private Reply addGoods(Req r) {
		String name = r.get("g_name");
		double price = MallServer.number(r.get("g_price"));
		if (name.trim().length() == 0) {
			return MallServer.error("商品名称不能为空");
		}
		if (Double.isNaN(price) || price <= 0) {
			return MallServer.error("商品价格不正确");
		}
		long max = 0;
		JSONArray all = mall.list("goods");
		for (int i = 0; i < all.size(); i++) {
			max = Math.max(max, Long.parseLong(all.getJSONObject(i).getString("goods_id")));
		}
		String id = String.valueOf(max + 1);
		JSONObject g = new JSONObject(true);
		g.put("goods_id", id);
		g.put("gc_id", mall.db.getString("loose_diamond_gc_id"));
		g.put("store_id", mall.db.getString("loose_diamond_store_id"));
		g.put("goods_name", name);
		g.put("goods_price", MallServer.money(price));
		JSONArray urls = new JSONArray();
		urls.add("http://mall.example/data/upload/shop/store/goods/" + id + "_1.png");
		g.put("goods_image_urls", urls);
		g.put("goods_image_url", urls.getString(0));
		g.put("goods_jingle", name);
		g.put("goods_class1", "");
		g.put("goods_class2", "");
		g.put("goods_class3", "");
		g.put("is_chuandai", "0");
		g.put("is_yishou", "0");
		g.put("goods_salenum", "0");
		g.put("goods_storage", "1");
		g.put("goods_commend", "0");
		g.put("mobile_body", "<p>" + name + "</p>");
		all.add(g);
		return MallServer.ok(MallServer.obj("goods_id", id));
	}

	// ------------------------------------------------------------------ stores

	/** store/goods_store: by sc_id, keyword in the name, sorted by key (store_sales, qibu_price with order). */
	private Reply stores(Req r) {
		String sc = r.get("sc_id");
		String keyword = r.get("keyword").trim();
		JSONArray found = new JSONArray();
		JSONArray all = mall.list("stores");
		for (int i = 0; i < all.size(); i++) {
			JSONObject s = all.getJSONObject(i);
			if (sc.length() > 0 && !sc.equals(s.getString("sc_id"))) {
				continue;
			}
			if (keyword.length() > 0 && !s.getString("store_name").contains(keyword)) {
				continue;
			}
			found.add(s);
		}
		final String key = r.q("key");
		final boolean desc = "desc".equals(r.get("order"));
		Collections.sort(found, new Comparator<Object>() {
			@Override
			public int compare(Object x, Object y) {
				JSONObject a = (JSONObject) x;
				JSONObject b = (JSONObject) y;
				int c = 0;
				if ("store_sales".equals(key)) {
					c = Integer.compare(b.getIntValue("store_sales"), a.getIntValue("store_sales"));
				} else if ("qibu_price".equals(key)) {
					c = Double.compare(MallServer.number(a.getString("qibu_price")), MallServer.number(b.getString("qibu_price")));
					if (desc) {
						c = -c;
					}
				}
				return c != 0 ? c : Integer.compare(a.getIntValue("store_id"), b.getIntValue("store_id"));
			}
		});
		JSONArray out = new JSONArray();
		for (int i = 0; i < found.size(); i++) {
			out.add(MallServer.copy(found.getJSONObject(i)));
		}
		return MallServer.ok(out);
	}

	private JSONObject storeDetail(JSONObject s) {
		JSONObject pf = MallServer.obj(
				"store_servicecredit", MallServer.obj("credit", s.getString("store_servicecredit")),
				"store_desccredit", MallServer.obj("credit", s.getString("store_desccredit")),
				"store_deliverycredit", MallServer.obj("credit", s.getString("store_deliverycredit")));
		int count = 0;
		JSONArray all = mall.list("goods");
		for (int i = 0; i < all.size(); i++) {
			if (s.getString("store_id").equals(all.getJSONObject(i).getString("store_id"))) {
				count++;
			}
		}
		JSONObject info = MallServer.copy(s);
		info.put("goods_count", String.valueOf(count));
		return MallServer.obj("store_info", info, "store_pf", pf);
	}

	/** store/store_detail2: the first diamond butler whose name contains store_name. */
	private Reply searchButler(Req r) {
		String name = r.get("store_name").trim();
		if (name.length() == 0) {
			return MallServer.error("请输入管家姓名");
		}
		JSONArray all = mall.list("stores");
		for (int i = 0; i < all.size(); i++) {
			JSONObject s = all.getJSONObject(i);
			if ("7".equals(s.getString("sc_id")) && s.getString("store_name").contains(name)) {
				return MallServer.ok(storeDetail(s));
			}
		}
		return MallServer.error("没有找到该管家");
	}

	/** store/yvyue: a booking of the designer or butler whose phone is sphone. */
	private Reply book(Req r) {
		String name = r.get("name").trim();
		String phone = r.get("phone").trim();
		String address = r.get("address").trim();
		String time = r.get("time").trim();
		if (name.length() == 0 || phone.length() == 0 || address.length() == 0 || time.length() == 0) {
			return MallServer.error("预约信息不完整");
		}
		if (!phone.matches("1\\d{10}")) {
			return MallServer.error("手机号格式不正确");
		}
		JSONObject s = MallServer.find(mall.list("stores"), "live_store_tel", r.get("sphone").trim());
		if (s == null) {
			return MallServer.error("预约对象不存在");
		}
		String id = String.valueOf(mall.next("booking", 1));
		mall.list("bookings").add(MallServer.obj("booking_id", id, "store_id", s.getString("store_id"),
				"store_name", s.getString("store_name"), "name", name, "phone", phone, "address", address,
				"time", time, "add_time", MallServer.now()));
		return MallServer.ok(MallServer.obj("booking_id", id, "store_name", s.getString("store_name")));
	}

	// ------------------------------------------------------------------ prize draws

	/** A draw with canyv (shares taken, the sum of its log) and shengyv (shares left). */
	private static JSONObject drawInfo(JSONObject d) {
		int taken = 0;
		JSONArray log = d.getJSONArray("log_list");
		for (int i = 0; i < log.size(); i++) {
			taken += MallServer.integer(log.getJSONObject(i).getString("buy_num"), 0);
		}
		int total = MallServer.integer(d.getString("bao_total"), 0);
		return MallServer.obj("bao_id", d.getString("bao_id"), "bao_qi", d.getString("bao_qi"),
				"bao_name", d.getString("bao_name"), "bao_price", d.getString("bao_price"), "type", d.getString("type"),
				"canyv", String.valueOf(taken), "shengyv", String.valueOf(Math.max(0, total - taken)));
	}

	private Reply draws(Req r) {
		String type = r.get("type");
		JSONArray out = new JSONArray();
		JSONArray all = mall.list("duobao");
		for (int i = 0; i < all.size(); i++) {
			JSONObject d = all.getJSONObject(i);
			if (type.length() == 0 || type.equals(d.getString("type"))) {
				out.add(drawInfo(d));
			}
		}
		return MallServer.ok(out);
	}

	private Reply drawInfo(Req r) {
		JSONObject d = MallServer.find(mall.list("duobao"), "bao_id", r.get("bao_id"));
		if (d == null) {
			return MallServer.error("夺宝商品不存在");
		}
		JSONArray log = new JSONArray();
		JSONArray all = d.getJSONArray("log_list");
		for (int i = all.size() - 1; i >= 0; i--) {
			log.add(MallServer.copy(all.getJSONObject(i)));
		}
		return MallServer.ok(MallServer.obj("bao_info", drawInfo(d), "log_list", log));
	}

	// ------------------------------------------------------------------ index, pages

	private Reply banners() {
		JSONArray items = new JSONArray();
		JSONArray all = mall.list("banners");
		for (int i = 0; i < all.size(); i++) {
			items.add(MallServer.copy(all.getJSONObject(i)));
		}
		JSONArray datas = new JSONArray();
		datas.add(MallServer.obj("adv_list", MallServer.obj("item", items)));
		return MallServer.ok(datas);
	}

	static String escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** The forum page: the buyers' shows (cases whose name says 买家秀) as posts. */
	Reply circle(Req r) {
		StringBuilder sb = new StringBuilder();
		sb.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>钻石圈</title></head><body>");
		sb.append("<h1>钻石圈</h1>");
		JSONArray all = mall.list("goods");
		int posts = 0;
		for (int i = 0; i < all.size(); i++) {
			JSONObject g = all.getJSONObject(i);
			if ("2".equals(g.getString("gc_id")) && g.getString("goods_name").contains("买家秀")) {
				posts++;
				sb.append("<div class=\"post\"><h2>").append(escape(g.getString("goods_name"))).append("</h2>");
				sb.append("<img src=\"").append(escape(g.getString("goods_image_url"))).append("\" width=\"120\"/>");
				sb.append("<p>").append(escape(g.getString("goods_jingle"))).append("</p></div>");
			}
		}
		if (posts == 0) {
			sb.append("<p>暂无帖子</p>");
		}
		sb.append("</body></html>");
		return MallServer.html(sb.toString());
	}

	/** member_payment/pay: an HTML page for the orders of pay_sn. */
	private Reply payPage(Req r) {
		StringBuilder sb = new StringBuilder();
		sb.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>订单支付</title></head><body>");
		JSONObject m = mall.members.byKey(r);
		String paySn = r.get("pay_sn");
		List<JSONObject> found = new ArrayList<JSONObject>();
		if (m != null) {
			JSONArray all = mall.list("orders");
			for (int i = 0; i < all.size(); i++) {
				JSONObject o = all.getJSONObject(i);
				if (paySn.equals(o.getString("pay_sn")) && m.getString("member_id").equals(o.getString("member_id"))) {
					found.add(o);
				}
			}
		}
		if (m == null) {
			sb.append("<p class=\"error\">请登录</p>");
		} else if (found.isEmpty()) {
			sb.append("<p class=\"error\">支付单不存在</p>");
		} else {
			double total = 0;
			sb.append("<h1>支付单号：").append(escape(paySn)).append("</h1><ul>");
			for (JSONObject o : found) {
				total += MallServer.number(o.getString("order_amount"));
				sb.append("<li>订单号：").append(escape(o.getString("order_sn"))).append(" 金额：￥")
						.append(escape(o.getString("order_amount"))).append(" 状态：").append(escape(o.getString("state_desc")))
						.append("</li>");
			}
			sb.append("</ul><p>应付金额：￥").append(MallServer.money(total)).append("</p>");
		}
		sb.append("</body></html>");
		return MallServer.html(sb.toString());
	}
}
