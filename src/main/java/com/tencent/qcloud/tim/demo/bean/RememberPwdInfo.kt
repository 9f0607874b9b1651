/*
 * Holds a name and a password string, compared by value.
 */
package com.tencent.qcloud.tim.demo.bean

data class RememberPwdInfo(val name: String, val pwd: String)
