@file:JvmName("GroupFileActivityKt")

package com.tencent.qcloud.tuikit.tuigroup.ui.page

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.welraro.imhttp.http.request.GroupFileBean
import com.welraro.imhttp.utils.openBrowser
import com.tencent.qcloud.tuikit.tuigroup.R

/**
 * Rebuilds all rows from scratch; null or empty data leaves the layout empty.
 */
fun LinearLayout.setGroupFile(data: List<GroupFileBean>?) {
    removeAllViews()
    data?.forEach { file ->
        LayoutInflater.from(context).inflate(R.layout.layout_group_file, null, false).let {
            // Substring check anywhere in the name: "a" with postfix "pdf" becomes "a.pdf", while
            // "a.pdf" stays as is.
            var fileName = if (file.fileName.contains(file.postfix)) {
                file.fileName
            } else {
                file.fileName + '.' + file.postfix
            }

            it.findViewById<TextView>(R.id.tv_group_file_title).text = fileName
            it.findViewById<TextView>(R.id.tv_group_file_time).text = file.createTime
            // Size is shown unconverted with a "k" suffix, e.g. 12 gives "12k".
            it.findViewById<TextView>(R.id.tv_group_file_size).text = file.size.toString() + "k"
            it.setOnClickListener {
                it.context.openBrowser(file.url)
            }

            addView(it)
        }
    }
}
