/*
 * Shows photo feeds in two tabs whose labels, colors and right-hand button depend on whether the
 * current user is a parent or a teacher. For teachers both tabs are paged pull-to-refresh lists,
 * one from the general feed and one from the school feed. For parents the left tab is the general
 * feed and the right tab is a grid of the personal album, with upload and multi-select delete. The
 * selected tab index titleType picks the adapter and page counter that list requests use. fileUrl,
 * taken from the latest response, is put in front of every relative image path. initUI needs the
 * view from onCreateView, and it ends by clicking the left tab so that an adapter is attached
 * before data arrives.
 */
package com.belmera.lovebaby.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belmera.lovebaby.R;
import com.belmera.lovebaby.UBabyApplication;
import com.belmera.lovebaby.activities.GetPictureActivity;
import com.belmera.lovebaby.activities.GetPictureActivity.ImageMaker;
import com.belmera.lovebaby.activities.GetPictureActivity.ImageMaker2;
import com.belmera.lovebaby.activities.InputMultiUploadActivity;
import com.belmera.lovebaby.activities.PhotoGalleryActivity;
import com.belmera.lovebaby.adapter.AbstractArrayAdapter;
import com.belmera.lovebaby.components.AbsFragment;
import com.belmera.lovebaby.components.SelectPicPopupWindow;
import com.belmera.lovebaby.data.Teacher;
import com.belmera.lovebaby.data.User;
import com.belmera.lovebaby.dialog.MomentDelDialog;
import com.belmera.lovebaby.dialog.MomentDialog;
import com.belmera.lovebaby.http.HttpUtils;
import com.belmera.lovebaby.http.HttpUtils.AsynHttpCallback;
import com.belmera.lovebaby.http.req.AbsGetRequest;
import com.belmera.lovebaby.http.req.MediaEntity;
import com.belmera.lovebaby.http.req.ReqPhotoDelete_Personal;
import com.belmera.lovebaby.http.req.ReqPhotoList;
import com.belmera.lovebaby.http.req.ReqPhotoListPersonal;
import com.belmera.lovebaby.http.req.ReqPhotoListSchool;
import com.belmera.lovebaby.http.req.ReqPhotoSave_Personal;
import com.belmera.lovebaby.http.rsp.AbsResponseOK;
import com.belmera.lovebaby.http.rsp.ResponseError;
import com.belmera.lovebaby.http.rsp.RspPhotoList;
import com.belmera.lovebaby.utils.CollectionUtils;
import com.belmera.lovebaby.utils.CommonUtils;
import com.makeramen.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/***
 * 相册Fragment
 *
 */
public class MomentFragment extends AbsFragment implements OnItemClickListener {
    /**
     * Tab indices, used to index listAdapter, curPages and menuStrs, and passed to getList to pick
     * the request type.
     */
    public static final int MOMENT = 0;
    public static final int OTHER = 1;
    private GetPictureActivity act;
    private View titleView;
    private TextView titleLeftView;
    private TextView titleRightView;
    GridView mGridView;
    private ImageButton titleRightBtn;
    private View personalImgsLayout;

    private PullToRefreshListView list;
    /**
     * Label pairs for the two tabs; initUI overwrites the second teacher label with the
     * school-type name before it is shown.
     */
    private final String[] BABYS = {"每时每刻", "个人相册"};
    private final String[] TEACHERS = {"每时每刻", "校内相册"};
    /**
     * One adapter per tab, so switching tabs keeps each tab's loaded pages instead of refetching
     * them.
     */
    private MyListAdapter[] listAdapter = new MyListAdapter[2];
    private String[] menuStrs;
    private SelectPicPopupWindow picWindow;
    /**
     * Paths of the grid items in grid order, handed to the gallery so a tapped position indexes
     * the same photo; rebuilt after each album load and each delete.
     */
    String[] photoPaths = null;
    /**
     * 文件服务器路径,头像
     */
    private String fileUrl;
    /**
     * Last page loaded for each tab, starting at 1; pull-up asks for the next one, and pull-down
     * and excuteTask reset it to 1.
     */
    private int[] curPages = new int[]{1, 1};
    private int pageSize = 10;
    private int titleType = MOMENT;
    /**
     * Stays true until initUI reads the role from the container activity.
     */
    private boolean isTeacher = true;
    GridAdapter mGridAdapter;
    // 加载框
    ProgressDialog loaddialog;

    /**
     * True while the parent album grid shows checkboxes; it decides whether the more button opens
     * the delete dialog and whether a grid tap selects or opens a photo.
     */
    private boolean isDeleteState = false;
    MomentDialog mMomentDialog;
    MomentDelDialog mMomentDelDialog;
    /**
     * Grid items chosen for deletion, created lazily and cleared whenever delete mode ends or a
     * delete request finishes.
     */
    List<RspPhotoList.Data> deletePhotoList = null;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The grid adapter is created here, before initUI and before any network callback, and
        // those later steps still check it for null before use.
        View contentView = View.inflate(getActivity(), R.layout.fragment_moment, null);
        titleView = contentView.findViewById(R.id.title_layout);
        titleLeftView = (TextView) titleView.findViewById(R.id.lefttext);
        titleRightView = (TextView) titleView.findViewById(R.id.righttext);
        titleRightBtn = (ImageButton) titleView.findViewById(R.id.title_right_btn);

        personalImgsLayout = contentView.findViewById(R.id.img_personal);
        mGridView = (GridView) contentView.findViewById(R.id.pictures_gridview);
        mGridAdapter = new GridAdapter(baseContext);
        mGridView.setAdapter(mGridAdapter);
        mGridView.setOnItemClickListener(this);

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initUI() {
        // Role and styling need the container activity, so nothing is set up when it is absent;
        // the cast assumes the container is a GetPictureActivity, which uploadPhoto relies on
        // later.
        if (getContainerActivity() != null) {
            act = (GetPictureActivity) getContainerActivity();
            // A user counts as a teacher exactly when the container does not report a parent.
            isTeacher = !getContainerActivity().isParent();
            if (isTeacher) {
                User user = getContainerActivity().getCurrentUser();
                if (user instanceof Teacher) {
                    Teacher t = (Teacher) user;
                    // A schoolDesc of "1" gives the xiaonei label and any other value gives the
                    // yuannei label; either way the right tab label is overwritten in the shared
                    // TEACHERS array.
                    if (t != null && t.school != null && t.school.schoolDesc != null && t.school.schoolDesc.equals("1")) {
                        TEACHERS[1] = getString(R.string.xiaonei) + "相册";
                    } else {
                        TEACHERS[1] = getString(R.string.yuannei) + "相册";
                    }
                    menuStrs = TEACHERS;
                    titleView.setBackgroundResource(R.color.teacher_header);
                    titleLeftView.setBackgroundResource(R.drawable.momont_tab_left_teacher);
                    titleRightView.setBackgroundResource(R.drawable.momont_tab_right_teacher);
                    titleLeftView.setTextColor(getResources().getColorStateList(R.color.moment_textcolor_teacher));
                    titleRightView.setTextColor(getResources().getColorStateList(R.color.moment_textcolor_teacher));
                    titleRightBtn.setImageResource(R.drawable.camera);
                    titleRightBtn.setVisibility(View.VISIBLE);
                    // The camera button opens the multi-upload screen with the current tab index
                    // and that tab's label, so uploads go to whichever list is showing.
                    titleRightBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), InputMultiUploadActivity.class);
                            intent.putExtra("titleType", titleType == 0 ? 0 : 1);
                            intent.putExtra("extra_string", menuStrs[titleType]);
                            startActivityForResult(intent, 0);
                        }
                    });
                } else {
                    // A teacher-role user who is not a Teacher object gets the same styling and
                    // labels, but the camera button does nothing when tapped.
                    menuStrs = TEACHERS;
                    titleView.setBackgroundResource(R.color.teacher_header);
                    titleLeftView.setBackgroundResource(R.drawable.momont_tab_left_teacher);
                    titleRightView.setBackgroundResource(R.drawable.momont_tab_right_teacher);
                    titleLeftView.setTextColor(getResources().getColorStateList(R.color.moment_textcolor_teacher));
                    titleRightView.setTextColor(getResources().getColorStateList(R.color.moment_textcolor_teacher));
                    titleRightBtn.setImageResource(R.drawable.camera);
                    titleRightBtn.setVisibility(View.VISIBLE);
                    titleRightBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
            } else {
                // Parents get the more icon, which opens one of two lazily built dialogs, chosen
                // by isDeleteState. Both dialogs report their buttons to mOnClickListener, so its
                // switch also handles their ids.
                menuStrs = BABYS;
                titleView.setBackgroundResource(R.color.parent_header);
                titleRightBtn.setImageResource(R.drawable.icon_more);
                titleRightBtn.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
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
                });

            }
            titleLeftView.setText(menuStrs[0]);
            titleRightView.setText(menuStrs[1]);
            titleLeftView.setOnClickListener(mOnClickListener);
            titleRightView.setOnClickListener(mOnClickListener);

            // The list comes from the fragment view, so this must run after onCreateView has
            // returned it.
            list = (PullToRefreshListView) getView().findViewById(R.id.list);
            // BOTH turns on pull-down to reload and pull-up to load more.
            list.setMode(Mode.BOTH);
            listAdapter[MOMENT] = new MyListAdapter(baseContext);
            listAdapter[OTHER] = new MyListAdapter(baseContext);

            // A transparent selector hides the pressed highlight on list rows.
            list.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));

            list.setOnRefreshListener(new OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Pull-down resets to page 1, and a successful page 1 replaces the adapter's
                    // rows. Pull-up asks for the page after the last one recorded, and getList
                    // advances the counter only when the request succeeds.
                    curPages[titleType] = 1;
                    getList(curPages[titleType], titleType);
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    getList(curPages[titleType] + 1, titleType);
                }
            });
            // Neither tab is selected yet, so this click always runs the left-tab branch, which
            // sets titleType to MOMENT and attaches its adapter; list must already be assigned for
            // that branch.
            titleLeftView.performClick();
        }
    }

    /**
     * 按钮监听事件
     */
    private OnClickListener mOnClickListener = new OnClickListener() {

        // One listener serves both tab labels and the buttons of both dialogs, dispatching on view
        // id.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lefttext:
                    // Tapping the tab that is already selected does nothing, so its list and mode
                    // are not reset.
                    if (!titleLeftView.isSelected()) {
                        titleLeftView.setSelected(true);
                        titleRightView.setSelected(false);
                        titleType = MOMENT;
                        list.getRefreshableView().setAdapter(listAdapter[titleType]);
                        personalImgsLayout.setVisibility(View.GONE);
                        list.setVisibility(View.VISIBLE);
                        // For parents, upload and delete only apply to the album grid, so the more
                        // button is hidden on the feed tab and shown again when the album tab
                        // opens.
                        if (!isTeacher) {
                            titleRightBtn.setVisibility(View.GONE);
                        }
                        // Leaving the album tab ends delete mode, unchecks every grid item and
                        // empties the selection.
                        isDeleteState = false;
                        if (mGridAdapter != null) {
                            mGridAdapter.goChooseState(isDeleteState);
                        }
                        if (deletePhotoList != null) {
                            deletePhotoList.clear();
                        }

                    }
                    break;

                case R.id.righttext:
                    if (!titleRightView.isSelected()) {
                        titleLeftView.setSelected(false);
                        titleRightView.setSelected(true);
                        // The teacher's second list was already requested by excuteTask, so
                        // switching only swaps the adapter.
                        if (isTeacher) {
                            // 老师
                            titleType = OTHER;
                            list.getRefreshableView().setAdapter(listAdapter[titleType]);
                            personalImgsLayout.setVisibility(View.GONE);
                            list.setVisibility(View.VISIBLE);
                        } else {
                            // 家长
                            personalImgsLayout.setVisibility(View.VISIBLE);
                            list.setVisibility(View.GONE);
                            getPhotosList();
                            titleRightBtn.setVisibility(View.VISIBLE);

                        }


                    }
                    break;
                // Upload closes the menu dialog and shows the picture-source popup at the top of
                // this fragment's view; itemsOnClick handles its buttons.
                case R.id.dialog_editpicture_upload:
                    mMomentDialog.dismiss();
                    if (picWindow == null) {
                        picWindow = new SelectPicPopupWindow(getActivity(), itemsOnClick);
                    }
                    picWindow.showAtLocation(getView(), Gravity.TOP, 0, 0);
                    break;
                // Entering delete mode makes the grid show checkboxes, all unchecked, and makes
                // grid taps toggle selection.
                case R.id.dialog_editpicture_delete://删除家长相册
                    mMomentDialog.dismiss();
                    if (deletePhotoList == null) {
                        deletePhotoList = new ArrayList<RspPhotoList.Data>();
                    }
                    isDeleteState = true;
                    if (mGridAdapter != null) {
                        mGridAdapter.goChooseState(isDeleteState);
                    }
                    break;

                // Back leaves delete mode without deleting and drops the selection.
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

                // Only a non-empty selection is sent. Delete mode ends before the server answers,
                // but the selection itself is cleared later in deletePhoto's callbacks, which
                // still need it on success.
                case R.id.dialog_delete:
                    mMomentDelDialog.dismiss();
                    if (deletePhotoList != null && deletePhotoList.size() != 0) {
                        deletePhoto(deletePhotoList);
                        isDeleteState = false;
                        if (mGridAdapter != null) {
                            mGridAdapter.goChooseState(isDeleteState);
                        }
                    } else {
                        Toast.makeText(baseContext, "您没有选择图片", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Both counters go back to 1. The second list is fetched only for teachers, because a parent's
     * second tab is the album grid, which getPhotosList loads.
     */
    @Override
    protected void excuteTask() {
        curPages[MOMENT] = 1;
        curPages[OTHER] = 1;
        getList(curPages[MOMENT], MOMENT);
        if (isTeacher) {
            getList(curPages[OTHER], OTHER);
        }
    }

    @Override
    public void resetUI() {
        // Reloads when the visible tab has no rows yet, and again if the shouldRefresh flag is
        // set; when both hold, excuteTask runs twice.
        if (listAdapter[titleType] != null && listAdapter[titleType].getCount() == 0) {
            excuteTask();
        }
        if (shouldRefresh) {
            excuteTask();
            shouldRefresh = false;
        }
    }

    /**
     * 获取照片
     *
     * @param listIndex 获取那个列表
     */
    private void getList(final int curPage, final int listIndex) {
        // Page 1 goes to the general feed request for MOMENT and to the school request for any
        // other index, each with pageSize 10.
        final AbsGetRequest request;
        if (listIndex == MOMENT) {
            request = new ReqPhotoList(curPage, pageSize);
        } else {
            request = new ReqPhotoListSchool(curPage, pageSize);
        }
        // listIndex is captured, so a response lands in the adapter of the tab that asked, even if
        // the user has switched tabs since.
        HttpUtils.getInst().excuteTask(getActivity(), request, new AsynHttpCallback() {

            @Override
            public void onSuccess(AbsResponseOK data) {
                // The refresh indicator is stopped on success and on error alike, so a failed pull
                // does not leave it spinning.
                list.onRefreshComplete();
                // The page is recorded even when the response has no rows. For example, with
                // curPages[OTHER] at 2, a pull-up asks for 3; an empty success still sets it to 3,
                // so the next pull-up asks for 4.
                curPages[listIndex] = curPage;
                fileUrl = data.fileUrl;
                RspPhotoList photos = (RspPhotoList) data;
                // An empty response leaves the adapter untouched; otherwise page 1 replaces the
                // rows and later pages are appended.
                if (CollectionUtils.isNotEmpty(photos.data)) {
                    if (curPage == 1) {
                        listAdapter[listIndex].setDatas(photos.data);
                    } else {
                        listAdapter[listIndex].addDatas(photos.data, false);
                    }
                }
            }

            @Override
            public void onError(ResponseError error) {
                list.onRefreshComplete();
                Toast.makeText(baseContext, error.stateMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 获取照片
     */
    private void getPhotosList() {
        // The request needs the current user, so it is skipped when the container is gone or
        // finishing.
        if (getContainerActivity() != null && !getContainerActivity().isFinishing()) {
            int babyId = getContainerActivity().getCurrentUser().id;
            HttpUtils.getInst().excuteTask(baseContext, new ReqPhotoListPersonal(
                    babyId), new AsynHttpCallback() {

                @Override
                public void onSuccess(AbsResponseOK data) {
                    // fileUrl is shared with the feed lists, so the grid builds its image URLs
                    // with the latest value received.
                    fileUrl = data.fileUrl;
                    RspPhotoList photos = (RspPhotoList) data;
                    // photoPaths is filled in response order, the same order setData puts into the
                    // grid, so grid position i and photoPaths[i] describe the same photo.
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

                // Errors here are silent; the grid keeps whatever it showed before.
                @Override
                public void onError(ResponseError error) {
                }
            });
        }
    }

    /**
     * Rows of the feed lists. Each item's photoPath holds one relative path or several joined by
     * "|", and each path is shown with fileUrl in front.
     */
    private class MyListAdapter extends AbstractArrayAdapter<RspPhotoList.Data> {
        public MyListAdapter(Context ctx) {
            super(ctx);
        }

        /**
         * Nine thumbnail cells plus one large single image. The code treats layout0 to layout2 as
         * three rows of three cells: rows 1 and 2 appear above three and six paths.
         */
        class ViewHolder {
            TextView title;
            TextView time;
            TextView content;
            ImageView img;
            ImageView[] images = new ImageView[9];
            View layout0, layout1, layout2;
            RoundedImageView headerView;

            public ViewHolder(View convertView) {
                title = (TextView) convertView.findViewById(R.id.title);
                time = (TextView) convertView.findViewById(R.id.time);
                img = (ImageView) convertView.findViewById(R.id.image_single);
                content = (TextView) convertView.findViewById(R.id.content);
                images[0] = (ImageView) convertView.findViewById(R.id.image0);
                images[1] = (ImageView) convertView.findViewById(R.id.image1);
                images[2] = (ImageView) convertView.findViewById(R.id.image2);
                images[3] = (ImageView) convertView.findViewById(R.id.image3);
                images[4] = (ImageView) convertView.findViewById(R.id.image4);
                images[5] = (ImageView) convertView.findViewById(R.id.image5);
                images[6] = (ImageView) convertView.findViewById(R.id.image6);
                images[7] = (ImageView) convertView.findViewById(R.id.image7);
                images[8] = (ImageView) convertView.findViewById(R.id.image8);
                layout0 = convertView.findViewById(R.id.imageslayout0);
                layout1 = convertView.findViewById(R.id.imageslayout1);
                layout2 = convertView.findViewById(R.id.imageslayout2);
                headerView = (RoundedImageView) convertView.findViewById(R.id.img_head);
            }

        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Standard view recycling: a new row gets a holder stored as its tag, and a reused row
            // gives back the holder it already has.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.item_moment, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final RspPhotoList.Data data = getItem(position);
            if (data.userName != null) {
                holder.title.setText(data.userName);
            } else {
                holder.title.setText("");
            }
            // Every cell is hidden first, because a recycled row may still show the previous
            // item's cells. Each cell opens the gallery at its own index p within this item's
            // paths.
            for (int i = 0; i < 9; i++) {
                final int p = i;
                holder.images[i].setVisibility(View.GONE);
                holder.images[i].setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), PhotoGalleryActivity.class);
                        intent.putExtra("extra_string", fileUrl);
                        intent.putExtra("extra_string2", data.photoPath);
                        intent.putExtra("extra_string3", data.photoTitle);
                        intent.putExtra("pos", p);
                        startActivity(intent);
                    }
                });
            }

            // The T that separates date and time is replaced by a space before friendly_time
            // formats it, so "yyyy-MM-ddTHH:mm:ss" becomes "yyyy-MM-dd HH:mm:ss".
            holder.time.setText(CommonUtils.friendly_time(data.editDate.replace("T", " ")));
            // The single image and all three rows start hidden, so only the branch below that fits
            // the path count shows anything.
            holder.img.setImageResource(R.color.none_color);
            holder.layout0.setVisibility(View.GONE);
            holder.layout1.setVisibility(View.GONE);
            holder.layout2.setVisibility(View.GONE);
            holder.img.setVisibility(View.GONE);
            // The avatar is loaded only for a non-empty path that is not the literal text "null";
            // otherwise the default is set so a recycled row does not keep the old avatar.
            if (data.editUser != null && !TextUtils.isEmpty(data.editUser.imgPath) &&
                    !"null".equals(data.editUser.imgPath)) {
                // 用户头像
                String url = fileUrl + data.editUser.imgPath;
                UBabyApplication.getInstance().loadUserImage(url, holder.headerView);
            } else {
                // No address: the default head, in place of a recycled row's avatar.
                UBabyApplication.getInstance().loadUserImage(null, holder.headerView);
            }


            if (!TextUtils.isEmpty(data.photoPath)) {
                // The bar is escaped because split takes a regex. For example,
                // "a.jpg|b.jpg|c.jpg|d.jpg" gives size 4: row 1 is shown, the switch enters case 4
                // and falls through 3 and 2, filling cells 3, 2, 1 and 0 and showing row 0.
                if (data.photoPath.contains("|")) {
                    String[] files = data.photoPath.split("\\|");
                    int size = files.length;
                    // 显示九图
                    if (size > 3) {
                        holder.layout1.setVisibility(View.VISIBLE);
                    }
                    if (size > 6) {
                        holder.layout2.setVisibility(View.VISIBLE);
                    }
                    switch (size) {
                        // split drops trailing empty strings, so "a.jpg|" has size 1 and is shown
                        // as the single large image, like a path without a bar.
                        case 1:
                            if (!TextUtils.isEmpty(files[0]) && !"null".equals(files[0])) {
                                // 0
                                holder.img.setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(fileUrl + files[0],
                                        holder.img);
                            }
                            break;
                        // The cases from 9 down to 2 have no break, so entering at size n fills
                        // cells n-1 down to 0. Each empty or "null" part leaves its own cell
                        // hidden: "a||c" shows cells 0 and 2 only. More than nine parts reach
                        // default, where no cell is filled.
                        case 9:
                            if (!TextUtils.isEmpty(files[8]) && !"null".equals(files[8])) {
                                // 8
                                holder.images[8].setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(fileUrl + files[8],
                                        holder.images[8]);
                            }
                        case 8:
                            if (!TextUtils.isEmpty(files[7]) && !"null".equals(files[7])) {
                                // 7
                                holder.images[7].setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(fileUrl + files[7],
                                        holder.images[7]);
                            }
                        case 7:
                            if (!TextUtils.isEmpty(files[6]) && !"null".equals(files[6])) {
                                // 6
                                holder.images[6].setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(fileUrl + files[6],
                                        holder.images[6]);
                            }
                        case 6:
                            if (!TextUtils.isEmpty(files[5]) && !"null".equals(files[5])) {
                                // 5
                                holder.images[5].setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(fileUrl + files[5],
                                        holder.images[5]);
                            }
                        case 5:
                            if (!TextUtils.isEmpty(files[4]) && !"null".equals(files[4])) {
                                // 4
                                holder.images[4].setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(fileUrl + files[4],
                                        holder.images[4]);
                            }
                        case 4:
                            if (!TextUtils.isEmpty(files[3]) && !"null".equals(files[3])) {
                                // 3
                                holder.images[3].setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(fileUrl + files[3],
                                        holder.images[3]);
                            }
                        case 3:
                            if (!TextUtils.isEmpty(files[2]) && !"null".equals(files[2])) {
                                // 2
                                holder.images[2].setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(fileUrl + files[2],
                                        holder.images[2]);
                            }
                        case 2:
                            if (!TextUtils.isEmpty(files[1]) && !"null".equals(files[1])) {
                                // 1
                                holder.images[1].setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(fileUrl + files[1],
                                        holder.images[1]);
                            }
                            if (!TextUtils.isEmpty(files[0]) && !"null".equals(files[0])) {
                                // 0
                                holder.images[0].setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(fileUrl + files[0],
                                        holder.images[0]);
                            }
                            holder.layout0.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                } else {
                    // A single path is shown in the large image, not in the nine-cell rows.
                    if (!TextUtils.isEmpty(data.photoPath) && !"null".equals(data.photoPath)) {
                        holder.img.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(fileUrl + data.photoPath,
                                holder.img);
                    }
                }
            }
            // The large image opens the gallery with the whole path string and no position extra.
            holder.img.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getActivity(), PhotoGalleryActivity.class);
                    i.putExtra("extra_string", fileUrl);
                    i.putExtra("extra_string2", data.photoPath);
                    i.putExtra("extra_string3", data.photoTitle);
                    startActivity(i);
                }
            });
            holder.content.setText(data.photoTitle);

            return convertView;
        }

    }

    // 上传图片
    private void uploadPhoto(List<MediaEntity> pics) {
        // An empty or missing selection returns before any dialog is shown.
        if (pics == null || pics.isEmpty()) {
            return;
        }
        // One non-cancelable progress dialog is created lazily and shared with deletePhoto. Its
        // message is set each time it is shown, so the label matches the current action.
        if (loaddialog == null) {
            loaddialog = new ProgressDialog(act);
            loaddialog.setCancelable(false);
        }
        if (loaddialog != null && !loaddialog.isShowing()) {
            loaddialog.setMessage("正在上传…");
            loaddialog.show();
        }
        // The extension sent to the server comes from the first file only. For example,
        // "/sdcard/IMG_1.jpg" gives "jpg". A name with no dot makes lastIndexOf return -1, so the
        // whole path is used.
        String fileName = pics.get(0).file.getAbsolutePath();
        String expand = fileName.substring(fileName.lastIndexOf(".") + 1);
        // The album is addressed by the current user's id, the same id getPhotosList reads from.
        int babyId = getContainerActivity().getCurrentUser().id;
        HttpUtils.getInst().excuteTask(act.getApplicationContext(), new ReqPhotoSave_Personal(
                "", pics, expand, babyId), new AsynHttpCallback() {

            @Override
            public void onSuccess(AbsResponseOK data) {
                if (loaddialog != null && loaddialog.isShowing()) {
                    loaddialog.dismiss();
                }
                Toast.makeText(baseContext, "上传成功", Toast.LENGTH_SHORT).show();
                // After an upload the grid is refilled from the server, which also rebuilds
                // photoPaths.
                getPhotosList();
            }

            @Override
            public void onError(ResponseError error) {
                if (loaddialog != null && loaddialog.isShowing()) {
                    loaddialog.dismiss();
                }
                Toast.makeText(baseContext, error.stateMsg, Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Handles the picture-source popup. The popup is dismissed first, and either way the result is
     * passed to uploadPhoto.
     */
    private android.view.View.OnClickListener itemsOnClick = new android.view.View.OnClickListener() {

        @Override
        public void onClick(View v) {
            picWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    // The camera yields one bitmap and its file, sent as one entity.
                    act.getImageFromCamera(new ImageMaker() {

                        @Override
                        public void onImageCreated(Bitmap bmp, File file) {

                            List<MediaEntity> list = new ArrayList<MediaEntity>();
                            list.add(new MediaEntity("1", bmp, file));
                            uploadPhoto(list);
                        }
                    }, false);

                    break;
                case R.id.btn_pick_photo:
                    // Album picks arrive as file paths, wrapped with no bitmap. An empty pick
                    // gives an empty list, which uploadPhoto ignores.
                    act.getImageFromAlbum(new ImageMaker2() {
                        @Override
                        public void onImageCreated(List<String> files) {
                            List<MediaEntity> list = new ArrayList<MediaEntity>();
                            if (CollectionUtils.isNotEmpty(files)) {
                                for (String file : files) {
                                    list.add(new MediaEntity("1", null, new File(file)));
                                }
                            }
                            uploadPhoto(list);
                        }
                    }, false);

                    break;
                default:
                    break;
            }
        }
    };

    //删除照片
    private void deletePhoto(List<RspPhotoList.Data> idList) {
        // idList is deletePhotoList itself, so the request is built from the selection that the
        // success callback then removes from the grid.
        if (loaddialog == null) {
            loaddialog = new ProgressDialog(act);
            loaddialog.setCancelable(false);
        }
        if (loaddialog != null && !loaddialog.isShowing()) {
            loaddialog.setMessage("正在删除…");
            loaddialog.show();
        }
        HttpUtils.getInst().excuteTask(act.getApplicationContext(), new ReqPhotoDelete_Personal(
                idList), new AsynHttpCallback() {

            @Override
            public void onSuccess(AbsResponseOK data) {
                if (loaddialog != null && loaddialog.isShowing()) {
                    loaddialog.dismiss();
                }
                // On success the selected items are removed locally, matched by the same objects
                // that are held in the grid. No reload is done, the selection is then cleared and
                // photoPaths follows the grid again.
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
                Toast.makeText(act.getApplicationContext(), error.stateMsg, Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    /**
     * 相片列表
     */
    private class GridAdapter extends BaseAdapter {
        LayoutInflater mLayoutInflater = null;

        List<RspPhotoList.Data> dataList = new ArrayList<RspPhotoList.Data>();
        private boolean choosePic = false;

        public GridAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
        }

        /**
         * Only a non-empty list replaces the items; null or an empty list leaves the current items
         * in place.
         */
        public void setData(List<RspPhotoList.Data> list) {

            if (list != null && list.size() > 0) {
                dataList.clear();
                dataList.addAll(list);
                notifyDataSetChanged();
            }
        }

        /**
         * Removes one item matched by equals; unlike removePhotosAll, it does not call
         * notifyDataSetChanged.
         */
        public void removePhotos(RspPhotoList.Data data) {
            if (data == null) {
                return;
            }
            if (dataList.contains(data)) {
                dataList.remove(data);
            }
        }

        public void removePhotosAll(List<RspPhotoList.Data> list) {
            if (list == null) {
                return;
            }
            dataList.removeAll(list);
            notifyDataSetChanged();
        }

        /**
         * Every item is unchecked whichever way the mode changes, so delete mode always starts and
         * ends with no checks shown.
         */
        public void goChooseState(boolean b) {
            choosePic = b;
            for (RspPhotoList.Data data : dataList) {
                data.isCheck = false;
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {

            return dataList.size();
        }

        @Override
        public RspPhotoList.Data getItem(int position) {

            return dataList.get(position);
        }

        /**
         * Always 0; onItemClick works from the position instead.
         */
        @Override
        public long getItemId(int position) {

            return 0;
        }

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

            // The checkbox is set both ways, because a recycled cell may still carry the previous
            // item's checked state.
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

            // A placeholder is set first, so a recycled cell never shows the previous item's image
            // while its own loads or when its path is empty.
            holder.img.setImageResource(R.drawable.imgbg);
            if (!TextUtils.isEmpty(data.photoPath)) {
                // For a multi-path item only the first path is shown as the thumbnail; an empty or
                // "null" first part leaves the placeholder.
                if (data.photoPath.contains("|")) {
                    String[] files = data.photoPath.split("\\|");
                    if (CollectionUtils.isNotEmpty(files)
                            && !TextUtils.isEmpty(files[0])
                            && !"null".equals(files[0])) {
                        ImageLoader.getInstance().displayImage(fileUrl + files[0],
                                holder.img);

                    }
                } else {
                    if (!TextUtils.isEmpty(data.photoPath) && !"null".equals(data.photoPath)) {
                        ImageLoader.getInstance().displayImage(fileUrl + data.photoPath,
                                holder.img);
                    }

                }
            }
            return convertView;
        }

        class ViewHolder {
            ImageView img;
            CheckBox checkBox;

            public ViewHolder(View view) {
                img = (ImageView) view.findViewById(R.id.item_babypersonalpic_img);
                checkBox = (CheckBox) view.findViewById(R.id.item_babypersonalpic_checkbox);
            }
        }
    }

    /**
     * Grid taps either toggle selection in delete mode or open the gallery on the tapped photo.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RspPhotoList.Data pictureBean = mGridAdapter.getItem(position);

        if (isDeleteState) {
            if (position > -1) {
                if (deletePhotoList == null) {
                    deletePhotoList = new ArrayList<RspPhotoList.Data>();
                }
                // The flag is toggled on the same object that deletePhotoList holds, so add and
                // remove stay in step with the checkboxes, and a second tap undoes the first.
                if (pictureBean.isCheck) {//取消
                    mGridAdapter.getItem(position).isCheck = false;
                    deletePhotoList.remove(pictureBean);

                } else {
                    mGridAdapter.getItem(position).isCheck = true;
                    deletePhotoList.add(pictureBean);
                }
                mGridAdapter.notifyDataSetChanged();

            }
        } else {
            // The gallery gets every album path plus the tapped position. Because photoPaths is
            // kept in grid order, position picks the same photo in both.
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

}
