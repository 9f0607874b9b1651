/*
 * Drives the wallet screens end to end against the test backend: balance and fund password, name
 * binding, bank cards, bills, recharge channels, order lists and withdrawal. Each test resets the
 * backend, logs in as demo or friend, and mixes screen actions with direct API calls through
 * Ui.call to set up data. Popups, dialogs and started activities are read from Robolectric
 * shadows. Results between activities are handed over with receiveResult, because the tests open
 * each started activity by hand.
 */
package com.tencent.qcloud.tim.demo.wealth;

import static com.tencent.qcloud.tim.demo.TestSupport.await;
import static com.tencent.qcloud.tim.demo.wealth.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tencent.qcloud.tim.demo.R;
import com.tencent.qcloud.tim.demo.TestSupport;
import com.tencent.qcloud.tim.demo.utils.MD5;
import com.tencent.qcloud.tim.demo.wealth.bill.BillActivity;
import com.tencent.qcloud.tim.demo.wealth.bill.BillItemAdapter;
import com.tencent.qcloud.tim.demo.wealth.card.BankCardActivity;
import com.tencent.qcloud.tim.demo.wealth.recharge.RechargeActivity;
import com.tencent.qcloud.tim.demo.wealth.recharge.RechargeListActivity;
import com.tencent.qcloud.tim.demo.wealth.withdraw.WithdrawActivity;
import com.tencent.qcloud.tim.demo.wealth.withdraw.WithdrawListActivity;
import com.tencent.qcloud.tim.demo.webview.WebViewActivity;
import com.tencent.qcloud.tuicore.component.TitleBarLayout;
import com.tencent.qcloud.tuicore.component.activities.SelectionActivity;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.welraro.imhttp.http.ConfigUtil;
import com.welraro.imhttp.http.QmApi;
import com.welraro.imhttp.http.RedPacketApi;
import com.welraro.imhttp.http.WealthApi;
import com.welraro.imhttp.http.request.RechargeParam;
import com.welraro.imhttp.http.request.RegisterBean;
import com.welraro.imhttp.http.request.SendSMSBean;
import com.welraro.imhttp.http.request.SingleRedPacketParam;
import com.welraro.imhttp.http.request.WithdrawParam;
import com.welraro.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {
    @Before
    public void setUp() {
        // A fresh backend for each test makes balances and lists start from the same values.
        TestSupport.backend();
    }

    /** Taps the popup's button; returns once the wallet has refreshed (its balance written again). */
    private static void submitAndRefresh(WealthActivity a, View popup, int button, int toast) {
        // Clearing the balance text first lets the wait detect the moment the wallet writes it
        // again after the submit.
        TextView balance = v(a, R.id.wealth_balance);
        balance.setText("");
        popup.findViewById(button).performClick();
        awaitToast(s(toast));
        await("refresh", () -> balance.length() > 0);
        // After a successful submit the popup is expected to be closed.
        assertFalse(popup().isShowing());
    }

    @Test
    public void walletShowsBalanceSetsAndModifiesFundPasswordBindsNameOnce() {
        TestSupport.login("friend");
        WealthActivity a = open(WealthActivity.class);
        // friend starts with 500, shown as ¥500.0.
        await("balance", () -> "\u00A5500.0".equals(t(a, R.id.wealth_balance)));
        v(a, R.id.wealth_fund_password).performClick();
        View p = popup().getContentView();
        // With no fund password yet, the popup hides the new-password field, and its one entry
        // sets the password.
        assertEquals(View.GONE, p.findViewById(R.id.new_fund_password).getVisibility());
        type(p, R.id.old_fund_password, "111111");
        submitAndRefresh(a, p, R.id.fund_pwd_positive_btn, R.string.setting_success);

        v(a, R.id.wealth_fund_password).performClick();
        p = popup().getContentView();
        // Once a password is set, the second field appears and the popup changes the password
        // instead.
        assertEquals(View.VISIBLE, p.findViewById(R.id.new_fund_password).getVisibility());
        type(p, R.id.old_fund_password, "111111");
        type(p, R.id.new_fund_password, "222222");
        submitAndRefresh(a, p, R.id.fund_pwd_positive_btn, R.string.modify_success);

        View bindName = v(a, R.id.wealth_bind_name);
        bindName.performClick();
        p = popup().getContentView();
        type(p, R.id.popup_card_wealth_name, "Fred Friend");
        type(p, R.id.popup_card_wealth_password, "222222"); // the server takes only the modified password
        submitAndRefresh(a, p, R.id.popup_card_wealth_positive_btn, R.string.wealth_bind_success);
        assertNotNull(text(bindName, "Fred Friend"));
        // After the name is bound, tapping the row opens nothing new, so the latest popup is still
        // the same object.
        Object last = popup();
        bindName.performClick();
        assertSame("bound once: no second popup", last, popup());
    }

    @Test
    public void bankCardsAddWithChosenBankPreviewAndDelete() {
        TestSupport.login("demo");
        BankCardActivity a = open(BankCardActivity.class);
        RecyclerView rv = v(a, R.id.rv_bank_card);
        // demo starts with one bank card.
        awaitRows(rv, 1);
        ((TitleBarLayout) v(a, R.id.title_bank_card)).getRightGroup().performClick();
        View p = popup().getContentView();
        p.findViewById(R.id.popup_card_bank).performClick();
        // Choosing the bank starts a SelectionActivity. The test opens it by hand and clicks item
        // 1, and the popup then shows that bank.
        await("bank list", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent select = shadowOf(a).getNextStartedActivity();
        assertEquals(SelectionActivity.class.getName(), select.getComponent().getClassName());
        find(open(SelectionActivity.class, select).getWindow().getDecorView(), ListView.class, null).performItemClick(null, 1, 1);
        assertEquals("River Bank", t(p, R.id.popup_card_bank));
        type(p, R.id.popup_card_card_id, "6222000055556666");
        type(p, R.id.popup_card_branch, "Riverside");
        type(p, R.id.popup_card_fund_password, "123456");
        p.findViewById(R.id.popup_card_bank_positive_btn).performClick();
        // Submitting adds a second card and closes the popup.
        awaitRows(rv, 2);
        assertFalse(popup().isShowing());

        // Tapping a card reopens the popup filled with its saved values. Its positive button now
        // leads to a delete dialog, which is confirmed here.
        tapRow(rv, 1);
        p = popup().getContentView();
        assertEquals("6222000055556666", t(p, R.id.popup_card_card_id));
        assertEquals("River Bank", t(p, R.id.popup_card_bank));
        p.findViewById(R.id.popup_card_bank_positive_btn).performClick();
        text(dialogWith(s(R.string.delete_bank_card)), s(R.string.zxing_button_ok)).performClick();
        awaitRows(rv, 1);
        // Only the original card remains.
        assertNotNull(text(row(rv, 0), "6222000000001234"));
    }

    /**
     * Sends n single packets of 0.01 to friend, each adding one bill for demo, and returns the id
     * of the last one.
     */
    private static long sendPackets(int n) {
        long id = 0;
        for (int i = 0; i < n; i++) {
            id = Ui.<Number>call(o -> RedPacketApi.getInstance().sendSingleRedPacket(new SingleRedPacketParam(0.01, "friend", null), o)).longValue();
        }
        return id;
    }

    private static void scrollToEnd(RecyclerView rv) {
        // Scrolling to the last position and idling the looper lets the adapter's load-more start.
        rv.scrollToPosition(count(rv) - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void billPagesRefreshesAndShowsEmptyViewForFreshUser() throws Exception {
        TestSupport.login("demo");
        sendPackets(20); // 21 bills with the opening one: two pages of 20
        BillActivity a = open(BillActivity.class);
        RecyclerView rv = v(a, R.id.rv_bill);
        // getPage holds the next page to load, so 2 means the first page of 20 has arrived.
        await("first page", () -> a.getPageInfo().getPage() == 2);
        BillItemAdapter ad = (BillItemAdapter) rv.getAdapter();
        assertEquals(20, ad.getData().size());
        // Nothing listens on local port 1, so the next request cannot connect.
        ConfigUtil.Companion.getInstance(null).setBaseUrl("http://127.0.0.1:1/"); // page 2 fails
        scrollToEnd(rv);
        await("load failed", () -> ad.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);
        // The real URL is restored before the retry.
        ConfigUtil.Companion.getInstance(null).setBaseUrl(TestSupport.BASE_URL);
        rv.findViewHolderForAdapterPosition(count(rv) - 1).itemView.performClick(); // the footer retries
        await("second page", () -> a.getPageInfo().getPage() == 3);
        // The 21st bill, at index 20, is the opening balance entry, the oldest.
        assertEquals("opening balance", ad.getData().get(20).getRemark());

        long last = sendPackets(1);
        // The refresh listener is a private field, so it is read by reflection and called as if
        // the user had pulled.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener"); // a pull on the list
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(v(a, R.id.srl_bill))).onRefresh();
        // Refreshing restarts paging: the list holds one page of 20 again, with the newest packet
        // first.
        await("refreshed", () -> a.getPageInfo().getPage() == 2);
        assertEquals(20, ad.getData().size());
        assertEquals("red packet " + last, ad.getData().get(0).getRemark());

        // Registers a new user through the API: it requests an SMS code, reads that code from the
        // running server, and registers with the MD5 of the password.
        String mobile = "13900000009";
        call(o -> QmApi.getInstance().sendSMS(new SendSMSBean("CN", mobile), o));
        RegisterBean reg = new RegisterBean();
        reg.setUsername("fresh");
        reg.setLoginPwd(MD5.getMd5Pwd("123456"));
        reg.setMobile(mobile);
        reg.setMobileVerificationCode(BackendServer.start(BackendServer.DEFAULT_PORT).smsCode(mobile));
        assertEquals(Boolean.TRUE, call(o -> QmApi.getInstance().registerMethod(reg, o)));
        TestSupport.login("fresh");
        BillActivity empty = open(BillActivity.class);
        await("empty page", () -> empty.getPageInfo().getPage() == 2);
        // A user with no bills finishes after one empty page, and the adapter shows its empty
        // view.
        assertTrue(((BillItemAdapter) ((RecyclerView) v(empty, R.id.rv_bill)).getAdapter()).hasEmptyView());
    }

    /** Opens the recharge screen, picks channel i (and amount j of its list, or types the amount). */
    private static RechargeActivity recharge(int channel, int amount, String typed) {
        RechargeActivity a = open(RechargeActivity.class);
        // Waits for the three channels before tapping, since a row tap needs a bound holder.
        awaitRows(v(a, R.id.rv_recharge_channel), 3);
        tapRow(v(a, R.id.rv_recharge_channel), channel);
        if (typed != null) type(a, R.id.et_recharge_amount, typed);
        else tapRow(v(a, R.id.rv_recharge_amount), amount);
        type(a, R.id.et_recharge_payer, "Demo Payer");
        v(a, R.id.btn_recharge).performClick();
        return a;
    }

    @Test
    public void rechargeAnswersEachChannelType() {
        TestSupport.login("demo");
        // Channel 0 with a typed amount opens a web payment page and closes the recharge screen.
        RechargeActivity url = recharge(0, 0, "100");
        await("web page", url::isFinishing);
        Intent web = shadowOf(url).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The payment URL lies on the test server under pay/R.
        assertTrue(web.getStringExtra("url").startsWith(TestSupport.BASE_URL + "pay/R"));

        RechargeActivity bank = recharge(1, 1, null);
        await("bank card dialog", () -> dialogWith("6200000000000001") != null);
        assertNotNull(text(dialogWith("6200000000000001"), "Harbor Bank"));
        assertFalse(bank.isFinishing());
        // The screen finishes only after the dialog's OK is tapped.
        text(dialogWith("6200000000000001"), s(android.R.string.ok)).performClick();
        assertTrue(bank.isFinishing());

        RechargeActivity none = recharge(2, 0, null);
        await("closed", none::isFinishing);
        // Channel 2 closes without starting any other screen.
        assertNull(shadowOf(none).getNextStartedActivity());
    }

    @Test
    public void orderListsPageAndCopyOrderNumber() {
        TestSupport.login("demo");
        // 21 recharge orders make two pages, of 20 and 1. The one withdrawal gives the withdraw
        // list a single order.
        for (int i = 0; i < 21; i++) {
            assertNotNull(call(o -> WealthApi.getInstance().recharge(new RechargeParam(50.0, 3L, "VOUCHER", null, null), o)));
        }
        assertEquals(true, call(o -> WealthApi.getInstance().withdraw(
                new WithdrawParam(100.0, null, 12L, "WALLET", MD5.getMd5Pwd("123456"), 0), o)));
        RechargeListActivity r = open(RechargeListActivity.class);
        RecyclerView rv = v(r, R.id.rv_recharge_list);
        await("first page", () -> r.getPageInfo().getPage() == 2);
        OrderItemAdapter ad = (OrderItemAdapter) rv.getAdapter();
        assertEquals(20, ad.getData().size());
        scrollToEnd(rv);
        await("second page", () -> r.getPageInfo().getPage() == 3);
        assertEquals(21, ad.getData().size());

        WithdrawListActivity w = open(WithdrawListActivity.class);
        RecyclerView wv = v(w, R.id.rv_recharge_list);
        await("withdraw orders", () -> ((OrderItemAdapter) wv.getAdapter()).getData().size() == 1);
        String num = ((OrderItemAdapter) wv.getAdapter()).getData().get(0).getOrderNum();
        // Tapping the order number copies it to the clipboard and shows a toast.
        text(row(wv, 0), num).performClick();
        assertEquals(s(R.string.copy_success_tip), toast());
        ClipboardManager cm = (ClipboardManager) TestSupport.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(num, cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void withdrawWithCardChosenInBankCardsLowersBalanceAndWalletRefreshes() {
        TestSupport.login("demo");
        WealthActivity wallet = open(WealthActivity.class);
        // demo starts with 1000.
        await("balance", () -> "\u00A51000.0".equals(t(wallet, R.id.wealth_balance)));
        v(wallet, R.id.wealth_withdraw).performClick();
        // The wallet starts WithdrawActivity; the captured intent is opened by hand and later used
        // to hand the result back.
        Intent wi = shadowOf(wallet).getNextStartedActivity();
        WithdrawActivity a = open(WithdrawActivity.class, wi);
        awaitRows(v(a, R.id.rv_withdraw_channel), 2);
        type(a, R.id.et_withdraw_amount, "100");
        type(a, R.id.et_withdraw_pwd, "123456");
        v(a, R.id.et_withdraw_card).performClick();
        Intent ci = shadowOf(a).getNextStartedActivity();
        BankCardActivity cards = open(BankCardActivity.class, ci); // choose mode (IS_CHOOSE)
        awaitRows(v(cards, R.id.rv_bank_card), 1);
        tapRow(v(cards, R.id.rv_bank_card), 0);
        // Choosing a card finishes the list with the card in its result, which receiveResult
        // passes to the withdraw screen.
        assertTrue(cards.isFinishing());
        shadowOf(a).receiveResult(ci, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        assertEquals("6222000000001234", t(a, R.id.et_withdraw_card));
        v(a, R.id.btn_withdraw).performClick();
        await("withdrawn", a::isFinishing);
        assertEquals(s(R.string.withdraw_submit), toast());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Passing the withdraw result back makes the wallet reload, and it shows 1000 - 100 = 900.
        shadowOf(wallet).receiveResult(wi, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        await("wallet refreshed", () -> "\u00A5900.0".equals(t(wallet, R.id.wealth_balance)));
    }
}
