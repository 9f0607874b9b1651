/*
 * Holds a list of URL strings together with a timestamp.
 */
package com.tencent.qcloud.tim.demo.chooseServer

data class CacheUrl(val timestamp: Long, val url: List<String>) {
    /**
     * 60*60*24*1000 is 86,400,000, so a timestamp of 0 gives 86,400,000, one day later in
     * milliseconds.
     */
    fun getAfterOneDayTimestamp() = timestamp + 60 * 60 * 24 * 1000
}
