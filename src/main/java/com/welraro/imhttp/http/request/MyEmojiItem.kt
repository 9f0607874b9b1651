/*
 * Emoji entry with nullable url and id; getIdNotNull turns a null id into 0.
 */
package com.welraro.imhttp.http.request

data class MyEmojiItem(
    val url: String? = "",
    val id: Int? = 0
){
    fun getIdNotNull()=id?:0
}
