package com.welraro.imhttp.http.request

// 配置项
data class Config(
    val group: String?,      // string 配置组/分类
    val config: ConfigItem?  // 配置内容
)
