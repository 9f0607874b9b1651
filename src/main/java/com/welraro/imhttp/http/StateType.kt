/*
 * Enumerates six named state kinds, with no data or behaviour.
 */
package com.welraro.imhttp.http

/**
 * 状态类型
 */
enum class StateType {

    ADD_FRIEND,

    ADD_MEMBER,

    PRIVATE_CHAT,

    SHOW_MEMBER,

    UPLOAD_FILE,

    ALLOW_EXIT

}
