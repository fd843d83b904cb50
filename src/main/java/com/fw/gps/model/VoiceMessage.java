/*
 * Plain bean for one chat entry, filled and read through getters and setters. id, path, creation
 * time, length and type are all strings, and nothing here parses or checks them.
 */
package com.fw.gps.model;

// one voice message of the chat
public class VoiceMessage {
	private String id;
	private String path;
	private String createTime;
	private String length;
	/**
	 * false until set, so by default an entry counts as not sent by this user.
	 */
	private boolean sentByMe;
	private String type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public boolean isSentByMe() {
		return sentByMe;
	}

	public void setSentByMe(boolean sentByMe) {
		this.sentByMe = sentByMe;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
