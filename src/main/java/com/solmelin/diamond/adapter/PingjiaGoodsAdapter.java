/*
 * Lists orders ready for review, one row per Order_list entry, showing the image, name and price
 * of the first goods item of its first order. The review button on each row only shows a "交易成功"
 * toast: no request is sent and no screen opens. Rows are recycled through the inner ViewHolder
 * kept in each view's tag.
 */
package com.solmelin.diamond.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.model.Order_list;

import java.util.List;

public class PingjiaGoodsAdapter extends BaseAdapter {
    
    private Context context;
    private List<Order_list> order_group_list;

    public PingjiaGoodsAdapter(Context context, List<Order_list> order_group_list) {
        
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
        
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        ViewHolder vh;
        // A new row inflates item_pingjia_goods and looks up its four views by the ids of that
        // layout; a recycled row reuses the holder from its tag.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pingjia_goods, null);
            vh.imageView_icon = (ImageView) convertView.findViewById(R.id.iv_pingjia_image);
            vh.item_name = (TextView) convertView.findViewById(R.id.tv_pingjia_name);
            vh.textView_moneycontent = (TextView) convertView.findViewById(R.id.tv_pingjia_price);
            vh.evaluation_of_goods = (Button) convertView.findViewById(R.id.btn_pingjia_goods);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        
        // Each bind line indexes get(0) on both the order list and the goods list; an empty one
        // throws IndexOutOfBoundsException.
        BaseActivity2.bitmapUtils.display(vh.imageView_icon, order_group_list.get(position).getOrder_list().get(0).getExtend_order_goods().get(0).getGoods_image_url());
        vh.item_name.setText(order_group_list.get(position).getOrder_list().get(0).getExtend_order_goods().get(0).getGoods_name());
        vh.textView_moneycontent.setText(order_group_list.get(position).getOrder_list().get(0).getExtend_order_goods().get(0).getGoods_price());
        // A fresh anonymous listener is set on every bind; it uses neither position nor the row's
        // data, so every row's button behaves the same.
        vh.evaluation_of_goods.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                Toast.makeText(context, "交易成功", Toast.LENGTH_SHORT).show();
            }
        });
        return convertView;
    }
    /**
     * Holder local to this adapter; it is separate from the package-level ViewHolder class of the
     * same name.
     */
    class ViewHolder{
        ImageView imageView_icon;
        TextView item_name;
        TextView textView_moneycontent;
        Button evaluation_of_goods;
    }
}
