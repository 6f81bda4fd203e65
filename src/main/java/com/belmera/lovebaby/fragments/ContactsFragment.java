/*
 * Shows a class contact list sorted by the pinyin of each name's first character, with a letter
 * heading at the start of each group and a side bar of tappable letters. Once the view exists, one
 * request loads the users. The success callback works out the pinyin and first letter of each
 * entry, replaces contactList, sorts it, then calls the adapter's notifyDataSetChanged. That
 * override rebuilds letterMap, letterList and the side bar before the list redraws, so the bar,
 * the index and the rows come from the same sorted list. Tapping a name opens BabyInfoActivity for
 * that entry.
 */
package com.belmera.lovebaby.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.activities.BabyInfoActivity;
import com.belmera.lovebaby.components.AbsFragment;
import com.belmera.lovebaby.components.UITitle;
import com.belmera.lovebaby.http.HttpUtils;
import com.belmera.lovebaby.http.req.AbsGetRequest;
import com.belmera.lovebaby.http.req.ReqListClassUser;
import com.belmera.lovebaby.http.rsp.AbsResponseOK;
import com.belmera.lovebaby.http.rsp.ResponseError;
import com.belmera.lovebaby.http.rsp.RspListOfContact;
import com.belmera.lovebaby.utils.CollectionUtils;
import com.belmera.lovebaby.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

	public class ContactsFragment extends AbsFragment {
		ListView mListView;
		ListViewAdapter mAdapter = null;
		/**
		 * Backs the adapter; it is filled only by getList's success callback and is kept sorted by
		 * pinyin.
		 */
		ArrayList<RspListOfContact.Data> contactList = new ArrayList<RspListOfContact.Data>();
		/**
		 * Maps a first letter to the position where its section begins; it is rebuilt on each
		 * notifyDataSetChanged and read by side-bar taps.
		 */
		Map<String, Integer> letterMap = new HashMap<String, Integer>();
		/**
		 * Distinct first letters in list order; one side-bar TextView is made for each.
		 */
		ArrayList<String> letterList = new ArrayList<String>();

		LinearLayout englishLayout;

		Context mContext;


		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			// Keeps the application context for toasts, side-bar views and starting
			// BabyInfoActivity, which is why that start needs FLAG_ACTIVITY_NEW_TASK.
			mContext = activity.getApplicationContext();
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.fragment_contact, null);
			mListView = (ListView) view.findViewById(R.id.contact_listview);
			englishLayout = (LinearLayout) view.findViewById(R.id.contact_zimu);
			// The adapter is set here, before onViewCreated calls getList, so the first refresh
			// finds mListView and englishLayout ready.
			mAdapter = new ListViewAdapter();
			mListView.setAdapter(mAdapter);
			return view;
		}

		@Override
		public void onResume() {
			super.onResume();
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);

			// Each call fills contactList anew.
			getList();

		}

		private void getList() {
			AbsGetRequest request = new ReqListClassUser();
			HttpUtils.getInst().excuteTask(mContext, request, new HttpUtils.AsynHttpCallback() {
				@Override
				public void onSuccess(AbsResponseOK data) {
					RspListOfContact users = (RspListOfContact) data;
					// A null response or empty data skips the update, which leaves the contacts
					// already shown on screen.
					if (users != null && CollectionUtils.isNotEmpty(users.data)) {
						for (RspListOfContact.Data d : users.data) {
							// Only the first character of the show name is converted; firstChat
							// keeps the first character of that pinyin, so a result of "zhang"
							// gives "z".
							d.pinyin = CommonUtils.hanzi2pinyin(d.getShowName().charAt(0));
							d.firstChat = d.pinyin.charAt(0) + "";
						}
						contactList.clear();
						contactList.addAll(users.data);
						// Sorting must come before the refresh, because the letter index records
						// where each run of equal letters starts, and that only works if the
						// letters are grouped.
						Collections.sort(contactList, new LetterComparator());

						mAdapter.notifyDataSetChanged();

					}

				}

				@Override
				public void onError(ResponseError error) {
					// On failure only the server's message is shown; the list keeps its current
					// contents.
					Toast.makeText(mContext, error.stateMsg, Toast.LENGTH_SHORT).show();
				}
			});
		}

		class ListViewAdapter extends BaseAdapter {

			public ListViewAdapter() {
			}

			@Override
			public int getCount() {
				return contactList.size();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			// Rebuilds the letter index (first position per letter) and the side letter bar
			@Override
			public void notifyDataSetChanged() {
				int size = contactList.size();
				letterMap.clear();
				letterList.clear();
				// With firstChat values A, A, B this yields letterMap {A=0, B=2} and letterList
				// [A, B].
				for (int i = 0; i < size; i++) {
					RspListOfContact.Data bean = contactList.get(i);
					String currentAlpha = bean.firstChat;
					// The first row is compared with an empty string, so it opens a section.
					String previewAlpha = (i - 1 >= 0) ? contactList.get(i - 1).firstChat : "";
					if (!previewAlpha.equals(currentAlpha)) {
						String alpha = bean.firstChat;
						letterMap.put(alpha, i);
					}

					if (!letterList.contains(bean.firstChat)) {
						letterList.add(bean.firstChat);
					}
				}
				// Old letter views are removed first, so repeated refreshes do not stack copies of
				// the bar.
				englishLayout.removeAllViews();
				for (String key : letterList) {
				TextView textView = new TextView(mContext);
					textView.setIncludeFontPadding(false);
					textView.setTextColor(Color.BLACK);
					textView.setGravity(Gravity.CENTER);
					textView.setText(key);
					textView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Jumps to the first row of the tapped letter; in the example above,
							// tapping B selects row 2.
							int index = ContactsFragment.this.letterMap.get(textView.getText().toString());
							mListView.setSelection(index);
						}
					});
					englishLayout.addView(textView);
				}
				// Calling super last means the ListView redraws only after the index and the bar
				// match contactList.
				super.notifyDataSetChanged();
			}

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				ViewHolder holder;
				// A recycled row reuses its ViewHolder from the tag, which avoids repeated
				// findViewById calls.
				if (convertView == null) {
					convertView = getActivity().getLayoutInflater().inflate(R.layout.item_listview_contact, null);
					holder = new ViewHolder(convertView);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				RspListOfContact.Data bean = contactList.get(position);
				holder.letterText.setText(bean.firstChat);
				holder.nameText.setText(bean.babyName);
				String currentAlpha = bean.firstChat;
				String previewAlpha = "";
				if (position - 1 >= 0) {
					previewAlpha = contactList.get(position - 1).firstChat;
				}
				// A row opens a section when its letter differs from the previous row's. Such a
				// row shows the letter and hides the divider; other rows do the reverse. Both
				// views are set either way, because a recycled row may carry the other state.
				if (!previewAlpha.equals(currentAlpha)) {
					holder.letterText.setVisibility(View.VISIBLE);
					holder.letterText.setText(currentAlpha);
					holder.line.setVisibility(View.GONE);
				} else {
					holder.letterText.setVisibility(View.GONE);
					holder.line.setVisibility(View.VISIBLE);
				}
				// The listener is set on every bind because rows are recycled. It reads
				// contactList at tap time using the position bound here.
				holder.nameText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						RspListOfContact.Data d = contactList.get(position);
						Intent intent = new Intent(mContext, BabyInfoActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// Passes the entry's id, baby name and device id to the detail screen.
						intent.putExtra("Id", d.id);
						intent.putExtra("Name", d.babyName);
						intent.putExtra("deviceId",d.deviceid);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
					}
				});
				return convertView;
			}

			class ViewHolder {
				TextView letterText;
				TextView nameText;
				View line;

				public ViewHolder(View view) {
					letterText = (TextView) view.findViewById(R.id.contact_letter);
					nameText = (TextView) view.findViewById(R.id.contact_name);
					line = view.findViewById(R.id.contact_line);
				}
			}

		}

		private class LetterComparator implements Comparator<RspListOfContact.Data> {
			@Override
			public int compare(RspListOfContact.Data bean1, RspListOfContact.Data bean2) {
				// Orders entries by the whole pinyin string, ignoring case, which also orders the
				// names within each letter.
				return bean1.pinyin.compareToIgnoreCase(bean2.pinyin);
			}
		}

		@Override
		protected void initUI() {

		}

		@Override
		protected void excuteTask() {

		}

		@Override
		public void resetUI() {
			// Returns early when the fragment has no title bar; otherwise it sets the screen
			// title.
			UITitle title = getUITitle();
			if (null == title) {
				return;
			}
			title.setTitleText("宝宝信息");
		}
	}
