// Stand-in for the chat UI kit's FileReplyQuoteBean: the quote kind of file messages (shown as their display string).
package com.tencent.qcloud.tuikit.tuichat.bean.message.reply;

public class FileReplyQuoteBean extends TUIReplyQuoteBean {
}
