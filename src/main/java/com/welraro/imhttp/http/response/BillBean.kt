package com.welraro.imhttp.http.response

/**
 * Every field has a default, so this builds with no arguments; the id is a string.
 */
data class BillBean(
  /** 发生金额 */
  val amount: Double? = 0.0,
  /** 余额 */
  val balance: Double? = 0.0,
  /** 创建时间 */
  val createTime: String? = "",
  /** ID */
  val id: String? = "",
  /** 备注 */
  val remark: String? = "",
  /** 类型 */
  val type: String? = ""
)
