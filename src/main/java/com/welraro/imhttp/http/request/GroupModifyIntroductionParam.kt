/*
 * Pairs a group id with introduction text; both are required non-null strings.
 */
package com.welraro.imhttp.http.request

data class GroupModifyIntroductionParam(
    val groupId:String,
    val introduction:String
)
