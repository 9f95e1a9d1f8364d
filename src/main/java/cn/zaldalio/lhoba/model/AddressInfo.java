/*
 * Plain holder of one message's fields, all strings: id, receive time, title, content and read
 * flag. Each starts as "" rather than null, so a getter returns "" for any field no setter has
 * touched.
 */
package cn.zaldalio.lhoba.model;

/**
 * 推送消息一行（mymsg 表）
 */
public class AddressInfo {
	private String id = "";
	private String receiveTime = "";
	private String title = "";
	private String content = "";
	private String readFlag = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getReceiveTime() {
		return receiveTime;
	}

	public void setReceiveTime(String receiveTime) {
		this.receiveTime = receiveTime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getReadFlag() {
		return readFlag;
	}

	public void setReadFlag(String readFlag) {
		this.readFlag = readFlag;
	}
}
