/*
 * Mutable holder for app version and device brand, model, system version and unique id, all null
 * by default.
 */
package com.welraro.imhttp.http.request

data class PostDeviceInfoParam(
    var appVersion: String?=null ,
    var deviceBrand: String?=null,
    var systemModel: String?=null,
    var systemVersion: String?=null,
    var deviceUnique: String?=null
)
