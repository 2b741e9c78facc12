/*
 * Shows each Order_list group as one row, filled from the first goods item of the group's first
 * order: its image, name, price and quantity. Rows are reused through a ViewHolder kept in the
 * view's tag. Each bind attaches a listener that remembers the row position. On a click, the
 * listener stores that group's first order in orderbean. It then opens OrderDetailActivity or
 * ApplyReturnActivity with that order as the "orderbean" extra. The refund button is hidden on
 * every bind.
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

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.activity.me.ApplyReturnActivity;
import com.solmelin.diamond.activity.me.OrderDetailActivity;
import com.solmelin.diamond.model.Goods;
import com.solmelin.diamond.model.OrderBean;
import com.solmelin.diamond.model.Order_list;

import java.util.List;

public class WaitSendAdapter extends BaseAdapter
{
	private Context context;
	private List<Order_list> order_group_list;
	/**
	 * Written by whichever listener fires last and shared by all rows, so it only holds the order
	 * for the most recent click.
	 */
	private OrderBean orderbean;
	
	/**
	 * The caller's list is kept by reference and read directly, so a null list fails in getCount.
	 */
	public WaitSendAdapter(Context context, List<Order_list> order_group_list)
	{
		this.context = context;
		this.order_group_list = order_group_list;
	}

	@Override
	public int getCount() 
	{
		return order_group_list.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return order_group_list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position is the id, so ids change whenever items are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder viewholder;
		
		// Only new rows inflate and look up views. Recycled rows reuse the holder stored with
		// setTag.
		if (convertView == null) 
		{
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_wait_send_order, null);
			
			viewholder.waitsend_layout = (LinearLayout)convertView.findViewById(R.id.linear_waitsend);
			viewholder.iv_send_imageview = (ImageView)convertView.findViewById(R.id.iv_waitsend_imageview);
			viewholder.tv_send_name = (TextView)convertView.findViewById(R.id.tv_waitsend_name);
			viewholder.tv_send_price = (TextView)convertView.findViewById(R.id.tv_waitsend_price);
			viewholder.tv_number = (TextView)convertView.findViewById(R.id.tv_waitsend_number);
			viewholder.btn_return_money = (Button)convertView.findViewById(R.id.btn_waitsend_return_money);
			
			convertView.setTag(viewholder);
		}
		else
		{
			viewholder = (ViewHolder)convertView.getTag();
		}
		
		// Every group needs at least one order with at least one goods entry, or get(0) throws
		// IndexOutOfBoundsException.
		BaseActivity2.bitmapUtils.display(viewholder.iv_send_imageview, 
				order_group_list.get(position).getOrder_list().get(0).getExtend_order_goods().get(0).getGoods_image_url());
		
		viewholder.tv_send_name.setText(order_group_list.get(position).getOrder_list().get(0).getExtend_order_goods().get(0).getGoods_name());
		viewholder.tv_send_price.setText(order_group_list.get(position).getOrder_list().get(0).getExtend_order_goods().get(0).getGoods_price());
		viewholder.tv_number.setText(order_group_list.get(position).getOrder_list().get(0).getExtend_order_goods().get(0).getGoods_num());
		// A fresh listener per bind is needed because a recycled row may now show a different
		// position.
		viewholder.waitsend_layout.setOnClickListener(new WaitSendListener(position));
		viewholder.btn_return_money.setOnClickListener(new WaitSendListener(position));
		viewholder.btn_return_money.setVisibility(View.GONE);
		
		return convertView;
	}
	
	class ViewHolder
	{
		LinearLayout waitsend_layout;
		ImageView iv_send_imageview;
		TextView tv_send_name;
		TextView tv_send_price;
		TextView tv_number;
		Button btn_return_money;
	}
	
	class WaitSendListener implements View.OnClickListener
	{
		private int position;
		
		public WaitSendListener(int position)
		{
			this.position = position;
		}

		@Override
		public void onClick(View v) 
		{
			// The list is read at click time, so if it changed after binding, the stored position
			// may point to another group.
			orderbean = order_group_list.get(position).getOrder_list().get(0);
			
			Intent intent =null;
			
			switch (v.getId())
			{
				case R.id.linear_waitsend:
							
					intent = new Intent(context,OrderDetailActivity.class);
					intent.putExtra("orderbean", orderbean);
					context.startActivity(intent);
					
					break;
					
				case R.id.btn_waitsend_return_money:
					
					intent = new Intent(context,ApplyReturnActivity.class);
					intent.putExtra("orderbean", orderbean);
					context.startActivity(intent);
					
					break;
				
			}

		}
		
	}

}
