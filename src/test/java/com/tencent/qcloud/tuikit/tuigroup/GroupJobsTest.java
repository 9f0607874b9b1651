/*
 * Drives group features against the test backend and the in-memory IM world. The tests cover
 * listing and opening group files, queuing downloads with DownloadManager and toasting when one
 * completes, and promoting and demoting managers through the manager layouts. They also cover
 * checking the create-group popup and the GroupApi administration calls. Each test calls
 * TestSupport.backend() and logs in as demo first. The assertions read what Robolectric's shadows
 * record (started activities, download requests, popups, toasts), after idle() has let work posted
 * to the main thread run.
 */
package com.tencent.qcloud.tuikit.tuigroup;

import static com.tencent.qcloud.tuikit.KitTests.idle;
import static com.tencent.qcloud.tuikit.KitTests.ok;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.tencent.imsdk.group.GroupMemberInfo;
import com.tencent.imsdk.v2.IMWorld;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.demo.TestSupport;
import com.tencent.qcloud.tuikit.KitTests;
import com.tencent.qcloud.tuicore.component.popupcard.PopupCreateGroupCard;
import com.tencent.qcloud.tuikit.tuigroup.bean.GroupInfo;
import com.tencent.qcloud.tuikit.tuigroup.presenter.GroupInfoPresenter;
import com.tencent.qcloud.tuikit.tuigroup.ui.page.GroupFileActivity;
import com.tencent.qcloud.tuikit.tuigroup.ui.view.GroupManagerAddLayout;
import com.tencent.qcloud.tuikit.tuigroup.ui.view.GroupManagerDeleteLayout;
import com.tencent.qcloud.tuikit.tuigroup.util.download.DownloadFileUtil;
import com.welraro.imhttp.http.GroupApi;
import com.welraro.imhttp.http.StateType;
import com.welraro.imhttp.http.request.CustomGroupInfo;
import com.welraro.imhttp.http.request.GroupQRCodeBean;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {
    private final Context app = TestSupport.app();

    @Before
    public void setUp() {
        TestSupport.backend();
        TestSupport.login("demo");
    }

    @Test
    public void groupFilesListedAndOpened() {
        // The group_id extra picks the group whose files are listed. Rows appear only once the
        // backend answers, hence the wait for two children.
        GroupFileActivity a = Robolectric.buildActivity(GroupFileActivity.class,
                new Intent(app, GroupFileActivity.class).putExtra("group_id", "group1")).setup().get();
        LinearLayout list = a.findViewById(R.id.ll_group_file_list);
        TestSupport.await("file rows", () -> list.getChildCount() == 2);
        // Clicking the photo.png row must start ACTION_VIEW on that file's URL under
        // files/group/group1/.
        View row = list.getChildAt(1);
        assertEquals("photo.png", ((TextView) row.findViewById(R.id.tv_group_file_title)).getText().toString());
        row.performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(TestSupport.BASE_URL + "files/group/group1/photo.png", open.getDataString());
    }

    @Test
    public void downloadIntoFolderByTypeAndToastOnCompletion() {
        DownloadFileUtil util = DownloadFileUtil.Companion.getInstance(app);
        // The DownloadManager is taken from the util's own context, so the inspected shadow is the
        // one its requests go to.
        DownloadManager dm = (DownloadManager) util.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        // Each row gives a file name and the folder expected for its type: png to Pictures, mp4 to
        // Movies, txt to Download.
        String[][] cases = {{"photo.png", "Pictures"}, {"clip 1.mp4", "Movies"}, {"readme.txt", "Download"}};
        for (String[] c : cases) util.downloadFile(TestSupport.BASE_URL + "files/group/group1/" + c[0], c[0]);
        assertEquals(3, shadowOf(dm).getRequestCount());
        long first = -1;
        // The shadow's first id is not assumed: ids from -1 to 9 are probed for the first request.
        // The three requests are then expected at consecutive ids in enqueue order.
        for (long id = -1; id < 10 && first < 0; id++) if (shadowOf(dm).getRequest(id) != null) first = id;
        for (int i = 0; i < 3; i++) {
            DownloadManager.Request r = shadowOf(dm).getRequest(first + i);
            String dest = shadowOf(r).getDestination().getPath();
            assertTrue(dest, dest.endsWith("/" + cases[i][1] + "/" + app.getPackageName() + "/" + cases[i][0]));
        }
        // The space in clip 1.mp4 is percent-encoded in the request URI, while the destination
        // checked above keeps the raw name.
        assertEquals(TestSupport.BASE_URL + "files/group/group1/clip%201.mp4", shadowOf(shadowOf(dm).getRequest(first + 1)).getUri().toString());
        // The two requests get opposite statuses, so each broadcast's toast must follow the status
        // of the download id it carries.
        shadowOf(shadowOf(dm).getRequest(first)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        shadowOf(shadowOf(dm).getRequest(first + 1)).setStatus(DownloadManager.STATUS_FAILED);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, first));
        idle();
        assertEquals(app.getString(R.string.download_success), ShadowToast.getTextOfLatestToast());
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, first + 1));
        idle();
        assertEquals(app.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Role of the user in g1 as the world now holds it (200, 300 or 400), or -1 when the user is
     * not a member.
     */
    private static int role(String user) {
        for (GroupMemberInfo m : V2TIMManager.getInstance().getWorld().getGroupMembers("g1")) {
            if (m.getUserID().equals(user)) return m.getRole();
        }
        return -1;
    }

    @Test
    public void groupManagersAddedAndRemoved() {
        IMWorld world = V2TIMManager.getInstance().getWorld();
        world.addGroup("g1", "G One", "demo");
        world.addGroupMember("g1", "bob", IMWorld.ROLE_ADMIN);
        // g1 holds owner demo, admin bob and eleven plain members m0 to m10, one more than the 10
        // per page that GroupManager hands out.
        for (int i = 0; i < 11; i++) world.addGroupMember("g1", "m" + i, IMWorld.ROLE_MEMBER);
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        GroupInfo info = new GroupInfo();
        info.setId("g1");

        GroupManagerAddLayout add = new GroupManagerAddLayout(act);
        act.setContentView(add);
        add.setPresenter(new GroupInfoPresenter());
        add.onGroupInfoChanged(info);
        idle();
        // a second change notice (a refresh) still lists each member once
        add.onGroupInfoChanged(info);
        idle();
        ListView members = add.findViewById(R.id.group_del_members);
        // Eleven rows means the add list shows only the plain members, not demo or bob.
        assertEquals(11, members.getAdapter().getCount());
        ((CheckBox) members.getAdapter().getView(0, null, members)).performClick();
        // Row 0 is m0, first of the plain members in joining order. Confirming promotes it, drops
        // the list from 11 to 10 and gives m0 role 300 in the world.
        add.getTitleBar().getRightGroup().performClick();
        idle();
        assertEquals(app.getString(R.string.add_manager_suc), ShadowToast.getTextOfLatestToast());
        assertEquals(10, members.getAdapter().getCount());
        assertEquals(IMWorld.ROLE_ADMIN, role("m0"));

        GroupManagerDeleteLayout del = new GroupManagerDeleteLayout(act);
        act.setContentView(del);
        del.setPresenter(new GroupInfoPresenter());
        del.onGroupInfoChanged(info);
        idle();
        del.onGroupInfoChanged(info);
        idle();
        ListView admins = del.findViewById(R.id.group_del_members);
        // Only the two admins are listed, bob and the newly promoted m0; the owner falls under
        // flag 0x1 in GroupManager, not the admin flag.
        assertEquals(2, admins.getAdapter().getCount());
        ((CheckBox) admins.getAdapter().getView(0, null, admins)).performClick();
        // Row 0 is bob, who joined before m0. Removing him leaves one admin and sets his role back
        // to 200.
        del.getTitleBar().getRightGroup().performClick();
        idle();
        assertEquals(app.getString(R.string.remove_manager_suc), ShadowToast.getTextOfLatestToast());
        assertEquals(1, admins.getAdapter().getCount());
        assertEquals(IMWorld.ROLE_MEMBER, role("bob"));
    }

    @Test
    public void createGroupCardChecksLimitsAndRule() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        PopupCreateGroupCard card = new PopupCreateGroupCard(act);
        card.setMinLimit(1);
        card.setMaxLimit(5);
        // Limits 1 to 5 and a lowercase-letters rule share one tip. Name and notice keep valid
        // values, so the intro alone changes the outcome in the loop.
        card.setRule("^[a-z]+$");
        card.setNotMatchRuleTip("bad input");
        String[] got = new String[3];
        card.setOnPositive((name, notice, intro, window) -> {
            got[0] = name;
            got[1] = notice;
            got[2] = intro;
        });
        card.show(act.getWindow().getDecorView(), Gravity.BOTTOM);
        // show() opens a PopupWindow, so its views are found through the popup that Robolectric
        // last recorded, not the activity.
        View content = shadowOf((android.app.Application) app).getLatestPopupWindow().getContentView();
        View positive = content.findViewById(R.id.popup_card_positive_btn);
        EditText name = content.findViewById(R.id.popup_edit_group_name);
        EditText notice = content.findViewById(R.id.popup_edit_group_notice);
        EditText intro = content.findViewById(R.id.popup_edit_group_introduce);
        name.setText("  ab ");
        notice.setText("cd");
        // XY has capitals, toolong has 7 letters against a maximum of 5, and a lone space leaves
        // nothing once trimmed. Each must bring the tip and leave the callback unrun.
        for (String bad : new String[]{"XY", "toolong", " "}) {
            intro.setText(bad);
            // Clearing the toast record first keeps a tip from the previous round from satisfying
            // the check.
            ShadowToast.reset();
            positive.performClick();
            assertEquals(bad, "bad input", ShadowToast.getTextOfLatestToast());
            assertNull(got[0]);
        }
        intro.setText(" xy ");
        positive.performClick();
        // Surrounding spaces are dropped before the callback: "  ab " arrives as ab and " xy " as
        // xy.
        assertEquals("ab", got[0]);
        assertEquals("cd", got[1]);
        assertEquals("xy", got[2]);
    }

    @Test
    public void groupAdministrationCalls() {
        GroupApi api = GroupApi.getInstance();
        // ok hands the call an observer and returns its result, as copyGroup's id at 342 shows.
        // friend is removed with a reason here and added back on the next line.
        ok(o -> api.removeMember("group1", List.of("friend"), "bye", o));
        ok(o -> api.addMember("group1", List.of("friend"), o));
        assertEquals("group2", ok(o -> api.copyGroup("group1", "Copy", o)));
        ok(o -> api.setState("group1", false, StateType.SHOW_MEMBER, o));
        ok(o -> api.setState("group1", true, StateType.PRIVATE_CHAT, o));
        ok(o -> api.modifyIntroduction("group1", "New intro", o));
        ok(o -> api.modifyNotification("group1", "New notice", o));
        // Reading back shows that each setState changed only its own flag; adding members, never
        // set here, stays true.
        CustomGroupInfo info = ok(o -> api.getGroupInfo("group1", o));
        assertFalse(info.getShowMemberState());
        assertTrue(info.getPrivateChatState());
        assertTrue(info.getAddMemberState());
        assertEquals("New intro", info.getIntroduction());
        assertEquals("New notice", info.getNotification());
        // Removal without a reason (null) must succeed too, and leaves friend outside group1 for
        // the QR join below.
        ok(o -> api.removeMember("group1", List.of("friend"), null, o));
        TestSupport.login("friend");
        ok(o -> GroupApi.getInstance().qrCodeJoinGroup(new GroupQRCodeBean(System.currentTimeMillis(), "demo", "group1"), o));
        // The explicit type argument is needed because getGroupName is called directly on ok's
        // result, where no assignment target lets Java infer the type as it does at 347.
        assertEquals("Group One", KitTests.<CustomGroupInfo>ok(o -> GroupApi.getInstance().getGroupInfo("group1", o)).getGroupName());
    }
}
