package com.welraro.imhttp.http

/**
 * 上传文件类型
 */
enum class UploadType {

    /**
     * 头像
     */
    AVATAR,

    /**
     * 图片
     */
    IMAGE,

    /**
     * 视频
     */
    VIDEO,

    /**
     * 文件
     */
    FILE,

    /**
     * 语音
     */
    SOUND,

    /**
     * 注册头像
     */
    REGISTER_AVATAR

}
