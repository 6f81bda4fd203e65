/*
 * Tests the daily info book for teachers and parents. The teacher opens a baby from fragment 3 of
 * home, sees its records in BabyInfoActivity and writes or changes them in BabyInfoEditActivity.
 * Back in the list, the record is sent to the parent or deleted. The list's controller is kept, so
 * save can pause and resume it to reload. waitForRows polls until the row count and, when given,
 * the first row's summary match. The parent reads only sent records in BabyInfoFFlowActivity, and
 * two stored content shapes are checked there.
 */
package com.belmera.lovebaby;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.belmera.lovebaby.activities.BabyInfoActivity;
import com.belmera.lovebaby.activities.BabyInfoDetailActivity;
import com.belmera.lovebaby.activities.BabyInfoEditActivity;
import com.belmera.lovebaby.activities.BabyInfoFFlowActivity;
import com.belmera.lovebaby.activities.MainTeacherActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import static com.belmera.lovebaby.AttendanceTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue: the daily info book, written by the teacher, read by the parent. */
public class InfoBookTest extends AppTest {

    /** 陈小明's seed records, newest first: 09-03 not sent, 09-02 sent (wrapped shape), 09-01 sent. */
    private static final String SEED_3 = "饮食：正常饮食;饮水：3-4杯;睡觉：没睡;大便：0次;情绪：烦躁;异常：流鼻涕;留言：有点流鼻涕;";

    /** The teacher's 宝宝信息 tab → the baby in row (by name order) → its records, reloaded on resume. */
    private static ActivityController<BabyInfoActivity> records(int row, int count) throws Exception {
        MainTeacherActivity home = start(MainTeacherActivity.class, logIn(TEACHER));
        // Fragment 3 holds the class's babies. The wait for 2 rows ensures the list has loaded
        // before a row is tapped.
        final ListView babies = (ListView) home.getPager().getAllFragments().get(3).getView().findViewById(R.id.contact_listview);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return babies.getAdapter().getCount() == 2;
            }
        });
        // The click goes to the name view inside the row, which is what starts the records screen.
        babies.getAdapter().getView(row, null, babies).findViewById(R.id.contact_name).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        ActivityController<BabyInfoActivity> c = Robolectric.buildActivity(BabyInfoActivity.class, open).setup();
        // count is how many records that baby has in the seed: 3 for row 0 and 2 for row 1.
        waitForRows(c.get(), count, null);
        return c;
    }

    /** Waits until the list has count rows, the first one reading first (if given). */
    private static Adapter waitForRows(Activity list, final int count, final String first) throws Exception {
        final ListView l = (ListView) list.findViewById(R.id.listview);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The first row is compared only when first is not null. A wait for a new or
                // changed record therefore ends only once the reload has put it on top.
                return l.getAdapter().getCount() == count && (first == null || text(l.getAdapter(), 0, R.id.content).equals(first));
            }
        });
        return l.getAdapter();
    }

    private static View row(Activity list, int i) {
        ListView l = (ListView) list.findViewById(R.id.listview);
        // Builds the row fresh with no recycled view, so it reflects the adapter's current data.
        return l.getAdapter().getView(i, null, l);
    }

    /** Taps 保存 on the editor and comes back to the list, which reloads. */
    private static void save(Activity edit, ActivityController<BabyInfoActivity> list) throws Exception {
        edit.findViewById(R.id.ui_title_rbtn_text).performClick();
        waitForToast("保存成功");
        assertTrue(edit.isFinishing());
        // Pausing and resuming the kept controller runs the list's reload, without which the new
        // record would not appear.
        list.pause().resume();
    }

    @Test
    public void teacherSeesABabysRecordsWithSummaryAndWhetherSent() throws Exception {
        ActivityController<BabyInfoActivity> c = records(0, 3);
        assertEquals("陈小明", AttendanceTest.text(c.get(), R.id.ui_title_text));
        Adapter a = ((ListView) c.get().findViewById(R.id.listview)).getAdapter();
        assertEquals(SEED_3, text(a, 0, R.id.content));
        // An unsent record shows its send button. Once sent, the button turns INVISIBLE but keeps
        // its space.
        assertEquals(View.VISIBLE, row(c.get(), 0).findViewById(R.id.send).getVisibility());
        assertEquals("饮食：胃口不佳;饮水：没喝;睡觉：1小时以上;大便：拉肚子;情绪：哭鼻子;异常：咳嗽;发烧;", text(a, 1, R.id.content));
        assertEquals(View.INVISIBLE, row(c.get(), 1).findViewById(R.id.send).getVisibility());
        assertEquals("饮食：胃口很好;饮水：1-2杯;睡觉：1-2小时;大便：1-2次;情绪：开心;留言：今天很乖;", text(a, 2, R.id.content));
    }

    @Test
    public void newRecordSavesTheChoicesAndTheNoteUnsent() throws Exception {
        ActivityController<BabyInfoActivity> c = records(0, 3);
        c.get().findViewById(R.id.ui_title_rbtn_img).performClick();
        Activity edit = start(BabyInfoEditActivity.class, shadowOf(c.get()).getNextStartedActivity());
        // Each id picks one option in its group. The saved summary lists the choices in group
        // order, followed by the note.
        for (int id : new int[] {R.id.food2, R.id.drink4, R.id.sleep3, R.id.dabian2, R.id.think1, R.id.exception5}) {
            edit.findViewById(id).performClick();
        }
        ((EditText) edit.findViewById(R.id.input)).setText("午睡很好");
        save(edit, c);
        waitForRows(c.get(), 4, "饮食：正常饮食;饮水：5杯以上;睡觉：1-2小时;大便：1-2次;情绪：开心;异常：流鼻血;留言：午睡很好;");
        assertEquals(View.VISIBLE, row(c.get(), 0).findViewById(R.id.send).getVisibility());
    }

    @Test
    public void anAnswerInTheFirstRowUnchecksTheFourthOption() throws Exception {
        ActivityController<BabyInfoActivity> c = records(0, 3);
        c.get().findViewById(R.id.ui_title_rbtn_img).performClick();
        Activity edit = start(BabyInfoEditActivity.class, shadowOf(c.get()).getNextStartedActivity());
        // The fourth option of each group is picked first, then an option from the first row of
        // the same group. That later pick must uncheck the fourth, even though the two sit in
        // different rows of buttons.
        for (int id : new int[] {R.id.drink4, R.id.sleep4, R.id.think4, R.id.drink1, R.id.sleep2, R.id.think3}) {
            edit.findViewById(id).performClick();
        }
        for (int id : new int[] {R.id.drink4, R.id.sleep4, R.id.think4}) {
            assertFalse(((RadioButton) edit.findViewById(id)).isChecked());
        }
    }

    @Test
    public void editingARecordChangesItInsteadOfAddingOne() throws Exception {
        ActivityController<BabyInfoActivity> c = records(0, 3);
        row(c.get(), 0).performClick();
        Activity edit = start(BabyInfoEditActivity.class, shadowOf(c.get()).getNextStartedActivity());
        // Opening an existing record preloads its saved choice and note into the editor.
        assertTrue(((RadioButton) edit.findViewById(R.id.drink3)).isChecked());
        assertEquals("有点流鼻涕", ((EditText) edit.findViewById(R.id.input)).getText().toString());
        ((EditText) edit.findViewById(R.id.input)).setText("好多了");
        save(edit, c);
        // The count stays at 3 and only the note in the top summary changes, which shows the
        // record was updated rather than added.
        waitForRows(c.get(), 3, SEED_3.replace("有点流鼻涕;", "好多了;"));
    }

    @Test
    public void sendingPushesToTheParentAndDeletingRemoves() throws Exception {
        // A device id for user 102 lets the push address that parent by alias.
        server.store.user(102).deviceid = "dev-102";
        ActivityController<BabyInfoActivity> c = records(1, 2);
        // 刘小红: 09-03 16:30 第二条, 09-03 16:00 第一条, neither sent
        row(c.get(), 0).findViewById(R.id.send).performClick();
        waitForToast("发送成功");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.pushes().size() == 1;
            }
        });
        String push = server.pushes().get(0);
        // The push holds the alias and a summary cut after its first three items with an ellipsis.
        assertTrue(push, push.contains("\"alias\":[\"dev-102\"]") && push.contains("饮食：正常饮食;饮水：1-2杯;睡觉：1小时以上;..."));
        final Activity list = c.get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The send button only turns INVISIBLE after the list reloads, hence the wait.
                return row(list, 0).findViewById(R.id.send).getVisibility() == View.INVISIBLE;
            }
        });

        row(list, 1).findViewById(R.id.delete).performClick();
        // Deleting asks for confirmation, and only the positive button removes the record.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("删除成功");
        waitForRows(list, 1, "饮食：正常饮食;饮水：1-2杯;睡觉：1小时以上;大便：1-2次;情绪：开心;留言：第二条;");
    }

    @Test
    public void parentReadsOnlySentRecordsNewestFirstInBothContentShapes() throws Exception {
        MainTeacherActivity home = start(MainTeacherActivity.class, logIn(PARENT));
        // Fragment 1's first entry opens the parent's feed.
        home.getPager().getAllFragments().get(1).getView().findViewById(R.id.fragment_parent_index_more_0).performClick();
        Activity feed = start(BabyInfoFFlowActivity.class, shadowOf(home).getNextStartedActivity());
        final ListView l = ((PullToRefreshListView) feed.findViewById(R.id.list)).getRefreshableView();
        // Header and footer views count as adapter items, so both are subtracted. The remaining 2
        // are the sent records, and the unsent newest one is left out.
        final int headers = l.getHeaderViewsCount();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return l.getAdapter().getCount() > headers + l.getFooterViewsCount();
            }
        });
        assertEquals(2, l.getAdapter().getCount() - headers - l.getFooterViewsCount());
        // wrapped: {"bookContent":{...}}
        assertEquals("饮食:胃口不佳\n饮水:没喝\n睡眠:1小时以上\n大便:拉肚子\n情绪:哭鼻子\n异常:咳嗽,发烧\n",
                text(l.getAdapter(), headers, R.id.desc));
        // plain: {...}
        assertEquals("饮食:胃口很好\n饮水:1-2杯\n睡眠:1-2小时\n大便:1-2次\n情绪:开心\n\n备注:今天很乖",
                text(l.getAdapter(), headers + 1, R.id.desc));
    }

    @Test
    public void detailScreenStartedByTheHostOpensTheEditor() throws Exception {
        // The detail screen is started with a bare intent that has no extras, and its right title
        // image must still open the editor.
        Activity detail = start(BabyInfoDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), BabyInfoDetailActivity.class));
        detail.findViewById(R.id.ui_title_rbtn_img).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(BabyInfoEditActivity.class.getName(), next.getComponent().getClassName());
        start(BabyInfoEditActivity.class, next);
    }
}
