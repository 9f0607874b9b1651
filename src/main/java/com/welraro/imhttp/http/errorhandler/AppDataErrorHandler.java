/*
 * Checks each parsed BaseResponse in an RxJava map step and turns any code other than 200 into a
 * ServerException carrying the server's code and message, so it reaches the error path.
 */
package com.welraro.imhttp.http.errorhandler;

import com.welraro.imhttp.http.ResponseCode;
import com.welraro.imhttp.http.request.BaseResponse;

import io.reactivex.functions.Function;

public class AppDataErrorHandler implements Function<BaseResponse, BaseResponse> {

    @Override
    public BaseResponse apply(BaseResponse responseM) throws Exception {
        if (responseM instanceof BaseResponse) {
            // getCode already turns success aliases such as OK into 200, so those pass unchanged.
            if (responseM.getCode() != ResponseCode.SUCCESS.getCode()) {
                throw new ExceptionHandle.ServerException(responseM.getCode(), responseM.getMessage());
            }
        }
        return responseM;
    }
}
