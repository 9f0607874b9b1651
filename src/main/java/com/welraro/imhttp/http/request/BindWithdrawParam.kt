package com.welraro.imhttp.http.request

// 绑定提现信息 -- 传递参数
data class BindWithdrawParam(
    val fundPwd: String, // string 资金密码
    val withdrawName: String, // string 提现姓名
    val googleCode: Int? =null //integer(int32) 动态密码 可选字段
)
