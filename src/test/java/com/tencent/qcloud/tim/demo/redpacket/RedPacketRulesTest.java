/*
 * Checks the local validation on the single and group red packet send screens; each refused tap
 * returns the toast it showed through Ui.tap. With the cached config, the amount range, the
 * share-count limit and the per-share average are all checked before any request is sent. With the
 * config cleared, only a positive amount is checked locally, and the server's refusal appears as a
 * toast while the screen stays open.
 */
package com.tencent.qcloud.tim.demo.redpacket;

import static com.tencent.qcloud.tim.demo.TestSupport.await;
import static com.tencent.qcloud.tim.demo.wealth.Ui.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import com.tencent.qcloud.tim.demo.R;
import com.tencent.qcloud.tim.demo.TestSupport;
import com.tencent.qcloud.tim.demo.redpacket.group.GroupRedPacketActivity;
import com.tencent.qcloud.tim.demo.redpacket.single.SingleRedPacketActivity;
import com.welraro.imhttp.utils.Constants;
import com.welraro.imhttp.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RedPacketRulesTest {
    /**
     * A null num leaves the count field untouched, which the single screen needs because it has no
     * count.
     */
    private static String sendWith(Activity a, String amount, String num) {
        type(a, R.id.et_red_packet_amount, amount);
        if (num != null) type(a, R.id.et_red_packet_num, num);
        return tap(a, R.id.btn_send_red_packet);
    }

    @Test
    public void sendChecksAgainstCachedConfig() {
        SpUtil sp = SpUtil.getInstance(TestSupport.app());
        sp.put(Constants.CONFIG_RED_ENVELOPE, RedPacketJobsTest.CONFIG);
        Intent si = new Intent(TestSupport.app(), SingleRedPacketActivity.class).putExtra("chatId", "friend");
        Activity single = open(SingleRedPacketActivity.class, si);
        assertEquals(s(R.string.send_rp_input_amount), sendWith(single, "", null));
        // Zero gets the same toast as an empty amount.
        assertEquals(s(R.string.send_rp_input_amount), sendWith(single, "0", null));
        // 200.01 lies just above the top of the 0.01-200 range.
        assertEquals(s(R.string.send_rp_amount_out_of_range, "0.01-200"), sendWith(single, "200.01", null));

        Intent gi = new Intent(TestSupport.app(), GroupRedPacketActivity.class).putExtra("groupId", "group1");
        Activity group = open(GroupRedPacketActivity.class, gi);
        assertEquals(s(R.string.send_rp_input_amount), sendWith(group, "", "2"));
        assertEquals(s(R.string.send_rp_input_num), sendWith(group, "10", ""));
        assertEquals(s(R.string.send_rp_input_num), sendWith(group, "10", "0"));
        assertEquals(s(R.string.send_rp_num_over, 100), sendWith(group, "10", "101"));
        // The average is amount / count: 0.01 / 2 = 0.005 falls below 0.01, and 401 / 2 = 200.5
        // rises above 200.
        assertEquals(s(R.string.send_rp_average_out_of_range, "0.01-200"), sendWith(group, "0.01", "2"));
        assertEquals(s(R.string.send_rp_average_out_of_range, "0.01-200"), sendWith(group, "401", "2"));
        // None of the refused sends closes either screen.
        assertFalse(single.isFinishing() || group.isFinishing());

        // No cached config: only amount > 0 is checked here, the server judges the rest and the screen stays.
        sp.put(Constants.CONFIG_RED_ENVELOPE, "");
        // The backend and login are needed only for this half, where the request is actually sent.
        TestSupport.backend();
        TestSupport.login("demo");
        Activity open = open(SingleRedPacketActivity.class, si);
        sendWith(open, "500", null);
        await("server refusal", () -> toast().contains("0.01-200"));
        // The server's refusal is shown with its code prefixed to its message.
        assertEquals("Request failed: 500, the amount must be within 0.01-200", toast());
        assertFalse(open.isFinishing());
    }
}
