/*
 * Robolectric tests of the loose-diamond order screen, reached from the price calculator, which is
 * driven with LookDiamondActivityTest's static helpers. order clicks the calculator's order
 * control and builds Add_OrderLuoShiActivity from the intent it started, so the order screen gets
 * exactly the extras the calculator sent. The tests check the computed name, parameters, price and
 * pictures. They then check the goods record that the buy button creates on the server or, for a
 * zero price, that none is created.
 */
package com.solmelin.diamond.activity.order;

import static com.solmelin.diamond.activity.home.lookdiamond.LookDiamondActivityTest.open;
import static com.solmelin.diamond.activity.home.lookdiamond.LookDiamondActivityTest.pick;
import static com.solmelin.diamond.activity.home.lookdiamond.LookDiamondActivityTest.release;
import static com.solmelin.diamond.activity.home.lookdiamond.LookDiamondActivityTest.wheel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solmelin.bijiabao.R;
import com.solmelin.diamond.Backend;
import com.solmelin.diamond.activity.home.example.LuoshiDetailActivity;
import com.solmelin.diamond.activity.home.lookdiamond.LookDiamondActivity;
import com.solmelin.diamond.activity.home.lookdiamond.LookDiamondActivityTest;
import com.solmelin.diamond.model.Goods;

import java.util.concurrent.Callable;

import mall.MallServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Add_OrderLuoShiActivityTest {

	private MallServer mall;

	@Before
	public void setUp() {
		mall = Backend.start();
	}

	private static String text(Add_OrderLuoShiActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the resource id the ImageView's drawable was built from, so pictures can be compared
	 * as R.drawable ids.
	 */
	private static int picture(Add_OrderLuoShiActivity a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Orders from the calculator (下单) and opens the order screen with the Intent it sends. */
	private static Add_OrderLuoShiActivity order(LookDiamondActivity calculator) {
		calculator.findViewById(R.id.zhaolz_go).performClick();
		Intent intent = shadowOf(calculator).getNextStartedActivity();
		assertEquals(Add_OrderLuoShiActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(Add_OrderLuoShiActivity.class, intent).setup().get();
	}

	@Test
	public void buyingMakesTheGoodsAndOpensItsDetail() {
		LookDiamondActivityTest.storeTariff();
		LookDiamondActivity calculator = open();
		wheel(calculator, R.id.hour, 5);
		wheel(calculator, R.id.mins, 3);
		wheel(calculator, R.id.second, 5); // 5.35 ct round D IF
		release(calculator, R.id.seekBar2, 40); // VG polish
		pick(calculator, R.id.scrollView44, 2);
		final Add_OrderLuoShiActivity a = order(calculator);
		Intent sent = a.getIntent();
		// The weight and the price travel as strings: wheels set to 5, 3 and 5 give 5.35 ct,
		// priced at 5247428.
		assertEquals("5.35", sent.getStringExtra("weight"));
		assertEquals("5247428", sent.getStringExtra("main_price"));

		// The name joins the shape, weight, colour, clarity, the three cut grades and the
		// fluorescence, in that order.
		String name = "裸钻 圆形 5.35克拉 D IF EX VG EX 可有荧光";
		// The screen shows the price grouped by thousands, so 5247428 reads 5,247,428.
		assertEquals("5,247,428", text(a, R.id.tv_price));
		assertEquals(name, text(a, R.id.tv_luoshi_name));
		assertEquals("圆形", text(a, R.id.tv_params_shape));
		assertEquals("5.35克拉", text(a, R.id.tv_params_weight));
		assertEquals("D", text(a, R.id.tv_params_colour));
		assertEquals("IF", text(a, R.id.tv_params_clarity));
		assertEquals("EX VG EX", text(a, R.id.tv_params_cut));
		assertEquals("可有荧光", text(a, R.id.tv_params_fluorescence));
		assertEquals(R.drawable.circle1, picture(a, R.id.iv_big_image));
		assertEquals(R.drawable.circle3, picture(a, R.id.iv_small_image03));
		// Tapping the third small image puts its picture, circle3, into the big image.
		a.findViewById(R.id.iv_small_image03).performClick();
		assertEquals(R.drawable.circle3, picture(a, R.id.iv_big_image));

		a.findViewById(R.id.goto_buy).performClick();
		// The wait peeks, so the started intent stays queued for getNextStartedActivity below.
		Backend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(a).peekNextStartedActivity() != null;
			}
		});
		JSONArray goods = mall.db().getJSONArray("goods");
		// The newly made goods is the last entry in the server's goods array and carries the full
		// name and the price.
		JSONObject made = goods.getJSONObject(goods.size() - 1);
		assertEquals(name, made.getString("goods_name"));
		assertEquals(5247428.0, Double.parseDouble(made.getString("goods_price")), 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(LuoshiDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(4, detail.getIntExtra("flag", 0));
		// The detail intent carries circle1, the shape's first picture, even though the big image
		// now shows circle3.
		assertEquals(R.drawable.circle1, detail.getIntExtra("luoshi_image", 0));
		assertEquals("5247428", detail.getStringExtra("price"));
		Goods g = (Goods) detail.getSerializableExtra("goods");
		assertEquals(made.getString("goods_id"), g.getGoods_id());
		assertEquals(name, g.getGoods_name());
	}

	@Test
	public void fancyShapeOrderAndARefusedPrice() {
		// A zero tariff entry prices the stone at ￥0, which the server refuses.
		mall.db().getJSONObject("tariff").getJSONArray("yixing").getJSONObject(2).getJSONObject("D").put("IF", 0);
		LookDiamondActivityTest.storeTariff();
		LookDiamondActivity calculator = open();
		wheel(calculator, R.id.mins, 3); // 0.30 ct
		pick(calculator, R.id.scrollView33, 6); // 心形
		final Add_OrderLuoShiActivity a = order(calculator);
		// For a non-round shape the three cut grades read 无, and the cut field says that none
		// apply.
		assertEquals("裸钻 心形 0.30克拉 D IF 无 无 无 无荧光", text(a, R.id.tv_luoshi_name));
		assertEquals("非圆形钻石没有切工、抛光和对称性指标", text(a, R.id.tv_params_cut));
		assertEquals(R.drawable.heart1, picture(a, R.id.iv_big_image));
		assertEquals("0", text(a, R.id.tv_price));

		// Counts the goods before buying, so the test can show that the refusal adds none.
		int before = mall.db().getJSONArray("goods").size();
		a.findViewById(R.id.goto_buy).performClick();
		// Any toast ends the wait; its text is checked afterwards.
		Backend.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertEquals("商品价格不正确", ShadowToast.getTextOfLatestToast());
		assertEquals(before, mall.db().getJSONArray("goods").size());
		// No detail screen is started after the refusal.
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
