/*
 * Declares two Retrofit POST endpoints returning RxJava Observables of BaseResponse: one sends a
 * ModifyPwdParam body, the other takes no arguments and yields UserInfo.
 */
package com.welraro.imhttp.http

import com.welraro.imhttp.http.request.BaseResponse
import com.welraro.imhttp.http.request.ModifyPwdParam
import com.welraro.imhttp.http.request.UserInfo
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface UserService {


    //修改密码
    @POST("/api/portal/auth/user/edit-login-pwd")
    fun modifyPwd(@Body param: ModifyPwdParam): Observable<BaseResponse<Any>>

    //获取用户信息
    @POST("/api/portal/user/get-login-info")
    fun getUserInfo(): Observable<BaseResponse<UserInfo>>

}
