/*
 * Shows a browser for three packaging styles and turns a style plus a jewellery type into a goods
 * request that opens the order-detail screen. The top pager `vp` holds three title images with a
 * dot indicator, and its current page decides both the four detail images in the lower pager and
 * which `selectStyleN` handles the dialog choice. A `selectStyleN` method sets `bz_name` and
 * `name`, then calls `getNetDatas`, whose success callback reads those fields and starts
 * `JieTuoOrderDetail`. The order is: tap the select button, pick a list item, then the request
 * runs.
 */
package com.solmelin.diamond.activity.baozhuang;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.activity.jietuo.JieTuoOrderDetail;
import com.solmelin.diamond.adapter.BaozhuangPagerAdapter;
import com.solmelin.diamond.constant.HttpConstant;
import com.solmelin.diamond.model.Goods;
import com.solmelin.diamond.util.ProgressDialogUtils;
import com.solmelin.diamond.util.jsonUtil;
import com.solmelin.diamond.widget.AutoScrollViewPager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.socialize.utils.Log;

import org.json.JSONObject;

/**
 * 首页-找包装界面
 */
public class FindBaoZhuangActivity extends BaseActivity2 implements
		View.OnClickListener {
	/**
	 * Title pager; its current item selects the detail image set and, in `onClick`, the style id.
	 */
	private AutoScrollViewPager vp;
	private AutoScrollViewPager baozhuang;
	private LinearLayout dot;
	/**
	 * Index of the dot currently lit; starts at 0 to match the first dot lit in `initData`.
	 */
	private int lastPosition;
	private BaozhuangPagerAdapter vpAdapter;
	Animation leftInAnimation;
	Animation leftOutAnimation;
	Animation rightInAnimation;
	Animation rightOutAnimation;
	private TextView select_pack;
	private ListView lsv;
	/**
	 * Written by `selectStyleN` and read in the request callback, so a second pick before a
	 * response arrives overwrites the extras the first one sends.
	 */
	private Goods goods;
	String bz_name;
	String name;
	/**
	 * Its length sets both the number of title pages and the number of dots; indices 0 to 2 are
	 * the ones `onPageSelected` and `onClick` map.
	 */
	private int[] resTitleIds = new int[] { R.drawable.baozhuang_title1,
			R.drawable.baozhuang_title2, R.drawable.baozhuang_title3 };
	/**
	 * Starts as the set for title page 0, so both pagers agree before any swipe.
	 */
	private int[] details = { R.drawable.baozhuang_img10,
			R.drawable.baozhuang_img11, R.drawable.baozhuang_img12,
			R.drawable.baozhuang_img13 };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baozhuang);
		// Must run before `initData`, which uses `dot`, `vp` and `baozhuang` found here.
		initView();
		initData();
	}

	private void initData() {
		// One dot per title page: the first is lit with default layout, and each later one is
		// unlit with a 5-pixel left margin to space it from the previous dot.
		for (int i = 0; i < resTitleIds.length; i++) {
			ImageView iv = new ImageView(this);

			if (i == 0) {
				iv.setImageResource(R.drawable.dot_on);
			} else {
				iv.setImageResource(R.drawable.dot_off);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(5, 0, 0, 0);
				iv.setLayoutParams(lp);
			}
			dot.addView(iv);
		}
		vpAdapter = new BaozhuangPagerAdapter(this, resTitleIds);
		vp.setAdapter(vpAdapter);
		// The same field is reused, so from here on `vpAdapter` refers to the detail-pager
		// adapter.
		vpAdapter = new BaozhuangPagerAdapter(this, details);
		baozhuang.setAdapter(vpAdapter);

		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Lights the new dot and dims the one recorded in `lastPosition`; both indexes
				// must be valid children of `dot`.
				ImageView iv = (ImageView) dot.getChildAt(position);
				ImageView liv = (ImageView) dot.getChildAt(lastPosition);
				iv.setImageResource(R.drawable.dot_on);
				liv.setImageResource(R.drawable.dot_off);
				// For example, swiping to title page 1 installs the img20 to img23 set. Any other
				// index keeps the previous array.
				if (position == 0) {
					details = new int[] { R.drawable.baozhuang_img10,
							R.drawable.baozhuang_img11,
							R.drawable.baozhuang_img12,
							R.drawable.baozhuang_img13 };
				} else if (1 == position) {
					details = new int[] { R.drawable.baozhuang_img20,
							R.drawable.baozhuang_img21,
							R.drawable.baozhuang_img22,
							R.drawable.baozhuang_img23 };
				} else if (2 == position) {
					details = new int[] { R.drawable.baozhuang_img30,
							R.drawable.baozhuang_img31,
							R.drawable.baozhuang_img32,
							R.drawable.baozhuang_img33 };

				}
				// A new adapter is set instead of updating the old one, so the detail pager shows
				// the new set from its first image.
				vpAdapter = new BaozhuangPagerAdapter(
						FindBaoZhuangActivity.this, details);
				baozhuang.setAdapter(vpAdapter);
				// Recorded only after the dots are swapped, so the next change dims this page's
				// dot.
				lastPosition = position;

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

		});

	}

	private void initView() {
		vp = (AutoScrollViewPager) findViewById(R.id.home_news);
		baozhuang = (AutoScrollViewPager) findViewById(R.id.baozhuangdetails);
		dot = (LinearLayout) findViewById(R.id.home_vp_dot);
		select_pack = (TextView) findViewById(R.id.btn_select_pack);
		select_pack.setOnClickListener(this);

	}

	/**
	 * Closes this screen and returns to the previous one.
	 */
	public void guanyu_fanhui_click(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_select_pack:// 选择该包装按钮
			// Maps title page to style id: page 0 gives 1, page 1 gives 2, page 2 gives 3. Any
			// other page leaves 0, and a later list tap then matches no case.
			int id = 0;
			int pos = vp.getCurrentItem();
			if (pos == 0) {
				id = 1;
			} else if (1 == pos) {
				id = 2;
			} else if (2 == pos) {
				id = 3;
			}
			showAlertDialog(id);
			break;
		default:
			break;
		}
	}

	private void showAlertDialog(final int id) {

		// The list order sets `which`, but each `selectStyleN` compares the label text, so the
		// branches follow the labels, not the positions.
		final String[] data = { "戒指", "手链", "耳坠,吊坠" };

		// A fresh list is inflated for each dialog, so each dialog has its own view and click
		// handler bound to this call's `id`.
		lsv = (ListView) View.inflate(this, R.layout.finger_thickness, null);
		lsv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, data));
		lsv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lsv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int which,
					long arg3) {
				Log.i("info", "id = " + id);
				switch (id) {
				case 1:
					selectStyle1(data, which);
					break;
				case 2:
					selectStyle2(data, which);
					break;
				case 3:
					selectStyle3(data, which);
					break;
				default:
					break;
				}
			}
		});
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("请选择首饰类型").setView(lsv).create();
		// `Builder.show()` builds and displays the dialog itself.
		dialog.show();
	}
	
	/**
	 * Style 2: each of the three labels requests its own fixed goods id and records the label in
	 * `name`.
	 */
	protected void selectStyle2(String[] data, int which) {
		bz_name="LOTMEE";
		if (data[which].equals("耳坠,吊坠")) {
			getNetDatas(String.valueOf(100909));
			name = "耳坠,吊坠";
		} else if (data[which].equals("戒指")) {
			getNetDatas(String.valueOf(100873));
			name = "戒指";
		} else if (data[which].equals("手链")) {
			getNetDatas(String.valueOf(100908));
			name = "手链";
		}
	}

	/**
	 * Style 3: only the ring label requests goods. The other two show a toast and leave `name` as
	 * it was.
	 */
	protected void selectStyle3(String[] data, int which) {
		bz_name="GOOM";
		if (data[which].equals("耳坠,吊坠")) {
			toast("暂无数据");
		} else if (data[which].equals("戒指")) {
			getNetDatas(String.valueOf(100874));
			name = "戒指";
		} else if (data[which].equals("手链")) {
			toast("暂无数据");
		}

	}
	
	/**
	 * Style 1: each of the three labels maps to its own fixed goods id.
	 */
	protected void selectStyle1(String[] data, int which) {
		bz_name="ROWISH";
		if (data[which].equals("耳坠,吊坠")) {
			getNetDatas(String.valueOf(100906));
			name = "耳坠,吊坠";
		}else if (data[which].equals("戒指")) { 
			getNetDatas(String.valueOf(100871));
			name = "戒指";
		}else if (data[which].equals("手链")) {
			getNetDatas(String.valueOf(100904));
			name = "手链";
		}
	}

	// 通过选择包装类型及首饰类型获得url中的Goods_id;
	protected void getNetDatas(String id) {

		// The progress dialog shown here is cancelled in both callbacks.
		ProgressDialogUtils.setProgressMsg(this, "正在加载中...");
		RequestParams params = new RequestParams();
		// The goods id is appended as a query parameter to the base goods URL.
		httpRequest(HttpConstant.GOODS_URL + "&goods_id=" + id, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						ProgressDialogUtils.cancelDialog();
						try {
							JSONObject obj = new JSONObject(
									responseInfo.result);
							// `datas` is read before the code is checked, so a reply without it
							// throws and is caught below, and nothing opens.
							String code = obj.getString("code");
							JSONObject datas = obj.getJSONObject("datas");
							// Only code `"0"` opens the detail screen. Any other code is dropped
							// without a message.
							if (code.equals("0")) {

								goods = jsonUtil.getObject(
										datas.getJSONObject("goods_info")
												.toString(), Goods.class);
								String goods_image = datas
										.getString("goods_image");
								// Passes flag 2, the parsed goods, both selection strings and the
								// image value. `goods` can be an extra only because `Goods` is
								// Serializable or Parcelable.
								Intent intent = new Intent(
										FindBaoZhuangActivity.this,
										JieTuoOrderDetail.class);
								intent.putExtra("flag", 2);
								intent.putExtra("baozhuang", goods);
								intent.putExtra("bz_name", bz_name);
								intent.putExtra("name", name);
								intent.putExtra("goods_image", goods_image);
								startActivity(intent);

							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException exception, String error) {
						// The dialog is cancelled first so it doesn't stay on screen after a
						// network error.
						ProgressDialogUtils.cancelDialog();
						Log.i("info", "baozhuang----" + error);

					}
				});

	}

}
