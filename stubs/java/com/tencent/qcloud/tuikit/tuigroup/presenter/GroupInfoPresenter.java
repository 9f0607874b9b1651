// Stand-in for the chat UI kit's GroupInfoPresenter: group changes of the group screens, made
// through the IM stand-in's group manager.
package com.tencent.qcloud.tuikit.tuigroup.presenter;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuicore.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuikit.tuigroup.bean.GroupInfo;
import com.tencent.qcloud.tuikit.tuigroup.bean.GroupMemberInfo;

import java.util.List;

public class GroupInfoPresenter {
    private GroupInfo groupInfo;

    public void setGroupInfo(GroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    /**
     * Gives members[index..] the role (300 administrator, 200 member) one after another; the
     * callback gets success after the last, or the first error.
     */
    public void setGroupMemberRole(GroupInfo info, List<GroupMemberInfo> members, int index, int role, IUIKitCallback<Void> callback) {
        GroupInfo group = info != null ? info : groupInfo;
        if (index >= members.size()) {
            if (callback != null) callback.onSuccess(null);
            return;
        }
        GroupMemberInfo member = members.get(index);
        V2TIMManager.getGroupManager().setGroupMemberRole(group.getId(), member.getAccount(), role, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                member.setMemberType(role);
                setGroupMemberRole(info, members, index + 1, role, callback);
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) callback.onError("TUIGroup", code, desc);
            }
        });
    }
}
