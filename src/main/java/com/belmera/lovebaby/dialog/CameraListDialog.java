/*
 * Shows a fullscreen list of cameras. When one is tapped, it either shows a notice that the camera
 * cannot be opened now or starts VideoActivity with the camera's connection details and viewing
 * window. setDatas builds the adapter and must run before the dialog is first shown, because
 * onCreate attaches whatever adapter exists at that moment. The close button dismisses the dialog
 * and calls LoginApi.logout().
 */
package com.belmera.lovebaby.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.rcs.login.LoginApi;
import com.belmera.lovebaby.R;
import com.belmera.lovebaby.activities.VideoActivity;
import com.belmera.lovebaby.http.rsp.RspCameraList;
import com.belmera.lovebaby.utils.BaseDialog;

import java.util.ArrayList;
import java.util.List;

public class CameraListDialog extends AlertDialog {

	Context mContext;
	ListView mListView;
	CameraAdapter mCameraAdapter;

	ImageButton closeButton;

	/**
	 * The context is kept for building the notice dialog on tapped rows.
	 */
	public CameraListDialog(Context context) {
		super(context , R.style.Dialog_Fullscreen);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_cameralist);
		closeButton = (ImageButton) findViewById(R.id.dialog_close);
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CameraListDialog.this.dismiss();
				LoginApi.logout();
			}
		});
		mListView = (ListView) findViewById(R.id.dialog_list);

		// mCameraAdapter is still null if setDatas has not run yet, and the list then has no
		// adapter and shows no rows.
		mListView.setAdapter(mCameraAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The item is fetched by position, since getItemId gives 0 for every row.
				CameraAdapter adapter = (CameraAdapter) parent.getAdapter();
				RspCameraList.babyCalss data = adapter.getItem(position);
				// A row outside its viewing window only gets a notice with one button that closes
				// that notice; the camera list stays open.
				if (! data.canOpen) {
					BaseDialog.Builder builder = new BaseDialog.Builder(mContext);
					builder.setMessage("本时段不能看宝宝！");
					builder.setPositiveButton("确定",	new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.show();
					
				} else {

					// Extras carry the meeting flag, the camera serial as msisdn, the meeting
					// number and id, and the password to VideoActivity.
					Intent intent = new Intent(getContext(), VideoActivity.class);
					intent.putExtra("isMeeting", data.isMeeting);
					intent.putExtra("msisdn", data.cameraSn);

					intent.putExtra("meetingNumber", data.meetingNumber);
					intent.putExtra("meetingId", data.meetingId);

					intent.putExtra("password", data.cameraPassword);

					// An empty or null endTime sends only allDay true; otherwise allDay is false
					// and endTime, serverTime and localTime are added.
					if (TextUtils.isEmpty(data.endTime)) {
						intent.putExtra("allDay", true);
					} else {
						intent.putExtra("allDay", false);
						intent.putExtra("endTime", data.endTime);
						intent.putExtra("serverTime", data.serverTime);
						intent.putExtra("localTime", data.localTime);
					}
					getContext().startActivity(intent);
					// The list closes only on this branch, after the activity has been started.
					CameraListDialog.this.dismiss();
				}
			}
		});
	}

	/**
	 * Creates the adapter on the first call; later calls append to the same list instead of
	 * replacing it, so passing the same two cameras twice shows four rows.
	 */
	public void setDatas(List<RspCameraList.babyCalss> list) {
		if (mCameraAdapter == null) {
			mCameraAdapter = new CameraAdapter(getContext());
		}
		mCameraAdapter.addDataList(list);
	}

	/**
	 * Static, so it holds no reference to the dialog; it owns the row list that the click handler
	 * reads through getItem.
	 */
	private static class CameraAdapter extends BaseAdapter {
		List<RspCameraList.babyCalss> dataList = new ArrayList<RspCameraList.babyCalss>();
		Context mContext;
		LayoutInflater mLayoutInflater;

		public CameraAdapter(Context context) {
			this.mContext = context;
			// The inflater comes from the application context rather than the dialog's context.
			this.mLayoutInflater = LayoutInflater.from(context
					.getApplicationContext());
		}

		public void addDataList(List<RspCameraList.babyCalss> list) {
			// Null or empty input adds nothing, but the view is still told to refresh.
			if (list != null && !list.isEmpty()) {
				dataList.addAll(list);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public RspCameraList.babyCalss getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; callers work with positions instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are recycled: a new view is inflated and given a ViewHolder only when
			// convertView is null, and otherwise the holder stored in its tag is reused.
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.dialog_item_cameralist, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			RspCameraList.babyCalss entry = dataList.get(position);
			holder.nameView.setText(entry.cameraName);
			// A row that cannot open shows startTime-endTime, an open row with an empty endTime
			// shows the all-day label, and any other row shows startTime-endTime; for example,
			// "08:00" and "17:00" give "08:00-17:00".
			if (!entry.canOpen) {
				holder.timeView.setText(entry.startTime + "-" + entry.endTime);
			} else if (TextUtils.isEmpty(entry.endTime)) {
				holder.timeView.setText("全天");
			} else {
				holder.timeView.setText(entry.startTime + "-" + entry.endTime);
			}

			return convertView;
		}

		/**
		 * Caches the two text views so findViewById runs once per inflated row rather than on
		 * every bind.
		 */
		static class ViewHolder {
			TextView nameView;
			TextView timeView;

			public ViewHolder(View convertView) {
				nameView = (TextView) convertView.findViewById(R.id.dialog_item_name);
				timeView = (TextView) convertView.findViewById(R.id.dialog_item_time);
			}
		}
	}
	
	

}
