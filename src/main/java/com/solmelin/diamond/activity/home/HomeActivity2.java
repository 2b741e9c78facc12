/*
 * Shows a home menu of nine buttons, and onClick opens a different screen for each one by view id.
 * initview looks up the buttons and sets this activity as their listener. The chat and cart
 * buttons first check a stored login key: with an empty key, chat goes to the membership card
 * screen and cart only shows a toast. The diamond button opens its screen only when the local
 * database returns a JsonBean list.
 */
package com.solmelin.diamond.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.HX.diamond.activity.MainActivity;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.activity.MainActivity2;
import com.solmelin.diamond.activity.baozhuang.FindBaoZhuangActivity;
import com.solmelin.diamond.activity.chengpin.FindChengPinActivity2;
import com.solmelin.diamond.activity.home.butler.DiamondButlerActivityTwo;
import com.solmelin.diamond.activity.home.lookdiamond.LookDiamondActivity;
import com.solmelin.diamond.activity.jietuo.JieTuoActivityDetail;
import com.solmelin.diamond.activity.me.CarActivity;
import com.solmelin.diamond.activity.me.MeActivity;
import com.solmelin.diamond.activity.me.vipcard.VipCardActivity;
import com.solmelin.diamond.model.JsonBean;
import com.solmelin.diamond.util.SharedUtil;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.umeng.update.UmengUpdateAgent;

import java.util.List;

public class HomeActivity2 extends BaseActivity2 implements View.OnClickListener{
     private Context context = this;
     private ImageView chat;
     
     private ImageView home_page;
     private ImageView jisuanqi;
     private ImageView jietuo;//查找戒托
     private ImageView guanjia; //找观查-亿婚管家
     private TextView chengpin;
     private TextView baozhuang;
     private TextView gwcar;
     private TextView me;
     
     private View v;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		v = getLayoutInflater().inflate(R.layout.activity_home2,null);
		setContentView(v);
		// Asks the update library to check for a newer app version each time this screen is
		// created.
		UmengUpdateAgent.update(this);
		initview();
	}
	
	/**
	 * 初始化控件
	 */
	private void initview() {
		home_page = (ImageView)findViewById(R.id.home);
		chat = (ImageView)findViewById(R.id.chat_message);
		jisuanqi = (ImageView)findViewById(R.id.jisuanqi);
		jietuo = (ImageView)findViewById(R.id.find_jietuo);
		guanjia = (ImageView)findViewById(R.id.guanjia);
		chengpin = (TextView)findViewById(R.id.find_chengpin);
		baozhuang = (TextView)findViewById(R.id.find_baozhuang);
		gwcar = (TextView)findViewById(R.id.gwcar);
		me = (TextView)findViewById(R.id.me);
		
		home_page.setOnClickListener(this);
		chat.setOnClickListener(this);
		jisuanqi.setOnClickListener(this);
		jietuo.setOnClickListener(this);
		guanjia.setOnClickListener(this);
		chengpin.setOnClickListener(this);
		baozhuang.setOnClickListener(this);
		gwcar.setOnClickListener(this);
		me.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.home:
			startActivity(new Intent(this,MainActivity2.class));//首页
			break;
		case R.id.chat_message:
			Intent chatintent;
			//判断是否登陆
			if("".equals(SharedUtil.getShared(this, "key"))){
				chatintent = new Intent(context , VipCardActivity.class);
				// FLAG_ACTIVITY_CLEAR_TOP means that if the card screen is already in the task,
				// the activities above it are closed instead of a new copy being stacked on top.
				chatintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				
			}else{
				chatintent = new Intent(context,MainActivity.class);
				// A logged-in user goes to the chat screen with a fixed member_name extra.
				chatintent.putExtra("member_name", "diamondservice");
			}
			startActivity(chatintent);
			break;
		case R.id.find_baozhuang:
			startActivity(new Intent(this,FindBaoZhuangActivity.class));//找包装
			break;
		case R.id.find_chengpin:
			startActivity(new Intent(this,FindChengPinActivity2.class));//找成品
			break;
		case R.id.gwcar:
			// Uses the same empty-key test as chat. Without a key the cart screen is not opened at
			// all; only a toast tells the user to log in under 我的.
			if("".equals(SharedUtil.getShared(this, "key"))){
				toast("请到点击“我的”按钮登录后，才能够查看购物车哦！");
			}else{
				Intent carIntent = new Intent(this,CarActivity.class);//我的购物车
				startActivity(carIntent);
			}
			break;
		case R.id.me:
			Intent meIntent = new Intent(this,MeActivity.class);//我的-设置
			startActivity(meIntent);
			break;
		case R.id.jisuanqi://看钻
			// Uses the same database check as HomeActivity's diamond button. Any non-null JsonBean
			// list opens the screen, while a null result or any exception shows the same toast.
			DbUtils db = DbUtils.create(this);
			try {
				List<JsonBean> beans = db.findAll(JsonBean.class);
				if(beans!=null){
					startActivity(new Intent(this,LookDiamondActivity.class));
				}else{
					toast("没有获取到数据，检测网络后重新运行APP");
				}
			} catch (DbException e) {
				toast("没有获取到数据，检测网络后重新运行APP");
				e.printStackTrace();
			} catch (Exception e) {
				toast("没有获取到数据，检测网络后重新运行APP");
				e.printStackTrace();
			}
			break;
		case R.id.find_jietuo: //找戒托
			startActivity(new Intent(this,JieTuoActivityDetail.class));
			break;
		case R.id.guanjia://找观查-亿婚管家
			startActivity(new Intent(this,DiamondButlerActivityTwo.class));
			break;
		}
	}


}
