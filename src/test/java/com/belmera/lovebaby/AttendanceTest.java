/*
 * Tests the attendance screens end to end against the replacement server. Each test seeds records
 * into server.store, logs in through the AppTest helpers and starts each screen from the intent
 * the previous one asked for. The tests then check both the texts the screens show and the state
 * the server stored. Server replies arrive on the main looper, so checks on loaded data run inside
 * waitFor or waitForToast rather than directly.
 */
package com.belmera.lovebaby;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belmera.lovebaby.activities.BabyContactDetailActivity;
import com.belmera.lovebaby.activities.BabyPersonalPictureActivity;
import com.belmera.lovebaby.activities.ChatActivity;
import com.belmera.lovebaby.activities.MainTeacherActivity;
import com.belmera.lovebaby.activities.MyAttendanceActivity;
import com.belmera.lovebaby.activities.MyAttendanceDetailActivity;
import com.belmera.lovebaby.activities.MyClassEditActivity;
import com.belmera.lovebaby.activities.NewBabyDetailActivity;
import com.belmera.lovebaby.activities.NewBabyDetailNextActivity;
import com.belmera.lovebaby.server.Store;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue: attendance, the teacher's roster and sign-ins, the parent's records and lost card. */
public class AttendanceTest extends AppTest {
    /** The text of view id in the adapter's row i. */
    static String text(Adapter a, int i, int id) {
        // getView builds a new row with no view to reuse and no parent, so the text is read from a
        // freshly bound row rather than from the screen.
        return ((TextView) a.getView(i, null, null).findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Adds a sign-in dated today: the first 11 characters of Store.now(), its date part, followed
     * by the given time. The app therefore treats it as today's record.
     */
    private void signedInToday(int babyId, String inOut, String time) {
        Store.SignIn s = new Store.SignIn();
        s.babyId = babyId;
        s.inOut = inOut;
        s.inOutDate = Store.now().substring(0, 11) + time;
        server.store.signIns.add(s);
    }

    /** The teacher's home with the 班级 tab loaded; returns its grid. */
    private static GridView roster(MainTeacherActivity home) throws Exception {
        // The pager's first fragment is the class tab. Its pull-to-refresh wrapper holds the real
        // GridView.
        final GridView grid = ((PullToRefreshGridView) home.getPager().getAllFragments().get(0).getView()
                .findViewById(R.id.grid)).getRefreshableView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The teacher's class holds two babies here, so a count of 2 means the roster has
                // loaded.
                return grid.getAdapter().getCount() == 2;
            }
        });
        return grid;
    }

    @Test
    public void classTabShowsTheBabiesAndTodaysStateInTheSchoolsWording() throws Exception {
        // Only baby 102 signs in today, with inOut "0". Baby 101 has no record and so shows 未知.
        signedInToday(102, "0", "08:00:00");
        // With schoolDesc "1", the "0" sign-in reads 入校 instead of 入园.
        server.store.school(1).schoolDesc = "1";
        try {
            Adapter a = roster(start(MainTeacherActivity.class, logIn(TEACHER))).getAdapter();
            assertEquals("陈小明", text(a, 0, R.id.name));
            assertEquals("未知", text(a, 0, R.id.state));
            assertEquals("刘小红", text(a, 1, R.id.name));
            assertEquals("入校", text(a, 1, R.id.state));
        } finally {
            // The wording lives in a static array that the login changes. Restoring it in finally
            // keeps later tests on 入园 and 离园 even when an assertion fails.
            UBabyApplication.SIGN_STATE_STRING[0] = "入园";
            UBabyApplication.SIGN_STATE_STRING[1] = "离园";
        }
    }

    @Test
    public void teacherSignsInSelectedBabiesAtOnceAndTheirParentsGetAPush() throws Exception {
        // The device id gives the push for baby 101 an alias, which the assertion below looks for.
        server.store.user(101).deviceid = "dev-101";
        MainTeacherActivity home = start(MainTeacherActivity.class, logIn(TEACHER));
        roster(home);
        // The intent is kept so the edit screen's result can be handed back to home later.
        home.getPager().getAllFragments().get(0).getView().findViewById(R.id.ui_title_left_text).performClick();
        Intent request = shadowOf(home).getNextStartedActivity();
        MyClassEditActivity edit = start(MyClassEditActivity.class, request);

        // With no baby selected, the submit only toasts.
        edit.findViewById(R.id.btn_bottom).performClick();
        assertEquals("请选择至少一个宝宝", ShadowToast.getTextOfLatestToast());

        ((EditText) edit.findViewById(R.id.searchedit)).setText("陈");
        GridView grid = (GridView) edit.findViewById(R.id.gridview);
        assertEquals(1, grid.getAdapter().getCount());
        // The search for "陈" leaves one baby, and the click at position 0 selects it.
        grid.performItemClick(null, 0, 0);
        edit.findViewById(R.id.layout_xiala).performClick();
        // The third popup item is the state the server stores as "2" and the push calls 宝宝病假.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popmenu_3).performClick();
        edit.findViewById(R.id.btn_bottom).performClick();
        waitForToast("签到成功");
        assertEquals("2", server.store.babyState(101));
        // Baby 102 was not selected, so its stored state stays empty.
        assertEquals("", server.store.babyState(102));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.pushes().size() == 1;
            }
        });
        String push = server.pushes().get(0);
        // The push text doubles as the failure message, so a mismatch shows what was sent.
        assertTrue(push, push.contains("\"alias\":[\"dev-101\"]") && push.contains("宝宝病假"));

        // back on the roster, which reloads
        edit.findViewById(R.id.ui_title_lbtn).performClick();
        // Hands the edit screen's result to home as the host would, which sets off the roster
        // reload.
        shadowOf(home).receiveResult(request, shadowOf(edit).getResultCode(), null);
        final Adapter a = roster(home).getAdapter();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Row 0 is 陈小明, now shown with the sick-leave state.
                return text(a, 0, R.id.state).equals("病假");
            }
        });

        // the screen as the host restores it in a new process, without the roster: a search finds no one
        UBabyApplication.getInstance().allBabyList = null;
        MyClassEditActivity restored = start(MyClassEditActivity.class, request);
        ((EditText) restored.findViewById(R.id.searchedit)).setText("陈");
        // With the app-wide list null, the edit screen has no babies to filter, so the search
        // yields 0 rows.
        assertEquals(0, ((GridView) restored.findViewById(R.id.gridview)).getAdapter().getCount());
    }

    @Test
    public void teacherOpensOneBabyChangesItsStateAndReachesItsAlbumAndParent() throws Exception {
        signedInToday(101, "0", "08:30:00");
        MainTeacherActivity home = start(MainTeacherActivity.class, logIn(TEACHER));
        GridView grid = roster(home);
        // The click goes to a freshly made row view, so the listener that fires is the one the
        // adapter sets on the row.
        grid.getAdapter().getView(0, null, grid).performClick();
        final NewBabyDetailActivity baby = start(NewBabyDetailActivity.class, shadowOf(home).getNextStartedActivity());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The detail screen loads today's 08:30:00 sign-in and shows it as the arrival
                // time.
                return text(baby, R.id.text_in).equals("到达时间：08:30:00");
            }
        });

        ((Spinner) baby.findViewById(R.id.attendance_state)).setSelection(1);
        // The spinner reports the selection through the main looper, so the looper runs briefly
        // before the dialog is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("宝宝签到信息修改为 \"离园\"，是否保存?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("签到成功");
        // Position 1 is 离园, which the server stores as "1".
        assertEquals("1", server.store.babyState(101));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Only the hour is compared with Store.now(), because the leave time is stamped
                // when the server saves it.
                return text(baby, R.id.text_out).startsWith("离开时间：" + Store.now().substring(11, 13));
            }
        });
        // back to the state the screen opened with: asked and saved too
        ((Spinner) baby.findViewById(R.id.attendance_state)).setSelection(0);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Picking the opening state again still brings up the confirm dialog.
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // "0" is the state baby 101 had when the screen opened.
                return server.store.babyState(101).equals("0");
            }
        });

        baby.findViewById(R.id.ui_title_rbtn_text).performClick();
        Intent album = shadowOf(baby).getNextStartedActivity();
        // The right title text opens the album for this baby, passing its id.
        assertEquals(BabyPersonalPictureActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(101, album.getIntExtra("babyId", 0));

        baby.findViewById(R.id.contactparent).performClick();
        Activity parent = start(NewBabyDetailNextActivity.class, shadowOf(baby).getNextStartedActivity());
        final View call = parent.findViewById(R.id.call_layout);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The call row becomes visible only once the parent's details have loaded.
                return call.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("家长：陈小明的家长", text(parent, R.id.text_parent));
        call.performClick();
        // Tapping call starts a dial intent with the parent's number.
        assertEquals("tel:13900000101", shadowOf(parent).getNextStartedActivity().getData().toString());
        parent.findViewById(R.id.sendmsg_layout).performClick();
        Intent chat = shadowOf(parent).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is opened with the baby's id, 101, as extra_msgid.
        assertEquals(101, chat.getIntExtra("extra_msgid", 0));
    }

    @Test
    public void parentSeesSignInsGroupedByDayNewestFirstAndReportsTheCardLost() throws Exception {
        MainTeacherActivity home = start(MainTeacherActivity.class, logIn(PARENT));
        // A parent's home uses the same activity class; its first fragment holds the sign-in
        // entry.
        home.getPager().getAllFragments().get(0).getView().findViewById(R.id.parent_index_qiandao).performClick();
        MyAttendanceActivity records = start(MyAttendanceActivity.class, shadowOf(home).getNextStartedActivity());
        final ListView list = ((PullToRefreshListView) records.findViewById(R.id.list)).getRefreshableView();
        // The list adapter counts header rows too, so data rows start at index headers.
        final int headers = list.getHeaderViewsCount();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // More than one data row means both seeded days have arrived.
                return list.getAdapter().getCount() > headers + 1;
            }
        });
        // the seed: 09-01 08:05 入园, 12:00 请记录, 17:30 离园; 09-02 08:12 入园
        Adapter a = list.getAdapter();
        // The newest day comes first: 09-02 is the first data row.
        assertEquals("09月02日", text(a, headers, R.id.date));
        assertEquals("入园时间：08:12:00", text(a, headers, R.id.sign_in));
        // 09-02 has a sign-in only, so its sign-out reads 无记录.
        assertEquals("无记录", text(a, headers, R.id.sign_out));
        assertEquals("09月01日", text(a, headers + 1, R.id.date));
        assertEquals("入园时间：08:05:00", text(a, headers + 1, R.id.sign_in));
        // The 12:00 请记录 record takes neither slot; 09-01 keeps 08:05 in and 17:30 out.
        assertEquals("离园时间：17:30:00", text(a, headers + 1, R.id.sign_out));

        // Item positions include the header rows, so headers + 1 picks 09-01.
        list.performItemClick(null, headers + 1, 0);
        Activity detail = start(MyAttendanceDetailActivity.class, shadowOf(records).getNextStartedActivity());
        assertEquals("08:05:00", text(detail, R.id.intimetext));
        assertEquals("17:30:00", text(detail, R.id.outtimetext));
        assertEquals("09月01日", text(detail, R.id.ui_title_text));

        records.findViewById(R.id.ui_title_rbtn_text).performClick();
        // Confirming the lost-card dialog sends the report; the server then stores cardStatus "3".
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("操作成功");
        assertEquals("3", server.store.userByLogin(PARENT).cardStatus);
    }

    @Test
    public void contactCardStartedByTheHostShowsDialsAndEdits() throws Exception {
        // The card reads its fields from these extras, since the texts are checked without waiting
        // on the looper.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BabyContactDetailActivity.class)
                .putExtra("extra_int", 101).putExtra("extra_string", "陈小明").putExtra("extra_string3", "陈爸爸")
                .putExtra("extra_string4", "13900000101").putExtra("extra_string7", "小一班");
        Activity card = start(BabyContactDetailActivity.class, i);
        assertEquals("陈小明", text(card, R.id.baby_name));
        assertEquals("小一班", text(card, R.id.class_name));
        LinearLayout phone = (LinearLayout) card.findViewById(R.id.parent_phone);
        // The third child of the phone row is the dial control.
        phone.getChildAt(2).performClick();
        assertEquals("tel:13900000101", shadowOf(card).getNextStartedActivity().getData().toString());

        // The right title image switches the card to editing. The number view at child 1 becomes
        // enabled and the dial control is hidden.
        card.findViewById(R.id.ui_title_rbtn_img).performClick();
        assertTrue(phone.getChildAt(1).isEnabled());
        assertEquals(View.INVISIBLE, phone.getChildAt(2).getVisibility());
    }
}
