/*
 * Lets the user search schools by keyword and pick one to go on to the class screen. The search
 * button hides the soft keyboard and passes the typed text to getSchoolList, which sends a
 * ReqSchool request. On success that request fills a SchoolAdapter, created on the first good
 * response and reused afterwards. Tapping a row asks for confirmation in a dialog, then starts
 * FindClassActivity with that school's id and closes this screen.
 */
package com.belmera.lovebaby.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.components.UITitle;
import com.belmera.lovebaby.http.HttpUtils;
import com.belmera.lovebaby.http.req.ReqSchool;
import com.belmera.lovebaby.http.rsp.AbsResponseOK;
import com.belmera.lovebaby.http.rsp.ResponseError;
import com.belmera.lovebaby.http.rsp.RspSchool;
import com.belmera.lovebaby.utils.BaseDialog;

import java.util.ArrayList;
import java.util.List;

public class FindSchoolActivity extends UBabyBaseActivity{

	EditText searchEdit;
	ImageButton searchBtn;
	ListView mListView;
	/**
	 * Null until the first successful search; the success callback creates it and the error
	 * callback checks it, so a failed first search leaves the list with no adapter at all.
	 */
	SchoolAdapter mListAdapter;
	UITitle uiTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findschool);
	    uiTitle = getUITitle();
	    if(uiTitle != null){
	    	uiTitle.setTitleText("找园");
	    	uiTitle.setLeftButton(R.drawable.leftback, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
	    }
		
		searchEdit = (EditText) findViewById(R.id.findscholl_search_text);
		searchBtn = (ImageButton) findViewById(R.id.findschool_search_btn);
		mListView = (ListView) findViewById(R.id.findschool_list);
		
		searchBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The keyboard is hidden through the decor view's window token, so it works
				// whichever view holds focus; a missing input service just skips this step.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
                if (imm != null) {  
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);  
                } 
				
				getSchoolList(searchEdit.getText().toString());
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows exist only after setDatas has run on mListAdapter, so the adapter read back
				// from the list view is that same adapter.
				SchoolAdapter adapter = (SchoolAdapter) parent.getAdapter();
				final RspSchool.School school = adapter.getItem(position);
				
				BaseDialog.Builder builder = new BaseDialog.Builder(FindSchoolActivity.this);
				builder.setMessage("您选择的是“"+school.schoolName+"”，确定进入吗？");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
		                        Intent intent = new Intent(FindSchoolActivity.this,FindClassActivity.class);
		                        // Only the school's id is passed, under the key schoolId; calling
		                        // finish() right after starting means back from the class screen
		                        // does not return here.
		                        intent.putExtra("schoolId", school.schoolId);
		                        startActivity(intent);
		                        finish();
							}
							
					}
				);
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.setPositiveButtonTextColor(R.color.gray_bg);
				builder.setNeutralButtonTextColor(R.color.common_blue);
				builder.show();
			}
		});
	}
	
	private void getSchoolList(String key){
		// An empty or null keyword only shows a toast and sends nothing; any other text, spaces
		// included, goes to the server exactly as typed.
		if(TextUtils.isEmpty(key)){
			Toast.makeText(FindSchoolActivity.this, "请输入搜索内容",
					Toast.LENGTH_SHORT).show();
		}else{
			HttpUtils.getInst().excuteTask(FindSchoolActivity.this, 
					new ReqSchool(key), new HttpUtils.AsynHttpCallback() {
						@Override
						public void onSuccess(AbsResponseOK data) {
							RspSchool schoolDatas = (RspSchool) data;
							if(mListAdapter == null){
								// The adapter keeps the application context rather than this
								// activity and uses it to inflate rows.
								mListAdapter = new SchoolAdapter(getApplicationContext());
								mListView.setAdapter(mListAdapter);
							}
							// Each response replaces the whole list, so an empty result clears the
							// rows of the previous search.
							mListAdapter.setDatas(schoolDatas.schools);
						}

						@Override
						public void onError(ResponseError error) {
							// The previous keyword's schools are no answer to this one.
							if (mListAdapter != null) {
								mListAdapter.setDatas(new ArrayList<RspSchool.School>());
							}
							Toast.makeText(FindSchoolActivity.this, error.stateMsg, Toast.LENGTH_SHORT).show();
						}
					}
			);
		}
	}
	
	public static class SchoolAdapter extends BaseAdapter{

		LayoutInflater mLayoutInflater;
		Context mContext;
		private List<RspSchool.School> dataList = new ArrayList<RspSchool.School>();
		
		public SchoolAdapter(Context context){
			this.mContext = context;
			this.mLayoutInflater = LayoutInflater.from(context);
		}
		
		/**
		 * Copies the given schools into the adapter's own list, so later changes to the caller's
		 * list are not seen, then tells the list view to redraw.
		 */
		public void setDatas(List<RspSchool.School> list){
			dataList.clear();
			dataList.addAll(list);
			this.notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public RspSchool.School getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a new row is inflated and its name view cached in a ViewHolder
			// tag only when no old row is offered; a reused row just gets the school name for this
			// position.
			ViewHolder holder = null;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = mLayoutInflater.inflate(R.layout.item_findschool_listitem, null);
				holder.name = (TextView)convertView.findViewById(R.id.item_findschooll_name);
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			RspSchool.School school = dataList.get(position);
			holder.name.setText(school.schoolName);
			
			return convertView;
		}
		
		private static class ViewHolder{
			TextView name;
		}
	}
}
