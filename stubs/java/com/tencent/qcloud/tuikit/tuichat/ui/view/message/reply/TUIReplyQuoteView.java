// Stand-in for the chat UI kit's TUIReplyQuoteView: the box inside a reply that shows the quote.
// Subclasses: constructor (Context); hook onDrawReplyQuote(TUIReplyQuoteBean) (this one shows the
// quote's text in its TextView `textView`).
package com.tencent.qcloud.tuikit.tuichat.ui.view.message.reply;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.tuichat.bean.message.reply.TUIReplyQuoteBean;

public class TUIReplyQuoteView extends FrameLayout {
    protected final TextView textView;

    public TUIReplyQuoteView(Context context) {
        super(context);
        textView = new TextView(context);
        addView(textView);
    }

    public void onDrawReplyQuote(TUIReplyQuoteBean quoteBean) {
        textView.setText(quoteBean.getText());
    }
}
