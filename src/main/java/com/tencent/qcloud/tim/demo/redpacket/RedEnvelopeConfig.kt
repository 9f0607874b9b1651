package com.tencent.qcloud.tim.demo.redpacket

import android.content.Context
import com.welraro.imhttp.http.request.ConfigItem
import com.welraro.imhttp.utils.Constants
import com.welraro.imhttp.utils.SpUtil

/**
 * The RED_ENVELOPE config group that the server choice cached; null when none is stored.
 */
fun redEnvelopeConfig(context: Context): ConfigItem? =
    SpUtil.getInstance(context).getBean(Constants.CONFIG_RED_ENVELOPE, ConfigItem::class.java)

/**
 * Parses a "min-max" amount range such as "0.01-200"; null when absent or malformed, which means
 * no range check.
 */
fun parseAmountRange(range: String?): ClosedFloatingPointRange<Double>? {
    val bounds = range?.split("-")?.map { it.trim().toDoubleOrNull() } ?: return null
    val min = bounds.getOrNull(0)
    val max = bounds.getOrNull(1)
    return if (bounds.size == 2 && min != null && max != null && min <= max) min..max else null
}
