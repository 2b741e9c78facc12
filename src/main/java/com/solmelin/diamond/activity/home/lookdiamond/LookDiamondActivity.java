/*
 * Estimates a loose-diamond price on an Android screen and passes the chosen stone to an order
 * screen. Weight comes from three digit wheels in hundredths of a carat, colour, clarity, shape
 * and fluorescence from four horizontal pickers, and three cut grades from seek bars that snap to
 * EX, VG or GD. Every change is routed by shape and weight band to yuanxing (shape 1) or yixing
 * (other shapes), which read a coefficient from the Datas tables and write the rounded price into
 * main_price. The listeners share the fields hang, lie, shape, yingguang, shuju, weight and xishu.
 * onCreate must load datas and find the views before any picker, wheel or bar fires, and onDestroy
 * frees the sound pool.
 */
package com.solmelin.diamond.activity.home.lookdiamond;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.media.SoundPool.OnLoadCompleteListener;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.activity.home.butler.DiamondButlerActivityTwo;
import com.solmelin.diamond.activity.home.guide.DiamondcolourActivity;
import com.solmelin.diamond.activity.order.Add_OrderLuoShiActivity;
import com.solmelin.diamond.model.Datas;
import com.solmelin.diamond.model.JsonBean;
import com.solmelin.diamond.util.jsonUtil;
import com.solmelin.diamond.widget.CustomHorizontalScrollView;
import com.solmelin.diamond.widget.CustomHorizontalScrollView.OnScrolled;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the butler, back, help and go views and as the listener for the
 * three cut-grade bars. Only onStopTrackingTouch reacts to the bars, so a price changes when the
 * user lets go of a bar, not while it is dragged.
 */
public class LookDiamondActivity extends BaseActivity2 implements
		OnClickListener, OnSeekBarChangeListener {

	/**
	 * Tapping it checks the weight, builds the order extras and starts Add_OrderLuoShiActivity.
	 */
	private ImageView zhaolz_go;

	/**
	 * Tapping it finishes this screen with no further work.
	 */
	private ImageView zhaolz_back;

	/**
	 * Holds "￥" followed by the price, or an empty string when the weight is under 30. onClick
	 * strips the first character to get the bare number, so any text written here must start with
	 * the currency sign.
	 */
	private TextView main_price;

	//最终的重量
	private WheelView hundredsWheel;
	/**
	 * The tens and units wheels both run 0..9 and, with hundredsWheel at 0..5, give a weight of
	 * 0..599 hundredths of a carat.
	 */
	private WheelView tensWheel;
	private WheelView unitsWheel;
	/**
	 * Cut-grade panel with the three seek bars. The shape picker shows it only for shape 1,
	 * because only yuanxing uses the cut grades.
	 */
	private LinearLayout linear_pao_qie_dui;
	/**
	 * Hint shown in place of the cut-grade panel when a shape other than 1 is picked. The shape
	 * picker swaps the two views' visibility together.
	 */
	private LinearLayout ll_toast;
	
	/**
	 * Tapping this layout opens DiamondButlerActivityTwo with no extras.
	 */
	private LinearLayout ll_yueguanjia;

	/**
	 * Built once in initViews and reused on every help tap. showPopup sets its anchor, width,
	 * background and adapter again each time.
	 */
	private ListPopupWindow popup;

	/**
	 * Anchor view for the help popup and the view whose click opens it.
	 */
	TextView help;
	/**
	 * Cut-grade bars, keys 0, 1 and 2 of shuju. initViews gives each a range of 0..72, and
	 * setNumberProgress snaps each release to 0, 36 or 72.
	 */
	private SeekBar seekBar1;
	private SeekBar seekBar2;
	private SeekBar seekBar3;
	private RelativeLayout register_title;

	// 横向列表选择个数
	private int hang = 1;
	/**
	 * Clarity pick, 1-based index into jingdu. The lookup code handles 1..7 (IF..SI2) and hang
	 * 1..10 (D..M); any other value matches no branch and leaves xishu unchanged.
	 */
	private int lie = 1;

	// 最终的处理的价格
	private int moneyprice = 0;
	/**
	 * 1 selects the yuanxing tables, shows the cut-grade panel and sends the cut grades with the
	 * order. Any other value selects the yixing tables and sends "无 无 无". It is also the 1-based
	 * index into diamondShape.
	 */
	private int shape = 1;
	/**
	 * 1 means no fluorescence: no extra factor and "无" in the order. Any other value multiplies
	 * the price by 0.97 and sends "可有".
	 */
	private int yingguang = 1;
	/**
	 * Labels for the help popup rows. They are rebuilt on each help tap, and their order sets the
	 * position passed to the guide screen.
	 */
	private String[] params;
	/**
	 * Coefficient last read from Datas. It is a field, so a hang or lie value outside the handled
	 * range reuses the coefficient from the previous lookup.
	 */
	private float xishu;
	
	/**
	 * Weight in hundredths of a carat, stored as a double. Example: 125 means 1.25 ct. The band
	 * checks compare it with values such as 30.0 and 600.0, and onClick divides it by 100 for the
	 * order.
	 */
	private double weight=0.00;
	//颜色
	private String[] color =
		{"", "D", "E", "F", "G", "H", "I","J","K","L","M"};
	//净度
	private String[] jingdu={"","IF", "VVS1", "VVS2", "VS1", "VS2", "SI1", "SI2"};
	//形状
	private String[] diamondShape ={"","圆形", "公主方形", "枕形", "祖母绿形", "水滴(梨)形","心形","马眼形","三角形","椭圆形","雷帝恩形","阿斯切形",};
	//静态引导帮助图片
	private int [] images = {R.drawable.guide_luoshi1,R.drawable.guide_luoshi2,R.drawable.guide_luoshi3,R.drawable.guide_luoshi4,R.drawable.guide_luoshi5};

	String qie;
	String pao;
	String dui;
	/**
	 * Price tables parsed in onCreate. It stays null if JSONException is thrown there, and every
	 * lookup in yuanxing and yixing dereferences it.
	 */
	private Datas datas;
	
	/**
	 * Cut grades from the three seek bars, one per key 0..2 and each "EX", "VG" or "GD". All three
	 * start as "EX" to match the bars' starting progress of 0. They are joined into shu, for
	 * example "EXVGEX", to pick a discount, and onClick sends them space-separated for shape 1.
	 */
	String[] shuju = { "EX", "EX", "EX" };
	
	private SoundPool sp;//声明一个SoundPool
	/**
	 * The id returned by load(). onScrollingFinished plays it and onDestroy unloads it.
	 */
	private int soundId;//定义一个整型用load（）；来设置suondID
	/**
	 * Set true only by the load-complete callback. Wheel scrolls that finish earlier play no sound
	 * but still reprice.
	 */
	private boolean isFinishedLoad = false;
	/**
	 * Sets up the sound, loads the price tables from the local database, then finds the views and
	 * attaches listeners. The scroll listener is attached to the wheels last.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// the content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_zhaolz);
		//创建soudnpool对象，第一个参数代表可容纳多少个短音频，第二个是声音类型，第三个是声音品质
		sp = new SoundPool(1,AudioManager.STREAM_MUSIC, 0);
		//第一个参数上下文，第二个音频文件，第三个是 音频的优先级
		soundId = sp.load(this, R.raw.select, 1);
		// The callback ignores status and sampleId. It only records that a load has finished so
		// that playback can start.
		sp.setOnLoadCompleteListener(new OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId,
					int status) {
			isFinishedLoad=true;
			}
		});
		// Opens the xUtils database used to read the stored JsonBean rows.
		DbUtils db = DbUtils.create(this);
		try {
			// Starts as an empty list, so a DbException from findAll leaves it empty. Only
			// JSONException is caught around the parse, so list.get(0) needs at least one stored
			// row.
			List<JsonBean> list = new ArrayList<JsonBean>();
			try {
				list = db.findAll(JsonBean.class);
			} catch (DbException e) {
				e.printStackTrace();
			}
			// Takes the first stored row's json text, pulls out its "datas" object and turns it
			// back into a string. jsonUtil then maps that string to Datas, whose getYuanxing() and
			// getYixing() lists are indexed by weight band.
			datas = jsonUtil.getObject(new JSONObject(list.get(0).getJson()).getJSONObject("datas").toString(), Datas.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The picker listeners read hundredsWheel, tensWheel and unitsWheel only when they fire.
		// Building them before the wheels are found works only if no pick is delivered before those
		// fields are assigned below.
		initScrollView();
		// Must run before any listener fires, because every pricing path writes to main_price and
		// the shape picker toggles linear_pao_qie_dui and ll_toast.
		initViews();
		hundredsWheel=(WheelView)findViewById(R.id.hour);
		// The hundreds digit stops at 5, which caps the weight at 599 (5.99 ct). That value falls
		// in the last band, 500..599, so every weight from 30 up matches a band.
		hundredsWheel.setViewAdapter(new NumericWheelAdapter(this, 0, 5));

		tensWheel=(WheelView)findViewById(R.id.mins);
		tensWheel.setViewAdapter(new NumericWheelAdapter(this, 0, 9));

		unitsWheel=(WheelView)findViewById(R.id.second);
		unitsWheel.setViewAdapter(new NumericWheelAdapter(this, 0, 9));

		// One listener is shared by all three wheels. It recomputes the weight from the current
		// position of every wheel, not just the one that moved.
		scrollListener = new OnWheelScrollListener() {
			// Does nothing when scrolling starts. Pricing waits for onScrollingFinished so that it
			// uses the wheel's final position.
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// Skips the click sound until the sample has loaded. The repricing below runs
				// either way.
				if (isFinishedLoad) {
				sp.play(soundId,0.3f, 0.3f,1,0,1.0f);//播放，第二个第三个为左右声道，第四个是优先级，第五个是否循环播放，0为不循环，-1为循环,第六个播放率1为正常，2为2倍
				}
				// Weight is in hundredths of a carat, built from three digit wheels: hundredsWheel
				// 0..5, tensWheel and unitsWheel 0..9, so 0..599. Example: wheels 1, 2, 5 give 125,
				// i.e. 1.25 ct. Each listener recomputes it from the current wheels before pricing.
				weight = hundredsWheel.getCurrentItem() * 100 + tensWheel.getCurrentItem()
						* 10 + unitsWheel.getCurrentItem();
				// Joins the three cut grades, for example "EXGDVG". Only yuanxing reads it,
				// checking for "GD" first and then "VG".
				String shu=shuju[0]+shuju[1]+shuju[2];
				int index;
				// Round-shape bands map weight to a row in the yuanxing list: 30-39 to 6, 40-49 to
				// 7, 50-69 to 8, 70-89 to 9, 90-99 to 10, 100-149 to 11, 150-199 to 12, 200-299 to
				// 13, 300-399 to 14, 400-499 to 15, 500-599 to 16. Example: wheels 1, 2, 5 give
				// weight 125, which falls in 100-149 and uses row 11.
				if(shape==1){
				// Under 0.30 ct no price is computed and the label is cleared. onClick stops at
				// the same limit before it reads the label.
				if (0.00 <= weight && weight < 30.0) {
					main_price.setText("");
				} else if (30.0 <= weight && weight < 40.0) {
					index = 6;
			
					yuanxing(shu, index);
				} else if (40.0 <= weight && weight < 50.0) {
					index = 7;
					yuanxing(shu, index);
				
				} else if (50.0 <= weight && weight < 70.0) {
					index = 8;
					yuanxing(shu, index);
				
				} else if (70.0 <= weight && weight < 90.0) {
					index = 9;
					yuanxing(shu, index);
				
				} else if (90.0 <= weight && weight < 100.0) {
					index = 10;
					yuanxing(shu, index);
				
				} else if (100.0 <= weight && weight < 150.0) {
					index = 11;
					yuanxing(shu, index);
				
				} else if (150.0 <= weight && weight < 200.0) {
					index = 12;
					yuanxing(shu, index);
				
				} else if (200.0 <= weight && weight < 300.0) {
					index = 13;
					yuanxing(shu, index);
				
				} else if (300.0 <= weight && weight < 400.0) {
					index = 14;
					yuanxing(shu, index);
				
				} else if (400.0 <= weight && weight < 500.0) {
					index = 15;
					yuanxing(shu, index);
				
				} else if (500.0 <= weight && weight < 600.0) {
					index = 16;
					yuanxing(shu, index);
				
				}
				}else {
					if (0.00 <= weight && weight < 30.0) {
						main_price.setText("");
					} else if (30.0 <= weight && weight < 40.0) {
						index = 2;
						yixing(index);
					} else if (40.0 <= weight && weight < 50.0) {
						index = 3;
						yixing( index);
				
					} else if (50.0 <= weight && weight < 70.0) {
						index = 4;
						yixing( index);
				
					} else if (70.0 <= weight && weight < 90.0) {
						index = 5;
						yixing( index);
				
					} else if (90.0 <= weight && weight < 100.0) {
						index = 6;
						yixing( index);
					
					} else if (100.0 <= weight && weight < 150.0) {
						index = 7;
						yixing( index);
					
					} else if (150.0 <= weight && weight < 200.0) {
						index = 8;
						yixing( index);
					
					} else if (200.0 <= weight && weight < 300.0) {
						index = 9;
						yixing( index);
					
					} else if (300.0 <= weight && weight < 400.0) {
						index = 10;
						yixing( index);
					} else if (400.0 <= weight && weight < 500.0) {
						index = 11;
						yixing( index);				
					} else if (500.0 <= weight && weight < 600.0) {
						index = 12;
						yixing( index);				
					}
				}
				
			}
		};
		// The same listener goes on all three wheels, so finishing a scroll on any digit plays the
		// sound once and reprices from all three.
		hundredsWheel.addScrollingListener(scrollListener);
		tensWheel.addScrollingListener(scrollListener);
		unitsWheel.addScrollingListener(scrollListener);
	
	}

	/**
	 * Finds the views and wires the click and seek listeners. It also resets the bars to 0 and the
	 * label to "￥0" and creates the reusable popup. onCreate calls it before it reads the wheels.
	 */
	private void initViews() {

		register_title = (RelativeLayout) findViewById(R.id.register_title);

		linear_pao_qie_dui = (LinearLayout) findViewById(R.id.linear_pao_qie_dui);
		
		ll_toast = (LinearLayout) findViewById(R.id.ll_toast);

		
		ll_yueguanjia = (LinearLayout) findViewById(R.id.ll_yueguanjia);
		// Handled by onClick, which opens the butler screen for this view's id.
		ll_yueguanjia.setOnClickListener(this);

		
		help = (TextView) findViewById(R.id.iv_help);
		help.setOnClickListener(this);

		zhaolz_back = (ImageView) findViewById(R.id.zhaolz_back);
		zhaolz_back.setOnClickListener(this);

		zhaolz_go = (ImageView) findViewById(R.id.zhaolz_go);
		zhaolz_go.setOnClickListener(this);

		seekBar1 = (SeekBar) findViewById(R.id.seekBar1);
		// A maximum of 72 lets setNumberProgress snap to three stops at 0, 36 and 72: start,
		// middle and end.
		seekBar1.setMax(72);
		// Progress 0 matches the initial "EX" in shuju. If these starting values change, shuju
		// must change with them, or the price will not match the bars until one is released.
		seekBar1.setProgress(0);
		seekBar1.setOnSeekBarChangeListener(this);

		seekBar2 = (SeekBar) findViewById(R.id.seekBar2);
		seekBar2.setMax(72);
		seekBar2.setProgress(0);
		seekBar2.setOnSeekBarChangeListener(this);

		seekBar3 = (SeekBar) findViewById(R.id.seekBar3);
		seekBar3.setMax(72);
		seekBar3.setProgress(0);
		seekBar3.setOnSeekBarChangeListener(this);

		main_price = (TextView) findViewById(R.id.main_price);
		// moneyprice is still 0 here, so the label starts as "￥0".
		main_price.setText("￥" + moneyprice);
		
		// Created without an adapter or anchor. showPopup supplies both before each show().
		popup = new ListPopupWindow(this);
		
	}

	
	/**
	 * Assigned in onCreate after initViews. The field keeps the one instance registered on all
	 * three wheels.
	 */
	OnWheelScrollListener scrollListener;
	/**
	 * Connects the four horizontal pickers. Colour, clarity and fluorescence store their pick,
	 * re-read the wheels and reprice. Shape stores its pick, swaps the cut-grade panel and
	 * reprices from the stored weight. scrollView3 is the shape picker and scrollView4 the
	 * fluorescence picker, despite the order of the Chinese comments.
	 */
	private void initScrollView() {
		CustomHorizontalScrollView scrollView1;
		CustomHorizontalScrollView scrollView2;
		CustomHorizontalScrollView scrollView3;
		CustomHorizontalScrollView scrollView4;
		// The four pickers are local variables. Only their listeners, which write to the
		// activity's fields, outlive this method.
		scrollView1 = (CustomHorizontalScrollView) findViewById(R.id.scrollView11);
		scrollView2 = (CustomHorizontalScrollView) findViewById(R.id.scrollView22);
		scrollView3 = (CustomHorizontalScrollView) findViewById(R.id.scrollView33);
		scrollView4 = (CustomHorizontalScrollView) findViewById(R.id.scrollView44);

		// 第一个横向选择颜色D-M
		scrollView1.setOnScrollListener(new OnScrolled() {
			public void onNumberPicked(int quantity) {
				// hang is stored before repricing because yuanxing and yixing read the field, not
				// a parameter. Example: 1 picks the D column and color[1] "D" in the order.
				hang = quantity;
				
				// Re-reads the wheels instead of trusting the stored weight, so the price matches
				// the wheels even if the last wheel event was missed.
				weight = hundredsWheel.getCurrentItem() * 100 + tensWheel.getCurrentItem()
						* 10 + unitsWheel.getCurrentItem();
				String shu=shuju[0]+shuju[1]+shuju[2];
				int index;
				// Same band dispatch as the wheel listener: round rows 6..16 for shape 1,
				// other-shape rows 2..12 otherwise, and an empty label below 30.
				if(shape==1){
				if (0.00 <= weight && weight < 30.0) {
					main_price.setText("");
				} else if (30.0 <= weight && weight < 40.0) {
					index = 6;
			
					yuanxing(shu, index);
				} else if (40.0 <= weight && weight < 50.0) {
					index = 7;
					yuanxing(shu, index);
				
				} else if (50.0 <= weight && weight < 70.0) {
					index = 8;
					yuanxing(shu, index);
				
				} else if (70.0 <= weight && weight < 90.0) {
					index = 9;
					yuanxing(shu, index);
				
				} else if (90.0 <= weight && weight < 100.0) {
					index = 10;
					yuanxing(shu, index);
				
				} else if (100.0 <= weight && weight < 150.0) {
					index = 11;
					yuanxing(shu, index);
				
				} else if (150.0 <= weight && weight < 200.0) {
					index = 12;
					yuanxing(shu, index);
				
				} else if (200.0 <= weight && weight < 300.0) {
					index = 13;
					yuanxing(shu, index);
				
				} else if (300.0 <= weight && weight < 400.0) {
					index = 14;
					yuanxing(shu, index);
				
				} else if (400.0 <= weight && weight < 500.0) {
					index = 15;
					yuanxing(shu, index);
				
				} else if (500.0 <= weight && weight < 600.0) {
					index = 16;
					yuanxing(shu, index);
				
				}
				}else {
					if (0.00 <= weight && weight < 30.0) {
						main_price.setText("");
					} else if (30.0 <= weight && weight < 40.0) {
						index = 2;
						yixing(index);
					} else if (40.0 <= weight && weight < 50.0) {
						index = 3;
						yixing( index);
				
					} else if (50.0 <= weight && weight < 70.0) {
						index = 4;
						yixing( index);
				
					} else if (70.0 <= weight && weight < 90.0) {
						index = 5;
						yixing( index);
				
					} else if (90.0 <= weight && weight < 100.0) {
						index = 6;
						yixing( index);
					
					} else if (100.0 <= weight && weight < 150.0) {
						index = 7;
						yixing( index);
					
					} else if (150.0 <= weight && weight < 200.0) {
						index = 8;
						yixing( index);
					
					} else if (200.0 <= weight && weight < 300.0) {
						index = 9;
						yixing( index);
					
					} else if (300.0 <= weight && weight < 400.0) {
						index = 10;
						yixing( index);
					
					} else if (400.0 <= weight && weight < 500.0) {
						index = 11;
						yixing( index);
					
					} else if (500.0 <= weight && weight < 600.0) {
						index = 12;
						yixing( index);
					
					}
				}
			}
		});
		
		// 第二个横向选择净度IF-SI2
		scrollView2.setOnScrollListener(new OnScrolled() {
			
			@Override
			public void onNumberPicked(int quantity) {
				
				// lie selects the clarity getter, from 1 for IF to 7 for SI2, in the same order as
				// jingdu.
				lie = quantity;
				
			// Rebuilt from the wheels for the same reason as in the colour picker, before the band
			// is chosen.
			weight = hundredsWheel.getCurrentItem() * 100 + tensWheel.getCurrentItem()
					* 10 + unitsWheel.getCurrentItem();
			String shu=shuju[0]+shuju[1]+shuju[2];
			int index;
			if(shape==1){
			   if (0.00 <= weight && weight < 30.0) {
				main_price.setText("");
			} else if (30.0 <= weight && weight < 40.0) {
				index = 6;
		
				yuanxing(shu, index);
			} else if (40.0 <= weight && weight < 50.0) {
				index = 7;
				yuanxing(shu, index);
			
			} else if (50.0 <= weight && weight < 70.0) {
				index = 8;
				yuanxing(shu, index);
			
			} else if (70.0 <= weight && weight < 90.0) {
				index = 9;
				yuanxing(shu, index);
			
			} else if (90.0 <= weight && weight < 100.0) {
				index = 10;
				yuanxing(shu, index);
			
			} else if (100.0 <= weight && weight < 150.0) {
				index = 11;
				yuanxing(shu, index);
			
			} else if (150.0 <= weight && weight < 200.0) {
				index = 12;
				yuanxing(shu, index);
			
			} else if (200.0 <= weight && weight < 300.0) {
				index = 13;
				yuanxing(shu, index);
			
			} else if (300.0 <= weight && weight < 400.0) {
				index = 14;
				yuanxing(shu, index);
			
			} else if (400.0 <= weight && weight < 500.0) {
				index = 15;
				yuanxing(shu, index);
			
			} else if (500.0 <= weight && weight < 600.0) {
				index = 16;
				yuanxing(shu, index);
			
			}
			}else {
				if (0.00 <= weight && weight < 30.0) {
					main_price.setText("");
				} else if (30.0 <= weight && weight < 40.0) {
					index = 2;
					yixing(index);
				} else if (40.0 <= weight && weight < 50.0) {
					index = 3;
					yixing( index);
			
				} else if (50.0 <= weight && weight < 70.0) {
					index = 4;
					yixing( index);
			
				} else if (70.0 <= weight && weight < 90.0) {
					index = 5;
					yixing( index);
			
				} else if (90.0 <= weight && weight < 100.0) {
					index = 6;
					yixing( index);
				
				} else if (100.0 <= weight && weight < 150.0) {
					index = 7;
					yixing( index);
				
				} else if (150.0 <= weight && weight < 200.0) {
					index = 8;
					yixing( index);
				
				} else if (200.0 <= weight && weight < 300.0) {
					index = 9;
					yixing( index);
				
				} else if (300.0 <= weight && weight < 400.0) {
					index = 10;
					yixing( index);
				
				} else if (400.0 <= weight && weight < 500.0) {
					index = 11;
					yixing( index);
				
				} else if (500.0 <= weight && weight < 600.0) {
					index = 12;
					yixing( index);
				
				}
			}
			}
		});
		
		// 第四个选择荧光
		scrollView4.setOnScrollListener(new OnScrolled() {
			
			@Override
			public void onNumberPicked(int quantity) {
				
				// Any value other than 1 adds the 0.97 factor in both pricing methods and sends
				// "可有" with the order.
				yingguang = quantity;
				// The weight is refreshed before pricing, so a fluorescence change is priced at
				// the wheels' current weight.
				weight = hundredsWheel.getCurrentItem() * 100 + tensWheel.getCurrentItem()
						* 10 + unitsWheel.getCurrentItem();
				
				String shu=shuju[0]+shuju[1]+shuju[2];
				int index;
				if(shape==1){
				if (0.00 <= weight && weight < 30.0) {
					main_price.setText("");
				} else if (30.0 <= weight && weight < 40.0) {
					index = 6;
				
					yuanxing(shu, index);
					
				} else if (40.0 <= weight && weight < 50.0) {
					index = 7;
					yuanxing(shu, index);
				
				} else if (50.0 <= weight && weight < 70.0) {
					index = 8;
					yuanxing(shu, index);
				
				} else if (70.0 <= weight && weight < 90.0) {
					index = 9;
					yuanxing(shu, index);
				
				} else if (90.0 <= weight && weight < 100.0) {
					index = 10;
					yuanxing(shu, index);
				
				} else if (100.0 <= weight && weight < 150.0) {
					index = 11;
					yuanxing(shu, index);
				
				} else if (150.0 <= weight && weight < 200.0) {
					index = 12;
					yuanxing(shu, index);
				
				} else if (200.0 <= weight && weight < 300.0) {
					index = 13;
					yuanxing(shu, index);
				
				} else if (300.0 <= weight && weight < 400.0) {
					index = 14;
					yuanxing(shu, index);
				
				} else if (400.0 <= weight && weight < 500.0) {
					index = 15;
					yuanxing(shu, index);
				
				} else if (500.0 <= weight && weight < 600.0) {
					index = 16;
					yuanxing(shu, index);	
				}
				}else {
					if (0.00 <= weight && weight < 30.0) {
						main_price.setText("");
					} else if (30.0 <= weight && weight < 40.0) {
						index = 2;
						yixing(index);
					} else if (40.0 <= weight && weight < 50.0) {
						index = 3;
						yixing(index);

					} else if (50.0 <= weight && weight < 70.0) {
						index = 4;
						yixing( index);
				
					} else if (70.0 <= weight && weight < 90.0) {
						index = 5;
						yixing( index);
					
					} else if (90.0 <= weight && weight < 100.0) {
						index = 6;
						yixing( index);
					
					} else if (100.0 <= weight && weight < 150.0) {
						index = 7;
						yixing( index);
					
					} else if (150.0 <= weight && weight < 200.0) {
						index = 8;
						yixing( index);
					
					} else if (200.0 <= weight && weight < 300.0) {
						index = 9;
						yixing( index);
					
					} else if (300.0 <= weight && weight < 400.0) {
						index = 10;
						yixing( index);
					
					} else if (400.0 <= weight && weight < 500.0) {
						index = 11;
						yixing( index);
					
					} else if (500.0 <= weight && weight < 600.0) {
						index = 12;
						yixing( index);
					
					}
				}
			}
		});
		
		// 选择形状
		scrollView3.setOnScrollListener(new OnScrolled() {
			
			@Override
			public void onNumberPicked(int quantity) {
				// Unlike the other pickers, this one does not re-read the wheels. It prices with
				// the weight stored by the last wheel, picker or bar event, and at start-up that
				// weight of 0 simply clears the label.
				shape = quantity;
				// Built even for shapes other than 1, where the price ignores it. The cut grades
				// stay in shuju while their panel is hidden and apply again when shape 1 is
				// picked.
				String shu=shuju[0]+shuju[1]+shuju[2];
				int index;
				if(shape==1){
					// Acts only on a real change of group. Repeated round picks leave the views
					// alone, and INVISIBLE is used so the panel keeps its space.
					if(linear_pao_qie_dui.getVisibility()==View.INVISIBLE){
					linear_pao_qie_dui.setVisibility(View.VISIBLE);
					ll_toast.setVisibility(View.GONE);
					}
				if (0.00 <= weight && weight < 30.0) {
					main_price.setText("");
				} else if (30.0 <= weight && weight < 40.0) {
					index = 6;
		
					yuanxing(shu, index);
				} else if (40.0 <= weight && weight < 50.0) {
					index = 7;
					yuanxing(shu, index);
				
				} else if (50.0 <= weight && weight < 70.0) {
					index = 8;
					yuanxing(shu, index);
				
				} else if (70.0 <= weight && weight < 90.0) {
					index = 9;
					yuanxing(shu, index);
				
				} else if (90.0 <= weight && weight < 100.0) {
					index = 10;
					yuanxing(shu, index);
				
				} else if (100.0 <= weight && weight < 150.0) {
					index = 11;
					yuanxing(shu, index);
				
				} else if (150.0 <= weight && weight < 200.0) {
					index = 12;
					yuanxing(shu, index);
				
				} else if (200.0 <= weight && weight < 300.0) {
					index = 13;
					yuanxing(shu, index);
				
				} else if (300.0 <= weight && weight < 400.0) {
					index = 14;
					yuanxing(shu, index);
				
				} else if (400.0 <= weight && weight < 500.0) {
					index = 15;
					yuanxing(shu, index);
				
				} else if (500.0 <= weight && weight < 600.0) {
					index = 16;
					yuanxing(shu, index);
				
				}
				}else {
					// Hides the cut-grade bars and shows the hint. Their values still sit in
					// shuju, but yixing and the order extras do not use them for this shape.
					if(linear_pao_qie_dui.getVisibility()==View.VISIBLE){
						linear_pao_qie_dui.setVisibility(View.INVISIBLE);
						ll_toast.setVisibility(View.VISIBLE);
						}
					if (0.00 <= weight && weight < 30.0) {
						main_price.setText("");
					} else if (30.0 <= weight && weight < 40.0) {
						index = 2;
						yixing(index);
					} else if (40.0 <= weight && weight < 50.0) {
						index = 3;
						yixing( index);
				
					} else if (50.0 <= weight && weight < 70.0) {
						index = 4;
						yixing( index);
				
					} else if (70.0 <= weight && weight < 90.0) {
						index = 5;
						yixing( index);
				
					} else if (90.0 <= weight && weight < 100.0) {
						index = 6;
						yixing( index);
					
					} else if (100.0 <= weight && weight < 150.0) {
						index = 7;
						yixing( index);
					
					} else if (150.0 <= weight && weight < 200.0) {
						index = 8;
						yixing( index);
					
					} else if (200.0 <= weight && weight < 300.0) {
						index = 9;
						yixing( index);
					
					} else if (300.0 <= weight && weight < 400.0) {
						index = 10;
						yixing( index);
					
					} else if (400.0 <= weight && weight < 500.0) {
						index = 11;
						yixing( index);
					
					} else if (500.0 <= weight && weight < 600.0) {
						index = 12;
						yixing( index);
					
					}
				}
			}
		});
	}

	/**
	 * Switches on the view id for the four views registered in initViews. Any other id does
	 * nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.ll_yueguanjia:
			// Opens the butler screen with no extras and leaves this screen on the back stack.
			Intent intent =new Intent(this,DiamondButlerActivityTwo.class);
			startActivity(intent);
			break;

		case R.id.zhaolz_back:
			finish();
			break;
		case R.id.iv_help:
			// The five help labels map by position to the five guide images passed in showPopup.
			params = new String[] { "形状","净度","颜色", "切工", "重量" };
			showPopup(params, help);
			break;
		
		case R.id.zhaolz_go:
			// Blocks orders under 0.30 ct. This also keeps the substring below from running on the
			// empty label written for those weights.
			if (weight < 30.0) {
				Toast.makeText(this, "请选择0.3ct以上的钻石", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// Cut grades are sent only for the round shape, space-separated, for example "EX VG
			// GD". Other shapes send "无 无 无".
			String	qie_pao_dui = "无 无 无";
			if (shape == 1) {
				qie_pao_dui = shuju[0] + " " + shuju[1] + " " + shuju[2];
			}else {
				qie_pao_dui ="无 无 无";
			}
			
			// Sends the fluorescence as text, "无" for pick 1 and "可有" for any other pick.
			String yingguangstatus="无";
			if (yingguang == 1) {
				
				yingguangstatus="无";
			}else {
				yingguangstatus="可有";
			}
			Intent orderIntent = new Intent(LookDiamondActivity.this,
					Add_OrderLuoShiActivity.class);
			// weight is sent in carats with two decimals: 125 gives "1.25", 35 gives "0.35".
			orderIntent.putExtra("weight", String.format(java.util.Locale.US, "%.2f", weight / 100));
			// hang and lie are 1-based indexes into color and jingdu, whose entry 0 is an empty
			// string. Example: hang 3 and lie 2 send "F" and "VVS1".
			orderIntent.putExtra("hang", color[hang]);
			orderIntent.putExtra("lie", jingdu[lie]);
			// shape indexes diamondShape in the same 1-based way, so shape 1 sends the first
			// non-empty name.
			orderIntent.putExtra("shape", diamondShape[shape]);
			// Drops the first character, the "￥" written with every price. Example: "￥84744" sends
			// "84744".
			orderIntent.putExtra("main_price", String.valueOf(main_price.getText()).substring(1, String.valueOf(main_price.getText()).length()));
			orderIntent.putExtra("qie_pao_dui", qie_pao_dui);
			
			orderIntent.putExtra("yingguang", yingguangstatus);
			
			startActivity(orderIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * Intentionally empty: the grade and price are taken only when the touch ends.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Each bar writes a fixed shuju key, 0, 1 or 2, matching the order the grades are joined
		// in shu and qie_pao_dui.
		switch (seekBar.getId()) {
		case R.id.seekBar1:
			// Snapping runs first so that getProgressValues sees only 0, 36 or 72.
			setNumberProgress(seekBar);
			getProgressValues(seekBar, 0);

			break;
		case R.id.seekBar2:
			setNumberProgress(seekBar);
			getProgressValues(seekBar, 1);
			break;
		case R.id.seekBar3:
			setNumberProgress(seekBar);
			getProgressValues(seekBar, 2);
			break;
		default:
			break;
		}

	}

	/**
	 * Maps the snapped progress to a grade: 0 gives "EX", 36 gives "VG" and anything else, in
	 * practice 72, gives "GD". It then re-reads the wheels and reprices using the same bands as
	 * the listeners.
	 */
	private void getProgressValues(SeekBar seekBar, int key) {
		if (seekBar.getProgress() == 0) {
			shuju[key] = "EX";
		} else if (seekBar.getProgress() == 36) {
			shuju[key] = "VG";
		} else {
			shuju[key] = "GD";
		}
		// The weight is refreshed from the wheels so the new cut grade is priced at the weight
		// currently shown.
		weight = hundredsWheel.getCurrentItem() * 100 + tensWheel.getCurrentItem()
				* 10 + unitsWheel.getCurrentItem();
		String shu=shuju[0]+shuju[1]+shuju[2];
		int index;
		// Round shapes run the shu-dependent yuanxing. For other shapes a bar change still
		// reprices, but yixing gives the same result because it ignores shu.
		if(shape==1){
		if (0.00 <= weight && weight < 30.0) {
			main_price.setText("");
		} else if (30.0 <= weight && weight < 40.0) {
			index = 6;
			yuanxing(shu, index);
		} else if (40.0 <= weight && weight < 50.0) {
			index = 7;
			yuanxing(shu, index);
		
		} else if (50.0 <= weight && weight < 70.0) {
			index = 8;
			yuanxing(shu, index);
		
		} else if (70.0 <= weight && weight < 90.0) {
			index = 9;
			yuanxing(shu, index);
		
		} else if (90.0 <= weight && weight < 100.0) {
			index = 10;
			yuanxing(shu, index);
		
		} else if (100.0 <= weight && weight < 150.0) {
			index = 11;
			yuanxing(shu, index);
		
		} else if (150.0 <= weight && weight < 200.0) {
			index = 12;
			yuanxing(shu, index);
		
		} else if (200.0 <= weight && weight < 300.0) {
			index = 13;
			yuanxing(shu, index);
		
		} else if (300.0 <= weight && weight < 400.0) {
			index = 14;
			yuanxing(shu, index);
		
		} else if (400.0 <= weight && weight < 500.0) {
			index = 15;
			yuanxing(shu, index);
		
		} else if (500.0 <= weight && weight < 600.0) {
			index = 16;
			yuanxing(shu, index);
		
		}
		}else {
			if (0.00 <= weight && weight < 30.0) {
				main_price.setText("");
			} else if (30.0 <= weight && weight < 40.0) {
				index = 2;
				yixing(index);
			} else if (40.0 <= weight && weight < 50.0) {
				index = 3;
				yixing( index);
		
			} else if (50.0 <= weight && weight < 70.0) {
				index = 4;
				yixing( index);
		
			} else if (70.0 <= weight && weight < 90.0) {
				index = 5;
				yixing( index);
		
			} else if (90.0 <= weight && weight < 100.0) {
				index = 6;
				yixing( index);
			
			} else if (100.0 <= weight && weight < 150.0) {
				index = 7;
				yixing( index);
			
			} else if (150.0 <= weight && weight < 200.0) {
				index = 8;
				yixing( index);
			
			} else if (200.0 <= weight && weight < 300.0) {
				index = 9;
				yixing( index);
			
			} else if (300.0 <= weight && weight < 400.0) {
				index = 10;
				yixing( index);
			
			} else if (400.0 <= weight && weight < 500.0) {
				index = 11;
				yixing( index);
			
			} else if (500.0 <= weight && weight < 600.0) {
				index = 12;
				yixing( index);
			
			}
		}
	}

	/**
	 * Snaps a released bar to its nearest stop: under 24 goes to 0, 24..47 to 36 and 48..72 to 72.
	 * Example: release at 30 gives 36, release at 50 gives 72. The last test always holds because
	 * the bar's maximum is 72.
	 */
	private void setNumberProgress(SeekBar seekBar) {
		if (seekBar.getProgress() < 24) {
			seekBar.setProgress(0);
		} else if (seekBar.getProgress() >= 24 && seekBar.getProgress() < 48) {
			seekBar.setProgress(36);
		} else if (seekBar.getProgress() <= 72) {
			seekBar.setProgress(72);
		}
	}

	/**
	 * Prices a round stone from row index of datas.getYuanxing(). hang picks the colour column
	 * D..M and lie the clarity value IF..SI2. The price is xishu × 6.5 × weight × 1.043, times 0.9
	 * if any grade is GD or else 0.95 if any is VG, times 0.97 when yingguang is not 1, plus 0.90
	 * and then truncated to int. Example: xishu 100, weight 125, all EX, yingguang 1 gives
	 * 84743.75 + 0.90 = 84744.65, shown as "￥84744".
	 */
	private void yuanxing(String shu, int index) {
		// Both branches do the same lookup. They differ only in whether the final formula includes
		// the 0.97 fluorescence factor.
		if (yingguang == 1) {
		// Cases 1..10 follow color[1..10] (D..M). Each case's if-chain follows jingdu[1..7]
		// (IF..SI2).
		switch (hang) {
		case 1:
			if (1 == lie) {
				xishu = datas.getYuanxing().get(index).getD().getIF();
			} else if (2 == lie) {
				xishu = datas.getYuanxing().get(index).getD().getVVS1();
			} else if (3 == lie) {
				xishu = datas.getYuanxing().get(index).getD().getVVS2();
			} else if (4 == lie) {
				xishu = datas.getYuanxing().get(index).getD().getVS1();
			} else if (5 == lie) {
				xishu = datas.getYuanxing().get(index).getD().getVS2();
			} else if (6 == lie) {
				xishu = datas.getYuanxing().get(index).getD().getSI1();
			} else if (7 == lie) {
				xishu = datas.getYuanxing().get(index).getD().getSI2();
			}
			break;
		case 2:
			if (1 == lie) {
				xishu = datas.getYuanxing().get(index).getE().getIF();
			} else if (2 == lie) {
				xishu = datas.getYuanxing().get(index).getE().getVVS1();
			} else if (3 == lie) {
				xishu = datas.getYuanxing().get(index).getE().getVVS2();
			} else if (4 == lie) {
				xishu = datas.getYuanxing().get(index).getE().getVS1();
			} else if (5 == lie) {
				xishu = datas.getYuanxing().get(index).getE().getVS2();
			} else if (6 == lie) {
				xishu = datas.getYuanxing().get(index).getE().getSI1();
			} else if (7 == lie) {
				xishu = datas.getYuanxing().get(index).getE().getSI2();
			}

			break;
		case 3:
			if (1 == lie) {
				xishu = datas.getYuanxing().get(index).getF().getIF();
			} else if (2 == lie) {
				xishu = datas.getYuanxing().get(index).getF().getVVS1();
			} else if (3 == lie) {
				xishu = datas.getYuanxing().get(index).getF().getVVS2();
			} else if (4 == lie) {
				xishu = datas.getYuanxing().get(index).getF().getVS1();
			} else if (5 == lie) {
				xishu = datas.getYuanxing().get(index).getF().getVS2();
			} else if (6 == lie) {
				xishu = datas.getYuanxing().get(index).getF().getSI1();
			} else if (7 == lie) {
				xishu = datas.getYuanxing().get(index).getF().getSI2();
			}

			break;
		case 4:
			if (1 == lie) {
				xishu = datas.getYuanxing().get(index).getG().getIF();
			} else if (2 == lie) {
				xishu = datas.getYuanxing().get(index).getG().getVVS1();
			} else if (3 == lie) {
				xishu = datas.getYuanxing().get(index).getG().getVVS2();
			} else if (4 == lie) {
				xishu = datas.getYuanxing().get(index).getG().getVS1();
			} else if (5 == lie) {
				xishu = datas.getYuanxing().get(index).getG().getVS2();
			} else if (6 == lie) {
				xishu = datas.getYuanxing().get(index).getG().getSI1();
			} else if (7 == lie) {
				xishu = datas.getYuanxing().get(index).getG().getSI2();
			}

			break;
		case 5:
			if (1 == lie) {
				xishu = datas.getYuanxing().get(index).getH().getIF();
			} else if (2 == lie) {
				xishu = datas.getYuanxing().get(index).getH().getVVS1();
			} else if (3 == lie) {
				xishu = datas.getYuanxing().get(index).getH().getVVS2();
			} else if (4 == lie) {
				xishu = datas.getYuanxing().get(index).getH().getVS1();
			} else if (5 == lie) {
				xishu = datas.getYuanxing().get(index).getH().getVS2();
			} else if (6 == lie) {
				xishu = datas.getYuanxing().get(index).getH().getSI1();
			} else if (7 == lie) {
				xishu = datas.getYuanxing().get(index).getH().getSI2();
			}

			break;
		case 6:
			if (1 == lie) {
				xishu = datas.getYuanxing().get(index).getI().getIF();
			} else if (2 == lie) {
				xishu = datas.getYuanxing().get(index).getI().getVVS1();
			} else if (3 == lie) {
				xishu = datas.getYuanxing().get(index).getI().getVVS2();
			} else if (4 == lie) {
				xishu = datas.getYuanxing().get(index).getI().getVS1();
			} else if (5 == lie) {
				xishu = datas.getYuanxing().get(index).getI().getVS2();
			} else if (6 == lie) {
				xishu = datas.getYuanxing().get(index).getI().getSI1();
			} else if (7 == lie) {
				xishu = datas.getYuanxing().get(index).getI().getSI2();
			}

			break;
		case 7:
			if (1 == lie) {
				xishu = datas.getYuanxing().get(index).getJ().getIF();
			} else if (2 == lie) {
				xishu = datas.getYuanxing().get(index).getJ().getVVS1();
			} else if (3 == lie) {
				xishu = datas.getYuanxing().get(index).getJ().getVVS2();
			} else if (4 == lie) {
				xishu = datas.getYuanxing().get(index).getJ().getVS1();
			} else if (5 == lie) {
				xishu = datas.getYuanxing().get(index).getJ().getVS2();
			} else if (6 == lie) {
				xishu = datas.getYuanxing().get(index).getJ().getSI1();
			} else if (7 == lie) {
				xishu = datas.getYuanxing().get(index).getJ().getSI2();
			}

			break;
		case 8:
			if (1 == lie) {
				xishu = datas.getYuanxing().get(index).getK().getIF();
			} else if (2 == lie) {
				xishu = datas.getYuanxing().get(index).getK().getVVS1();
			} else if (3 == lie) {
				xishu = datas.getYuanxing().get(index).getK().getVVS2();
			} else if (4 == lie) {
				xishu = datas.getYuanxing().get(index).getK().getVS1();
			} else if (5 == lie) {
				xishu = datas.getYuanxing().get(index).getK().getVS2();
			} else if (6 == lie) {
				xishu = datas.getYuanxing().get(index).getK().getSI1();
			} else if (7 == lie) {
				xishu = datas.getYuanxing().get(index).getK().getSI2();
			}

			break;
		case 9:
			if (1 == lie) {
				xishu = datas.getYuanxing().get(index).getL().getIF();
			} else if (2 == lie) {
				xishu = datas.getYuanxing().get(index).getL().getVVS1();
			} else if (3 == lie) {
				xishu = datas.getYuanxing().get(index).getL().getVVS2();
			} else if (4 == lie) {
				xishu = datas.getYuanxing().get(index).getL().getVS1();
			} else if (5 == lie) {
				xishu = datas.getYuanxing().get(index).getL().getVS2();
			} else if (6 == lie) {
				xishu = datas.getYuanxing().get(index).getL().getSI1();
			} else if (7 == lie) {
				xishu = datas.getYuanxing().get(index).getL().getSI2();
			}

			break;
		case 10:
			if (1 == lie) {
				xishu = datas.getYuanxing().get(index).getM().getIF();
			} else if (2 == lie) {
				xishu = datas.getYuanxing().get(index).getM().getVVS1();
			} else if (3 == lie) {
				xishu = datas.getYuanxing().get(index).getM().getVVS2();
			} else if (4 == lie) {
				xishu = datas.getYuanxing().get(index).getM().getVS1();
			} else if (5 == lie) {
				xishu = datas.getYuanxing().get(index).getM().getVS2();
			} else if (6 == lie) {
				xishu = datas.getYuanxing().get(index).getM().getSI1();
			} else if (7 == lie) {
				xishu = datas.getYuanxing().get(index).getM().getSI2();
			}

			break;
		default:
			break;
		}
		// GD is checked before VG, so one GD among the three grades sets the lowest factor.
		// Example: "EXVGGD" uses 0.9, "EXVGEX" uses 0.95 and "EXEXEX" uses no cut factor.
		if (-1 != shu.indexOf("GD")) {
			// Adding 0.90 before the int cast rounds up any fraction of 0.10 or more. Example:
			// 76269.375 + 0.90 = 76270.275, which becomes 76270.
			moneyprice = (int) (xishu * 6.5 * weight * 1.043 * 0.9 + 0.90);
		} else if (-1 != shu.indexOf("VG")) {
			moneyprice = (int) (xishu * 6.5 * weight * 1.043 * 0.95 + 0.90);
		} else {
			moneyprice = (int) (xishu * 6.5 * weight * 1.043 + 0.90);
		}
		}else {
			// Fluorescence branch: the lookup repeats the table above, and only the price formulas
			// below add the 0.97 factor.
			switch (hang) {
			case 1:
				if (1 == lie) {
					xishu = datas.getYuanxing().get(index).getD().getIF();
				} else if (2 == lie) {
					xishu = datas.getYuanxing().get(index).getD().getVVS1();
				} else if (3 == lie) {
					xishu = datas.getYuanxing().get(index).getD().getVVS2();
				} else if (4 == lie) {
					xishu = datas.getYuanxing().get(index).getD().getVS1();
				} else if (5 == lie) {
					xishu = datas.getYuanxing().get(index).getD().getVS2();
				} else if (6 == lie) {
					xishu = datas.getYuanxing().get(index).getD().getSI1();
				} else if (7 == lie) {
					xishu = datas.getYuanxing().get(index).getD().getSI2();
				}
				break;
			case 2:
				if (1 == lie) {
					xishu = datas.getYuanxing().get(index).getE().getIF();
				} else if (2 == lie) {
					xishu = datas.getYuanxing().get(index).getE().getVVS1();
				} else if (3 == lie) {
					xishu = datas.getYuanxing().get(index).getE().getVVS2();
				} else if (4 == lie) {
					xishu = datas.getYuanxing().get(index).getE().getVS1();
				} else if (5 == lie) {
					xishu = datas.getYuanxing().get(index).getE().getVS2();
				} else if (6 == lie) {
					xishu = datas.getYuanxing().get(index).getE().getSI1();
				} else if (7 == lie) {
					xishu = datas.getYuanxing().get(index).getE().getSI2();
				}

				break;
			case 3:
				if (1 == lie) {
					xishu = datas.getYuanxing().get(index).getF().getIF();
				} else if (2 == lie) {
					xishu = datas.getYuanxing().get(index).getF().getVVS1();
				} else if (3 == lie) {
					xishu = datas.getYuanxing().get(index).getF().getVVS2();
				} else if (4 == lie) {
					xishu = datas.getYuanxing().get(index).getF().getVS1();
				} else if (5 == lie) {
					xishu = datas.getYuanxing().get(index).getF().getVS2();
				} else if (6 == lie) {
					xishu = datas.getYuanxing().get(index).getF().getSI1();
				} else if (7 == lie) {
					xishu = datas.getYuanxing().get(index).getF().getSI2();
				}

				break;
			case 4:
				if (1 == lie) {
					xishu = datas.getYuanxing().get(index).getG().getIF();
				} else if (2 == lie) {
					xishu = datas.getYuanxing().get(index).getG().getVVS1();
				} else if (3 == lie) {
					xishu = datas.getYuanxing().get(index).getG().getVVS2();
				} else if (4 == lie) {
					xishu = datas.getYuanxing().get(index).getG().getVS1();
				} else if (5 == lie) {
					xishu = datas.getYuanxing().get(index).getG().getVS2();
				} else if (6 == lie) {
					xishu = datas.getYuanxing().get(index).getG().getSI1();
				} else if (7 == lie) {
					xishu = datas.getYuanxing().get(index).getG().getSI2();
				}

				break;
			case 5:
				if (1 == lie) {
					xishu = datas.getYuanxing().get(index).getH().getIF();
				} else if (2 == lie) {
					xishu = datas.getYuanxing().get(index).getH().getVVS1();
				} else if (3 == lie) {
					xishu = datas.getYuanxing().get(index).getH().getVVS2();
				} else if (4 == lie) {
					xishu = datas.getYuanxing().get(index).getH().getVS1();
				} else if (5 == lie) {
					xishu = datas.getYuanxing().get(index).getH().getVS2();
				} else if (6 == lie) {
					xishu = datas.getYuanxing().get(index).getH().getSI1();
				} else if (7 == lie) {
					xishu = datas.getYuanxing().get(index).getH().getSI2();
				}

				break;
			case 6:
				if (1 == lie) {
					xishu = datas.getYuanxing().get(index).getI().getIF();
				} else if (2 == lie) {
					xishu = datas.getYuanxing().get(index).getI().getVVS1();
				} else if (3 == lie) {
					xishu = datas.getYuanxing().get(index).getI().getVVS2();
				} else if (4 == lie) {
					xishu = datas.getYuanxing().get(index).getI().getVS1();
				} else if (5 == lie) {
					xishu = datas.getYuanxing().get(index).getI().getVS2();
				} else if (6 == lie) {
					xishu = datas.getYuanxing().get(index).getI().getSI1();
				} else if (7 == lie) {
					xishu = datas.getYuanxing().get(index).getI().getSI2();
				}

				break;
			case 7:
				if (1 == lie) {
					xishu = datas.getYuanxing().get(index).getJ().getIF();
				} else if (2 == lie) {
					xishu = datas.getYuanxing().get(index).getJ().getVVS1();
				} else if (3 == lie) {
					xishu = datas.getYuanxing().get(index).getJ().getVVS2();
				} else if (4 == lie) {
					xishu = datas.getYuanxing().get(index).getJ().getVS1();
				} else if (5 == lie) {
					xishu = datas.getYuanxing().get(index).getJ().getVS2();
				} else if (6 == lie) {
					xishu = datas.getYuanxing().get(index).getJ().getSI1();
				} else if (7 == lie) {
					xishu = datas.getYuanxing().get(index).getJ().getSI2();
				}

				break;
			case 8:
				if (1 == lie) {
					xishu = datas.getYuanxing().get(index).getK().getIF();
				} else if (2 == lie) {
					xishu = datas.getYuanxing().get(index).getK().getVVS1();
				} else if (3 == lie) {
					xishu = datas.getYuanxing().get(index).getK().getVVS2();
				} else if (4 == lie) {
					xishu = datas.getYuanxing().get(index).getK().getVS1();
				} else if (5 == lie) {
					xishu = datas.getYuanxing().get(index).getK().getVS2();
				} else if (6 == lie) {
					xishu = datas.getYuanxing().get(index).getK().getSI1();
				} else if (7 == lie) {
					xishu = datas.getYuanxing().get(index).getK().getSI2();
				}

				break;
			case 9:
				if (1 == lie) {
					xishu = datas.getYuanxing().get(index).getL().getIF();
				} else if (2 == lie) {
					xishu = datas.getYuanxing().get(index).getL().getVVS1();
				} else if (3 == lie) {
					xishu = datas.getYuanxing().get(index).getL().getVVS2();
				} else if (4 == lie) {
					xishu = datas.getYuanxing().get(index).getL().getVS1();
				} else if (5 == lie) {
					xishu = datas.getYuanxing().get(index).getL().getVS2();
				} else if (6 == lie) {
					xishu = datas.getYuanxing().get(index).getL().getSI1();
				} else if (7 == lie) {
					xishu = datas.getYuanxing().get(index).getL().getSI2();
				}

				break;
			case 10:
				if (1 == lie) {
					xishu = datas.getYuanxing().get(index).getM().getIF();
				} else if (2 == lie) {
					xishu = datas.getYuanxing().get(index).getM().getVVS1();
				} else if (3 == lie) {
					xishu = datas.getYuanxing().get(index).getM().getVVS2();
				} else if (4 == lie) {
					xishu = datas.getYuanxing().get(index).getM().getVS1();
				} else if (5 == lie) {
					xishu = datas.getYuanxing().get(index).getM().getVS2();
				} else if (6 == lie) {
					xishu = datas.getYuanxing().get(index).getM().getSI1();
				} else if (7 == lie) {
					xishu = datas.getYuanxing().get(index).getM().getSI2();
				}

				break;
			default:
				break;
			}
			// The same cut-factor order applies, with 0.97 added. Example: all EX, xishu 100,
			// weight 125 gives 84743.75 × 0.97 = 82201.4375, plus 0.90, which becomes 82202.
			if (-1 != shu.indexOf("GD")) {
				moneyprice = (int) (xishu * 6.5 * weight * 1.043 * 0.9 * 0.97 + 0.90);
			} else if (-1 != shu.indexOf("VG")) {
				moneyprice = (int) (xishu * 6.5 * weight * 1.043 * 0.95 * 0.97 + 0.90);
			} else {
				moneyprice = (int) (xishu * 6.5 * weight * 1.043 * 0.97 + 0.90);
			}
		}
		// Written after both branches, so the label always shows the newest moneyprice with the
		// "￥" that onClick strips.
		main_price.setText("￥" + moneyprice);
	}

	/**
	 * Prices a non-round stone from row index of datas.getYixing(), using the same colour and
	 * clarity selection as yuanxing but no cut-grade factor. Example: xishu 100, weight 45 (row 3)
	 * and yingguang 2 give 100 × 6.5 × 45 × 1.043 × 0.97 = 29592.5175, plus 0.90, which becomes
	 * 29593.
	 */
	private void yixing(int index) {
		if (yingguang == 1) {
			// The same hang-to-column and lie-to-clarity mapping as yuanxing, read from the yixing
			// list instead.
			switch (hang) {
			case 1:
				if (1 == lie) {
					xishu = datas.getYixing().get(index).getD().getIF();
				} else if (2 == lie) {
					xishu = datas.getYixing().get(index).getD().getVVS1();
				} else if (3 == lie) {
					xishu = datas.getYixing().get(index).getD().getVVS2();
				} else if (4 == lie) {
					xishu = datas.getYixing().get(index).getD().getVS1();
				} else if (5 == lie) {
					xishu = datas.getYixing().get(index).getD().getVS2();
				} else if (6 == lie) {
					xishu = datas.getYixing().get(index).getD().getSI1();
				} else if (7 == lie) {
					xishu = datas.getYixing().get(index).getD().getSI2();
				}
				break;
			case 2:
				if (1 == lie) {
					xishu = datas.getYixing().get(index).getE().getIF();
				} else if (2 == lie) {
					xishu = datas.getYixing().get(index).getE().getVVS1();
				} else if (3 == lie) {
					xishu = datas.getYixing().get(index).getE().getVVS2();
				} else if (4 == lie) {
					xishu = datas.getYixing().get(index).getE().getVS1();
				} else if (5 == lie) {
					xishu = datas.getYixing().get(index).getE().getVS2();
				} else if (6 == lie) {
					xishu = datas.getYixing().get(index).getE().getSI1();
				} else if (7 == lie) {
					xishu = datas.getYixing().get(index).getE().getSI2();
				}

				break;
			case 3:
				if (1 == lie) {
					xishu = datas.getYixing().get(index).getF().getIF();
				} else if (2 == lie) {
					xishu = datas.getYixing().get(index).getF().getVVS1();
				} else if (3 == lie) {
					xishu = datas.getYixing().get(index).getF().getVVS2();
				} else if (4 == lie) {
					xishu = datas.getYixing().get(index).getF().getVS1();
				} else if (5 == lie) {
					xishu = datas.getYixing().get(index).getF().getVS2();
				} else if (6 == lie) {
					xishu = datas.getYixing().get(index).getF().getSI1();
				} else if (7 == lie) {
					xishu = datas.getYixing().get(index).getF().getSI2();
				}

				break;
			case 4:
				if (1 == lie) {
					xishu = datas.getYixing().get(index).getG().getIF();
				} else if (2 == lie) {
					xishu = datas.getYixing().get(index).getG().getVVS1();
				} else if (3 == lie) {
					xishu = datas.getYixing().get(index).getG().getVVS2();
				} else if (4 == lie) {
					xishu = datas.getYixing().get(index).getG().getVS1();
				} else if (5 == lie) {
					xishu = datas.getYixing().get(index).getG().getVS2();
				} else if (6 == lie) {
					xishu = datas.getYixing().get(index).getG().getSI1();
				} else if (7 == lie) {
					xishu = datas.getYixing().get(index).getG().getSI2();
				}

				break;
			case 5:
				if (1 == lie) {
					xishu = datas.getYixing().get(index).getH().getIF();
				} else if (2 == lie) {
					xishu = datas.getYixing().get(index).getH().getVVS1();
				} else if (3 == lie) {
					xishu = datas.getYixing().get(index).getH().getVVS2();
				} else if (4 == lie) {
					xishu = datas.getYixing().get(index).getH().getVS1();
				} else if (5 == lie) {
					xishu = datas.getYixing().get(index).getH().getVS2();
				} else if (6 == lie) {
					xishu = datas.getYixing().get(index).getH().getSI1();
				} else if (7 == lie) {
					xishu = datas.getYixing().get(index).getH().getSI2();
				}

				break;
			case 6:
				if (1 == lie) {
					xishu = datas.getYixing().get(index).getI().getIF();
				} else if (2 == lie) {
					xishu = datas.getYixing().get(index).getI().getVVS1();
				} else if (3 == lie) {
					xishu = datas.getYixing().get(index).getI().getVVS2();
				} else if (4 == lie) {
					xishu = datas.getYixing().get(index).getI().getVS1();
				} else if (5 == lie) {
					xishu = datas.getYixing().get(index).getI().getVS2();
				} else if (6 == lie) {
					xishu = datas.getYixing().get(index).getI().getSI1();
				} else if (7 == lie) {
					xishu = datas.getYixing().get(index).getI().getSI2();
				}

				break;
			case 7:
				if (1 == lie) {
					xishu = datas.getYixing().get(index).getJ().getIF();
				} else if (2 == lie) {
					xishu = datas.getYixing().get(index).getJ().getVVS1();
				} else if (3 == lie) {
					xishu = datas.getYixing().get(index).getJ().getVVS2();
				} else if (4 == lie) {
					xishu = datas.getYixing().get(index).getJ().getVS1();
				} else if (5 == lie) {
					xishu = datas.getYixing().get(index).getJ().getVS2();
				} else if (6 == lie) {
					xishu = datas.getYixing().get(index).getJ().getSI1();
				} else if (7 == lie) {
					xishu = datas.getYixing().get(index).getJ().getSI2();
				}

				break;
			case 8:
				if (1 == lie) {
					xishu = datas.getYixing().get(index).getK().getIF();
				} else if (2 == lie) {
					xishu = datas.getYixing().get(index).getK().getVVS1();
				} else if (3 == lie) {
					xishu = datas.getYixing().get(index).getK().getVVS2();
				} else if (4 == lie) {
					xishu = datas.getYixing().get(index).getK().getVS1();
				} else if (5 == lie) {
					xishu = datas.getYixing().get(index).getK().getVS2();
				} else if (6 == lie) {
					xishu = datas.getYixing().get(index).getK().getSI1();
				} else if (7 == lie) {
					xishu = datas.getYixing().get(index).getK().getSI2();
				}

				break;
			case 9:
				if (1 == lie) {
					xishu = datas.getYixing().get(index).getL().getIF();
				} else if (2 == lie) {
					xishu = datas.getYixing().get(index).getL().getVVS1();
				} else if (3 == lie) {
					xishu = datas.getYixing().get(index).getL().getVVS2();
				} else if (4 == lie) {
					xishu = datas.getYixing().get(index).getL().getVS1();
				} else if (5 == lie) {
					xishu = datas.getYixing().get(index).getL().getVS2();
				} else if (6 == lie) {
					xishu = datas.getYixing().get(index).getL().getSI1();
				} else if (7 == lie) {
					xishu = datas.getYixing().get(index).getL().getSI2();
				}

				break;
			case 10:
				if (1 == lie) {
					xishu = datas.getYixing().get(index).getM().getIF();
				} else if (2 == lie) {
					xishu = datas.getYixing().get(index).getM().getVVS1();
				} else if (3 == lie) {
					xishu = datas.getYixing().get(index).getM().getVVS2();
				} else if (4 == lie) {
					xishu = datas.getYixing().get(index).getM().getVS1();
				} else if (5 == lie) {
					xishu = datas.getYixing().get(index).getM().getVS2();
				} else if (6 == lie) {
					xishu = datas.getYixing().get(index).getM().getSI1();
				} else if (7 == lie) {
					xishu = datas.getYixing().get(index).getM().getSI2();
				}

				break;
			default:
				break;
			}
			// No fluorescence: xishu × 6.5 × weight × 1.043, plus 0.90 and then truncated. Cut
			// grades never enter this price.
			moneyprice = (int) (xishu * 6.5 * weight *1.043 + 0.90);
		} else {
			// This branch runs for any yingguang other than 1 and repeats the lookup. Only the
			// formula at its end differs.
			switch (hang) {
			case 1:
				if (1 == lie) {
					xishu = datas.getYixing().get(index).getD().getIF();
				} else if (2 == lie) {
					xishu = datas.getYixing().get(index).getD().getVVS1();
				} else if (3 == lie) {
					xishu = datas.getYixing().get(index).getD().getVVS2();
				} else if (4 == lie) {
					xishu = datas.getYixing().get(index).getD().getVS1();
				} else if (5 == lie) {
					xishu = datas.getYixing().get(index).getD().getVS2();
				} else if (6 == lie) {
					xishu = datas.getYixing().get(index).getD().getSI1();
				} else if (7 == lie) {
					xishu = datas.getYixing().get(index).getD().getSI2();
				}
				break;
			case 2:
				if (1 == lie) {
					xishu = datas.getYixing().get(index).getE().getIF();
				} else if (2 == lie) {
					xishu = datas.getYixing().get(index).getE().getVVS1();
				} else if (3 == lie) {
					xishu = datas.getYixing().get(index).getE().getVVS2();
				} else if (4 == lie) {
					xishu = datas.getYixing().get(index).getE().getVS1();
				} else if (5 == lie) {
					xishu = datas.getYixing().get(index).getE().getVS2();
				} else if (6 == lie) {
					xishu = datas.getYixing().get(index).getE().getSI1();
				} else if (7 == lie) {
					xishu = datas.getYixing().get(index).getE().getSI2();
				}

				break;
			case 3:
				if (1 == lie) {
					xishu = datas.getYixing().get(index).getF().getIF();
				} else if (2 == lie) {
					xishu = datas.getYixing().get(index).getF().getVVS1();
				} else if (3 == lie) {
					xishu = datas.getYixing().get(index).getF().getVVS2();
				} else if (4 == lie) {
					xishu = datas.getYixing().get(index).getF().getVS1();
				} else if (5 == lie) {
					xishu = datas.getYixing().get(index).getF().getVS2();
				} else if (6 == lie) {
					xishu = datas.getYixing().get(index).getF().getSI1();
				} else if (7 == lie) {
					xishu = datas.getYixing().get(index).getF().getSI2();
				}

				break;
			case 4:
				if (1 == lie) {
					xishu = datas.getYixing().get(index).getG().getIF();
				} else if (2 == lie) {
					xishu = datas.getYixing().get(index).getG().getVVS1();
				} else if (3 == lie) {
					xishu = datas.getYixing().get(index).getG().getVVS2();
				} else if (4 == lie) {
					xishu = datas.getYixing().get(index).getG().getVS1();
				} else if (5 == lie) {
					xishu = datas.getYixing().get(index).getG().getVS2();
				} else if (6 == lie) {
					xishu = datas.getYixing().get(index).getG().getSI1();
				} else if (7 == lie) {
					xishu = datas.getYixing().get(index).getG().getSI2();
				}

				break;
			case 5:
				if (1 == lie) {
					xishu = datas.getYixing().get(index).getH().getIF();
				} else if (2 == lie) {
					xishu = datas.getYixing().get(index).getH().getVVS1();
				} else if (3 == lie) {
					xishu = datas.getYixing().get(index).getH().getVVS2();
				} else if (4 == lie) {
					xishu = datas.getYixing().get(index).getH().getVS1();
				} else if (5 == lie) {
					xishu = datas.getYixing().get(index).getH().getVS2();
				} else if (6 == lie) {
					xishu = datas.getYixing().get(index).getH().getSI1();
				} else if (7 == lie) {
					xishu = datas.getYixing().get(index).getH().getSI2();
				}

				break;
			case 6:
				if (1 == lie) {
					xishu = datas.getYixing().get(index).getI().getIF();
				} else if (2 == lie) {
					xishu = datas.getYixing().get(index).getI().getVVS1();
				} else if (3 == lie) {
					xishu = datas.getYixing().get(index).getI().getVVS2();
				} else if (4 == lie) {
					xishu = datas.getYixing().get(index).getI().getVS1();
				} else if (5 == lie) {
					xishu = datas.getYixing().get(index).getI().getVS2();
				} else if (6 == lie) {
					xishu = datas.getYixing().get(index).getI().getSI1();
				} else if (7 == lie) {
					xishu = datas.getYixing().get(index).getI().getSI2();
				}

				break;
			case 7:
				if (1 == lie) {
					xishu = datas.getYixing().get(index).getJ().getIF();
				} else if (2 == lie) {
					xishu = datas.getYixing().get(index).getJ().getVVS1();
				} else if (3 == lie) {
					xishu = datas.getYixing().get(index).getJ().getVVS2();
				} else if (4 == lie) {
					xishu = datas.getYixing().get(index).getJ().getVS1();
				} else if (5 == lie) {
					xishu = datas.getYixing().get(index).getJ().getVS2();
				} else if (6 == lie) {
					xishu = datas.getYixing().get(index).getJ().getSI1();
				} else if (7 == lie) {
					xishu = datas.getYixing().get(index).getJ().getSI2();
				}

				break;
			case 8:
				if (1 == lie) {
					xishu = datas.getYixing().get(index).getK().getIF();
				} else if (2 == lie) {
					xishu = datas.getYixing().get(index).getK().getVVS1();
				} else if (3 == lie) {
					xishu = datas.getYixing().get(index).getK().getVVS2();
				} else if (4 == lie) {
					xishu = datas.getYixing().get(index).getK().getVS1();
				} else if (5 == lie) {
					xishu = datas.getYixing().get(index).getK().getVS2();
				} else if (6 == lie) {
					xishu = datas.getYixing().get(index).getK().getSI1();
				} else if (7 == lie) {
					xishu = datas.getYixing().get(index).getK().getSI2();
				}

				break;
			case 9:
				if (1 == lie) {
					xishu = datas.getYixing().get(index).getL().getIF();
				} else if (2 == lie) {
					xishu = datas.getYixing().get(index).getL().getVVS1();
				} else if (3 == lie) {
					xishu = datas.getYixing().get(index).getL().getVVS2();
				} else if (4 == lie) {
					xishu = datas.getYixing().get(index).getL().getVS1();
				} else if (5 == lie) {
					xishu = datas.getYixing().get(index).getL().getVS2();
				} else if (6 == lie) {
					xishu = datas.getYixing().get(index).getL().getSI1();
				} else if (7 == lie) {
					xishu = datas.getYixing().get(index).getL().getSI2();
				}

				break;
			case 10:
				if (1 == lie) {
					xishu = datas.getYixing().get(index).getM().getIF();
				} else if (2 == lie) {
					xishu = datas.getYixing().get(index).getM().getVVS1();
				} else if (3 == lie) {
					xishu = datas.getYixing().get(index).getM().getVVS2();
				} else if (4 == lie) {
					xishu = datas.getYixing().get(index).getM().getVS1();
				} else if (5 == lie) {
					xishu = datas.getYixing().get(index).getM().getVS2();
				} else if (6 == lie) {
					xishu = datas.getYixing().get(index).getM().getSI1();
				} else if (7 == lie) {
					xishu = datas.getYixing().get(index).getM().getSI2();
				}

				break;
			default:
				break;
			}
			// Same formula with the 0.97 fluorescence factor.
			moneyprice = (int) (xishu * 6.5 * weight * 1.043 * 0.97 + 0.90);
		}
		// Same label format as yuanxing, so onClick's leading-character strip works for both
		// shapes.
		main_price.setText("￥" + moneyprice);
	}
	
	  /**
	   * Unloads the click sample and then releases the pool. The order matters because a released
	   * pool cannot be used, including for unload.
	   */
	  @Override
		protected void onDestroy() {
			super.onDestroy();
			sp.unload(soundId);//卸载soundid
			sp.release(); //释放soudnpool资源
		}

	/**
	 * ListPopupWindow builds its ListView in show(), so getListView() returns a list only after
	 * show(). The adapter is set before show(), which sizes the popup to its rows; the click
	 * listener is attached afterwards.
	 */
	private void showPopup(String[] data, TextView anchor) {
		popup.setWidth(LayoutParams.WRAP_CONTENT);
		// An explicit white background is set for the popup each time it is shown.
		popup.setBackgroundDrawable(new ColorDrawable(Color.rgb(255, 255, 255)));
		popup.setAnchorView(anchor);
		// One row per label, laid out with popup_item. The count of rows decides the positions
		// that the click handler can send.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.popup_item, data);
		popup.setAdapter(adapter);
		popup.show();
		// Fetched after show(), as the method comment requires, since the list exists only once
		// the popup is shown.
		ListView listView = popup.getListView();
		listView.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent = new Intent(LookDiamondActivity.this, DiamondcolourActivity.class);
				// Sends the whole images array plus the tapped row's position, 0..4 for the five
				// help labels, which matches images by count.
				intent.putExtra("images", images);
				intent.putExtra("position", position);
				startActivity(intent);
				// Dismissed after starting the guide screen, so the popup is gone when the user
				// returns here.
				popup.dismiss();
			}
		});
	}
}
