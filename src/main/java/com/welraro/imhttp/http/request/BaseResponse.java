/*
 * Gson model of the server's JSON envelope: a string code, a message, an optional forceLogout flag
 * and a typed data payload. getCode turns the string code into an int. AppDataErrorHandler
 * compares that int with 200 to decide whether to raise a ServerException.
 */
package com.welraro.imhttp.http.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseResponse<T> implements Serializable {
    public static final int STATUS_OK = 200;
    /**
     * 响应码
     */
    @SerializedName("code")
    private String code;
    /**
     * 响应信息
     */
    @SerializedName("message")
    private String message;
    /**
     * 是否强制下线
     */
    @SerializedName("forceLogout")
    private Boolean forceLogout;
    /**
     * 响应对象
     */
    @SerializedName("data")
    private T data;


    /**
     * Returns 200 for any success alias and the numeric code otherwise. A non-numeric code that is
     * not an alias, or a missing code, maps to 500; for example, "ERR" gives 500.
     */
    public int getCode() {
        if (isOk()) {
            return STATUS_OK;
        }
        try {
            return Integer.parseInt(code);
        } catch (Exception e) {
            return 500;
        }
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isOk() {
        // 200 must match exactly, while OK and USER_SESSION_INVALIDATE ignore case. A null code
        // gives false because equals is called on the literals. A USER_SESSION_INVALIDATE response
        // therefore passes AppDataErrorHandler as a success.
        return "200".equals(code) || "OK".equalsIgnoreCase(code) || "USER_SESSION_INVALIDATE".equalsIgnoreCase(code);
    }

    public Boolean getForceLogout() {
        return forceLogout;
    }

    public void setForceLogout(Boolean forceLogout) {
        this.forceLogout = forceLogout;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "Response{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", forceLogout=" + forceLogout +
                ", data=" + data +
                '}';
    }
}
