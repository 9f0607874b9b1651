/*
 * Helpers for the app's language picker, working over a list of LanguageBean entries.
 * toChangeLanguage shows the entry names in a SelectionActivity list, with the current language
 * preselected. It saves the chosen code under "config_language" and passes that code, split on
 * "-", to the callback. Current-language lookups turn "_" into "-" before comparing against codes,
 * so "zh_CN" matches a code of "zh-CN".
 */
package com.tencent.qcloud.tim.demo.utils

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.welraro.imhttp.http.request.LanguageBean
import com.welraro.imhttp.utils.SpUtil
import com.tencent.qcloud.tim.demo.R
import com.tencent.qcloud.tuicore.component.activities.SelectionActivity

object LanguageUtils {
    /**
     * Keeps only enabled entries, in their original order; an empty input gives an empty list.
     */
    fun filterLanguage(languageBeanList: List<LanguageBean>): List<LanguageBean> {
        val newLanguageBeans = mutableListOf<LanguageBean>()
        for (languageBean in languageBeanList) {
            if (languageBean.enabled) {
                newLanguageBeans.add(languageBean)
            }
        }
        return newLanguageBeans
    }

    fun toChangeLanguage(context: Context, currentLanguage: String, languageBeanList: List<LanguageBean>, callback: (Array<String>) -> Unit) {
        val languageList = arrayListOf<String>()
        for (languageBean in languageBeanList) {
            languageList.add(languageBean.name)
        }
        val index = getCurrentLanguageIndex(currentLanguage, languageBeanList)
        val param = Bundle().apply {
            putString("title", context.resources.getString(R.string.button_language))
            putStringArrayList("list", languageList)
            // When no code matches (index -1), the first item is preselected.
            putInt("default_select_item_index", if (index == -1) 0 else index)
        }
        SelectionActivity.startListSelection(context, param) { selectObj ->
            if (selectObj is Int) {
                val code = languageBeanList[selectObj].code
                SpUtil.getInstance(context).put("config_language", code)

                // For example, "zh-CN" becomes ["zh", "CN"] and "en" becomes ["en"].
                val language = code.split("-").toTypedArray()
                callback(language)
            }
        }
    }

    private fun getCurrentLanguageIndex(currentLanguage: String, languageBeanList: List<LanguageBean>): Int {
        val languageInfo = currentLanguage.replace("_", "-")
        val size = languageBeanList.size

        for (i in 0 until size) {
            if (TextUtils.equals(languageInfo, languageBeanList[i].code)) {
                return i
            }
        }
        return -1
    }

    /**
     * Uses the same matching as getCurrentLanguageIndex but returns the entry itself, or null when
     * no code matches.
     */
    fun getCurrentLanguageBean(currentLanguage: String, languageBeanList: List<LanguageBean>): LanguageBean? {
        val languageInfo = currentLanguage.replace("_", "-")
        for (languageBean in languageBeanList) {
            if (TextUtils.equals(languageInfo, languageBean.code)) {
                return languageBean
            }
        }
        return null
    }
}
