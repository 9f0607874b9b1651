/*
 * Shows a group's shared files as a tappable list. onCreate reads the group id from the intent,
 * starts the list request behind a progress dialog and then binds the views. initViews assigns
 * llGroupFileList, and the request's success callback reads it. The setGroupFile extension
 * rebuilds the list's rows from the returned data.
 */
package com.tencent.qcloud.tuikit.tuigroup.ui.page

import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.welraro.imhttp.http.BaseObserver
import com.welraro.imhttp.http.GroupApi
import com.welraro.imhttp.http.request.GroupFileBean
import com.welraro.imhttp.utils.openBrowser
import com.tencent.qcloud.tuicore.component.TitleBarLayout
import com.tencent.qcloud.tuicore.component.interfaces.ITitleBarLayout
import com.tencent.qcloud.tuicore.util.ToastUtil
import com.tencent.qcloud.tuikit.tuichat.TUIChatService
import com.tencent.qcloud.tuikit.tuigroup.R
import com.tencent.qcloud.tuikit.tuigroup.util.TUIGroupLog

class GroupFileActivity : LocalizationActivity() {

    private lateinit var groupId: String


    internal lateinit var llGroupFileList: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_group_file)

        // A missing "group_id" extra becomes an empty id, and the request is still sent with it.
        groupId = intent.getStringExtra("group_id") ?: ""

        getGroupFileList()
        initViews()
    }

    private fun initViews() {

        findViewById<TitleBarLayout>(R.id.group_file_title_bar).apply {
            rightGroup.visibility = View.INVISIBLE
            setTitle(getString(R.string.group_file), ITitleBarLayout.Position.MIDDLE)
            setOnLeftClickListener {
                finish()
            }
        }
        llGroupFileList = findViewById(R.id.ll_group_file_list)

    }

    private fun getGroupFileList() {
        // The dialog is dismissed on both success and failure, so it closes whatever the outcome.
        val dialog = ProgressDialog.show(this, null, null)
        GroupApi.getInstance().getGroupFileList(groupId,object : BaseObserver<List<GroupFileBean>>(null) {
            override fun onApiRequestSuccess(data: List<GroupFileBean>?) {
                dialog.dismiss()

                // Null data just empties the list, because setGroupFile clears the rows first and
                // then adds nothing.
                llGroupFileList.setGroupFile(data)
            }

            override fun onApiRequestFailure(code: Int, msg: String?) {
                dialog.dismiss()
                TUIGroupLog.e("getGroupFileList", "$code:$msg")
                // The toast shows the localized failure text followed directly by the code, a
                // comma and the server message.
                ToastUtil.toastLongMessage(TUIChatService.getAppContext().resources.getString(R.string.request_failed) + code + ", " + msg)
            }
        })
    }

}

/**
 * Every call removes all existing rows first, so calling it again replaces the list instead of
 * appending to it.
 */
fun LinearLayout.setGroupFile(data: List<GroupFileBean>?) {
    removeAllViews()
    data?.forEach { file ->
        LayoutInflater.from(context).inflate(R.layout.layout_group_file, null, false).let {
            // The name "report" with postfix "pdf" becomes "report.pdf", while "report.pdf" stays
            // unchanged. The contains check matches anywhere in the name, and an empty postfix
            // always matches.
            var fileName = if (file.fileName.contains(file.postfix)) {
                file.fileName
            } else {
                file.fileName + '.' + file.postfix
            }

            it.findViewById<TextView>(R.id.tv_group_file_title).text = fileName
            it.findViewById<TextView>(R.id.tv_group_file_time).text = file.createTime
            // The size is shown as received, with only "k" appended, so 512 becomes "512k".
            it.findViewById<TextView>(R.id.tv_group_file_size).text = file.size.toString() + "k"
            it.setOnClickListener {
                // Tapping a row hands the file URL to openBrowser.
                it.context.openBrowser(file.url)
            }

            addView(it)
        }
    }
}
