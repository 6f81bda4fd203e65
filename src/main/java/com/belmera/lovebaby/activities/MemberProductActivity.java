/*
 * Shows the membership products fetched from the server, lets the user pick one and, on the buy
 * button, requests an order and hands the product and order to PayActivity. When started with
 * isMemberInfo set, it also shows the current member's name and validity dates. If a prepayId
 * extra is present, it checks that payment on the server and, on success, logs in again to copy
 * the refreshed membership fields into the application-wide user and redisplay them. All network
 * calls go through HttpUtils with callbacks that update the views or show a toast with the
 * server's stateMsg.
 */
package com.belmera.lovebaby.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.UBabyApplication;
import com.belmera.lovebaby.components.UITitle;
import com.belmera.lovebaby.data.Parent;
import com.belmera.lovebaby.data.Principal;
import com.belmera.lovebaby.data.School;
import com.belmera.lovebaby.data.SchoolClass;
import com.belmera.lovebaby.data.Teacher;
import com.belmera.lovebaby.http.HttpUtils;
import com.belmera.lovebaby.http.req.ReqCheckPay;
import com.belmera.lovebaby.http.req.ReqLogin;
import com.belmera.lovebaby.http.req.ReqMemberProduct;
import com.belmera.lovebaby.http.req.ReqOrder;
import com.belmera.lovebaby.http.rsp.AbsResponseOK;
import com.belmera.lovebaby.http.rsp.ResponseError;
import com.belmera.lovebaby.http.rsp.RspLogin;
import com.belmera.lovebaby.http.rsp.RspMemberProduct;
import com.belmera.lovebaby.http.rsp.RspOrder;
import com.belmera.lovebaby.utils.BaseDialog;
import com.belmera.lovebaby.utils.UbabyUtils;

import java.util.ArrayList;
import java.util.List;

public class MemberProductActivity extends UBabyBaseActivity {
	ListView mListView;
	ListViewAdapter mAdapter = null;
	
	UITitle uiTitle;
	TextView buyBtn;
	private LinearLayout memberInfoLayout;
	private TextView memName,memStart,memEnd;
	/**
	 * Set by the list's item-click handler and read by the buy button and by getOrder's success
	 * callback; it stays null until a row is tapped, so buying first shows a toast.
	 */
	RspMemberProduct.MemberProduct selectedProduct;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_memberproduct);
		// Both extras are optional: isMemberInfo defaults to false, and a missing prepayId is
		// null, which checkPayResult treats as nothing to check.
		boolean isMemberInfo = getIntent().getBooleanExtra("isMemberInfo", false);
		String prepayId = getIntent().getStringExtra("prepayId");
		memberInfoLayout = (LinearLayout) findViewById(R.id.member_info_layout);
		memName = (TextView) findViewById(R.id.member_name);
		memStart = (TextView) findViewById(R.id.member_time_start);
		memEnd = (TextView) findViewById(R.id.member_time_end);
		buyBtn = (TextView) findViewById(R.id.member_tobuy);
		if (isMemberInfo) {
			memberInfoLayout.setVisibility(View.VISIBLE);
			memName.setText(getString(R.string.member_name, getCurrentUser().babyName));
			String startDate = UbabyUtils.getReadableTime(getCurrentUser().startDate, "%Y.%m.%d");
			String endDate = UbabyUtils.getReadableTime(getCurrentUser().endDate, "%Y.%m.%d");
			// getReadableTime can yield null, which is replaced by an empty string so the
			// formatted resource text never shows "null".
			memStart.setText(getString(R.string.member_activate, startDate == null ? "" : startDate));
			memEnd.setText(getString(R.string.member_end, endDate == null ? "" : endDate));
			// The payment check runs only in member-info mode, so the re-login path in doLogin is
			// reachable only from this branch.
			checkPayResult(prepayId);
		}
		
		uiTitle = this.getUITitle();
		if(uiTitle != null){
			if (isMemberInfo) {
				uiTitle.setTitleText("会员信息");
			}else{
				uiTitle.setTitleText("开通会员");
			}
			uiTitle.setLeftButton(R.drawable.leftback, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		mListView = (ListView)findViewById(R.id.member_productlist);
		// The adapter gets the application context and uses it both to inflate rows and to look up
		// the highlight colour.
		mAdapter = new ListViewAdapter(getApplicationContext());
		mListView.setAdapter(mAdapter);
		getProductList();
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				ListViewAdapter adapter = (ListViewAdapter)parent.getAdapter();
				adapter.selected(position);
				// The product object itself is kept rather than the position, so later list
				// changes do not alter what getOrder sends.
				selectedProduct = adapter.getItem(position);
			}
		});
		buyBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (selectedProduct != null) {
					// Only the product id goes into the order request; the full selectedProduct is
					// read again in the success callback and passed on.
					getOrder(selectedProduct.productId);
				}else{
					Toast.makeText(getApplicationContext(), "请选择会员类型", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	private void getProductList(){
		ReqMemberProduct req = new ReqMemberProduct();
		HttpUtils.getInst().excuteTask(this, req, new HttpUtils.AsynHttpCallback() {
			
			@Override
			public void onSuccess(AbsResponseOK d) {
				RspMemberProduct data = (RspMemberProduct)d;
				// A null or empty product list leaves the adapter untouched, so the list simply
				// stays empty.
				if (data.products != null && data.products.size() > 0) {
					mAdapter.setDatas(data.products);
				}
			}
			
			@Override
			public void onError(ResponseError data) {
				Toast.makeText(getApplicationContext(), data.stateMsg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	private void getOrder(String productId){
		ReqOrder req = new ReqOrder(productId);
		HttpUtils.getInst().excuteTask(this, req, new HttpUtils.AsynHttpCallback() {
			
			@Override
			public void onSuccess(AbsResponseOK d) {		
				RspOrder data = (RspOrder)d;
				Intent intent = new Intent(MemberProductActivity.this, PayActivity.class); 
				// The screen is finished after starting PayActivity, so going back from payment
				// does not return here.
				intent.putExtra("product", selectedProduct);
				intent.putExtra("order", data);
				startActivity(intent);
				finish();
			}
			@Override
			public void onError(ResponseError data) {
				Toast.makeText(getApplicationContext(), data.stateMsg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	private void checkPayResult(String prepayId){
		// A null or empty prepayId sends no request; a failed check only shows the server message
		// and skips the re-login.
		if (!TextUtils.isEmpty(prepayId)) {
			ReqCheckPay req = new ReqCheckPay(prepayId);
			HttpUtils.getInst().excuteTask(this, req, new HttpUtils.AsynHttpCallback() {
				
				@Override
				public void onSuccess(AbsResponseOK d) { 
					doLogin();
				}
				@Override
				public void onError(ResponseError data) {
					Toast.makeText(getApplicationContext(), data.stateMsg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	
	private void doLogin(){
        // Logs in again with the stored account and password to fetch membership fields updated by
        // the payment.
        ReqLogin req = new ReqLogin(getCurrentUser().account, getCurrentUser().pwd, false);
        HttpUtils.AsynHttpCallback callback = new HttpUtils.AsynHttpCallback() {
            @Override
            public void onSuccess(AbsResponseOK rsp) {
                RspLogin login = (RspLogin) rsp;
                // Membership dates, type, pay status and camera flag are copied onto the existing
                // application user object rather than replacing it, keeping the other fields it
                // holds.
                UBabyApplication.getInstance().user.startDate = login.user.startDate;
                UBabyApplication.getInstance().user.endDate = login.user.endDate;
                UBabyApplication.getInstance().user.userType = login.user.userType;
                UBabyApplication.getInstance().user.payStatus = login.user.payStatus;
				UBabyApplication.getInstance().user.hasCamera = login.hasCamera;
				// For a Parent, teacher, class, school and principal are rebuilt from the nested
				// babyClass chain; of the nested objects only schoolUser is null-checked, so the
				// code expects babyClass, babyGrade, babyNurserySchool and teacherUser to be
				// present.
				if(UBabyApplication.getInstance().user instanceof Parent)
				{
					UBabyApplication.getInstance().user.schoolId = login.user.babyClass.babyGrade.babyNurserySchool.id;
					UBabyApplication.getInstance().user.cameraUserName = login.cameraUserName;
					UBabyApplication.getInstance().user.cameraPassword = login.cameraPassword;
					// This School carries the id and is registered application-wide, while the
					// p.school object built further down gets only name and description.
					School s = new School();
					s.schoolid = UBabyApplication.getInstance().user.schoolId;
					s.schoolname = login.user.babyClass.babyGrade.babyNurserySchool.schoolName;
					s.schoolDesc = login.user.babyClass.babyGrade.babyNurserySchool.schoolDesc;
					UBabyApplication.getInstance().setSchool(s);
					Parent p =(Parent)UBabyApplication.getInstance().user;
					p.teacher = new Teacher();
					p.teacher.deviceid = login.user.babyClass.teacherUser.deviceId;
					p.teacher.id = login.user.babyClass.teacherUser.id;
					p.teacher.name = login.user.babyClass.teacherUser.name;

					// The teacher image address is the response's fileUrl prefix joined to the
					// relative imgPath, e.g. "files/" plus "t1.png" gives "files/t1.png".
					p.teacher.ImageUrl = login.fileUrl+login.user.babyClass.teacherUser.imgPath;

					p.sclass = new SchoolClass();
					p.sclass.classname = login.user.babyClass.className;

					p.school = new School();
					p.school.schoolname = login.user.babyClass.babyGrade.babyNurserySchool.schoolName;
					p.school.schoolDesc = login.user.babyClass.babyGrade.babyNurserySchool.schoolDesc;

					// Appending "" turns the numeric class id into the string field, e.g. 42
					// becomes "42".
					p.sclass.classid = login.user.babyClass.id+"";

					// A Principal is always attached; when schoolUser is null its id and name keep
					// their defaults.
					p.principal = new Principal();

					RspLogin.User.BabyClass.BabyGrade.Nursery.SchoolUser sUser = login.user.babyClass.babyGrade.babyNurserySchool.schoolUser;
					if(null!=sUser){
						p.principal.id = login.user.babyClass.babyGrade.babyNurserySchool.schoolUser.id;
						p.principal.name = login.user.babyClass.babyGrade.babyNurserySchool.schoolUser.name;
					}
				}
                final BaseDialog.Builder builder = new BaseDialog.Builder(MemberProductActivity.this);
				// The dialog and the info fields below read the dates through getCurrentUser(),
				// not from the login response directly; a null endDate is concatenated into the
				// message as the text "null".
				String endDate = UbabyUtils.getReadableTime(getCurrentUser().endDate, "%Y.%m.%d");
                builder.setMessage("会员开通成功，有效期至" + endDate);
                // The positive button's listener does nothing itself.
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
                builder.show();
                // show member information
                memberInfoLayout.setVisibility(View.VISIBLE);
                memName.setText(getString(R.string.member_name, getCurrentUser().babyName));
                String startDate = UbabyUtils.getReadableTime(getCurrentUser().startDate, "%Y.%m.%d");
                endDate = UbabyUtils.getReadableTime(getCurrentUser().endDate, "%Y.%m.%d");
                memStart.setText(getString(R.string.member_activate, startDate == null ? "" : startDate));
                memEnd.setText(getString(R.string.member_end, endDate == null ? "" : endDate));
            }

            @Override
            public void onError(ResponseError data) {
                // On failure the user keeps the membership values from before the payment check.
                Toast.makeText(getApplicationContext(), "获取信息失败,请重新登录查看会员信息", Toast.LENGTH_SHORT).show();
            }
        };
        HttpUtils.getInst().excuteTask(MemberProductActivity.this, req, callback);
    }
	
	/**
	 * Holds the fetched products and a single selected index used to highlight one row.
	 */
	private static class ListViewAdapter extends BaseAdapter {
		List<RspMemberProduct.MemberProduct> mList = new ArrayList<RspMemberProduct.MemberProduct>();
		LayoutInflater mLayoutInflater;
		Context mContext;
		public ListViewAdapter(Context c) {
			mContext = c;
			mLayoutInflater = LayoutInflater.from(c);
		}
		/**
		 * -1 means no row is highlighted, since no position ever equals it.
		 */
		int selectedPos = -1;
		public void setDatas(List<RspMemberProduct.MemberProduct> list){
			// Appends rather than replaces, so loading the products a second time would show every
			// row twice.
			mList.addAll(list);
			notifyDataSetChanged();
		}
		
		public void selected(int pos){
			selectedPos = pos;
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public RspMemberProduct.MemberProduct getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; the click handler relies on the position instead.
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if( convertView == null ){
				// The holder is stored in the view's tag so findViewById runs once per inflated
				// row, not on every bind.
				convertView = mLayoutInflater.inflate(R.layout.item_memberproduct, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			RspMemberProduct.MemberProduct product = mList.get(position);
			holder.name.setText(product.productName);
			// The amount is shown with a currency suffix appended, e.g. amount 30 becomes "30"
			// plus the suffix.
			holder.total.setText(product.amount + "元");
			// The period in months comes first, followed by the product description after a space.
			holder.des.setText(product.validPeriod + "个月 " + product.productDesc);
			// The background is set on every bind because a recycled row keeps the colour from its
			// previous position.
			if (selectedPos == position) {
				convertView.setBackgroundColor(mContext.getResources().getColor(R.color.member_selected));
			}else{
				convertView.setBackgroundColor(Color.TRANSPARENT);
			}
			return convertView;
		}
		
		/**
		 * Caches the three text views of one product row.
		 */
		private static class ViewHolder {
			TextView name = null;
			TextView total = null;
			TextView des = null;
			public ViewHolder(View v){
				name = (TextView)v.findViewById(R.id.memeber_product_name);
				total = (TextView)v.findViewById(R.id.memeber_product_total);
				des = (TextView)v.findViewById(R.id.memeber_product_des);
			}
		}
	}
}
