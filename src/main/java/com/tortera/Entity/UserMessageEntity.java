/*
 * Holds one user message together with its reply, each stored as a String and passed through
 * unchanged. It also carries a separate message data type that callers attach with setMsgDataType
 * rather than reading it from the text fields.
 */
package com.tortera.Entity;

import com.tortera.Base.BaseBean;

public class UserMessageEntity extends BaseBean {
    private String messageContent;//消息内容
    private String messageImage;//消息配图
    /**
     * Stored as text; no method here checks or maps its values.
     */
    private String messageType; //消息类型
    private String replyContent; //回复内容
    private String replyTime; //回复时间
    private String replyUserName; //回复人名称
    /**
     * Creation time and reply time are kept as unparsed Strings, so formatting and ordering are
     * left to callers.
     */
    private String userMessageCreateTime;
    private String userMessageId;

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getMessageImage() {
        return messageImage;
    }

    public void setMessageImage(String messageImage) {
        this.messageImage = messageImage;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public String getUserMessageCreateTime() {
        return userMessageCreateTime;
    }

    public void setUserMessageCreateTime(String userMessageCreateTime) {
        this.userMessageCreateTime = userMessageCreateTime;
    }

    public String getUserMessageId() {
        return userMessageId;
    }

    public void setUserMessageId(String userMessageId) {
        this.userMessageId = userMessageId;
    }

    /**
     * A boxed Integer that is null until setMsgDataType runs, and its accessors drop the m prefix.
     * Assigning getMsgDataType() to an int while the field is still null throws
     * NullPointerException.
     */
    private Integer mMsgDataType;
    public void setMsgDataType(Integer dataType){
        mMsgDataType=dataType;
    }
    public Integer getMsgDataType(){
        return mMsgDataType;
    }
}
