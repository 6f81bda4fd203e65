/*
 * Shows one person's photo album as a grid and lets the user view, upload and delete photos
 * through the server. onCreate builds the title bar, the slide-up edit menu and the grid, then
 * getDataList fetches the list and hands it to GridAdapter while keeping photoPaths in the same
 * order for the gallery screen. A shared isDeleteState flag switches the grid into check-box mode;
 * the title, back key and left button all read and reset it together with deletePhotoList. Uploads
 * and deletes run as asynchronous requests that share one progress dialog, and a successful upload
 * reloads the list.
 */
package com.belmera.lovebaby.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.UBabyApplication;
import com.belmera.lovebaby.components.SelectPicPopupWindow;
import com.belmera.lovebaby.components.UITitle;
import com.belmera.lovebaby.dialog.MomentDialog;
import com.belmera.lovebaby.http.HttpUtils;
import com.belmera.lovebaby.http.req.MediaEntity;
import com.belmera.lovebaby.http.req.ReqPhotoDelete_Personal;
import com.belmera.lovebaby.http.req.ReqPhotoListPersonal;
import com.belmera.lovebaby.http.req.ReqPhotoSave_Personal;
import com.belmera.lovebaby.http.rsp.AbsResponseOK;
import com.belmera.lovebaby.http.rsp.ResponseError;
import com.belmera.lovebaby.http.rsp.RspPhotoList;
import com.belmera.lovebaby.utils.CollectionUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * Title:BabyPersonalPictureActivity
 * </p>
 * <p>
 * Description:个人相册
 * </p>
 */
public class BabyPersonalPictureActivity extends GetPictureActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Labels for the two title drop-down entries: the first closes this screen, the second only
     * closes the menu because this screen is the personal album.
     */
    private final String[] BABYS = new String[]{"每时每刻", "个人相册"};
    /**
     * Full photo paths in grid order, handed to the gallery with the tapped position, so index i
     * must match the adapter's item i.
     */
    String[] photoPaths = null;
    UITitle titleView = null;
    GridView mGridView;
    GridAdapter mGridAdapter;
    View editView, uploadView, deleteView, cancelView;
    Animation inAnimation, outAnimation;
    ProgressDialog loaddialog;
    MomentDialog mMomentDialog;
    /**
     * True while the grid shows check boxes; the right title button then confirms deletion and
     * Back leaves the mode instead of closing the screen.
     */
    private boolean isDeleteState = false;
    List<RspPhotoList.Data> photoList = null;
    /**
     * Items ticked in delete mode, created lazily on first entry; it is emptied when the mode is
     * left with Back, after a delete reply, or on error.
     */
    List<RspPhotoList.Data> deletePhotoList = null;
    /**
     * Read from the intent with a default of true; only when false does the title get the album
     * drop-down and lose its left button.
     */
    private boolean isTeacher;
    /**
     * Sent with both the list and upload requests.
     */
    private int babyId;
    /**
     * Base address from the list reply; the adapter prefixes it to each relative photo path, so
     * images only load after a list reply has set it.
     */
    private String fileUrl;
    TextView menuText1, menuText2;
    private PopupWindow menuWindow;
    private View popMenu;
    private TextView titleTextView;
    private SelectPicPopupWindow picWindow;
    private View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(baseContext).inflate(R.layout.activity_babypersonalpicture, null);
        setContentView(rootView);
        // A caller that omits the extra is treated as a teacher.
        isTeacher = getIntent().getBooleanExtra("isTeacher", true);
        // 宝贝
        babyId = getIntent().getIntExtra("babyId", -1);
        if (babyId == -1) {
            // 用户
            babyId = UBabyApplication.getInstance().user.id;
        }

        titleView = (UITitle) findViewById(R.id.ui_title);
        titleView.setTitleText("个人相册");
        titleTextView = titleView.getTitleTextView();
        titleView.setRightImgButton(R.drawable.icon_more,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Does nothing while the edit menu is already on screen, so repeated taps
                        // cannot restart its slide-in.
                        if (editView == null
                                || editView.getVisibility() != View.VISIBLE) {
                            // In delete mode this button carries the delete icon and acts as
                            // "delete checked items"; an empty selection only shows a toast and
                            // stays in the mode.
                            if (isDeleteState) {
                                if (deletePhotoList == null
                                        || deletePhotoList.size() == 0) {
                                    Toast.makeText(baseContext, "您没有选择图片",
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    // The request gets the live selection list, and the success
                                    // callback later removes the same items from the grid;
                                    // goChooseState clears every check flag but not the list.
                                    deletePhoto(deletePhotoList);
                                    titleView
                                            .setRightImgButtonImage(R.drawable.icon_more);
                                    isDeleteState = false;
                                    if (mGridAdapter != null) {
                                        mGridAdapter
                                                .goChooseState(isDeleteState);
                                    }
                                }
                            } else {
                                // Both animations are loaded on the first open and reused; onClick
                                // plays outAnimation when hiding the menu.
                                if (inAnimation == null) {
                                    inAnimation = AnimationUtils.loadAnimation(
                                            baseContext,
                                            com.belmera.lovebaby.R.anim.push_bottom_in);
                                }
                                if (outAnimation == null) {
                                    outAnimation = AnimationUtils.loadAnimation(
                                            baseContext,
                                            com.belmera.lovebaby.R.anim.push_bottom_out);
                                }
                                if (editView != null) {
                                    editView.setVisibility(View.VISIBLE);
                                    editView.startAnimation(inAnimation);
                                }

                            }
                        }
                    }
                });
        // Mirrors onKeyDown: in delete mode it drops the selection and restores normal mode,
        // otherwise it closes the screen.
        titleView.setLeftButton(R.drawable.btn_back,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (isDeleteState) {
                            if (deletePhotoList != null) {
                                deletePhotoList.clear();
                            }
                            isDeleteState = false;
                            titleView.setRightImgButtonImage(R.drawable.icon_more);
                            if (!isTeacher) {
                                // Non-teachers have no left button outside delete mode, so it is
                                // cleared again on leaving that mode.
                                titleView.setLeftButton(0, null);
                            }
                            if (mGridAdapter != null) {
                                mGridAdapter.goChooseState(isDeleteState);
                            }
                        } else {
                            finish();
                        }
                    }
                });
        // Non-teachers get a drop-down under the title in place of the back button; the arrow
        // drawable beside the title shows whether it is open.
        if (!isTeacher) {
            titleView.setLeftButton(0, null);
            popMenu = getLayoutInflater().inflate(R.layout.item_title_popmenu, null);
            menuWindow = new PopupWindow(popMenu, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            menuWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            menuWindow.setOutsideTouchable(true);
            menuWindow.setFocusable(true);
            menuText1 = (TextView) popMenu.findViewById(R.id.item_document_popmenu_1);
            menuText2 = (TextView) popMenu.findViewById(R.id.item_document_popmenu_2);
            menuText1.setText(BABYS[0]);
            menuText2.setText(BABYS[1]);
            final Drawable drawDown = getResources().getDrawable(
                    R.drawable.title_down);
            // setCompoundDrawables draws nothing without bounds, so each arrow gets its intrinsic
            // size first.
            drawDown.setBounds(0, 0, drawDown.getIntrinsicWidth(),
                    drawDown.getIntrinsicHeight());
            final Drawable drawUp = getResources()
                    .getDrawable(R.drawable.title_up);
            drawUp.setBounds(0, 0, drawUp.getIntrinsicWidth(),
                    drawUp.getIntrinsicHeight());
            titleTextView = titleView.getTitleTextView();
            titleTextView.setCompoundDrawables(null, null, drawDown, null);
            // A touch outside also dismisses the window, so the down arrow is restored here as
            // well as in the click handler.
            menuWindow
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            if (titleTextView != null && drawDown != null) {
                                titleTextView.setCompoundDrawables(null, null,
                                        drawDown, null);
                            }
                        }
                    });
            final ImageView windowImage = (ImageView) popMenu
                    .findViewById(R.id.popup_image_tra);
            titleTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("sssss");
                    if (menuWindow.isShowing()) {
                        if (titleTextView != null && drawDown != null) {
                            titleTextView.setCompoundDrawables(null, null,
                                    drawDown, null);
                        }
                        menuWindow.dismiss();
                    } else {
                        // The drop-down is centred under the title and lifted by the image height;
                        // with a 720 px title and a 300 px menu it shows 210 px in and the image
                        // height higher.
                        int p = titleView.getWidth();
                        int pop = popMenu.getWidth();
                        int imgageH = windowImage.getHeight();
                        // Popup not laid out yet: measure it to get its size
                        if (pop == 0) {
                            int w = View.MeasureSpec.makeMeasureSpec(0,
                                    View.MeasureSpec.UNSPECIFIED);
                            int h = View.MeasureSpec.makeMeasureSpec(0,
                                    View.MeasureSpec.UNSPECIFIED);
                            popMenu.measure(w, h);
                            pop = popMenu.getMeasuredWidth();
                            imgageH = windowImage.getMeasuredHeight();
                        }
                        menuWindow.showAsDropDown(titleView, (p - pop) / 2,
                                -imgageH);
                        if (titleTextView != null && drawUp != null) {
                            titleTextView.setCompoundDrawables(null, null, drawUp, null);
                        }
                    }
                }
            });
            // Closing this screen leaves the personal album for the previous one.
            menuText1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    menuWindow.dismiss();
                    finish();
                }
            });
            menuText2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    menuWindow.dismiss();
                }
            });
        }
        // 编辑菜单
        editView = findViewById(R.id.dialog_editpicture);
        uploadView = findViewById(R.id.dialog_editpicture_upload);
        deleteView = findViewById(R.id.dialog_editpicture_delete);
        cancelView = findViewById(R.id.dialog_editpicture_cancel);
        editView.setOnClickListener(this);
        uploadView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        // 内容
        mGridView = (GridView) findViewById(R.id.pictures_gridview);
        mGridAdapter = new GridAdapter(baseContext);
        mGridView.setAdapter(mGridAdapter);
        mGridView.setOnItemClickListener(this);

        // A single non-cancellable dialog serves list, upload and delete; each call shows it only
        // if hidden and each callback dismisses it only if shown.
        if (loaddialog == null) {
            loaddialog = new ProgressDialog(this);
            loaddialog.setCancelable(false);
        }

        // photoList is never filled here, so this always fetches on create.
        if (photoList == null || photoList.size() == 0) {
            getDataList();
        }
    }

    /**
     * Handles the four views of the edit menu; every branch hides the menu, and only upload and
     * delete do more.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_editpicture:
                editView.setVisibility(View.GONE);
                editView.startAnimation(outAnimation);
                break;
            case R.id.dialog_editpicture_upload:
                editView.setVisibility(View.GONE);
                editView.startAnimation(outAnimation);

                // The picker window is created once and reused; its buttons are handled by
                // itemsOnClick.
                if (picWindow == null) {
                    picWindow = new SelectPicPopupWindow(this, itemsOnClick);
                }
                picWindow.showAtLocation(rootView, Gravity.TOP, 0, 0);
                break;
            // Enters delete mode: the right button switches to the delete icon and the grid shows
            // cleared check boxes.
            case R.id.dialog_editpicture_delete:
                if (deletePhotoList == null) {
                    deletePhotoList = new ArrayList<RspPhotoList.Data>();
                }
                titleView.setRightImgButtonImage(R.drawable.icon_delete);
                isDeleteState = true;
                if (mGridAdapter != null) {
                    mGridAdapter.goChooseState(isDeleteState);
                }
                editView.setVisibility(View.GONE);
                editView.startAnimation(outAnimation);
                // Puts the back image on the left button, which non-teachers otherwise lack, so
                // the mode can also be left from the title bar.
                titleView.setLeftButton(R.drawable.btn_back);
                break;
            case R.id.dialog_editpicture_cancel:
                editView.setVisibility(View.GONE);
                editView.startAnimation(outAnimation);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The adapter hands out its own objects, so changing isCheck on this reference changes
        // what the grid draws.
        RspPhotoList.Data pictureBean = mGridAdapter.getItem(position);
        if (isDeleteState) {
            if (position > -1) {
                if (deletePhotoList == null) {
                    deletePhotoList = new ArrayList<RspPhotoList.Data>();
                }
                // A tap toggles the item: checked items leave deletePhotoList, unchecked ones join
                // it, and the grid is redrawn to show the new check state.
                if (pictureBean.isCheck) {
                    mGridAdapter.getItem(position).isCheck = false;
                    deletePhotoList.remove(pictureBean);
                } else {
                    mGridAdapter.getItem(position).isCheck = true;
                    deletePhotoList.add(pictureBean);
                }
                mGridAdapter.notifyDataSetChanged();
            }

        } else {
            // Opens the gallery with the base address, the tapped photo's path and title, every
            // path and the position, so it can page through the whole album.
            Intent i = new Intent(baseContext, PhotoGalleryActivity.class);
            i.putExtra("extra_string", fileUrl);
            i.putExtra("extra_string2", pictureBean.photoPath);
            i.putExtra("extra_string3", pictureBean.photoTitle);
            i.putExtra("isPersonal", true);
            i.putExtra("photos", photoPaths);
            i.putExtra("pos", position);
            startActivity(i);
        }

    }

    /**
     * The hardware Back key follows the same rules as the left title button, and the event is
     * always consumed; other keys go to the parent.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isDeleteState) {
                if (deletePhotoList != null) {
                    deletePhotoList.clear();
                }
                isDeleteState = false;
                titleView.setRightImgButtonImage(R.drawable.icon_more);
                if (!isTeacher) {
                    titleView.setLeftButton(0, null);
                }
                if (mGridAdapter != null) {
                    mGridAdapter.goChooseState(isDeleteState);
                }
            } else {
                finish();
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Fetches the album for babyId; on success it stores fileUrl, rebuilds photoPaths and fills
     * the grid, and on error shows the server message.
     */
    private void getDataList() {
        if (loaddialog != null && !loaddialog.isShowing()) {
            loaddialog.setMessage("正在获取相册…");
            loaddialog.show();
        }
        HttpUtils.getInst().excuteTask(getApplicationContext(), new ReqPhotoListPersonal(babyId),
                new HttpUtils.AsynHttpCallback() {

                    @Override
                    public void onSuccess(AbsResponseOK data) {
                        // Once the activity is finishing the reply is dropped without touching the
                        // dialog or views.
                        if (!isFinishing()) {
                            if (loaddialog != null && loaddialog.isShowing()) {
                                loaddialog.dismiss();
                            }
                            fileUrl = data.fileUrl;
                            RspPhotoList photos = (RspPhotoList) data;
                            // An empty album only shows a toast; setData ignores an empty list, so
                            // the grid keeps any items it already holds.
                            if (photos.data.size() == 0) {
                                Toast.makeText(getApplicationContext(),
                                        "您还没有上传个人相册", Toast.LENGTH_SHORT).show();
                            }
                            // Paths are copied in reply order, the same order setData puts them in
                            // the adapter.
                            photoPaths = new String[photos.data.size()];
                            int i = 0;
                            for (RspPhotoList.Data bean : photos.data) {
                                photoPaths[i] = bean.photoPath;
                                i++;
                            }
                            if (mGridAdapter != null) {
                                mGridAdapter.setData(photos.data);
                            }
                        }
                    }

                    @Override
                    public void onError(ResponseError error) {
                        if (loaddialog != null && loaddialog.isShowing()) {
                            loaddialog.dismiss();
                        }
                        Toast.makeText(getApplicationContext(), error.stateMsg,
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    // 上传图片
    private void uploadPhoto(List<MediaEntity> pics) {
        if (loaddialog != null && !loaddialog.isShowing()) {
            loaddialog.setMessage("正在上传…");
            loaddialog.show();
        }

        // pics must hold at least one entry; both callers in itemsOnClick pass a non-empty list.
        MediaEntity mMediaEntity = pics.get(0);
        String filePath = mMediaEntity.file.getAbsolutePath();
        // The text after the last dot becomes the type sent for the whole request, e.g.
        // "/sdcard/a.jpg" gives "jpg"; a path with no dot yields the whole path, since lastIndexOf
        // returns -1 and the substring starts at 0.
        String expand = filePath.substring(filePath.lastIndexOf(".") + 1);

        HttpUtils.getInst().excuteTask(getApplicationContext(),
                new ReqPhotoSave_Personal("", pics, expand, babyId),
                new HttpUtils.AsynHttpCallback() {

                    @Override
                    public void onSuccess(AbsResponseOK data) {
                        if (loaddialog != null && loaddialog.isShowing()) {
                            loaddialog.dismiss();
                        }
                        Toast.makeText(baseContext, "上传成功", Toast.LENGTH_SHORT)
                                .show();
                        // Reloads the whole album so the new photo and its server path appear in
                        // both the grid and photoPaths.
                        getDataList();
                    }

                    @Override
                    public void onError(ResponseError error) {
                        if (loaddialog != null && loaddialog.isShowing()) {
                            loaddialog.dismiss();
                        }
                        Toast.makeText(baseContext, error.stateMsg,
                                Toast.LENGTH_SHORT).show();
                    }
                });

    }

    // 删除图片
    private void deletePhoto(List<RspPhotoList.Data> idList) {
        // Sends the selected items in one request; the grid changes only after the server
        // confirms.
        if (loaddialog != null && !loaddialog.isShowing()) {
            loaddialog.setMessage("正在删除…");
            loaddialog.show();
        }
        HttpUtils.getInst().excuteTask(getApplicationContext(),
                new ReqPhotoDelete_Personal(idList),
                new HttpUtils.AsynHttpCallback() {

                    @Override
                    public void onSuccess(AbsResponseOK data) {
                        if (loaddialog != null && loaddialog.isShowing()) {
                            loaddialog.dismiss();
                        }
                        // removeAll drops every selected item from the adapter and refreshes it
                        // before the selection is emptied.
                        if (mGridAdapter != null && deletePhotoList != null) {
                            mGridAdapter.removePhotosAll(deletePhotoList);
                            deletePhotoList.clear();
                            // photoPaths follows the grid again, so a position indexes both.
                            photoPaths = new String[mGridAdapter.getCount()];
                            for (int i = 0; i < photoPaths.length; i++) {
                                photoPaths[i] = mGridAdapter.getItem(i).photoPath;
                            }
                        }
                    }

                    @Override
                    public void onError(ResponseError error) {
                        if (loaddialog != null && loaddialog.isShowing()) {
                            loaddialog.dismiss();
                        }
                        Toast.makeText(getApplicationContext(), error.stateMsg,
                                Toast.LENGTH_SHORT).show();
                        // The photos stay and are shown unchecked, so they leave the selection.
                        if (deletePhotoList != null) {
                            deletePhotoList.clear();
                        }
                    }
                });
    }

    // 选择本地图片或拍照
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        // Handles the picker window: the camera gives one bitmap and file, the album gives a list
        // of paths, and both become MediaEntity lists for uploadPhoto.
        public void onClick(View v) {
            // The picker closes before the camera or album opens, whichever button was pressed.
            picWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    // A photo from the camera is uploaded as a one-item list holding both the
                    // bitmap and its file.
                    getImageFromCamera(
                            new ImageMaker() {
                                public void onImageCreated(Bitmap bmp, File file) {
                                    List<MediaEntity> list = new ArrayList<MediaEntity>();
                                    list.add(new MediaEntity("1", bmp, file));
                                    uploadPhoto(list);
                                }
                            }, false);
                    break;
                case R.id.btn_pick_photo:
                    getImageFromAlbum(
                            new ImageMaker2() {
                                public void onImageCreated(List<String> pics) {
                                    List<MediaEntity> list = new ArrayList<MediaEntity>();
                                    if (CollectionUtils.isNotEmpty(pics)) {
                                        Iterator<String> iterator = pics.iterator();
                                        while (iterator.hasNext()) {
                                            String url = iterator.next();
                                            // Album picks carry only a file and no bitmap.
                                            list.add(new MediaEntity("1", null, new File(url)));
                                        }
                                        // Nothing is uploaded when no path was picked.
                                        uploadPhoto(list);
                                    }
                                }
                            }, false);
                    break;
                default:
                    break;
            }
        }
    };

    // 个人相册适配器
    private class GridAdapter extends BaseAdapter {
        LayoutInflater mLayoutInflater = null;
        List<RspPhotoList.Data> dataList = new ArrayList<RspPhotoList.Data>();
        private boolean choosePic = false;

        public GridAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
        }

        /**
         * Replaces the items and redraws; a null or empty list leaves the current items in place.
         */
        public void setData(List<RspPhotoList.Data> list) {
            if (list != null && list.size() > 0) {
                dataList.clear();
                dataList.addAll(list);
                notifyDataSetChanged();
            }
        }

        public void removePhotos(RspPhotoList.Data data) {
            if (data != null) {
                if (dataList.contains(data)) {
                    dataList.remove(data);
                }
            }
        }

        /**
         * Removes every item in the list from the grid and redraws; a null list does nothing.
         */
        public void removePhotosAll(List<RspPhotoList.Data> list) {
            if (list != null) {
                dataList.removeAll(list);
                notifyDataSetChanged();
            }
        }

        /**
         * Switches check-box mode and clears every item's check flag, so each entry to or exit
         * from delete mode starts with nothing ticked.
         */
        public void goChooseState(boolean flag) {
            choosePic = flag;
            for (RspPhotoList.Data d : dataList) {
                d.isCheck = false;
            }
            notifyDataSetChanged();
        }

        public int getCount() {
            return dataList.size();
        }

        @Override
        public RspPhotoList.Data getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses row views through a ViewHolder tag; check boxes appear only in choose mode and
         * follow each item's isCheck flag.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(
                        R.layout.item_babypersonalpic_gridviewitem, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            RspPhotoList.Data data = getItem(position);
            if (choosePic) {
                holder.checkBox.setVisibility(View.VISIBLE);
                if (data.isCheck) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
            // The placeholder is set first so a recycled row never shows the previous item's
            // picture while the new one loads.
            holder.img.setImageResource(R.drawable.imgbg);
            if (!TextUtils.isEmpty(data.photoPath)) {
                // Several paths joined by "|": show the first one
                if (data.photoPath.contains("|")) {
                    // The bar is escaped because split takes a regular expression; "a.jpg|b.jpg"
                    // gives fileUrl + "a.jpg".
                    String[] files = data.photoPath.split("\\|");
                    if (CollectionUtils.isNotEmpty(files)) {
                        ImageLoader.getInstance().displayImage(
                                fileUrl + files[0], holder.img);
                    }
                } else {
                    ImageLoader.getInstance().displayImage(
                            fileUrl + data.photoPath, holder.img);
                }
            }
            return convertView;
        }

        /**
         * Caches the image and check box of one grid row so getView finds them without searching
         * the row again.
         */
        class ViewHolder {
            ImageView img;
            CheckBox checkBox;

            public ViewHolder(View view) {
                img = (ImageView) view.findViewById(R.id.item_babypersonalpic_img);
                checkBox = (CheckBox) view.findViewById(R.id.item_babypersonalpic_checkbox);
            }
        }
    }

}
