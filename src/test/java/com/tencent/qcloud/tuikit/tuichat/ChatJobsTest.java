/*
 * Checks the chat module against the test backend and the IM test world. It verifies that incoming
 * custom payloads become message beans of the right class and display text. It checks that message
 * rows bind and open the right preview screens, that local preview pages switch between image and
 * video, and that incoming messages raise notifications whose taps open the chat. It also covers
 * the send interval, sensitive words, uploads and common API calls. Every test starts from setUp,
 * and payloads for red packets and remote media are AES-encrypted with KitTests.enc, while upload
 * and group-setting payloads go as plain JSON.
 */
package com.tencent.qcloud.tuikit.tuichat;

import static com.tencent.qcloud.tuikit.KitTests.deliver;
import static com.tencent.qcloud.tuikit.KitTests.enc;
import static com.tencent.qcloud.tuikit.KitTests.idle;
import static com.tencent.qcloud.tuikit.tuichat.bean.message.custom.CustomUploadFileMessageKt.generateUploadFileMessage;
import static com.tencent.qcloud.tuikit.tuichat.bean.message.custom.CustomUploadImageMessageKt.generateUploadImageMessage;
import static com.tencent.qcloud.tuikit.tuichat.bean.message.custom.CustomUploadSoundMessageKt.generateUploadSoundMessage;
import static com.tencent.qcloud.tuikit.tuichat.bean.message.custom.CustomUploadVideoMessageKt.generateUploadVideoMessage;
import static com.tencent.qcloud.tuikit.tuichat.bean.message.custom.CustomSoundMessageKt.generateSoundMessage;
import static com.tencent.qcloud.tuikit.tuichat.bean.message.custom.CustomVideoMessageKt.generateVideoData;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.*;
import android.content.*;
import android.os.*;
import android.view.*;
import android.widget.*;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.demo.TestSupport;
import com.tencent.qcloud.tim.demo.chooseServer.ChooseServerPresenter;
import com.tencent.qcloud.tuicore.ChatStandInActivity;
import com.tencent.qcloud.tuikit.KitTests;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.custom.*;
import com.tencent.qcloud.tuikit.tuichat.component.imagevideoscan.ImageVideoLocalActivity;
import com.tencent.qcloud.tuikit.tuichat.component.imagevideoscan.ImageVideoLocalBean;
import com.tencent.qcloud.tuikit.tuichat.component.imagevideoscan.ImageVideoScanActivity;
import com.tencent.qcloud.tuikit.tuichat.notification.NotificationService;
import com.tencent.qcloud.tuikit.tuichat.notification.NotificationUtil;
import com.tencent.qcloud.tuikit.tuichat.ui.view.message.reply.RedPacketQuoteView;
import com.tencent.qcloud.tuikit.tuichat.ui.view.message.reply.TUIReplyQuoteView;
import com.tencent.qcloud.tuikit.tuichat.ui.view.message.viewholder.MessageContentHolder;
import com.tencent.qcloud.tuikit.tuichat.util.MessageIntervalUtils;
import com.welraro.imhttp.http.BaseObserver;
import com.welraro.imhttp.http.CommonApi;
import com.welraro.imhttp.http.ConfigUtil;
import com.welraro.imhttp.http.UploadApi;
import com.welraro.imhttp.http.request.EmojiBean;
import com.welraro.imhttp.http.request.PostDeviceInfoParam;
import com.welraro.imhttp.http.request.UpdateVersion;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    /**
     * Single red packet content with amount 1.5 and id 7; String.format fills in the remark and
     * the username.
     */
    static final String SINGLE = "{\"amount\":1.5,\"id\":7,\"remark\":\"%s\",\"username\":\"%s\"}";
    /**
     * Group red packet content with num 3 and an empty remark; only the username varies.
     */
    static final String GROUP = "{\"amount\":3,\"id\":8,\"num\":3,\"remark\":\"\",\"username\":\"%s\"}";
    static final String LOCAL = "image_video_local_data";
    /**
     * A PNG served by the test backend, used wherever a downloadable file is needed.
     */
    static final String PHOTO = TestSupport.BASE_URL + "files/group/group1/photo.png";
    private final Application app = RuntimeEnvironment.getApplication();
    private final Gson gson = new Gson();

    /** A red packet payload: businessID, content JSON, opener (null: none). */
    static String packet(String businessID, String content, String opUser) {
        // For example, packet("red_packet_c2c", "{}", null) gives
        // {"businessID":"red_packet_c2c","content":{}}, and a non-null opUser appends
        // ,"opUser":"..." after the content.
        return "{\"businessID\":\"" + businessID + "\",\"content\":" + content + (opUser == null ? "" : ",\"opUser\":\"" + opUser + "\"") + "}";
    }

    static TUIMessageBean bean(String payload) {
        // Delivers the payload as a one-to-one message from "friend" and converts it with the chat
        // service's bean factory.
        return TUIChatService.createMessageBean(deliver(payload, "friend", null));
    }

    @Before
    public void setUp() {
        TestSupport.backend();
        TestSupport.login("demo");
        // Null clears the current chat id, so each test starts with no conversation marked as
        // current.
        NotificationUtil.INSTANCE.setCurrentChatId(app, null);
    }

    @Test
    public void customMessagesBecomeTheirBeans() {
        // Each case holds a payload, a group ID (null for one-to-one), the expected bean class and
        // the expected display string; the bean list keeps case order, so later indexes refer back
        // to rows here.
        Object[][] cases = {
                {enc(packet("red_packet_c2c", String.format(SINGLE, "hi", "friend"), null)), null, SingleRedPacketBean.class, "[Red Packet]"},
                {enc(packet("red_packet_c2c_receive", String.format(SINGLE, "", "demo"), "friend")), null, SingleRedPacketReceivedBean.class,
                        "Friend opened a red packet (sender: you)"},
                {enc("{\"businessID\":\"red_packet_c2c_expired\"}"), null, SingleRedPacketExpiredBean.class, "The red packet has expired"},
                {enc(packet("red_packet_group", String.format(GROUP, "friend"), null)), "g1", GroupRedPacketBean.class, "[Red Packet]"},
                {enc(packet("red_packet_group_receive", String.format(GROUP, "demo"), "friend")), "g1", GroupRedPacketReceivedBean.class,
                        "Friend opened a red packet (sender: you)"},
                {enc("{\"businessID\":\"red_packet_group_expired\"}"), "g1", GroupRedPacketExpiredBean.class, "The red packet has expired"},
                {"{\"businessID\":\"group_setting\",\"content\":{}}", "g1", CustomTipsMessageBean.class, "Group settings changed"},
                {gson.toJson(generateUploadFileMessage("/sdcard/a.pdf", 2048L, "a.pdf")), null, CustomUploadFileMessageBean.class, "[File]"},
                {gson.toJson(generateUploadImageMessage("/sdcard/a.png", 10, 20)), null, CustomUploadImageMessageBean.class, "[Image]"},
                {gson.toJson(generateUploadSoundMessage("/sdcard/a.m4a", 10L, 7)), null, CustomUploadSoundMessageBean.class, "[Voice]"},
                {gson.toJson(generateUploadVideoMessage("/t.png", "/v.mp4", 640, 480, 12)), null, CustomUploadVideoMessageBean.class, "[Video]"},
                {enc(gson.toJson(generateVideoData(PHOTO, 10L, 65, PHOTO, 3L, 320, 240))), null, CustomVideoMessageBean.class, "[Video]"},
                {enc(gson.toJson(generateSoundMessage(PHOTO, 10L, 4))), null, CustomSoundMessageBean.class, "[Voice]"},
                {enc("{\"businessID\":\"image\",\"content\":{\"originUrl\":\"" + PHOTO + "\",\"imgWidth\":100,\"imgHeight\":50}}"), null,
                        CustomImageMessageBean.class, "[Image]"},
        };
        List<TUIMessageBean> beans = new ArrayList<>();
        for (Object[] c : cases) {
            TUIMessageBean b = TUIChatService.createMessageBean(deliver((String) c[0], "friend", (String) c[1]));
            // The display string doubles as the failure message, naming the case whose bean was
            // null.
            assertNotNull(c[3].toString(), b);
            assertEquals(c[2], b.getClass());
            assertEquals(c[3], b.onGetDisplayString());
            beans.add(b);
        }
        assertEquals("hi", ((SingleRedPacketBean) beans.get(0)).getRemark());
        // The GROUP template sends an empty remark, yet the group bean is expected to report "Best
        // wishes".
        assertEquals("Best wishes", ((GroupRedPacketBean) beans.get(3)).getRemark());
        assertEquals(Long.valueOf(2048), ((CustomUploadFileMessageBean) beans.get(7)).getFileContent().getFileSize());
        CustomUploadVideoMessageBean upVideo = (CustomUploadVideoMessageBean) beans.get(10);
        assertEquals("/t.png", upVideo.getVideoContent().getPath());
        assertEquals("/v.mp4", upVideo.getVideoContent().getVideoPath());
        // 320 is the width passed to generateVideoData, so the width survives encryption and
        // parsing.
        assertEquals(320, ((CustomVideoMessageBean) beans.get(11)).getImgWidth());
        assertEquals(4, ((CustomSoundMessageBean) beans.get(12)).getSoundContent().getSecond());
        // the app's notifier built the same voice bean too: both downloads finish
        TestSupport.await("voice download", () -> ((CustomSoundMessageBean) beans.get(12)).getDataPath() != null);
    }

    /** Taps v; returns the started activity's extra after checking the activity. */
    private Object tapped(View v, Class<?> activity, String extra) {
        v.performClick();
        // Robolectric records started activities instead of launching them, so the intent is read
        // back from the shadow application.
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(activity.getName(), i.getComponent().getClassName());
        return i.getSerializableExtra(extra);
    }

    private MessageContentHolder row(String businessID, TUIMessageBean bean, ViewGroup parent) {
        // The holder type is chosen by business ID, and binding at position 0 fills its views from
        // the bean.
        MessageContentHolder h = TUIChatService.createHolder(businessID, parent);
        h.layoutVariableViews(bean, 0);
        return h;
    }

    private String text(MessageContentHolder h, int id) {
        return ((TextView) h.itemView.findViewById(id)).getText().toString();
    }

    /** Whether the row's image is loading (or shows) the file at path. */
    private static boolean loads(MessageContentHolder h, String path) {
        // Glide keeps its request as a tag on the target view, and the request's string form names
        // its model.
        Object request = h.itemView.findViewById(R.id.content_image_iv).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        // The trailing comma makes the match exact, so a path that only begins with the expected
        // one does not count.
        return String.valueOf(request).contains("model=" + path + ",");
    }

    @Test
    public void rowsLayOutAndOpenPreviews() throws Exception {
        FrameLayout parent = new FrameLayout(Robolectric.buildActivity(Activity.class).setup().get());
        // The nanoTime suffix gives each message its own uuid.
        CustomImageMessageBean image = (CustomImageMessageBean) bean(enc("{\"businessID\":\"image\",\"content\":{\"originUrl\":\"" + PHOTO
                + "\",\"imgWidth\":100,\"imgHeight\":50,\"uuid\":\"u" + System.nanoTime() + "\"}}"));
        MessageContentHolder h = row("image", image, parent);
        TestSupport.await("image download", () -> image.getDataPath() != null);
        assertTrue(new File(image.getDataPath()).length() > 0);
        View iv = h.itemView.findViewById(R.id.content_image_iv);
        // The 100x50 image keeps its 2:1 shape when scaled, giving 540 wide and 270 high.
        assertEquals(540, iv.getLayoutParams().width);
        assertEquals(270, iv.getLayoutParams().height);
        assertEquals(image.getId(), ((TUIMessageBean) tapped(iv, ImageVideoScanActivity.class, "open_message_scan")).getId());
        // a row bound to another message before its download ends keeps showing the other one
        CustomImageMessageBean earlier = (CustomImageMessageBean) bean(enc("{\"businessID\":\"image\",\"content\":{\"originUrl\":\""
                + PHOTO + "\",\"uuid\":\"w" + System.nanoTime() + "\"}}"));
        // Binding earlier and then image starts earlier's download, which ends after the row
        // already shows image; the finished download must not replace image's file in the row.
        h.layoutVariableViews(earlier, 0);
        h.layoutVariableViews(image, 0);
        TestSupport.await("earlier download", () -> earlier.getDataPath() != null);
        assertTrue(loads(h, image.getDataPath()));
        h = row("video", bean(enc(gson.toJson(generateVideoData(PHOTO, 10L, 65, PHOTO, 3L, 320, 240)))), parent);
        // A duration of 65 seconds shows as 01:05.
        assertEquals("01:05", text(h, R.id.video_duration_tv));
        assertNotNull(tapped(h.msgContentFrame, ImageVideoScanActivity.class, "open_message_scan"));
        CustomVideoMessageBean earlierVideo = (CustomVideoMessageBean) bean(enc(gson.toJson(generateVideoData(PHOTO, 10L, 65, PHOTO, 3L, 320, 240))));
        CustomVideoMessageBean shownVideo = (CustomVideoMessageBean) bean(enc(gson.toJson(generateVideoData(PHOTO, 10L, 65, PHOTO, 3L, 320, 240))));
        // shownVideo already has a local path, so binding it shows that file while earlierVideo's
        // thumbnail download is still running.
        shownVideo.setDataPath(image.getDataPath());
        h.layoutVariableViews(earlierVideo, 0);
        h.layoutVariableViews(shownVideo, 0);
        TestSupport.await("earlier thumbnail", () -> earlierVideo.getDataPath() != null);
        assertTrue(loads(h, image.getDataPath()));
        h = row("upload_file", bean(gson.toJson(generateUploadFileMessage("/sdcard/a.pdf", 2048L, "a.pdf"))), parent);
        assertEquals("a.pdf", text(h, R.id.file_name_tv));
        // A size of 2048 bytes shows as 2.00KB.
        assertEquals("2.00KB", text(h, R.id.file_size_tv));
        h = row("upload_sound", bean(gson.toJson(generateUploadSoundMessage("/sdcard/a.m4a", 10L, 7))), parent);
        // A sound length of 7 shows as 7''.
        assertEquals("7''", text(h, R.id.audio_time_tv));
        h = row("upload_image", bean(gson.toJson(generateUploadImageMessage("/sdcard/p.png", 10, 10))), parent);
        View upImage = h.itemView.findViewById(R.id.content_image_iv);
        // Uploaded media open the local preview with their file path instead of the scan screen.
        assertEquals("/sdcard/p.png", ((ImageVideoLocalBean) tapped(upImage, ImageVideoLocalActivity.class, LOCAL)).getImagePath());
        h = row("upload_video", bean(gson.toJson(generateUploadVideoMessage("/sdcard/t.png", "/sdcard/v.mp4", 10, 10, 3))), parent);
        assertEquals("/sdcard/v.mp4", ((ImageVideoLocalBean) tapped(h.msgContentFrame, ImageVideoLocalActivity.class, LOCAL)).getVideoPath());
        TUIReplyQuoteView quote = TUIChatService.createReplyQuoteView(app,
                bean(enc(packet("red_packet_c2c", String.format(SINGLE, "hi", "friend"), null))));
        // A red packet gets its own quote view, whose first child shows "[Red Packet]".
        assertTrue(quote instanceof RedPacketQuoteView);
        assertEquals("[Red Packet]", ((TextView) quote.getChildAt(0)).getText().toString());
    }

    private static ViewGroup page(ImageVideoLocalActivity a) {
        RecyclerView rv = a.findViewById(R.id.recycler);
        // Measuring and laying out at exactly 360x640 makes the RecyclerView create its page
        // views; without layout it would have no children.
        rv.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 360, 640);
        assertEquals(1, rv.getChildCount());
        // On a page, child 0 is the image view and child 1 the video view, as the visibility
        // checks show.
        return (ViewGroup) rv.getChildAt(0);
    }

    @Test
    public void localPreviewShowsTheItemAndTapCloses() {
        Intent i = new Intent(app, ImageVideoLocalActivity.class).putExtra(LOCAL, new ImageVideoLocalBean("/sdcard/p.png", null));
        ImageVideoLocalActivity a = Robolectric.buildActivity(ImageVideoLocalActivity.class, i).setup().get();
        ViewGroup p = page(a);
        assertEquals(View.VISIBLE, p.getChildAt(0).getVisibility());
        assertEquals(View.GONE, p.getChildAt(1).getVisibility());
        // Tapping the page closes the preview.
        p.performClick();
        assertTrue(a.isFinishing());

        // Reusing the intent with a bean that has a video path flips which view is shown.
        i.putExtra(LOCAL, new ImageVideoLocalBean("/sdcard/t.png", "/sdcard/v.mp4"));
        ActivityController<ImageVideoLocalActivity> c = Robolectric.buildActivity(ImageVideoLocalActivity.class, i).setup();
        p = page(c.get());
        assertEquals(View.GONE, p.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, p.getChildAt(1).getVisibility());
        c.pause();
    }

    @Test
    public void incomingMessageNotifiesAndTapOpensChat() throws Exception {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The IM_PUSH channel must exist before any notification is posted.
        assertNotNull(nm.getNotificationChannel("IM_PUSH"));
        deliver(enc(packet("red_packet_c2c", String.format(SINGLE, "hi", "friend"), null)), "friend", null);
        // group1 is registered in the IM world before the group message arrives.
        V2TIMManager.getInstance().getWorld().addGroup("group1", "Group One", "friend");
        deliver(enc(packet("red_packet_group", String.format(GROUP, "friend"), null)), "friend", "group1");
        List<Notification> all = shadowOf(nm).getAllNotifications();
        // There is one notification per delivered message: one for the one-to-one packet and one
        // for the group packet.
        assertEquals(2, all.size());
        for (Notification n : all) { // each notification opens its own chat
            String title = n.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
            assertTrue(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().endsWith("[Red Packet]"));
            // The content intent starts a service; Robolectric records it without running it, so
            // the test resolves the service and runs NotificationService itself.
            n.contentIntent.send();
            Intent click = shadowOf(app).getNextStartedService();
            assertEquals(NotificationService.class.getName(), app.getPackageManager().resolveService(click, 0).serviceInfo.name);
            Robolectric.buildService(NotificationService.class, click).create().startCommand(0, 1);
            Intent chat = shadowOf(app).getNextStartedActivity();
            assertEquals(ChatStandInActivity.class.getName(), chat.getComponent().getClassName());
            // The notification titled "Friend" opens chat "friend", the other opens "group1", and
            // each chat name equals its notification title.
            assertEquals(title.equals("Friend") ? "friend" : "group1", chat.getStringExtra("chatId"));
            assertEquals(title, chat.getStringExtra("chatName"));
        }
    }

    @Test
    public void sendRulesUploadsAndCommonCalls() throws Exception {
        MessageIntervalUtils interval = MessageIntervalUtils.Companion.getInstance(null);
        // With an interval of 60 on the group, the first call records the send time and returns
        // true, and a second call right after returns false.
        interval.addIntervalCache("interval-group", 60, false);
        assertTrue(interval.addLastSendTimeCache("interval-group"));
        assertFalse(interval.addLastSendTimeCache("interval-group"));

        ConfigUtil config = ConfigUtil.Companion.getInstance(null);
        // Emptying the list first means the await below passes only once the presenter's fetch has
        // loaded words.
        config.setSensitiveWordList(new ArrayList<>());
        new ChooseServerPresenter().getSensitiveWords();
        TestSupport.await("sensitive words", () -> config.hasSensitiveWords("no gamble here"));
        // Text without a listed word is not flagged.
        assertFalse(config.hasSensitiveWords("hello there"));

        byte[] png;
        // Fetching the served PNG gives real bytes to upload and to compare against later.
        try (InputStream in = new URL(PHOTO).openStream()) {
            png = in.readAllBytes();
        }
        File f = File.createTempFile("upload", ".png");
        Files.write(f.toPath(), png);
        AtomicInteger progress = new AtomicInteger(-1);
        List<String> urls = new ArrayList<>();
        BaseObserver<String> observer = new BaseObserver<String>(null) {
            @Override
            protected void onApiRequestSuccess(String url) {
                urls.add(url);
            }

            @Override
            protected void onApiRequestFailure(int code, String msg) {
                fail(code + " " + msg);
            }
        };
        // Two uploads of the same file start, and only the first has a progress listener.
        UploadApi.getInstance().uploadImage(f.getPath(), observer, p -> {
            progress.set(p);
            return Unit.INSTANCE;
        });
        UploadApi.getInstance().uploadImage(f.getPath(), observer, null);
        TestSupport.await("upload", () -> !urls.isEmpty());
        // Idling runs any callback still queued, so the checks see every success: exactly one URL
        // is expected, with progress ending at 100.
        idle();
        assertEquals(1, urls.size());
        assertEquals(100, progress.get());
        // The returned URL must serve back exactly the uploaded bytes.
        try (InputStream in = new URL(urls.get(0)).openStream()) {
            assertArrayEquals(png, in.readAllBytes());
        }

        CommonApi api = CommonApi.getInstance();
        // Each call runs through KitTests.ok, which waits for the answer and fails on any code
        // other than 200.
        assertEquals("1.0.0", KitTests.<UpdateVersion>ok(api::checkUpdate).getVersionName());
        List<EmojiBean> packs = KitTests.<List<EmojiBean>>ok(api::getEmojiList);
        assertEquals("Colours", packs.get(0).getFaceName());
        assertFalse(packs.get(0).getItems().isEmpty());
        assertEquals(TestSupport.BASE_URL + "page/club", KitTests.<String>ok(api::getCompetitiveUrl));
        PostDeviceInfoParam device = new PostDeviceInfoParam();
        device.setDeviceBrand(Build.BRAND);
        // postDeviceInfo also takes a parameter, so a lambda adapts it to ok's single-observer
        // form.
        assertEquals(Boolean.TRUE, KitTests.ok(o -> api.postDeviceInfo(device, o)));
    }
}
