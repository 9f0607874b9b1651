package com.welraro.imhttp.utils

import android.util.Base64
import com.tencent.qcloud.tuicore.TUIConfig
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Chat payload cipher: AES/ECB/PKCS5Padding with the key login stored under
 * Constants.AES_PRIVATE_KEY (its UTF-8 bytes); the cipher text is standard Base64 without line
 * breaks.
 */
object EncryptUtil {

    /**
     * Text that is not such a cipher text, or any text while no key is stored, comes back
     * unchanged.
     */
    @JvmStatic
    fun decrypt(text: String): String {
        val key = SpUtil.getInstance(TUIConfig.getAppContext()).get(Constants.AES_PRIVATE_KEY, "")
        if (key.isNullOrEmpty()) return text
        return try {
            val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES"))
            String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), Charsets.UTF_8)
        } catch (e: Exception) {
            text
        }
    }
}
