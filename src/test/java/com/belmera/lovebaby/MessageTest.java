/*
 * Runs the message features against the local test server (server) under Robolectric. It covers
 * the conversation tabs, private and group chats with text and voice, the address books, and the
 * parent's message page. Lists are read as strings: rows() builds a fresh view for each adapter
 * item, and text() joins the visible TextViews of a row with "：". waitFor then polls shows() or a
 * custom Callable until the list matches. chat() takes the next started intent, opens it as a
 * ChatActivity and waits for its history, and send() types, sends and waits for the echo. Tests
 * check delivery to other users through server.pushes() and change the receivers through
 * server.store.
 */
package com.belmera.lovebaby;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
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
import com.belmera.lovebaby.server.Store;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue: conversation lists, private and group chat with text and voice, the address books. */
public class MessageTest extends AppTest {

    /** The list of a home tab's fragment (R.id.list, a pull-to-refresh list). */
    private static ListView tabList(MainTeacherActivity home, int tab) {
        // Fragment index follows the home's pager order. For a teacher, index 1 is MsgFragment and
        // index 3 is ContactsFragment, as LoginTest asserts.
        return list(home.getPager().getAllFragments().get(tab).getView());
    }

    private static ListView list(View parent) {
        // R.id.list is a PullToRefreshListView wrapper, and getRefreshableView returns the
        // ListView inside it that holds the adapter.
        return ((PullToRefreshListView) parent.findViewById(R.id.list)).getRefreshableView();
    }

    private static ListAdapter data(ListView list) {
        ListAdapter a = list.getAdapter();
        // ListView wraps its adapter in a HeaderViewListAdapter once headers or footers are added.
        // Unwrapping it lets row indices count data items only, without the pull-to-refresh
        // header.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static View row(ListView list, int i) {
        // Builds a new row view for item i instead of reading the one on screen. Clicks on it
        // therefore work only through listeners that the adapter sets inside getView.
        return data(list).getView(i, null, list);
    }

    /** The texts a row shows in these views (those hidden, also by a parent, left out), joined by "：". */
    private static String text(View row, int... ids) {
        StringBuilder sb = new StringBuilder();
        for (int id : ids) {
            TextView t = (TextView) row.findViewById(id);
            boolean shown = true;
            // Walks from the TextView up to the row. Any ancestor that is not VISIBLE hides the
            // text, even when the TextView itself is VISIBLE.
            for (View v = t; v != row; v = (View) v.getParent()) {
                shown &= v.getVisibility() == View.VISIBLE;
            }
            // Empty texts are skipped along with hidden ones. A contact row with name, message and
            // phone reads "陈小明的家长：发消息：打电话", while a letter row whose other views are hidden reads
            // only "C".
            if (shown && t.getText().length() > 0) sb.append(sb.length() > 0 ? "：" : "").append(t.getText());
        }
        return sb.toString();
    }

    private static List<String> rows(ListView list, int... ids) {
        List<String> l = new ArrayList<String>();
        for (int i = 0; i < data(list).getCount(); i++) {
            // Each call rebuilds every row from the adapter, so the result reflects the adapter's
            // current data.
            l.add(text(row(list, i), ids));
        }
        return l;
    }

    private static Callable<Boolean> shows(final ListView list, final List<String> expected, final int... ids) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Evaluated on every poll of waitFor, so it compares against the list as the
                // adapter holds it at that moment.
                return rows(list, ids).equals(expected);
            }
        };
    }

    /**
     * CHAT includes the duration view, so a voice message reads as sender plus duration, for
     * example "李老师：1秒", with no content text.
     */
    private static final int[] CHAT = {R.id.name, R.id.content, R.id.duration};
    private static final int[] CONVERSATION = {R.id.name, R.id.content};

    private static ListView chatList(ChatActivity chat) {
        return list(chat.getWindow().getDecorView());
    }

    /** Pulls the pull-to-refresh list down from its top, as a finger does. */
    private static void pullDown(View ptr) {
        // The finger goes down at y 100, moves to 150, back to 102 and then to 1000, and lifts at
        // 1000. Overall it ends 900 pixels below where it started, at a fixed x of 50.
        float[] ys = {100, 150, 102, 1000};
        // The obtain arguments are down time, event time, action, x, y and meta state. Event times
        // rise from 0 to 9 across the gesture.
        ptr.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(0, i, MotionEvent.ACTION_MOVE, 50, ys[i], 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 50, 1000, 0));
    }

    /** The chat the activity started (through the app), opened as the host opens it, with its messages. */
    private static ChatActivity chat(Activity from) throws Exception {
        Intent i = shadowOf(from).getNextStartedActivity();
        // Fails early if the last click started some other screen.
        assertEquals(ChatActivity.class.getName(), i.getComponent().getClassName());
        final ChatActivity chat = start(ChatActivity.class, i);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Returns only once the chat's list has loaded at least one message, so callers
                // can assert on its rows right away.
                return data(chatList(chat)).getCount() > 0;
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
                List<String> l = rows(chatList(chat), CHAT);
                // A sent text shows as "sender：text", so matching the last row's suffix confirms
                // that the reloaded list ends with this message.
                return !l.isEmpty() && l.get(l.size() - 1).endsWith("：" + text);
            }
        });
    }

    /** A parent's 首页: the 消息 tile opens the parent's message page. */
    private ActivityController<ParentMessageListActivity> parentMessages(String account) throws Exception {
        final MainTeacherActivity home = home(account);
        // Fragment 0 of the parent home holds the unread badge for the message tile.
        final View unread = home.getPager().getAllFragments().get(0).getView().findViewById(R.id.parent_index_message_unread);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The badge appears only after the unread data arrives, so the click waits for it.
                return unread.getVisibility() == View.VISIBLE;
            }
        });
        home.findViewById(R.id.parent_index_message).performClick();
        // Clicking the tile hides the badge at once, before the message page opens.
        assertEquals(View.GONE, unread.getVisibility());
        Intent i = shadowOf(home).getNextStartedActivity();
        assertEquals(ParentMessageListActivity.class.getName(), i.getComponent().getClassName());
        // Returns the controller rather than the activity, so a test can pause and resume the page
        // to make it reload.
        return Robolectric.buildActivity(ParentMessageListActivity.class, i).setup();
    }

    @Test
    public void messageTabListsTheGroupsAndTheConversationsNewestFirst() throws Exception {
        MainTeacherActivity home = home(TEACHER);
        ListView list = tabList(home, 1);
        // 刘妈妈's latest (09:00) is newer than 陈爸爸's (08:30)
        waitFor(shows(list, Arrays.asList("班级群：明天请带水杯。", "刘妈妈：今天下午奶奶来接小红。", "陈爸爸：收到，我们会让他多喝水。"), CONVERSATION));
        // The title's right text switches the tab to its second set of conversations, the same
        // list view now showing other rows.
        home.getPager().getAllFragments().get(1).getView().findViewById(R.id.righttext).performClick();
        waitFor(shows(list, Arrays.asList("教师群：周五下午三点开教师会。", "张老师：明天的公开课教案发你了。"), CONVERSATION));

        row(list, 1).performClick();
        // Row 1 of the second set opens a one-message private chat, and row 0 opens a group chat
        // whose single message has a different sender from the row's.
        assertEquals(Arrays.asList("张老师：明天的公开课教案发你了。"), rows(chatList(chat(home)), CHAT));
        row(list, 0).performClick();
        assertEquals(Arrays.asList("王园长：周五下午三点开教师会。"), rows(chatList(chat(home)), CHAT));
    }

    @Test
    public void addressBooksGroupByLetterSearchAndStartChatsOrCalls() throws Exception {
        MainTeacherActivity home = home(TEACHER);
        View tab = home.getPager().getAllFragments().get(1).getView();
        // The title's right button of the message tab opens the ContactsActivity address book.
        tab.findViewById(R.id.title_right_btn).performClick();
        ContactsActivity book = start(ContactsActivity.class, shadowOf(home).getNextStartedActivity());
        ListView list = (ListView) book.findViewById(R.id.listview);
        // Letter rows and contact rows share one list. Letter rows show only the letter because
        // their other views are hidden.
        waitFor(shows(list, Arrays.asList("C", "陈小明的家长：发消息：打电话", "L", "刘小红的家长：发消息：打电话"), R.id.baby, R.id.message, R.id.phone));
        ((EditText) book.findViewById(R.id.edit_search)).setText("lxh");
        // The search text keeps one matching contact row and drops both letter rows.
        assertEquals(Arrays.asList("刘小红的家长"), rows(list, R.id.baby));
        row(list, 0).findViewById(R.id.message).performClick();
        Intent chat = shadowOf(book).getNextStartedActivity();
        // The message button starts a chat intent that carries the contact's id and display name
        // as extras.
        assertEquals(102, chat.getIntExtra("extra_msgid", 0));
        assertEquals("刘小红的家长", chat.getStringExtra("extra_msgowner"));
        row(list, 0).findViewById(R.id.phone).performClick();
        Intent call = shadowOf(book).getNextStartedActivity();
        // The phone button starts ACTION_CALL with a tel: URI built from the contact's number.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000102", call.getDataString());

        // Switching the tab to its second set and opening the book again gives the teachers'
        // address book, with letter rows and names only.
        tab.findViewById(R.id.righttext).performClick();
        tab.findViewById(R.id.title_right_btn).performClick();
        book = start(ContactsActivity.class, shadowOf(home).getNextStartedActivity());
        waitFor(shows((ListView) book.findViewById(R.id.listview), Arrays.asList("L", "李老师", "Z", "张老师"), R.id.baby));

        // 宝宝信息: the class's babies under their first letters
        ListView babies = (ListView) home.getPager().getAllFragments().get(3).getView().findViewById(R.id.contact_listview);
        // The ContactsFragment tab lists the class's babies under lowercase letters. Here each
        // letter view is shown in the same row as the name.
        waitFor(shows(babies, Arrays.asList("c：陈小明", "l：刘小红"), R.id.contact_letter, R.id.contact_name));
    }

    @Test
    public void privateChatPagesOlderMessagesAboveAndPushesEachTextToTheReceiver() throws Exception {
        logIn(TEACHER); // the server now knows the teacher's device
        ParentMessageListActivity messages = parentMessages(PARENT).get();
        messages.findViewById(R.id.teacherlayout).performClick();
        ChatActivity chat = chat(messages);
        assertEquals(Arrays.asList("陈爸爸：李老师好，小明今天有点咳嗽。", "李老师：收到，我们会让他多喝水。"), rows(chatList(chat), CHAT));
        // Sending with an empty input only shows a toast and adds no message.
        chat.findViewById(R.id.send).performClick();
        assertEquals("请输入文本", ShadowToast.getTextOfLatestToast());

        for (int i = 1; i <= 9; i++) {
            // Each send waits for its own echo before the next is typed, so the nine messages keep
            // their order.
            send(chat, "第" + i + "条");
        }
        ListView list = chatList(chat);
        // The conversation held 2 messages and 9 were added, 11 in all. The list shows only 10, so
        // the oldest is not on screen yet.
        assertEquals(10, data(list).getCount());
        // scrolled up to the oldest shown, then pulled
        list.setSelection(0);
        // Moves the list to its top and lets it settle, because the pull gesture must start with
        // the list scrolled to the top.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        pullDown(chat.findViewById(R.id.list));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The pull loads the older message, raising the count from 10 to 11.
                return data(chatList(chat)).getCount() == 11;
            }
        });
        assertEquals("陈爸爸：李老师好，小明今天有点咳嗽。", rows(list, CHAT).get(0));
        // Index 0 is now the oldest history message and index 10 is the ninth text sent.
        assertEquals("陈爸爸：第9条", rows(list, CHAT).get(10));

        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Every text sent produces one push, so nine sends give nine pushes and index 8 is
                // the last.
                return server.pushes().size() == 9;
            }
        });
        String push = server.pushes().get(8);
        // The push targets the device id stored for user 11 and carries the sender's display name
        // followed by the text.
        assertTrue(push, push.contains("\"alias\":[\"" + server.store.user(11).deviceid + "\"]") && push.contains("陈小明的家长 第9条"));
    }

    @Test
    public void aParentsTextToThePrincipalPushesToThePrincipalsDevice() throws Exception {
        logIn(PRINCIPAL); // the server now knows the principal's device
        ParentMessageListActivity messages = parentMessages(PARENT).get();
        final ListView list = (ListView) messages.findViewById(R.id.list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The page has seven rows, and row 6 is the last entry, the one that leads to the
                // principal.
                return data(list).getCount() == 7;
            }
        });
        row(list, 6).performClick();
        // The chat is opened straight from the intent rather than through chat(), which would wait
        // for history that this conversation may not have.
        send(start(ChatActivity.class, shadowOf(messages).getNextStartedActivity()), "园长好");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.pushes().size() == 1;
            }
        });
        String push = server.pushes().get(0);
        // The push targets the device id stored for user 1, the account that logged in first.
        assertTrue(push, push.contains("\"alias\":[\"" + server.store.user(1).deviceid + "\"]") && push.contains("陈小明的家长 园长好"));
    }

    @Test
    public void aVoiceNoteIsRecordedUploadedAndPlayedOnTheOtherSide() throws Exception {
        // Recording needs external storage, so its state is set to mounted before the chat is
        // opened.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainTeacherActivity home = home(TEACHER);
        ListView conversations = tabList(home, 1);
        waitFor(shows(conversations, Arrays.asList("班级群：明天请带水杯。", "刘妈妈：今天下午奶奶来接小红。", "陈爸爸：收到，我们会让他多喝水。"), CONVERSATION));
        row(conversations, 2).performClick();
        final ChatActivity chat = chat(home);

        // The recorder button switches the input to the hold-to-talk view.
        chat.findViewById(R.id.recorder).performClick();
        View talk = chat.findViewById(R.id.recordaudio);
        // Pressing down starts a recording, and idling the main looper runs the work the press
        // posted.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // the host's recorder writes into the file the chat gave it
        byte[] sound = "#!AMR\n voice".getBytes("UTF-8");
        // Writes the test bytes into the single file that the press created in the recordings
        // directory, standing in for the host's recorder output.
        FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "STORE_RECORDS_PATH").listFiles()[0]);
        out.write(sound);
        out.close();
        Thread.sleep(1100);
        // The event time of 1100 and the real wait of 1100 ms make the note last just over one
        // second.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 1100, MotionEvent.ACTION_UP, 10, 10, 0));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                List<String> l = rows(chatList(chat), CHAT);
                // The new voice row shows its duration, "1秒", after the sender's name.
                return l.get(l.size() - 1).equals("李老师：1秒");
            }
        });
        // a newer conversation goes to the top of the list
        pullDown(home.getPager().getAllFragments().get(1).getView().findViewById(R.id.list));
        waitFor(shows(conversations, Arrays.asList("班级群：明天请带水杯。", "陈爸爸：[语音]", "刘妈妈：今天下午奶奶来接小红。"), CONVERSATION));

        // the parent sees it unread, opens the chat and plays it: the uploaded file, under fileUrl
        final ParentMessageListActivity messages = parentMessages(PARENT).get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The parent page's header shows the newest teacher message as its content, here
                // the voice label.
                return text(messages.getWindow().getDecorView(), R.id.teacher_content).equals("语音");
            }
        });
        final MediaPlayer[] player = new MediaPlayer[1];
        // Captures the MediaPlayer that the chat creates. The one-element array lets the anonymous
        // listener store it.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            public void onCreate(MediaPlayer p, ShadowMediaPlayer shadow) {
                player[0] = p;
            }
        });
        messages.findViewById(R.id.teacherlayout).performClick();
        ListView list = chatList(chat(messages));
        int last = data(list).getCount() - 1;
        // Builds the download address from the server's port and the stored sound path of the last
        // message.
        String url = "http://127.0.0.1:" + server.port() + "/files/" + ((Msg) data(list).getItem(last)).msgSoundPath;
        InputStream in = new URL(url).openStream();
        byte[] served = new byte[sound.length];
        // A single read must return all the bytes, and they must equal what was written into the
        // recording file.
        assertEquals(sound.length, in.read(served));
        in.close();
        assertArrayEquals(sound, served);
        // Registers the URL with ShadowMediaPlayer, with a 1000 ms duration and no preparation
        // delay, so the shadow player can prepare and start that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        row(list, last).findViewById(R.id.voice_bg).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Tapping the voice bubble is enough to bring the captured player to STARTED.
                return shadowOf(player[0]).getState() == ShadowMediaPlayer.State.STARTED;
            }
        });
    }

    @Test
    public void aVoiceNoteTheSystemCancelsIsDropped() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ParentMessageListActivity messages = parentMessages(PARENT).get();
        messages.findViewById(R.id.teacherlayout).performClick();
        ChatActivity chat = chat(messages);
        chat.findViewById(R.id.recorder).performClick();
        View talk = chat.findViewById(R.id.recordaudio);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        File records = new File(Environment.getExternalStorageDirectory(), "STORE_RECORDS_PATH");
        // The press creates exactly one recording file.
        assertEquals(1, records.listFiles().length);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // After the system cancel, the latest dialog is no longer showing and the recording file
        // is deleted.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, records.listFiles().length);
    }

    @Test
    public void aVoiceNoteTheServerRefusesLeavesTheNextTextAText() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        logIn(PARENT); // the server now knows the parent's device
        MainTeacherActivity home = home(TEACHER);
        ListView conversations = tabList(home, 1);
        waitFor(shows(conversations, Arrays.asList("班级群：明天请带水杯。", "刘妈妈：今天下午奶奶来接小红。", "陈爸爸：收到，我们会让他多喝水。"), CONVERSATION));
        row(conversations, 2).performClick();
        ChatActivity chat = chat(home);
        // Removes user 101 from the store so that the server rejects the voice note. The entry is
        // kept so it can be restored.
        Store.User parent = server.store.users.remove(101);
        chat.findViewById(R.id.recorder).performClick();
        View talk = chat.findViewById(R.id.recordaudio);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1100);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 1100, MotionEvent.ACTION_UP, 10, 10, 0));
        // The failed upload is reported by a toast.
        waitForToast("没有这个收信人");
        // Restores the receiver, then taps the recorder button again to switch back to text input
        // before sending.
        server.store.users.put(101, parent);
        chat.findViewById(R.id.recorder).performClick();
        send(chat, "你好");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.pushes().size() == 1;
            }
        });
        // A single push carries the sender's name followed by the text, so the text after the
        // refused note went out as plain text.
        assertTrue(server.pushes().get(0), server.pushes().get(0).contains("李老师 你好"));
    }

    @Test
    public void groupChatsReachTheClassAndTheSchoolsTeachers() throws Exception {
        ParentMessageListActivity messages = parentMessages(PARENT).get();
        // Row 0 of the parent's page is the class group, whose chat opens with one message.
        row((ListView) messages.findViewById(R.id.list), 0).performClick();
        ChatActivity group = chat(messages);
        assertEquals(Arrays.asList("李老师：明天请带水杯。"), rows(chatList(group), CHAT));
        send(group, "收到，谢谢老师");

        MainTeacherActivity home = home(TEACHER);
        ListView list = tabList(home, 1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The teacher's tab lists the class group first, with the parent's reply as its
                // latest text.
                return rows(list, CONVERSATION).get(0).equals("班级群：收到，谢谢老师");
            }
        });
        row(list, 0).performClick();
        group = chat(home);
        send(group, "不客气");
        // Both sides now see the same three messages in order.
        assertEquals(Arrays.asList("李老师：明天请带水杯。", "陈爸爸：收到，谢谢老师", "李老师：不客气"), rows(chatList(group), CHAT));
        home.getPager().getAllFragments().get(1).getView().findViewById(R.id.righttext).performClick();
        row(list, 0).performClick();
        // Row 0 of the teacher's second set is the teachers' group.
        send(chat(home), "好的");

        MainTeacherActivity principal = home(PRINCIPAL);
        // The principal's tab is switched to its second set, where the teachers' group should show
        // the teacher's text.
        principal.getPager().getAllFragments().get(1).getView().findViewById(R.id.righttext).performClick();
        final ListView teachers = tabList(principal, 1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows(teachers, CONVERSATION).get(0).equals("教师群：好的");
            }
        });
    }

    @Test
    public void parentsMessagePageCountsUnreadUntilTheChatIsOpened() throws Exception {
        ActivityController<ParentMessageListActivity> page = parentMessages(PARENT);
        final ParentMessageListActivity messages = page.get();
        final ListView list = (ListView) messages.findViewById(R.id.list);
        final View header = messages.findViewById(R.id.teacherlayout);
        // A row reads title, latest text and unread count. Rows with no text and no count read
        // only their titles.
        waitFor(shows(list, Arrays.asList("班级群：李老师：明天请带水杯。：1", "宝宝信息手册", "幼儿园公告", "宝宝签到", "每周活动", "每周食谱", "直通园长"),
                R.id.title, R.id.desc, R.id.unread_count));
        assertEquals("班主任老师\t\t李老师：收到，我们会让他多喝水。", text(header, R.id.teacher_name, R.id.teacher_content));

        header.performClick();
        chat(messages).finish();
        // Pausing and resuming the page makes it reload its unread state after the chat was
        // closed.
        page.pause().resume();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(header, R.id.teacher_content).isEmpty();
            }
        });
        // Opening the teacher chat cleared only the header. The class group still counts one
        // unread.
        assertEquals("班级群：李老师：明天请带水杯。：1", rows(list, R.id.title, R.id.desc, R.id.unread_count).get(0));
        row(list, 0).performClick();
        chat(messages).finish();
        page.pause().resume();
        // After the group chat is opened, the group row loses both its latest text and its count.
        waitFor(shows(list, Arrays.asList("班级群", "宝宝信息手册", "幼儿园公告", "宝宝签到", "每周活动", "每周食谱", "直通园长"),
                R.id.title, R.id.desc, R.id.unread_count));
    }
}
