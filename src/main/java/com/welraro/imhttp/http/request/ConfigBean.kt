package com.welraro.imhttp.http.request

// 配置集合
data class ConfigBean(
    val list: List<Config>?    // 配置list
)
