/*
 * Static helpers shared by the wallet and red packet tests: they open activities, read and fill
 * views, search view trees, catch toasts, dialogs and popups, and run API calls synchronously.
 * Robolectric shadows supply the latest toast, popup and shown dialogs, so callers read them right
 * after the action that produced them. call, awaitToast and awaitRows block by polling
 * TestSupport.await until a callback has run or a condition holds.
 */
package com.tencent.qcloud.tim.demo.wealth;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.demo.TestSupport;
import com.welraro.imhttp.http.BaseObserver;
import com.welraro.imhttp.http.UserApi;
import com.welraro.imhttp.http.request.UserInfo;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

/** Screen and API steps shared by the wallet and red packet tests. */
public final class Ui {
    private Ui() {
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup takes the activity through create, start and resume to visible, so its views exist
        // on return.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    public static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent(TestSupport.app(), cls));
    }

    /**
     * Formats a string resource with its arguments, e.g. s(R.string.send_rp_num_over, 100).
     */
    public static String s(int id, Object... args) {
        return TestSupport.app().getString(id, args);
    }

    /**
     * The view type is inferred at the call site, so a wrong type fails there with a
     * ClassCastException.
     */
    public static <T extends View> T v(Activity a, int id) {
        return a.findViewById(id);
    }

    public static String t(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String t(Activity a, int id) {
        return t(a.getWindow().getDecorView(), id);
    }

    /**
     * Sets the text directly with no key events; text watchers still see the change.
     */
    public static void type(View root, int id, String value) {
        ((TextView) root.findViewById(id)).setText(value);
    }

    public static void type(Activity a, int id, String value) {
        type(a.getWindow().getDecorView(), id, value);
    }

    /** First view under root of that class, or a TextView showing exactly text (null if none). */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, Class<T> cls, String text) {
        // When text is given, cls must be a TextView type, because root is cast to TextView for
        // the comparison. The search is depth-first in child order, so the first match in that
        // order wins.
        if (cls.isInstance(root) && (text == null || text.contentEquals(((TextView) root).getText()))) return (T) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T t = find(((ViewGroup) root).getChildAt(i), cls, text);
                if (t != null) return t;
            }
        }
        return null;
    }

    public static TextView text(View root, String text) {
        return find(root, TextView.class, text);
    }

    public static PopupWindow popup() {
        // Returns the latest popup the application saw, whether or not it is still showing;
        // callers check isShowing themselves.
        return shadowOf((Application) TestSupport.app()).getLatestPopupWindow();
    }

    public static View dialogWith(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only dialogs still showing count; the first one holding a TextView with exactly that
            // text is returned as its decor view.
            if (d.isShowing() && text(d.getWindow().getDecorView(), text) != null) return d.getWindow().getDecorView();
        }
        return null;
    }

    public static String toast() {
        // String.valueOf turns a missing toast into "null", so contains checks on it never throw.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Taps a view and returns the toast it showed (null if none). */
    public static String tap(View root, int id) {
        // Clearing earlier toasts first means a null result shows that this tap produced none.
        ShadowToast.reset();
        root.findViewById(id).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    public static String tap(Activity a, int id) {
        return tap(a.getWindow().getDecorView(), id);
    }

    public static void awaitToast(String text) {
        TestSupport.await("toast " + text, () -> toast().contains(text));
    }

    /** Runs one API call and waits: the data, or "fail code message". */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> T call(Consumer<BaseObserver> request) {
        // The arrays let the anonymous observer hand results back. done is kept separately because
        // success data may itself be null.
        Object[] out = {null};
        boolean[] done = {false};
        request.accept(new BaseObserver<Object>(null) {
            @Override
            protected void onApiRequestSuccess(Object data) {
                out[0] = data;
                done[0] = true;
            }

            @Override
            protected void onApiRequestFailure(int code, String msg) {
                // A failure comes back as a string, so a caller expecting a data type gets a
                // ClassCastException at its cast.
                out[0] = "fail " + code + " " + msg;
                done[0] = true;
            }
        });
        TestSupport.await("api call", () -> done[0]);
        return (T) out[0];
    }

    public static double balance() {
        // The explicit type argument fixes T to UserInfo.
        return Ui.<UserInfo>call(o -> UserApi.getInstance().getUserInfo(o)).getBalance();
    }

    public static int count(RecyclerView rv) {
        // A list with no adapter yet counts as 0 rows.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    public static void awaitRows(RecyclerView rv, int n) {
        TestSupport.await(n + " rows", () -> count(rv) == n);
    }

    /** Row i of a list, laid out as on screen. */
    public static View row(RecyclerView rv, int i) {
        // Measuring and laying out at a fixed 480 by 2000 pixels binds holders for the rows that
        // fit. A row lying below that height has no holder, and the assert fails.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
        assertNotNull("row " + i, h);
        return h.itemView;
    }

    public static void tapRow(RecyclerView rv, int i) {
        row(rv, i).performClick();
    }
}
