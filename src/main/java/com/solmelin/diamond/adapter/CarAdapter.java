/*
 * Shopping cart list adapter that keeps a running total in the car_sum TextView. Selection lives
 * in the static isSelected map, keyed by row position, and getCarInfo collects the selected rows.
 * Checkbox clicks add or subtract price × quantity from the total. The plus and minus buttons
 * change the quantity by one, update the row and datas, adjust the total by one unit price when
 * the row is selected, and post the new quantity to the server. Each calculation parses the total
 * from car_sum's text and writes it back, so that text must stay a number Double can parse.
 */
package com.solmelin.diamond.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.constant.HttpConstant;
import com.solmelin.diamond.model.Car;
import com.solmelin.diamond.util.ProgressDialogUtils;
import com.solmelin.diamond.util.SharedUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 购物车适配器
 * 利用CheckBox选择商品
 */
public class CarAdapter extends BaseAdapter {
	private List<Car> datas;
	private Context context;
	private Car car;
	/**
	 * Reused by getCarInfo, which clears and refills it on every call, so each call returns this
	 * same list object.
	 */
	private ArrayList<Car> listData = new ArrayList<Car>();
	
	/**
	 * Selection is static and keyed by row position, so every adapter instance shares it. Each new
	 * adapter replaces it, and initData fills keys 0 to size-1 with false.
	 */
	private static HashMap<Integer,Boolean> isSelected;
	TextView car_sum;
	/**
	 * Last computed total. The text in car_sum, not this field, is the value each calculation
	 * starts from.
	 */
	private double sum = 0.00;
	HashMap<Integer, Car> map;
	
	
	public CarAdapter(Context context, List<Car> datas, ArrayList<Car> listData, TextView car_sum) {
		super();
		
		this.context = context;
		this.datas = datas;
		this.sum = 0.00;
		this.car = new Car();
		this.car_sum = car_sum;
		
		
		// Must be created before initData runs, because initData writes into the map through
		// getIsSelected.
		isSelected = new HashMap<Integer, Boolean>();
		
		// 初始化数据
        initData();
		
	}

    private void initData(){  
        for(int i=0; i<datas.size();i++) {  
                    getIsSelected().put(i,false);  
        }  
    }  
	
	public ArrayList<Car> getCarInfo(){
		listData.clear();
		// Walks keys 0 to size-1. With three rows where only row 1 is checked, the result holds
		// only datas[1]. A missing key would unbox null and throw NullPointerException.
		for (int j = 0; j < isSelected.size(); j++) {
			if (isSelected.get(j)) {
				listData.add((Car) getItem(j));
			}
		}
		return listData;
	}
    
    public static HashMap<Integer,Boolean> getIsSelected() {  
        return isSelected;  
    }  
      
    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {  
    	CarAdapter.isSelected = isSelected;  
    }  
    
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_car, null);
			vh.cb = (CheckBox) convertView.findViewById(R.id.cb_select);
			vh.imageView_icon=(ImageView) convertView.findViewById(R.id.imageView_icon);
			vh.item_name=(TextView) convertView.findViewById(R.id.item_name);
			vh.textView_moneycontent=(TextView) convertView.findViewById(R.id.textView_moneycontent);
			
			vh.btn_add=(Button) convertView.findViewById(R.id.btn_car_add_number);
			vh.btn_subtract=(Button) convertView.findViewById(R.id.btn_car_subtract_number);
			vh.tv_number=(TextView) convertView.findViewById(R.id.tv_car_number);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		//显示商品图片
		BaseActivity2.bitmapUtils.display(vh.imageView_icon, datas.get(position).getGoods_image_url());
		//显示商品名字 
		vh.item_name.setText(datas.get(position).getGoods_name());
		//显示商品金额
		vh.textView_moneycontent.setText(datas.get(position).getGoods_sum());
		//复选框
		vh.cb.setChecked(isSelected.get(position));
		// The checkbox and the plus and minus buttons each get a fresh listener on every bind;
		// onClick tells them apart by view id.
		vh.cb.setOnClickListener(new NumberListener(vh.tv_number, position, vh.textView_moneycontent));
		
		// getGoods_num returns a String, so it is shown as text; NumberListener parses the same
		// field as an int.
		vh.tv_number.setText(datas.get(position).getGoods_num());
		vh.btn_add.setOnClickListener(new NumberListener(vh.tv_number, position, vh.textView_moneycontent));
		vh.btn_subtract.setOnClickListener(new NumberListener(vh.tv_number, position, vh.textView_moneycontent));
		
		return convertView;
	}

	//修改购物车商品数量的方法
	private void updateNumber(final String num, final int pos) {
		// Posts the user key, the cart id and the new quantity. The progress dialog opened here is
		// closed in both callbacks. Only code "0" shows a success toast; other codes and JSON
		// errors only print a stack trace. The caller has already changed the local quantity, and
		// a failed request leaves that change in place.
		HttpUtils httputils = new HttpUtils();
		RequestParams params = new RequestParams();
		ProgressDialogUtils.setProgressMsg(context, "修改中...");
		params.addBodyParameter("key", SharedUtil.getShared(context, "key"));
		params.addBodyParameter("cart_id", datas.get(pos).getCart_id());
		params.addBodyParameter("quantity", num);
		httputils.send(HttpRequest.HttpMethod.POST,
				HttpConstant.UPDATE_CART_NUM, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						ProgressDialogUtils.cancelDialog();

						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							// 判断响应结果是否是0
							if (jsonObject.getString("code").equals("0")) {
								Toast.makeText(context, "数量修改成功", Toast.LENGTH_SHORT).show();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException arg0, String error) {
						ProgressDialogUtils.cancelDialog();
						Log.i("info", "--cancle_order--" + error);
					}
				});
	}

	private void isCheckedStatus(View v,int position,TextView tv_number){
		// The stored selection, not the checkbox state, chooses the branch. A selected row is
		// deselected and price × quantity is subtracted: with price 12.5, quantity 2 and a total
		// of 40, the total becomes 15.0.
		if (isSelected.get(position)) {
			isSelected.put(position, false);
			setIsSelected(isSelected);
				double temp = Double.parseDouble(datas.get(position).getGoods_price())*Double.parseDouble(datas.get(position).getGoods_num());
				double sub = (Double.parseDouble(car_sum.getText().toString())-temp);
  				car_sum.setText(String.valueOf(sub));
		}else{
			// An unselected row becomes selected, and the checkbox's own checked state then
			// decides whether price × quantity is added or subtracted.
			isSelected.put(position, true);
			setIsSelected(isSelected);
			if(((CheckBox)v).isChecked()){
				double temp=Double.parseDouble(datas.get(position).getGoods_price())*Double.parseDouble(datas.get(position).getGoods_num());
				sum = (Double.parseDouble(car_sum.getText().toString())+temp);
				car_sum.setText(sum+"");
			}else{
				double zj =Double.parseDouble(car_sum.getText().toString());
				double dj=Double.parseDouble(datas.get(position).getGoods_price());
				sum=zj-Double.parseDouble(datas.get(position).getGoods_num())*dj;
				car_sum.setText(sum+"");
			}
		
		}
	}
	
	/**
	 * 当减少商品的时候，重新计算总金额
	 */
	private void subtractMoney(int position){
		// Removes one unit price, matching a quantity drop of one: a total of 40 with price 12.5
		// becomes 27.5.
		sum =Double.parseDouble(car_sum.getText().toString())-Double.parseDouble(datas.get(position).getGoods_price());
		car_sum.setText(sum+"");
	}
	
	/**
	 * 当增加商品数量的时候，重新计算总金额
	 */
	private void addMoney(int position){
		// Adds one unit price, matching a quantity rise of one: a total of 27.5 with price 12.5
		// becomes 40.0.
		double temp=Double.parseDouble(datas.get(position).getGoods_price());
		sum =Double.parseDouble(car_sum.getText().toString())+temp;
		car_sum.setText(sum+"");
	}
	class ViewHolder {
		CheckBox cb;
		ImageView imageView_icon;//商品图片
		TextView item_name;//商品名字
		TextView textView_moneycontent;//商品金额
		Button btn_add;//增加
		Button btn_subtract;//减少
		TextView tv_number;
	}
	/**
	 * 处理选择、增加和减少商品数量的点击
	 */
	class NumberListener implements View.OnClickListener{
		private int position;
		private TextView tv_number;
		private TextView tv_moneycontent;
		double sum_price;
		/**
		 * Set from datas at construction and read again on each plus or minus click, so it follows
		 * quantity changes made through other listeners for the same row.
		 */
		int number;
		
		 public  NumberListener(TextView tv_number,int position,TextView tv_moneycontent) {
			 this.tv_number=tv_number;
			 this.position=position;
			 this.tv_moneycontent=tv_moneycontent;
			 // Also overwrites the adapter's car field with this row's item.
			 car=datas.get(position);
			 number=Integer.parseInt(car.getGoods_num());
		}
		@Override
		public void onClick(View v) {
	
				switch (v.getId()) {
				case R.id.cb_select:
					isCheckedStatus(v,position,tv_number);
					break;
				case R.id.btn_car_subtract_number:
					number=Integer.parseInt(datas.get(position).getGoods_num());
					//当数量为一不减了
					if (number<=1) {
						Toast.makeText(context, "数量不能 < 1", Toast.LENGTH_SHORT).show();
					}else {
						number--;
						tv_number.setText(number+"");
						//单价*数量=  总金额
						sum_price=Double.parseDouble(datas.get(position).getGoods_price())*number;
						tv_moneycontent.setText(sum_price+"");
						// Writing the quantity back to datas keeps getView, later clicks and the
						// request below on the new value.
						datas.get(position).setGoods_num(String.valueOf(number));
						// The cart total changes only for selected rows, and only by one unit
						// price.
						if(isSelected.get(position)){
							subtractMoney(position);
						}
					}
					// Runs in both branches, so a blocked decrement at quantity 1 still posts
					// quantity 1 to the server.
					updateNumber(datas.get(position).getGoods_num(), position);
					break;

				case R.id.btn_car_add_number:
					number=Integer.parseInt(datas.get(position).getGoods_num());
					number++;
					tv_number.setText(number+"");
					//单价*数量=  总金额
					sum_price=Double.parseDouble(datas.get(position).getGoods_price())*number;
					tv_moneycontent.setText(sum_price+"");
					// The quantity has no upper bound here; each click adds one and posts the
					// result.
					datas.get(position).setGoods_num(String.valueOf(number));
					if(isSelected.get(position)){
						addMoney(position);
					}
					updateNumber(datas.get(position).getGoods_num(), position);
					break;
				}
	}
	}
}
