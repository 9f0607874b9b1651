/*
 * Holds app-wide settings: the API base URL, feature flags and a sensitive-word list that
 * hasSensitiveWords scans; one shared instance comes from the companion's getInstance.
 */
package com.welraro.imhttp.http

import com.welraro.imhttp.base.BaseSingleton
import com.welraro.imhttp.http.request.SensitiveWordBean

/**
 * 通用配置
 */
class ConfigUtil private constructor() {

    companion object : BaseSingleton<Any, ConfigUtil>() {
        override fun creator(param: Any?): ConfigUtil {
            return ConfigUtil()
        }
    }

    lateinit var baseUrl: String

    var showVideoCall = false
    var showAudioCall = false
    var groupShowVideoCall = false
    var groupShowAudioCall = false
    var showWealth = true
    var sendFile = true
    var showRevokeMessage = true
    var showGroupMembersCount = true



    private val sensitiveWordList = ArrayList<SensitiveWordBean>()

    /**
     * Replaces the whole list instead of appending, so entries from earlier loads do not linger.
     */
    fun setSensitiveWordList(list: List<SensitiveWordBean>) {
        sensitiveWordList.clear()
        sensitiveWordList.addAll(list)
    }

    //检查是否含有敏感词
    fun hasSensitiveWords(message: String): Boolean {
        // Plain case-sensitive substring match that returns true at the first word found, and
        // false when the list is empty.
        for (sensitiveWordItem in sensitiveWordList) {
            if (message.contains(sensitiveWordItem.word)) {
                return true
            }
        }
        return false
    }
}
