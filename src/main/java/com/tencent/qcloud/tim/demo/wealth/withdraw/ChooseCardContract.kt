/*
 * Opens BankCardActivity with IS_CHOOSE set to true so it acts as a card picker, and turns its
 * reply into the BankCardBean stored under BANK_CARD. Any result other than RESULT_OK, or a reply
 * with no intent, gives null.
 */
package com.tencent.qcloud.tim.demo.wealth.withdraw

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContract

import com.welraro.imhttp.http.request.BankCardBean
import com.tencent.qcloud.tim.demo.wealth.card.BankCardActivity

class ChooseCardContract : ActivityResultContract<Unit?, BankCardBean?>() {

    override fun createIntent(context: Context, input: Unit?): Intent {
        return Intent(context, BankCardActivity::class.java).apply {
            putExtra("IS_CHOOSE", true)
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): BankCardBean? {
        if (resultCode == Activity.RESULT_OK) {
            intent?.let {
                return it.getParcelableExtra("BANK_CARD")
            }
        }
        return null
    }
}
