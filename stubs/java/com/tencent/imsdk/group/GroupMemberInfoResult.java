// Stand-in for the IM SDK's internal GroupMemberInfoResult: one page of a group's member list.
package com.tencent.imsdk.group;

import java.util.List;

public class GroupMemberInfoResult {
    private final List<GroupMemberInfo> groupMemberInfoList;
    private final long nextSeq;

    public GroupMemberInfoResult(List<GroupMemberInfo> groupMemberInfoList, long nextSeq) {
        this.groupMemberInfoList = groupMemberInfoList;
        this.nextSeq = nextSeq;
    }

    public List<GroupMemberInfo> getGroupMemberInfoList() { return groupMemberInfoList; }

    /** Where the next page starts; 0 when this was the last page. */
    public long getNextSeq() { return nextSeq; }
}
