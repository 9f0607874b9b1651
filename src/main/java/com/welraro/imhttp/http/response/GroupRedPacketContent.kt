/*
 * Subclasses BaseContent; each field is non-null and required except remark, which is nullable and
 * defaults to empty.
 */
package com.welraro.imhttp.http.response

import com.welraro.imhttp.http.request.BaseContent

data class GroupRedPacketContent(
  val amount: Double, val currentUserReceived: Boolean, val id: Long, val num: Int, val receivedAmount: Double, val receivedNum: Int, val remark: String? = "", val status: Int, val username: String, val sendUsername: String
) : BaseContent() {

}
