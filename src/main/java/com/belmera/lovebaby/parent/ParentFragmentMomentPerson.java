/*
 * Shows the current user's personal photos in a grid loaded from a server, and lets the user
 * upload new ones from the camera or album or select several to delete. A PersonalPhotoBus event
 * opens one of two dialogs depending on isDeleteState, and their buttons, like those of the
 * picture popup, all go to the shared mOnClickListener, which switches modes, starts uploads or
 * sends the delete request. getPhotosList fills both the adapter and the parallel photoPaths array
 * handed to the gallery. The selection lives in isDeleteState, deletePhotoList and each item's
 * isCheck flag together. The host activity is cast to both UBabyBaseActivity and
 * GetPictureActivity.
 */
package com.belmera.lovebaby.parent;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.activities.GetPictureActivity;
import com.belmera.lovebaby.activities.GetPictureActivity.ImageMaker;
import com.belmera.lovebaby.activities.GetPictureActivity.ImageMaker2;
import com.belmera.lovebaby.activities.PhotoGalleryActivity;
import com.belmera.lovebaby.activities.UBabyBaseActivity;
import com.belmera.lovebaby.components.SelectPicPopupWindow;
import com.belmera.lovebaby.dialog.MomentDelDialog;
import com.belmera.lovebaby.dialog.MomentDialog;
import com.belmera.lovebaby.eventbus.PersonalPhotoBus;
import com.belmera.lovebaby.http.HttpUtils;
import com.belmera.lovebaby.http.HttpUtils.AsynHttpCallback;
import com.belmera.lovebaby.http.req.MediaEntity;
import com.belmera.lovebaby.http.req.ReqPhotoDelete_Personal;
import com.belmera.lovebaby.http.req.ReqPhotoListPersonal;
import com.belmera.lovebaby.http.req.ReqPhotoSave_Personal;
import com.belmera.lovebaby.http.rsp.AbsResponseOK;
import com.belmera.lovebaby.http.rsp.ResponseError;
import com.belmera.lovebaby.http.rsp.RspPhotoList;
import com.belmera.lovebaby.http.rsp.RspPhotoList.Data;
import com.belmera.lovebaby.utils.CollectionUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ParentFragmentMomentPerson extends Fragment implements OnItemClickListener {
    /**
     * Application context taken in onAttach, used for requests, toasts and the adapter's inflater,
     * while dialogs and the popup are built with getActivity().
     */
    private Context mContext;
    /**
     * True while the grid is in delete-selection mode; it decides which dialog an event opens and
     * whether a tap toggles a checkbox or opens the gallery.
     */
    private boolean isDeleteState = false;
    GridView mGridView;
    GridAdapter mGridAdapter;
    ProgressDialog loaddialog;
    MomentDelDialog mMomentDelDialog;
    MomentDialog mMomentDialog;
    SelectPicPopupWindow picWindow;

    /**
     * Photos currently checked for deletion, kept in step with each item's isCheck flag; created
     * on entering delete mode or on the first tap there.
     */
    List<Data> deletePhotoList = null;
    /**
     * Base URL from the last list response, prepended to each relative photoPath to build the
     * image URL.
     */
    String fileUrl;
    /**
     * photoPath of each grid item in adapter order, so index i matches grid position i and the
     * gallery can be started at "pos" within this array.
     */
    String[] photoPaths = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity.getApplicationContext();
        // Registration lasts from attach until onDestroy, so an event can arrive before the view
        // exists; the handler only shows dialogs.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 响应管理事件
     *
     * @param pickPhotoBus
     */
    @Subscribe
    public void onEventMainThread(PersonalPhotoBus pickPhotoBus) {
        // Every PersonalPhotoBus event acts as a press on the manage control: in delete mode it
        // offers confirm or back, otherwise upload or delete. Each dialog is built once and
        // reused, with mOnClickListener handling its buttons.
        if (isDeleteState) {
            if (mMomentDelDialog == null) {
                mMomentDelDialog = new MomentDelDialog(getActivity(), mOnClickListener);
            }
            mMomentDelDialog.show();
        } else {
            if (mMomentDialog == null) {
                mMomentDialog = new MomentDialog(getActivity(), mOnClickListener);
            }
            mMomentDialog.show();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_parentmoment_person, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mGridView = (GridView) view.findViewById(R.id.pictures_gridview);
        mGridAdapter = new GridAdapter(mContext);
        mGridView.setAdapter(mGridAdapter);
        mGridView.setOnItemClickListener(this);
        // The list is fetched again every time the view is recreated.
        getPhotosList();
    }

    private void getPhotosList() {
        //获取照片列表
        if (getActivity() != null && !getActivity().isFinishing()) {
            // The current user's id is sent as babyId, so the list is the one for that user.
            int babyId = ((UBabyBaseActivity)getActivity()).getCurrentUser().id;
            HttpUtils.getInst().excuteTask(mContext, new ReqPhotoListPersonal(babyId), new AsynHttpCallback() {
                @Override
                public void onSuccess(AbsResponseOK data) {
                    // fileUrl is set before the adapter refresh so that getView builds URLs with
                    // the new base.
                    fileUrl = data.fileUrl;
                    RspPhotoList photos = (RspPhotoList) data;
                    // For a response of three items, photoPaths gets length 3 and holds their
                    // paths in response order, the same order setData gives the grid.
                    photoPaths = new String[photos.data.size()];

                    int i = 0;
                    for (Data bean : photos.data) {
                        photoPaths[i] = bean.photoPath;
                        i++;
                    }

                    if (mGridAdapter != null) {
                        mGridAdapter.setData(photos.data);
                    }
                }

                // A failed load leaves the grid, fileUrl and photoPaths as they were.
                @Override
                public void onError(ResponseError error) {

                }
            });
        }
    }

    private void deletePhoto(List<Data> idList) {
        // One ProgressDialog is shared by delete and upload; it is not cancelable, so it stays
        // until a callback dismisses it.
        if (loaddialog == null) {
            loaddialog = new ProgressDialog(getActivity());
            loaddialog.setCancelable(false);
        }
        // The message is set on each show because the same dialog also serves uploads.
        if (loaddialog != null && !loaddialog.isShowing()) {
            loaddialog.setMessage("正在删除…");
            loaddialog.show();
        }
        // The request is built from the whole Data objects the caller passes.
        HttpUtils.getInst().excuteTask(mContext, new ReqPhotoDelete_Personal(idList), new AsynHttpCallback() {
            @Override
            public void onSuccess(AbsResponseOK data) {
                if (loaddialog != null && loaddialog.isShowing()) {
                    loaddialog.dismiss();
                }
                // This removes the items held in the field rather than those in idList. From
                // dialog_delete they are the same list. Clearing it after removal leaves no stale
                // selection, and photoPaths follows the grid again.
                if (mGridAdapter != null && deletePhotoList != null) {
                    mGridAdapter.removePhotosAll(deletePhotoList);
                    deletePhotoList.clear();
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
                // goChooseState has cleared the checks; the selection goes with them, so the next
                // delete mode starts with nothing selected.
                if (deletePhotoList != null) {
                    deletePhotoList.clear();
                }
                Toast.makeText(mContext, error.stateMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void uploadPhoto(List<MediaEntity> pics) {
        //上传图片
        if (pics == null || pics.isEmpty()) {
            return;
        }
        if (loaddialog == null) {
            loaddialog = new ProgressDialog(getActivity());
            loaddialog.setCancelable(false);
        }
        if (loaddialog != null && !loaddialog.isShowing()) {
            loaddialog.setMessage("正在上传…");
            loaddialog.show();
        }

        // The extension comes from the first file only and is sent for all files; "/x/a.jpg" gives
        // "jpg", and a path with no dot gives lastIndexOf -1, so substring(0) returns the whole
        // path.
        String fileName = pics.get(0).file.getAbsolutePath();
        String expand = fileName.substring(fileName.lastIndexOf(".") + 1);
        int babyId = ((GetPictureActivity) getActivity()).getCurrentUser().id;

        // On success the whole list is fetched again rather than the new photos being added
        // locally.
        HttpUtils.getInst().excuteTask(mContext, new ReqPhotoSave_Personal("", pics, expand, babyId), new AsynHttpCallback() {
            @Override
            public void onSuccess(AbsResponseOK data) {
                if (loaddialog != null && loaddialog.isShowing()) {
                    loaddialog.dismiss();
                }
                Toast.makeText(mContext, "上传成功", Toast.LENGTH_SHORT).show();
                getPhotosList();
            }

            @Override
            public void onError(ResponseError error) {
                if (loaddialog != null && loaddialog.isShowing()) {
                    loaddialog.dismiss();
                }
                Toast.makeText(mContext, error.stateMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read before branching, and the same object is toggled, stored in
        // deletePhotoList or passed to the gallery.
        final Data pictureBean = mGridAdapter.getItem(position);
        if (isDeleteState) {
            if (position > -1) {
                if (deletePhotoList == null) {
                    deletePhotoList = new ArrayList<>();
                }
                // isCheck and list membership flip together, so removal finds the same object that
                // an earlier tap added.
                if (pictureBean.isCheck) {
                    mGridAdapter.getItem(position).isCheck = false;
                    deletePhotoList.remove(pictureBean);
                } else {
                    mGridAdapter.getItem(position).isCheck = true;
                    deletePhotoList.add(pictureBean);
                }
                // Redraw so getView sets the checkbox from the new isCheck value.
                mGridAdapter.notifyDataSetChanged();
            }
        } else {
            // Outside delete mode the gallery gets the base URL, the tapped photo's path and
            // title, the full path array and the tapped position.
            Intent i = new Intent(mContext, PhotoGalleryActivity.class);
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
     * Grid adapter holding its own copy of the photo list, with a switch for showing a checkbox on
     * each cell.
     */
    private class GridAdapter extends BaseAdapter {
        LayoutInflater mLayoutInflater = null;
        /**
         * setData copies into this list, so removals here do not touch the response's list.
         */
        List<Data> dataList = new ArrayList<>();
        /**
         * Whether cells show their checkbox; set only through goChooseState.
         */
        private boolean choosePic = false;

        public GridAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
        }

        /**
         * Null or empty input is ignored, leaving the current items on screen.
         */
        public void setData(List<Data> list) {
            if (list != null && list.size() > 0) {
                dataList.clear();
                dataList.addAll(list);
                notifyDataSetChanged();
            }
        }

        /**
         * Removes one item without notifying the grid, so a caller must call notifyDataSetChanged
         * to show the change.
         */
        public void removePhotos(Data data) {
            if (data != null && dataList.contains(data)) {
                dataList.remove(data);
            }
        }

        /**
         * Removes every element of the list by equals and redraws; a null list changes nothing.
         */
        public void removePhotosAll(List<Data> list) {
            if (list != null) {
                dataList.removeAll(list);
                notifyDataSetChanged();
            }
        }

        /**
         * Every item is unchecked both when entering and when leaving choose mode; deletePhotoList
         * itself is left to the caller.
         */
        public void goChooseState(boolean flag) {
            choosePic = flag;
            for (Data d : dataList) {
                d.isCheck = false;
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Data getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and then recycled, with the ViewHolder stored as the tag so
            // lookups happen only at inflation.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.item_babypersonalpic_gridviewitem, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Data data = getItem(position);

            // The checked state is set in both branches because a recycled row still carries the
            // state of the item it last showed.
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
            // The placeholder is set first so a recycled row does not keep the previous image
            // while loading or when the path is unusable.
            holder.img.setImageResource(R.drawable.imgbg);
            if (!TextUtils.isEmpty(data.photoPath)) {
                // For a path holding several files separated by "|", only the first is shown, e.g.
                // "a.jpg|b.jpg" loads fileUrl + "a.jpg"; an empty first part or the literal text
                // "null" leaves the placeholder.
                if (data.photoPath.contains("|")) {
                    String[] files = data.photoPath.split("\\|");
                    if (CollectionUtils.isNotEmpty(files) && !TextUtils.isEmpty(files[0]) && !"null".equals(files[0])) {
                        ImageLoader.getInstance().displayImage(fileUrl + files[0], holder.img);
                    }
                } else {
                    if (!TextUtils.isEmpty(data.photoPath) && !"null".equals(data.photoPath)) {
                        ImageLoader.getInstance().displayImage(fileUrl + data.photoPath, holder.img);
                    }
                }
            }
            return convertView;
        }

        class ViewHolder {
            ImageView img;
            CheckBox checkBox;

            public ViewHolder(View view) {
                this.img = (ImageView) view.findViewById(R.id.item_babypersonalpic_img);
                this.checkBox = (CheckBox) view.findViewById(R.id.item_babypersonalpic_checkbox);
            }
        }
    }

    /**
     * One listener serves the manage dialog, the delete dialog and the picture popup, told apart
     * by view id.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The camera result becomes a single MediaEntity with the bitmap and file,
                // uploaded through uploadPhoto; the popup is closed as soon as the capture is
                // requested.
                case R.id.btn_take_photo:
                    ((GetPictureActivity) getActivity()).getImageFromCamera(new ImageMaker() {
                        @Override
                        public void onImageCreated(Bitmap bmp, File file) {
                            List<MediaEntity> list = new ArrayList<MediaEntity>();
                            list.add(new MediaEntity("1", bmp, file));
                            uploadPhoto(list);
                        }
                    }, false);
                    if (picWindow != null && picWindow.isShowing()) {
                        picWindow.dismiss();
                    }
                    break;

                case R.id.btn_pick_photo:
                    ((GetPictureActivity) getActivity()).getImageFromAlbum(new ImageMaker2() {
                        @Override
                        public void onImageCreated(List<String> files) {
                            List<MediaEntity> list = new ArrayList<MediaEntity>();
                            // Each album path becomes a MediaEntity with no bitmap; an empty or
                            // null selection yields an empty list, which uploadPhoto ignores.
                            if (CollectionUtils.isNotEmpty(files)) {
                                for (String file : files) {
                                    list.add(new MediaEntity("1", null, new File(file)));
                                }
                            }
                            uploadPhoto(list);
                        }
                    }, false);
                    if (picWindow != null && picWindow.isShowing()) {
                        picWindow.dismiss();
                    }
                    break;

                case R.id.dialog_editpicture_upload:
                    // The popup is built once with this listener, so its camera and album buttons
                    // come back to this switch.
                    mMomentDialog.dismiss();
                    if (picWindow == null) {
                        picWindow = new SelectPicPopupWindow(getActivity(), this);
                    }
                    // The popup is anchored to the fragment's root view at the top.
                    picWindow.showAtLocation(getView(), Gravity.TOP,
                            0, 0);
                    break;

                // Entering delete mode clears all checks and shows the checkboxes; the selection
                // list is made non-null here.
                case R.id.dialog_editpicture_delete:
                    mMomentDialog.dismiss();
                    if(deletePhotoList == null){
                        deletePhotoList = new ArrayList<>();
                    }
                    isDeleteState = true;
                    if (mGridAdapter != null) {
                        mGridAdapter.goChooseState(isDeleteState);
                    }
                    break;

                // Leaving delete mode without deleting clears the checks and the selection
                // together.
                case R.id.dialog_back:
                    mMomentDelDialog.dismiss();
                    isDeleteState = false;
                    if (mGridAdapter != null) {
                        mGridAdapter.goChooseState(isDeleteState);
                    }
                    if (deletePhotoList != null) {
                        deletePhotoList.clear();
                    }
                    break;

                case R.id.dialog_delete:
                    mMomentDelDialog.dismiss();
                    // With nothing selected a toast is shown and delete mode stays on, so the user
                    // can keep selecting.
                    if (deletePhotoList == null || deletePhotoList.size() == 0) {
                        Toast.makeText(mContext, "您没有选择图片", Toast.LENGTH_SHORT).show();
                    } else {
                        // Delete mode ends at once, before the response arrives; goChooseState
                        // clears the isCheck flags, while deletePhotoList keeps its items until a
                        // callback clears them.
                        deletePhoto(deletePhotoList);
                        isDeleteState = false;
                        if (mGridAdapter != null) {
                            mGridAdapter.goChooseState(isDeleteState);
                        }
                    }
                    break;
            }
        }
    };
}
