/*
 * Declares the wealth-related HTTP endpoints as a Retrofit interface, which WealthApi turns into a
 * working service with Retrofit's create. Every method is a POST returning an RxJava Observable of
 * BaseResponse around its payload type. That payload is a plain list, a paged BaseListBean, a
 * single RechargeBean, or Any where no payload is read. Methods with a parameter send that object
 * as the request body through @Body.
 */
package com.welraro.imhttp.http

import com.welraro.imhttp.http.request.AddBankCardParam
import com.welraro.imhttp.http.request.BankBean
import com.welraro.imhttp.http.request.BankCardBean
import com.welraro.imhttp.http.request.BaseResponse
import com.welraro.imhttp.http.request.BindFundPwd
import com.welraro.imhttp.http.request.BindWithdrawParam
import com.welraro.imhttp.http.request.DeleteBankCardParam
import com.welraro.imhttp.http.request.ModifyFundPwd
import com.welraro.imhttp.http.request.OrderParam
import com.welraro.imhttp.http.request.RechargeParam
import com.welraro.imhttp.http.request.WithdrawParam
import com.welraro.imhttp.http.response.BaseListBean
import com.welraro.imhttp.http.response.BillBean
import com.welraro.imhttp.http.response.OrderBean
import com.welraro.imhttp.http.response.RechargeBean
import com.welraro.imhttp.http.response.RechargeConfigBean
import com.welraro.imhttp.http.response.WithdrawConfigBean
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Every path begins with a slash, so Retrofit resolves it against the host of the base URL and
 * ignores any path segment the base URL carries. With the RxJava call adapter, no request is sent
 * until the returned Observable is subscribed. getBankList, getBankCardList, getRechargeConfig and
 * getWithdrawConfig take no body parameter, yet they are still declared as POST.
 */
interface WealthService {


    //绑定提款信息
    @POST("/api/portal/auth/user/bind-withdraw-name")
    fun bindWithdrawInfo(@Body param: BindWithdrawParam): Observable<BaseResponse<Any>>

    //绑定资金密码
    @POST("/api/portal/auth/user/bind-fund-pwd")
    fun bindFundPwd(@Body param: BindFundPwd): Observable<BaseResponse<Any>>


    //修改提款密码
    @POST("/api/portal/auth/user/edit-fund-pwd")
    fun modifyFundPwd(@Body param: ModifyFundPwd): Observable<BaseResponse<Any>>



    //获取银行列表
    @POST("/api/portal/auth/bank/simple-withdraw-list")
    fun getBankList(): Observable<BaseResponse<List<BankBean>>>


    //填加银行卡
    @POST("/api/portal/auth/user-bank-card/add")
    fun addBankCard(@Body param: AddBankCardParam): Observable<BaseResponse<Any>>

    // 获取银行卡列表
    @POST("/api/portal/auth/user-bank-card/list")
    fun getBankCardList(): Observable<BaseResponse<List<BankCardBean>>>


    //删除
    @POST("/api/portal/auth/user-bank-card/delete")
    fun deleteBankCard(@Body param: DeleteBankCardParam): Observable<BaseResponse<Any>>


    /**
     * 获取可用的充值配置
     */
    @POST("/api/portal/auth/recharge/config-list")
    fun getRechargeConfig(): Observable<BaseResponse<List<RechargeConfigBean>>>

    /**
     * 用户充值
     */
    @POST("/api/portal/auth/recharge/request")
    fun recharge(@Body param: RechargeParam): Observable<BaseResponse<RechargeBean>>

    /**
     * 充值订单列表
     */
    @POST("/api/portal/auth/recharge-order/page")
    fun getRechargeOrder(@Body param: OrderParam): Observable<BaseResponse<BaseListBean<OrderBean>>>




    /**
     * 获取可用的提款配置
     */
    @POST("/api/portal/auth/withdraw/config-list")
    fun getWithdrawConfig(): Observable<BaseResponse<List<WithdrawConfigBean>>>

    /**
     * 用户提款
     */
    @POST("/api/portal/auth/withdraw/request")
    fun withdraw(@Body param: WithdrawParam): Observable<BaseResponse<Any>>

    /**
     * 提款订单列表
     */
    @POST("/api/portal/auth/withdraw-order/page")
    fun getWithdrawOrder(@Body param: OrderParam): Observable<BaseResponse<BaseListBean<OrderBean>>>


    /**
     * 用户账单列表
     */
    @POST("/api/portal/auth/user-bill/page")
    fun getBill(@Body param: OrderParam): Observable<BaseResponse<BaseListBean<BillBean>>>


}
