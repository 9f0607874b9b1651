/*
 * Non-null action and method strings paired with a string-to-string param map.
 */
package com.welraro.imhttp.http.response

import java.util.HashMap

data class FormData(
    val action: String,
    val method: String,
    val param: HashMap<String, String>
)
