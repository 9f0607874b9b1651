/*
 * Pairs a group's send interval in seconds with its manager bypass.
 */
package com.tencent.qcloud.tuikit.tuichat.util

data class MessageIntervalBean(val timeInterval: Int, val isGroupManager: Boolean)
