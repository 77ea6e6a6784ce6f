/*
 * Carries one feedback entry as plain strings: a suggestion with its title, reply, replying admin
 * and id, plus a separate message title, content and time. The getters and setters only read and
 * write the matching fields, and nothing links the two groups.
 */
package com.qualeria.culturalShanghai.object;

public class SuggestionInfo {

	/**
	 * Times are kept as raw strings, so any parsing or formatting is left to the caller.
	 */
	private String mSuggestTime;
	private String mSuggestTitle;
	private String mReplyContent;
	private String mReplyAdmin;
	private String mId;
	/**
	 * These fields carry no m prefix and their accessors follow the field names directly; they are
	 * set independently of the suggestion fields above.
	 */
	private String messageTitle;
	private String messageContent;
	private String messageTime;

	public String getSuggestTime() {
		return mSuggestTime;
	}

	public void setSuggestTime(String suggestTime) {
		this.mSuggestTime = suggestTime;
	}

	public String getId() {
		return mId;
	}

	public void setId(String id) {
		this.mId = id;
	}

	public String getSuggestTitle() {
		return mSuggestTitle;
	}

	public void setSuggestTitle(String suggestTitle) {
		this.mSuggestTitle = suggestTitle;
	}

	public String getReplyContent() {
		return mReplyContent;
	}

	public void setReplyContent(String replyContent) {
		this.mReplyContent = replyContent;
	}

	public String getReplyAdmin() {
		return mReplyAdmin;
	}

	public void setReplyAdmin(String replyAdmin) {
		this.mReplyAdmin = replyAdmin;
	}

	public String getMessageTitle() {
		return messageTitle;
	}

	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	public String getMessageTime() {
		return messageTime;
	}

	public void setMessageTime(String messageTime) {
		this.messageTime = messageTime;
	}

}
