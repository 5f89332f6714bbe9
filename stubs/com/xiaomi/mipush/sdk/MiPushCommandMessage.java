// Stand-in for the Xiaomi push SDK's command result (see PushMessageReceiver): the getters the app reads,
// and setters so that a test can act as the push service.
package com.xiaomi.mipush.sdk;

import java.util.List;

public class MiPushCommandMessage {
	private String command;
	private List<String> commandArguments;
	private long resultCode;
	private String reason;

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public List<String> getCommandArguments() {
		return commandArguments;
	}

	public void setCommandArguments(List<String> commandArguments) {
		this.commandArguments = commandArguments;
	}

	public long getResultCode() {
		return resultCode;
	}

	public void setResultCode(long resultCode) {
		this.resultCode = resultCode;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
