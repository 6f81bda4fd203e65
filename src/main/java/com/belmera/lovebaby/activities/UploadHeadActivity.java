/*
 * Lets the user choose a new head picture, preview it, and upload it only when they press commit.
 * On creation the screen shows the current user's head through ImageLoader. Tapping the picture
 * opens a camera/album popup; the chosen image replaces the preview and is held in uploadBmp and
 * uploadFile. The commit button sends the held image to the server. On success it updates the
 * cached user's head address, clears the held image and sets RESULT_OK without closing the screen.
 */
package com.belmera.lovebaby.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.components.SelectPicPopupWindow;
import com.belmera.lovebaby.components.UITitle;
import com.belmera.lovebaby.http.HttpUtils;
import com.belmera.lovebaby.http.req.ReqUploadHead;
import com.belmera.lovebaby.http.rsp.AbsResponseOK;
import com.belmera.lovebaby.http.rsp.ResponseError;
import com.belmera.lovebaby.http.rsp.RspUploadHead;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class UploadHeadActivity extends GetPictureActivity {

    /**
     * Shows the current head on creation and then each newly picked image, which is not yet
     * uploaded.
     */
    private ImageView head;
    private SelectPicPopupWindow menuWindow;
    /**
     * Set with uploadFile each time an image is picked, so a second pick replaces the first;
     * cleared only after a successful commit.
     */
    private Bitmap uploadBmp;
    private File uploadFile;
    /**
     * Unlike TeacherOfMine, both branches only preview and store the image; nothing is sent until
     * commit is pressed.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            // Closed before the picker starts; an unrecognised id just dismisses the menu.
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    getImageFromCamera(new ImageMaker() {
                        @Override
                        public void onImageCreated(Bitmap bmp, File file) {
                            head.setImageBitmap(bmp);
                            uploadFile = file;
                            uploadBmp = bmp;
                        }
                    }, true);
                    break;
                case R.id.btn_pick_photo:
                    getImageFromAlbum(new ImageMaker() {
                        @Override
                        public void onImageCreated(Bitmap bmp, File file) {
                            head.setImageBitmap(bmp);
                            uploadFile = file;
                            uploadBmp = bmp;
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
        setContentView(R.layout.activity_upload_head);
        UITitle title = getUITitle();
        title.setTitleText("上传头像");
        // Hands the back key to the title bar with this activity as the target.
        title.setBackKey(this);
        head = (ImageView) findViewById(R.id.head);
        // Assumes a current user exists; getCurrentUser returns null when none is cached or
        // stored.
        ImageLoader.getInstance().displayImage(getCurrentUser().head, head);
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on every tap, so no menu state carries over between taps.
                menuWindow = getSelectPicPopupWindow(itemsOnClick);
                if (menuWindow == null) {
                    menuWindow = new SelectPicPopupWindow(UploadHeadActivity.this, itemsOnClick);
                }
                menuWindow.showAtLocation(head.getRootView(), Gravity.TOP,
                        0, 0); // 设置layout在PopupWindow中显示的位置
            }
        });
        findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing commit before any image is picked does nothing, with no message shown.
                if (uploadBmp != null) {
                    // Same suffix rule as TeacherOfMine: "head.jpeg" gives "jpeg", a name with no
                    // dot gives the whole name, and an empty result becomes "jpg".
                    String suffix = uploadFile.getName().substring(uploadFile.getName().lastIndexOf(".") + 1);
                    if (TextUtils.isEmpty(suffix)) {
                        suffix = "jpg";
                    }
                    HttpUtils.getInst().excuteTask(UploadHeadActivity.this, new ReqUploadHead(uploadBmp, suffix), new HttpUtils.AsynHttpCallback() {
                        @Override
                        public void onSuccess(AbsResponseOK data) {
                            RspUploadHead upload = (RspUploadHead) data;
                            // The new address is the returned base URL joined with the photo path,
                            // stored on the cached user so other screens using getCurrentUser see
                            // it.
                            getCurrentUser().head = upload.fileUrl + upload.photoPath;
                            Toast.makeText(UploadHeadActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                            // Clearing the held image makes a second commit press do nothing until
                            // another image is picked. The preview keeps showing the uploaded
                            // picture.
                            uploadFile = null;
                            uploadBmp = null;
                            // The result is only recorded here; the caller receives RESULT_OK when
                            // the user leaves the screen.
                            setResult(Activity.RESULT_OK);
                        }

                        @Override
                        public void onError(ResponseError error) {
                            // On failure the image is kept, so pressing commit again retries the
                            // same upload.
                            Toast.makeText(UploadHeadActivity.this, error.stateMsg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    private SelectPicPopupWindow getSelectPicPopupWindow(View.OnClickListener itemsOnClick) {
        return new SelectPicPopupWindow(this, itemsOnClick);
    }

}
