package com.tencent.qcloud.tim.demo.utils

import android.content.Context
import com.tencent.qcloud.tim.demo.DemoApplication
import com.welraro.imhttp.utils.Constants
import com.welraro.imhttp.utils.SpUtil
import java.util.UUID

object DeviceInfoUtil {
    /**
     * A random id made on first use and kept under SP_DEVICE_UNIQUE, so it stays the same for this install.
     */
    @JvmStatic
    fun getDeviceId(): String {
        val sp = SpUtil.getInstance(DemoApplication.instance())
        var id = sp.get(Constants.SP_DEVICE_UNIQUE, "")
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "")
            sp.put(Constants.SP_DEVICE_UNIQUE, id)
        }
        return id
    }

    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int {
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
