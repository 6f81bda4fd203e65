/*
 * Shows a school's shared resources grouped by category in an expandable list. When the screen
 * opens it loads up to 100 shares from page 1 in a single ReqGetShareList request. The success
 * callback keeps the response in data and attaches the adapter only if the share list has entries,
 * so the adapter is bound only after data is set, and until then the list stays empty. Every
 * adapter method reads straight from data.sharelist, with each share as a group and its
 * sharecontentlist as the children. Tapping a child opens WebViewActivity with that content's URL
 * and title.
 */
package com.belmera.lovebaby.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.components.UITitle;
import com.belmera.lovebaby.data.Parent;
import com.belmera.lovebaby.http.HttpUtils;
import com.belmera.lovebaby.http.req.ReqGetShareList;
import com.belmera.lovebaby.http.rsp.AbsResponseOK;
import com.belmera.lovebaby.http.rsp.ResponseError;
import com.belmera.lovebaby.http.rsp.RspGetShareList;
import com.belmera.lovebaby.utils.CollectionUtils;

public class ShareResourceActivity extends UBabyBaseActivity {

	private MyExpListAdapter adapter;
	private RspGetShareList data;
	private ExpandableListView list;
	private String schoolid;
	/**
	 * Sent with the request: "1" when the current user is a Parent, "0" otherwise.
	 */
	private String sharetarget = "0";// 0老师，1家长

	/**
	 * Group titles, indexed by each share's sharecategory number; there are eight entries, so
	 * valid categories run from 0 to 7.
	 */
	private String[] CATEGORY = { "课件分享 ", "教学心得", "听儿歌", "讲故事", "赏乐曲", "学知识", "育儿经", "热议题" };

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_list);

		schoolid = getSchool().schoolid;

		if ((getCurrentUser() instanceof Parent)) {
			sharetarget = "1";
		}

		final UITitle title = getUITitle();
		title.setBackGround(R.drawable.ls_tiao1);
		title.setTitleText("资源分享");
		title.setLeftButton(R.drawable.btn_back, new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				finish();
			}
		});
		// The request is issued before list and adapter are assigned below, and the success
		// callback uses both, so those assignments must be in place before that callback runs.
		showDialog(R.id.loading);
		HttpUtils.getInst().excuteTask(ShareResourceActivity.this,
		        new ReqGetShareList(schoolid, sharetarget, 1, 100), new HttpUtils.AsynHttpCallback() {
			        @Override
			        public void onSuccess(final AbsResponseOK rsp) {
				        data = (RspGetShareList) rsp;
				        try {
					        dismissDialog(R.id.loading);
				        } catch (Exception e) {
					        e.printStackTrace();
				        }
				        // With a null response or no shares the adapter is never set, because its
				        // counts read data.sharelist directly.
				        if (data != null && CollectionUtils.isNotEmpty(data.sharelist)) {
					        list.setAdapter(adapter);
				        }
			        }

			        @Override
			        public void onError(final ResponseError error) {
				        try {
					        dismissDialog(R.id.loading);
				        } catch (Exception e) {
					        e.printStackTrace();
				        }
				        Toast.makeText(ShareResourceActivity.this, error.stateMsg, Toast.LENGTH_SHORT).show();
			        }

		        });
		list = (ExpandableListView) findViewById(R.id.list);
		adapter = new MyExpListAdapter(this);
	}

	/**
	 * Holds no data of its own: positions map directly onto data.sharelist and each share's
	 * sharecontentlist, so it must not be bound before data is set.
	 */
	public class MyExpListAdapter extends BaseExpandableListAdapter {

		private Context context;

		public MyExpListAdapter(final Context context) {
			this.context = context;
		}

		@Override
		public int getGroupCount() {
			return data.sharelist.size();
		}

		@Override
		public int getChildrenCount(final int groupPosition) {
			return data.sharelist.get(groupPosition).sharecontentlist.size();
		}

		@Override
		public Object getGroup(final int groupPosition) {
			return data.sharelist.get(groupPosition);
		}

		@Override
		public Object getChild(final int groupPosition, final int childPosition) {
			return data.sharelist.get(groupPosition).sharecontentlist.get(childPosition);
		}

		@Override
		public long getGroupId(final int groupPosition) {
			// Ids are plain positions, not tied to items, which matches hasStableIds reporting
			// false below.
			return groupPosition;
		}

		@Override
		public long getChildId(final int groupPosition, final int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public boolean isChildSelectable(final int groupPosition, final int childPosition) {
			return true;
		}

		@Override
		public View getGroupView(final int groupPosition, final boolean isExpanded,
		        final View convertView, final ViewGroup parent) {
			View v = convertView;
			if (convertView == null) {
				final LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = infalInflater.inflate(R.layout.item_user_group, null);
			}
			// 组
			final TextView groupText = (TextView) v.findViewById(R.id.name);
			final CheckBox cb = (CheckBox) v.findViewById(R.id.cb);
			// Hidden on every call, so a reused group row never shows the layout's checkbox.
			cb.setVisibility(View.GONE);
			// 分类编号即 CATEGORY 的下标
			final int cateIndex = Integer.parseInt(data.sharelist.get(groupPosition).sharecategory);
			// For example, a sharecategory of "2" shows CATEGORY[2], "听儿歌". A value that is not a
			// number throws NumberFormatException, and one outside 0 to 7 throws
			// ArrayIndexOutOfBoundsException.
			final String gname = CATEGORY[cateIndex];
			final ImageView arrow = (ImageView) v.findViewById(R.id.flag_green_arrow);
			// The arrow is marked selected while the group is expanded and unselected while it is
			// collapsed.
			arrow.setSelected(isExpanded);
			groupText.setText(gname);

			return v;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition,
		        final boolean isLastChild, View convertView, final ViewGroup parent) {
			if (convertView == null) {
				final LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(R.layout.item_res_child, null);
			}

			final RspGetShareList.Share.ShareContent sharecontent = data.sharelist.get(groupPosition).sharecontentlist.get(childPosition);

			final TextView content = (TextView) convertView.findViewById(R.id.content);
			final TextView author = (TextView) convertView.findViewById(R.id.author);
			final TextView date = (TextView) convertView.findViewById(R.id.date);
			content.setText(sharecontent.sharetitle);
			author.setText(sharecontent.sharefrom);
			date.setText(sharecontent.createdate);
			// The content is stored as the row's tag so the click listener reads the item the row
			// currently shows, even after the view is reused for another position.
			convertView.setTag(sharecontent);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {

					final RspGetShareList.Share.ShareContent content = (RspGetShareList.Share.ShareContent) v.getTag();

					Intent i = new Intent(ShareResourceActivity.this, WebViewActivity.class);
					// WebViewActivity receives the URL under "extra_string" and the title under
					// "extra_string2".
					i.putExtra("extra_string", content.shareurl);
					i.putExtra("extra_string2", content.sharetitle);
					startActivity(i);

				}
			});
			return convertView;
		}
	}
}
