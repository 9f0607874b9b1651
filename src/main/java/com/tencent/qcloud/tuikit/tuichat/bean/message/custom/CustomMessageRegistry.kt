/*
 * Maps each businessID string to the message bean class that parses it. The six upload and media
 * types also get the view holder that draws them; sound, the red packet types and group_setting
 * pass null for the holder. The strings have to match the businessID defaults of the payload
 * classes, such as "image" in CustomImageMessage and "sound" in CustomSoundMessage.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message.custom

import com.tencent.qcloud.tuikit.tuichat.TUIChatService
import com.tencent.qcloud.tuikit.tuichat.ui.view.message.viewholder.custom.CustomImageMessageHolder
import com.tencent.qcloud.tuikit.tuichat.ui.view.message.viewholder.custom.CustomUploadFileMessageHolder
import com.tencent.qcloud.tuikit.tuichat.ui.view.message.viewholder.custom.CustomUploadImageMessageHolder
import com.tencent.qcloud.tuikit.tuichat.ui.view.message.viewholder.custom.CustomUploadSoundMessageHolder
import com.tencent.qcloud.tuikit.tuichat.ui.view.message.viewholder.custom.CustomUploadVideoMessageHolder
import com.tencent.qcloud.tuikit.tuichat.ui.view.message.viewholder.custom.CustomVideoMessageHolder

/**
 * Registers every custom message with the chat kit under the businessID its payload carries (the
 * default of each Custom*Message / *RedPacket*Message / GroupSettingMessage), with its row holder
 * where there is one. Called once at application start.
 */
object CustomMessageRegistry {

    fun register() {
        // Each upload_* type pairs its own upload bean with its own holder.
        TUIChatService.registerCustomMessage("upload_file", CustomUploadFileMessageBean::class.java, CustomUploadFileMessageHolder::class.java)
        TUIChatService.registerCustomMessage("upload_image", CustomUploadImageMessageBean::class.java, CustomUploadImageMessageHolder::class.java)
        TUIChatService.registerCustomMessage("upload_sound", CustomUploadSoundMessageBean::class.java, CustomUploadSoundMessageHolder::class.java)
        TUIChatService.registerCustomMessage("upload_video", CustomUploadVideoMessageBean::class.java, CustomUploadVideoMessageHolder::class.java)
        // "image" and "video" carry the already uploaded media, parsed by CustomImageMessageBean
        // and CustomVideoMessageBean.
        TUIChatService.registerCustomMessage("image", CustomImageMessageBean::class.java, CustomImageMessageHolder::class.java)
        TUIChatService.registerCustomMessage("video", CustomVideoMessageBean::class.java, CustomVideoMessageHolder::class.java)
        // Sound registers only a bean here, with no holder of its own.
        TUIChatService.registerCustomMessage("sound", CustomSoundMessageBean::class.java, null)
        // The six red packet types cover sent, received and expired states for one-to-one and
        // group chats, and register beans only.
        TUIChatService.registerCustomMessage("red_packet_c2c", SingleRedPacketBean::class.java, null)
        TUIChatService.registerCustomMessage("red_packet_c2c_receive", SingleRedPacketReceivedBean::class.java, null)
        TUIChatService.registerCustomMessage("red_packet_c2c_expired", SingleRedPacketExpiredBean::class.java, null)
        TUIChatService.registerCustomMessage("red_packet_group", GroupRedPacketBean::class.java, null)
        TUIChatService.registerCustomMessage("red_packet_group_receive", GroupRedPacketReceivedBean::class.java, null)
        TUIChatService.registerCustomMessage("red_packet_group_expired", GroupRedPacketExpiredBean::class.java, null)
        // group_setting payloads are parsed as CustomTipsMessageBean.
        TUIChatService.registerCustomMessage("group_setting", CustomTipsMessageBean::class.java, null)
    }
}
