/*
 * Converts any failure from a network call into a ResponseThrowable holding one numeric code and
 * an optional message. handleException tests the throwable against a chain of instanceof checks.
 * For HTTP errors the code and message come from the JSON error body. A ServerException raised by
 * AppDataErrorHandler keeps the server's code. Transport and parsing failures get a fixed code
 * from ERROR. HttpErrorHandler calls it for every stream error, and transformAppErr is applied
 * last to each result.
 */
package com.welraro.imhttp.http.errorhandler;

import android.net.ParseException;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

public class ExceptionHandle {
    /**
     * 网关错误
     */
    private static final int BAD_GATEWAY = 502;
    /**
     * 服务内部错误
     */
    private static final int INTERNAL_SERVER_ERROR = 500;
    /**
     * 访问被禁止
     */
    private static final int FORBIDDEN = 403;
    /**
     * 访问的资源不存在
     */
    private static final int NOT_FOUND = 404;
    /**
     * 认证失败过期处理
     */
    private static final int UNAUTHORIZED = 401;
    /**
     * 请求超时
     */
    private static final int REQUEST_TIMEOUT = 408;
    /**
     * 服务不可用
     */
    private static final int SERVICE_UNAVAILABLE = 503;
    /**
     * 网关超时
     */
    private static final int GATEWAY_TIMEOUT = 504;
    /**
     * Shared Gson instance, used in this class only to parse HTTP error bodies into ErrResponse.
     */
    private static final Gson gson = new Gson();


    /**
     * Maps any stream error to a ResponseThrowable. The first matching instanceof branch decides
     * the code.
     */
    public static ResponseThrowable handleException(Throwable e) {
        ResponseThrowable ex;
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            ex = new ResponseThrowable(e, ERROR.HTTP_ERROR);

            // Any exception while reading or parsing the body is caught below, so a missing or
            // non-JSON body ends with the generic message and, if it failed before the copy, code
            // HTTP_ERROR (1003).
            try {
                String errBody = httpException.response().errorBody().string();
                ErrResponse responseBody = gson.fromJson(errBody, ErrResponse.class);
                ex.code = responseBody.getCode();
                ex.message = responseBody.getMessage();
            } catch (Exception exception) {
                httpException.code();
                ex.message = "网络错误";
            }

        } else if (e instanceof ServerException) {
            ServerException resultException = (ServerException) e;
            // The server's own code, such as 602 from a "602" response, replaces the ERROR codes,
            // so callers see it directly.
            ex = new ResponseThrowable(resultException, resultException.code);
            // For 401 the message is left null. Every other server code keeps the server's message
            // text.
            if (resultException.code == UNAUTHORIZED) {
                ex.message = null;
            } else {
                ex.message = resultException.message;
            }
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            // Gson, org.json and Android parse exceptions all map to PARSE_ERROR (1001). In this
            // branch and all later ones, message stays null because only the code is set.
            ex = new ResponseThrowable(e, ERROR.PARSE_ERROR);

            //均视为解析错误
        } else if (e instanceof ConnectException) {
            ex = new ResponseThrowable(e, ERROR.NETWORK_ERROR);
            //均视为网络错误
        } else if (e instanceof SSLHandshakeException) {
            ex = new ResponseThrowable(e, ERROR.SSL_ERROR);
            //SSL错误

        } else if (e instanceof ConnectTimeoutException
                || e instanceof java.net.SocketTimeoutException) {
            // Both the Apache connect timeout and the socket read timeout map to TIMEOUT_ERROR
            // (1006).
            ex = new ResponseThrowable(e, ERROR.TIMEOUT_ERROR);
            //均视为网络错误
        } else if (e instanceof java.net.UnknownHostException) {
            ex = new ResponseThrowable(e, ERROR.HOST_ERROR);
            //域名解析失败
        } else {
            // Anything unmatched, including runtime exceptions thrown inside the stream, becomes
            // UNKNOWN (1000).
            ex = new ResponseThrowable(e, ERROR.UNKNOWN);
            //未知错误
        }
        ex = transformAppErr(ex);
        return ex;
    }

    /**
     * Returns its argument unchanged. handleException passes every result through it as the final
     * step.
     */
    public static ResponseThrowable transformAppErr(ResponseThrowable ex) {
        return ex;
    }


    /**
     * 约定异常
     */
    public interface ERROR {
        /**
         * 未知错误
         */
        int UNKNOWN = 1000;
        /**
         * 解析错误
         */
        int PARSE_ERROR = 1001;
        /**
         * 网络错误
         */
        int NETWORK_ERROR = 1002;
        /**
         * 协议出错
         */
        int HTTP_ERROR = 1003;
        /**
         * 证书出错
         */
        int SSL_ERROR = 1005;
        /**
         * 连接超时
         */
        int TIMEOUT_ERROR = 1006;
        /**
         * 主机出错
         */
        int HOST_ERROR = 1007;
        /**
         * 请求参数不正确
         */
        int PARAM_INCORRECT = 10000;
        /**
         * 用户不存在
         */
        int MEMBER_NOT_EXIST = 10001;
        /**
         * 账号在黑名单里面
         */
        int IN_BLACKLIST = 10002;
        /**
         * 账号已注销
         */
        int LOGOFF_ACCOUNT_ERROR = 2010;
    }

    /**
     * Error delivered to subscribers. code holds either an ERROR value or a code taken from the
     * server. message is filled only by the HTTP and ServerException branches.
     */
    public static class ResponseThrowable extends Exception {
        public int code;
        public String message;

        /**
         * Keeps the original throwable as the cause, so its stack trace survives. message is left
         * for handleException to fill.
         */
        public ResponseThrowable(Throwable throwable, int code) {
            super(throwable);
            this.code = code;
        }
    }

    /**
     * Thrown by AppDataErrorHandler for a non-200 response code. handleException copies its code
     * and message into a ResponseThrowable.
     */
    public static class ServerException extends RuntimeException {
        public int code;
        public String message;

        /**
         * Passing message to super makes getMessage return the same text as the public field.
         */
        public ServerException(int code, String message) {
            super(message);
            this.code = code;
            this.message = message;
        }
    }

}
