/*
 * Edits an existing delivery address: the Address passed in the intent pre-fills three fields, and
 * "complete" writes the edits back into that object and posts them to the server. A reply with
 * code "0" broadcasts BroadReceiverConstants.UPDATE_ADDRESS so other screens can reload, then
 * closes this screen. initviews must run before initDatas, which writes into the EditTexts it
 * finds.
 */
package com.solmelin.diamond.activity.home.example;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.constant.BroadReceiverConstants;
import com.solmelin.diamond.constant.HttpConstant;
import com.solmelin.diamond.model.Address;
import com.solmelin.diamond.util.ProgressDialogUtils;
import com.solmelin.diamond.util.SharedUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

/**
 * 修改地址页面
 * <p/>
 */
public class UpdateAddressActivity extends BaseActivity2 implements View.OnClickListener {
    private EditText et_username;
    private EditText et_phone;
    private EditText et_address;

    private TextView complete;
    private TextView tv_back;
    Address address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address_info);
        initviews();
        initDatas();
    }

    private void initDatas() {
        // The launching intent must carry a Serializable Address under "address"; the same object
        // is edited and sent later.
        address = (Address) getIntent().getSerializableExtra("address");
        //设置数据
        et_username.setText(address.getTrue_name());
        et_phone.setText(address.getTel_phone());
        et_address.setText(address.getAddress());
    }

    private void initviews() {
        et_username = (EditText) findViewById(R.id.et_username);
        et_phone    = (EditText) findViewById(R.id.et_phone);
        et_address  = (EditText) findViewById(R.id.et_address);

        complete = (TextView) findViewById(R.id.tv_complete);
        complete.setOnClickListener(this);
        tv_back = (TextView) findViewById(R.id.back);
        tv_back.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.tv_complete:
                //获取用户输入的数据
                address.setTrue_name(et_username.getText().toString());
                address.setTel_phone(et_phone.getText().toString());
                address.setAddress(et_address.getText().toString());
                sendAddressInfo();
                break;
        }

    }

    private void sendAddressInfo() {

        RequestParams params = new RequestParams();
        // The user's session key is read from shared preferences under "key"; address_id tells the
        // server which record to change.
        params.addBodyParameter("key", SharedUtil.getShared(this, "key"));
        params.addBodyParameter("address_id", address.getAddress_id());
        params.addBodyParameter("true_name", address.getTrue_name());
        params.addBodyParameter("tel_phone", address.getTel_phone());
        params.addBodyParameter("address", address.getAddress());
        // area_info is always sent as the fixed "北京", whatever the user typed.
        params.addBodyParameter("area_info", "北京");
        ProgressDialogUtils.setProgressMsg(this, "修改中...");
        BaseActivity2.httpRequest(HttpConstant.UPDATE_ADDRESS, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The dialog is dismissed before parsing, so it closes even if the reply cannot be
                // read.
                ProgressDialogUtils.cancelDialog();
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String code = json.getString("code");
                    Log.i("info", "code = " + code);
                    if (code.equals("0")) {
                        toast("修改成功");
                        // A broadcast with the UPDATE_ADDRESS action tells any registered receiver
                        // the list changed; finishing follows, so the user returns to the previous
                        // screen.
                        Intent intent = new Intent(BroadReceiverConstants.UPDATE_ADDRESS);
                        sendBroadcast(intent);
                        UpdateAddressActivity.this.finish();
                    } else {
                        // On a non-zero code, the server's error text under datas.error is shown
                        // to the user.
                        JSONObject datas = json.getJSONObject("datas");
                        toast(datas.getString("error"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ProgressDialogUtils.cancelDialog();
                Log.i("info", "error = " + msg);
                toast("网络连接失败");
            }
        });
    }
}
