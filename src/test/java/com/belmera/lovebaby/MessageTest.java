package com.belmera.lovebaby;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belmera.lovebaby.activities.ChatActivity;
import com.belmera.lovebaby.activities.ContactsActivity;
import com.belmera.lovebaby.activities.MainTeacherActivity;
import com.belmera.lovebaby.data.Msg;
import com.belmera.lovebaby.parent.ParentMessageListActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue: conversation lists, private and group chat with text and voice, the address books. */
public class MessageTest extends AppTest {

    private static MainTeacherActivity home(String account) throws Exception {
        return start(MainTeacherActivity.class, logIn(account));
    }

    /** The list of a home tab's fragment (R.id.list, a pull-to-refresh list). */
    private static ListView tabList(MainTeacherActivity home, int tab) {
        return list(home.getPager().getAllFragments().get(tab).getView());
    }

    private static ListView list(View parent) {
        return ((PullToRefreshListView) parent.findViewById(R.id.list)).getRefreshableView();
    }

    private static ListAdapter data(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static View row(ListView list, int i) {
        return data(list).getView(i, null, list);
    }

    private static String text(View row, int id) {
        TextView t = (TextView) row.findViewById(id);
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
    }

    /** Each row as "a：b" of the texts shown in the views a and b (a chat's voice row as 语音 + seconds). */
    private static List<String> rows(ListView list, int a, int b) {
        List<String> l = new ArrayList<String>();
        for (int i = 0; i < data(list).getCount(); i++) {
            View r = row(list, i);
            l.add(b == R.id.content && text(r, b).isEmpty() ? "语音" + text(r, R.id.duration) : text(r, a) + "：" + text(r, b));
        }
        return l;
    }

    private static Callable<Boolean> shows(final ListView list, final int a, final int b, final String... expected) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return rows(list, a, b).equals(Arrays.asList(expected));
            }
        };
    }

    /** The chat the activity started (through the app), opened as the host opens it, with its messages. */
    private static ChatActivity chat(Activity from) throws Exception {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), i.getComponent().getClassName());
        final ChatActivity chat = start(ChatActivity.class, i);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return data(list(chat.getWindow().getDecorView())).getCount() > 0;
            }
        });
        return chat;
    }

    /** Types and sends a text in the chat; waits for the reloaded list to end with it. */
    private static void send(final ChatActivity chat, final String text) throws Exception {
        ((EditText) chat.findViewById(R.id.input)).setText(text);
        chat.findViewById(R.id.send).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                List<String> l = rows(list(chat.getWindow().getDecorView()), R.id.name, R.id.content);
                return !l.isEmpty() && l.get(l.size() - 1).endsWith("：" + text);
            }
        });
    }

    /** A parent's 首页: the 消息 tile opens the parent's message page. */
    private ActivityController<ParentMessageListActivity> parentMessages(String account) throws Exception {
        final MainTeacherActivity home = home(account);
        final View unread = home.getPager().getAllFragments().get(0).getView().findViewById(R.id.parent_index_message_unread);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return unread.getVisibility() == View.VISIBLE;
            }
        });
        home.findViewById(R.id.parent_index_message).performClick();
        assertEquals(View.GONE, unread.getVisibility());
        Intent i = shadowOf(home).getNextStartedActivity();
        assertEquals(ParentMessageListActivity.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(ParentMessageListActivity.class, i).setup();
    }

    @Test
    public void messageTabListsTheGroupsAndTheConversationsNewestFirst() throws Exception {
        MainTeacherActivity home = home(TEACHER);
        ListView list = tabList(home, 1);
        // 刘妈妈's latest (09:00) is newer than 陈爸爸's (08:30)
        waitFor(shows(list, R.id.name, R.id.content, "班级群：明天请带水杯。", "刘妈妈：今天下午奶奶来接小红。", "陈爸爸：收到，我们会让他多喝水。"));
        home.getPager().getAllFragments().get(1).getView().findViewById(R.id.righttext).performClick();
        waitFor(shows(list, R.id.name, R.id.content, "教师群：周五下午三点开教师会。", "张老师：明天的公开课教案发你了。"));

        row(list, 1).performClick();
        ChatActivity chat = chat(home);
        assertEquals(Arrays.asList("张老师：明天的公开课教案发你了。"), rows(list(chat.getWindow().getDecorView()), R.id.name, R.id.content));
        row(list, 0).performClick();
        chat = chat(home);
        assertEquals(Arrays.asList("王园长：周五下午三点开教师会。"), rows(list(chat.getWindow().getDecorView()), R.id.name, R.id.content));
    }
}
