// Stand-in for the Xiaomi push SDK's message (see PushMessageReceiver): the getters the app reads,
// and setters so that a test can act as the push service.
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
	private String content;
	private String topic;
	private String alias;
	private boolean notified;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public boolean isNotified() {
		return notified;
	}

	public void setNotified(boolean notified) {
		this.notified = notified;
	}
}
