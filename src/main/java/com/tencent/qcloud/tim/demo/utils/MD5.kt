package com.tencent.qcloud.tim.demo.utils

import java.security.MessageDigest

object MD5 {
    /**
     * Lower-case hex MD5 of the UTF-8 bytes; null gives "".
     */
    @JvmStatic
    fun getMd5Pwd(pwd: String?): String {
        if (pwd == null) return ""
        val digest = MessageDigest.getInstance("MD5").digest(pwd.toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { "%02x".format(it) }
    }
}
