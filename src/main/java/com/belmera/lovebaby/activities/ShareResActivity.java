/*
 * Shows a pull-to-refresh list of shared resources for the user's school, loaded ten at a time
 * through ReqGetShareList. Pulling down reloads page 1 and replaces the adapter's contents.
 * Pulling up asks for the page after currentpage and appends it. The share target is "1" for a
 * Parent user and "0" otherwise; it and the school id are fixed in onCreate before any request.
 * Each row shows the titles of one share's contents, one per line.
 */
package com.belmera.lovebaby.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belmera.lovebaby.R;
import com.belmera.lovebaby.adapter.AbstractArrayAdapter;
import com.belmera.lovebaby.components.UITitle;
import com.belmera.lovebaby.data.Parent;
import com.belmera.lovebaby.http.HttpUtils;
import com.belmera.lovebaby.http.req.ReqGetShareList;
import com.belmera.lovebaby.http.rsp.AbsResponseOK;
import com.belmera.lovebaby.http.rsp.ResponseError;
import com.belmera.lovebaby.http.rsp.RspGetShareList;
import com.belmera.lovebaby.utils.CollectionUtils;

public class ShareResActivity extends UBabyBaseActivity {
	private PullToRefreshListView list;
	private ShareResourceAdapter adapter;
	/**
	 * Last page loaded. getList updates it only when a page arrives, so a failed load-more leaves
	 * it unchanged and the next pull-up asks for the same page again.
	 */
	private int currentpage = 1;
	private int pagesize = 10;
	private String schoolid;
	private String sharetarget = "0";// 0老师，1家长

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_res);

		schoolid = getSchool().schoolid;

		if ((getCurrentUser() instanceof Parent)) {
			sharetarget = "1";
		}

		UITitle title = getUITitle();
		title.setBackGround(R.drawable.ls_tiao1);

		if (isParent()) {
			title.setTitleText("育儿天地");
		} else {
			title.setTitleText("资源分享");
		}
		title.setBackKey(this);

		list = (PullToRefreshListView) findViewById(R.id.list);
		adapter = new ShareResourceAdapter(this);
		list.getRefreshableView().setAdapter(adapter);
		list.setMode(PullToRefreshBase.Mode.BOTH);
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting the field here means the next pull-up counts on from page 1.
				currentpage = 1;
				getList(currentpage);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getList(currentpage + 1);
			}
		});

		currentpage = 1;
		getList(currentpage);
	}

	/**
	 * The parameter shadows the field; the success callback assigns the field explicitly through
	 * ShareResActivity.this.
	 */
	private void getList(final int currentpage) {
		showDialog(R.id.loading);
		HttpUtils.getInst().excuteTask(ShareResActivity.this,
		        new ReqGetShareList(schoolid, sharetarget, currentpage, pagesize), new HttpUtils.AsynHttpCallback() {
			        @Override
			        public void onSuccess(final AbsResponseOK rsp) {
				        RspGetShareList share = (RspGetShareList) rsp;
				        // The refresh indicator is stopped on both success and error, so the list
				        // can be pulled again either way.
				        list.onRefreshComplete();
				        try {
					        dismissDialog(R.id.loading);
				        } catch (Exception e) {
					        e.printStackTrace();
				        }

				        // 当前页
				        ShareResActivity.this.currentpage = currentpage;
				        // 刷新内容
				        if (currentpage > 1)
					        adapter.addDatas(share.sharelist);
				        else
					        adapter.setDatas(share.sharelist);
			        }

			        @Override
			        public void onError(final ResponseError error) {
				        list.onRefreshComplete();
				        try {
					        dismissDialog(R.id.loading);
				        } catch (Exception e) {
					        e.printStackTrace();
				        }
				        Toast.makeText(ShareResActivity.this, error.stateMsg, Toast.LENGTH_SHORT).show();
			        }

		        });
	}

	private class ShareResourceAdapter extends
	        AbstractArrayAdapter<RspGetShareList.Share> {
		public ShareResourceAdapter(Context ctx) {
			super(ctx);
		}

		/**
		 * Rows are reused through convertView, and each call sets the text again, so a reused row
		 * does not keep the previous item's titles.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(ShareResActivity.this, R.layout.item_share_res, null);
			}

			final ImageView cover = (ImageView) convertView.findViewById(R.id.img);
			cover.measure(View.MeasureSpec.AT_MOST, View.MeasureSpec.AT_MOST);

			// 设置资源对象
			final RspGetShareList.Share res = getItem(position);
			final TextView text = (TextView) convertView.findViewById(R.id.text);

			// Each content title is followed by a newline, so contents titled "A" and "B" give
			// "A\nB\n"; otherwise the text is cleared.
			if (CollectionUtils.isNotEmpty(res.sharecontentlist)) {
				StringBuilder sb = new StringBuilder();
				for (RspGetShareList.Share.ShareContent content : res.sharecontentlist) {
					sb.append(content.sharetitle).append("\n");
				}

				text.setText(sb.toString());

			} else {
				text.setText("");
			}
			return convertView;
		}
	}
}
