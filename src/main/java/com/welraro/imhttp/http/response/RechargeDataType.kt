/*
 * Lists the recharge data kinds; each type string equals its constant name.
 */
package com.welraro.imhttp.http.response

enum class RechargeDataType(val type: String) {
    /** 链接  */
    URL("URL"),
    /** 银行卡  */
    BANK_CARD("BANK_CARD"),
    /** 表单  */
    FORM("FORM");
}
