/*
 * Lets the signed-in user replace their head picture, uploading it as soon as it is picked. A
 * caller invokes callPopWindow with an optional callback, which opens a camera/album menu over the
 * whole window. Choosing an item dismisses the menu and asks GetPictureActivity for an image; when
 * the image arrives it is kept in uploadBmp and uploadFile and sent straight to the server. A
 * successful reply updates the current user's head address, passes the image to the stored
 * callback, clears the fields and marks the activity result as OK.
 */
package com.belmera.lovebaby.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.components.SelectPicPopupWindow;
import com.belmera.lovebaby.components.UITitle;
import com.belmera.lovebaby.http.HttpUtils;
import com.belmera.lovebaby.http.req.ReqUploadHead;
import com.belmera.lovebaby.http.rsp.AbsResponseOK;
import com.belmera.lovebaby.http.rsp.ResponseError;
import com.belmera.lovebaby.http.rsp.RspUploadHead;

import java.io.File;

public class TeacherOfMine extends GetPictureActivity {

    private SelectPicPopupWindow menuWindow;
    /**
     * Pending image, set together with uploadFile by the picker callbacks; both are cleared only
     * after a successful upload and stay set after an error.
     */
    private Bitmap uploadBmp;
    private File uploadFile;
    /**
     * Supplied by the latest callPopWindow call; may be null, in which case a successful upload
     * simply notifies nobody.
     */
    private PopWindowCallback popWindowCallback;
    /**
     * Shared by both menu items: camera and album differ only in which picker is started, and each
     * result goes straight to syncHead2Server with no confirmation step.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            // The menu is dismissed before any branch runs, so it does not stay on screen behind
            // the picker; unknown ids just close it.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teachermine);
        UITitle title = getUITitle();
        title.setTitleText("我");
        title.setRightHeadButton(null, null);
        // The back arrow only finishes this screen; any result set earlier by a successful upload
        // is what the caller receives.
        title.setLeftButton(R.drawable.leftback, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeacherOfMine.this.finish();
            }
        });
    }


    public interface PopWindowCallback {
        void onCalback(Bitmap uploadBmp, File uploadFile);
    }

    /**
     * Each call replaces the stored callback and builds a fresh popup, so a second call while one
     * is open leaves the earlier popup without a field pointing to it.
     */
    public void callPopWindow(PopWindowCallback callback) {
        popWindowCallback = callback;
        menuWindow = getSelectPicPopupWindow(itemsOnClick);
        // 显示窗口
        menuWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.TOP,
                0, 0); // 设置layout在PopupWindow中显示的位置
    }

    private void syncHead2Server() {
        if (uploadBmp != null) {
            // The suffix is the text after the last dot, e.g. "IMG_01.png" gives "png". With no
            // dot lastIndexOf is -1, so the whole name is used. It is empty only when the name
            // ends with a dot, and then "jpg" is used.
            String suffix = uploadFile.getName().substring(uploadFile.getName().lastIndexOf(".") + 1);
            if (TextUtils.isEmpty(suffix)) {
                suffix = "jpg";
            }
            HttpUtils.getInst().excuteTask(this, new ReqUploadHead(uploadBmp, suffix), new HttpUtils.AsynHttpCallback() {
                @Override
                public void onSuccess(AbsResponseOK data) {
                    RspUploadHead upload = (RspUploadHead) data;
                    // The new head address is the server's base URL joined with the stored path,
                    // written straight onto the cached user object that other screens read.
                    getCurrentUser().head = upload.fileUrl + upload.photoPath;
                    Toast.makeText(TeacherOfMine.this, data.stateMsg, Toast.LENGTH_SHORT).show();
                    // The callback runs before the fields are cleared, because afterwards it would
                    // receive nulls.
                    if (popWindowCallback != null) {
                        popWindowCallback.onCalback(uploadBmp, uploadFile);
                    }
                    uploadFile = null;
                    uploadBmp = null;
                    setResult(Activity.RESULT_OK);
                }

                @Override
                public void onError(ResponseError error) {
                    Toast.makeText(TeacherOfMine.this, error.stateMsg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private SelectPicPopupWindow getSelectPicPopupWindow(View.OnClickListener itemsOnClick) {
        return new SelectPicPopupWindow(this, itemsOnClick);
    }


}
