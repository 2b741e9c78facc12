/*
 * Collects a feedback message and sends it with the user's stored key. A tap on the submit text
 * first checks the stored login key, then requires a non-empty message, and only then calls
 * commitJudgeOf. commitJudgeOf shows a progress dialog, posts both values and closes the page when
 * the server answers with code "0". onActivityResult shows a photo decoded from mPhotoPath when a
 * result arrives for CAMERA_RESULT.
 */
package com.solmelin.diamond.activity.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.BaseActivity2;
import com.solmelin.diamond.constant.HttpConstant;
import com.solmelin.diamond.util.ProgressDialogUtils;
import com.solmelin.diamond.util.SharedUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity2 implements View.OnClickListener {
    private EditText fankui_message; // 获取用户输入的反馈信息
    private EditText phone_num_tv; // 获取用户输入的电话号码
    private TextView commit_info;
    private ImageView iv_commit_back;

    /**
     * 反馈page
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setViews();
    }

    private void setViews() {
        fankui_message = (EditText) findViewById(R.id.fankui_message_et);
        phone_num_tv = (EditText) findViewById(R.id.phone_num_tv);
        commit_info = (TextView) findViewById(R.id.commit_info);
        commit_info.setOnClickListener(this);
        iv_commit_back = (ImageView) findViewById(R.id.iv_commit_back);
        iv_commit_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_commit_back:
                finish();
                break;
            case R.id.commit_info:
                // A stored key equal to the empty string counts as not logged in and stops here
                // with a prompt, before the message is checked.
                if ("".equals(SharedUtil.getShared(this,"key"))) {
                    toast("请登录后再评价");
                } else {
                    if (TextUtils.isEmpty(fankui_message.getText().toString())) {
                        toast("请输入内容");
                    } else {

                        commitJudgeOf();
                    }
                }
                break;
        }
    }

    /**
     * 反馈
     */
    public void commitJudgeOf() {
        RequestParams params = new RequestParams();
        // Both callbacks cancel this dialog first, so it closes whatever the server returns, even
        // if the body then fails to parse.
        ProgressDialogUtils.setProgressMsg(this, "提交中...");
        params.addBodyParameter("key", SharedUtil.getShared(this, "key"));
        // The text is sent as typed. The check in onClick rejects only an empty field, so a
        // message of spaces is accepted.
        params.addBodyParameter("feedback", fankui_message.getText().toString());
        httpRequest(HttpConstant.YJFK, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogUtils.cancelDialog();
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    // Any code other than "0" gives the same failure toast and leaves the page
                    // open for another try. An unparsable body is only printed.
                    if (obj.getString("code").equals("0")) {
                        toast("评论成功");
                        finish();
                    } else {
                        toast("评论失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException exception, String error) {
                ProgressDialogUtils.cancelDialog();
                Log.i("info", "error = " + error);
            }
        });
    }

    /**
     * 获取 反馈图片
     */
    public static final String TAG = "xx";
    private ImageView mImageView;
    private String      mPhotoPath;
    TextView back;
    /**
     * Request code matched in onActivityResult: any request started with it has its result routed
     * to the photo display below.
     */
    public static final int CAMERA_RESULT = 8888;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CAMERA_RESULT) {
            // decodeFile returns null when the file cannot be read as an image, and
            // setImageBitmap(null) then leaves the view empty. Other request codes reach only the
            // base class.
            Bitmap bitmap = BitmapFactory.decodeFile(mPhotoPath, null);
            mImageView.setImageBitmap(bitmap);
        }
    }
}
