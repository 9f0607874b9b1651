/*
 * Names the configuration categories; each constant carries a type string equal to its own name.
 */
package com.welraro.imhttp.http.request

enum class ConfigType(val type: String) {
    IM ("IM"),
    REGISTER ("REGISTER"),
    PORTAL ("PORTAL"),
    GLOBAL ("GLOBAL"),
    RED_ENVELOPE("RED_ENVELOPE"),
}
