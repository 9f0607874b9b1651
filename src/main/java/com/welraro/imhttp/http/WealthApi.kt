/*
 * Turns the wallet, bank-card, recharge, withdrawal and bill endpoints of WealthService into
 * callback-style methods. Callers get the shared instance through getInstance, which builds a new
 * one whenever the configured base URL differs from the last one used. Each method builds a
 * request body if needed, gets the Observable from the matching WealthService method, and passes
 * it with the caller's BaseObserver to ApiSubscribe.
 */
package com.welraro.imhttp.http

import com.welraro.imhttp.http.request.AddBankCardParam
import com.welraro.imhttp.http.request.BankBean
import com.welraro.imhttp.http.request.BankCardBean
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
import io.reactivex.Observer
import kotlin.jvm.JvmStatic

class WealthApi private constructor(url: String) : ApiBase(url) {

    /**
     * Built once per instance from the inherited mRetrofit; a base URL change produces a new
     * WealthApi and so a new service, instead of altering this one.
     */
    private val wealthService: WealthService = mRetrofit.create(WealthService::class.java)

    companion object {
        @Volatile
        private var instance: WealthApi? = null
        // Base URL the current instance was built with; compared on every getInstance call.
        private var currentBaseUrl: String? = null

        // Rebuilds the instance whenever the configured base URL changes
        @JvmStatic
        fun getInstance(): WealthApi {
            // Read on every call, not cached, so a changed configuration is noticed before the
            // instance is reused.
            val baseUrl = ConfigUtil.getInstance(null).baseUrl
            if (instance == null || baseUrl != currentBaseUrl){
                synchronized(WealthApi::class.java) {
                    // Checked again under the lock because another thread may have rebuilt the
                    // instance between the first check and entering the block; without it, two
                    // threads that both see a new URL could each build an instance.
                    if (instance == null || baseUrl != currentBaseUrl) {
                        instance = WealthApi(baseUrl)
                        currentBaseUrl = baseUrl
                    }
                }
            }
            // Non-null here, since it was either non-null at the check or was just assigned;
            // callers that kept an older instance keep using its old URL.
            return instance!!
        }
    }

    /**
     * 绑定提款信息
     */
    fun bindWithdrawInfo(name: String, password: String, observer: BaseObserver<Any>){
        // BindWithdrawParam takes password first and name second, the reverse of this method's
        // parameter order.
        ApiSubscribe(this.wealthService.bindWithdrawInfo(BindWithdrawParam(password, name)), observer)
    }

    /**
     * 绑定资金密码
     */
    fun bindFundPwd(password: String, observer: BaseObserver<Any>){
        ApiSubscribe(this.wealthService.bindFundPwd(BindFundPwd(password)), observer)
    }



    fun modifyFundPwd(newPwd: String, oldPwd: String, observer: BaseObserver<Any>){
        ApiSubscribe(this.wealthService.modifyFundPwd(ModifyFundPwd(newPwd, oldPwd)), observer)
    }

    //获取银行列表
    fun getBankList(observer: BaseObserver<List<BankBean>>){
        ApiSubscribe(this.wealthService.getBankList(), observer)
    }

    //填加银行卡
    fun addBankCard( addBankCardParam: AddBankCardParam,observer: BaseObserver<Any>){
        ApiSubscribe(this.wealthService.addBankCard(addBankCardParam), observer)
    }
    // 获取银行卡列表
    fun getBankCardList(observer: BaseObserver<List<BankCardBean>>){
        ApiSubscribe(this.wealthService.getBankCardList(), observer)
    }
    //删除
    fun deleteBankCard(  id:Long,observer: BaseObserver<Any>){
        // Only the card id is sent, wrapped in a DeleteBankCardParam body.
        ApiSubscribe(this.wealthService.deleteBankCard(DeleteBankCardParam(id)), observer)
    }
    /**
     * 获取可用的充值配置
     */
    fun getRechargeConfig(observer: BaseObserver<List<RechargeConfigBean>>){
        ApiSubscribe(wealthService.getRechargeConfig(), observer)
    }

    fun recharge(param: RechargeParam, observer: BaseObserver<RechargeBean>){
        ApiSubscribe(wealthService.recharge(param), observer)
    }


    /**
     * 充值订单列表
     */
    fun getRechargeRecord(param: OrderParam, observer: BaseObserver<BaseListBean<OrderBean>>){
        // Backed by WealthService.getRechargeOrder; the same OrderParam type also pages withdraw
        // orders and bills.
        ApiSubscribe(wealthService.getRechargeOrder(param), observer)
    }

    /**
     * 获取可用的提款配置
     */
    fun getWithdrawConfig(observer: BaseObserver<List<WithdrawConfigBean>>){
        ApiSubscribe(wealthService.getWithdrawConfig(), observer)
    }

    fun withdraw(param: WithdrawParam, observer: BaseObserver<Any>){
        ApiSubscribe(wealthService.withdraw(param), observer)
    }
    /**
     * 提款订单列表
     */
    fun getWithdrawOrder(param: OrderParam, observer: BaseObserver<BaseListBean<OrderBean>>){
        ApiSubscribe(wealthService.getWithdrawOrder(param), observer)
    }


    /**
     * 用户账单列表
     */
    fun getBill(param: OrderParam, observer: BaseObserver<BaseListBean<BillBean>>){
        ApiSubscribe(wealthService.getBill(param), observer)
    }
}
