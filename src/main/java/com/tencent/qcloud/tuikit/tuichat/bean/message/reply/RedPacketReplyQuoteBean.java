/*
 * Describes how a reply quoting a red-packet message is shown: nothing is extracted from the
 * quoted message, and the quote is drawn by RedPacketQuoteView.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message.reply;

import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.ui.view.message.reply.RedPacketQuoteView;
import com.tencent.qcloud.tuikit.tuichat.ui.view.message.reply.TUIReplyQuoteView;

/**
 * 红包消息的引用回复数据类
 */
public class RedPacketReplyQuoteBean extends TUIReplyQuoteBean {
    @Override
    public void onProcessReplyQuoteBean(TUIMessageBean replyMessageBean) {
        // do nothing
    }

    @Override
    public  Class<? extends TUIReplyQuoteView> getReplyQuoteViewClass() {
        return RedPacketQuoteView.class;
    }
}
