/*
 * Covers sending, viewing and receiving single and group red packets against the test backend,
 * logging in as different users to play sender and receiver. Setup resets the backend, logs in as
 * demo and caches a red-envelope config so the send screens can check amounts locally. Tests
 * either drive the send and detail activities or call RedPacketApi directly through Ui.call, then
 * compare amounts, statuses and balances. Per the balance assertions, demo starts at 1000 and
 * friend at 500.
 */
package com.tencent.qcloud.tim.demo.redpacket;

import static com.tencent.qcloud.tim.demo.TestSupport.await;
import static com.tencent.qcloud.tim.demo.wealth.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.demo.R;
import com.tencent.qcloud.tim.demo.TestSupport;
import com.tencent.qcloud.tim.demo.redpacket.group.GroupRedPacketActivity;
import com.tencent.qcloud.tim.demo.redpacket.single.SingleRedPacketActivity;
import com.welraro.imhttp.http.RedPacketApi;
import com.welraro.imhttp.http.request.GroupRedPacketParam;
import com.welraro.imhttp.http.request.SingleRedPacketParam;
import com.welraro.imhttp.http.response.GroupRedPacketContent;
import com.welraro.imhttp.http.response.GroupRedPacketReceiveItem;
import com.welraro.imhttp.http.response.SingleRedPacketContent;
import com.welraro.imhttp.utils.Constants;
import com.welraro.imhttp.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RedPacketJobsTest {
    /** What the server choice caches from the stand-in's RED_ENVELOPE config group. */
    static final String CONFIG = "{\"enabled\":true,\"expireHours\":24,\"personalAmountRange\":\"0.01-200\","
            + "\"groupAverageAmountRange\":\"0.01-200\",\"groupMaxNum\":100}";

    @Before
    public void setUp() {
        TestSupport.backend();
        TestSupport.login("demo");
        // Puts the config into shared preferences, where the send screens read it.
        SpUtil.getInstance(TestSupport.app()).put(Constants.CONFIG_RED_ENVELOPE, CONFIG);
    }

    private static RedPacketApi api() {
        return RedPacketApi.getInstance();
    }

    /**
     * API data arrives as Object, and a number may come back as any Number subtype, so reading it
     * through Number avoids a failing cast to one exact type.
     */
    private static double num(Object o) {
        return ((Number) o).doubleValue();
    }

    /**
     * Sends a 5.0 single packet to friend and a 10.0 group packet in two shares to group1, and
     * returns {singleId, groupId}. The ids arrive as numbers and are narrowed to long.
     */
    private static long[] sendBoth() {
        long id = (long) num(call(o -> api().sendSingleRedPacket(new SingleRedPacketParam(5.0, "friend", "hi"), o)));
        long gid = (long) num(call(o -> api().sendGroupRedPacket(new GroupRedPacketParam(10.0, "group1", 2, "all"), o)));
        return new long[]{id, gid};
    }

    /** Fills the send screen, taps send, and returns the packet id handed back to the chat. */
    private static long send(Activity a, String amount, String count) {
        type(a, R.id.et_red_packet_amount, amount);
        if (count != null) type(a, R.id.et_red_packet_num, count);
        v(a, R.id.btn_send_red_packet).performClick();
        // The screen finishes once the send succeeds. Its result carries the new id under
        // redPacketId, or 0 if the extra is absent.
        await("sent", a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent().getLongExtra("redPacketId", 0);
    }

    @Test
    public void sendSingleAndGroupRedPacketsFromTheirScreens() {
        Intent single = new Intent(TestSupport.app(), SingleRedPacketActivity.class).putExtra("chatId", "friend");
        long id = send(open(SingleRedPacketActivity.class, single), "5", null);
        SingleRedPacketContent sc = call(o -> api().getSingleRedPacket(id, o));
        assertEquals("friend", sc.getReceiveUsername());
        assertEquals(5.0, sc.getAmount(), 0.001);

        Intent group = new Intent(TestSupport.app(), GroupRedPacketActivity.class).putExtra("groupId", "group1");
        long gid = send(open(GroupRedPacketActivity.class, group), "10", "2");
        GroupRedPacketContent gc = call(o -> api().getGroupRedPacket(gid, o));
        assertEquals(2, gc.getNum());
        assertEquals(10.0, gc.getAmount(), 0.001);
        // demo paid 5 + 10 out of a starting 1000, leaving 985.
        assertEquals(985.0, balance(), 0.001);
    }

    private static Activity detail(int chatType, long id, String chatId, int rows) {
        // The detail screen takes a message extra; an empty custom message with demo as sender is
        // enough for the title to name demo.
        V2TIMMessage msg = V2TIMManager.getMessageManager().createCustomMessage("{}".getBytes());
        msg.setSender("demo");
        Intent i = new Intent(TestSupport.app(), RedPacketDetailActivity.class).putExtra("chatType", chatType)
                .putExtra("redPacketId", id).putExtra("v2TimMesage", msg).putExtra("chatId", chatId);
        Activity a = open(RedPacketDetailActivity.class, i);
        await("detail", () -> s(R.string.receive_red_packet_title, "demo").equals(t(a, R.id.tv_red_packet_detail_user)));
        // rows is the number of receivers listed, which is 0 before anyone receives.
        awaitRows(v(a, R.id.rv_red_packet_detail), rows);
        return a;
    }

    @Test
    public void detailShowsReceiverOnceReceivedAndGroupCounts() {
        long[] ids = sendBoth();
        // chatType 1 opens the single-packet detail and 2 the group detail, as both are used
        // below.
        Activity before = detail(1, ids[0], "friend", 0);
        // tip1 is formatted with a count of 1 and the amount 5.0.
        assertEquals(s(R.string.red_packet_detail_tip1, 1, 5.0), t(before, R.id.tv_red_packet_detail));
        assertEquals("hi", t(before, R.id.tv_red_packet_detail_remark));

        TestSupport.login("friend");
        call(o -> api().receiveSingleRedPacket(ids[0], o));
        // friend's share of the group packet is kept so it can be compared with the detail screen
        // later.
        double mine = num(call(o -> api().receiveGroupRedPacket(ids[1], o)));
        TestSupport.login("demo");
        RecyclerView rows = v(detail(1, ids[0], "friend", 1), R.id.rv_red_packet_detail);
        assertNotNull(text(row(rows, 0), "Friend"));
        assertNotNull(text(row(rows, 0), "5.0" + s(R.string.red_packet_money_unit)));
        Activity sender = detail(2, ids[1], "group1", 1); // the sender took none: no own amount
        assertEquals(View.GONE, v(sender, R.id.group_self_receive_amount).getVisibility());

        TestSupport.login("friend");
        Activity group = detail(2, ids[1], "group1", 1);
        // tip2 is formatted with 1 share received, 2 shares in all, and 10.0 total.
        assertEquals(s(R.string.red_packet_detail_tip2, 1, 2, 10.0), t(group, R.id.tv_red_packet_detail));
        assertEquals(View.VISIBLE, v(group, R.id.group_self_receive_amount).getVisibility());
        // The viewer's own share is shown as String.valueOf of the received double, e.g. 4.37
        // becomes "4.37".
        assertEquals(String.valueOf(mine), t(group, R.id.tv_red_packet_self_receive_amount));
    }

    @Test
    public void receiveGrowsBalanceChangesStatusAndRefusesSecondReceive() {
        long[] ids = sendBoth();
        TestSupport.login("friend");
        assertEquals(5.0, num(call(o -> api().receiveSingleRedPacket(ids[0], o))), 0.001);
        // friend's balance goes from 500 to 505.
        assertEquals(505.0, balance(), 0.001);
        // Status 2 marks a received single packet. A second receive ends in the failure callback,
        // which Ui.call returns as a string starting with "fail".
        assertEquals(2, ((SingleRedPacketContent) call(o -> api().getSingleRedPacket(ids[0], o))).getStatus());
        assertTrue(call(o -> api().receiveSingleRedPacket(ids[0], o)).toString().startsWith("fail"));

        double a = num(call(o -> api().receiveGroupRedPacket(ids[1], o)));
        assertEquals(505.0 + a, balance(), 0.001);
        // With one of two shares taken, the group status is 1. After demo takes the other it
        // becomes 2, and the two shares add back up to the 10.0 sent.
        assertEquals(1, ((GroupRedPacketContent) call(o -> api().getGroupRedPacket(ids[1], o))).getStatus());
        assertTrue(call(o -> api().receiveGroupRedPacket(ids[1], o)).toString().startsWith("fail"));
        TestSupport.login("demo");
        double b = num(call(o -> api().receiveGroupRedPacket(ids[1], o)));
        assertEquals(10.0, a + b, 0.001);
        GroupRedPacketContent g = call(o -> api().getGroupRedPacket(ids[1], o));
        assertEquals(2, g.getStatus());
        assertEquals(2, g.getReceivedNum());
        // The receive list keeps the order the shares were taken: friend first, then demo.
        List<GroupRedPacketReceiveItem> who = call(o -> api().getGroupRedPacketReceiveList(ids[1], o));
        assertEquals("friend", who.get(0).getReceiveUsername());
        assertEquals("demo", who.get(1).getReceiveUsername());
    }
}
