/*
 * Shows a teacher's class as a pull-to-refresh grid of babies, each with picture, name and sign-in
 * state, and opens a baby's detail screen on tap. excuteTask fetches the class index, keeps the
 * image prefix and fills the adapter; it runs at start, on pull-down and when shouldRefresh is
 * set. resetUI builds the title bar for a Teacher. Its left button hands the loaded list to the
 * sign-in screen and its right button opens the teacher's own page. onResume calls resetUI only
 * when this fragment is the selected tab of the host's pager.
 */
package com.belmera.lovebaby.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.belmera.lovebaby.R;
import com.belmera.lovebaby.UBabyApplication;
import com.belmera.lovebaby.activities.MainTeacherActivity;
import com.belmera.lovebaby.activities.MyClassEditActivity;
import com.belmera.lovebaby.activities.NewBabyDetailActivity;
import com.belmera.lovebaby.activities.TeacherOfMine;
import com.belmera.lovebaby.adapter.AbstractArrayAdapter;
import com.belmera.lovebaby.components.AbsFragment;
import com.belmera.lovebaby.components.ScrollTabsViewPager;
import com.belmera.lovebaby.components.UITitle;
import com.belmera.lovebaby.data.Teacher;
import com.belmera.lovebaby.data.User;
import com.belmera.lovebaby.http.HttpUtils;
import com.belmera.lovebaby.http.req.ReqTeacherIndex;
import com.belmera.lovebaby.http.rsp.AbsResponseOK;
import com.belmera.lovebaby.http.rsp.ResponseError;
import com.belmera.lovebaby.http.rsp.RspTeacherIndex;
import com.belmera.lovebaby.utils.CollectionUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyClassFragment extends AbsFragment {

	private PullToRefreshGridView grid;

	private BabyAdapter adapter;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = View.inflate(getActivity(), R.layout.fragment_myclass, null);
		
		return contentView;
	}
	

	/**
	 * Base prefix from the latest reply. It goes before each baby's image path for display and is
	 * passed on to the detail and sign-in screens.
	 */
	private String fileUrl;
	protected void initUI() {
		grid = (PullToRefreshGridView) getView().findViewById(R.id.grid);
		adapter = new BabyAdapter(getActivity());
		grid.getRefreshableView().setAdapter(adapter);
		
		grid.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		grid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				excuteTask();
			}
		});
		grid.getRefreshableView().setVerticalSpacing(getResources().getDimensionPixelOffset(R.dimen.px80));
		
		excuteTask();
	}
	protected void excuteTask() {
		// Shows the spinner whether the load started from code or from a pull; both callbacks hide
		// it again.
		grid.setRefreshing();
		HttpUtils.getInst().excuteTask(getActivity(), new ReqTeacherIndex(), new HttpUtils.AsynHttpCallback() {

			@Override
			public void onSuccess(AbsResponseOK data) {
				fileUrl = data.fileUrl;
				grid.onRefreshComplete();
				RspTeacherIndex index = (RspTeacherIndex) data;
				// An absent or empty list leaves the grid's earlier contents in place.
				if(index!=null && CollectionUtils.isNotEmpty(index.data)){
					adapter.setDatas(index.data);
				}
			}

			@Override
			public void onError(ResponseError error) {
				grid.onRefreshComplete();
				Toast.makeText(baseContext, error.stateMsg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The host must be MainTeacherActivity or the cast fails. The title bar is set up only
		// while this fragment is the pager's selected tab.
		MainTeacherActivity act = (MainTeacherActivity) getContainerActivity();
		ScrollTabsViewPager pager = act.getPager();
		if(pager!=null && pager.getCurrentSelectedFragment().equals(this)){
			resetUI();
		}
	}

	@Override
	public void resetUI() {
		// resetUI may run while the fragment has no host; in that case it does nothing.
		if(getContainerActivity()!=null){
			UITitle title = getUITitle();
			User u = getContainerActivity().getCurrentUser();
			// The title buttons are set only for a Teacher user, and the class name goes in the
			// title.
			if(u instanceof Teacher){
				final Teacher t = (Teacher) u;
				title.setTitleText(t.classname);
				title.setLeftText("一键签到",R.drawable.qiandao_bg,new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The sign-in screen gets the loaded babies through the application-wide
						// allBabyList, not through the intent, and it needs at least one; with an
						// empty grid the user is asked to pull down first. The screen is started
						// from the host activity, so its result goes to the activity.
						List<RspTeacherIndex.Data> list=adapter.getAllDatas();
						if(list==null||list.size()==0){
							Toast.makeText(baseContext, "请下拉刷新数据", Toast.LENGTH_SHORT).show();
						}else{
							Intent intent=new Intent(baseContext,MyClassEditActivity.class);
							intent.putExtra("title", t.classname);
							intent.putExtra("fileUrl", fileUrl);
							UBabyApplication.getInstance().allBabyList=list;
							getActivity().startActivityForResult(intent,0);
						}
					}
				});
				title.setRightText("我", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(baseContext,TeacherOfMine.class);
						startActivity(intent);
					}
				});
			}
			// shouldRefresh comes from AbsFragment; it triggers one reload and is then cleared.
			if(shouldRefresh){
				excuteTask();
				shouldRefresh = false;
			}
		}
	}
	
	private class BabyAdapter extends AbstractArrayAdapter<RspTeacherIndex.Data> {

		public BabyAdapter(Context ctx) {
			super(ctx);
			
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getActivity(), R.layout.item_baby, null);
			}

			RspTeacherIndex.Data data = getItem(position);
			ImageView head = (ImageView) convertView.findViewById(R.id.head);
			TextView state = (TextView) convertView.findViewById(R.id.state);
			TextView name = (TextView) convertView.findViewById(R.id.name);
			UBabyApplication.getInstance().loadUserImage(data.imgPath, head);
			// babyState must be all digits before it is used as an index into SIGN_STATE_STRING.
			// For "1" the label is SIGN_STATE_STRING[1] with the out background, "0" gets the in
			// background and any other number the edit one. Empty or non-digit text shows the
			// unknown label.
			if (TextUtils.isEmpty(data.babyState) || !TextUtils.isDigitsOnly(data.babyState)) {
				state.setText(R.string.state_unknown);
				state.setBackgroundResource(R.drawable.state_edit_bg);
			} else {
				int index = Integer.parseInt(data.babyState);
				state.setText(UBabyApplication.SIGN_STATE_STRING[index]);
				if (index == 0) {
					state.setBackgroundResource(R.drawable.state_in_bg);
				}else if(index==1){
					state.setBackgroundResource(R.drawable.state_out_bg);
				}else{
					state.setBackgroundResource(R.drawable.state_edit_bg);
				}
				
			}
			// An absent, empty or literal "null" path leaves whatever loadUserImage set. Otherwise
			// the fileUrl-prefixed path is loaded into the same view.
			if (data.imgPath != null && data.imgPath.length() > 0 && !data.imgPath.equals("null")) {
				ImageLoader.getInstance().displayImage(fileUrl + data.imgPath, head);
			} 
			name.setText(data.babyName);
			
			// The item is stored on the view so the click handler reads the row's current data
			// after the view is reused.
			convertView.setTag(data);
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					RspTeacherIndex.Data data = (RspTeacherIndex.Data) v.getTag();
					// Passes the id, name, full image URL, raw state text and device id to the
					// detail screen, starting it through the fragment rather than the host
					// activity.
					Intent i = new Intent(getActivity(), NewBabyDetailActivity.class);
					i.putExtra("extra_int", data.id);
					i.putExtra("extra_string", data.babyName);
					i.putExtra("extra_string2", fileUrl + data.imgPath);
					i.putExtra("extra_string3", data.babyState);
					i.putExtra("extra_string4", data.deviceid);
					startActivityForResult(i,0);
				}
			});
			return convertView;
		}

	}
}
