/*
 * Provides user-info and password-change requests through ApiSubscribe. The instance property
 * returns a cached UserApi, rebuilt under double-checked locking whenever ConfigUtil's baseUrl
 * differs from the one it was built with.
 */
package com.welraro.imhttp.http

import com.welraro.imhttp.http.request.ModifyPwdParam
import com.welraro.imhttp.http.request.UserInfo
import kotlin.jvm.JvmStatic

class UserApi private constructor(baseUrl: String?) : ApiBase(baseUrl) {
    companion object {
        @Volatile
        private var INSTANCE: UserApi? = null

        @JvmStatic
        val instance: UserApi
            get() {
                val newBaseUrl = ConfigUtil.getInstance(null).baseUrl
                if (INSTANCE == null || newBaseUrl != currentBaseUrl) {
                    synchronized(UserApi::class.java) {
                        if (INSTANCE == null || newBaseUrl != currentBaseUrl) {
                            INSTANCE = UserApi(newBaseUrl)
                            currentBaseUrl = newBaseUrl
                        }
                    }
                }
                return INSTANCE!!
            }

        /**
         * Read and written only inside the instance getter, and compared on every access.
         */
        private var currentBaseUrl: String? = null
    }

    private val userService: UserService = mRetrofit.create(UserService::class.java)

    /**
     * 获取用户信息
     */
    fun getUserInfo(observer: BaseObserver<UserInfo>) {
        ApiSubscribe(userService.getUserInfo(), observer)
    }

    /**
     * 修改密码
     */
    fun modifyPwd(oldPwd: String, newPwd: String, observer: BaseObserver<Any>) {
        // ModifyPwdParam takes the new password first and the old one second, the reverse of this
        // method's parameter order.
        ApiSubscribe(userService.modifyPwd(ModifyPwdParam(newPwd, oldPwd)), observer)
    }
}
