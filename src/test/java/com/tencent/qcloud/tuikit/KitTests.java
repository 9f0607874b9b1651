/*
 * Helpers shared by the chat and group tests. idle runs pending main-looper work. ok turns a
 * callback-style API call into a blocking call that returns its data or fails the test. enc
 * encrypts a payload with the backend's message key. deliver injects an incoming custom message
 * into the IM test world and idles, so listeners have run before it returns.
 */
package com.tencent.qcloud.tuikit;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.demo.TestSupport;
import com.welraro.imhttp.http.BaseObserver;
import com.welraro.server.BackendServer;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.function.Consumer;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Chat / group test helpers: API calls awaited, payload cipher, incoming IM messages. */
public final class KitTests {
    private KitTests() {
    }

    public static void idle() {
        // Runs every task already queued on Robolectric's main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs an API call and returns its data; code != 200 fails the test. */
    @SuppressWarnings("unchecked")
    public static <T> T ok(Consumer<BaseObserver<T>> call) {
        // out[1] stays null until a callback runs, so await polls it; success stores 200, and
        // failure stores the real code with its message in out[0], so a 401 ends the test with
        // "api failed: 401 " plus the message.
        Object[] out = {null, null};
        call.accept(new BaseObserver<T>(null) {
            @Override
            protected void onApiRequestSuccess(T data) {
                out[0] = data;
                out[1] = 200;
            }

            @Override
            protected void onApiRequestFailure(int code, String msg) {
                out[1] = code;
                out[0] = msg;
            }
        });
        TestSupport.await("api answer", () -> out[1] != null);
        if ((int) out[1] != 200) fail("api failed: " + out[1] + " " + out[0]);
        return (T) out[0];
    }

    public static String enc(String plain) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key is the backend's message key as UTF-8 bytes; AES/ECB with PKCS5 padding,
            // encoded as Base64, yields a string that can be sent as a message payload.
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(BackendServer.MESSAGE_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            // Any cipher error becomes an AssertionError, so callers need no checked exceptions.
            throw new AssertionError(e);
        }
    }

    /** An incoming custom message from sender (c2c, or into groupId) delivered by the IM world. */
    public static V2TIMMessage deliver(String payload, String sender, String groupId) {
        V2TIMMessage m = V2TIMManager.getMessageManager().createCustomMessage(payload.getBytes(StandardCharsets.UTF_8));
        m.setSender(sender);
        // A group message carries the group ID, while a one-to-one message uses the sender as its
        // user ID.
        if (groupId != null) m.setGroupID(groupId);
        else m.setUserID(sender);
        V2TIMManager.getInstance().getWorld().deliver(m);
        // Idling lets listeners posted to the main looper handle the delivery before the message
        // is returned.
        idle();
        return m;
    }
}
