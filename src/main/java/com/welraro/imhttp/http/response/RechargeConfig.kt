package com.welraro.imhttp.http.response

/**
 * selected is the only mutable field. As a constructor property it takes part in equals, so
 * toggling it changes equality.
 */
data class RechargeConfig(
    val amountMaxPrecision: Int? = 0, // 金额最大精度
    val amountRange: String? = "", // 金额限制
    val configId: String? = "", // 充值 id
    val configSource: String? = "", // 配置来源 BANK_CARD
    val group: String? = "", // 分组名称
    val name: String? = "", // 渠道名称
    val needInputUserCardName: Boolean? = false, // 是否需要填写用户卡名字
    val serviceChargePercent: Double? = 0.0, // 手续费百分比 0.05 => 5%
    val serviceChargePercentStr: String? = "", // 手续费百分比文本
    var selected: Boolean = false // 是否选择
)
