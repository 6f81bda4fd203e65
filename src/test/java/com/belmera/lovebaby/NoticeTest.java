/*
 * Tests notices and the 亲子频道 under Robolectric. It covers teachers' own notices with their review
 * state, creating and resubmitting notices, the notice screens parents read, and the FindFragment
 * channel. Screens are found by draining the app's started-activity queue with next() and opening
 * the matching intent with start(). List helpers count and build rows after skipping header views,
 * so row 0 is always the first data item. texts() waits until the list holds exactly n rows before
 * reading them, because the data arrives asynchronously.
 */
package com.belmera.lovebaby;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belmera.lovebaby.activities.AnounceDetailActivity;
import com.belmera.lovebaby.activities.AnouncementActivity;
import com.belmera.lovebaby.activities.AnouncementCreateActivity;
import com.belmera.lovebaby.activities.MainTeacherActivity;
import com.belmera.lovebaby.activities.NoticeActivity;
import com.belmera.lovebaby.fragments.FindFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: notices, their review state, the parents' notice screens and 亲子频道. */
public class NoticeTest extends AppTest {

    /** The next screen the app asked for of this type (earlier ones are passed over). */
    static Intent next(Class<?> type) {
        Intent i;
        // Each call takes intents off the queue, so intents of other types met before the match
        // are dropped.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (i.getComponent().getClassName().equals(type.getName())) return i;
        }
        // Reaching an empty queue without a match fails the test. The return after fail is never
        // reached.
        fail(type.getSimpleName() + " was not started");
        return null;
    }

    static ListView list(View screen, int id) {
        View v = screen.findViewById(id);
        // Pull-to-refresh lists are unwrapped to their inner ListView, and plain ListViews are
        // returned as they are.
        return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
    }

    static int count(ListView lv) {
        // getAdapter includes header and footer views, so they are subtracted. For example, 3
        // notices plus 1 header gives 4 adapter items and a count of 3.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    static View row(ListView lv, int i) {
        // Offsets by the header count, so index i addresses data item i.
        return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The rows' texts of the given view id, once the list shows n rows. */
    static List<String> texts(final ListView lv, final int n, int id) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Matches an exact count, so a list that briefly shows more or fewer rows keeps
                // the wait going.
                return count(lv) == n;
            }
        });
        List<String> l = new ArrayList<String>();
        for (int i = 0; i < n; i++) l.add(text(row(lv, i), id));
        return l;
    }

    /** 动态 tab → one notice type → the own notices of that type. */
    static AnouncementActivity teacherList(MainTeacherActivity home, int tab, int type) {
        // Clicks the type's container in the given home tab. Tab 4 for a teacher and tab 3 for a
        // principal are DynamicFragment, per LoginTest's tab order.
        home.getPager().getAllFragments().get(tab).getView().findViewById(type).performClick();
        return start(AnouncementActivity.class, next(AnouncementActivity.class));
    }

    @Test
    public void teachersAndPrincipalsSeeTheirOwnNoticesWithTheReviewState() throws Exception {
        AnouncementActivity list = teacherList(home(TEACHER), 4, R.id.anounce_container);
        ListView lv = list(list.getWindow().getDecorView(), R.id.list);
        assertEquals(Arrays.asList("秋游报名", "小一班家长会", "换季衣物"), texts(lv, 3, R.id.title));
        // The three states are pending, approved and rejected, matched to the three titles by row
        // order.
        assertEquals(Arrays.asList("待审核", "审核通过", "审核未通过"), texts(lv, 3, R.id.audit));
        assertEquals(View.GONE, row(lv, 0).findViewById(R.id.audit_icon).getVisibility());
        // The audit icon is hidden on the pending row and shown on the rejected one.
        assertEquals(View.VISIBLE, row(lv, 2).findViewById(R.id.audit_icon).getVisibility());

        AnouncementActivity mine = teacherList(home(PRINCIPAL), 3, R.id.anounce_container);
        // A principal sees only the principal's own notices of that type.
        assertEquals(Arrays.asList("秋季运动会", "开学通知"), texts(list(mine.getWindow().getDecorView(), R.id.list), 2, R.id.title));
    }

    @Test
    public void aNewNoticeIsCheckedStoredWithItsTypeAndPending() throws Exception {
        MainTeacherActivity home = home(TEACHER);
        AnouncementActivity list = teacherList(home, 4, R.id.safe_container);
        // The title's right image opens the create screen for the chosen type.
        list.findViewById(R.id.ui_title_rbtn_img).performClick();
        final AnouncementCreateActivity create = start(AnouncementCreateActivity.class, next(AnouncementCreateActivity.class));
        create.findViewById(R.id.commit).performClick();
        // The title is checked before the content, so an empty form reports only the title.
        assertEquals("标题为空", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.title)).setText("离园安全");
        create.findViewById(R.id.commit).performClick();
        assertEquals("内容为空", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.desc)).setText("请家长准时接宝贝。");
        create.findViewById(R.id.commit).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return create.isFinishing();
            }
        });
        // Success shows a toast and finishes the create screen. The test waits for the finish
        // before reading the toast.
        assertEquals("提交成功，等待审核", ShadowToast.getTextOfLatestToast());

        ListView lv = list(teacherList(home, 4, R.id.safe_container).getWindow().getDecorView(), R.id.list);
        // The new notice is the only one listed under this type and is shown as pending.
        assertEquals(Arrays.asList("离园安全"), texts(lv, 1, R.id.title));
        assertEquals("待审核", text(row(lv, 0), R.id.audit));
    }

    @Test
    public void aRejectedNoticeIsEditedAndResubmittedWithItsOwnType() throws Exception {
        MainTeacherActivity home = home(TEACHER);
        ListView lv = list(teacherList(home, 4, R.id.activity_container).getWindow().getDecorView(), R.id.list);
        assertEquals(Arrays.asList("审核未通过"), texts(lv, 1, R.id.audit));
        row(lv, 0).performClick();
        // Clicking the rejected row opens its detail, and the detail's title image opens the
        // editor filled with that notice.
        AnounceDetailActivity detail = start(AnounceDetailActivity.class, next(AnounceDetailActivity.class));
        assertEquals("亲子手工", text(detail.getWindow().getDecorView(), R.id.name));
        detail.findViewById(R.id.ui_title_rbtn_img).performClick();
        final AnouncementCreateActivity edit = start(AnouncementCreateActivity.class, next(AnouncementCreateActivity.class));
        assertEquals("亲子手工", ((EditText) edit.findViewById(R.id.title)).getText().toString());
        ((EditText) edit.findViewById(R.id.desc)).setText("周五做树叶贴画，请带五片树叶。");
        edit.findViewById(R.id.commit).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return edit.isFinishing();
            }
        });

        // still one notice of type 活动, now waiting for review again
        lv = list(teacherList(home, 4, R.id.activity_container).getWindow().getDecorView(), R.id.list);
        // Resubmitting updates the notice in place under the same type: still one row, now
        // pending, with the new content.
        assertEquals(Arrays.asList("待审核"), texts(lv, 1, R.id.audit));
        assertEquals("周五做树叶贴画，请带五片树叶。", text(row(lv, 0), R.id.content));
    }

    @Test
    public void parentsReadTheApprovedNoticesOfTheirSchoolAndClassByType() throws Exception {
        MainTeacherActivity home = home(PARENT);
        // The parent home's fragment 1 holds the entry to NoticeActivity.
        home.getPager().getAllFragments().get(1).getView().findViewById(R.id.fragment_parent_index_more_1).performClick();
        NoticeActivity notices = start(NoticeActivity.class, next(NoticeActivity.class));
        ListView lv = list(notices.getWindow().getDecorView(), R.id.listview);
        // Only approved notices of the parent's school and class are listed. Rows with a picture
        // show the img view, while row 1 has it hidden.
        assertEquals(Arrays.asList("秋季运动会", "小一班家长会", "开学通知"), texts(lv, 3, R.id.title));
        assertEquals(View.VISIBLE, row(lv, 0).findViewById(R.id.img).getVisibility());
        assertEquals(View.GONE, row(lv, 1).findViewById(R.id.img).getVisibility());

        // Choosing another type reloads the same list view, which is why lv is reused.
        notices.findViewById(R.id.safe_container).performClick();
        final ListView safe = lv;
        assertEquals(Arrays.asList("安全提示"), texts(safe, 1, R.id.title));
        // Rows here open through the list's item click listener, not a click on the row view.
        safe.performItemClick(row(safe, 0), 0, 0);
        AnounceDetailActivity detail = start(AnounceDetailActivity.class, next(AnounceDetailActivity.class));
        assertEquals("接送宝贝请出示接送卡。", text(detail.getWindow().getDecorView(), R.id.desc));

        // AnouncementActivity as the host starts it for a parent: the approved ones of the type
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AnouncementActivity.class);
        i.putExtra("title", "园内通知");
        // extra_int carries the type's container id, the same value a tab click would select.
        i.putExtra("extra_int", R.id.anounce_container);
        AnouncementActivity list = start(AnouncementActivity.class, i);
        // Opened this way, AnouncementActivity lists the same approved notices as NoticeActivity's
        // default type.
        assertEquals(Arrays.asList("秋季运动会", "小一班家长会", "开学通知"),
                texts(list(list.getWindow().getDecorView(), R.id.list), 3, R.id.title));
    }

    @Test
    public void theParentChildChannelListsType4WithPictures() throws Exception {
        MainTeacherActivity host = home(PARENT);
        FindFragment find = new FindFragment();
        // commitNow attaches the fragment synchronously, so its view and list exist on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, find).commitNow();
        ListView lv = list(find.getView(), R.id.list);
        assertEquals(Arrays.asList("周末去公园", "亲子阅读"), texts(lv, 2, R.id.title));
        assertEquals(View.VISIBLE, row(lv, 0).findViewById(R.id.img).getVisibility());
        // A row with a picture hides its content text, and a row without one shows it.
        assertEquals(View.GONE, row(lv, 0).findViewById(R.id.content).getVisibility());
        assertEquals(View.VISIBLE, row(lv, 1).findViewById(R.id.content).getVisibility());

        row(lv, 0).performClick();
        Intent open = next(AnounceDetailActivity.class);
        // Clicking the row starts the detail with the picture URLs as a string array extra. Here
        // there is one URL.
        String[] urls = open.getStringArrayExtra("extra_string_arr");
        assertEquals(1, urls.length);
        // Opens the served URL and checks that the first byte matches.
        assertEquals(0x89, new URL(urls[0]).openStream().read()); // a PNG the server keeps
        AnounceDetailActivity detail = start(AnounceDetailActivity.class, open);
        // The detail adds one child view to the image container for each URL given.
        assertEquals(1, ((LinearLayout) detail.findViewById(R.id.img_container)).getChildCount());
        assertFalse(detail.isFinishing());
    }
}
