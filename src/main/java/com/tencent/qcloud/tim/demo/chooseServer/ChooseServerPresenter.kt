/*
 * Turns a server ID into a working base URL and then loads the server's settings. The address list
 * is fetched for the ID, or reused from a one-day cache. Each address is then probed, and the
 * first one to answer becomes ConfigUtil's base URL and is saved for later launches. getSysConfig
 * stores the config groups and hands control back to the page through handleData. The isCancel
 * flag is shared by every callback here, so replies that arrive after cancelGetUrlList has run are
 * dropped instead of reaching the page.
 */
package com.tencent.qcloud.tim.demo.chooseServer

import com.tencent.qcloud.tim.demo.R
import com.tencent.qcloud.tim.demo.base.BasePresenter
import com.tencent.qcloud.tim.demo.utils.DemoLog
import com.tencent.qcloud.tim.demo.utils.GsonHelper
import com.welraro.imhttp.http.BaseObserver
import com.welraro.imhttp.http.CommonApi
import com.welraro.imhttp.http.ConfigUtil
import com.welraro.imhttp.http.JsonRetrofitClient
import com.welraro.imhttp.http.QmApi
import com.welraro.imhttp.http.SpeedApi
import com.welraro.imhttp.http.request.ConfigBean
import com.welraro.imhttp.http.request.ConfigType
import com.welraro.imhttp.http.request.SensitiveWordBean
import com.welraro.imhttp.utils.Constants
import com.welraro.imhttp.utils.SpUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Server ID -> address list (cached for a day) -> fastest address -> system config.
 */
class ChooseServerPresenter : BasePresenter<ChooseServerActivity>() {

    companion object {
        private const val TAG = "ChooseServerPresenter"
    }

    /**
     * Set by cancelGetUrlList and reset at the start of each getServerList call. Callbacks check
     * it so that late results are ignored.
     */
    var isCancel = false
        private set

    /**
     * Holds only the list request. Speed tests and config requests are not held here, so
     * cancelling just flags them through isCancel.
     */
    private var disposable: Disposable? = null

    fun getServerList(serverId: String) {
        // With no attached page there is nothing to report to, so the call does nothing.
        val page = pageView ?: return
        isCancel = false
        page.showLoading(true)
        val sp = SpUtil.getInstance(page)
        val cache = sp.getBean(Constants.CACHE_SERVER_URL, CacheUrl::class.java)
        // The cache is used only when all of these hold: the ID matches the last one stored, the
        // cached list is not empty, and the time is still before the cache's one-day mark.
        // Otherwise the list is fetched again.
        if (serverId == sp.get(Constants.SERVER_ID, "") && cache != null && !cache.url.isNullOrEmpty()
            && System.currentTimeMillis() < cache.getAfterOneDayTimestamp()) {
            speedTest(cache.url)
            return
        }
        // The list address is the app setting plus the ID; Retrofit needs a base ending in "/".
        val listUrl = page.getString(R.string.server_list_url)
        // The full request URL is the base plus the ID. The same base is also passed on its own,
        // because the client is built from it.
        disposable = JsonRetrofitClient.getJsonService(listUrl).getServerItems(listUrl + serverId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ item ->
                if (isCancel) return@subscribe
                // The ID and the list are cached only on a good reply, so a failed lookup does not
                // replace an older cache.
                if (item.errno == 0 && item.url.isNotEmpty()) {
                    sp.put(Constants.SERVER_ID, serverId)
                    sp.put(Constants.CACHE_SERVER_URL, GsonHelper.getGson().toJson(CacheUrl(System.currentTimeMillis(), item.url)))
                    speedTest(item.url)
                } else {
                    pageView?.getServerError()
                }
            }, { e ->
                DemoLog.e(TAG, "getServerList failed: $e")
                if (!isCancel) pageView?.getServerError()
            })
    }

    /**
     * The first address that answers the speed test wins; all failing is a server error.
     */
    private fun speedTest(urls: List<String>) {
        // Both counters are shared by every observer created in this loop. A failure counts
        // whether SpeedApi's constructor threw or the request failed. The error is reported only
        // when failures reach the list size. Example: with 3 URLs, one bad URL and two failed
        // requests, the third failure reports the error.
        var failed = 0
        var done = false
        for (url in urls) {
            val api = try {
                SpeedApi(url)
            } catch (e: Exception) {
                DemoLog.e(TAG, "bad server url $url: $e")
                null
            }
            if (api == null) {
                failed++
                if (failed == urls.size) pageView?.getServerError()
                continue
            }
            api.speedTest(object : BaseObserver<Any>(pageView?.baseModel) {
                override fun onApiRequestSuccess(response: Any?) {
                    // done turns every later success into a no-op, so only the first address to
                    // answer is kept.
                    if (done || isCancel) return
                    done = true
                    // Also saved as CACHE_FASTEST_URL, which DemoApplication.onCreate reads back
                    // into the base URL at the next start.
                    ConfigUtil.getInstance().baseUrl = url
                    pageView?.let {
                        SpUtil.getInstance(it).put(Constants.CACHE_FASTEST_URL, url)
                        it.onSpeedTestSuccess()
                    }
                }

                // Failures still count after a winner is found, but the done check keeps them from
                // reporting an error.
                override fun onApiRequestFailure(code: Int, msg: String?) {
                    failed++
                    if (!done && !isCancel && failed == urls.size) pageView?.getServerError()
                }
            })
        }
    }

    /**
     * Caches the whole response under SYS_CONFIG. It calls handleData even when the response is
     * null.
     */
    fun getSysConfig() {
        QmApi.getInstance().getSysConfig(object : BaseObserver<ConfigBean>(pageView?.baseModel) {
            override fun onApiRequestSuccess(response: ConfigBean?) {
                if (isCancel) return
                val page = pageView ?: return
                val sp = SpUtil.getInstance(page)
                val gson = GsonHelper.getGson()
                if (response != null) {
                    sp.put(Constants.SYS_CONFIG, gson.toJson(response))
                    response.list?.forEach { config ->
                        val item = config.config ?: return@forEach
                        // The app id arrives as text and is trimmed and parsed; for example " 12 "
                        // stores 12. A value that is not a number stores nothing.
                        item.tecentImSdkAppid?.trim()?.toIntOrNull()?.let { sp.put(Constants.SDK_APPID, it) }
                        // Only the REGISTER and RED_ENVELOPE groups get their own keys. Other
                        // groups survive only inside the full SYS_CONFIG copy.
                        when (config.group) {
                            ConfigType.REGISTER.type -> sp.put(Constants.CONFIG_REGISTER, gson.toJson(item))
                            ConfigType.RED_ENVELOPE.type -> sp.put(Constants.CONFIG_RED_ENVELOPE, gson.toJson(item))
                        }
                    }
                }
                page.handleData()
            }

            override fun onApiRequestFailure(code: Int, msg: String?) {
                if (!isCancel) pageView?.getServerError()
            }
        })
    }

    /**
     * Has no isCancel check, and a failure is only logged. The word list is set only when the
     * response is not null.
     */
    fun getSensitiveWords() {
        CommonApi.getInstance().getSensitiveWords(object : BaseObserver<List<SensitiveWordBean>>(pageView?.baseModel) {
            override fun onApiRequestSuccess(response: List<SensitiveWordBean>?) {
                response?.let { ConfigUtil.getInstance().setSensitiveWordList(it) }
            }

            override fun onApiRequestFailure(code: Int, msg: String?) {
                DemoLog.e(TAG, "getSensitiveWords failed: $code, $msg")
            }
        })
    }

    /**
     * Flags every pending callback and disposes the list request, if one is still running.
     */
    fun cancelGetUrlList() {
        isCancel = true
        disposable?.dispose()
        disposable = null
    }
}
