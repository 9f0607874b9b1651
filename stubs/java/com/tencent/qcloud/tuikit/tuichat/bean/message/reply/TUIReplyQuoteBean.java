// Stand-in for the chat UI kit's TUIReplyQuoteBean: what a reply shows of the message it quotes.
// The kit (TUIChatService.createReplyQuoteView) sets the quoted bean, calls
// onProcessReplyQuoteBean, then draws it with an instance of getReplyQuoteViewClass().
package com.tencent.qcloud.tuikit.tuichat.bean.message.reply;

import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.ui.view.message.reply.TUIReplyQuoteView;

public class TUIReplyQuoteBean {
    private TUIMessageBean messageBean;
    private String text;

    /** Plain quote: the quoted message's display string. */
    public void onProcessReplyQuoteBean(TUIMessageBean replyMessageBean) {
        text = replyMessageBean == null ? null : replyMessageBean.onGetDisplayString();
    }

    public Class<? extends TUIReplyQuoteView> getReplyQuoteViewClass() {
        return TUIReplyQuoteView.class;
    }

    public TUIMessageBean getMessageBean() { return messageBean; }
    public void setMessageBean(TUIMessageBean messageBean) { this.messageBean = messageBean; }
    public String getText() { return text; }
}
