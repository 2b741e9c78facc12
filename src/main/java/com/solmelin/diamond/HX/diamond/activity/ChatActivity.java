/*
 * Shows the conversation with the user named by the "member_name" extra and sends typed text to
 * that user through the Easemob chat manager. items backs the adapter: refreshMessages rebuilds it
 * from the conversation when the screen opens and after each successful send. The send callbacks
 * post back with runOnUiThread before touching the list or showing a toast.
 */
package com.solmelin.diamond.HX.diamond.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.solmelin.bijiabao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天界面: 与 member_name 的会话, 列出消息, 输入文字发送
 */
public class ChatActivity extends Activity implements View.OnClickListener {
	private String member_name;
	private EMConversation conversation;
	private ListView listView;
	private EditText et_input;
	private Button btn_send;
	/**
	 * The adapter reads this same list, so it must be changed in place and never replaced.
	 */
	private List<String> items = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		member_name = getIntent().getStringExtra("member_name");

		listView = (ListView) findViewById(R.id.chat_list);
		et_input = (EditText) findViewById(R.id.chat_input);
		btn_send = (Button) findViewById(R.id.chat_send);
		btn_send.setOnClickListener(this);

		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items);
		listView.setAdapter(adapter);

		conversation = EMChatManager.getInstance().getConversation(member_name);
		refreshMessages();
	}

	/**
	 * 重新读取会话中的全部消息
	 */
	private void refreshMessages() {
		items.clear();
		// Every message is re-read on each refresh, so the list always matches the conversation
		// instead of growing by appended items.
		List<EMMessage> messages = conversation.getAllMessages();
		if (messages != null) {
			for (EMMessage message : messages) {
				// Messages sent by member_name are labelled with that name; all others, including
				// those with a null sender, are labelled "我".
				String who = message.getFrom() != null && message.getFrom().equals(member_name)
						? member_name : "我";
				items.add(who + "：" + message.getBody().getMessage());
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chat_send:
			sendText(et_input.getText().toString());
			break;
		default:
			break;
		}
	}

	private void sendText(String content) {
		// Whitespace-only input is ignored: "  " trims to empty and nothing is sent.
		if (TextUtils.isEmpty(content.trim())) {
			return;
		}
		EMMessage message = EMMessage.createTxtSendMessage(content, member_name);
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						refreshMessages();
					}
				});
			}

			@Override
			public void onError(int code, String error) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ChatActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
		// The input is cleared as soon as the message is handed over, before either callback
		// reports.
		et_input.setText("");
	}
}
