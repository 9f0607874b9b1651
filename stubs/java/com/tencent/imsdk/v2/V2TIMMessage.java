// Stand-in for the IM SDK's V2TIMMessage: one message of the in-memory IM world (see IMWorld).
// Create one with V2TIMManager.getMessageManager().createCustomMessage(bytes), then set sender and
// userID (one-to-one) or groupID (group); IMWorld.deliver fills the id, time, status and the
// sender's names and face url from the world.
package com.tencent.imsdk.v2;

import java.io.Serializable;

public class V2TIMMessage implements Serializable {
    public static final int V2TIM_MSG_STATUS_SENDING = 1;
    public static final int V2TIM_MSG_STATUS_SEND_SUCC = 2;
    public static final int V2TIM_MSG_STATUS_SEND_FAIL = 3;

    private String msgID;
    private long timestamp;
    private String sender;
    private String userID;
    private String groupID;
    private boolean self;
    private int status = V2TIM_MSG_STATUS_SENDING;
    private String faceUrl;
    private String nickName;
    private String nameCard;
    private String friendRemark;
    private int localCustomInt;
    private V2TIMCustomElem customElem;

    public String getMsgID() { return msgID; }
    public void setMsgID(String msgID) { this.msgID = msgID; }
    /** Seconds since the epoch. */
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public String getSender() { return sender; }
    public void setSender(String sender) { this.sender = sender; }
    /** The other user of a one-to-one chat; null in a group. */
    public String getUserID() { return userID; }
    public void setUserID(String userID) { this.userID = userID; }
    public String getGroupID() { return groupID; }
    public void setGroupID(String groupID) { this.groupID = groupID; }
    public boolean isSelf() { return self; }
    public void setSelf(boolean self) { this.self = self; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getFaceUrl() { return faceUrl; }
    public void setFaceUrl(String faceUrl) { this.faceUrl = faceUrl; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getNameCard() { return nameCard; }
    public void setNameCard(String nameCard) { this.nameCard = nameCard; }
    public String getFriendRemark() { return friendRemark; }
    public void setFriendRemark(String friendRemark) { this.friendRemark = friendRemark; }
    public int getLocalCustomInt() { return localCustomInt; }
    public void setLocalCustomInt(int localCustomInt) { this.localCustomInt = localCustomInt; }
    /** Null for a message that is not a custom one. */
    public V2TIMCustomElem getCustomElem() { return customElem; }
    public void setCustomElem(V2TIMCustomElem customElem) { this.customElem = customElem; }
}
