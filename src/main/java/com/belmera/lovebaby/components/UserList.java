/*
 * Shows a searchable list of either class parents or teachers, with call and chat buttons on each
 * contact. init(titleType) must run once after construction. It inflates the layout, attaches
 * ContactsAdapter and starts an HTTP fetch. The success callback fills baseDataList with
 * pinyin-tagged, letter-headed and sorted entries. A text watcher on the search box then filters
 * baseDataList into the adapter on every edit.
 */
package com.belmera.lovebaby.components;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.activities.ChatActivity;
import com.belmera.lovebaby.adapter.AbstractArrayAdapter;
import com.belmera.lovebaby.data.User;
import com.belmera.lovebaby.http.HttpUtils;
import com.belmera.lovebaby.http.req.AbsGetRequest;
import com.belmera.lovebaby.http.req.ReqListClassUser;
import com.belmera.lovebaby.http.req.ReqListTeachers;
import com.belmera.lovebaby.http.rsp.AbsResponseOK;
import com.belmera.lovebaby.http.rsp.ResponseError;
import com.belmera.lovebaby.http.rsp.RspListOfContact;
import com.belmera.lovebaby.utils.CollectionUtils;
import com.belmera.lovebaby.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UserList extends LinearLayout {
	private LinearLayout pointersList;
	private ListView list;
	private EditText searchEdit;
	private ContactsAdapter adapter;
	private List<User> users;
	/**
	 * Fetched entries plus letter headers, sorted by pinyin. The fetch callback appends to it, and
	 * search filters only read from it.
	 */
	private List<RspListOfContact.Data> baseDataList = new ArrayList<RspListOfContact.Data>();

	private String fileUrl;

	public UserList(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public UserList(Context context) {
		super(context);
	}

	private boolean isContact;
	/**
	 * 0 selects the parent list: ReqListClassUser, filtering by babyName and labels formatted with
	 * R.string.parent. Any other value selects teachers and uses name.
	 */
	private int titleType;

	/**
	 * The constructors inflate nothing, so this must run before the view is used. The adapter is
	 * set before getList, so the asynchronous callback always has an adapter to fill.
	 */
	public void init(int titleType) {
		this.titleType = titleType;
		users = new ArrayList<User>();
		View.inflate(getContext(), R.layout.layout_users, this);
		pointersList = (LinearLayout) findViewById(R.id.pointers_list);
		list = (ListView) findViewById(R.id.listview);
		searchEdit = (EditText) findViewById(R.id.edit_search);
		adapter = new ContactsAdapter(getContext());
		list.setAdapter(adapter);

		// The fetch is asynchronous, so a search typed before it returns filters an empty list.
		getList(titleType);
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String key = s.toString();
				key = key.toUpperCase();
				// An empty key restores the whole list, letter headers included.
				if (key == null || key.length() == 0) {
					adapter.setDatas(baseDataList);
				} else {
					// Matching is a case-insensitive substring test on pinyin or the display
					// field: key "ZH" matches pinyin "zhangsan" because "ZHANGSAN" contains it.
					// Entries lacking this list type's display field are skipped.
					List<RspListOfContact.Data> listTemp = new ArrayList<RspListOfContact.Data>();
					for (RspListOfContact.Data d : baseDataList) {
						if (UserList.this.titleType == 0) {

							if (d == null || d.babyName == null)
								continue;
							if ((d.pinyin != null && d.pinyin.toUpperCase()
									.contains(key))
									|| (d.babyName != null && d.babyName
											.toUpperCase().contains(key)))
								listTemp.add(d);
						} else {

							if (d == null || d.name == null)
								continue;
							if ((d.pinyin != null && d.pinyin.toUpperCase()
									.contains(key))
									|| (d.name != null && d.name.toUpperCase()
											.contains(key)))
								listTemp.add(d);
						}
					}
					adapter.setDatas(listTemp);

				}
			}
		});
	}

	private void getList(int type) {
		AbsGetRequest request;
		if (type == 0) {
			request = new ReqListClassUser();
		} else {
			request = new ReqListTeachers();
		}

		HttpUtils.getInst().excuteTask(getContext(), request,
				new HttpUtils.AsynHttpCallback() {

					@Override
					public void onSuccess(AbsResponseOK data) {
						fileUrl = data.fileUrl;
						// The cast requires both request types to answer with an RspListOfContact.
						// A null or empty data list leaves baseDataList and the adapter unchanged.
						RspListOfContact users = (RspListOfContact) data;
						if (users != null
								&& CollectionUtils.isNotEmpty(users.data)) {
							// pre-process the list
							StringBuilder pinyinSb = new StringBuilder();
							for (RspListOfContact.Data d : users.data) {
								pinyinSb.setLength(0);
								// Each character of getShowName is converted with hanzi2pinyin, so
								// getShowName must be non-null for every fetched entry. The
								// builder is reused, which is why setLength(0) clears the previous
								// entry first.
								for (int i = 0, len = d.getShowName().length(); i < len; i++) {
									pinyinSb.append(CommonUtils
											.hanzi2pinyin(d.getShowName()
													.charAt(i)));
								}
								d.pinyin = pinyinSb.toString();
							}

							// sort the users
							baseDataList.addAll(users.data);
							mergeWithLetters(baseDataList);

							adapter.setDatas(baseDataList);
						}
					}

					@Override
					public void onError(ResponseError error) {
						Toast.makeText(UserList.this.getContext(),
								error.stateMsg, Toast.LENGTH_SHORT).show();
					}
				});

	}

	// adds a letter header entry for every initial that occurs, then sorts by pinyin
	private void mergeWithLetters(List<RspListOfContact.Data> data) {
		// If the letters array holds A to Z, entries "li", "liu" and "wang" get one header each
		// for L and W, one per letter thanks to the break. Sorting then puts "L" before "li",
		// since a prefix sorts first, so each header leads its group.
		final String[] letters = getResources().getStringArray(R.array.letters);
		List<RspListOfContact.Data> mockList = new ArrayList<RspListOfContact.Data>();

		RspListOfContact rsp = new RspListOfContact();

		for (int i = 0; i < letters.length; i++) {
			// Data is an inner class, so a throwaway RspListOfContact is needed to create headers,
			// which have only pinyin set.
			RspListOfContact.Data d = rsp.new Data();
			d.pinyin = letters[i];
			for (int j = 0; j < data.size(); j++) {
				// Every entry's pinyin must be non-null here, and an empty pinyin never matches a
				// header.
				if ((data.get(j).pinyin.toLowerCase().length() > 0)
						&& (d.pinyin.toLowerCase().charAt(0) == data.get(j).pinyin
								.toLowerCase().charAt(0))) {
					mockList.add(d);
					break;
				}
			}
		}

		data.addAll(mockList);

		// Collections.sort is stable, so entries with equal pinyin keep their fetched order. A
		// null entry or pinyin compares as equal.
		Collections.sort(data, new Comparator<RspListOfContact.Data>() {
			@Override
			public int compare(RspListOfContact.Data p1, RspListOfContact.Data p2) {
				if (p1 == null || p2 == null)
					return 0;
				String pinyin1 = p1.pinyin;
				String pinyin2 = p2.pinyin;

				if (pinyin1 == null || pinyin2 == null)
					return 0;
				return (pinyin1.compareToIgnoreCase(pinyin2));
			}
		});
	}

	private class ContactsAdapter extends
			AbstractArrayAdapter<RspListOfContact.Data> {
		public ContactsAdapter(Context ctx) {
			super(ctx);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so each branch below resets the visibility, background, enabled
			// state and listeners left by a row of the other kind.
			View view = convertView;
			if (convertView == null) {
				view = View.inflate(getContext(), R.layout.item_parents, null);
			}
			TextView baby = (TextView) view.findViewById(R.id.baby);
			TextView message = (TextView) view.findViewById(R.id.message);
			TextView phone = (TextView) view.findViewById(R.id.phone);
			if (isContact) {
				phone.setVisibility(View.GONE);
			}

			final RspListOfContact.Data data = getItem(position);
			String name = data.getShowName();
			view.setOnClickListener(null);
			// A null display name marks a letter header made by mergeWithLetters.
			if (name == null) {
				// letter header entry
				baby.setText(data.pinyin);
				view.setEnabled(false);
				// Opaque light grey (ARGB) marks headers, and contact rows are reset to opaque
				// white.
				view.setBackgroundColor(0xFFF0F0F0);
				phone.setVisibility(View.GONE);
				message.setVisibility(View.GONE);

			} else {
				phone.setVisibility(View.VISIBLE);
				message.setVisibility(View.VISIBLE);

				view.setBackgroundColor(0xFFFFFFFF);

				view.setEnabled(true);
				if (UserList.this.titleType == 0) {
					baby.setText(getContext().getString(R.string.parent, name));

				} else {
					baby.setText(name);
				}

				phone.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// ACTION_CALL dials loginName directly instead of opening the dialer,
						// which needs the CALL_PHONE permission.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri
								.parse("tel:" + data.loginName));
						ContactsAdapter.this.getContext().startActivity(intent);
					}
				});

				message.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The adapter's context must be an Activity, or this cast fails when the
						// button is tapped.
						Activity act = ((Activity) ContactsAdapter.this
								.getContext());
						int tarid = data.id;
						String tarName;

						// The chat title is the row's label: the R.string.parent format for
						// parents, the bare name for teachers.
						if (UserList.this.titleType == 0) {
							tarName = ContactsAdapter.this.getContext()
									.getString(R.string.parent, data.babyName);
						} else {
							tarName = data.name;
						}

						// These extra keys must match the ones ChatActivity reads.
						Intent i = new Intent(act, ChatActivity.class);
						i.putExtra("extra_msgid", tarid);
						i.putExtra("extra_msgowner", tarName);
						i.putExtra("extra_string3", "0");
						i.putExtra("extra_string4", data.deviceid);
						i.putExtra("titleType", UserList.this.titleType);
						act.startActivity(i);
					}
				});
			}
			return view;
		}
	}
}
