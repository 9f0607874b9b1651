/*
 * Pairs one fixed amount string with its grid highlight state.
 */
package com.tencent.qcloud.tim.demo.wealth.recharge

class RechargeAmount(val amount: String, var selected: Boolean = false)
