/*
 * Fetches navigation entries through CommonApi and passes them back to the owning
 * NavigationFragment, and also reports entry clicks to the server. A list is forwarded only when
 * it is non-null and the page view still exists. A failed fetch shows a toast, and click reports
 * ignore their result either way.
 */
package com.tencent.qcloud.tim.demo.navigation

import com.welraro.imhttp.http.BaseObserver
import com.welraro.imhttp.http.CommonApi
import com.welraro.imhttp.http.request.NavigationBean
import com.tencent.qcloud.tim.demo.R
import com.tencent.qcloud.tim.demo.base.BasePresenter
import com.tencent.qcloud.tuicore.TUIConfig
import com.tencent.qcloud.tuicore.util.ToastUtil

class NavigationPresenter : BasePresenter<NavigationFragment>() {
    fun getNavigatorList() {
        CommonApi.getInstance()
            .getNavigatorList(object : BaseObserver<List<NavigationBean>>(getPageView()?.baseModel) {
                override fun onApiRequestSuccess(response: List<NavigationBean>?) {
                    // With a null response or a detached view nothing happens, so the cards
                    // already shown stay as they are.
                    response?.let { getPageView()?.onGetNavigatorList(it) }
                }

                override fun onApiRequestFailure(code: Int, msg: String?) {
                    // For example, code 500 with message "x" shows the request_failed text
                    // followed by "500, x".
                    ToastUtil.toastLongMessage((TUIConfig.getAppContext().resources.getString(R.string.request_failed)) + code + ", " + msg)
                }

            })
    }

    /**
     * The id is passed on even when it is null. Because both outcomes are ignored, a failed report
     * does not change what the user sees.
     */
    fun postNavigatorClick(id:Int?) {
        CommonApi.getInstance().postNavigatorClick(id ,
            object : BaseObserver<Any>(getPageView()?.baseModel) {
                override fun onApiRequestSuccess(response: Any?) {

                }

                override fun onApiRequestFailure(code: Int, msg: String?) {
                }

            })
    }
}
