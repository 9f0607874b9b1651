// Stand-in for the IM SDK's V2TIMReceiveMessageOptInfo: how the login user receives one user's messages.
package com.tencent.imsdk.v2;

public class V2TIMReceiveMessageOptInfo {
    private final String userID;
    private final int c2CReceiveMessageOpt;

    V2TIMReceiveMessageOptInfo(String userID, int c2CReceiveMessageOpt) {
        this.userID = userID;
        this.c2CReceiveMessageOpt = c2CReceiveMessageOpt;
    }

    public String getUserID() { return userID; }
    /** 0 receive and notify, 1 do not receive, 2 receive without notifying. */
    public int getC2CReceiveMessageOpt() { return c2CReceiveMessageOpt; }
}
