/*
 * List adapter for order groups that shows, for each row, the first goods item of the first order
 * in the group: its image, name, price and status text. The row's detail area and status button
 * each get an OrderListener bound to the row position. On click, the listener opens the detail
 * screen, or for a pending payment the submit screen, and passes the order as an intent extra. The
 * row layout is inflated only when no recycled view is given, and its child views are cached in a
 * ViewHolder tag.
 */
package com.solmelin.diamond.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.activity.me.OrderDetailActivity;
import com.solmelin.diamond.activity.order.SubmitOrderActivity;
import com.solmelin.diamond.model.OrderBean;
import com.solmelin.diamond.model.Order_list;

import java.util.List;

public class AllOrderAdapter extends BaseAdapter {
	private List<Order_list> order_group_list;
	private Context context;
	/**
	 * Set only in OrderListener.onClick, just before it is passed as an intent extra.
	 */
	private OrderBean orderbean;
	public AllOrderAdapter(Context context,List<Order_list> order_group_list) {
		super();
		this.context = context;
		this.order_group_list = order_group_list;

	}

	@Override
	public int getCount() {
		return order_group_list.size();
	}

	@Override
	public Object getItem(int position) {
		return order_group_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so an item's id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			// Inflating with a null parent means the XML root's layout params are not applied to
			// the row.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.all_item_order, null);
			vh.layout=(LinearLayout) convertView.findViewById(R.id.all_linear_detail);
			vh.imageView_icon=(ImageView) convertView.findViewById(R.id.imageView_all_icon);
			vh.item_name=(TextView) convertView.findViewById(R.id.all_item_name);
			vh.textView_moneycontent=(TextView) convertView.findViewById(R.id.all_moneycontent);
			vh.btn_status=(Button) convertView.findViewById(R.id.all_order_getgoods);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		//显示商品图片
		BaseActivity2.bitmapUtils.display(vh.imageView_icon, order_group_list.get(position).getOrder_list().get(0).getExtend_order_goods().get(0).getGoods_image_url());
		//显示商品名字 
		vh.item_name.setText(order_group_list.get(position).getOrder_list().get(0).getExtend_order_goods().get(0).getGoods_name());
	
		//显示商品金额
		vh.textView_moneycontent.setText(order_group_list.get(position).getOrder_list().get(0).getExtend_order_goods().get(0).getGoods_price());
		//订单状态
		vh.btn_status.setText(order_group_list.get(position).getOrder_list().get(0).getState_desc());
		// New listeners are attached on every bind, so a recycled view points at its current
		// position and not the one it was first created for.
		vh.layout.setOnClickListener(new OrderListener(position));
		vh.btn_status.setOnClickListener(new OrderListener(position));
		return convertView;
	}

	class ViewHolder {
		ImageView imageView_icon;
		TextView item_name;
		TextView textView_moneycontent;
		Button btn_status;
		Button btn_cancle;
		LinearLayout layout;
	}
	
	class OrderListener implements View.OnClickListener{
		/**
		 * Read once when the listener is built in getView. A status change in the list shows up on
		 * click only after the row is bound again.
		 */
		String status;
		private int position;
		 public  OrderListener(int position) {
			 this.position=position;
			 // A group whose order list is empty makes get(0) throw IndexOutOfBoundsException
			 // during getView.
			 this.status=order_group_list.get(position).getOrder_list().get(0).getState_desc();
		}
		@Override
		public void onClick(View v) {
			// orderbean is an adapter field overwritten on every click. It always holds the last
			// clicked row.
			orderbean=order_group_list.get(position).getOrder_list().get(0);
				switch (v.getId()) {
				case R.id.all_linear_detail:
					//跳转到订单详情
					Intent intent2=new Intent(context,OrderDetailActivity.class);
					intent2.putExtra("orderbean", orderbean);
					context.startActivity(intent2);
					break;
				case R.id.all_order_getgoods:
					// Only a pending payment opens the pay screen for the order, with flag 1.
					// Cancelled, completed and awaiting-delivery statuses just show a toast. Any
					// other non-null status does nothing.
					if ("待付款".equals(status)) {
						Intent intent = new Intent(context,SubmitOrderActivity.class);
						intent.putExtra("orderInfo",orderbean);
						intent.putExtra("flag",1);
						context.startActivity(intent);
					}else if ("已取消".equals(status)) {
						Toast.makeText(context, "订单已经取消", Toast.LENGTH_SHORT).show();
					}else if ("交易完成".equals(status)) {
						Toast.makeText(context, "订单交易成功", Toast.LENGTH_SHORT).show();
					}else if ("待收货".equals(status)) {
						Toast.makeText(context, "待收货", Toast.LENGTH_SHORT).show();
					}else if (status==null) {
						Toast.makeText(context, "001", Toast.LENGTH_SHORT).show();
					}
					break;
				}
		}
	}
}
