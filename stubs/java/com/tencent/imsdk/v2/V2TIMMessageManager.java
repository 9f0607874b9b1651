// Stand-in for the IM SDK's V2TIMMessageManager: message listeners, custom messages and the
// login user's one-to-one receive options.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMMessageManager {
    private final IMWorld world;

    V2TIMMessageManager(IMWorld world) {
        this.world = world;
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !world.listeners.contains(listener)) world.listeners.add(listener);
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        world.listeners.remove(listener);
    }

    /** A custom message of the login user (sender and self set), still sending. */
    public V2TIMMessage createCustomMessage(byte[] data) {
        V2TIMCustomElem elem = new V2TIMCustomElem();
        elem.setData(data);
        V2TIMMessage msg = new V2TIMMessage();
        msg.setCustomElem(elem);
        msg.setSender(world.loginUser);
        msg.setSelf(world.loginUser != null);
        return msg;
    }

    public void getC2CReceiveMessageOpt(List<String> userIDList, V2TIMValueCallback<List<V2TIMReceiveMessageOptInfo>> callback) {
        List<V2TIMReceiveMessageOptInfo> list = new ArrayList<>();
        for (String id : userIDList) {
            Integer opt = world.c2cOpts.get(id);
            list.add(new V2TIMReceiveMessageOptInfo(id, opt == null ? 0 : opt));
        }
        V2TIMManager.answer(callback, list);
    }
}
