/*
 * Exposes the CommonService endpoints to callers: each method builds a request body where the
 * endpoint takes one, gets the Observable from a Retrofit-made service and passes it with the
 * caller's observer to ApiSubscribe. getInstance reads the base URL from ConfigUtil on every call
 * and rebuilds the object when that URL has changed, so later calls use the new URL.
 */
package com.welraro.imhttp.http

import com.welraro.imhttp.http.request.AddEmojiParam
import com.welraro.imhttp.http.request.DeleteEmojiParam
import com.welraro.imhttp.http.request.EmojiBean
import com.welraro.imhttp.http.request.MyEmojiItem
import com.welraro.imhttp.http.request.NavigationBean
import com.welraro.imhttp.http.request.PostDeviceInfoParam
import com.welraro.imhttp.http.request.PostNavigatorClickParam
import com.welraro.imhttp.http.request.SensitiveWordBean
import com.welraro.imhttp.http.request.UpdateParam
import com.welraro.imhttp.http.request.UpdateVersion

/**
 * Description: 公共API
 *
 */
class CommonApi private constructor(url: String) : ApiBase(url) {

    /**
     * Retrofit generates the CommonService implementation from mRetrofit, so it stays tied to the
     * base URL this instance was built with.
     */
    private val commonService = mRetrofit.create(CommonService::class.java)

    fun checkUpdate(observer: BaseObserver<UpdateVersion>) {
        ApiSubscribe(commonService.checkUpdate(UpdateParam()), observer)
    }

    fun getNavigatorList(observer: BaseObserver<List<NavigationBean>>) {
        ApiSubscribe(commonService.navigatorList, observer)
    }

    //获取表情列表
    fun getEmojiList(observer: BaseObserver<List<EmojiBean>>) {
        ApiSubscribe(commonService.emojiList, observer)
    }

    //获取敏感词列表
    fun getSensitiveWords(observer: BaseObserver<List<SensitiveWordBean>>) {
        ApiSubscribe(commonService.sensitiveWords, observer)
    }

    //获取竞品链接
    fun getCompetitiveUrl(observer: BaseObserver<String>) {
        ApiSubscribe(commonService.competitiveUrl, observer)
    }

    fun postDeviceInfo(param: PostDeviceInfoParam, observer: BaseObserver<Any>) {
        ApiSubscribe(commonService.postDeviceInfo(param), observer)
    }

    //首页-导航栏点击(统计)
    fun postNavigatorClick(id: Int?, observer: BaseObserver<Any>) {
        ApiSubscribe(commonService.postNavigatorClick(PostNavigatorClickParam(id)), observer)
    }

    //添加表情
    fun addEmoji(url: String, observer: BaseObserver<MyEmojiItem>) {
        ApiSubscribe(commonService.addEmoji(AddEmojiParam(url)), observer)
    }

    //删除表情
    fun deleteEmoji(id: Int, observer: BaseObserver<Any>) {
        ApiSubscribe(commonService.deleteEmoji(DeleteEmojiParam(id)), observer)
    }

    //获取表情
    fun getMyEmoji(observer: BaseObserver<List<MyEmojiItem>>) {
        ApiSubscribe(commonService.myEmoji, observer)
    }

    companion object {
        private var currentBaseUrl: String? = null

        @Volatile
        private var instance: CommonApi? = null

        @JvmStatic
        fun getInstance(): CommonApi {
                // baseUrl is lateinit, so calling getInstance before it has been assigned throws
                // UninitializedPropertyAccessException.
                val newUrl = ConfigUtil.getInstance().baseUrl
                // Rebuilds when no instance exists yet or when the configured base URL differs
                // from the one the current instance was built for; the repeat check inside the
                // lock stops two threads that both saw the change from each building one.
                if (instance == null || newUrl != currentBaseUrl) {
                    synchronized(CommonApi::class.java) {
                        if (instance == null || newUrl != currentBaseUrl) {
                            instance = CommonApi(newUrl)
                            currentBaseUrl = newUrl
                        }
                    }
                }
                return instance!!
            }
    }
}
