/*
 * Robolectric tests that drive each account job through real activities against the local
 * BackendServer. setUp resets the server and IM users, sets the base url, removes stored prefs and
 * clears the cached UserInfo, so every test starts logged out. The helpers start activities fully,
 * type into and click views, and wait through TestSupport.await for a toast, a started activity or
 * a server answer. Network results arrive on io threads and reach the screens only when the main
 * looper is idled.
 */
package com.tencent.qcloud.tim.demo.account;

import static com.tencent.qcloud.tim.demo.TestSupport.app;
import static com.tencent.qcloud.tim.demo.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.demo.DemoApplication;
import com.tencent.qcloud.tim.demo.R;
import com.tencent.qcloud.tim.demo.TestSupport;
import com.tencent.qcloud.tim.demo.avatar.ChooseAvatarActivity;
import com.tencent.qcloud.tim.demo.bean.UserInfo;
import com.tencent.qcloud.tim.demo.chooseServer.ChooseServerActivity;
import com.tencent.qcloud.tim.demo.login.LoginForDevActivity;
import com.tencent.qcloud.tim.demo.main.MainActivity;
import com.tencent.qcloud.tim.demo.register.RegisterActivity;
import com.tencent.qcloud.tim.demo.utils.MD5;
import com.tencent.qcloud.tim.demo.webview.WebViewActivity;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.component.TitleBarLayout;
import com.welraro.imhttp.http.BaseObserver;
import com.welraro.imhttp.http.ConfigUtil;
import com.welraro.imhttp.http.QmApi;
import com.welraro.imhttp.http.request.LoginBean;
import com.welraro.imhttp.utils.Constants;
import com.welraro.imhttp.utils.SpUtil;
import com.welraro.server.BackendServer;
import com.yalantis.ucrop.UCrop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** One test per account job, through the screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    static final String BASE = TestSupport.BASE_URL;
    BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.backend();
        // The base url is set before any screen calls QmApi, because getInstance builds its
        // Retrofit from it.
        ConfigUtil.Companion.getInstance(null).setBaseUrl(BASE);
        SpUtil sp = SpUtil.getInstance(app());
        // These keys would otherwise carry a token, a chosen server, config or a language from an
        // earlier test into this one.
        for (String k : new String[]{Constants.TOKEN, Constants.SERVER_ID, Constants.CACHE_SERVER_URL,
                Constants.SDK_APPID, Constants.SYS_CONFIG, Constants.CONFIG_LANGUAGE}) {
            sp.remove(k);
        }
        // This drops any saved login, so screens do not skip straight to the main screen.
        UserInfo.getInstance().clear();
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() runs the activity through create, start, resume and visible, so views are
        // attached and isShown reflects the layout.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(app(), cls));
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        // performClick returns true only when a click listener is attached, so the assertion also
        // catches a button that was never wired.
        assertTrue(a.findViewById(id).performClick());
    }

    static void toast(int res) {
        String text = app().getString(res);
        // Only the latest toast is compared, so a later toast replaces an earlier one that was
        // never seen.
        await("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void toast(String text) {
        await("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for an activity of this class to be started (others started meanwhile are skipped). */
    static Intent started(Class<?> cls) {
        // A one-element array lets the polling lambda hand back the matching Intent.
        Intent[] found = {null};
        await(cls.getSimpleName() + " started", () -> {
            Intent i;
            // getNextStartedActivity removes each intent from the queue, so intents skipped here
            // cannot be found by a later started() call.
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                // Implicit intents, such as an ACTION_VIEW for a url, have no component and are
                // skipped.
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Logs in through QmApi: null when the server accepts the password, else its message. */
    static String serverLogin(String user, String pwd) {
        LoginBean bean = new LoginBean();
        bean.setUsername(user);
        bean.setPassword(MD5.getMd5Pwd(pwd));
        // out[0] marks that an answer arrived. out[1] holds the failure message, and stays null on
        // success so the method returns null.
        String[] out = {null, null};
        QmApi.getInstance().loginMethod(bean, new BaseObserver<com.welraro.imhttp.http.request.UserInfo>(null) {
            @Override
            protected void onApiRequestSuccess(com.welraro.imhttp.http.request.UserInfo data) {
                out[0] = "ok";
            }

            @Override
            protected void onApiRequestFailure(int code, String msg) {
                out[0] = "fail";
                out[1] = msg;
            }
        });
        await("login answer", () -> out[0] != null);
        return out[1];
    }

    static MainActivity loggedInMain() {
        TestSupport.login("demo");
        UserInfo.getInstance().setUserId("demo");
        return start(MainActivity.class);
    }

    @Test
    public void launch() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // The launcher intent declared for the package must resolve to ChooseServerActivity.
        assertEquals(ChooseServerActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(app() instanceof DemoApplication);
        Activity a = start(ChooseServerActivity.class, launch);
        assertTrue(a.findViewById(R.id.btn_join_chat).isShown());
    }

    @Test
    public void chooseServer() {
        ChooseServerActivity a = start(ChooseServerActivity.class);
        click(a, R.id.btn_join_chat);
        // Joining with an empty server ID shows this toast before any request is made.
        toast(R.string.server_id_empty);
        type(a, R.id.et_server_id, "9999");
        click(a, R.id.btn_join_chat);
        // An ID the backend does not know ends in the request-error toast.
        toast(R.string.server_request_error);
        // Nothing listens on port 1. The assertions below show that joining with the valid ID
        // still ends with BASE as the base url.
        ConfigUtil.Companion.getInstance(null).setBaseUrl("http://127.0.0.1:1/");
        type(a, R.id.et_server_id, BackendServer.SERVER_ID);
        click(a, R.id.btn_join_chat);
        started(LoginForDevActivity.class);
        SpUtil sp = SpUtil.getInstance(app());
        assertEquals(BASE, ConfigUtil.Companion.getInstance(null).getBaseUrl());
        assertEquals(BASE, sp.get(Constants.CACHE_FASTEST_URL, ""));
        // After a successful join, the app has stored the IM app id and the system config, and
        // loaded the sensitive words that "no spam" matches.
        assertEquals(BackendServer.IM_APP_ID, sp.get(Constants.SDK_APPID, 0));
        assertTrue(sp.get(Constants.SYS_CONFIG, "").contains("REGISTER"));
        assertTrue(ConfigUtil.Companion.getInstance(null).hasSensitiveWords("no spam"));
        // Next launch: the ID is pre-filled, and a saved login goes straight to the main screen.
        UserInfo info = UserInfo.getInstance();
        info.setUserId("demo");
        info.setUserSig("sig-demo");
        info.setAutoLogin(true);
        // save() persists the user, so the newly started activity below can read the saved login.
        info.save();
        a = start(ChooseServerActivity.class);
        assertEquals(BackendServer.SERVER_ID, ((TextView) a.findViewById(R.id.et_server_id)).getText().toString());
        click(a, R.id.btn_join_chat);
        started(MainActivity.class);
        assertEquals("demo", TUILogin.getLoginUser());
    }

    @Test
    public void logIn() {
        LoginForDevActivity a = start(LoginForDevActivity.class);
        type(a, R.id.login_user_name, "demo");
        type(a, R.id.login_password, "654321");
        click(a, R.id.login_btn);
        // For the wrong password, the toast shows the server's own message.
        toast("wrong user name or password");
        type(a, R.id.login_password, "123456");
        click(a, R.id.login_btn);
        started(MainActivity.class);
        assertEquals("demo", TUILogin.getLoginUser());
        // A successful login stores a token and the backend's message key, and turns on
        // auto-login.
        assertFalse(SpUtil.getInstance(app()).get(Constants.TOKEN, "").isEmpty());
        assertEquals(BackendServer.MESSAGE_KEY, SpUtil.getInstance(app()).get(Constants.AES_PRIVATE_KEY, ""));
        assertTrue(UserInfo.getInstance().isAutoLogin());
    }

    @Test
    public void register() {
        LoginForDevActivity login = start(LoginForDevActivity.class);
        click(login, R.id.login_register);
        Intent regIntent = started(RegisterActivity.class);
        ConfigUtil.Companion.getInstance(null).setBaseUrl("http://127.0.0.1:1/"); // no country list yet
        // This activity was created while the server was unreachable, so it holds no country. The
        // url is restored right after, so its send-code request reaches the server.
        RegisterActivity early = start(RegisterActivity.class, regIntent);
        ConfigUtil.Companion.getInstance(null).setBaseUrl(TestSupport.BASE_URL);
        type(early, R.id.register_phone, "13900000009");
        click(early, R.id.btn_get_code);
        // showedToast matches any toast shown so far, not only the latest one.
        await("no country sent", () -> ShadowToast.showedToast("countryCode is required"));
        // A second activity from the same intent loads the country list, so +86 is preselected.
        RegisterActivity r = start(RegisterActivity.class, regIntent);
        await("default country", () -> ((TextView) r.findViewById(R.id.register_country)).getText().toString().contains("+86"));
        type(r, R.id.register_user, "newbie");
        type(r, R.id.register_pwd, "abc123");
        type(r, R.id.register_phone, "13900000009");
        click(r, R.id.btn_get_code);
        toast(R.string.send_sms_success);
        // After a sent code the button stops being clickable while its countdown runs.
        await("countdown", () -> !r.findViewById(R.id.btn_get_code).isClickable());
        // The backend returns the code it issued for this number, so the test needs no SMS.
        type(r, R.id.ver_code, server.smsCode("13900000009"));
        click(r, R.id.register_next);
        // A valid code moves the form to its second step.
        assertTrue(r.findViewById(R.id.ll_register_step_two).isShown());
        type(r, R.id.register_nick_name, "Newbie");
        click(r, R.id.register_btn);
        await("registered", r::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());
        Intent data = shadowOf(r).getResultIntent();
        // The result carries a LoginBean under "LOGIN_BEAN" for the new account.
        assertEquals("newbie", ((LoginBean) data.getSerializableExtra("LOGIN_BEAN")).getUsername());
        // Passing that result to the login screen makes it log in as the new user and open the
        // main screen.
        shadowOf(login).receiveResult(regIntent, Activity.RESULT_OK, data);
        started(MainActivity.class);
        assertEquals("newbie", TUILogin.getLoginUser());
    }

    @Test
    public void chooseAvatar() {
        ChooseAvatarActivity a = start(ChooseAvatarActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv_default_avatar);
        // The grid offers 16 default avatars. Position 1 maps to the resource asserted below.
        assertEquals(16, rv.getAdapter().getItemCount());
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The chosen avatar comes back under UCrop's output-uri key as an android.resource uri.
        Uri uri = shadowOf(a).getResultIntent().getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        assertEquals("android.resource://" + app().getPackageName() + "/drawable/ic_def_male_cartoon_2", uri.toString());
    }

    @Test
    public void mainScreen() {
        MainActivity a = loggedInMain();
        View discovery = a.findViewById(R.id.ll_navigator_list);
        View profile = a.findViewById(R.id.profile_logout);
        assertTrue(discovery.isShown());
        // The discovery tab is shown first, and the profile tab hides it.
        assertFalse(profile.isShown());
        click(a, R.id.main_tab_profile);
        assertTrue(profile.isShown());
        assertFalse(discovery.isShown());
        assertEquals("demo", ((TextView) a.findViewById(R.id.profile_user_name)).getText().toString());
        click(a, R.id.main_tab_discovery);
        assertTrue(discovery.isShown());
    }

    @Test
    public void discovery() {
        MainActivity a = loggedInMain();
        ViewGroup list = a.findViewById(R.id.ll_navigator_list);
        // The backend's navigator list has five entries, which appear only after the request
        // answers.
        await("navigator rows", () -> list.getChildCount() == 5);
        TextView first = list.getChildAt(0).findViewById(R.id.tv_discover_title);
        assertEquals("News", first.getText().toString());
        list.getChildAt(0).performClick();
        // A row's link is resolved against the base url and opened in WebViewActivity.
        assertEquals(BASE + "page/nav/1", started(WebViewActivity.class).getStringExtra(WebViewActivity.EXTRA_URL));
        list.getChildAt(4).performClick();
        // The fifth row carries no link, so clicking it shows the empty-link toast instead of
        // opening a page.
        toast("链接不能为空");
    }

    @Test
    public void profile() {
        MainActivity a = loggedInMain();
        click(a, R.id.main_tab_profile);
        click(a, R.id.profile_modify_pwd);
        // Clicking the password entry shows a popup card, fetched here as the latest PopupWindow.
        PopupWindow card = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View v = card.getContentView();
        ((EditText) v.findViewById(R.id.popup_edit_old_pwd)).setText("123456");
        ((EditText) v.findViewById(R.id.popup_edit_new_pwd)).setText("654321");
        v.findViewById(R.id.popup_card_positive_btn).performClick();
        toast(R.string.modify_success);
        assertFalse(card.isShowing());
        // A null answer means the backend now accepts the new password, so the change reached the
        // server.
        assertNull(serverLogin("demo", "654321"));
        click(a, R.id.profile_logout);
        started(LoginForDevActivity.class);
        assertNull(TUILogin.getLoginUser());
        // After logout, the token and the stored user info read back as the default value, and the
        // IM user is gone.
        assertEquals("", SpUtil.getInstance(app()).get(Constants.TOKEN, ""));
        assertEquals("", SpUtil.getInstance(app()).get(Constants.USERINFO, ""));
    }

    @Test
    public void webPage() {
        Intent i = new Intent(app(), WebViewActivity.class)
                .putExtra(WebViewActivity.EXTRA_URL, BASE + "page/nav/2").putExtra(WebViewActivity.EXTRA_TITLE, "Games");
        WebViewActivity a = start(WebViewActivity.class, i);
        // The title comes from EXTRA_TITLE and the loaded page from EXTRA_URL, as the WebView
        // shadow records it.
        assertEquals("Games", ((TitleBarLayout) a.findViewById(R.id.web_title)).getMiddleTitle().getText().toString());
        assertEquals(BASE + "page/nav/2", shadowOf((android.webkit.WebView) a.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
