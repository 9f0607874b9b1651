/*
 * Starts WithdrawActivity, ignoring the input. It gives true only when that activity finishes with
 * RESULT_OK after a successful submission; leaving any other way gives false.
 */
package com.tencent.qcloud.tim.demo.wealth.withdraw

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContract

class WithdrawContract : ActivityResultContract<Any?, Boolean>() {
    override fun createIntent(context: Context, input: Any?): Intent {
        return Intent(context, WithdrawActivity::class.java)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        return resultCode == Activity.RESULT_OK
    }
}
