// Stand-in for the IM SDK's internal GroupManager: pages through a group's members in the IM world,
// filtered by role (GroupMemberInfo.GROUP_MEMBER_FILTER_FLAG_*), answering on the main thread.
package com.tencent.imsdk.group;

import com.tencent.imsdk.common.IMCallback;
import com.tencent.imsdk.v2.IMWorld;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.ArrayList;
import java.util.List;

public class GroupManager {
    public static final int PAGE_SIZE = 10;
    private static final GroupManager INSTANCE = new GroupManager();

    public static GroupManager getInstance() {
        return INSTANCE;
    }

    /** nextSeq 0 starts at the first member; the result's nextSeq continues, 0 after the last page. */
    public void getGroupMemberList(String groupID, int filter, long nextSeq, final IMCallback<GroupMemberInfoResult> callback) {
        List<GroupMemberInfo> all = V2TIMManager.getInstance().getWorld().getGroupMembers(groupID);
        if (all == null) {
            IMWorld.post(() -> callback.fail(IMWorld.ERR_GROUP_NOT_FOUND, "group not found"));
            return;
        }
        List<GroupMemberInfo> matching = new ArrayList<>();
        for (GroupMemberInfo m : all) {
            if (filter == 0 || (filter & flagOf(m.getRole())) != 0) matching.add(m);
        }
        int from = (int) Math.min(Math.max(nextSeq, 0), matching.size());
        int to = Math.min(from + PAGE_SIZE, matching.size());
        final GroupMemberInfoResult result = new GroupMemberInfoResult(
                new ArrayList<>(matching.subList(from, to)), to < matching.size() ? to : 0);
        IMWorld.post(() -> callback.success(result));
    }

    private static int flagOf(int role) {
        if (role == IMWorld.ROLE_OWNER) return 0x1;
        if (role == IMWorld.ROLE_ADMIN) return GroupMemberInfo.GROUP_MEMBER_FILTER_FLAG_ADMINISTRATOR;
        return GroupMemberInfo.GROUP_MEMBER_FILTER_FLAG_MEMBER;
    }
}
