/*
 * Enforces a per-group minimum gap between sends. addIntervalCache records a group's interval and
 * manager flag, then addLastSendTimeCache is called for each send attempt: it returns whether
 * sending is allowed and stores the current time only when it is. Managers always pass, as do
 * groups with no recorded interval. One shared instance comes from the BaseSingleton companion,
 * and both maps are plain HashMaps.
 */
package com.tencent.qcloud.tuikit.tuichat.util

import com.welraro.imhttp.base.BaseSingleton
import java.util.HashMap

class MessageIntervalUtils private constructor() {
    //发言间隔时间
    private val messageIntervalCache = HashMap<String, MessageIntervalBean>()

    //上次发送消息时间
    private val lastSendTimeCache = HashMap<String, Long>()

    fun addIntervalCache(groupId: String, timeInterval: Int, isGroupManager: Boolean) {
        messageIntervalCache[groupId] = MessageIntervalBean(timeInterval, isGroupManager)
    }

    //群管理员和群主可以忽略间隔
    fun addLastSendTimeCache(groupId: String): Boolean {
        val bean = messageIntervalCache[groupId]
        // Managers pass without a send time being recorded.
        if (bean?.isGroupManager == true) {
            return true
        }

        val ret = checkLastSendTime(groupId)
        if (ret) {
            lastSendTimeCache[groupId] = System.currentTimeMillis()
        }
        return ret
    }

    //读取并判断上次发送时间
    private fun checkLastSendTime(groupId: String): Boolean {
        // Elapsed whole seconds must exceed the interval, e.g. interval 5 and last send 5.5 s ago
        // gives 5, which is blocked, while 6 s ago passes; with no prior send the last time counts
        // as 0, so the first send passes.
        if (messageIntervalCache.containsKey(groupId)) {
            val now = System.currentTimeMillis()
            val lastSendTime = lastSendTimeCache[groupId] ?: 0L
            val interval = (now - lastSendTime) / 1000
            val timeInterval = messageIntervalCache[groupId]?.timeInterval ?: 0
            return interval > timeInterval
        }
        return true
    }

    companion object : BaseSingleton<Any?, MessageIntervalUtils>() {
        /**
         * The creator parameter is ignored; every instance starts with empty caches.
         */
        override fun creator(param: Any?): MessageIntervalUtils {
            return MessageIntervalUtils()
        }
    }
}
