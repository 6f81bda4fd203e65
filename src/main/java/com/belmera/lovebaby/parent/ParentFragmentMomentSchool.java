/*
 * Shows a paged, pull-to-refresh list of photo posts fetched from the server. Each row has the
 * poster's name, avatar, time and caption, plus either one large image or a grid of up to nine.
 * getList is the single loader: first view creation, pull-down and every MomentBus event load page
 * 1, while pull-up asks for currentPage + 1. currentPage only moves to that page when the request
 * succeeds. rootFileUrl is shared state taken from the latest successful response, and every
 * avatar and photo address in the adapter is built as rootFileUrl plus a relative path.
 */
package com.belmera.lovebaby.parent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belmera.lovebaby.R;
import com.belmera.lovebaby.UBabyApplication;
import com.belmera.lovebaby.activities.PhotoGalleryActivity;
import com.belmera.lovebaby.adapter.AbstractArrayAdapter;
import com.belmera.lovebaby.eventbus.MomentBus;
import com.belmera.lovebaby.http.HttpUtils;
import com.belmera.lovebaby.http.req.AbsGetRequest;
import com.belmera.lovebaby.http.req.ReqPhotoList;
import com.belmera.lovebaby.http.rsp.AbsResponseOK;
import com.belmera.lovebaby.http.rsp.ResponseError;
import com.belmera.lovebaby.http.rsp.RspPhotoList;
import com.belmera.lovebaby.utils.CollectionUtils;
import com.belmera.lovebaby.utils.CommonUtils;
import com.makeramen.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * 校园相册Fragment
 */
public class ParentFragmentMomentSchool extends Fragment {

    /**
     * Application context taken in onAttach; the adapter and the error toasts use it.
     */
    Context mContext;

    /**
     * Page of the last successful load, starting at 1; pull-up requests the page after it.
     */
    private int currentPage = 1;
    /**
     * Replaced on each successful response. Click handlers read it when tapped, not when the row
     * was bound, so they use the newest value.
     */
    String rootFileUrl;//文件夹路径

    PullToRefreshListView mList;
    MyListAdapter mAdapter;

    /**
     * Subscribes to EventBus here, with onDestroy as the matching unregister, so onEventMainThread
     * can be called at any time between the two.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity.getApplicationContext();
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent the layout root's own layout params are not applied; the fragment
        // manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_parentmoment_school, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the list and adapter before the first getList call, so both exist when its callback
     * runs.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mList = (PullToRefreshListView) view.findViewById(R.id.list);
        // A transparent selector removes the highlight on a pressed row.
        mList.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
        // BOTH enables pull-down, which reloads, and pull-up, which fetches the next page.
        mList.setMode(PullToRefreshBase.Mode.BOTH);
        mAdapter = new MyListAdapter(mContext);
        mList.getRefreshableView().setAdapter(mAdapter);
        mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The reset happens before the request, so currentPage reads 1 whether or not the
                // reload succeeds.
                currentPage = 1;
                getList(currentPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // currentPage is left unchanged here and only onSuccess sets it, so after page 2 a
                // failed pull-up leaves it at 2 and the next pull-up asks for 3 again.
                getList(currentPage + 1);
            }
        });

        getList(currentPage);
    }

    /**
     * Any MomentBus event reloads from page 1 on the main thread; the event's contents are not
     * read.
     */
    @Subscribe
    public void onEventMainThread(MomentBus bus) {
        currentPage = 1;
        getList(currentPage);
    }

    private void getList(final int curPage) {
        // Requests page curPage, passing 10 as the second constructor argument.
        AbsGetRequest request = new ReqPhotoList(curPage, 10);
        HttpUtils.getInst().excuteTask(getActivity(), request, new HttpUtils.AsynHttpCallback() {
            @Override
            public void onSuccess(AbsResponseOK data) {
                // Ends the pull indicator first, in both callbacks, so it stops whatever the
                // outcome.
                mList.onRefreshComplete();
                // curPage is captured per call, so each callback records the page that call
                // actually requested.
                currentPage = curPage;
                rootFileUrl = data.fileUrl;

                // The cast relies on ReqPhotoList being answered with an RspPhotoList.
                RspPhotoList photos = (RspPhotoList) data;
                // Page 1 goes to setDatas and later pages to addDatas; an empty or missing list
                // leaves the adapter as it was.
                if (CollectionUtils.isNotEmpty(photos.data)) {
                    if (curPage == 1)
                        mAdapter.setDatas(photos.data);
                    else mAdapter.addDatas(photos.data, false);
                }
            }

            @Override
            public void onError(ResponseError error) {
                mList.onRefreshComplete();
                // Shows the server's stateMsg from the error response.
                Toast.makeText(mContext, error.stateMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Binds one post per row and reuses inflated rows through ViewHolder. Because convertView may
     * still show another post, each bind resets every view it might change before filling it.
     */
    private class MyListAdapter extends AbstractArrayAdapter<RspPhotoList.Data> {
        public MyListAdapter(Context ctx) {
            super(ctx);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.item_moment, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Final so the click listeners below capture this row's post.
            final RspPhotoList.Data data = getItem(position);
            if (data.userName != null)
                holder.title.setText(data.userName);
            else
                holder.title.setText("");
            // All nine grid slots are hidden and get a new listener on every bind. The listener
            // sends its index as "pos", which matches the file index because images[k] shows
            // files[k].
            for (int i = 0; i < 9; i++) {
                final int p = i;
                holder.images[i].setVisibility(View.GONE);
                holder.images[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), PhotoGalleryActivity.class);
                        intent.putExtra("extra_string", rootFileUrl);
                        intent.putExtra("extra_string2", data.photoPath);
                        intent.putExtra("extra_string3", data.photoTitle);
                        intent.putExtra("pos", p);
                        startActivity(intent);
                    }
                });
            }
            // editDate's "T" separator becomes a space before being passed to friendly_time.
            holder.time.setText(CommonUtils.friendly_time(data.editDate.replace("T", " ")));
            // Clears the large image so a recycled row does not show its previous photo; it stays
            // hidden unless a single-photo case below shows it.
            holder.img.setImageResource(R.color.none_color);
            holder.layout0.setVisibility(View.GONE);
            holder.layout1.setVisibility(View.GONE);
            holder.layout2.setVisibility(View.GONE);

            holder.img.setVisibility(View.GONE);
            // The avatar is loaded only when imgPath is non-empty and is not the literal text
            // "null".
            if (null != data.editUser
                    && !TextUtils.isEmpty(data.editUser.imgPath)
                    && !"null".equals(data.editUser.imgPath)) {
                String url = rootFileUrl + data.editUser.imgPath;
                UBabyApplication.getInstance().loadUserImage(url, holder.headerView);
            } else {
                // No address: the default head, in place of a recycled row's avatar.
                UBabyApplication.getInstance().loadUserImage(null, holder.headerView);
            }
            if (!TextUtils.isEmpty(data.photoPath)) {
                // A "|" marks a multi-photo path. split takes a regex, so the bar is escaped.
                // Trailing empty parts are dropped, so "a.jpg|" splits into one entry and reaches
                // case 1.
                if (data.photoPath.contains("|")) {
                    String[] files = data.photoPath.split("\\|");
                    int size = files.length;
                    // The second grid row shows for more than 3 files and the third for more than
                    // 6; with 5 files, layout0 and layout1 show and layout2 stays gone.
                    if (size > 3) holder.layout1.setVisibility(View.VISIBLE);
                    if (size > 6) holder.layout2.setVisibility(View.VISIBLE);
                    // Counts 2..9 fill the grid, a single file uses the large image, anything else shows nothing
                    switch (size) {
                        // Cases 9 down to 2 have no break and fall through, so entering at size n
                        // fills files[n-1] down to files[0]. For example, size 5 enters at case 5
                        // and fills images[4] to images[0]. An empty or "null" entry leaves its
                        // slot hidden.
                        case 9:
                            if (!TextUtils.isEmpty(files[8]) && !"null".equals(files[8])) {
                                holder.images[8].setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(rootFileUrl + files[8], holder.images[8]);
                            }
                        case 8:
                            if (!TextUtils.isEmpty(files[7]) && !"null".equals(files[7])) {
                                holder.images[7].setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(rootFileUrl + files[7], holder.images[7]);
                            }
                        case 7:
                            if (!TextUtils.isEmpty(files[6]) && !"null".equals(files[6])) {
                                holder.images[6].setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(rootFileUrl + files[6], holder.images[6]);
                            }
                        case 6:
                            if (!TextUtils.isEmpty(files[5]) && !"null".equals(files[5])) {
                                holder.images[5].setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(rootFileUrl + files[5], holder.images[5]);
                            }
                        case 5:
                            if (!TextUtils.isEmpty(files[4]) && !"null".equals(files[4])) {
                                holder.images[4].setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(rootFileUrl + files[4], holder.images[4]);
                            }
                        case 4:
                            if (!TextUtils.isEmpty(files[3]) && !"null".equals(files[3])) {
                                holder.images[3].setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(rootFileUrl + files[3], holder.images[3]);
                            }
                        case 3:
                            if (!TextUtils.isEmpty(files[2]) && !"null".equals(files[2])) {
                                holder.images[2].setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(rootFileUrl + files[2], holder.images[2]);
                            }
                        case 2:
                            if (!TextUtils.isEmpty(files[1]) && !"null".equals(files[1])) {
                                holder.images[1].setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(rootFileUrl + files[1], holder.images[1]);
                            }
                            if (!TextUtils.isEmpty(files[0]) && !"null".equals(files[0])) {
                                holder.images[0].setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(rootFileUrl + files[0], holder.images[0]);
                            }
                            // The first grid row is shown for any count from 2 to 9.
                            holder.layout0.setVisibility(View.VISIBLE);
                            break;
                        // Reached only when the path contains "|" but splits to one entry.
                        case 1:
                            if (!TextUtils.isEmpty(files[0]) && !"null".equals(files[0])) {
                                holder.img.setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(rootFileUrl + files[0], holder.img);
                            }
                            break;
                    }
                } else if (!TextUtils.isEmpty(data.photoPath) && !"null".equals(data.photoPath)) {
                    holder.img.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(rootFileUrl + data.photoPath, holder.img);
                }
            }
            // Opens the gallery without "pos". The listener is set even when the large image is
            // hidden.
            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getActivity(), PhotoGalleryActivity.class);
                    i.putExtra("extra_string", rootFileUrl);
                    i.putExtra("extra_string2", data.photoPath);
                    i.putExtra("extra_string3", data.photoTitle);
                    startActivity(i);
                }
            });
            // The caption is the post's photoTitle, also passed to the gallery as "extra_string3".
            holder.content.setText(data.photoTitle);

            return convertView;
        }

        /**
         * Finds the row's views once per inflated row; images[k] is R.id.imagek.
         */
        class ViewHolder {
            TextView title;
            TextView time;
            ImageView img;
            TextView content;
            /**
             * Nine slots, matching the largest count the switch handles.
             */
            ImageView images[] = new ImageView[9];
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
    }
}
