/*
 * Quote view for a replied-to red packet message. It ignores the quote bean's content and always
 * shows the localized red_packet string in square brackets in the inherited textView.
 */
package com.tencent.qcloud.tuikit.tuichat.ui.view.message.reply;

import android.content.Context;

import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.message.reply.TUIReplyQuoteBean;

/**
 * 红包消息的引用视图：显示红包标签
 */
public class RedPacketQuoteView extends TUIReplyQuoteView {

    public RedPacketQuoteView(Context context) {
        super(context);
    }

    @Override
    public void onDrawReplyQuote(TUIReplyQuoteBean quoteBean) {
        textView.setText("[" + getContext().getString(R.string.red_packet) + "]");
    }
}
