/*
 * Checks rules that the account screens and the HTTP layer apply, driving activities under
 * Robolectric with helpers from AccountJobsTest and TestSupport. Every test starts from
 * AccountJobsTest's setup, so it sees the same backend and app state as that suite. The register
 * test fills the form one field at a time and expects a toast for the first field still missing or
 * refused. Probe feeds canned responses or errors through ApiSubscribe and a BaseObserver, and
 * flattens whichever callback fires into a string so code mapping can be compared with
 * assertEquals. The remaining tests cover logout with a token the server no longer knows, and the
 * language picker.
 */
package com.tencent.qcloud.tim.demo.account;

import static com.tencent.qcloud.tim.demo.TestSupport.app;
import static com.tencent.qcloud.tim.demo.TestSupport.await;
import static com.tencent.qcloud.tim.demo.account.AccountJobsTest.click;
import static com.tencent.qcloud.tim.demo.account.AccountJobsTest.start;
import static com.tencent.qcloud.tim.demo.account.AccountJobsTest.started;
import static com.tencent.qcloud.tim.demo.account.AccountJobsTest.toast;
import static com.tencent.qcloud.tim.demo.account.AccountJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParseException;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.tencent.qcloud.tim.demo.R;
import com.tencent.qcloud.tim.demo.TestSupport;
import com.tencent.qcloud.tim.demo.login.LoginForDevActivity;
import com.tencent.qcloud.tim.demo.main.MainActivity;
import com.tencent.qcloud.tim.demo.register.RegisterActivity;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.component.activities.SelectionActivity;
import com.welraro.imhttp.http.ApiBase;
import com.welraro.imhttp.http.BaseObserver;
import com.welraro.imhttp.http.request.BaseResponse;
import com.welraro.imhttp.utils.Constants;
import com.welraro.imhttp.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Locale;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.POST;

/** Rules the account jobs rest on: register checks, response codes and error mapping, languages. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {
    @Before
    public void setUp() {
        // Reuses AccountJobsTest's setup rather than copying it, so both classes prepare their
        // state in one place.
        new AccountJobsTest().setUp();
    }

    @Test
    public void registerChecksEachRequiredField() {
        RegisterActivity r = start(RegisterActivity.class);
        // The default country may not be shown at once, so the test waits for +86 before the first
        // click.
        await("default country", () -> ((TextView) r.findViewById(R.id.register_country)).getText().toString().contains("+86"));
        // Each tap on next, with one more field filled, expects the toast for the next missing
        // field, so these steps follow the screen's checking order: account, password, phone,
        // verification code.
        click(r, R.id.register_next);
        toast(R.string.input_account);
        type(r, R.id.register_user, "newbie");
        click(r, R.id.register_next);
        toast(R.string.input_pwd);
        type(r, R.id.register_pwd, "abc123");
        click(r, R.id.register_next);
        toast(R.string.input_number);
        type(r, R.id.register_phone, "13900000009");
        click(r, R.id.register_next);
        toast(R.string.demo_login_verification_code_label_hint);
        type(r, R.id.ver_code, "000000");
        click(r, R.id.register_next);
        // With every step-one field filled, next moves on to the second step instead of showing a
        // toast.
        assertTrue(r.findViewById(R.id.ll_register_step_two).isShown());
        click(r, R.id.register_btn);
        toast(R.string.register_input_user_name);
        // A nickname equal to the account name is refused; changing only its case passes that
        // check, and the next toast is the wrong-verification-code message for the 000000 code
        // typed earlier.
        type(r, R.id.register_nick_name, "newbie");
        click(r, R.id.register_btn);
        toast(R.string.account_nick_name_same);
        type(r, R.id.register_nick_name, "Newbie");
        click(r, R.id.register_btn);
        toast("wrong verification code");
    }

    /**
     * A path with no route behind it, used to get a real 404 through the Retrofit client.
     */
    interface Missing {
        @POST("api/portal/no-such-path")
        Observable<BaseResponse<Object>> call();
    }

    /** Runs an answer through ApiSubscribe and BaseObserver: "ok:data" or "code:message". */
    static class Probe extends ApiBase {
        Probe() {
            super(TestSupport.BASE_URL);
        }

        /**
         * The one-element array lets the anonymous observer write a result. Either callback leaves
         * a non-null string, even for null data ("ok:null"), so the wait always ends once one of
         * them runs.
         */
        String run(Observable<BaseResponse<Object>> answer) {
            String[] out = {null};
            ApiSubscribe(answer, new BaseObserver<Object>(null) {
                @Override
                protected void onApiRequestSuccess(Object data) {
                    out[0] = "ok:" + data;
                }

                @Override
                protected void onApiRequestFailure(int code, String msg) {
                    out[0] = code + ":" + msg;
                }
            });
            await("answer", () -> out[0] != null);
            return out[0];
        }

        /**
         * Data is fixed to "d", so every success reads "ok:d" and only code and message vary
         * between cases.
         */
        String run(String code, String message) {
            BaseResponse<Object> r = new BaseResponse<>();
            r.setCode(code);
            r.setMessage(message);
            r.setData("d");
            return run(Observable.just(r));
        }

        String missing() {
            // mRetrofit is the client inherited from ApiBase, built for BASE_URL, so this sends a
            // real request to the test backend.
            return run(mRetrofit.create(Missing.class).call());
        }

        String fail(Throwable e) {
            return run(Observable.error(e));
        }
    }

    @Test
    public void responseCodesAndErrorsReachTheObserver() {
        Probe p = new Probe();
        // Per these assertions, the codes 200, ok and User_Session_Invalidate all count as
        // success. A 401 reports a null message, other numeric codes keep their message, and a
        // non-numeric code such as ERR becomes 500.
        assertEquals("ok:d", p.run("200", "success"));
        assertEquals("ok:d", p.run("ok", "x"));
        assertEquals("ok:d", p.run("User_Session_Invalidate", "x"));
        assertEquals("401:null", p.run("401", "token expired"));
        assertEquals("603:duplicate", p.run("603", "duplicate"));
        assertEquals("500:bad", p.run("ERR", "bad"));
        // The 404 message carries the requested path.
        assertEquals("404:not found: /api/portal/no-such-path", p.missing());
        // An HTTP error status is not passed through: a 502 arrives as 1003 with a fixed message
        // instead.
        assertEquals("1003:网络错误", p.fail(new HttpException(Response.error(502, ResponseBody.create(null, "Bad Gateway")))));
        // Each transport or parse failure maps to its own 1000-series code with a null message,
        // and an unrecognised exception such as IllegalStateException falls back to 1000.
        assertEquals("1001:null", p.fail(new JsonParseException("x")));
        assertEquals("1002:null", p.fail(new ConnectException("refused")));
        assertEquals("1006:null", p.fail(new SocketTimeoutException("slow")));
        assertEquals("1007:null", p.fail(new UnknownHostException("nowhere")));
        assertEquals("1000:null", p.fail(new IllegalStateException("odd")));
    }

    @Test
    public void logoutWithExpiredTokenStillLogsOut() {
        MainActivity a = AccountJobsTest.loggedInMain();
        // Resetting the backend after login leaves the app holding a token the server no longer
        // accepts. Logout must still clear the login user and return to the login screen.
        TestSupport.backend();
        click(a, R.id.main_tab_profile);
        click(a, R.id.profile_logout);
        started(LoginForDevActivity.class);
        assertNull(TUILogin.getLoginUser());
    }

    @Test
    public void languageChoiceFiltersPreselectsAndSplits() {
        LoginForDevActivity a = start(LoginForDevActivity.class);
        SpUtil sp = SpUtil.getInstance(app());
        // With "en" stored, the picker is sent the two language names and preselects index 1.
        sp.put(Constants.CONFIG_LANGUAGE, "en");
        click(a, R.id.login_language);
        Intent pick = started(SelectionActivity.class);
        assertEquals(Arrays.asList("简体中文", "English"), pick.getStringArrayListExtra("list"));
        assertEquals(1, pick.getIntExtra("default_select_item_index", -1));
        // A stored value with no matching entry, such as fr_FR, preselects index 0 rather than -1.
        sp.put(Constants.CONFIG_LANGUAGE, "fr_FR");
        click(a, R.id.login_language);
        pick = started(SelectionActivity.class);
        assertEquals(0, pick.getIntExtra("default_select_item_index", -1));
        SelectionActivity s = start(SelectionActivity.class, pick);
        // Finds the list by position: the second child of the content view's first child. This
        // ties the test to that screen's layout.
        ListView list = (ListView) ((ViewGroup) ((ViewGroup) s.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // Clicking item 0 stores "zh-CN", and the login screen's current locale splits it at the
        // hyphen into language zh and country CN.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("zh-CN", sp.get(Constants.CONFIG_LANGUAGE, ""));
        assertEquals(new Locale("zh", "CN"), a.getCurrentLanguage());
    }
}
