/*
 * Lists the goods of one order as Car entries, one row each, showing image, name, price and count.
 * There is no click handling. Rows reuse their views through the inner ViewHolder kept in the view
 * tag.
 */
package com.solmelin.diamond.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.model.Car;

import java.util.ArrayList;

public class ShowMoreDataAdapter extends BaseAdapter {
    
    private Context context;
    /**
     * Typed as ArrayList, so callers must pass that concrete class rather than any List.
     */
    private ArrayList<Car> list;


    public ShowMoreDataAdapter(Context context, ArrayList<Car> list) {
        
        this.context = context;
        this.list = list;


    }
    @Override
    public int getCount() {
        
        return list.size();
    }
    @Override
    public Object getItem(int position) {
        
        return list.get(position);
    }
    @Override
    public long getItemId(int position) {
        
        return position;
    }

    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        ViewHolder vh;
        // A new row inflates item_order_detail_moredata and caches its four views; a recycled row
        // takes the holder from its tag.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_detail_moredata, null);
            vh.imageView_icon = (ImageView) convertView.findViewById(R.id.iv_list_imageview);
            vh.item_name = (TextView) convertView.findViewById(R.id.tv_list_goodsname);
            vh.textView_moneycontent = (TextView) convertView.findViewById(R.id.tv_list_price);
            vh.number = (TextView) convertView.findViewById(R.id.tv_list_number);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Logs every bind position under the "info" tag, so scrolling writes one log line per row
        // bound.
        Log.i("info", "-----"+position);
        // Each row reads its fields straight from its Car entry; there is no nested order list to
        // index into.
        BaseActivity2.bitmapUtils.display(vh.imageView_icon, list.get(position).getGoods_image_url());
        vh.item_name.setText(list.get(position).getGoods_name());
        vh.textView_moneycontent.setText(list.get(position).getGoods_price());
        vh.number.setText(list.get(position).getGoods_num());
        return convertView;
    }

    /**
     * Holder local to this adapter, separate from the package-level ViewHolder.
     */
    class ViewHolder{
        ImageView imageView_icon;
        TextView item_name, textView_moneycontent, number;
    }

}
