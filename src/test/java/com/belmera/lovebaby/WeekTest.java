/*
 * Walks the weekly food and weekly activity lists from each role's home screen, the teacher's
 * entry of a week's activities, the food entry pages with a picked photo, and the two plan
 * screens. started drains the application's queue of started intents until one names the wanted
 * class, so it consumes every earlier intent. Intents it finds are handed to start to open the
 * screen. weeks opens a list and waits until it has a data row; week, day and text read one row
 * and the labels inside it. Results that Robolectric does not route back, from the item screen and
 * the album, are delivered by hand with receiveResult against the intent that started them.
 */
package com.belmera.lovebaby;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belmera.lovebaby.activities.CommonDetailActivity;
import com.belmera.lovebaby.activities.DayFoodActivity;
import com.belmera.lovebaby.activities.NewArrangeActivity;
import com.belmera.lovebaby.activities.WeekActivityTeacherCreateActivity;
import com.belmera.lovebaby.activities.WeekFoodCreateActivity;
import com.belmera.lovebaby.activities.WeekfoodListActivity;
import com.belmera.lovebaby.activities.WeekfoodTeacherItemCreateActivity;
import com.belmera.lovebaby.activities.WorkPlanActivity;
import com.belmera.lovebaby.utils.UbabyUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Issue: weekly activities and weekly food, the teacher's week plan, the day screens. */
public class WeekTest extends AppTest {
    /**
     * Monday to Friday in order: day() indexes this with 0 to 4, so 0 is Monday and 4 is Friday.
     */
    private static final int[] DAYS = {R.id.container1, R.id.container2, R.id.container3, R.id.container4, R.id.container5};

    /** The next started screen of that type (the ones before it are passed over). */
    static Intent started(Class<?> type) {
        Intent i;
        // Each intent read here leaves the queue, so a screen started before the match is lost to
        // a later call; intents without a component are passed over.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) return i;
        }
        // fail throws, so the null return is never reached and only satisfies the compiler.
        fail("not started: " + type.getSimpleName());
        return null;
    }

    /** Opens the list, waits for the server and returns its list of weeks. */
    static ListView weeks(Intent intent) throws Exception {
        // The pull-to-refresh wrapper holds the real ListView; its adapter also counts the header
        // and footer views, which the helpers below skip.
        final ListView list = ((PullToRefreshListView) start(WeekfoodListActivity.class, intent).findViewById(R.id.list)).getRefreshableView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The count passes headers plus footers only once a data row exists; with one
                // header and one footer, the wait ends at a count of 3.
                return list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
            }
        });
        return list;
    }

    static View week(ListView list, int i) {
        // Adding the header count makes i = 0 the first week. A null convertView makes the adapter
        // build a fresh row that is not attached to the list, yet findViewById and performClick
        // work on it.
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    static String text(View v, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        // Searching from the decor view finds the id anywhere in the activity's window.
        return text(a.getWindow().getDecorView(), id);
    }

    static String day(View week, int day) {
        // Each day container holds its own title view, so the id is looked up inside the day's
        // container, not the row.
        return text(week.findViewById(DAYS[day]), R.id.title);
    }

    @Test
    public void theListsShowThisWeeksDaysAndOpenADay() throws Exception {
        // Only the first five entries are read: 0 and 4 make the range label, and entry 1 without
        // its first five characters must appear in the Tuesday title.
        List<String> thisWeek = UbabyUtils.getCurrentWeekList(1);
        // parent, 更多 → 每周食谱: this week's Monday to Friday first, then the week before
        home(PARENT).getPager().getAllFragments().get(1).getView().findViewById(R.id.fragment_parent_index_more_3).performClick();
        ListView food = weeks(started(WeekfoodListActivity.class));
        // Two weeks: data rows are counted without headers and footers.
        assertEquals(2, food.getAdapter().getCount() - food.getHeaderViewsCount() - food.getFooterViewsCount());
        View row = week(food, 0);
        assertEquals(thisWeek.get(0) + "至" + thisWeek.get(4), text(row, R.id.time));
        String[] dishes = {"番茄炒蛋", "红烧鸡块", "清蒸鱼", "土豆牛肉", "饺子"};
        for (int d = 0; d < 5; d++) assertEquals(dishes[d], day(row, d));
        assertEquals("肉末茄子", day(week(food, 1), 0));
        // A day with nothing planned shows an empty title rather than hiding its container.
        assertEquals("", day(week(food, 1), 1));
        // container2 is Tuesday, so the day screen's title must hold thisWeek entry 1.
        row.findViewById(R.id.container2).performClick();
        DayFoodActivity dayFood = start(DayFoodActivity.class, started(DayFoodActivity.class));
        assertEquals("早餐：豆浆、包子；午餐：面条、红烧鸡块、西兰花；午点：香蕉", text(dayFood, R.id.foodcontent));
        assertTrue(text(dayFood, R.id.ui_title_text).contains(thisWeek.get(1).substring(5) + " "));

        // teacher, 动态 → 每周活动: the class's Wednesday
        home(TEACHER).getPager().getAllFragments().get(4).getView().findViewById(R.id.week_act_container).performClick();
        // The teacher's activities open the same list class as the food, so the same helpers read
        // it.
        View acts = week(weeks(started(WeekfoodListActivity.class)), 0);
        assertEquals("", day(acts, 0));
        assertEquals("户外活动", day(acts, 2));
        // container3 is Wednesday, matching the 周三 time shown on the detail screen.
        acts.findViewById(R.id.container3).performClick();
        Activity detail = start(CommonDetailActivity.class, started(CommonDetailActivity.class));
        assertEquals("周三", text(detail, R.id.time));
        assertEquals("户外活动", text(detail, R.id.title));
        assertEquals("操场上做游戏", text(detail, R.id.content));

        // principal, 动态 → 每周食谱
        home(PRINCIPAL).getPager().getAllFragments().get(3).getView().findViewById(R.id.week_food_container).performClick();
        // Index 4 is Friday, the same dish the parent saw for this week.
        assertEquals("饺子", day(week(weeks(started(WeekfoodListActivity.class)), 0), 4));
    }

    private static void pickTime(View container, int hour, int minute) {
        container.performClick();
        // The click is expected to show a TimePickerDialog as the latest dialog; any other dialog
        // fails this cast.
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        // updateTime only moves the picker; pressing the positive button makes the dialog report
        // the time to the screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theTeacherWritesTheWeeksActivitiesAndBothListsShowThem() throws Exception {
        logIn(TEACHER);
        WeekActivityTeacherCreateActivity create = start(WeekActivityTeacherCreateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WeekActivityTeacherCreateActivity.class));
        ViewGroup rows = (ViewGroup) create.findViewById(R.id.container);
        // Nothing is filled yet, so the check stops at Monday, the first incomplete day.
        create.findViewById(R.id.commit).performClick();
        assertEquals("请把周一的所有内容输入完整", ShadowToast.getTextOfLatestToast());

        // Monday through the item screen and its checks
        rows.getChildAt(0).performClick();
        // Kept as ask because receiveResult must be given the intent that started the item screen.
        Intent ask = started(WeekfoodTeacherItemCreateActivity.class);
        WeekfoodTeacherItemCreateActivity item = start(WeekfoodTeacherItemCreateActivity.class, ask);
        View confirm = item.findViewById(R.id.ui_title_rbtn_img);
        // The confirm button checks title, content, start time and end time in that order, one
        // message per press.
        confirm.performClick();
        assertEquals("没有输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) item.findViewById(R.id.input1)).setText("唱儿歌");
        confirm.performClick();
        assertEquals("没有输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) item.findViewById(R.id.input2)).setText("学唱小星星");
        confirm.performClick();
        assertEquals("没有输入起始时间", ShadowToast.getTextOfLatestToast());
        pickTime(item.findViewById(R.id.start_container), 9, 30);
        confirm.performClick();
        assertEquals("没有输入结束时间", ShadowToast.getTextOfLatestToast());
        pickTime(item.findViewById(R.id.end_container), 9, 0);
        // The end time is checked as soon as it is picked, with no press of confirm: 9:00 before
        // the 9:30 start is refused, and 10:00 is then accepted.
        assertEquals("结束时间不能早于起始时间", ShadowToast.getTextOfLatestToast());
        pickTime(item.findViewById(R.id.end_container), 10, 0);
        confirm.performClick();
        assertTrue(item.isFinishing());
        // The finished item screen's result is delivered to create by hand against ask, so
        // Monday's row shows the title.
        shadowOf(create).receiveResult(ask, Activity.RESULT_OK, shadowOf(item).getResultIntent());
        assertEquals("唱儿歌", text(rows.getChildAt(0), R.id.desc));

        // the other days as the item screen hands them back
        String[] titles = {"唱儿歌", "画画", "做手工", "讲故事", "做游戏"};
        for (int d = 1; d < 5; d++) {
            rows.getChildAt(d).performClick();
            // The other days skip the item screen: their results are built with the four extras it
            // hands back, title, content, start and end, while started still consumes each row's
            // start intent.
            Intent back = new Intent().putExtra("extra_string", titles[d]).putExtra("extra_string2", titles[d] + "半小时")
                    .putExtra("extra_string3", "9:0").putExtra("extra_string4", "9:30");
            shadowOf(create).receiveResult(started(WeekfoodTeacherItemCreateActivity.class), Activity.RESULT_OK, back);
        }
        // Toasts are counted from here so only the five saved-day messages end the wait.
        final int before = ShadowToast.shownToastCount();
        create.findViewById(R.id.commit).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.shownToastCount() == before + 5;
            }
        });
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("的活动已保存"));

        // The same intent opens the list for the teacher and again after logging in as the parent;
        // both must show the five titles in day order.
        Intent list = new Intent(RuntimeEnvironment.getApplication(), WeekfoodListActivity.class).putExtra("extra_int", 1);
        View teachers = week(weeks(list), 0);
        logIn(PARENT);
        View parents = week(weeks(list), 0);
        for (int d = 0; d < 5; d++) {
            assertEquals(titles[d], day(teachers, d));
            assertEquals(titles[d], day(parents, d));
        }
        // As the parent, Monday's detail shows the content typed into the item screen, so the full
        // entry reached the list.
        week(weeks(list), 0).findViewById(R.id.container1).performClick();
        assertEquals("学唱小星星", text(start(CommonDetailActivity.class, started(CommonDetailActivity.class)), R.id.content));
    }

    @Test
    public void weekFoodPagesTakePhotosAndTextAndThePlanScreensOpen() throws Exception {
        logIn(TEACHER);
        WeekFoodCreateActivity create = start(WeekFoodCreateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WeekFoodCreateActivity.class));
        ViewPager pager = (ViewPager) create.findViewById(R.id.pager);
        // the first page: its add tile opens the picker, the picked photo joins this page only
        View page = pager.getChildAt(0);
        // The second page's grid is taken now to check later that the photo joined the first page
        // only.
        GridView next = (GridView) pager.getChildAt(1).findViewById(R.id.tools);
        final GridView tools = (GridView) page.findViewById(R.id.tools);
        ((EditText) page.findViewById(R.id.input)).setText("米饭、番茄炒蛋");
        // Position 0 of the grid is the add tile; clicking it opens the popup with the pick
        // choice.
        tools.getAdapter().getView(0, null, tools).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.btn_pick_photo).performClick();
        // Picking a photo starts the album for a result; its intent is kept so the result can be
        // matched to it.
        Intent album = shadowOf(create).getNextStartedActivityForResult().intent;
        // A real 40×30 JPEG is written to the cache folder so the path returned to the app names a
        // readable image.
        File shot = new File(create.getCacheDir(), "dish.jpg");
        FileOutputStream out = new FileOutputStream(shot);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        ArrayList<String> files = new ArrayList<String>();
        files.add(shot.getAbsolutePath());
        shadowOf(create).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("files", files));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Two items means the add tile plus the one picked photo; the grid is polled
                // because it can update after the result returns.
                return tools.getAdapter().getCount() == 2;
            }
        });
        assertEquals(1, next.getAdapter().getCount());
        ((ViewGroup) create.findViewById(R.id.types)).getChildAt(2).performClick();
        // The third type tab moves the pager to page index 2.
        assertEquals(2, pager.getCurrentItem());

        Activity arrange = start(NewArrangeActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewArrangeActivity.class));
        assertEquals("添加新安排", text(arrange, R.id.ui_title_text));
        // The from field starts filled, so a new arrangement opens with a value already set.
        assertTrue(text(arrange, R.id.from).length() > 0);
        Activity plan = start(WorkPlanActivity.class, new Intent(RuntimeEnvironment.getApplication(), WorkPlanActivity.class));
        assertEquals("周工作计划", text(plan, R.id.ui_title_text));
    }
}
