// Stand-in for the chat UI kit's SoundReplyQuoteBean: the quote kind of sound messages (shown as their display string).
package com.tencent.qcloud.tuikit.tuichat.bean.message.reply;

public class SoundReplyQuoteBean extends TUIReplyQuoteBean {
}
