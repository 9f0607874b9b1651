/*
 * Binds an upload-file custom message into a chat row by showing the file name and a formatted
 * size from the bean's file content, painting the content frame as the sender's bubble, and hiding
 * the status text. The three TextViews are looked up once in init. layoutVariableViews then fills
 * them on each bind, using msgContentFrame and properties supplied by MessageContentHolder.
 */
package com.tencent.qcloud.tuikit.tuichat.ui.view.message.viewholder.custom

import android.view.View
import android.widget.TextView

import com.tencent.qcloud.tuicore.util.FileUtil
import com.tencent.qcloud.tuikit.tuichat.R
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.custom.CustomUploadFileMessageBean
import com.tencent.qcloud.tuikit.tuichat.ui.view.message.viewholder.MessageContentHolder

/**
 * All three views stay null when itemView is null, which is why every later access goes through a
 * safe call.
 */
class CustomUploadFileMessageHolder(itemView: View?) : MessageContentHolder(itemView) {
    private var fileNameText: TextView? = null
    private var fileSizeText: TextView? = null
    private var fileStatusText: TextView? = null

    init {
        itemView?.let {
            fileNameText = it.findViewById(R.id.file_name_tv)
            fileSizeText = it.findViewById(R.id.file_size_tv)
            fileStatusText = it.findViewById(R.id.file_status_tv)
        }
    }

    override fun getVariableLayout(): Int {
        return R.layout.message_adapter_content_file
    }

    override fun layoutVariableViews(msg: TUIMessageBean?, position: Int) {
        // msg must be a CustomUploadFileMessageBean or null, because the nullable cast lets null
        // through and a bean of another type throws ClassCastException.
        val fileMessageBean = msg as CustomUploadFileMessageBean?
        if (fileMessageBean != null) {
            // 添加空值检查
            val fileContent = fileMessageBean.fileContent
            if (fileContent != null) {
                // With no file content, the name and size are not set, so they keep whatever text
                // they had before.
                fileNameText?.text = fileContent.fileName

                // 处理可能为空的文件大小
                val fileSize = fileContent.fileSize ?: 0L
                // A missing size is formatted as 0 rather than leaving the old text.
                fileSizeText?.text = FileUtil.formatFileSize(fileSize)
            }
        }
        // newDrawable gives this row its own Drawable built from the shared constant state, so
        // per-view state changes stay in this row. Without a right bubble or its constant state,
        // the built-in self bubble background is used.
        if (properties.rightBubble != null && properties.rightBubble.constantState != null) {
            msgContentFrame.background = properties.rightBubble.constantState!!.newDrawable()
        } else {
            msgContentFrame.setBackgroundResource(R.drawable.chat_bubble_self_cavity_bg)
        }

        // 隐藏状态文本
        fileStatusText?.visibility = View.GONE
    }
}
