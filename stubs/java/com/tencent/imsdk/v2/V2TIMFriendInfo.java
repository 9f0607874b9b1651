// Stand-in for the IM SDK's V2TIMFriendInfo: a user as the login user's friend list sees him.
package com.tencent.imsdk.v2;

import java.io.Serializable;

public class V2TIMFriendInfo implements Serializable {
    private final String userID;
    private final String friendRemark;
    private final String nickName;
    private final String faceUrl;

    V2TIMFriendInfo(String userID, String friendRemark, String nickName, String faceUrl) {
        this.userID = userID;
        this.friendRemark = friendRemark;
        this.nickName = nickName;
        this.faceUrl = faceUrl;
    }

    public String getUserID() { return userID; }
    /** The login user's remark for this friend; null when he is no friend or has none. */
    public String getFriendRemark() { return friendRemark; }
    public String getNickName() { return nickName; }
    public String getFaceUrl() { return faceUrl; }
}
