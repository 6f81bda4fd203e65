/*
 * Shows a paged, pull-to-refresh list of announcements fetched with ReqAnouncement, ten per page.
 * initUI enables pulling in both directions and attaches the adapter. excuteTask and pull-down
 * load page 1, which replaces the adapter's data; pull-up requests the next page, which is
 * appended. The success callback stores the page number and the response's fileUrl, which getView
 * and the row click handler put in front of image paths. Tapping a row opens AnounceDetailActivity
 * with the item's title, content, date and image URLs.
 */
package com.belmera.lovebaby.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.belmera.lovebaby.activities.AnounceDetailActivity;
import com.belmera.lovebaby.activities.UBabyBaseActivity;
import com.belmera.lovebaby.adapter.AbstractArrayAdapter;
import com.belmera.lovebaby.components.AbsFragment;
import com.belmera.lovebaby.components.UITitle;
import com.belmera.lovebaby.http.HttpUtils;
import com.belmera.lovebaby.http.req.ReqAnouncement;
import com.belmera.lovebaby.http.rsp.AbsResponseOK;
import com.belmera.lovebaby.http.rsp.ResponseError;
import com.belmera.lovebaby.http.rsp.RspAnouncement;
import com.belmera.lovebaby.utils.CollectionUtils;
import com.belmera.lovebaby.utils.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FindFragment extends AbsFragment {

    private PullToRefreshListView list;
    private FindAdapter adapter;
    /**
     * Base URL from the latest response, shared by every row; a new response changes it for all
     * rows at once.
     */
    private String fileUrl;

    /**
     * Last page loaded successfully; a new page number is taken only when its request succeeds.
     */
    private int curPage = 1;
    private int pageSize = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find, null);
    }

    @Override
    protected void initUI() {
        list = (PullToRefreshListView) getView().findViewById(R.id.list);

        list.setMode(PullToRefreshBase.Mode.BOTH);
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                curPage = 1;
                getData(curPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // curPage does not advance here. With curPage at 3 this requests 4, and curPage
                // becomes 4 only in onSuccess; a failed load leaves it at 3, so the next pull asks
                // for 4 again.
                getData(curPage + 1);
            }
        });
        adapter = new FindAdapter(getActivity());
        list.setAdapter(adapter);
    }

    @Override
    protected void excuteTask() {
        curPage = 1;
        getData(curPage);
    }

    private void getData(final int curPage) {
        final UBabyBaseActivity act = (UBabyBaseActivity) getActivity();
        HttpUtils.getInst().excuteTask(getActivity(), new ReqAnouncement(4, curPage, pageSize), new HttpUtils.AsynHttpCallback() {
            @Override
            public void onSuccess(AbsResponseOK data) {
                // The refresh indicator is ended on success and on error alike, so the pull
                // gesture is released either way.
                list.onRefreshComplete();
                // Qualified with FindFragment.this because the parameter of the same name shadows
                // the field.
                FindFragment.this.curPage = curPage;
                fileUrl = data.fileUrl;
                if (act.isParent()) {
                    RspAnouncement anounce = (RspAnouncement) data;
                    // Page 1 replaces the data, so a pull-down drops earlier pages; later pages
                    // append.
                    if (curPage == 1) {
                        adapter.setDatas(anounce.data);
                    } else {
                        adapter.addDatas(anounce.data);
                    }
                } else {
                    RspAnouncement anounce = (RspAnouncement) data;
                    if (curPage == 1) {
                        adapter.setDatas(anounce.data);
                    } else {
                        adapter.addDatas(anounce.data);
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

    @Override
    public void resetUI() {
        UITitle title = getUITitle();
        if (null == title) {
            return;
        }
        title.setTitleText("发现");
        // Sets the right-hand title text to empty, with no listener.
        title.setRightText("", null);
    }

    private class FindAdapter extends AbstractArrayAdapter<RspAnouncement.Data> {

        public FindAdapter(Context ctx) {
            super(ctx);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // There is no view holder, so the child views are looked up again on every bind.
                convertView = View.inflate(getContext(), R.layout.item_find, null);
            }
            RspAnouncement.Data data = getItem(position);
            TextView title = (TextView) convertView.findViewById(R.id.title);
            TextView content = (TextView) convertView.findViewById(R.id.content);
            TextView time = (TextView) convertView.findViewById(R.id.time);

            title.setText(data.noticeTitle);
            content.setText(data.noticeContent);
            // Content is hidden by default and shown only when no image is displayed, so a row
            // shows either its first usable image or its text.
            content.setVisibility(View.GONE);
            // The "T" separator in editDate is replaced by a space before friendly_time formats
            // it.
            time.setText(CommonUtils.friendly_time(data.editDate.replace("T", " ")));

            ImageView iv = (ImageView) convertView.findViewById(R.id.img);
            // Show the first image that has a non-empty path
            if (CollectionUtils.isNotEmpty(data.imgList)) {
                // Images with no path at all count as none.
                iv.setVisibility(View.GONE);
                // The content stays visible until a path is found. For images with an empty path
                // followed by "a.jpg", the first is skipped, fileUrl + "a.jpg" is loaded, and the
                // content is hidden.
                content.setVisibility(View.VISIBLE);
                for (RspAnouncement.Data.ImgList img : data.imgList) {
                    if (!TextUtils.isEmpty(img.imgPath)) {
                        ImageLoader.getInstance().displayImage(fileUrl + img.imgPath, iv);
                        iv.setVisibility(View.VISIBLE);
                        content.setVisibility(View.GONE);
                        break;
                    }
                }
            } else {
                iv.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);
            }
            // The item is stored as the tag, so the click handler reads the row's current item
            // after recycling, not one captured when the view was created.
            convertView.setTag(data);
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    RspAnouncement.Data data = (RspAnouncement.Data) v.getTag();
                    Intent i = new Intent(FindFragment.this.getActivity(), AnounceDetailActivity.class);
                    i.putExtra("extra_string", data.noticeTitle);
                    i.putExtra("extra_string2", data.noticeContent);
                    i.putExtra("extra_string3", data.editDate);
                    i.putExtra("extra_string5", 4);
                    // Unlike the row preview, the detail screen gets a URL for every image entry,
                    // including those with an empty path.
                    if (CollectionUtils.isNotEmpty(data.imgList)) {
                        String[] urls = new String[data.imgList.size()];
                        for (int j=0;j<urls.length;j++) {
                            RspAnouncement.Data.ImgList img = data.imgList.get(j);
                            urls[j] = fileUrl+img.imgPath;
                        }
                        i.putExtra("extra_string_arr", urls);
                    }
                    FindFragment.this.startActivity(i);
                }
            });
            return convertView;
        }
    }

}
