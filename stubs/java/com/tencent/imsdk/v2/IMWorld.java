// Stand-in for the IM service behind the IM SDK: the in-memory world (users, friends, groups with
// members and roles, receive options, message listeners) that the V2TIM* stand-ins answer from.
// Reach it with V2TIMManager.getInstance().getWorld(). Every answer of the managers and every
// delivered message reaches its callback/listener later on the main thread.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.group.GroupMemberInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class IMWorld {
    public static final int ROLE_MEMBER = 200;
    public static final int ROLE_ADMIN = 300;
    public static final int ROLE_OWNER = 400;

    public static final int ERR_SDK_NOT_INITIALIZED = 6013;
    public static final int ERR_NOT_LOGGED_IN = 6014;
    public static final int ERR_INVALID_PARAMETERS = 6017;
    public static final int ERR_NOT_GROUP_MEMBER = 10007;
    public static final int ERR_GROUP_NOT_FOUND = 10010;

    static final class User {
        String nick;
        String faceUrl;
    }

    static final class Member {
        final String userID;
        int role;
        final long joinTime;

        Member(String userID, int role, long joinTime) {
            this.userID = userID;
            this.role = role;
            this.joinTime = joinTime;
        }
    }

    static final class Group {
        final String id;
        final String name;
        final String owner;
        final Map<String, Member> members = new LinkedHashMap<>();

        Group(String id, String name, String owner) {
            this.id = id;
            this.name = name;
            this.owner = owner;
        }
    }

    final Map<String, User> users = new HashMap<>();
    /** owner -> (friend -> owner's remark for the friend, may be null) */
    final Map<String, Map<String, String>> friends = new HashMap<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    final Map<String, Integer> c2cOpts = new HashMap<>();
    final Map<String, Integer> groupOpts = new HashMap<>();
    final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();
    int sdkAppID;
    String loginUser;
    private long msgSeq;

    /** Runs r on the main thread, after the current work there. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void addUser(String id, String nick, String faceUrl) {
        User u = user(id);
        u.nick = nick;
        u.faceUrl = faceUrl;
    }

    /** b becomes a's friend under a's remark (may be null), and a becomes b's friend. */
    public void addFriend(String a, String b, String remark) {
        user(a);
        user(b);
        friendsOf(a).put(b, remark);
        Map<String, String> ofB = friendsOf(b);
        if (!ofB.containsKey(a)) ofB.put(a, null);
    }

    /** A new group whose owner is its first member (role 400). */
    public void addGroup(String groupId, String name, String ownerId) {
        Group g = new Group(groupId, name, ownerId);
        groups.put(groupId, g);
        addGroupMember(groupId, ownerId, ROLE_OWNER);
    }

    /** Adds the user to the group, or changes his role if he is in it already. */
    public void addGroupMember(String groupId, String userId, int role) {
        Group g = groups.get(groupId);
        if (g == null) throw new IllegalArgumentException("no group " + groupId);
        user(userId);
        Member m = g.members.get(userId);
        if (m == null) g.members.put(userId, new Member(userId, role, System.currentTimeMillis() / 1000));
        else m.role = role;
    }

    /** opt: 0 receive and notify, 1 do not receive, 2 receive without notifying. */
    public void setC2CReceiveMessageOpt(String userId, int opt) {
        c2cOpts.put(userId, opt);
    }

    public void setGroupReceiveMessageOpt(String groupId, int opt) {
        groupOpts.put(groupId, opt);
    }

    /**
     * An incoming message: fills its id, time, status (2, sent), self flag (sender is the login
     * user) and, where unset, the sender's nickname, face url and the login user's remark for him,
     * then hands it to every registered advanced listener on the main thread.
     */
    public void deliver(final V2TIMMessage msg) {
        if (msg.getMsgID() == null) msg.setMsgID("msg-" + (++msgSeq));
        if (msg.getTimestamp() == 0) msg.setTimestamp(System.currentTimeMillis() / 1000);
        msg.setStatus(V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC);
        String sender = msg.getSender();
        msg.setSelf(sender != null && sender.equals(loginUser));
        User u = users.get(sender);
        if (u != null) {
            if (msg.getNickName() == null) msg.setNickName(u.nick);
            if (msg.getFaceUrl() == null) msg.setFaceUrl(u.faceUrl);
        }
        Map<String, String> mine = loginUser == null ? null : friends.get(loginUser);
        if (mine != null && msg.getFriendRemark() == null) msg.setFriendRemark(mine.get(sender));
        for (final V2TIMAdvancedMsgListener l : listeners) {
            post(() -> l.onRecvNewMessage(msg));
        }
    }

    /** Back to an empty world and no login user; the SDK app id and the listeners stay. */
    public void reset() {
        users.clear();
        friends.clear();
        groups.clear();
        c2cOpts.clear();
        groupOpts.clear();
        loginUser = null;
    }

    /** The group's members in joining order, or null when there is no such group. */
    public List<GroupMemberInfo> getGroupMembers(String groupId) {
        Group g = groups.get(groupId);
        if (g == null) return null;
        List<GroupMemberInfo> list = new ArrayList<>();
        for (Member m : g.members.values()) {
            User u = user(m.userID);
            list.add(new GroupMemberInfo(m.userID, u.nick, null, u.faceUrl, m.joinTime, m.role));
        }
        return list;
    }

    User user(String id) {
        User u = users.get(id);
        if (u == null) {
            u = new User();
            u.nick = id;
            users.put(id, u);
        }
        return u;
    }

    private Map<String, String> friendsOf(String id) {
        Map<String, String> m = friends.get(id);
        if (m == null) {
            m = new LinkedHashMap<>();
            friends.put(id, m);
        }
        return m;
    }
}
