/*
 * Holds a single word, which is required and cannot be null.
 */
package com.welraro.imhttp.http.request

data class SensitiveWordBean(
     val word : String
)
