/*
 * Collects the module's shared string constants: three page addresses, key names for cached values
 * such as account, password, token and configuration, the Authorization header name, and a few
 * fixed values. The class computes nothing. Each value is matched by its exact text, so changing a
 * value changes the key that other code reads or writes, while renaming a constant does not.
 */
package com.welraro.imhttp.utils;

public class Constants {
    public static final String IM_ABOUT = "https://cloud.tencent.com/product/im";
    public static final String IM_USER_AGREEMENT = "https://web.sdk.qcloud.com/document/Tencent-IM-User-Agreement.html";
    public static final String IM_PRIVACY_PROTECTION = "https://web.sdk.qcloud.com/document/Tencent-IM-Privacy-Protection-Guidelines.html";
    //sdkAPPId
    public static final String SDK_APPID = "sdkAPPId ";

    public static final String SERVER_ID = "server_id";

    /**
     * Two separate keys, one for a cached fastest URL and one for a cached server URL.
     */
    public static final String CACHE_FASTEST_URL = "cache_fastest_url";
    public static final String CACHE_SERVER_URL = "cache_server_url";

    public static final String AES_PRIVATE_KEY = "aesPrivateKey";
    public static final String SYS_CONFIG = "sys_config";
    public static final String CONFIG_RED_ENVELOPE = "config_red_envelope";
    public static final String CONFIG_LANGUAGE = "config_language";
    //注册方式
    public static final String CONFIG_REGISTER = "config_register";

    //用户信息
    public static final String USERINFO = "userInfo";

    //账号
    public static final String ACCOUNT = "account";

    //密码
    public static final String PWD = "password";

    public static final String AUTO_LOGIN = "auto_login";
    //token
    public static final String AUTHORIZATION = "Authorization";
    /**
     * TOKEN is a key name for the token value, separate from AUTHORIZATION, which is the header
     * name itself.
     */
    public static final String TOKEN = "token";

    public static final String INVITE_CODE = "invite_code";

    public static final String ICON_URL = "icon_url";

    public static final String CHAT_INFO = "chatInfo";

    public static final String ROOM = "room";

    public static final String CALL_MODEL = "callModel";

    /**
     * Kept as the string "3" rather than an int, so it must be sent or compared as text.
     */
    public static final String ANDROID = "3";

    //删除账号
    public static final String DELETE_ACCOUNT = "delete_account";

    public static final String FORCE_LOGOUT = "force_logout";

    /**
     * The constant name and its text differ (IS_OFFLINE_PUSH_JUMP versus is_offline_push). Search
     * by the text when tracing stored or passed data.
     */
    public static final String IS_OFFLINE_PUSH_JUMP = "is_offline_push";
    public static final String CUSTOM_GROUP_INFO = "custom_group_info";

    public static final String LOGOUT = "logout";


    //sp
    public static final String SP_REMEMBER_PWD = "remember_pwd";
    /**
     * SP_-prefixed names mark keys meant for the preferences store.
     */
    public static final String SP_CHECK_NOTIFICATION_ENABLE = "check_notification_enable";

    public static final String SP_DEVICE_UNIQUE = "device_unique";


}
