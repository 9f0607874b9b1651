// Stand-in for the IM SDK's V2TIMFriendshipManager: profiles and remarks from the login user's friend list.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class V2TIMFriendshipManager {
    private final IMWorld world;

    V2TIMFriendshipManager(IMWorld world) {
        this.world = world;
    }

    /** One entry per known user asked for (unknown ids are left out); needs a login user. */
    public void getFriendsInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendInfoResult>> callback) {
        if (world.loginUser == null) {
            V2TIMManager.fail(callback, IMWorld.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        Map<String, String> mine = world.friends.get(world.loginUser);
        List<V2TIMFriendInfoResult> list = new ArrayList<>();
        for (String id : userIDList) {
            IMWorld.User u = world.users.get(id);
            if (u == null) continue;
            String remark = mine == null ? null : mine.get(id);
            list.add(new V2TIMFriendInfoResult(new V2TIMFriendInfo(id, remark, u.nick, u.faceUrl)));
        }
        V2TIMManager.answer(callback, list);
    }
}
