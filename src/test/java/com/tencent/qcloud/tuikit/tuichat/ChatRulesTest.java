/*
 * Checks chat rules against the in-memory IM world and the test backend. The tests cover the
 * red-packet tips that depend on who owns and who opens a packet, and when incoming messages
 * raise, replace or clear notifications. They also cover reading payloads with the stored AES key
 * or as plain JSON, blocking repeats through per-id send intervals, and when an image upload may
 * run again. Each test first calls TestSupport.backend() and logs in as demo, and setUp places bob
 * and friend in group g1. tearDown clears the open chat kept by NotificationUtil.
 */
package com.tencent.qcloud.tuikit.tuichat;

import static com.tencent.qcloud.tuikit.KitTests.deliver;
import static com.tencent.qcloud.tuikit.KitTests.enc;
import static com.tencent.qcloud.tuikit.tuichat.ChatJobsTest.GROUP;
import static com.tencent.qcloud.tuikit.tuichat.ChatJobsTest.SINGLE;
import static com.tencent.qcloud.tuikit.tuichat.ChatJobsTest.packet;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.*;
import android.content.*;
import com.tencent.imsdk.v2.IMWorld;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.demo.TestSupport;
import com.tencent.qcloud.tuikit.tuichat.bean.message.custom.SingleRedPacketBean;
import com.tencent.qcloud.tuikit.tuichat.notification.NotificationUtil;
import com.tencent.qcloud.tuikit.tuichat.util.MessageIntervalUtils;
import com.welraro.imhttp.http.BaseObserver;
import com.welraro.imhttp.http.UploadApi;
import com.welraro.imhttp.utils.Constants;
import com.welraro.imhttp.utils.SpUtil;
import com.welraro.server.BackendServer;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import java.io.*;
import java.nio.file.*;

@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private IMWorld world;

    @Before
    public void setUp() {
        TestSupport.backend();
        TestSupport.login("demo");
        world = V2TIMManager.getInstance().getWorld();
        // bob gets the nick Bob, which the tips and notification texts show. addGroup already made
        // demo the owner of g1 with role 400, friend joins as admin (300) and bob as a plain
        // member (200).
        world.addUser("bob", "Bob", null);
        world.addGroup("g1", "G One", "demo");
        world.addGroupMember("g1", "friend", IMWorld.ROLE_ADMIN);
        world.addGroupMember("g1", "bob", IMWorld.ROLE_MEMBER);
    }

    @After
    public void tearDown() {
        // NotificationUtil.INSTANCE is reached statically, so a chat left open here would still
        // count as open for whatever runs next.
        NotificationUtil.INSTANCE.setCurrentChatId(app, null);
    }

    @Test
    public void redPacketTipsDependOnOwnerAndOpener() {
        // The opener reads You when it is the login user demo, and otherwise the opener's nick.
        // The sender part names the owner by id (bob, friend), reads self when owner and opener
        // are the same, and reads you when demo owns a packet someone else opened; e.g. owner
        // demo, opener bob gives sender: you.
        String[][] cases = { // owner, opener (= sender), tip
                {"demo", "demo", "You opened a red packet (sender: self)"},
                {"demo", "bob", "Bob opened a red packet (sender: you)"},
                {"bob", "demo", "You opened a red packet (sender: bob)"},
                {"bob", "bob", "Bob opened a red packet (sender: self)"},
                {"friend", "bob", "Bob opened a red packet (sender: friend)"}};
        for (String[] c : cases) {
            // The message is delivered from c[1] in g1, and IMWorld.deliver sets the self flag
            // only when that sender is demo.
            String payload = enc(packet("red_packet_group_receive", String.format(GROUP, c[0]), c[1]));
            assertEquals(c[2], TUIChatService.createMessageBean(deliver(payload, c[1], "g1")).onGetDisplayString());
        }
        // The one-to-one receive case: demo opens friend's packet and the tip names friend as
        // sender.
        String mine = enc(packet("red_packet_c2c_receive", String.format(SINGLE, "", "friend"), "demo"));
        assertEquals("You opened a red packet (sender: friend)", TUIChatService.createMessageBean(deliver(mine, "demo", null)).onGetDisplayString());
    }

    /**
     * Reads EXTRA_TEXT of the i-th notification recorded by Robolectric's NotificationManager
     * shadow; get(i) throws when fewer than i + 1 are recorded.
     */
    private static String text(NotificationManager nm, int i) {
        return shadowOf(nm).getAllNotifications().get(i).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void notificationsSkipOwnMutedAndOpenChats() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // One payload serves every delivery; only sender, group, open chat and receive options
        // change between steps.
        String payload = enc(packet("red_packet_c2c", String.format(SINGLE, "", "friend"), null));
        // None of the six deliveries before the first assert may notify. Two come from demo
        // himself and two arrive in the chat that is open at the time. Two come after the receive
        // option is set to 2, which IMWorld documents as receive without notifying.
        deliver(payload, "demo", null);
        deliver(payload, "demo", "g1");
        NotificationUtil.INSTANCE.setCurrentChatId(app, "friend");
        deliver(payload, "friend", null);
        NotificationUtil.INSTANCE.setCurrentChatId(app, "g1");
        deliver(payload, "bob", "g1");
        NotificationUtil.INSTANCE.setCurrentChatId(app, null);
        world.setC2CReceiveMessageOpt("friend", 2);
        deliver(payload, "friend", null);
        world.setGroupReceiveMessageOpt("g1", 2);
        deliver(payload, "bob", "g1");
        assertEquals(0, shadowOf(nm).getAllNotifications().size());

        deliver(payload, "friend", "g1"); // an admin is heard in a muted group
        // friend holds role 300 in g1, and the text pairs the sender's display name with the
        // packet summary.
        assertEquals("Friend:[Red Packet]", text(nm, 0));
        world.setGroupReceiveMessageOpt("g1", 0);
        deliver(payload, "bob", "g1");
        assertEquals(1, shadowOf(nm).getAllNotifications().size()); // one per chat: the second replaced the first
        assertEquals("Bob:[Red Packet]", text(nm, 0));
        // A group notification is titled with the name given to addGroup.
        assertEquals("G One", shadowOf(nm).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        world.setC2CReceiveMessageOpt("friend", 0);
        deliver(payload, "friend", null);
        // friend's one-to-one chat is a different chat from g1, so its notification sits beside
        // the group's instead of replacing it.
        assertEquals(2, shadowOf(nm).getAllNotifications().size());
        NotificationUtil.INSTANCE.setCurrentChatId(app, "friend"); // opening the chat clears its notification
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void payloadsEncryptedWithTheStoredKeyOrPlain() throws Exception {
        // Both the enc() cipher text and the plain JSON must yield the remark hi. The cipher text
        // is read with the stored key, which the test puts back to BackendServer.MESSAGE_KEY at
        // its end.
        String plain = packet("red_packet_c2c", String.format(SINGLE, "hi", "friend"), null);
        assertEquals("hi", ((SingleRedPacketBean) TUIChatService.createMessageBean(deliver(enc(plain), "friend", null))).getRemark());
        assertEquals("hi", ((SingleRedPacketBean) TUIChatService.createMessageBean(deliver(plain, "friend", null))).getRemark());
        // A readable payload with an unknown businessID and text that is neither cipher text nor
        // JSON both give a null bean rather than an exception.
        assertNull(TUIChatService.createMessageBean(deliver(enc("{\"businessID\":\"unknown\"}"), "friend", null)));
        assertNull(TUIChatService.createMessageBean(deliver("not json", "friend", null)));
        SpUtil sp = SpUtil.getInstance(app);
        sp.put(Constants.AES_PRIVATE_KEY, "0123456789abcdef"); // another key: the cipher text stays unreadable
        assertNull(TUIChatService.createMessageBean(deliver(enc(plain), "friend", null)));
        // Once the stored key is blanked, encrypted input gives null while plain JSON keeps giving
        // the remark.
        sp.put(Constants.AES_PRIVATE_KEY, "");
        assertNull(TUIChatService.createMessageBean(deliver(enc(plain), "friend", null)));
        assertEquals("hi", ((SingleRedPacketBean) TUIChatService.createMessageBean(deliver(plain, "friend", null))).getRemark());
        sp.put(Constants.AES_PRIVATE_KEY, BackendServer.MESSAGE_KEY);
    }

    @Test
    public void messageIntervalBranches() {
        MessageIntervalUtils u = MessageIntervalUtils.Companion.getInstance(null);
        // rules-admin is flagged true with 60, and rules-a and rules-b are flagged false with 1
        // and 60; rules-none gets no entry at all.
        u.addIntervalCache("rules-admin", 60, true);
        u.addIntervalCache("rules-a", 1, false);
        u.addIntervalCache("rules-b", 60, false);
        // Two sends in a row pass both for the flagged id and for the id without an entry, so
        // neither is held back by an interval.
        for (int i = 0; i < 2; i++) {
            assertTrue(u.addLastSendTimeCache("rules-admin"));
            assertTrue(u.addLastSendTimeCache("rules-none"));
        }
        // The first send of each interval id passes; an immediate repeat of rules-a is refused.
        assertTrue(u.addLastSendTimeCache("rules-a"));
        assertTrue(u.addLastSendTimeCache("rules-b"));
        assertEquals(false, u.addLastSendTimeCache("rules-a"));
        // await keeps trying rules-a until a send passes, which needs its interval of 1 to have
        // run out. rules-b, checked after that wait, is still inside its 60 and is refused.
        TestSupport.await("interval over", () -> u.addLastSendTimeCache("rules-a"));
        assertEquals(false, u.addLastSendTimeCache("rules-b"));
    }

    @Test
    public void uploadGuardOnlyHoldsBackRunningRepeats() throws Exception {
        // An array lets the anonymous observer change the counts, since captured locals must be
        // effectively final. Failures add 1 for code 401 and 100 for any other code, so done[1] ==
        // 1 means exactly one 401 and no other failure.
        int[] done = {0, 0}; // successes, failures
        BaseObserver<String> counter = new BaseObserver<String>(null) {
            @Override
            protected void onApiRequestSuccess(String url) {
                done[0]++;
            }

            @Override
            protected void onApiRequestFailure(int code, String msg) {
                done[1] += code == 401 ? 1 : 100;
            }
        };
        // a and b hold the same bytes under different paths and are started back to back. Both
        // succeeding shows that equal content alone is not held back.
        File a = File.createTempFile("guard", ".png");
        File b = File.createTempFile("guard", ".png");
        Files.write(a.toPath(), new byte[]{1, 2, 3});
        Files.write(b.toPath(), new byte[]{1, 2, 3});
        UploadApi up = UploadApi.getInstance();
        up.uploadImage(a.getPath(), counter, null);
        up.uploadImage(b.getPath(), counter, null);
        TestSupport.await("two uploads", () -> done[0] == 2);
        // Repeating a after its earlier upload finished runs and succeeds.
        up.uploadImage(a.getPath(), counter, null);
        TestSupport.await("repeat after success", () -> done[0] == 3);
        // With the stored token replaced by expired, the next upload is expected to fail with code
        // 401.
        SpUtil.getInstance(app).put(Constants.TOKEN, "expired");
        up.uploadImage(a.getPath(), counter, null);
        TestSupport.await("failure", () -> done[1] == 1);
        // Retrying a after that failure runs again and fails again with 401, so a failed upload
        // does not keep the path blocked.
        up.uploadImage(a.getPath(), counter, null);
        TestSupport.await("retry after failure", () -> done[1] == 2);
    }
}
