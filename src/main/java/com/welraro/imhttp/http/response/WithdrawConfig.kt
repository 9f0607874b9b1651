/*
 * Describes one withdrawal option with its amount limits, precision and service charge; every
 * field has a default.
 */
package com.welraro.imhttp.http.response

data class WithdrawConfig(
    val amountMaxPrecision: Int? = 0,
    val amountRange: String? = "",
    val configId: String? = "",
    val configSource: String? = "",
    val group: String? = "",
    val name: String? = "",
    val needChooseBankCard: Boolean? = false,
    val serviceChargePercent: Double? = 0.0,
    val serviceChargePercentStr: String? = "",
    var selected: Boolean = false,
)
