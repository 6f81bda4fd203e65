/*
 * Lets a teacher pick children from a grid and set one sign-in state for all of them at once. The
 * child list comes from the application-wide allBabyList and is copied into searchList, which the
 * search box narrows by name and the adapter shows. Taps and the select-all button add or remove
 * entries in idArray and deviceIdArray, which change together, and the adapter reads idArray to
 * tick each cell. The bottom button sends the ids with the state chosen from the drop-down. On
 * success it clears the selection, sends a push to the matching devices and sets isChange, so
 * leaving the screen returns RESULT_OK.
 */
package com.belmera.lovebaby.activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.UBabyApplication;
import com.belmera.lovebaby.adapter.AbstractArrayAdapter;
import com.belmera.lovebaby.components.UITitle;
import com.belmera.lovebaby.http.HttpUtils;
import com.belmera.lovebaby.http.req.ReqSaveSignIns;
import com.belmera.lovebaby.http.rsp.AbsResponseOK;
import com.belmera.lovebaby.http.rsp.ResponseError;
import com.belmera.lovebaby.http.rsp.RspTeacherIndex;
import com.belmera.lovebaby.jpush.JPush;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyClassEditActivity extends UBabyBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

	/**
	 * Shared with the application object, not copied; the search filter matches against it as the
	 * full list.
	 */
	List<RspTeacherIndex.Data>allBabyList = null;
	/**
	 * Rows the grid currently shows; the adapter is given this same list, so positions from
	 * onItemClick index into it.
	 */
	List<RspTeacherIndex.Data> searchList = new ArrayList<RspTeacherIndex.Data>();	
	/**
	 * Selected child ids as strings; deviceIdArray holds the device id of each selected child, and
	 * the two are added to and cleared together.
	 */
	ArrayList<String>idArray = new ArrayList<String>();
	ArrayList<String>deviceIdArray = new ArrayList<String>();
	GridView mGridView = null;
	
	/**
	 * Prefix joined to each child's imgPath to build the avatar URL.
	 */
	String fileUrl = null;
	/**
	 * Shows the chosen sign-in state label; its tag holds the matching state code sent with the
	 * request.
	 */
	TextView textState;
	
	BabyAdapter mBabyAdapter = null;
	PopupWindow xialaWindow = null;
	View xialaLayout;
	View xialaView;
	
	TextView textRY;
	TextView textLY;
	TextView textBJ;
	TextView textSJ;
	
	EditText searchEdit;
	View searchDelete;
	
	/**
	 * Set after any successful sign-in, so leaving by the title button or the back key reports
	 * RESULT_OK.
	 */
	boolean isChange = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myclassedit);
		
		allBabyList = UBabyApplication.getInstance().allBabyList;
		if (allBabyList != null) {
			searchList.addAll(allBabyList);
		} else {
			// Searching then finds no child instead of failing.
			allBabyList = new ArrayList<RspTeacherIndex.Data>();
		}
		fileUrl = getIntent().getStringExtra("fileUrl");
		String titleStr = getIntent().getStringExtra("title");
		UITitle title = getUITitle();
		title.setTitleText(titleStr);
		title.setLeftButton(R.drawable.btn_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isChange) {
					setResult(RESULT_OK);
				}
				finish();
			}
		});
		title.setRightImgButton(R.drawable.quanxuan1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (searchList != null) {
					// The selection is cleared on every search edit and only grows from
					// searchList, so equal sizes mean every shown child is selected and the button
					// clears all; otherwise it adds just the missing ones, e.g. 3 of 5 selected
					// adds the other 2.
					if (idArray.size() == searchList.size()) {
						idArray.clear();
						deviceIdArray.clear();
					} else {
						for (RspTeacherIndex.Data bean : searchList) {
							if (!idArray.contains(String.valueOf(bean.id))) {
								idArray.add(String.valueOf(bean.id));
								deviceIdArray.add(bean.deviceid);
							}
						}
					}
					mBabyAdapter.notifyDataSetChanged();
				}
			}
		});
		textState = (TextView)findViewById(R.id.textstate);
		// The first state is the default; its tag is what gets sent if the user never opens the
		// drop-down.
		textState.setText(UBabyApplication.SIGN_STATE_STRING[0]);
		textState.setTag(UBabyApplication.SIGN_STATE_STATE[0]);
		xialaLayout = findViewById(R.id.layout_xiala);
		xialaLayout.setOnClickListener(this);
		// Inflated once with the four state options; the popup window is built around it on first
		// open.
		xialaView = getLayoutInflater().inflate(R.layout.popup_babystate, null);
		textRY = (TextView)xialaView.findViewById(R.id.item_popmenu_1);
		textRY.setText(UBabyApplication.SIGN_STATE_STRING[0]);
		textRY.setTag(UBabyApplication.SIGN_STATE_STATE[0]);
		textLY = (TextView)xialaView.findViewById(R.id.item_popmenu_2);
		textLY.setText(UBabyApplication.SIGN_STATE_STRING[1]);
		textLY.setTag(UBabyApplication.SIGN_STATE_STATE[1]);
		textBJ = (TextView)xialaView.findViewById(R.id.item_popmenu_3);
		textBJ.setText(UBabyApplication.SIGN_STATE_STRING[2]);
		textBJ.setTag(UBabyApplication.SIGN_STATE_STATE[2]);
		textSJ = (TextView)xialaView.findViewById(R.id.item_popmenu_4);
		textSJ.setText(UBabyApplication.SIGN_STATE_STRING[3]);
		textSJ.setTag(UBabyApplication.SIGN_STATE_STATE[3]);
		textRY.setOnClickListener(this);
		textLY.setOnClickListener(this);
		textBJ.setOnClickListener(this);
		textSJ.setOnClickListener(this);
		
		mBabyAdapter = new BabyAdapter(baseContext);
		mGridView = (GridView)findViewById(R.id.gridview);
		mGridView.setAdapter(mBabyAdapter);
		mGridView.setOnItemClickListener(this);
		mBabyAdapter.setDatas(searchList);
		
		findViewById(R.id.btn_bottom).setOnClickListener(this);
		searchEdit = (EditText)findViewById(R.id.searchedit);
		searchDelete = findViewById(R.id.searchdelete);
		searchDelete.setOnClickListener(this);
		searchEdit.addTextChangedListener(new TextWatcher() {		
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}		
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}		
			@Override
			public void afterTextChanged(Editable s) {
				// Any change to the query drops the whole selection, so no child outside the new
				// result stays selected.
				idArray.clear();
				deviceIdArray.clear();
				// Whitespace-only text counts as empty and restores the full list, but matching
				// uses the untrimmed text and String.contains, which is case-sensitive.
				if (s.toString().trim().length() > 0) {
					searchDelete.setVisibility(View.VISIBLE);
					searchList.clear();
					for (RspTeacherIndex.Data bean : allBabyList) {
						if (bean.name.contains(s.toString())) {
							searchList.add(bean);
						} else {
							if (searchList.contains(bean)) {
								searchList.remove(bean);
							}
						}
					}	
					mBabyAdapter.setDatas(searchList);
				} else {
					searchDelete.setVisibility(View.GONE);
					searchList.clear();
					searchList.addAll(allBabyList);	
					mBabyAdapter.setDatas(searchList);
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (searchList != null) {
			// The position indexes searchList because that list backs the adapter.
			RspTeacherIndex.Data bean = searchList.get(position);
			if (idArray.contains(String.valueOf(bean.id))) {
				idArray.remove(String.valueOf(bean.id));
				// Removes the first equal device id, so deviceIdArray changes together with
				// idArray.
				deviceIdArray.remove(bean.deviceid);
			} else {
				idArray.add(String.valueOf(bean.id));
				deviceIdArray.add(bean.deviceid);
			}
			mBabyAdapter.notifyDataSetChanged();
		}
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back does the same as the title's back button: report RESULT_OK if anything was signed
		// in, then close. The event is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isChange) {
				setResult(RESULT_OK);
			}
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.searchdelete:
			searchEdit.setText("");
			break;
		case R.id.layout_xiala:
			if (xialaWindow == null) {
				// Built once and reused; the transparent background together with outside touch
				// and focus lets a tap outside or the back key close it.
				xialaWindow = new PopupWindow(xialaView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				xialaWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				xialaWindow.setOutsideTouchable(true);
				xialaWindow.setFocusable(true);
			}
			xialaWindow.showAsDropDown(xialaLayout, 0, 0);
			break;
		case R.id.item_popmenu_1:						
		case R.id.item_popmenu_2:			
		case R.id.item_popmenu_3:
		case R.id.item_popmenu_4:
			// Each menu item carries its label as text and its state code as tag, and both are
			// copied into textState.
			textState.setText(((TextView)v).getText());
			textState.setTag(v.getTag());
			if (xialaWindow != null) {
				xialaWindow.dismiss();
			}
			break;
		case R.id.btn_bottom:
			// Nothing is sent when no child is selected.
			if (idArray.size() == 0) {
				Toast.makeText(baseContext, "请选择至少一个"+MainTeacherActivity.BABYSTRING, Toast.LENGTH_SHORT).show();
				break;
			}
			baseProgressDialog.setMessage("签到中…");
			baseProgressDialog.show();
			// The request carries idArray and the state code taken from textState's tag.
			HttpUtils.getInst().excuteTask(baseContext, new ReqSaveSignIns(idArray, (String)textState.getTag()),new HttpUtils.AsynHttpCallback() {
				@Override
				public void onSuccess(AbsResponseOK data) {
					baseProgressDialog.dismiss();
					if (mBabyAdapter != null) {
						mBabyAdapter.notifyDataSetChanged();
					}
					// A failing push is only logged, so the selection is still cleared and
					// isChange is still set below.
					try {
						JPush.jPushMessage(deviceIdArray, MainTeacherActivity.BABYSTRING+textState.getText().toString(), 5);
					} catch (Exception e) {
						e.printStackTrace();
					}
					idArray.clear();
					deviceIdArray.clear();
					isChange = true;
					Toast.makeText(baseContext, data.stateMsg, Toast.LENGTH_SHORT).show();
				}
				@Override
				public void onError(ResponseError error) {
					baseProgressDialog.dismiss();
					Toast.makeText(baseContext, error.stateMsg, Toast.LENGTH_SHORT).show();
				}
			});	
			break;
		default:
			break;
		}
	}
	
	/**
	 * Draws each child as a cell with avatar, name, current state badge and a check box that is
	 * ticked when the child's id is in idArray.
	 */
	private class BabyAdapter extends AbstractArrayAdapter<RspTeacherIndex.Data> {	
		public BabyAdapter(Context ctx) {
			super(ctx);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Cells are recycled, so every field below is set on each call, including the
				// check state.
				convertView = View.inflate(baseContext, R.layout.item_baby, null);
			}
			RspTeacherIndex.Data data = getItem(position);
			ImageView head = (ImageView)convertView.findViewById(R.id.head);
			TextView state = (TextView)convertView.findViewById(R.id.state);
			TextView name = (TextView)convertView.findViewById(R.id.name);
			CheckBox check = (CheckBox)convertView.findViewById(R.id.checkbox);
			check.setVisibility(View.VISIBLE);
			if (idArray.contains(String.valueOf(data.id))) {
				check.setChecked(true);
			} else {
				check.setChecked(false);
			}
			UBabyApplication.getInstance().loadUserImage(data.imgPath, head);
			// An all-digit babyState is used as an index into SIGN_STATE_STRING; e.g. "1" shows
			// the second label on the out background, "0" uses the in background and any other
			// number the edit background. Empty or non-numeric values show the unknown label.
			if (!TextUtils.isEmpty(data.babyState) && TextUtils.isDigitsOnly(data.babyState)) {	
				int index = Integer.parseInt(data.babyState);
				state.setText(UBabyApplication.SIGN_STATE_STRING[index]);
				if (index == 0) {
					state.setBackgroundResource(R.drawable.state_in_bg);
				} else if (index == 1) {
					state.setBackgroundResource(R.drawable.state_out_bg);
				} else {
					state.setBackgroundResource(R.drawable.state_edit_bg);
				}
			} else {
				state.setText(R.string.state_unknown);
				state.setBackgroundResource(R.drawable.state_edit_bg);
			}
			// Only a non-empty path other than the literal text "null" is loaded, from fileUrl
			// plus the path.
			if (data.imgPath != null && data.imgPath.length() > 0 && !data.imgPath.equals("null")) {
				ImageLoader.getInstance().displayImage(fileUrl+data.imgPath, head);
			}
			name.setText(data.name);
			convertView.setTag(data);
			return convertView;
		}
		
	}

}
