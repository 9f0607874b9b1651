package com.welraro.imhttp.http.request

/**
 * Neither field has a default, so the caller must supply each; the country code is null while no
 * country is chosen.
 */
data class SendSMSBean(
     val countryCode : String?,
     val mobile : String
)
