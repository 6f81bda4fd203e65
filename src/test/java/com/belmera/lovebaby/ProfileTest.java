/*
 * Robolectric tests of the profile and settings screens reached from each role's last tab: head
 * photo upload, password change, push switches, feedback, help and version check, upgrade
 * download, sharing, and screens started directly. me opens the last tab, open taps a row and
 * starts exactly the activity that tap asked for, and pickPhoto answers the album and crop
 * requests with a row from the Album provider and a 150×150 bitmap. Results are checked both on
 * screen and in the shared server's store, whose seed records the tests also edit before acting.
 * Each test needs a fresh login through the shared helpers before any screen is opened.
 */
package com.belmera.lovebaby;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmera.lovebaby.activities.AboutActivity;
import com.belmera.lovebaby.activities.FeedbackActivity;
import com.belmera.lovebaby.activities.GetPictureActivity;
import com.belmera.lovebaby.activities.MainTeacherActivity;
import com.belmera.lovebaby.activities.NewAPKActivity;
import com.belmera.lovebaby.activities.ParentDetailActivity;
import com.belmera.lovebaby.activities.PersonalSettingActivity;
import com.belmera.lovebaby.activities.SettingChangePWActivity;
import com.belmera.lovebaby.activities.SettingPushActivity;
import com.belmera.lovebaby.activities.SettingTeacherActivity;
import com.belmera.lovebaby.activities.TeacherDetailActivity;
import com.belmera.lovebaby.activities.TeacherOfMine;
import com.belmera.lovebaby.activities.UploadHeadActivity;
import com.belmera.lovebaby.components.UITitle;
import com.belmera.lovebaby.server.Store;
import com.belmera.lovebaby.service.CheckNewService;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue: profile and settings, reached from each role's 我 tab. */
public class ProfileTest extends AppTest {

    /** The role's 我 tab (the last one): the parent's PersonalFragment, the principal's MyFragment. */
    private static View me(MainTeacherActivity home) {
        // The last index is size - 1, e.g. 3 when the pager holds four fragments.
        int last = home.getPager().getAllFragments().size() - 1;
        home.switchToPage(last);
        return home.getPager().getAllFragments().get(last).getView();
    }

    /** Taps a row and starts the screen it asks for. */
    private static <T extends Activity> T open(View row, Class<T> type) {
        row.performClick();
        // Reads the application's queue of started activities, so it works whether the row belongs
        // to an activity or a fragment; the class check fails early if the tap opened another
        // screen.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    private static String title(Activity screen) {
        // The title text shown by the screen's UITitle bar.
        return ((UITitle) screen.findViewById(R.id.ui_title)).getTitleTextView().getText().toString();
    }

    /** The device's media store as the album leaves it: the picked picture's file path (none for picture 2). */
    public static class Album extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor picture = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            picture.addRow(new Object[]{"2".equals(uri.getLastPathSegment()) ? null : "/sdcard/DCIM/head.jpg"});
            return picture;
        }

        /**
         * Every uri reports image/jpeg.
         */
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Taps the avatar, 从相册选择 in the sheet, and answers the album and the crop as the device would. */
    private static void pickPhoto(GetPictureActivity host, View avatar) {
        Robolectric.setupContentProvider(Album.class, "album");
        avatar.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_pick_photo).performClick();
        Intent album = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // Answers the album with picture 1, which has a file path, so the screen goes on to ask
        // for a crop.
        shadowOf(host).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://album/1")));
        Intent crop = shadowOf(host).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop's result is a 150×150 bitmap in the data extra, the form the screen reads back.
        Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        shadowOf(host).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
    }

    @Test
    public void aNewHeadPhotoGoesUpShowsAndComesBackAtTheNextLogin() throws Exception {
        // the principal's 我 tab, hosted by the home screen
        MainTeacherActivity home = home(PRINCIPAL);
        ImageView avatar = (ImageView) me(home).findViewById(R.id.img_head);
        pickPhoto(home, avatar);
        waitForToast("头像上传成功");
        // The server now holds a file at the principal's imgPath.
        Store.User principal = server.store.userByLogin(PRINCIPAL);
        assertNotNull(server.file(principal.imgPath));
        String head = UBabyApplication.getInstance().user.head;
        // The logged-in user's head is the server's files address ending in that imgPath, and the
        // avatar's loader request starts with it.
        assertTrue(head, head.endsWith("/files/" + principal.imgPath));
        assertTrue(ImageLoader.getInstance().getLoadingUriForView(avatar).startsWith(head));
        // Logging in again must return the same head from the server.
        logIn(PRINCIPAL);
        assertEquals(head, UBabyApplication.getInstance().user.head);

        // the teacher's 我: 班级 tab title → TeacherOfMine
        MainTeacherActivity teacherHome = home(TEACHER);
        // On a teacher's home, the title button of fragment 0 opens TeacherOfMine, which also
        // hosts the head picker.
        TeacherOfMine mine = open(teacherHome.getPager().getAllFragments().get(0).getView()
                .findViewById(R.id.ui_title_rbtn_text), TeacherOfMine.class);
        // Reset so that the principal's success toast cannot satisfy the next wait.
        ShadowToast.reset();
        pickPhoto(mine, mine.findViewById(R.id.img_head));
        waitForToast("头像上传成功");
        assertFalse(server.store.userByLogin(TEACHER).imgPath.isEmpty());
    }

    @Test
    public void aPickedPictureWithoutAFileIsRefused() throws Exception {
        MainTeacherActivity home = home(PRINCIPAL);
        Robolectric.setupContentProvider(Album.class, "album");
        me(home).findViewById(R.id.img_head).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_pick_photo).performClick();
        Intent album = shadowOf(home).getNextStartedActivity();
        // Picture 2 has no file path, so the screen shows a toast and starts no crop.
        shadowOf(home).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://album/2")));
        assertEquals("获取相册图片失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aChangedPasswordWorksAtTheNextLogin() throws Exception {
        final SettingChangePWActivity screen = open(me(home(PARENT)).findViewById(R.id.changepw), SettingChangePWActivity.class);
        ((EditText) screen.findViewById(R.id.nowpw)).setText(PASSWORD);
        ((EditText) screen.findViewById(R.id.newpw1)).setText("87654321");
        ((EditText) screen.findViewById(R.id.newpw2)).setText("87654321");
        screen.findViewById(R.id.commit).performClick();
        waitForToast("密码修改成功");
        assertTrue(screen.isFinishing());

        // Logs in again with the new password; the login screen finishes only on success.
        final Activity login = tapLogin(PARENT, "87654321");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        assertEquals("87654321", UBabyApplication.getInstance().user.pwd);
    }

    @Test
    public void thePasswordScreenChecksItsInputsAndTheOldPassword() throws Exception {
        SettingChangePWActivity screen = open(me(home(PARENT)).findViewById(R.id.changepw), SettingChangePWActivity.class);
        EditText now = (EditText) screen.findViewById(R.id.nowpw);
        EditText new1 = (EditText) screen.findViewById(R.id.newpw1);
        EditText new2 = (EditText) screen.findViewById(R.id.newpw2);
        View commit = screen.findViewById(R.id.commit);
        // The checks run in a fixed order, one toast per tap: empty current password, empty new
        // password, empty repeat, then a mismatch.
        commit.performClick();
        assertEquals("当前密码为空，请重新输入", ShadowToast.getTextOfLatestToast());
        now.setText("wrong-password");
        commit.performClick();
        assertEquals("新设置密码为空，请重新输入", ShadowToast.getTextOfLatestToast());
        new1.setText("87654321");
        commit.performClick();
        assertEquals("重复新密码为空，请重新输入", ShadowToast.getTextOfLatestToast());
        new2.setText("87654322");
        commit.performClick();
        assertEquals("两次密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        // A mismatch clears both new-password fields.
        assertEquals("", new1.getText().toString() + new2.getText());

        new1.setText("87654321");
        new2.setText("87654321");
        commit.performClick();
        // The server rejects the wrong current password, the screen stays open and the stored
        // password is unchanged.
        waitForToast("原密码错误");
        assertFalse(screen.isFinishing());
        assertEquals(PASSWORD, server.store.userByLogin(PARENT).password);
    }

    @Test
    public void pushSwitchesKeepTheirStateAcrossRestarts() throws Exception {
        View me = me(home(PRINCIPAL));
        // The message switch starts selected and one tap turns it off.
        assertTrue(me.findViewById(R.id.switch_msg).isSelected());
        me.findViewById(R.id.switch_msg).performClick();
        SettingPushActivity push = open(me.findViewById(R.id.push_setting), SettingPushActivity.class);
        // Info is tapped once and ends off; food is tapped twice and ends on; attendance is
        // untouched and stays on.
        push.findViewById(R.id.switch_info).performClick();
        push.findViewById(R.id.switch_food).performClick();
        push.findViewById(R.id.switch_food).performClick();

        // A fresh push screen and a fresh home screen read the saved states back.
        Intent again = new Intent(RuntimeEnvironment.getApplication(), SettingPushActivity.class);
        SettingPushActivity restarted = start(SettingPushActivity.class, again);
        assertFalse(restarted.findViewById(R.id.switch_info).isSelected());
        assertTrue(restarted.findViewById(R.id.switch_food).isSelected());
        assertTrue(restarted.findViewById(R.id.switch_attendance).isSelected());
        MainTeacherActivity home = start(MainTeacherActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainTeacherActivity.class));
        assertFalse(me(home).findViewById(R.id.switch_msg).isSelected());
    }

    @Test
    public void feedbackIsStoredByTheServer() throws Exception {
        FeedbackActivity screen = open(me(home(PARENT)).findViewById(R.id.feedback), FeedbackActivity.class);
        // Submitting empty text only shows a toast.
        screen.findViewById(R.id.submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.input)).setText("希望增加请假功能");
        screen.findViewById(R.id.submit).performClick();
        waitForToast("提交成功");
        assertTrue(screen.isFinishing());
        // The first feedback record holds the text and the user id as the string 101.
        Store.Rec stored = server.store.seed("feedback").get(0);
        assertEquals("希望增加请假功能", stored.str("feedbackContent"));
        assertEquals("101", stored.str("userId"));
    }

    @Test
    public void aboutShowsTheHelpScreenTheAboutPageAndTheVersionCheck() throws Exception {
        AboutActivity about = open(me(home(PARENT)).findViewById(R.id.about), AboutActivity.class);
        assertEquals("帮助", title(about));
        assertEquals("客服热线：400-000-0000", ((TextView) about.findViewById(R.id.hotline)).getText().toString());

        // With the seed's version the check reports it is current.
        about.findViewById(R.id.update).performClick();
        waitForToast("已经是最新版本");
        // Raising versionId to 2 makes the next check offer an update.
        server.store.seed("version").get(0).put("versionId", "2");
        about.findViewById(R.id.update).performClick();
        // Waits until the progress dialog has been replaced by the offer dialog.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
            }
        });
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent browser = shadowOf(about).getNextStartedActivity();
        // Accepting opens the browser on the server's files address for lovebaby.apk.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.server_url) + "/files/lovebaby.apk",
                browser.getDataString());

        // The about entry swaps in a page whose third child shows the version.
        about.findViewById(R.id.about).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("关于我们", title(about));
        ViewGroup page = (ViewGroup) about.getSupportFragmentManager().findFragmentById(R.id.container)
                .getView().findViewById(R.id.container);
        assertEquals("版本：1.0", ((TextView) page.getChildAt(2)).getText().toString());
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloaded() throws Exception {
        me(home(PARENT)).findViewById(R.id.online_upgrade).performClick();
        // With the seed's version the upgrade row only shows a toast.
        assertEquals("当前是最新版本", ShadowToast.getTextOfLatestToast());

        server.store.seed("version").get(0).put("versionId", "2");
        server.store.seed("version").get(0).put("versionDesc", "修复已知问题");
        // the login opens the home screen, then the offer (the newest started screen)
        Intent offer = logIn(PARENT);
        NewAPKActivity screen = start(NewAPKActivity.class, offer);
        assertEquals("修复已知问题", ((TextView) screen.findViewById(R.id.activity_newapk_text_content)).getText().toString());
        // The offer's OK button starts CheckNewService, whose start request is taken below.
        screen.findViewById(R.id.activity_newapk_btn_ok).performClick();

        // Storage must be reported as mounted before the service runs, because the download is
        // written to the external cache dir.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CheckNewService service = Robolectric.buildService(CheckNewService.class, shadowOf(screen).getNextStartedService())
                .create().startCommand(0, 1).get();
        final NotificationManager notes = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // the download ends with a notification that has a text (the placeholder APK is not
        // signed as this app, so it is not offered for install)
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (Notification n : shadowOf(notes).getAllNotifications()) {
                    if (n.extras.getCharSequence(Notification.EXTRA_TEXT) != null) return true;
                }
                return false;
            }
        });
        // The downloaded file must match the server's bytes exactly.
        File apk = new File(service.getExternalCacheDir(), "i宝贝.apk");
        assertArrayEquals(server.file("lovebaby.apk"), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void shareHandsAWebPageToWeChat() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        // Reads the SDK's own WX_APP_SIGNATURE constant by reflection so the installed package
        // carries the signature the SDK checks for before it sends.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);

        // Sharing starts an activity in the com.tencent.mm package whose extras hold the page
        // address and the description text.
        me(home(PARENT)).findViewById(R.id.share).performClick();
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        String extras = sent.getExtras().toString();
        assertTrue(extras, extras.contains("http://a.app.qq.com/o/simple.jsp?pkgname=com.belmera.lovebaby"));
        assertTrue(extras, extras.contains("备受家长们喜爱的幼儿园、家、校沟通应用"));
    }

    @Test
    public void theScreensNothingStartsWorkWhenTheHostStartsThem() throws Exception {
        logIn(TEACHER);
        Context app = RuntimeEnvironment.getApplication();
        // Each screen is started with a bare intent after a teacher login: the parent detail shows
        // its title, and the teacher settings screen does not close itself.
        assertEquals("宝宝", title(start(ParentDetailActivity.class, new Intent(app, ParentDetailActivity.class))));
        assertFalse(start(SettingTeacherActivity.class, new Intent(app, SettingTeacherActivity.class)).isFinishing());
        PersonalSettingActivity settings = start(PersonalSettingActivity.class, new Intent(app, PersonalSettingActivity.class));
        open(settings.findViewById(R.id.change_pw), SettingChangePWActivity.class);
        open(settings.findViewById(R.id.push_setting), SettingPushActivity.class);

        TeacherDetailActivity detail = start(TeacherDetailActivity.class, new Intent(app, TeacherDetailActivity.class));
        // The teacher detail is filled from the logged-in user's name.
        assertEquals("李老师", ((EditText) detail.findViewById(R.id.name)).getText().toString());
        UploadHeadActivity upload = open(detail.findViewById(R.id.head), UploadHeadActivity.class);
        // The upload screen uses the same album and crop flow, then commits; it stores a head on
        // the server and ends with RESULT_OK.
        pickPhoto(upload, upload.findViewById(R.id.head));
        upload.findViewById(R.id.commit).performClick();
        waitForToast("上传成功");
        assertFalse(server.store.userByLogin(TEACHER).imgPath.isEmpty());
        assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());
    }
}
