/*
 * Robolectric tests that drive the photo screens end to end against a ReplacementServer: class
 * moments and the school album on a staff home screen, posting device pictures, a baby's personal
 * album, a parent's moments and personal album, and album creation. DeviceMedia answers the
 * media-store authority, deviceImages writes two JPEGs and registers it, and pickPictures and
 * takePhoto answer whatever request the screen under test has just started. pull feeds a
 * pull-to-refresh list a touch gesture, and posts, post and titles read what the list holds.
 * Several tests open two screens on the same album so that one screen's delete makes the other's
 * fail. restartWith swaps the shared server for one with extra seed lines before a test starts any
 * screen.
 */
package com.belmera.lovebaby;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belmera.lovebaby.activities.BabyPersonalPictureActivity;
import com.belmera.lovebaby.activities.BbsDetailActivity;
import com.belmera.lovebaby.activities.ChannelCreateActivity;
import com.belmera.lovebaby.activities.ChooseAlbumActivity;
import com.belmera.lovebaby.activities.InputMultiUploadActivity;
import com.belmera.lovebaby.activities.InputTitleActivity;
import com.belmera.lovebaby.activities.MainTeacherActivity;
import com.belmera.lovebaby.activities.NewBabyDetailActivity;
import com.belmera.lovebaby.activities.PhotoGalleryActivity;
import com.belmera.lovebaby.getpicture.ImgFileListActivity;
import com.belmera.lovebaby.http.rsp.RspPhotoList;
import com.belmera.lovebaby.parent.ParentMomentActivity;
import com.belmera.lovebaby.server.ReplacementServer;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10: class moments, the school album, personal albums, teachers' albums. */
public class PhotoTest extends AppTest {

    /** The device's media: the picker's images, the scanner's answer for the camera's file, saved images. */
    public static class DeviceMedia extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself from the class;
         * deviceImages must set it before any query, or the loop in query fails on null.
         */
        static List<String> images;

        /**
         * Ignores the uri, projection, selection and order: every query yields one DATA row per
         * entry of images, in list order, so the picker shows exactly those files.
         */
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : images) c.addRow(new Object[]{path});
            return c;
        }

        /**
         * Whatever the method name, the answer is arg turned into a file Uri under
         * Intent.EXTRA_STREAM.
         */
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        public boolean onCreate() { return true; }

        public String getType(Uri uri) { return null; }

        /**
         * Always appends id 1, which is why the gallery test registers its output stream for
         * EXTERNAL_CONTENT_URI with id 1: the saved image is written there.
         */
        public Uri insert(Uri uri, ContentValues values) { return ContentUris.withAppendedId(uri, 1); }

        public int delete(Uri uri, String where, String[] args) { return 0; }

        public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    /**
     * Writes a blank 60×40 JPEG at quality 90 and closes the stream so a file is complete before
     * it is read; the 60-pixel width is what teachersHead looks for.
     */
    private static void jpeg(OutputStream out) throws Exception {
        Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    /** Puts two pictures on the device. */
    private static void deviceImages() throws Exception {
        // Two files, a.jpg and b.jpg, in the cache dir give the picker exactly two items;
        // registering under MediaStore.AUTHORITY sends the app's media queries to DeviceMedia.
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        DeviceMedia.images = Arrays.asList(new File(dir, "a.jpg").getPath(), new File(dir, "b.jpg").getPath());
        for (String path : DeviceMedia.images) jpeg(new FileOutputStream(path));
        Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
    }

    /** Answers the screen's request for pictures: ImgFileListActivity with n of them ticked. */
    private static void pickPictures(Activity screen, int n) {
        // Takes the screen's most recent start request, so it must be called right after the
        // screen asked for pictures. It taps grid positions 0 to n-1, confirms with the title
        // button, and hands the picker's result code and intent back; with n = 0 nothing is
        // ticked.
        Intent pick = shadowOf(screen).getNextStartedActivity();
        ImgFileListActivity picker = start(ImgFileListActivity.class, pick);
        for (int i = 0; i < n; i++) ((GridView) picker.findViewById(R.id.grid)).performItemClick(null, i, i);
        picker.findViewById(R.id.ui_title_rbtn_text).performClick();
        shadowOf(screen).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The host's camera answers the screen's request with a photo. */
    private static void takePhoto(Activity screen) throws Exception {
        // Writes the photo to the path in the request's EXTRA_OUTPUT Uri, then reports RESULT_OK
        // with no data intent, so the screen must read the file it named itself.
        Intent camera = shadowOf(screen).getNextStartedActivity();
        jpeg(new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
    }

    private static View popupButton(int id) {
        // The latest popup of the whole application, which is the photo-source sheet the tests
        // have just opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** Drags the list down at its top (refresh) or up at its end (load more), as a finger would. */
    private static void pull(PullToRefreshListView list, boolean up) {
        // For a pull up, selecting the second-to-last row puts the list at its end; measuring and
        // laying it out with its current bounds updates the child positions before the gesture
        // starts.
        ListView lv = list.getRefreshableView();
        if (up) lv.setSelection(lv.getCount() - 2);
        lv.measure(View.MeasureSpec.makeMeasureSpec(lv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(lv.getHeight(), View.MeasureSpec.EXACTLY));
        lv.layout(lv.getLeft(), lv.getTop(), lv.getRight(), lv.getBottom());
        // Five events: a down, three moves and an up. Pulling up goes 300, 280, 290, 0 and
        // releases at 0, a net 300 pixels upward; pulling down goes 50, 70, 60, 350 and releases
        // at 350, 300 pixels downward.
        float[] ys = up ? new float[]{300, 280, 290, 0, 0} : new float[]{50, 70, 60, 350, 350};
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, ys[i], 0));
        }
    }

    /** The posts a moments list holds. */
    private static Adapter posts(PullToRefreshListView list) {
        // The list's adapter is wrapped to carry header rows; unwrapping gives the posts alone, so
        // index 0 is the first post.
        return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    private static RspPhotoList.Data post(PullToRefreshListView list, int i) {
        return (RspPhotoList.Data) posts(list).getItem(i);
    }

    /**
     * Each title followed by a comma, e.g. three posts give "A,B,C," and an empty list gives "".
     */
    private static String titles(PullToRefreshListView list) {
        String s = "";
        for (int i = 0; i < posts(list).getCount(); i++) s += post(list, i).photoTitle + ",";
        return s;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Conditions like these are polled by waitFor until they return true.
     */
    private static Callable<Boolean> count(final Adapter adapter, final int n) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return adapter.getCount() == n;
            }
        };
    }

    private static Callable<Boolean> finished(final Activity screen) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return screen.isFinishing();
            }
        };
    }

    /**
     * On every poll it taps tap again when it is not null, so the action is retried until some
     * toast exists; callers reset ShadowToast first so that an older toast cannot satisfy it.
     */
    private static Callable<Boolean> toastShown(final View tap) {
        return new Callable<Boolean>() {
            public Boolean call() {
                if (tap != null) tap.performClick();
                return ShadowToast.getTextOfLatestToast() != null;
            }
        };
    }

    /** The 每时每刻 tab's page of a teacher's or principal's home screen. */
    private static View moments(String account) throws Exception {
        // Logs in as account, turns the pager to fragment index 2 and returns that fragment's
        // view.
        MainTeacherActivity home = start(MainTeacherActivity.class, logIn(account));
        home.getPager().goToFragment(2);
        return home.getPager().getAllFragments().get(2).getView();
    }

    /** A fresh server from the seed plus these lines. */
    private void restartWith(String... lines) throws Exception {
        // Appends each line to the seed read from disk, writes the result to a temp file, and
        // restarts on the old port so the address the app already uses still reaches the new
        // server.
        String seed = new String(Files.readAllBytes(Paths.get("stubs/server/seed.txt")), "UTF-8");
        for (String line : lines) seed += "\n" + line;
        File f = File.createTempFile("seed", ".txt");
        Files.write(f.toPath(), seed.getBytes("UTF-8"));
        int port = server.port();
        server.stop();
        server = ReplacementServer.start(port, f);
    }

    @Test
    public void principalSeesEveryClassesMomentsAndTheSchoolAlbum() throws Exception {
        // The principal's class moments hold three posts from more than one class, newest first;
        // righttext then switches the same list to the school album's single post.
        View page = moments(PRINCIPAL);
        PullToRefreshListView list = (PullToRefreshListView) page.findViewById(R.id.list);
        waitFor(count(posts(list), 3));
        assertEquals("户外游戏,小二班第一天,小一班第一天,", titles(list));
        View row = posts(list).getView(1, null, list);
        assertEquals("张老师", text(row, R.id.title));
        assertEquals("2025-09-01", text(row, R.id.time));
        page.findViewById(R.id.righttext).performClick();
        assertEquals("开学典礼,", titles(list));
    }

    @Test
    public void eachListKeepsItsOwnPageCount() throws Exception {
        // Twelve school-scope photos with ids 20 to 31 plus the seed's own school post make 13,
        // enough for a first load of 10 and a second pull that brings the remaining 3.
        String[] more = new String[12];
        for (int i = 0; i < more.length; i++) {
            more[i] = "photo id=" + (20 + i) + "; scope=school; ownerId=1; editUserId=1; photoTitle=园内" + i;
        }
        restartWith(more);
        View page = moments(TEACHER);
        final PullToRefreshListView list = (PullToRefreshListView) page.findViewById(R.id.list);
        waitFor(count(posts(list), 2));
        Callable<Boolean> done = new Callable<Boolean>() {
            public Boolean call() {
                return !list.isRefreshing();
            }
        };
        // load more of the class moments, and turn to the school album while it loads
        pull(list, true);
        assertTrue(list.isRefreshing());
        // Switching tabs while the class list is still loading more; the 10 rows that follow are
        // the school album's own first page.
        page.findViewById(R.id.righttext).performClick();
        waitFor(done);
        assertEquals(10, posts(list).getCount());
        pull(list, true);
        waitFor(done);
        // 10 + 3 rows, with the seed's post last at index 12.
        assertEquals(13, posts(list).getCount());
        assertEquals("开学典礼", post(list, 12).photoTitle);
        // back to the class moments, pull down to refresh
        page.findViewById(R.id.lefttext).performClick();
        // Pulling down on the class tab refreshes it back to its two posts.
        pull(list, false);
        assertTrue(list.isRefreshing());
        waitFor(done);
        assertEquals("户外游戏,小一班第一天,", titles(list));
    }

    @Test
    public void teacherPostsDevicePicturesThatOpenInTheGallery() throws Exception {
        deviceImages();
        View page = moments(TEACHER);
        Activity home = (Activity) page.getContext();
        PullToRefreshListView list = (PullToRefreshListView) page.findViewById(R.id.list);
        page.findViewById(R.id.title_right_btn).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        InputMultiUploadActivity input = start(InputMultiUploadActivity.class, open);
        // Sending before any text is entered only shows a toast.
        input.findViewById(R.id.ui_title_rbtn_img).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        GridView tools = (GridView) input.findViewById(R.id.tools);
        // Running pending main-looper work lays the tools grid out; until then getChildAt(0) has
        // no view to click.
        shadowOf(Looper.getMainLooper()).idle();
        tools.getChildAt(0).performClick();
        popupButton(R.id.btn_pick_photo).performClick();
        pickPictures(input, 2);
        // The two picked pictures bring the tools grid to three items.
        waitFor(count(tools.getAdapter(), 3));
        ((EditText) input.findViewById(R.id.input)).setText("今天画画");
        input.findViewById(R.id.ui_title_rbtn_img).performClick();
        waitFor(finished(input));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // Passing the input screen's result code back to the home screen, as the system would on
        // finish, makes the moments list reload to three posts.
        shadowOf(home).receiveResult(open, shadowOf(input).getResultCode(), null);
        waitFor(count(posts(list), 3));
        assertEquals("今天画画", post(list, 0).photoTitle);
        // photoPath holds the uploaded file names separated by '|', here two, and the server holds
        // bytes for the second.
        String[] files = post(list, 0).photoPath.split("\\|");
        assertEquals(2, files.length);
        assertTrue(server.file(files[1]).length > 0);
        View row = posts(list).getView(0, null, list);
        // A post made just now shows a relative time rather than a date.
        assertEquals("刚刚", text(row, R.id.time));

        // the post's second photo opens in the gallery; swipe to the first and save it
        row.findViewById(R.id.image1).performClick();
        PhotoGalleryActivity gallery = start(PhotoGalleryActivity.class, shadowOf(home).getNextStartedActivity());
        // Tapping image1 opens the gallery on the second of two photos, so the counter reads 2/2
        // and then 1/2 after paging to index 0.
        assertEquals("2/2", text(gallery.getWindow().getDecorView(), R.id.text_number));
        ((ViewPager) gallery.findViewById(R.id.pager)).setCurrentItem(0);
        assertEquals("1/2", text(gallery.getWindow().getDecorView(), R.id.text_number));
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // Routes writes to the Uri that DeviceMedia.insert returns into saved, so the save can be
        // checked by its size.
        shadowOf(gallery.getContentResolver()).registerOutputStream(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), saved);
        ShadowToast.reset();
        waitFor(toastShown(gallery.findViewById(R.id.ui_title_rbtn_img)));
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
        assertTrue(saved.size() > 0);
    }

    @Test
    public void theBabysAlbumFromTheBabysScreen() throws Exception {
        // External storage is reported as mounted for this test's camera and album work.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        deviceImages();
        MainTeacherActivity home = start(MainTeacherActivity.class, logIn(TEACHER));
        GridView roster = ((PullToRefreshGridView) home.getPager().getAllFragments().get(0).getView()
                .findViewById(R.id.grid)).getRefreshableView();
        // The roster on fragment 0 holds two babies; tapping the first opens its detail screen,
        // whose title button opens the personal album.
        waitFor(count(roster.getAdapter(), 2));
        roster.getAdapter().getView(0, null, roster).performClick();
        NewBabyDetailActivity baby = start(NewBabyDetailActivity.class, shadowOf(home).getNextStartedActivity());
        baby.findViewById(R.id.ui_title_rbtn_text).performClick();
        Intent open = shadowOf(baby).getNextStartedActivity();
        // Reset so that the empty-album toast is the one waited for.
        ShadowToast.reset();
        BabyPersonalPictureActivity album = start(BabyPersonalPictureActivity.class, open);
        waitFor(toastShown(null));
        assertEquals("您还没有上传个人相册", ShadowToast.getTextOfLatestToast());

        GridView grid = (GridView) album.findViewById(R.id.pictures_gridview);
        View more = album.findViewById(R.id.ui_title_rbtn_img);
        more.performClick();
        album.findViewById(R.id.dialog_editpicture_upload).performClick();
        popupButton(R.id.btn_take_photo).performClick();
        takePhoto(album);
        // Taking one photo adds one picture.
        waitFor(count(grid.getAdapter(), 1));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        more.performClick();
        album.findViewById(R.id.dialog_editpicture_upload).performClick();
        popupButton(R.id.btn_pick_photo).performClick();
        pickPictures(album, 2);
        // Picking two more brings the album to three.
        waitFor(count(grid.getAdapter(), 3));
        // the picker left with nothing ticked uploads nothing
        more.performClick();
        album.findViewById(R.id.dialog_editpicture_upload).performClick();
        popupButton(R.id.btn_pick_photo).performClick();
        pickPictures(album, 0);
        // Checked at once, with no wait, because a pick with nothing ticked sends no upload.
        assertEquals(3, grid.getAdapter().getCount());

        more.performClick();
        // The delete entry switches the screen into selection mode; pressing more with nothing
        // ticked only shows a toast.
        album.findViewById(R.id.dialog_editpicture_delete).performClick();
        ShadowToast.reset();
        more.performClick();
        assertEquals("您没有选择图片", ShadowToast.getTextOfLatestToast());
        grid.performItemClick(null, 0, 0);
        more.performClick();
        // Ticking position 0 and pressing more deletes it, leaving two.
        waitFor(count(grid.getAdapter(), 2));
        // A second screen opened from the same intent shows the server's two photos.
        BabyPersonalPictureActivity again = start(BabyPersonalPictureActivity.class, open);
        waitFor(count(((GridView) again.findViewById(R.id.pictures_gridview)).getAdapter(), 2));

        // the second screen deletes the second photo, so the first screen's delete of it fails;
        // its next delete takes only the photo ticked then, and the gallery opens on the tapped one
        again.findViewById(R.id.ui_title_rbtn_img).performClick();
        again.findViewById(R.id.dialog_editpicture_delete).performClick();
        ((GridView) again.findViewById(R.id.pictures_gridview)).performItemClick(null, 1, 1);
        again.findViewById(R.id.ui_title_rbtn_img).performClick();
        waitFor(count(((GridView) again.findViewById(R.id.pictures_gridview)).getAdapter(), 1));
        // The loop runs for position 1 first, the photo the second screen has already deleted, and
        // waits for the failure toast; then for position 0, which is deleted, leaving one.
        for (int i = 1; i >= 0; i--) {
            more.performClick();
            album.findViewById(R.id.dialog_editpicture_delete).performClick();
            grid.performItemClick(null, i, i);
            more.performClick();
            if (i == 1) waitForToast("照片不存在");
        }
        waitFor(count(grid.getAdapter(), 1));
        // Tapping the last photo opens the gallery; the single photos entry equals extra_string2,
        // so the gallery gets exactly the photos the grid shows.
        grid.performItemClick(null, 0, 0);
        Intent gallery = shadowOf(album).getNextStartedActivity();
        assertEquals(Arrays.asList(gallery.getStringExtra("extra_string2")), Arrays.asList(gallery.getStringArrayExtra("photos")));
    }

    @Test
    public void parentMomentsAndPersonalAlbum() throws Exception {
        deviceImages();
        MainTeacherActivity home = start(MainTeacherActivity.class, logIn(PARENT));
        home.getPager().getAllFragments().get(0).getView().findViewById(R.id.parent_index_moment).performClick();
        ParentMomentActivity moments = start(ParentMomentActivity.class, shadowOf(home).getNextStartedActivity());
        PullToRefreshListView list = (PullToRefreshListView) moments.findViewById(R.id.list);
        waitFor(count(posts(list), 2));
        assertEquals("户外游戏,小一班第一天,", titles(list));

        moments.findViewById(R.id.tab_person).performClick();
        // Lets the personal tab finish building its grid before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) moments.findViewById(R.id.pictures_gridview);
        View more = moments.findViewById(R.id.ui_title_rbtn_img);
        more.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_editpicture_upload).performClick();
        popupButton(R.id.btn_pick_photo).performClick();
        pickPictures(moments, 2);
        // Two picked pictures upload into the empty personal album.
        waitFor(count(grid.getAdapter(), 2));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());

        // another screen on the album deletes the first photo, so deleting it here fails
        ActivityController<ParentMomentActivity> other = Robolectric.buildActivity(ParentMomentActivity.class, moments.getIntent()).setup();
        other.get().findViewById(R.id.tab_person).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView otherGrid = (GridView) other.get().findViewById(R.id.pictures_gridview);
        waitFor(count(otherGrid.getAdapter(), 2));
        other.get().findViewById(R.id.ui_title_rbtn_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_editpicture_delete).performClick();
        otherGrid.performItemClick(null, 0, 0);
        other.get().findViewById(R.id.ui_title_rbtn_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_delete).performClick();
        waitFor(count(otherGrid.getAdapter(), 1));
        // The second screen is taken through pause, stop and destroy once its delete has gone
        // through.
        other.pause().stop().destroy();
        more.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_editpicture_delete).performClick();
        grid.performItemClick(null, 0, 0);
        more.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_delete).performClick();
        waitForToast("照片不存在");

        // Position 1 still exists on the server, so this delete succeeds and one photo remains.
        more.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_editpicture_delete).performClick();
        grid.performItemClick(null, 1, 1);
        more.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_delete).performClick();
        waitFor(count(grid.getAdapter(), 1));
        // the gallery gets the photos the grid shows
        grid.performItemClick(null, 0, 0);
        Intent gallery = shadowOf(moments).getNextStartedActivity();
        assertEquals(Arrays.asList(gallery.getStringExtra("extra_string2")), Arrays.asList(gallery.getStringArrayExtra("photos")));
    }

    @Test
    public void aParentsMomentRowShowsItsOwnPostersHead() throws Exception {
        // The head image is a 60×40 JPEG, which is how teachersHead tells it from the square
        // default.
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        jpeg(head);
        // An extra class post with id 9 becomes the newest of three in the parent's moments.
        restartWith("photo id=9; scope=class; ownerId=1; editUserId=1; photoTitle=园长来访; editDate=2025-09-03T09:00:00");
        // a name of its own: the image loader's cache outlives the tests' servers
        server.putFile("head/li.jpg", head.toByteArray());
        // User 11's head points at that file; the row for post 1 is expected to show it.
        server.store.user(11).imgPath = "head/li.jpg";
        MainTeacherActivity home = start(MainTeacherActivity.class, logIn(PARENT));
        home.getPager().getAllFragments().get(0).getView().findViewById(R.id.parent_index_moment).performClick();
        PullToRefreshListView list = (PullToRefreshListView) start(ParentMomentActivity.class, shadowOf(home).getNextStartedActivity()).findViewById(R.id.list);
        waitFor(count(posts(list), 3));
        assertEquals("园长来访,户外游戏,小一班第一天,", titles(list));
        // the teacher's post shows the teacher's head; its row, reused for the principal's post (no head), does not
        final View row = posts(list).getView(1, null, list.getRefreshableView());
        // The head loads asynchronously, so it is polled for rather than checked at once.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return teachersHead(row);
            }
        });
        // Reusing the same row view for post 0 must replace the earlier head rather than keep it.
        posts(list).getView(0, row, list.getRefreshableView());
        assertFalse(teachersHead(row));
    }

    /** Whether the row's head shows the teacher's picture (60×40; the default head is square). */
    private static boolean teachersHead(View row) {
        // Compares the drawable's intrinsic width with 60, the width of the JPEG from jpeg.
        return ((ImageView) row.findViewById(R.id.img_head)).getDrawable().getIntrinsicWidth() == 60;
    }

    @Test
    public void teacherListsAndCreatesAlbums() throws Exception {
        logIn(TEACHER);
        ChooseAlbumActivity choose = start(ChooseAlbumActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChooseAlbumActivity.class));
        GridView albums = (GridView) choose.findViewById(R.id.albums);
        // The teacher starts with one album.
        waitFor(count(albums.getAdapter(), 1));
        choose.findViewById(R.id.ui_title_rbtn_img).performClick();
        Intent create = shadowOf(choose).getNextStartedActivity();
        InputTitleActivity title = start(InputTitleActivity.class, create);
        ShadowToast.reset();
        // Committing an empty name only shows a toast, and the screen stays open.
        title.findViewById(R.id.commit).performClick();
        waitFor(toastShown(null));
        assertEquals("请输入相册名称", ShadowToast.getTextOfLatestToast());
        ((EditText) title.findViewById(R.id.input)).setText("春游");
        title.findViewById(R.id.commit).performClick();
        waitFor(finished(title));
        // Forwarding the title screen's result code makes the album list reload to two, with the
        // new album at index 1.
        shadowOf(choose).receiveResult(create, shadowOf(title).getResultCode(), null);
        waitFor(count(albums.getAdapter(), 2));
        assertEquals("春游", text(albums.getAdapter().getView(1, null, albums), R.id.txt));

        ChannelCreateActivity post = start(ChannelCreateActivity.class, new Intent(choose, ChannelCreateActivity.class));
        assertEquals(View.VISIBLE, post.findViewById(R.id.input_title).getVisibility());
        // Four attachment names are passed; the container is expected to hold three child views.
        BbsDetailActivity bbs = start(BbsDetailActivity.class, new Intent(choose, BbsDetailActivity.class)
                .putExtra(BbsDetailActivity.EXTRA_CONTENT, "全文").putExtra(BbsDetailActivity.EXTRA_ATTACH, new String[]{"a", "b", "c", "d"}));
        assertEquals("全文", text(bbs.getWindow().getDecorView(), R.id.content));
        assertEquals(3, ((ViewGroup) bbs.findViewById(R.id.container)).getChildCount());
    }
}
