package com.welraro.imhttp.http.request

/**
 * Both fields are non-null and have no defaults, so the caller must supply each.
 */
data class SendSMSBean(
     val countryCode : String,
     val mobile : String
)
