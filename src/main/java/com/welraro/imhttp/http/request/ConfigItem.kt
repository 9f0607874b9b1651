/*
 * Holds a configuration record in which every field is nullable and has a default, so a record can
 * be built with any subset of its fields. Four read-only flags convert the nullable "required"
 * switches into plain booleans, and each treats a missing value as false.
 */
package com.welraro.imhttp.http.request

data class ConfigItem(
    val tecentImSdkAppid: String?=null,
    val enabled: Boolean?=null,
    val homeEnabled: Boolean?=null,
    val inviteCodeRequired: Boolean?=null,
    val mobileRequired: Boolean?=null,
    val mobileVerificationCodeRequired: Boolean?=null, //是否需要验证码
    val fundPwdRequired: Boolean?=null, //是否需要资金密码
    val allowWebMobileSameLogin: Boolean?=null,
    val iconUrl: String?=null,
    val loginExpireMinutes: String?=null, //用户端过期分钟数
    val systemName: String?=null, //系统名称
    val defaultI18n: String?=null, //默认国际化
    val telCall: Boolean? = false,
    val videoCall :Boolean?=false,
    val expireHours:Int?=null,
    val groupAverageAmountRange:String?=null,
    val groupMaxNum:Int?=null,
    val personalAmountRange:String?=null //用户 红包领取限制

){
    /**
     * 是否必填手机号
     */
    val requiredMobile: Boolean get() =
        this.mobileRequired ?: false
    /**
     * 是否必存邀请码
     */
    val requiredInviteCode: Boolean
        get() =this.inviteCodeRequired ?: false

    /**
     * 是否必填验证码
     */
    val requiredVerificationCode: Boolean
        get() = this.mobileVerificationCodeRequired ?: false

    /**
     * Reads fundPwdRequired and returns false when it is null, so an absent setting means a fund
     * password is not required.
     */
    val requiredFundPassword: Boolean
        get() = this.fundPwdRequired ?: false
}
