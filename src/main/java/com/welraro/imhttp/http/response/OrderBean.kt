/*
 * Holds an order's amounts and status, and derives its fee.
 */
package com.welraro.imhttp.http.response

class OrderBean(
    val createTime: String? = null,
    val id: Long? = 0,
    val orderNum: String? = null,
    val payAmount: Double? = 0.0,
    val receiveAmount: Double? = 0.0,
    val requestAmount: Double? = 0.0,
    val serviceCharge: Double? = 0.0, // 手续费
    val serviceChargePercent: Double? = 0.0, // 手续费比例 0.01 => 1%
    val serviceChargePercentStr: String? = "", // 手续费比例文本
    val status: Int? = 0,
    val remark:String? = null
) {
    /**
     * Uses serviceCharge when set and nonzero. Otherwise it is requestAmount times
     * serviceChargePercent, so 200.0 and 0.01 give 2.0, or null when requestAmount is null. It is
     * 0.0 only when both charge fields are null.
     */
    val fee get() = when {
        serviceCharge != null && serviceCharge != 0.0 -> serviceCharge
        serviceChargePercent != null -> requestAmount?.times(serviceChargePercent)
        else -> 0.0
    }
}
