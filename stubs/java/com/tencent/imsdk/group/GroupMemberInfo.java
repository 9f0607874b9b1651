// Stand-in for the IM SDK's internal group GroupMemberInfo: one member in GroupManager's lists,
// plus the member-list filter flags.
package com.tencent.imsdk.group;

public class GroupMemberInfo {
    /** Filter flags of GroupManager.getGroupMemberList (owner 0x1); 0 lists everyone. */
    public static final int GROUP_MEMBER_FILTER_FLAG_ADMINISTRATOR = 0x2;
    public static final int GROUP_MEMBER_FILTER_FLAG_MEMBER = 0x4;

    private final String userID;
    private final String nickname;
    private final String nameCard;
    private final String faceUrl;
    private final long joinTime;
    private final int role;

    public GroupMemberInfo(String userID, String nickname, String nameCard, String faceUrl, long joinTime, int role) {
        this.userID = userID;
        this.nickname = nickname;
        this.nameCard = nameCard;
        this.faceUrl = faceUrl;
        this.joinTime = joinTime;
        this.role = role;
    }

    public String getUserID() { return userID; }
    public String getNickname() { return nickname; }
    public String getNameCard() { return nameCard; }
    public String getFaceUrl() { return faceUrl; }
    public long getJoinTime() { return joinTime; }
    /** 200 member, 300 administrator, 400 owner. */
    public int getRole() { return role; }
}
