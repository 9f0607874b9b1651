// Stand-in for the chat UI kit's ImageReplyQuoteBean: the quote kind of image messages (shown as their display string).
package com.tencent.qcloud.tuikit.tuichat.bean.message.reply;

public class ImageReplyQuoteBean extends TUIReplyQuoteBean {
}
