/*
 * Builds the app's main tabbed screen and hosts the avatar-change flow. onCreate registers a
 * receiver for the logout broadcast, then fills the ScrollTabsViewPager with a tab set chosen by
 * the current user's role: teacher, principal or parent. callPopWindow stores a callback and shows
 * a picture-source popup. The chosen camera or album image is kept in uploadBmp and uploadFile
 * until syncHead2Server uploads it; on success the user's head URL is updated and the callback is
 * invoked. Results from child activities mark the visible tab for refresh. A logout broadcast
 * returns the user to login and finishes all activities.
 */
package com.belmera.lovebaby.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.belmera.lovebaby.AppManager;
import com.belmera.lovebaby.R;
import com.belmera.lovebaby.UBabyApplication;
import com.belmera.lovebaby.components.ScrollTabsViewPager;
import com.belmera.lovebaby.components.SelectPicPopupWindow;
import com.belmera.lovebaby.data.Parent;
import com.belmera.lovebaby.data.Teacher;
import com.belmera.lovebaby.fragments.ContactsFragment;
import com.belmera.lovebaby.fragments.DynamicFragment;
import com.belmera.lovebaby.fragments.MomentFragment;
import com.belmera.lovebaby.fragments.MsgFragment;
import com.belmera.lovebaby.fragments.MyClassFragment;
import com.belmera.lovebaby.fragments.MyFragment;
import com.belmera.lovebaby.fragments.PersonalFragment;
import com.belmera.lovebaby.fragments.SchoolInfoFragment;
import com.belmera.lovebaby.http.HttpUtils;
import com.belmera.lovebaby.http.req.ReqUploadHead;
import com.belmera.lovebaby.http.rsp.AbsResponseOK;
import com.belmera.lovebaby.http.rsp.ResponseError;
import com.belmera.lovebaby.http.rsp.RspUploadHead;
import com.belmera.lovebaby.parent.ParentIndexMainFragment;
import com.belmera.lovebaby.parent.ParentIndexMoreFragment;
import com.belmera.lovebaby.utils.DoubleClickExitHelper;

import java.io.File;

public class MainTeacherActivity extends GetPictureActivity {
    /**
     * Written in onCreate for teachers and parents from a string resource chosen by schoolDesc. It
     * stays at its previous value (initially empty) when the user is a principal.
     */
    public static String BABYSTRING = "";

    DoubleClickExitHelper mDoubleClickExitHelper = null;

    MainActivityReceiver mMainActivityReceiver = null;

    /**
     * Any broadcast with this action reaching MainActivityReceiver triggers the full logout
     * sequence.
     */
    public static final String BROADCAST_LOGINOUT = "app.loginout";


    /**
     * Recreated on every callPopWindow call, so each popup gets a fresh window bound to
     * itemsOnClick.
     */
    private SelectPicPopupWindow menuWindow;
    /**
     * uploadBmp and uploadFile carry the picked image from the picker callback to the upload
     * response. They are cleared only after a successful upload.
     */
    private Bitmap uploadBmp;
    private File uploadFile;

    private PopWindowCallback popWindowCallback;

    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            // The popup is dismissed before the switch, so it closes whichever button was pressed,
            // including unknown ids.
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    getImageFromCamera(new ImageMaker() {

                        @Override
                        public void onImageCreated(Bitmap bmp, File file) {
                            uploadBmp = bmp;
                            uploadFile = file;
                            syncHead2Server();
                        }
                    }, true);

                    break;
                case R.id.btn_pick_photo:
                    getImageFromAlbum(new ImageMaker() {

                        @Override
                        public void onImageCreated(Bitmap bmp, File file) {
                            uploadBmp = bmp;
                            uploadFile = file;
                            syncHead2Server();
                        }
                    }, true);

                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Does nothing when no bitmap is held. The extension is the text after the last dot:
     * "avatar.png" gives "png". For "avatar", lastIndexOf returns -1, so the substring starts at 0
     * and the whole name "avatar" is used. Only a name ending in a dot, such as "a.", yields an
     * empty string and falls back to "jpg".
     */
    private void syncHead2Server() {

        if (uploadBmp != null) {
            String ext = uploadFile.getName().substring(
                    uploadFile.getName().lastIndexOf(".") + 1);
            if (TextUtils.isEmpty(ext)) {
                ext = "jpg";
            }
            HttpUtils.getInst().excuteTask(this,
                    new ReqUploadHead(uploadBmp, ext),
                    new HttpUtils.AsynHttpCallback() {

                        @Override
                        public void onSuccess(AbsResponseOK _obj) {
                            RspUploadHead obj = (RspUploadHead) _obj;
                            // The stored head address is the server's base URL followed by the
                            // returned photo path.
                            getCurrentUser().head = obj.fileUrl + obj.photoPath;

                            Toast.makeText(MainTeacherActivity.this,
                                    _obj.stateMsg, Toast.LENGTH_SHORT).show();

                            // The callback receives the image before the fields are cleared below,
                            // so it still sees the bitmap and file that were uploaded.
                            if (popWindowCallback != null) {
                                popWindowCallback.onCalback(uploadBmp,
                                        uploadFile);
                            }

                            uploadFile = null;
                            uploadBmp = null;
                            // Marks this activity's own result as OK for whichever activity
                            // started it.
                            setResult(RESULT_OK);
                        }

                        @Override
                        public void onError(ResponseError e) {
                            Toast.makeText(MainTeacherActivity.this,
                                    e.stateMsg, Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    private SelectPicPopupWindow getSelectPicPopupWindow(
            View.OnClickListener itemsOnClick) {
        return new SelectPicPopupWindow(this, itemsOnClick);
    }

    /**
     * content is assigned in onCreate, so this must only be called after onCreate, or the popup
     * has no anchor view.
     */
    public void callPopWindow(PopWindowCallback callback) {
        this.popWindowCallback = callback;
        menuWindow = getSelectPicPopupWindow(itemsOnClick);
        menuWindow.showAtLocation(content, Gravity.TOP, 0, 0);
    }

    /**
     * Root view inflated in onCreate; kept so the popup can be anchored to it.
     */
    private View content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        content = View.inflate(this, R.layout.activity_main_teacher,
                null);
        setContentView(content);

        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // this activity.
        mMainActivityReceiver = new MainActivityReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAST_LOGINOUT);
        filter.setPriority(1000);
        registerReceiver(mMainActivityReceiver, filter);

        pager = (ScrollTabsViewPager) findViewById(R.id.viewpager);
        pager.setOffScreenLimit(4);

        // Roles are checked in the order teacher, principal, parent. A user matching none of them
        // gets no tabs at all.
        if (isTeacher()) {
            Teacher teacher = (Teacher) getCurrentUser();
            // Only schoolDesc equal to "1" selects the haizi wording and the second pair of sign
            // labels. A null user, a null school, a null schoolDesc or any other value falls back
            // to baobao. These writes overwrite the two entries of the application-wide
            // SIGN_STATE_STRING array.
            if (teacher == null || teacher.school == null
                    || teacher.school.schoolDesc == null
                    || !teacher.school.schoolDesc.equals("1")) {
                BABYSTRING = getString(R.string.baobao);
                UBabyApplication.SIGN_STATE_STRING[0] = "入园";
                UBabyApplication.SIGN_STATE_STRING[1] = "离园";
            } else {
                BABYSTRING = getString(R.string.haizi);
                UBabyApplication.SIGN_STATE_STRING[0] = "入校";
                UBabyApplication.SIGN_STATE_STRING[1] = "离校";
            }
            // Tab order fixes the indices used by switchToPage and the extra_root_index extra. The
            // class tab is index 0.
            pager.addPager("班级",
                    R.drawable.teacher_bottom_class, new MyClassFragment())
                    .addPager("消息", R.drawable.teacher_bottom_msg,
                            new MsgFragment())
                    .addPager("每时每刻",
                            R.drawable.teacher_bottom_photo,
                            new MomentFragment())
                    .addPager("宝宝信息",
                            R.drawable.teacher_bottom_students,
                            new ContactsFragment())
                    .addPager("动态", R.drawable.teacher_bottom_action,
                            new DynamicFragment()).setUp(this);
        } else if (isPrinciple()) {
            // The principal tab set leaves BABYSTRING and the sign labels unchanged.
            pager.addPager("幼儿园概况", R.drawable.btn6,
                    new SchoolInfoFragment())
                    .addPager("消息", R.drawable.btn1,
                            new MsgFragment())
                    .addPager("每时每刻", R.drawable.btn2,
                            new MomentFragment())
                    .addPager("动态", R.drawable.btn7, new DynamicFragment())
                    .addPager("我", R.drawable.btn4, new MyFragment()).setUp(this);
        } else if (isParent()) {
            // Parents get the same schoolDesc rule for BABYSTRING but never change
            // SIGN_STATE_STRING.
            Parent parent = (Parent) getCurrentUser();
            if (parent == null || parent.school == null
                    || parent.school.schoolDesc == null
                    || !parent.school.schoolDesc.equals("1")) {
                BABYSTRING = getString(R.string.baobao);
            } else {
                BABYSTRING = getString(R.string.haizi);
            }

            pager.addPager("首页",
                    R.drawable.parent_icon_index, new ParentIndexMainFragment())
                    .addPager("更多",
                            R.drawable.parent_icon_discovery,
                            new ParentIndexMoreFragment()).addPager("我",
                            R.drawable.parent_icon_mine, new PersonalFragment())
                    .setUp(this);
        }
        // Created last. onKeyDown dereferences it for every key-down event.
        mDoubleClickExitHelper = new DoubleClickExitHelper(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mMainActivityReceiver);
    }

    private ScrollTabsViewPager pager;

    public ScrollTabsViewPager getPager() {
        return pager;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers a refresh. The flag is set before resetUI so that the fragment
        // rebuilds its data rather than just redrawing.
        if (resultCode == RESULT_OK) {
            pager.getCurrentSelectedFragment().shouldRefresh = true;
            pager.getCurrentSelectedFragment().resetUI();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Every attach to a window resets the selection to the first tab.
        pager.setCurrentFragment(0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            // -1 marks a missing extra, which leaves the current tab as it is. Other values go to
            // goToFragment without the range check used in switchToPage.
            int idx = intent.getIntExtra("extra_root_index", -1);
            if (idx != -1) {
                pager.goToFragment(idx);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only ACTION_DOWN reaches the double-click exit helper. Every other action is consumed by
        // returning true and never reaches the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            return mDoubleClickExitHelper.onKeyDown(keyCode, event);
        }
        return true;
    }

    public interface PopWindowCallback {
        public void onCalback(Bitmap bmp, File file);
    }

    public void switchToPage(int index) {
        // Only indices 0 to size-1 are accepted. Negative indices and indices past the last tab
        // are ignored.
        if (index >= 0 && index < pager.getAllFragments().size()) {
            pager.setCurrentFragment(index);
        }
    }

    class MainActivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BROADCAST_LOGINOUT)) {
                // The push alias is set to a single space with no callback before the login screen
                // opens.
                JPushInterface.setAlias(baseContext, " ", null);
                Intent loginIntent = new Intent(baseContext,
                        LoginActivity.class);
                loginIntent.putExtra("login", false);
                startActivity(loginIntent);
                // The shared user is cleared after the login intent is started. finishAllActivity
                // then closes the activity stack, including this screen.
                UBabyApplication.getInstance().user = null;
                AppManager.getAppManager().finishAllActivity();
            }
        }
    }

}
