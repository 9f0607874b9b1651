/*
 * Declares six multipart POST uploads, one per UploadType, each sending one part and expecting a
 * string inside BaseResponse. The paths start with "/", so Retrofit resolves them from the host
 * root.
 */
package com.welraro.imhttp.http

import com.welraro.imhttp.http.request.BaseResponse
import io.reactivex.Observable
import okhttp3.MultipartBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface UploadService {

    /**
     * The parameter name is not sent; the form field name comes from the Part built in UploadApi.
     */
    @Multipart
    @POST("/api/portal/auth/file/upload/avatar")
    fun uploadAvatar(@Part avatar: MultipartBody.Part): Observable<BaseResponse<String>>

    @Multipart
    @POST("/api/portal/auth/file/upload/image")
    fun uploadImage(@Part image: MultipartBody.Part): Observable<BaseResponse<String>>

    @Multipart
    @POST("/api/portal/auth/file/upload/video")
    fun uploadVideo(@Part image: MultipartBody.Part): Observable<BaseResponse<String>>

    @Multipart
    @POST("/api/portal/auth/file/upload/file")
    fun uploadFile(@Part file: MultipartBody.Part): Observable<BaseResponse<String>>

    @Multipart
    @POST("/api/portal/auth/file/upload/sound")
    fun uploadSound(@Part image: MultipartBody.Part): Observable<BaseResponse<String>>

    //注册的时候上传头像
    @Multipart
    @POST("/api/portal/file/upload/avatar")
    fun uploadRegisterAvatar(@Part image: MultipartBody.Part): Observable<BaseResponse<String>>

}
