/*
 * Shows the unpaid-orders list: each row binds the first goods item of its entry's first order and
 * wires three click targets through one listener class keyed on view id. The detail area opens
 * OrderDetailActivity. The cancel button posts to CANCLE_ORDER_URL and broadcasts UPDATE_WAIT_PAY
 * when the JSON reply has code "0". The status button opens SubmitOrderActivity with the order and
 * flag 1. Each click writes the shared goods and orderbean fields before dispatching, so those
 * fields hold the row clicked last.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.activity.me.OrderDetailActivity;
import com.solmelin.diamond.activity.order.SubmitOrderActivity;
import com.solmelin.diamond.constant.BroadReceiverConstants;
import com.solmelin.diamond.constant.HttpConstant;
import com.solmelin.diamond.model.Goods;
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

import org.json.JSONObject;

public class OrderAdapter extends BaseAdapter {

    private Context context;
    private List<Order_list> order_group_list;
    /**
     * Order of the row clicked last; it is passed as an extra to whichever screen the click opens.
     */
    private OrderBean orderbean;
    private Goods goods;

    public OrderAdapter(Context context, List<Order_list> order_group_list) {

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
        // A new row inflates item_order and caches its seven views in a holder; a recycled row
        // takes the holder from its tag.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order, null);
            vh.layout = (LinearLayout) convertView.findViewById(R.id.linear_detail);
            vh.imageView_icon = (ImageView) convertView.findViewById(R.id.imageView_icon);
            vh.number = (TextView) convertView.findViewById(R.id.tv_waitpay_num);
            vh.btn_cancle = (Button) convertView.findViewById(R.id.btn_cancle_order);
            vh.item_name = (TextView) convertView.findViewById(R.id.item_name);
            vh.textView_moneycontent = (TextView) convertView.findViewById(R.id.textView_moneycontent);
            vh.btn_status = (Button) convertView.findViewById(R.id.all_getgoods);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Every bind reads get(0) of the order list and of the goods list, so either one being
        // empty throws IndexOutOfBoundsException.
        BaseActivity2.bitmapUtils.display(vh.imageView_icon, order_group_list.get(position).getOrder_list().get(0)
                .getExtend_order_goods().get(0).getGoods_image_url());
        vh.item_name.setText(order_group_list.get(position).getOrder_list().get(0).getExtend_order_goods().get(0)
                .getGoods_name());
        vh.textView_moneycontent.setText(order_group_list.get(position).getOrder_list().get(0).getExtend_order_goods().get(0)
                .getGoods_price());
        // Only the unpaid state description changes the label to the checkout text; for other
        // states this code leaves the button text unchanged.
        if ("待付款".equals(order_group_list.get(position).getOrder_list().get(0).getState_desc())) {
            vh.btn_status.setText("去结算");
        }
        vh.number.setText(order_group_list.get(position).getOrder_list().get(0).getExtend_order_goods().get(0).getGoods_num());
        // Three listener instances per row, all holding the same position; onClick tells them
        // apart by the id of the clicked view.
        vh.btn_cancle.setOnClickListener(new OrderListener(position));
        vh.layout.setOnClickListener(new OrderListener(position));
        vh.btn_status.setOnClickListener(new OrderListener(position));
        return convertView;
    }

    class ViewHolder {
        ImageView imageView_icon;
        TextView item_name;
        TextView textView_moneycontent;
        TextView number;
        Button btn_cancle;
        Button btn_status;
        LinearLayout layout;
    }

    /**
     * Posts the stored session "key" with the order_id of the row's first order; the request runs
     * asynchronously and its outcome is reported only through the callbacks.
     */
    private void cancleOder(int position) {

        HttpUtils httputils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("key", SharedUtil.getShared(context, "key"));
        params.addBodyParameter("order_id", order_group_list.get(position).getOrder_list().get(0).getOrder_id());
        httputils.send(HttpRequest.HttpMethod.POST, HttpConstant.CANCLE_ORDER_URL, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                try {
                    // The reply is parsed as JSON and only "code" is checked; a body that is not
                    // JSON or lacks "code" throws, and the catch below only prints the trace, with
                    // no toast.
                    JSONObject object = new JSONObject(responseInfo.result);
                    if (object.getString("code").equals("0")) {
                        Toast.makeText(context, "订单已取消", Toast.LENGTH_SHORT).show();
                        //发送订单已取消的广播
                        Intent intent = new Intent(BroadReceiverConstants.UPDATE_WAIT_PAY);
                        context.sendBroadcast(intent);

                    } else {
                        // Any code other than "0" shows the failure toast and sends no broadcast.
                        Toast.makeText(context, "订单取消失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException exception, String error) {

                // Transport failures are only logged under the "info" tag.
                Log.i("info", "--cancle_order--" + error);
            }
        });
    }

    class OrderListener implements View.OnClickListener {

        private int position;

        public OrderListener(int position) {

            this.position = position;
        }

        @Override
        public void onClick(View v) {

            //拿到绑定的商品item
            goods = order_group_list.get(position).getOrder_list().get(0).getExtend_order_goods().get(0);
            // Both fields come from the same order, the first one of the entry at position, read
            // fresh on each click.
            orderbean = order_group_list.get(position).getOrder_list().get(0);
            switch (v.getId()) {
            case R.id.linear_detail:
                Intent intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("orderbean", orderbean);
                context.startActivity(intent);
                break;
            case R.id.btn_cancle_order:
                cancleOder(position);
                break;
            case R.id.all_getgoods:
                Intent intent1 = new Intent(context,SubmitOrderActivity.class);
                intent1.putExtra("orderInfo", orderbean);
                // The order goes under "orderInfo" with an int "flag" of 1, whereas the detail
                // screen above reads it under "orderbean"; the key names must match what each
                // target activity reads.
                intent1.putExtra("flag", 1);
                context.startActivity(intent1);
                break;
            default:
                break;
            }
            
        }

    }

}
