/*
 * Enumerates app response codes, each pairing a numeric code with a Chinese message;
 * AppDataErrorHandler compares responses against the code of SUCCESS, 200.
 */
package com.welraro.imhttp.http;

/**
 * 自定义返回码
 *
 */
public enum ResponseCode {
    SUCCESS(200, "操作成功"),
    FAILED(500, "操作失败"),
    VALIDATE_FAILED(501, "参数检验失败"),
    BAD_REQUEST(404, "错误请求"),
    UNAUTHORIZED(401, "暂未登录或token已经过期"),
    /**
     * NO_TOKEN and LOGIN_OTH_DEV use five-digit codes, unlike the three-digit codes of the other
     * entries.
     */
    NO_TOKEN(40003, "暂未登录"),
    FORBIDDEN(403, "没有相关权限"),
    // 自定义状态码
    SIGN_VERFY_FAIL(601, "签名失败"),
    TOKEN_INVALID(602, "Token不合法"),
    LOGIN_OTH_DEV(40008, "其他设备登录"),
    DUPLICATE_RECORD(603, "数据记录重复");


    private int code;
    private String msg;

    ResponseCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
