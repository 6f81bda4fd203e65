/*
 * Shows information-book entries in a pull-to-refresh list fed page by page from ReqBabyInfoBook.
 * onCreate loads page 1. Pulling down reloads page 1 and replaces the adapter's data, while
 * pulling up asks for the page after currentpage and appends it. Each response's fileUrl is kept
 * for the adapter, which renders an entry's edit time, a readable summary of its content, and a
 * voice row when a sound path exists.
 */
package com.belmera.lovebaby.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belmera.lovebaby.R;
import com.belmera.lovebaby.adapter.AbstractArrayAdapter;
import com.belmera.lovebaby.components.UITitle;
import com.belmera.lovebaby.data.BabyBook;
import com.belmera.lovebaby.http.HttpUtils;
import com.belmera.lovebaby.http.req.ReqBabyInfoBook;
import com.belmera.lovebaby.http.rsp.AbsResponseOK;
import com.belmera.lovebaby.http.rsp.ResponseError;
import com.belmera.lovebaby.http.rsp.RspBabyInfoBook;
import com.belmera.lovebaby.utils.UbabyUtils;

/**
 * 宝宝信息手册瀑布流
 */
public class BabyInfoFFlowActivity extends UBabyBaseActivity {

	private PullToRefreshListView list;
	private BabyInfoAdapter adapter;
	/**
	 * Last page loaded successfully; it is set only in onSuccess, so a failed pull-up asks for the
	 * same next page again.
	 */
	private int currentpage = 1;
	/**
	 * Page size sent with every request.
	 */
	private static int size = 10;
	/**
	 * Base URL from the latest response, prefixed to each entry's sound path.
	 */
	private String fileUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baby_info_flow);
		UITitle title = getUITitle();
		title.setBackKey(this);
		getIntent().getStringExtra("xmlStr");
		title.setTitleText("信息手册");

		list = (PullToRefreshListView) findViewById(R.id.list);
		// BOTH enables pull-down (reload from page 1) and pull-up (next page).
		list.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new BabyInfoAdapter(this);
		list.getRefreshableView().setAdapter(adapter);
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				currentpage = 1;
				getData(currentpage);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getData(currentpage + 1);
			}

		});
		currentpage = 1;
		getData(currentpage);
	}

	/**
	 * Shows the loading dialog and fetches one page. Both callbacks end the refresh animation and
	 * dismiss the dialog, wrapped in try because dismissDialog throws when that dialog is not
	 * showing.
	 */
	private void getData(final int page) {
		showDialog(R.id.loading);
		HttpUtils.getInst().excuteTask(this, new ReqBabyInfoBook(page, size), new HttpUtils.AsynHttpCallback() {

			@Override
			public void onSuccess(AbsResponseOK data) {
				try {
					dismissDialog(R.id.loading);
				} catch (Exception e) {
					e.printStackTrace();
				}
				list.onRefreshComplete();
				fileUrl = data.fileUrl;
				currentpage = page;
				final RspBabyInfoBook info = (RspBabyInfoBook) data;
				// Page 1 replaces the list and any other page appends, e.g. after pages 1 and 2
				// the adapter holds up to 20 entries.
				if (page == 1)
					adapter.setDatas(info.data);
				else
					adapter.addDatas(info.data, false);

			}

			@Override
			public void onError(ResponseError error) {
				list.onRefreshComplete();
				try {
					dismissDialog(R.id.loading);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Toast.makeText(BabyInfoFFlowActivity.this, error.stateMsg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private class BabyInfoAdapter extends AbstractArrayAdapter<RspBabyInfoBook.Data> {

		public BabyInfoAdapter(Context ctx) {
			super(ctx);
		}

		/**
		 * Reuses convertView when given, and always sets desc and voice visibility from the
		 * current entry, so a recycled row never keeps another entry's visibility.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(BabyInfoFFlowActivity.this, R.layout.item_babyinfo, null);
			}
			TextView time = ((TextView) convertView.findViewById(R.id.time));
			TextView desc = ((TextView) convertView.findViewById(R.id.desc));
			TextView voice = (TextView) convertView.findViewById(R.id.voice);
			final RspBabyInfoBook.Data data = getItem(position);
			time.setText(UbabyUtils.getReadableTime(data.editDate, "%y年%m月%d日   %H:%M"));
			if (TextUtils.isEmpty(data.bookContent)) {
				desc.setVisibility(View.GONE);
			} else {
				desc.setVisibility(View.VISIBLE);
				desc.setText(BabyBook.getReadable(data));
			}
			if (TextUtils.isEmpty(data.infoBookSoundPath)) {
				voice.setVisibility(View.GONE);
			} else {
				voice.setVisibility(View.VISIBLE);
				String url = fileUrl + data.infoBookSoundPath;
			}

			return convertView;
		}
	}
}
