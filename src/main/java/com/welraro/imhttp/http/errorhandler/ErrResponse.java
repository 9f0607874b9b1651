package com.welraro.imhttp.http.errorhandler;

/**
 * Error body of a non-2xx HTTP answer, in the BaseResponse shape.
 */
public class ErrResponse {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
