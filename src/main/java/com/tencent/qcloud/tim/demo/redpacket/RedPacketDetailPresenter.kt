/*
 * Fetches red packet details for the detail screen through RedPacketApi and friend profiles
 * through the IM SDK, passing each result to a caller-supplied lambda. Each network call shows the
 * page's loading indicator first and hides it in both the success and failure paths. For group
 * packets the indicator stays up across two chained requests and is hidden only when the
 * receive-list request finishes. On failure a toast shows the code and message, and the callback
 * gets null or an empty list. Every view access goes through getPageView() null-safely, so a
 * missing view skips only the UI steps.
 */
package com.tencent.qcloud.tim.demo.redpacket

import com.welraro.imhttp.http.BaseObserver
import com.welraro.imhttp.http.RedPacketApi
import com.welraro.imhttp.http.response.GroupRedPacketContent
import com.welraro.imhttp.http.response.GroupRedPacketReceiveItem
import com.welraro.imhttp.http.response.SingleRedPacketContent
import com.tencent.imsdk.v2.V2TIMFriendInfo
import com.tencent.imsdk.v2.V2TIMFriendInfoResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tim.demo.R
import com.tencent.qcloud.tim.demo.base.BasePresenter
import com.tencent.qcloud.tuicore.util.ToastUtil

/**
 * 红包详情Presenter
 */
class RedPacketDetailPresenter : BasePresenter<RedPacketDetailActivity>() {

    /**
     * 获取单聊红包详情
     */
    fun getSingleRedPacket(id: Long, callback: (SingleRedPacketContent?) -> Unit) {
        getPageView()?.showLoading()
        
        RedPacketApi.getInstance().getSingleRedPacket(
            id,
            object : BaseObserver<SingleRedPacketContent>(getPageView()?.baseModel) {
                override fun onApiRequestSuccess(content: SingleRedPacketContent?) {
                    getPageView()?.dismissLoading()
                    // The loading indicator is already hidden when the caller runs, so the caller
                    // sees a settled screen.
                    callback(content)
                }

                override fun onApiRequestFailure(code: Int, message: String?) {
                    getPageView()?.dismissLoading()
                    // The caller must treat null as failure; a successful response can also
                    // deliver null content.
                    callback(null)
                    ToastUtil.toastShortMessage("${getPageView()?.getString(R.string.request_failed)}${code}, $message")
                }
            }
        )
    }

    /**
     * 获取群聊红包详情
     */
    fun getGroupRedPacket(id: Long, callback: (GroupRedPacketContent?, List<GroupRedPacketReceiveItem>) -> Unit) {
        getPageView()?.showLoading()
        
        // 先获取红包详情，再获取领取列表
        RedPacketApi.getInstance().getGroupRedPacket(
            id,
            object : BaseObserver<GroupRedPacketContent>(getPageView()?.baseModel) {
                // Loading is not dismissed here; the chained receive-list request dismisses it.
                // The list is fetched even when content is null.
                override fun onApiRequestSuccess(content: GroupRedPacketContent?) {
                    // 获取领取列表
                    getGroupRedPacketReceiveList(id) { list ->
                        callback(content, list)
                    }
                }

                override fun onApiRequestFailure(code: Int, message: String?) {
                    getPageView()?.dismissLoading()
                    // The receive list is never requested in this case, so the caller gets null
                    // content with an empty list.
                    callback(null, emptyList())
                    ToastUtil.toastShortMessage("${getPageView()?.getString(R.string.request_failed)}${code}, $message")
                }
            }
        )
    }

    /**
     * 获取群聊红包领取列表
     */
    fun getGroupRedPacketReceiveList(id: Long, callback: (List<GroupRedPacketReceiveItem>) -> Unit) {
        // This method does not show loading itself and relies on the indicator started by
        // getGroupRedPacket, but it always dismisses it.
        RedPacketApi.getInstance().getGroupRedPacketReceiveList(
            id,
            object : BaseObserver<List<GroupRedPacketReceiveItem>>(getPageView()?.baseModel) {
                override fun onApiRequestSuccess(items: List<GroupRedPacketReceiveItem>?) {
                    // A null body becomes an empty list, so callers never get null; an empty list
                    // can mean failure or no receivers.
                    callback(items ?: emptyList())
                    getPageView()?.dismissLoading()
                }

                override fun onApiRequestFailure(code: Int, message: String?) {
                    callback(emptyList())
                    ToastUtil.toastShortMessage("${getPageView()?.getString(R.string.request_failed)}${code}, $message")
                    getPageView()?.dismissLoading()
                }
            }
        )
    }

    /**
     * 获取好友信息
     */
    fun getFriendInfo(friendId: String?, callback: (V2TIMFriendInfo) -> Unit) {
        V2TIMManager.getFriendshipManager().getFriendsInfo(listOf(friendId), object : V2TIMValueCallback<List<V2TIMFriendInfoResult>> {
            override fun onSuccess(t: List<V2TIMFriendInfoResult>?) {
                // Only the first result is used; for a null or empty result the callback is not
                // invoked and no toast appears.
                if (t != null && t.isNotEmpty()) {
                    callback(t[0].friendInfo)
                }
            }

            override fun onError(code: Int, desc: String?) {
                // The callback is not invoked on error, so the caller gets no signal beyond the
                // toast.
                ToastUtil.toastShortMessage("${getPageView()?.getString(R.string.request_failed)}${code}, $desc")
            }
        })
    }
}
