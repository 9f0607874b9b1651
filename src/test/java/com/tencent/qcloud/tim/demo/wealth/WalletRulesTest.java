/*
 * Drives the wallet screens through their input checks against the test backend, one rule at a
 * time: each step fills just enough fields that tapping the submit button yields the next expected
 * message, so the order of steps follows the order in which the screens validate. The recharge and
 * withdraw tests end by blanking the stored token, which makes the backend refuse the channel
 * request with 401 and leaves a fresh screen with no channel. The order test renders every status
 * through the list adapter for both order types. The popup test checks the fund password, name and
 * bank card cards, and whether their callbacks fire.
 */
package com.tencent.qcloud.tim.demo.wealth;

import static com.tencent.qcloud.tim.demo.TestSupport.await;
import static com.tencent.qcloud.tim.demo.wealth.Ui.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.demo.R;
import com.tencent.qcloud.tim.demo.TestSupport;
import com.tencent.qcloud.tim.demo.wealth.popup.BindBankCardPopupCard;
import com.tencent.qcloud.tim.demo.wealth.popup.BindNamePopupCard;
import com.tencent.qcloud.tim.demo.wealth.popup.FundPasswordPopupCard;
import com.tencent.qcloud.tim.demo.wealth.recharge.RechargeActivity;
import com.tencent.qcloud.tim.demo.wealth.withdraw.WithdrawActivity;
import com.tencent.qcloud.tuicore.component.popupcard.BasePopupCard;
import com.welraro.imhttp.http.request.BankBean;
import com.welraro.imhttp.http.response.OrderBean;
import com.welraro.imhttp.utils.Constants;
import com.welraro.imhttp.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class WalletRulesTest {
    @Test
    public void rechargeChecks() {
        // Starts the test backend and signs in as "demo" before any screen opens, because each
        // screen asks the backend for its channels.
        TestSupport.backend();
        TestSupport.login("demo");
        RechargeActivity a = open(RechargeActivity.class);
        RecyclerView channels = v(a, R.id.rv_recharge_channel);
        // Channel rows come back from the backend after the screen opens, so the test waits for
        // all three before tapping any.
        awaitRows(channels, 3);
        int btn = R.id.btn_recharge;
        assertEquals(s(R.string.input_recharge_amount), tap(a, btn)); // typed range "10-5000"
        type(a, R.id.et_recharge_amount, "100");
        // A 51-character remark must be refused even though the amount is now valid, so the remark
        // rule is checked after the amount rule.
        type(a, R.id.et_recharge_remark, "x".repeat(51));
        assertEquals(s(R.string.recharge_remark_error), tap(a, btn));
        // Clearing the remark lets the following taps get past the remark rule.
        type(a, R.id.et_recharge_remark, "");
        tapRow(channels, 1); // bank transfer: payer needed, amounts to pick; the typed 100 is dropped
        assertEquals(s(R.string.input_recharge_payer), tap(a, btn));
        type(a, R.id.et_recharge_payer, "Payer");
        // With the payer filled, the next rule is that an amount be picked from the list.
        assertEquals(s(R.string.choose_recharge_amount), tap(a, btn));
        // None of the failed checks closes the screen.
        assertFalse(a.isFinishing());

        SpUtil.getInstance(TestSupport.app()).put(Constants.TOKEN, ""); // config request refused: no channel
        // A new screen is opened after the token is blanked, so its channel request goes out
        // without a token.
        RechargeActivity none = open(RechargeActivity.class);
        await("refused", () -> toast().contains("401"));
        // With no channel loaded, the channel rule fails first, ahead of the empty amount.
        assertEquals(s(R.string.choose_recharge_channel), tap(none, btn));
    }

    @Test
    public void withdrawChecks() {
        TestSupport.backend();
        TestSupport.login("demo");
        WithdrawActivity a = open(WithdrawActivity.class);
        RecyclerView channels = v(a, R.id.rv_withdraw_channel);
        // Withdraw offers two channels, and the first one needs a bank card.
        awaitRows(channels, 2);
        int btn = R.id.btn_withdraw;
        assertEquals(s(R.string.input_recharge_amount), tap(a, btn));
        type(a, R.id.et_withdraw_amount, "100");
        // Withdraw rules run in this order: amount, then fund password, then a bank card for the
        // first channel.
        assertEquals(s(R.string.input_fund_pwd), tap(a, btn));
        type(a, R.id.et_withdraw_pwd, "654321");
        assertEquals(s(R.string.choose_bank_card), tap(a, btn));
        tapRow(channels, 1); // to wallet: no card, amounts to pick
        assertEquals(s(R.string.choose_recharge_amount), tap(a, btn));
        // Picking the first amount row passes every local rule, so the following tap reaches the
        // backend.
        tapRow(v(a, R.id.rv_withdraw_amount), 0);
        v(a, btn).performClick(); // wrong fund password: refused, the screen stays
        await("refused", () -> toast().contains("wrong fund password"));
        assertFalse(a.isFinishing());

        SpUtil.getInstance(TestSupport.app()).put(Constants.TOKEN, "");
        WithdrawActivity none = open(WithdrawActivity.class);
        await("refused", () -> toast().contains("401"));
        // Without channels the channel prompt comes first, as on the recharge screen.
        assertEquals(s(R.string.choose_withdraw_channel), tap(none, btn));
    }

    /**
     * Builds an order that differs only in its status and in the "R"+status number, such as "R3"
     * or "Rnull"; every row therefore shows the same amount 99.0 and the same fee.
     */
    private static OrderBean order(Integer status) {
        return new OrderBean("2024-01-01 10:00:00", 1L, "R" + status, 100.0, 99.0, 100.0, 0.0, 0.01, "1%", status, null);
    }

    @Test
    public void orderStatusColoursLabelsAndSigns() {
        Activity a = open(Activity.class);
        // A null status is included to check that it reads label 0 and the gray colour, the same
        // as status 0.
        List<Integer> statuses = Arrays.asList(null, 0, 1, 2, 3, 4, 5, 6, 7);
        // Expected colours, index for index with statuses: gray for null, 0 and 4; pending for 1;
        // complete for 2 and 6; error for 3, 5 and 7.
        int[] colours = {R.color.text_color_gray, R.color.text_color_gray, R.color.status_pending, R.color.status_complete,
                R.color.status_error, R.color.text_color_gray, R.color.status_error, R.color.status_complete, R.color.status_error};
        for (OrderType type : OrderType.values()) {
            RecyclerView rv = new RecyclerView(a);
            rv.setLayoutManager(new LinearLayoutManager(a));
            // Each order type gets its own adapter, so both label arrays and both amount signs are
            // checked.
            OrderItemAdapter ad = new OrderItemAdapter(type);
            rv.setAdapter(ad);
            List<OrderBean> list = new ArrayList<>();
            for (Integer st : statuses) list.add(order(st));
            ad.setList(list);
            String[] labels = a.getResources().getStringArray(type == OrderType.RECHARGE ? R.array.RechargeStatus : R.array.WithdrawStatus);
            for (int i = 0; i < statuses.size(); i++) {
                View row = row(rv, i);
                TextView status = row.findViewById(R.id.tv_order_status);
                // The label index is the status itself, with null mapped to 0; for example, status
                // 3 shows labels[3] inside the order_status format.
                assertEquals(s(R.string.order_status, labels[statuses.get(i) == null ? 0 : statuses.get(i)]), status.getText().toString());
                assertEquals("status " + statuses.get(i), ContextCompat.getColor(a, colours[i]), status.getCurrentTextColor());
                TextView amount = row.findViewById(R.id.tv_order_amount);
                // The amount sign and colour depend only on the type: recharge rows show "+99.0"
                // in the complete colour, and withdraw rows show "-99.0" in the error colour.
                assertEquals((type == OrderType.RECHARGE ? "+" : "-") + "99.0", amount.getText().toString());
                assertEquals(ContextCompat.getColor(a, type == OrderType.RECHARGE ? R.color.status_complete : R.color.status_error),
                        amount.getCurrentTextColor());
                assertEquals(s(R.string.recharge_fee, "1.0"), t(row, R.id.tv_order_fee)); // 0 charge: 1% of 100
            }
        }
    }

    @Test
    public void fundPasswordNameAndCardPopupChecks() {
        Activity a = open(Activity.class);
        // A one-element array lets the lambdas record what the callback received; it stays null
        // when a check stops the submit.
        String[] got = {null};
        FundPasswordPopupCard fund = new FundPasswordPopupCard(a, (o, n, c) -> {
            got[0] = o + "|" + n;
            return Unit.INSTANCE;
        });
        View f = popupView(a, fund);
        // In set mode only the first field is read, and its value is trimmed before it reaches the
        // callback.
        fund.setModify(false);
        assertEquals(s(R.string.input_fund_pwd), tap(f, R.id.fund_pwd_positive_btn));
        type(f, R.id.old_fund_password, " 1234 ");
        tap(f, R.id.fund_pwd_positive_btn);
        assertEquals("1234|", got[0]); // set mode: one trimmed password
        // Modify mode needs both the old and the new password, and the callback fires only when
        // both are filled.
        fund.setModify(true);
        got[0] = null;
        type(f, R.id.old_fund_password, "");
        assertEquals(s(R.string.input_old_fund_pwd), tap(f, R.id.fund_pwd_positive_btn));
        type(f, R.id.old_fund_password, "1234");
        assertEquals(s(R.string.input_new_fund_pwd), tap(f, R.id.fund_pwd_positive_btn));
        assertNull(got[0]);
        type(f, R.id.new_fund_password, "5678");
        tap(f, R.id.fund_pwd_positive_btn);
        assertEquals("1234|5678", got[0]);

        BindNamePopupCard name = new BindNamePopupCard(a, (n, p, c) -> {
            got[0] = n + "|" + p;
            return Unit.INSTANCE;
        });
        View b = popupView(a, name);
        got[0] = null;
        // The name card checks the name first and then a fund password; since no password is
        // typed, the callback never runs.
        assertEquals(s(R.string.wealth_withdraw_name), tap(b, R.id.popup_card_wealth_positive_btn));
        type(b, R.id.popup_card_wealth_name, "Ann");
        assertEquals(s(R.string.input_fund_pwd), tap(b, R.id.popup_card_wealth_positive_btn));
        assertNull(got[0]);

        // The bank card popup is built with null for its other arguments; its callback records the
        // card number from the parameter it receives.
        BindBankCardPopupCard card = new BindBankCardPopupCard(a, null, (param, c) -> {
            got[0] = param.getCardNum();
            return Unit.INSTANCE;
        }, null);
        View c = popupView(a, card);
        int ok = R.id.popup_card_bank_positive_btn;
        // The rules run in this order: a bank chosen, then a card number typed, then a fund
        // password.
        assertEquals(s(R.string.pls_select_bank), tap(c, ok));
        card.setBank(new BankBean("NB", 1, "North Bank", 1, true));
        assertEquals(s(R.string.pls_input_card_id), tap(c, ok));
        type(c, R.id.popup_card_card_id, "6222000011112222");
        assertEquals(s(R.string.input_fund_pwd), tap(c, ok));
        assertNull(got[0]);
    }

    /**
     * Shows the card at the bottom of the activity's decor view and returns the content view of
     * the popup that Ui's popup() gives back, so fields inside it can be typed into and its
     * buttons tapped.
     */
    private static View popupView(Activity a, BasePopupCard card) {
        card.show(a.getWindow().getDecorView(), Gravity.BOTTOM);
        return popup().getContentView();
    }
}
