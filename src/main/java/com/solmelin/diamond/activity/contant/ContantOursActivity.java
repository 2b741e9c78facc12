/*
 * Shows a contact screen whose rows either dial a number or open an email chooser. setViews
 * registers this activity as the click listener of every row, and onClick routes by view id. Phone
 * rows go through callNumber, which asks for confirmation in a one-item dialog before placing the
 * call. The two email rows first store their recipient in the email field and then call
 * startEmailClient, which reads it. The back row finishes the activity.
 */
package com.solmelin.diamond.activity.contant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;

/**
 * 联系我们页面
 *
 */
public class ContantOursActivity extends BaseActivity2 implements View.OnClickListener {
    private TextView back;
    private TextView custom_service;/**联系我们中对应的条版数据*/
    private TextView contact_number;
    private TextView artificial_hotline;
    private TextView shangwu_email;
    private TextView shouhou_email;
    /**
     * Recipient array for the next email intent. onClick sets it just before startEmailClient
     * reads it, so it stays null until an email row has been tapped.
     */
    String[] email;/**存放邮箱*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contantours);
        setViews();

    }

    private void setViews() {

        back = (TextView) findViewById(R.id.back);/**返回按钮*/
        back.setOnClickListener(this);

        custom_service = (TextView) generateFindViewById(R.id.custom_service);/**客服指定电话*/
        custom_service.setOnClickListener(this);

        contact_number = (TextView) generateFindViewById(R.id.contact_number);/**联系电话*/
        contact_number.setOnClickListener(this);

        artificial_hotline = (TextView) generateFindViewById(R.id.artificial_hotline);/**人工热线电话*/
        artificial_hotline.setOnClickListener(this);

        shangwu_email = (TextView) generateFindViewById(R.id.shangwu_email);/**商务合作邮箱*/
        shangwu_email.setOnClickListener(this);

        shouhou_email = (TextView) generateFindViewById(R.id.shouhou_email);/**售后服务邮箱*/
        shouhou_email.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back://返回键
                finish();
                break;
            case R.id.custom_service://拨打客服电话
                // The number is read from the row's text when the confirm item is chosen, so
                // whatever that TextView shows at that moment is what gets dialled.
                callNumber(custom_service);
                break;
            case R.id.shangwu_email://打开邮件发送客户端
                // The array must be assigned before startEmailClient runs, because that method
                // copies the field into EXTRA_EMAIL. Swapping the two lines would send the
                // previously chosen address, or none.
                email = new String[]{"business@mail.example"};
                startEmailClient();
                break;
            case R.id.contact_number://拨打联系电话
                callNumber(contact_number);
                break;
            case R.id.shouhou_email://打开邮件发送客户端
                email = new String[]{"aftersales@mail.example"};
                startEmailClient();
                break;
            case R.id.artificial_hotline://拨打人工热线电话
                callNumber(artificial_hotline);
                break;
            default:
                break;
        }
    }


    /**
     * Opens a dialog with a single 呼叫 item. Only choosing it (which == 0) builds the call intent,
     * prefixing the TextView's current text with tel:, so a row showing 123 becomes tel:123.
     * ACTION_CALL places the call directly rather than opening the dialer, which on the platform
     * needs the CALL_PHONE permission.
     */
    protected void callNumber(final TextView tv) {
        String[] data = {"呼叫"};
        new AlertDialog.Builder(ContantOursActivity.this)
                .setTitle("联系人")
                .setItems(data, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent;
                        switch (which) {
                            case 0://创建拨打电话 的隐式意图
                                intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tv.getText().toString()));
                                startActivity(intent);
                                dialog.cancel();
                                break;
                        }
                    }
                }).show();
    }

    /**
     * Builds an ACTION_SEND intent with the stored recipients and a preset subject and body. It is
     * wrapped in a chooser, so the user picks the mail app each time.
     */
    private void startEmailClient() {
        Intent email_intent = new Intent(android.content.Intent.ACTION_SEND);
        email_intent.setType("plain/text");
        email_intent.putExtra(android.content.Intent.EXTRA_EMAIL, email);
        email_intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "标题");
        email_intent.putExtra(android.content.Intent.EXTRA_TEXT, "请输入内容");
        startActivity(Intent.createChooser(email_intent, "请选择邮件发送软件"));
    }
}
