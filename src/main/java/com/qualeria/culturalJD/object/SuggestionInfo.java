/*
 * Holds one feedback exchange as Strings: a message title, content and time, and a suggestion with
 * its time, id, title, reply text and replying admin. Accessors for the m-prefixed fields drop the
 * prefix, so getSuggestTime returns mSuggestTime.
 */
package com.qualeria.culturalJD.object;

public class SuggestionInfo {
	
	private String messageTitle;
	private String messageContent;
	private String messageTime;
	/**
	 * The m-prefixed fields are reached only through accessors named without the "m", such as
	 * getId and setReplyAdmin.
	 */
	private String mSuggestTime;
	private String mReplyContent;
	private String mId;
	private String mReplyAdmin;
	private String mSuggestTitle;

	public String getSuggestTime() {
		return mSuggestTime;
	}

	public void setSuggestTime(String mSuggestTime) {
		this.mSuggestTime = mSuggestTime;
	}

	public String getId() {
		return mId;
	}

	public void setId(String mId) {
		this.mId = mId;
	}

	public String getSuggestTitle() {
		return mSuggestTitle;
	}

	public void setSuggestTitle(String mSuggestTitle) {
		this.mSuggestTitle = mSuggestTitle;
	}

	public String getReplyContent() {
		return mReplyContent;
	}

	public void setReplyContent(String mReplyContent) {
		this.mReplyContent = mReplyContent;
	}

	public String getReplyAdmin() {
		return mReplyAdmin;
	}

	public void setReplyAdmin(String mReplyAdmin) {
		this.mReplyAdmin = mReplyAdmin;
	}

	/**
	 * Leaves every field null until the setters run.
	 */
	public SuggestionInfo() {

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
