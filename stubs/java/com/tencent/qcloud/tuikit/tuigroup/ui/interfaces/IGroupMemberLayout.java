// Stand-in for the chat UI kit's IGroupMemberLayout: a group member screen the kit drives.
package com.tencent.qcloud.tuikit.tuigroup.ui.interfaces;

import com.tencent.qcloud.tuicore.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.tuigroup.bean.GroupInfo;

public interface IGroupMemberLayout {
    void onGroupInfoModified(Object value, int type);

    TitleBarLayout getTitleBar();

    void onGroupInfoChanged(GroupInfo info);

    void setParentLayout(Object parent);
}
