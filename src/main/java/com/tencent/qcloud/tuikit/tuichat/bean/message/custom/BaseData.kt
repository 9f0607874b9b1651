package com.tencent.qcloud.tuikit.tuichat.bean.message.custom

/**
 * Payload of a custom message, read and written with Gson: {"businessID": ..., "content": ...}.
 * Subclasses add their businessID.
 */
open class BaseData<T>(val content: T?)
