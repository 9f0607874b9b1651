// Stand-in for the IM SDK's V2TIMGroupMemberFullInfo: one member of a group and his role.
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberFullInfo {
    private final String userID;
    private final int role;

    V2TIMGroupMemberFullInfo(String userID, int role) {
        this.userID = userID;
        this.role = role;
    }

    public String getUserID() { return userID; }
    /** 200 member, 300 administrator, 400 owner. */
    public int getRole() { return role; }
}
