/*
 * Lets the user pick a class in a school, save it to their account and then go to the login
 * screen. onCreate reads the "schoolId" extra and loads that school's classes with getClassList.
 * Tapping a row opens a confirm dialog, and confirming calls saveClassInfo with that class's id.
 * On success it starts LoginActivity with the current user's account and password. SchoolAdapter
 * keeps its own copy of the class list, and each response replaces it.
 */
package com.belmera.lovebaby.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.UBabyApplication;
import com.belmera.lovebaby.components.UITitle;
import com.belmera.lovebaby.http.HttpUtils;
import com.belmera.lovebaby.http.req.ReqClass;
import com.belmera.lovebaby.http.req.ReqSaveUserClass;
import com.belmera.lovebaby.http.rsp.AbsResponseOK;
import com.belmera.lovebaby.http.rsp.ResponseError;
import com.belmera.lovebaby.http.rsp.RspClass;
import com.belmera.lovebaby.utils.BaseDialog;

import java.util.ArrayList;
import java.util.List;

public class FindClassActivity extends UBabyBaseActivity {

    UITitle uiTitle;
    ListView mListView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findclass);
        
        schoolId = this.getIntent().getStringExtra("schoolId");
        uiTitle = getUITitle();
        // The title bar setup is skipped when getUITitle returns null; the list still loads.
        if (uiTitle != null) {
            uiTitle.setTitleText("找班级");
            uiTitle.setLeftButton(R.drawable.leftback, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FindClassActivity.this.finish();
                }
            });
        }
        mListView = (ListView) findViewById(R.id.findclass_list);
        getClassList(schoolId);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The cast holds because the only adapter ever set on this list is SchoolAdapter.
				SchoolAdapter adapter = (SchoolAdapter) parent.getAdapter();
				// Declared final so the dialog's confirm listener can read it after this method
				// returns.
				final RspClass.Class thisClass = adapter.getItem(position);
				
				BaseDialog.Builder builder = new BaseDialog.Builder(FindClassActivity.this);
				builder.setMessage("您选择的是“" + thisClass.className +"”，确定进入吗？");
	            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                    saveClassInfo(thisClass.classId);
	                }
	            });
	            // The cancel listener's body is empty, so nothing is saved on cancel.
	            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                }
	            });
	            builder.setPositiveButtonTextColor(R.color.gray_bg);
	            builder.setNeutralButtonTextColor(R.color.common_blue);
	            builder.show();
				
			}
        });
    }

    SchoolAdapter mListAdapter;
    String schoolId;

    private void getClassList(String schoolId) {
        HttpUtils.getInst().excuteTask(this, new ReqClass(schoolId),new HttpUtils.AsynHttpCallback() {
                    @Override
                    public void onSuccess(AbsResponseOK data) {
                        RspClass schoolDatas = (RspClass) data;
                        // The adapter is created on the first successful response only and reused
                        // later. Each new response just replaces its rows.
                        if (mListAdapter == null) {
                            mListAdapter = new SchoolAdapter(getApplicationContext());
                            mListView.setAdapter(mListAdapter);
                        }
                        mListAdapter.setDatas(schoolDatas.classs);
                    }

                    // The list keeps whatever it showed before, or stays empty; the server's
                    // message is shown.
                    @Override
                    public void onError(ResponseError error) {
                        Toast.makeText(FindClassActivity.this, error.stateMsg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void saveClassInfo(String calssId) {
    	
    	// Sends the id of the user held by UBabyApplication together with the chosen class id.
    	HttpUtils.getInst().excuteTask(this, new ReqSaveUserClass(UBabyApplication.getInstance().user.id, calssId),
        new HttpUtils.AsynHttpCallback() {
            @Override
            public void onSuccess(AbsResponseOK data) {
              Toast.makeText(FindClassActivity.this, "信息保存成功", Toast.LENGTH_SHORT).show();
              // LoginActivity receives getCurrentUser()'s account and pwd as "loginName" and
              // "password". This activity is not finished and stays on the back stack.
              Intent intent = new Intent(FindClassActivity.this, LoginActivity.class);
              intent.putExtra("loginName", getCurrentUser().account);
              intent.putExtra("password", getCurrentUser().pwd);
              startActivity(intent);
            }

            @Override
            public void onError(ResponseError error) {
                // Shows a fixed message instead of the server's stateMsg, unlike getClassList.
                Toast.makeText(FindClassActivity.this, "信息保存失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Static nested adapter, so it holds no reference to the activity. It keeps only the context
     * given to it, which onSuccess passes as the application context.
     */
    public static class SchoolAdapter extends BaseAdapter {
        Context mContext;
        private List<RspClass.Class> dataList = new ArrayList<RspClass.Class>();
        LayoutInflater mLayoutInflater;

        public SchoolAdapter(Context context){
            mContext = context;
            mLayoutInflater = LayoutInflater.from(context);
        }

        /**
         * Clears, then copies the given list, so later changes to the caller's list do not reach
         * the adapter. ArrayList.addAll throws NullPointerException on a null list after the old
         * rows are already cleared.
         */
        public void setDatas(List<RspClass.Class> list){
            dataList.clear();
            dataList.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public RspClass.Class getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so onItemClick finds the class by position, not by id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // The holder is created and stored in the tag only for newly inflated rows. Recycled
            // rows reuse it and skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.item_findschool_listitem, null);
                holder.name = (TextView) convertView.findViewById(R.id.item_findschooll_name);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();

            RspClass.Class object = dataList.get(position);
            holder.name.setText(object.className);
            return convertView;
        }

        private static class ViewHolder {
            TextView name;
        }
    }
}
