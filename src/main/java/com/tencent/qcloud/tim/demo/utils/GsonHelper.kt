/*
 * Shares one Gson instance, created once, with every caller.
 */
package com.tencent.qcloud.tim.demo.utils

import com.google.gson.Gson

object GsonHelper {
    private val gson = Gson()

    @JvmStatic
    fun getGson(): Gson = gson
}
