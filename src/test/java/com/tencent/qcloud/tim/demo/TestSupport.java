/*
 * Helpers shared by the tests. backend() gives each test a freshly reset BackendServer and an IM
 * world holding just the users "demo" and "friend". await polls a condition while idling the
 * Robolectric main looper, which is where ApiBase delivers results. login mirrors the app's
 * sign-in. It points ConfigUtil and the cached url at the local server, then calls
 * QmApi.loginMethod with the MD5 of the fixed password "123456". It stores the returned token and
 * message key, initializes the IM SDK with the returned app id, and logs into TUILogin with the
 * returned user signature, waiting for each answer.
 */
package com.tencent.qcloud.tim.demo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.tencent.imsdk.v2.IMWorld;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.demo.utils.MD5;
import com.tencent.qcloud.tuicore.TUILogin;
import com.welraro.imhttp.http.BaseObserver;
import com.welraro.imhttp.http.ConfigUtil;
import com.welraro.imhttp.http.QmApi;
import com.welraro.imhttp.http.request.LoginBean;
import com.welraro.imhttp.http.request.UserInfo;
import com.welraro.imhttp.utils.Constants;
import com.welraro.imhttp.utils.SpUtil;
import com.welraro.server.BackendServer;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Shared by the tests: the backend stand-in on its fixed port, honest waiting, and a quick login. */
public final class TestSupport {
    public static final String BASE_URL = "http://127.0.0.1:" + BackendServer.DEFAULT_PORT + "/";

    private TestSupport() {
    }

    /** Starts (once per JVM) and resets the backend stand-in and the IM world. */
    public static BackendServer backend() {
        BackendServer server = BackendServer.start(BackendServer.DEFAULT_PORT);
        server.reset();
        IMWorld world = V2TIMManager.getInstance().getWorld();
        // Resetting the world and re-adding the same two users makes each test start with the same
        // IM accounts, whatever earlier tests created.
        world.reset();
        world.addUser("demo", "Demo", null);
        world.addUser("friend", "Friend", null);
        return server;
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, letting real background threads work. */
    public static void await(String what, BooleanSupplier condition) {
        // Each wait is capped at 15 seconds, then fails the test with the given description.
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            // idle() runs the tasks queued on the main looper, including results posted by
            // observeOn(mainThread). Without it, callbacks would never arrive.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The 10 ms pause lets the io threads make progress between polls.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt flag is restored, and polling continues until the condition holds
                // or the deadline passes.
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Points the app at the stand-in and logs the user in through QmApi and the IM stand-in. */
    public static UserInfo login(String user) {
        // The base url must be set before QmApi.getInstance, which rebuilds the API whenever the
        // url differs.
        ConfigUtil.Companion.getInstance(null).setBaseUrl(BASE_URL);
        SpUtil sp = SpUtil.getInstance(app());
        sp.put(Constants.CACHE_FASTEST_URL, BASE_URL);
        LoginBean bean = new LoginBean();
        bean.setUsername(user);
        bean.setPassword(MD5.getMd5Pwd("123456"));
        AtomicReference<UserInfo> result = new AtomicReference<>();
        // A null model means onSubscribe registers the request with nothing, so no page can cancel
        // it.
        QmApi.getInstance().loginMethod(bean, new BaseObserver<UserInfo>(null) {
            @Override
            protected void onApiRequestSuccess(UserInfo data) {
                result.set(data);
            }

            @Override
            protected void onApiRequestFailure(int code, String msg) {
                fail("login failed: " + code + " " + msg);
            }
        });
        // The result holder stays null until onApiRequestSuccess runs on the main looper that
        // await idles.
        await("login", () -> result.get() != null);
        UserInfo info = result.get();
        // The token must be stored before any later request, since ApiBase's interceptor reads it
        // on each call. The key is what EncryptUtil.decrypt uses.
        sp.put(Constants.TOKEN, info.getToken());
        sp.put(Constants.AES_PRIVATE_KEY, info.getMessageEncryptKey());
        // The IM SDK must be initialized with the app id from the login answer before
        // TUILogin.login can run.
        V2TIMManager.getInstance().initSDK(app(), info.getTecentImSdkAppid());
        // A one-element array gives the anonymous callback a mutable flag it can capture.
        boolean[] done = {false};
        TUILogin.login(user, info.getUserSig(), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onError(int code, String desc) {
                fail("IM login failed: " + desc);
            }
        });
        await("IM login", () -> done[0]);
        return info;
    }
}
