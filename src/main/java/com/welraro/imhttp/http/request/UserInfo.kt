/*
 * Only mobile, mobilePrefix and withdrawName are nullable with null defaults, so every other field
 * is required.
 */
package com.welraro.imhttp.http.request

data class UserInfo(
     val balance: Double,
     val fundPwdBound: Boolean,
     val messageEncryptKey: String,
     val mobile: String? = null,

     val mobilePrefix: String? = null,
     val myInviteCode: String,
     val tecentImSdkAppid: Int,
     val token: String,
     val userSig: String,
     val username: String,
     val withdrawName: String? = null
)
