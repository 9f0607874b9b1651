// Stand-in for the chat UI kit's VideoReplyQuoteBean: the quote kind of video messages (shown as their display string).
package com.tencent.qcloud.tuikit.tuichat.bean.message.reply;

public class VideoReplyQuoteBean extends TUIReplyQuoteBean {
}
