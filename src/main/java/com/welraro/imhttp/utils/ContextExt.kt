package com.welraro.imhttp.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

/**
 * Starts clazz; the bundle's values become the Intent's extras.
 */
fun launchActivity(context: Context, clazz: Class<*>, bundle: Bundle? = null) {
    val intent = Intent(context, clazz)
    bundle?.let { intent.putExtras(it) }
    context.startActivity(intent)
}

/**
 * Opens url in the browser (or whatever handles ACTION_VIEW for it).
 */
fun Context.openBrowser(url: String) {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}
