// Stand-in for the Easemob chat SDK, kept in memory: accounts are created once per name, sent messages stay in their conversation, nobody answers.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class EMChatManager {
	private static final EMChatManager INSTANCE = new EMChatManager();

	private final Set<String> accounts = new HashSet<String>();
	private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();

	private EMChatManager() {
	}

	public static EMChatManager getInstance() {
		return INSTANCE;
	}

	/** Creates the account; a name that already has one throws EaseMobException -1015. */
	public void createAccountOnServer(String username, String password) throws EaseMobException {
		synchronized (accounts) {
			if (!accounts.add(username)) {
				throw new EaseMobException(-1015, "user already exists: " + username);
			}
		}
	}

	/** Nobody is signed in, so this always succeeds at once. */
	public void logout(EMCallBack callback) {
		if (callback != null) {
			callback.onSuccess();
		}
	}

	public EMConversation getConversation(String username) {
		synchronized (conversations) {
			EMConversation conversation = conversations.get(username);
			if (conversation == null) {
				conversation = new EMConversation();
				conversations.put(username, conversation);
			}
			return conversation;
		}
	}

	/** Adds the message to the conversation with its receiver and reports success. */
	public void sendMessage(EMMessage message, EMCallBack callback) {
		getConversation(message.getTo()).addMessage(message);
		if (callback != null) {
			callback.onSuccess();
		}
	}
}
