// Stand-in for the chat UI kit's TUIMessageBean: a chat message as the kit shows it. Subclasses
// read their payload in onProcessMessage; setCommonAttribute fills sender, chat and status from
// the IM message (null: a local message of the login user, still sending).
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.tuichat.bean.message.reply.TUIReplyQuoteBean;

import java.io.Serializable;
import java.util.UUID;

public abstract class TUIMessageBean implements Serializable {
    private V2TIMMessage v2TIMMessage;
    private String id;
    private String sender;
    private String friendName;
    private String groupId;
    private boolean group;
    private boolean self;
    private int status;
    private String extra;

    public void setCommonAttribute(V2TIMMessage message) {
        v2TIMMessage = message;
        if (message == null) {
            sender = V2TIMManager.getInstance().getLoginUser();
            friendName = sender;
            groupId = null;
            group = false;
            self = true;
            status = V2TIMMessage.V2TIM_MSG_STATUS_SENDING;
            return;
        }
        id = message.getMsgID();
        sender = message.getSender();
        groupId = message.getGroupID();
        group = groupId != null && !groupId.isEmpty();
        self = message.isSelf();
        status = message.getStatus();
        friendName = firstNonEmpty(message.getNameCard(), message.getFriendRemark(), message.getNickName(), sender);
    }

    public abstract void onProcessMessage(V2TIMMessage v2TIMMessage);

    public String onGetDisplayString() {
        return extra;
    }

    /** The quote kind used when this message is replied to. */
    public Class<? extends TUIReplyQuoteBean> getReplyQuoteBeanClass() {
        return TUIReplyQuoteBean.class;
    }

    /** The IM message id, or a fixed random id for a local message. */
    public String getId() {
        if (id == null) id = UUID.randomUUID().toString();
        return id;
    }

    public V2TIMMessage getV2TIMMessage() { return v2TIMMessage; }
    public String getSender() { return sender; }
    /** Name card, else the login user's remark, else nickname, else the sender's id. */
    public String getFriendName() { return friendName; }
    public String getGroupId() { return groupId; }
    public boolean isGroup() { return group; }
    public boolean isSelf() { return self; }
    /** 1 sending, 2 sent, 3 failed. */
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }

    private static String firstNonEmpty(String... values) {
        for (String v : values) {
            if (v != null && !v.isEmpty()) return v;
        }
        return null;
    }
}
