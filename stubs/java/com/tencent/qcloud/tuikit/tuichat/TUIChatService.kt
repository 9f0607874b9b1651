// Stand-in for the chat UI kit's TUIChatService: the app context, the registry of custom message
// kinds (businessID -> bean class and row holder class) and the kit's ways of using it: turn an IM
// message into its bean, build a row holder, build the quote view of a reply.
package com.tencent.qcloud.tuikit.tuichat

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuicore.TUIConfig
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.ui.view.message.reply.TUIReplyQuoteView
import com.tencent.qcloud.tuikit.tuichat.ui.view.message.viewholder.MessageContentHolder
import com.welraro.imhttp.utils.EncryptUtil

object TUIChatService {
    private val beanClasses = HashMap<String, Class<out TUIMessageBean>>()
    private val holderClasses = HashMap<String, Class<out MessageContentHolder>>()

    @JvmStatic
    fun getAppContext(): Context = TUIConfig.getAppContext()

    @JvmStatic
    fun registerCustomMessage(businessID: String, beanClass: Class<out TUIMessageBean>, holderClass: Class<out MessageContentHolder>?) {
        beanClasses[businessID] = beanClass
        if (holderClass != null) holderClasses[businessID] = holderClass else holderClasses.remove(businessID)
    }

    /**
     * The bean of a custom message whose payload (plain or EncryptUtil cipher text) is JSON with a
     * registered "businessID"; null for any other message.
     */
    @JvmStatic
    fun createMessageBean(msg: V2TIMMessage?): TUIMessageBean? {
        val data = msg?.customElem?.data ?: return null
        val businessID = try {
            Gson().fromJson(EncryptUtil.decrypt(String(data, Charsets.UTF_8)), JsonObject::class.java)
                ?.get("businessID")?.asString
        } catch (e: RuntimeException) {
            null
        } ?: return null
        val bean = beanClasses[businessID]?.getDeclaredConstructor()?.newInstance() ?: return null
        bean.setCommonAttribute(msg)
        bean.onProcessMessage(msg)
        return bean
    }

    @JvmStatic
    fun getHolderClass(businessID: String): Class<out MessageContentHolder>? = holderClasses[businessID]

    /** A row for the kind, as the chat list builds it: the kit's row view wrapped by the holder. */
    @JvmStatic
    fun createHolder(businessID: String, parent: ViewGroup): MessageContentHolder? {
        val holderClass = holderClasses[businessID] ?: return null
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.stub_chat_message_item, parent, false)
        return holderClass.getConstructor(View::class.java).newInstance(itemView)
    }

    /** The quote a reply to this message shows, drawn in the view its quote kind asks for. */
    @JvmStatic
    fun createReplyQuoteView(context: Context, message: TUIMessageBean): TUIReplyQuoteView {
        val quote = message.replyQuoteBeanClass.getDeclaredConstructor().newInstance()
        quote.messageBean = message
        quote.onProcessReplyQuoteBean(message)
        val view = quote.replyQuoteViewClass.getConstructor(Context::class.java).newInstance(context)
        view.onDrawReplyQuote(quote)
        return view
    }
}
