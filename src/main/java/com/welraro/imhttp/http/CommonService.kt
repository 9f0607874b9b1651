package com.welraro.imhttp.http

import com.welraro.imhttp.http.request.AddEmojiParam
import com.welraro.imhttp.http.request.BaseResponse
import com.welraro.imhttp.http.request.DeleteEmojiParam
import com.welraro.imhttp.http.request.EmojiBean
import com.welraro.imhttp.http.request.MyEmojiItem
import com.welraro.imhttp.http.request.NavigationBean
import com.welraro.imhttp.http.request.PostDeviceInfoParam
import com.welraro.imhttp.http.request.PostNavigatorClickParam
import com.welraro.imhttp.http.request.SensitiveWordBean
import com.welraro.imhttp.http.request.UpdateParam
import com.welraro.imhttp.http.request.UpdateVersion

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Description: 公共接口
 *
 */
interface CommonService {

    //检查更新
    @POST("/api/portal/auth/app-version/latest")
    fun checkUpdate(@Body param: UpdateParam): Observable<BaseResponse<UpdateVersion>>

    //首页-导航栏展示
    @get:POST("/api/portal/auth/portal-navigator/list")
    val navigatorList: Observable<BaseResponse<List<NavigationBean>>>

    //表情列表
    @get:POST("/api/portal/tim-face/list")
    val emojiList: Observable<BaseResponse<List<EmojiBean>>>

    //敏感词列表
    @get:POST("/api/portal/sensitive-word/list")
    val sensitiveWords: Observable<BaseResponse<List<SensitiveWordBean>>>

    //竞品链接
    @get:POST("/api/portal/auth/portal-navigator/club")
    val competitiveUrl: Observable<BaseResponse<String>>

    //首页-导航栏点击(统计)
    @POST("/api/portal/auth/portal-navigator/click")
    fun postNavigatorClick(@Body param: PostNavigatorClickParam): Observable<BaseResponse<Any>>

    //提交设备信息
    @POST("/api/portal/auth/device/android")
    fun postDeviceInfo(@Body param: PostDeviceInfoParam): Observable<BaseResponse<Any>>

    //添加表情
    @POST("/api/portal/auth/portal-user-emoji/add")
    fun addEmoji(@Body param: AddEmojiParam): Observable<BaseResponse<MyEmojiItem>>

    //删除表情
    @POST("/api/portal/auth/portal-user-emoji/del")
    fun deleteEmoji(@Body param: DeleteEmojiParam): Observable<BaseResponse<Any>>

    //获取表情
    @get:POST("/api/portal/auth/portal-user-emoji/list")
    val myEmoji: Observable<BaseResponse<List<MyEmojiItem>>>
}
