// Stand-in for the IM SDK's V2TIMManager: the entry to the in-memory IM world.
// Test / start API: getInstance().getWorld() gives the IMWorld (addUser, addFriend, addGroup,
// addGroupMember, setC2CReceiveMessageOpt, setGroupReceiveMessageOpt, deliver, reset);
// getMessageManager().createCustomMessage(bytes) builds a message to deliver.
// Login needs initSDK first and a non-empty userSig. Callbacks come on the main thread.
package com.tencent.imsdk.v2;

import android.content.Context;
import android.text.TextUtils;

public class V2TIMManager {
    private static final V2TIMManager INSTANCE = new V2TIMManager();

    private final IMWorld world = new IMWorld();
    private final V2TIMMessageManager messageManager = new V2TIMMessageManager(world);
    private final V2TIMFriendshipManager friendshipManager = new V2TIMFriendshipManager(world);
    private final V2TIMGroupManager groupManager = new V2TIMGroupManager(world);

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return INSTANCE.messageManager;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return INSTANCE.friendshipManager;
    }

    public static V2TIMGroupManager getGroupManager() {
        return INSTANCE.groupManager;
    }

    public IMWorld getWorld() {
        return world;
    }

    /** Remembers the app id; false (and not initialised) for an id of 0 or less. */
    public boolean initSDK(Context context, int sdkAppID) {
        if (sdkAppID <= 0) return false;
        world.sdkAppID = sdkAppID;
        return true;
    }

    public void login(final String userID, String userSig, final V2TIMCallback callback) {
        if (world.sdkAppID <= 0) {
            fail(callback, IMWorld.ERR_SDK_NOT_INITIALIZED, "sdk not initialized");
            return;
        }
        if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(userSig)) {
            fail(callback, IMWorld.ERR_INVALID_PARAMETERS, "userID or userSig is empty");
            return;
        }
        world.user(userID);
        world.loginUser = userID;
        if (callback != null) IMWorld.post(callback::onSuccess);
    }

    public void logout(final V2TIMCallback callback) {
        world.loginUser = null;
        if (callback != null) IMWorld.post(callback::onSuccess);
    }

    /** The logged-in user's id, or null. */
    public String getLoginUser() {
        return world.loginUser;
    }

    static void fail(final V2TIMCallback callback, final int code, final String desc) {
        if (callback != null) IMWorld.post(() -> callback.onError(code, desc));
    }

    static <T> void fail(final V2TIMValueCallback<T> callback, final int code, final String desc) {
        if (callback != null) IMWorld.post(() -> callback.onError(code, desc));
    }

    static <T> void answer(final V2TIMValueCallback<T> callback, final T value) {
        if (callback != null) IMWorld.post(() -> callback.onSuccess(value));
    }
}
