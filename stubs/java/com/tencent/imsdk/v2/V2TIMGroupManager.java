// Stand-in for the IM SDK's V2TIMGroupManager: group infos, member infos and member roles of the world.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMGroupManager {
    private final IMWorld world;

    V2TIMGroupManager(IMWorld world) {
        this.world = world;
    }

    /** One entry per existing group asked for (unknown ids are left out). */
    public void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
        List<V2TIMGroupInfoResult> list = new ArrayList<>();
        for (String id : groupIDList) {
            IMWorld.Group g = world.groups.get(id);
            if (g == null) continue;
            Integer opt = world.groupOpts.get(id);
            list.add(new V2TIMGroupInfoResult(new V2TIMGroupInfo(g.id, g.name, g.owner, opt == null ? 0 : opt)));
        }
        V2TIMManager.answer(callback, list);
    }

    /** The asked users that are members of the group (others left out); error for an unknown group. */
    public void getGroupMembersInfo(String groupID, List<String> memberList, V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>> callback) {
        IMWorld.Group g = world.groups.get(groupID);
        if (g == null) {
            V2TIMManager.fail(callback, IMWorld.ERR_GROUP_NOT_FOUND, "group not found");
            return;
        }
        List<V2TIMGroupMemberFullInfo> list = new ArrayList<>();
        for (String id : memberList) {
            IMWorld.Member m = g.members.get(id);
            if (m != null) list.add(new V2TIMGroupMemberFullInfo(m.userID, m.role));
        }
        V2TIMManager.answer(callback, list);
    }

    /** Makes a member an administrator (300) or a plain member (200); the owner's role stays. */
    public void setGroupMemberRole(String groupID, String userID, int role, V2TIMCallback callback) {
        IMWorld.Group g = world.groups.get(groupID);
        if (g == null) {
            V2TIMManager.fail(callback, IMWorld.ERR_GROUP_NOT_FOUND, "group not found");
            return;
        }
        IMWorld.Member m = g.members.get(userID);
        if (m == null) {
            V2TIMManager.fail(callback, IMWorld.ERR_NOT_GROUP_MEMBER, userID + " is not a member");
            return;
        }
        if ((role != IMWorld.ROLE_MEMBER && role != IMWorld.ROLE_ADMIN) || m.role == IMWorld.ROLE_OWNER) {
            V2TIMManager.fail(callback, IMWorld.ERR_INVALID_PARAMETERS, "role cannot be set");
            return;
        }
        m.role = role;
        if (callback != null) IMWorld.post(callback::onSuccess);
    }
}
