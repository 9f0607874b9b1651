/*
 * Shows group members fetched with the member filter flag and lets the user pick some to submit to
 * the presenter with role value 300. onGroupInfoChanged stores the group, passes it to the
 * presenter and starts a paged fetch. The pages build up in groupManagerList, and the whole list
 * goes to a GroupMemberDeleteAdapter only after the last page. The adapter reports each selection
 * change, which is kept in mDelMembers and counted in the title bar's right title; tapping that
 * title submits the selection. setPresenter must run before onGroupInfoChanged for the presenter
 * to receive the group, and taps do nothing while no presenter is set.
 */
package com.tencent.qcloud.tuikit.tuigroup.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.tencent.imsdk.common.IMCallback;
import com.tencent.imsdk.group.GroupManager;
import com.tencent.imsdk.group.GroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.component.TitleBarLayout;
import com.tencent.qcloud.tuicore.component.interfaces.ITitleBarLayout;
import com.tencent.qcloud.tuicore.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.tuigroup.R;
import com.tencent.qcloud.tuikit.tuigroup.bean.GroupInfo;
import com.tencent.qcloud.tuikit.tuigroup.bean.GroupMemberInfo;
import com.tencent.qcloud.tuikit.tuigroup.presenter.GroupInfoPresenter;
import com.tencent.qcloud.tuikit.tuigroup.ui.interfaces.IGroupMemberLayout;

import java.util.ArrayList;
import java.util.List;

/**
 *群主/群管理添加界面
 */
public class GroupManagerAddLayout extends LinearLayout implements IGroupMemberLayout {

    private TitleBarLayout mTitleBar;
    private ListView mMembers;

    /**
     * Renders the fetched members and reports the checked ones through its select listener.
     */
    private GroupMemberDeleteAdapter mAdapter;
    private GroupInfo mGroupInfo;

    private GroupInfoPresenter presenter;

    /**
     * The latest selection reported by the adapter. It stays null until the first selection
     * change, and it is the list that a tap submits.
     */
    private List<GroupMemberInfo> mDelMembers;
    /**
     * Collects members across paged fetches. It is cleared only when a fetch starts from sequence
     * 0.
     */
    private final List<GroupMemberInfo> groupManagerList = new ArrayList<>();


    public GroupManagerAddLayout(Context context) {
        super(context);
        init();
    }

    public GroupManagerAddLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GroupManagerAddLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Inflates the shared member-selection layout and sets the right title to the plain add
     * string. It then wires the title tap and the adapter's selection listener.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.group_member_del_layout, this);
        mTitleBar = findViewById(R.id.group_member_title_bar);
        mTitleBar.setTitle(getContext().getString(R.string.add), ITitleBarLayout.Position.RIGHT);
        mTitleBar.setTitle(getContext().getString(R.string.add_manager), ITitleBarLayout.Position.MIDDLE);
        mTitleBar.getRightTitle().setTextColor(Color.BLUE);
        mTitleBar.getRightIcon().setVisibility(View.GONE);
        mTitleBar.setOnRightClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter == null) {
                    return;
                }
                // A tap with nothing selected, including before any selection event has set
                // mDelMembers, sends no request.
                if (mDelMembers != null && mDelMembers.size() > 0) {
                    // mGroupInfo comes from onGroupInfoChanged, so that call has to come first.
                    // The two numbers 0 and 300 are passed to the presenter unchanged.
                    presenter.setGroupMemberRole(mGroupInfo, mDelMembers, 0, 300, new IUIKitCallback<Void>() {
                        @Override
                        public void onSuccess(Void data) {
                            ToastUtil.toastLongMessage(getContext().getString(R.string.add_manager_suc));
                            // post queues the title reset and list refresh on this view's UI
                            // thread. Only the toast is shown straight from the callback.
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    mTitleBar.setTitle(getContext().getString(R.string.add), ITitleBarLayout.Position.RIGHT);
                                    // The title goes back to the plain add string and the
                                    // adapter's remove() runs before notifyDataSetChanged, so the
                                    // list redraws after the adapter's data changes.
                                    mAdapter.remove();
                                    mAdapter.notifyDataSetChanged();
                                }
                            });
                        }

                        @Override
                        public void onError(String module, int errCode, String errMsg) {
                            // The error code and message follow the failure string, joined by "=",
                            // for example a code of 10007 gives "…10007=message".
                            ToastUtil.toastLongMessage(getContext().getString(R.string.add_manager_fail) + errCode + "=" + errMsg);
                        }
                    });
                }
            }
        });
        mAdapter = new GroupMemberDeleteAdapter();
        mAdapter.setOnSelectChangedListener(new GroupMemberDeleteAdapter.OnSelectChangedListener() {
            @Override
            public void onSelectChanged(List<GroupMemberInfo> selectedMembers) {
                // The adapter's list is stored as given, so a later tap submits whatever that list
                // holds at the time of the tap.
                mDelMembers = selectedMembers;
                if (mDelMembers.size() > 0) {
                    // With 3 members selected, the right title becomes the add string followed by
                    // "（3）" in full-width parentheses. With none selected, the branch below
                    // restores the plain string.
                    mTitleBar.setTitle(getContext().getString(R.string.add) + "（" + mDelMembers.size() + "）", ITitleBarLayout.Position.RIGHT);
                } else {
                    mTitleBar.setTitle(getContext().getString(R.string.add), ITitleBarLayout.Position.RIGHT);
                }
            }
        });
        mMembers = findViewById(R.id.group_del_members);
        mMembers.setAdapter(mAdapter);
    }

    @Override
    public void onGroupInfoModified(Object object, int type) {

    }

    @Override
    public TitleBarLayout getTitleBar() {
        return mTitleBar;
    }


    /**
     * Each call restarts the fetch from sequence 0, which clears the members kept from an earlier
     * fetch.
     */
    @Override
    public void onGroupInfoChanged(GroupInfo info) {
        mGroupInfo = info;
        if (presenter != null) {
            presenter.setGroupInfo(info);
        }

        getGroupManagers(info, 0);

    }

    @Override
    public void setParentLayout(Object parent) {

    }

    /**
     * Fetches one page starting at nextSeq. A page with a nonzero next sequence triggers a
     * recursive call for the following page. For example, a first page returning 50 leads to a
     * call with 50; if that page returns 0, the accumulated list goes to the adapter.
     */
    private void getGroupManagers(GroupInfo info, long nextSeq) {
        V2TIMValueCallback<GroupMemberInfoResult> memberInfoListCallback = new V2TIMValueCallback<GroupMemberInfoResult>() {
            @Override
            public void onSuccess(GroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                // A fetch from the first page replaces the members kept from an earlier one.
                if (nextSeq == 0) {
                    groupManagerList.clear();
                }
                // Each SDK member is copied into the kit's bean: face URL, user ID, name card,
                // nickname, join time and role.
                for (int i = 0; i < v2TIMGroupMemberInfoResult.getGroupMemberInfoList().size(); i++) {
                    com.tencent.imsdk.group.GroupMemberInfo v2TIMGroupMemberFullInfo = v2TIMGroupMemberInfoResult.getGroupMemberInfoList().get(i);
                    GroupMemberInfo info = new GroupMemberInfo();
                    info.setIconUrl(v2TIMGroupMemberFullInfo.getFaceUrl());
                    info.setAccount(v2TIMGroupMemberFullInfo.getUserID());
                    info.setNameCard(v2TIMGroupMemberFullInfo.getNameCard());
                    info.setNickName(v2TIMGroupMemberFullInfo.getNickname());
                    info.setJoinTime(v2TIMGroupMemberFullInfo.getJoinTime());
                    info.setMemberType(v2TIMGroupMemberFullInfo.getRole());
                    groupManagerList.add(info);
                }
                // After the loop, info is again the GroupInfo parameter, because the loop's local
                // bean is out of scope. Every page is therefore requested for the same group id.
                if (v2TIMGroupMemberInfoResult.getNextSeq() != 0) {
                    getGroupManagers(info, v2TIMGroupMemberInfoResult.getNextSeq());
                } else {
                    mAdapter.setDataSource(groupManagerList);
                }
            }

            // A failed page leaves groupManagerList and the adapter as they were.
            @Override
            public void onError(int code, String desc) {
            }
        };

        // The IMCallback is built around the value callback above. Its two overrides only call
        // super.
        GroupManager.getInstance().getGroupMemberList(info.getId(), com.tencent.imsdk.group.GroupMemberInfo.GROUP_MEMBER_FILTER_FLAG_MEMBER, nextSeq,new IMCallback<GroupMemberInfoResult>(memberInfoListCallback) {
            @Override
            public void success(GroupMemberInfoResult groupMemberInfoResult) {
                super.success(groupMemberInfoResult);
            }

            @Override
            public void fail(int code, String msg) {
                super.fail(code, msg);
            }
        });
    }

    public void setPresenter(GroupInfoPresenter presenter) {
        this.presenter = presenter;
    }
}
