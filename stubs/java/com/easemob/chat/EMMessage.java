// Stand-in for the Easemob chat SDK's message: a text sent to a user. Nobody is signed in, so the sender is empty.
package com.easemob.chat;

public class EMMessage {
	private final String from;
	private final String to;
	private final TextMessageBody body;

	private EMMessage(String from, String to, TextMessageBody body) {
		this.from = from;
		this.to = to;
		this.body = body;
	}

	public static EMMessage createTxtSendMessage(String content, String to) {
		return new EMMessage("", to, new TextMessageBody(content));
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public TextMessageBody getBody() {
		return body;
	}
}
