/*
 * Order kinds for OrderItemAdapter; WITHDRAW selects withdrawal labels, RECHARGE recharge ones.
 */
package com.tencent.qcloud.tim.demo.wealth

enum class OrderType {
    RECHARGE,
    WITHDRAW
}
