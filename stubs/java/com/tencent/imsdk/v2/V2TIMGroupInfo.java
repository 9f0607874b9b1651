// Stand-in for the IM SDK's V2TIMGroupInfo: a group as the login user sees it.
package com.tencent.imsdk.v2;

public class V2TIMGroupInfo {
    private final String groupID;
    private final String groupName;
    private final String owner;
    private final int recvOpt;

    V2TIMGroupInfo(String groupID, String groupName, String owner, int recvOpt) {
        this.groupID = groupID;
        this.groupName = groupName;
        this.owner = owner;
        this.recvOpt = recvOpt;
    }

    public String getGroupID() { return groupID; }
    public String getGroupName() { return groupName; }
    public String getOwner() { return owner; }
    /** 0 receive and notify, 1 do not receive, 2 receive without notifying. */
    public int getRecvOpt() { return recvOpt; }
}
