/*
 * Lists orders awaiting receipt, one row per Order_list entry, each showing the first goods item
 * of that entry's first order. Each row has an info button that opens OrderDetailActivity with
 * that order. It also has a confirm button that posts the order_id and the stored "key" to
 * HttpConstant.SURE_GET_GOODS. A response body of exactly "0" shows a toast and broadcasts
 * UPDATE_GET_GOODS so a receiver can refresh. Both buttons share one listener class that tells
 * them apart by view id, and each click overwrites the orderbean field.
 */
package com.solmelin.diamond.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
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
import com.solmelin.diamond.activity.me.OrderDetailActivity;
import com.solmelin.diamond.constant.BroadReceiverConstants;
import com.solmelin.diamond.constant.HttpConstant;
import com.solmelin.diamond.model.OrderBean;
import com.solmelin.diamond.model.Order_list;
import com.solmelin.diamond.util.SharedUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class GetGoodsAdapter extends BaseAdapter {
    private Context context;
    private List<Order_list> order_group_list;
    /**
     * Holds the order last touched by a click or a confirm request; the listener and sureGetGoods
     * both write it.
     */
    private OrderBean orderbean;
    public GetGoodsAdapter(Context context, List<Order_list> order_group_list) {
        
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
        // Views are inflated and looked up only for a new row; a recycled row reuses the holder
        // kept in its tag.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_get_goods_order, null);
            vh.imageView_icon = (ImageView) convertView.findViewById(R.id.imageView_icon);
            vh.item_name = (TextView) convertView.findViewById(R.id.item_name);
            vh.textView_moneycontent = (TextView) convertView.findViewById(R.id.textView_moneycontent);
            vh.btn_sure_getGoods = (Button) convertView.findViewById(R.id.btn_getgoods);
            vh.btn_get_info = (Button) convertView.findViewById(R.id.btn_getgoods_info);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        
        // Each bind line indexes get(0) twice, so an entry with no orders, or an order with no
        // goods, throws IndexOutOfBoundsException.
        BaseActivity2.bitmapUtils.display(vh.imageView_icon, order_group_list.get(position).getOrder_list().get(0).getExtend_order_goods().get(0).getGoods_image_url());
        vh.item_name.setText(order_group_list.get(position).getOrder_list().get(0).getExtend_order_goods().get(0).getGoods_name());
        vh.textView_moneycontent.setText(order_group_list.get(position).getOrder_list().get(0).getExtend_order_goods().get(0).getGoods_price());
        // New listeners are set on every bind, so a recycled row always acts on its current
        // position.
        vh.btn_get_info.setOnClickListener(new GetGoodsListener(position,vh.btn_sure_getGoods));
        vh.btn_sure_getGoods.setOnClickListener(new GetGoodsListener(position,vh.btn_sure_getGoods));
        return convertView;
    }

    /**
     * Looks up the order at position itself and sends the POST asynchronously; the callbacks below
     * run when the reply arrives.
     */
    private void sureGetGoods(int position) {
        
        orderbean = order_group_list.get(position).getOrder_list().get(0);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("key", SharedUtil.getShared(context, "key"));
        params.addBodyParameter("order_id", orderbean.getOrder_id());
        httpUtils.send(HttpRequest.HttpMethod.POST, HttpConstant.SURE_GET_GOODS, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                
                // The whole response body is compared to "0", not a parsed JSON field; any other
                // body ends the callback with no message to the user.
                if (responseInfo.result.equals("0")) {
                    Toast.makeText(context, "收货成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(BroadReceiverConstants.UPDATE_GET_GOODS);
                    context.sendBroadcast(intent);
                }
            }
            
            @Override
            public void onFailure(HttpException exception, String error) {
                
                // Network failures are only logged under the "info" tag.
                Log.i("info", "error = "+error);
            }
        });
    }
    
    /**
     * The button passed in is always the row's confirm button, whichever of the two buttons this
     * listener is attached to.
     */
    class GetGoodsListener implements View.OnClickListener{
        
        private int position;
        Button btn;
        public GetGoodsListener(int position, Button btn_sure_getGoods) {
            this.position = position;
            this.btn = btn_sure_getGoods;
        }

        @Override
        public void onClick(View v) {
            orderbean = order_group_list.get(position).getOrder_list().get(0);
            switch (v.getId()) {
            case R.id.btn_getgoods_info:
                Intent intent = new Intent(context,OrderDetailActivity.class);
                intent.putExtra("orderbean", orderbean);
                context.startActivity(intent);
                // Re-enables the confirm button after opening the detail screen.
                btn.setEnabled(true);
                break;
            case R.id.btn_getgoods:
                sureGetGoods(position);
                break;
            // Any other view id does nothing.
            default:
                break;
            }
        }
        
    }
    
    class ViewHolder {
        ImageView imageView_icon;
        TextView item_name;
        TextView textView_moneycontent;
        Button btn_get_info;
        Button btn_sure_getGoods;
    }
}
