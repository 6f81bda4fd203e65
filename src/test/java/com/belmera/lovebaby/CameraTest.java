/*
 * Drives the parent's camera viewing and the RTSP player under Robolectric against the test server
 * kept by the base class. The path is login, then the camera tile or message page, then a list
 * dialog, then VideoActivity or VideoPlayActivity. Each test edits server.store before the tap
 * that reads it, so seeding must come first. Work that finishes off the main thread is awaited
 * through waitFor on dialogs, views, toasts, threads or store records. Posted main-thread work is
 * run by idling the main looper. A small loopback socket server sends raw HTTP replies in timed
 * pieces, to test how the RTSP screen reads a reply.
 */
package com.belmera.lovebaby;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belmera.lovebaby.activities.MainTeacherActivity;
import com.belmera.lovebaby.activities.VideoActivity;
import com.belmera.lovebaby.data.HuaweiCamera;
import com.belmera.lovebaby.dialog.CameraListDialog;
import com.belmera.lovebaby.http.req.DMHandler;
import com.belmera.lovebaby.parent.ParentMessageListActivity;
import com.belmera.lovebaby.server.Store;
import com.evdalix.app.rtsp.VideoPlayActivity;
import com.evdalix.app.video.VideoPlayer;
import com.huawei.rcs.call.CallSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue: the parent watches the class camera through the video-call SDK stand-in or RTSP. */
public class CameraTest extends AppTest {

    /** Logs the parent in and taps 看宝宝 on the home tab. */
    private static void tapCamera(String account) throws Exception {
        MainTeacherActivity home = home(account);
        // Fragment 0 of the pager is the home tab. The click only starts the work, so callers
        // check its outcome through dialogShown or the latest toast.
        home.getPager().getAllFragments().get(0).getView().findViewById(R.id.parent_index_camera).performClick();
    }

    /** Logs the parent in and opens the home screen, which the test may close. */
    private static ActivityController<MainTeacherActivity> homeOf(String account) throws Exception {
        // Unlike tapCamera, this returns the controller, so the test can pause, stop and destroy
        // the screen itself.
        return Robolectric.buildActivity(MainTeacherActivity.class, logIn(account)).setup();
    }

    /** Taps 消息 on the home tab and opens the parent's message page (BabyMainFragment). */
    private static ParentMessageListActivity messagePage(MainTeacherActivity home) {
        home.getPager().getAllFragments().get(0).getView().findViewById(R.id.parent_index_message).performClick();
        // The intent comes from the home activity's shadow, so this only works if the tap just
        // started that page.
        return start(ParentMessageListActivity.class, shadowOf(home).getNextStartedActivity());
    }

    /** Taps and waits until the camera-account login this starts has failed (its progress dialog gone). */
    private static void tapUntilLoginFails(View tap) throws Exception {
        // Counting the dialogs already shown means the wait only matches a dialog opened by this
        // tap. For example, with 3 shown before, it waits until a fourth exists and the newest is
        // no longer showing.
        final int shown = ShadowDialog.getShownDialogs().size();
        tap.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                List<Dialog> d = ShadowDialog.getShownDialogs();
                return d.size() > shown && !d.get(d.size() - 1).isShowing();
            }
        });
    }

    /**
     * Waits until the newest dialog is an instance of type and still showing, then returns it.
     * Because isInstance is used, a subclass of type also matches.
     */
    private static Dialog dialogShown(final Class<?> type) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return type.isInstance(d) && d.isShowing();
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Builds the row fresh from the adapter with no recycled view, so it reflects the adapter's
     * data even if the list has not laid out yet.
     */
    private static View row(Dialog dialog, int i) {
        ListView list = (ListView) dialog.findViewById(R.id.dialog_list);
        return list.getAdapter().getView(i, null, list);
    }

    private static void pick(Dialog dialog, int i) {
        ListView list = (ListView) dialog.findViewById(R.id.dialog_list);
        // Item click with id 0 fires the list's item click listener as a user tap would.
        list.performItemClick(row(dialog, i), i, 0);
    }

    /** The seed's cameras of class 1: 小一班教室 (CAM001, a meeting) and 操场 (CAM002, a call). */
    private Store.Camera camera(int id) {
        // Camera ids count from 1 and the store list from 0, so camera(1) is index 0. Inserting
        // into the list at 0 shifts this mapping.
        return server.store.cameras.get(id - 1);
    }

    @Test
    public void theCameraTileChecksTheClassAndMembershipThenListsTheCameras() throws Exception {
        // This account's class has no camera, so the tile only shows a toast.
        tapCamera("13900000103");
        assertEquals("本班级暂时没有摄像头", ShadowToast.getTextOfLatestToast());

        // User 102 is given userType 1 and payStatus 0, which makes the tile open the membership
        // prompt instead of the list.
        server.store.user(102).userType = 1;
        server.store.user(102).payStatus = 0;
        tapCamera("13900000102");
        Dialog buy = dialogShown(com.belmera.lovebaby.utils.BaseDialog.class);
        assertEquals("开启‘看宝贝’功能进行视频监管，需开通i宝贝会员", WeekTest.text(buy.getWindow().getDecorView(), R.id.dialog_message));

        // Camera 1 gets a window that begins and ends at 23:59, and the list shows the range as
        // stored. Camera 2 gets a start of 00:00 and is listed as all day.
        camera(1).startTime = "23:59";
        camera(1).endTime = "23:59";
        camera(2).startTime = "00:00";
        tapCamera(PARENT);
        Dialog cameras = dialogShown(CameraListDialog.class);
        assertEquals(2, ((ListView) cameras.findViewById(R.id.dialog_list)).getAdapter().getCount());
        assertEquals("小一班教室", WeekTest.text(row(cameras, 0), R.id.dialog_item_name));
        assertEquals("23:59-23:59", WeekTest.text(row(cameras, 0), R.id.dialog_item_time));
        assertEquals("操场", WeekTest.text(row(cameras, 1), R.id.dialog_item_name));
        assertEquals("全天", WeekTest.text(row(cameras, 1), R.id.dialog_item_time));
        // Picking the windowed camera is refused with its own dialog.
        pick(cameras, 0);
        Dialog refused = dialogShown(com.belmera.lovebaby.utils.BaseDialog.class);
        assertEquals("本时段不能看宝宝！", WeekTest.text(refused.getWindow().getDecorView(), R.id.dialog_message));
        // The refusal opens on top and the camera list must stay open, so another camera can still
        // be picked.
        assertTrue(cameras.isShowing());
    }

    @Test
    public void theSdksCameraConfigurationIsReadWholeWhenItsTextComesInPieces() {
        DMHandler config = new DMHandler();
        // A SAX parser may deliver the text around the escaped ampersand in separate pieces. The
        // password must still come back whole as 12&34, and the meeting flag and devId must be
        // read from the same element.
        config.xmlParse("<DevCfgParam><Camera><devId>CAM001</devId><msisdn>860001;M001;12&amp;34;1;小一班</msisdn></Camera></DevCfgParam>");
        HuaweiCamera camera = config.getCameraList().get(0);
        assertEquals("CAM001", camera.devId);
        assertTrue(camera.isMeeting);
        assertEquals("12&34", camera.password);
    }

    @Test
    public void aHomeScreenClosedMidwayLeavesNoCameraWorkBehind() throws Exception {
        // the class's camera account lacks its password: the SDK refuses the login
        server.store.sclass(1).cameraPassword = "";
        ActivityController<MainTeacherActivity> home = homeOf(PARENT);
        tapUntilLoginFails(home.get().getPager().getAllFragments().get(0).getView().findViewById(R.id.parent_index_camera));
        // The screen is destroyed after the failed login, so any leftover camera work would find a
        // dead screen.
        home.pause().stop().destroy();
        // an RTSP parent leaves before the camera list arrives
        home = homeOf("13900000121");
        home.get().getPager().getAllFragments().get(0).getView().findViewById(R.id.parent_index_camera).performClick();
        home.pause().stop().destroy();

        // the account set right, the next login lists the cameras on the screen that asked
        server.store.sclass(1).cameraPassword = "cam12345";
        // After the two abandoned screens, a fresh login must still show the list on the new home
        // screen.
        tapCamera(PARENT);
        dialogShown(CameraListDialog.class);
    }

    /** The call the SDK stand-in last reported on. */
    private CallSession session;

    /**
     * Opens the camera at list position cameraAt and waits until the loading view is GONE. Callers
     * must first set a time window that allows viewing now.
     */
    private VideoActivity video(int cameraAt) throws Exception {
        tapCamera(PARENT);
        pick(dialogShown(CameraListDialog.class), cameraAt);
        final VideoActivity video = start(VideoActivity.class, WeekTest.started(VideoActivity.class));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return video.findViewById(R.id.activity_videoplay_loading).getVisibility() == View.GONE;
            }
        });
        return video;
    }

    @Test
    public void aChosenCameraIsWatchedUntilBackAndFailuresReachTheServer() throws Exception {
        camera(1).startTime = "00:00";
        camera(1).endTime = "";
        camera(2).startTime = "00:00";
        // Keeps the session from each status broadcast, so the test can later send a failure for
        // the call the meeting really opened.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                session = (CallSession) intent.getSerializableExtra("call_session");
            }
        }, new IntentFilter("com.huawei.rcs.call.STATUS_CHANGED"));
        // the direct call: the remote view shows the stream, back ends the call and the screen
        VideoActivity call = video(1);
        // Position 1 is the second seed camera, a direct call, so the intent carries its number
        // and no meeting flag.
        assertFalse(call.getIntent().getBooleanExtra("isMeeting", true));
        assertEquals("860002", call.getIntent().getStringExtra("msisdn"));
        ViewGroup frame = (ViewGroup) call.findViewById(R.id.videoframe);
        // The frame's last child is the view showing the remote stream.
        assertEquals(View.VISIBLE, frame.getChildAt(frame.getChildCount() - 1).getVisibility());
        call.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back only posts the finish, so the looper must be idled before checking isFinishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(call.isFinishing());

        // the meeting: the SDK ends it with a SIP error, which the server keeps
        final VideoActivity meeting = video(0);
        assertTrue(meeting.getIntent().getBooleanExtra("isMeeting", false));
        assertEquals("860001", meeting.getIntent().getStringExtra("meetingNumber"));
        // A status 0 broadcast with SIP 486 Busy Here for the current session ends the meeting. It
        // yields the too-many-viewers toast and an error log on the server.
        Intent failed = new Intent("com.huawei.rcs.call.STATUS_CHANGED").putExtra("call_session", session)
                .putExtra("new_status", 0).putExtra("sip_status_code", 486L).putExtra("sip_reason_text", "Busy Here");
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(failed);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(meeting.isFinishing());
        assertEquals("目前观看家长过多，请稍后再试", ShadowToast.getTextOfLatestToast());
        // The wait on this list only ends if records added later appear in it, so it must be the
        // server's live list.
        final List<Store.Rec> logs = server.store.seed("errorlog");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !logs.isEmpty();
            }
        });
        // The log keeps the SIP code as text, the reason phrase, meeting id M001 from the camera
        // config and the parent's user id.
        assertEquals("486", logs.get(0).str("rspCode"));
        assertEquals("Busy Here", logs.get(0).str("rspMsg"));
        assertEquals("M001", logs.get(0).str("id"));
        assertEquals("101", logs.get(0).str("userId"));
    }

    @Test
    public void aClassWithoutCameraAccountOpensTheRtspPlayer() throws Exception {
        // a camera without a name comes first: the list leaves it out, and the pick must still match
        Store.Camera nameless = new Store.Camera();
        nameless.classId = 12;
        nameless.cameraSrcid = "001200000220199";
        // Added at index 0, so camera(n) no longer names the seed cameras in this test.
        server.store.cameras.add(0, nameless);
        tapCamera("13900000121");
        Dialog list = dialogShown(android.support.v7.app.AlertDialog.class);
        ListView names = ((android.support.v7.app.AlertDialog) list).getListView();
        // Only the named camera is listed. The pick must still pass that camera's own source id,
        // not the nameless one sitting before it in the store.
        assertEquals(1, names.getAdapter().getCount());
        assertEquals("星星班教室", names.getAdapter().getItem(0));
        names.performItemClick(names.getAdapter().getView(0, null, names), 0, 0);
        Intent rtsp = WeekTest.started(VideoPlayActivity.class);
        assertEquals("nvs@xingxing", rtsp.getStringExtra("extra_string"));
        assertEquals("001200000220101", rtsp.getStringExtra("extra_string3"));

        // the screen's own request for the stream address goes to the nvs_url setting, which the replacement
        // server does not answer: the screen opens with its camera on 视频加载中…, then says so and closes
        Activity player = start(VideoPlayActivity.class, rtsp);
        assertEquals(View.VISIBLE, player.findViewById(R.id.activity_videoplay_loading).getVisibility());
        // The video view in the layout must be the Vitamio widget.
        assertTrue(player.findViewById(R.id.activity_videoplay_videoview) instanceof io.vov.vitamio.widget.VideoView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The wait ends when no thread whose class name starts with the player class name
                // is left. That prefix also covers its inner and anonymous thread classes.
                for (Thread t : Thread.getAllStackTraces().keySet()) {
                    if (t.getClass().getName().startsWith(VideoPlayActivity.class.getName())) return false;
                }
                return true;
            }
        });
        // Idling runs the failure toast and finish that the ended thread posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("暂时无法连接到摄像头，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
    }

    /** Answers each request on 127.0.0.1:port with the reply, written in pieces 200 ms apart. */
    private static ServerSocket answer(int port, final String... reply) throws Exception {
        // Binds to loopback with a backlog of 50. Port 0 lets the system pick a free port, which
        // callers read with getLocalPort.
        final ServerSocket socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        new Thread() {
            public void run() {
                try {
                    // Serves connections one at a time until close makes accept throw. The empty
                    // catch then ends the thread without a trace.
                    while (true) {
                        Socket s = socket.accept();
                        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
                        int length = 0;
                        // Reads header lines up to the blank line and keeps the Content-Length
                        // value. The 15 skipped characters are the length of that header name with
                        // its colon.
                        for (String line; !(line = in.readLine()).isEmpty(); ) {
                            if (line.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(line.substring(15).trim());
                        }
                        // Skips the request body, so the reply is written only after the whole
                        // request has been read.
                        in.skip(length);
                        for (String piece : reply) {
                            s.getOutputStream().write(piece.getBytes("UTF-8"));
                            s.getOutputStream().flush();
                            // The 200 ms gap between pieces makes the client see the reply across
                            // separate reads.
                            Thread.sleep(200);
                        }
                        s.close();
                    }
                } catch (Exception closed) {
                }
            }
        }.start();
        return socket;
    }

    @Test
    public void theRtspScreenGivesUpOnARejectedPasswordAndReadsTheWholeReply() throws Exception {
        tapCamera("13900000121");
        ListView names = ((android.support.v7.app.AlertDialog) dialogShown(android.support.v7.app.AlertDialog.class)).getListView();
        names.performItemClick(names.getAdapter().getView(0, null, names), 0, 0);
        Intent rtsp = WeekTest.started(VideoPlayActivity.class);
        // a camera server at the nvs_url setting that rejects every password
        server.stop();
        // Every request to the nvs_url port gets 401 with a digest challenge, so the player can
        // never log in and must give up.
        ServerSocket nvs = answer(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.nvs_url)).getPort(),
                "HTTP/1.1 401 Unauthorized\r\nWWW-Authenticate: Digest realm=\"nvs\", nonce=\"n1\"\r\nContent-Length: 0\r\nConnection: close\r\n\r\n");
        // The body arrives in two pieces 200 ms apart: 16 bytes, then 4 bytes, which add up to the
        // Content-Length of 20. A reader that stops after the first read would return only the
        // 16-byte prefix.
        ServerSocket slow = answer(0, "HTTP/1.1 200 OK\r\nContent-Length: 20\r\nConnection: close\r\n\r\nrtsp://127.0.0.1", "/cam");
        try {
            VideoPlayActivity player = start(VideoPlayActivity.class, rtsp);
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return "暂时无法连接到摄像头，请稍后重试".equals(ShadowToast.getTextOfLatestToast());
                }
            });
            assertTrue(player.isFinishing());
            // postData is called directly on the finished screen and must return all 20 bytes.
            assertEquals("rtsp://127.0.0.1/cam", player.postData("<MESSAGE/>", "http://127.0.0.1:" + slow.getLocalPort() + "/", ""));
        } finally {
            nvs.close();
            slow.close();
        }
    }

    /** The video view a layout may hold (nothing in the app does yet). */
    @Test
    public void theVideoViewStartsOncePreparedAndReleasesThePlayersItLeaves() throws Exception {
        final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        // Each new MediaPlayer's shadow is added in creation order. Index 0 is the first URI's
        // player, 1 the second URI's, and 2 the one made after the surface returns.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
        Context app = RuntimeEnvironment.getApplication();
        Uri first = Uri.parse("rtsp://127.0.0.1/1"), second = Uri.parse("rtsp://127.0.0.1/2");
        // Each URI is registered with a 60000 ms duration and a 100 ms preparation delay, so the
        // shadow player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, first, null), new ShadowMediaPlayer.MediaInfo(60000, 100));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, second, null), new ShadowMediaPlayer.MediaInfo(60000, 100));
        VideoPlayer view = new VideoPlayer(app);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        // The fake surface is created by calling the view's own holder callbacks, as the platform
        // would when the surface appears.
        for (SurfaceHolder.Callback c : holder.getCallbacks()) c.surfaceCreated(holder);
        view.setVideoURI(first);
        view.start();
        // Idling one second lets the 100 ms preparation finish, and the start asked for earlier
        // then takes effect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        view.setVideoURI(second);
        // Switching URI ends the first player at once, before the next is prepared.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        for (SurfaceHolder.Callback c : holder.getCallbacks()) c.surfaceDestroyed(holder);
        // Destroying the surface ends the player for the second URI.
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
        // back from the background: a new surface, a new player, and it plays again
        for (SurfaceHolder.Callback c : holder.getCallbacks()) c.surfaceCreated(holder);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(2).getState());
    }

    @Test
    public void theMessagePageOffersTheCamerasOnceTheClassHasSomeAndOpensThePickedOne() throws Exception {
        // class 2 has no camera
        View noCamera = messagePage(home("13900000103")).findViewById(R.id.ui_title_rbtn_text);
        // class 12's cameras, a nameless one first
        Store.Camera nameless = new Store.Camera();
        nameless.classId = 12;
        nameless.cameraSrcid = "001200000220199";
        server.store.cameras.add(0, nameless);
        final View watch = messagePage(home("13900000121")).findViewById(R.id.ui_title_rbtn_text);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return watch.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, noCamera.getVisibility());
        watch.performClick();
        ListView names = ((android.support.v7.app.AlertDialog) dialogShown(android.support.v7.app.AlertDialog.class)).getListView();
        assertEquals(1, names.getAdapter().getCount());
        names.performItemClick(names.getAdapter().getView(0, null, names), 0, 0);
        assertEquals("nvs@xingxing", WeekTest.started(VideoPlayActivity.class).getStringExtra("extra_string"));
    }

    /** The viewing window: the video screen as CameraListDialog starts it for a meeting with an end time. */
    @Test
    public void theVideoScreenClosesWhenTheViewingWindowEnds() throws Exception {
        logIn(PARENT);
        Calendar server10 = Calendar.getInstance();
        server10.set(Calendar.HOUR_OF_DAY, 10);
        server10.set(Calendar.MINUTE, 0);
        server10.set(Calendar.SECOND, 0);
        Intent timed = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("isMeeting", true).putExtra("meetingNumber", "860001").putExtra("meetingId", "M001")
                .putExtra("password", "cam12345").putExtra("allDay", false)
                .putExtra("serverTime", server10.getTimeInMillis()).putExtra("localTime", System.currentTimeMillis());

        // The given server time is 10:00 today. An end time of 10:01, one minute later, makes the
        // screen toast and finish at once.
        Activity late = start(VideoActivity.class, new Intent(timed).putExtra("endTime", "10:01"));
        assertTrue(late.isFinishing());
        assertEquals("超出观看时段，即将关闭", ShadowToast.getTextOfLatestToast());

        Activity watching = start(VideoActivity.class, new Intent(timed).putExtra("endTime", "10:05"));
        // With an end of 10:05, four idle minutes leave the screen open. The fifth minute reaches
        // the end, shows the closing toast and finishes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertFalse(watching.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals("超出观看时段，将不能看宝宝", ShadowToast.getTextOfLatestToast());
        assertTrue(watching.isFinishing());

        // left before the end: the closed screen's timer no longer fires
        ActivityController<VideoActivity> left = Robolectric.buildActivity(VideoActivity.class,
                new Intent(timed).putExtra("endTime", "10:30")).setup();
        // Leaving by back and then destroying the screen must cancel its 10:30 timer.
        left.get().onClick_Back(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(left.get().isFinishing());
        left.pause().stop().destroy();
        int toasts = ShadowToast.shownToastCount();
        // 31 idle minutes pass 10:30. The toast count must stay unchanged, which shows that no
        // timer fired on the closed screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
