/*
 * Paging query starting at page 1 with 20 per page, plus optional start and end dates.
 */
package com.welraro.imhttp.http.request

data class OrderParam(
    val current: Int =1,
    val endDate: String? = null,
    val size: Int = 20,
    val startDate: String? =null
)
