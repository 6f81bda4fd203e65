/*
 * Shows a member product and its order, both passed in by intent, and on a tap of the WeChat pay
 * view sends the order's payment fields to the WeChat SDK. onCreate registers the SDK client,
 * fills the product text views and wires the back and pay buttons. The pay tap first checks
 * through isWeixinAvilible that the WeChat package is installed. The live instance sits in a
 * static field from onCreate until onDestroy, and the prepay id just sent is copied into
 * WXPayEntryActivity.
 */
package com.belmera.lovebaby.activities;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.UBabyApplication;
import com.belmera.lovebaby.components.UITitle;
import com.belmera.lovebaby.http.rsp.RspMemberProduct;
import com.belmera.lovebaby.http.rsp.RspOrder;
import com.belmera.lovebaby.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public class PayActivity extends UBabyBaseActivity {

	/**
	 * Holds the current instance for other classes; it is set in onCreate and cleared in
	 * onDestroy, so it is null while no instance is alive.
	 */
	public static PayActivity payActivty;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		payActivty = null;
	};

	UITitle uiTitle;
	
	RspMemberProduct.MemberProduct mMemberProduct;
	
	RspOrder mOrderInfo;
	
	TextView nameText = null;
	TextView totalText = null;
	TextView desText = null;
	TextView loginNameText = null;
	View payView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		
		payActivty = this;
		
		// The client is made here and not in a field initializer because the field declared lower
		// down is set to null at construction, which runs before onCreate.
		wxapi = WXAPIFactory.createWXAPI(this, null);
		wxapi.registerApp("YOUR_WECHAT_APP_ID");
		
		uiTitle = getUITitle();
		if (uiTitle != null) {
			uiTitle.setTitleText("支付");
			uiTitle.setLeftButton(R.drawable.leftback, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		
		nameText = (TextView) findViewById(R.id.memeber_product_name);
		totalText = (TextView) findViewById(R.id.memeber_product_total);
		desText = (TextView) findViewById(R.id.memeber_product_des);
		
		// Both extras are optional: without a product the text views keep their layout text, and
		// without an order the pay tap does nothing after the install check.
		mMemberProduct = (RspMemberProduct.MemberProduct)getIntent().getSerializableExtra("product");
		mOrderInfo = (RspOrder)getIntent().getSerializableExtra("order");
		if(mMemberProduct !=null){
			nameText.setText(mMemberProduct.productName);
			// The amount gets a yuan suffix, e.g. 30 becomes "30元"; the description line puts the
			// month count first, e.g. 12 gives "12个月 " followed by the product description.
			totalText.setText(mMemberProduct.amount+"元");
			desText.setText(mMemberProduct.validPeriod+"个月 "+mMemberProduct.productDesc);
		}
		
		loginNameText = (TextView) findViewById(R.id.loginname);
		loginNameText.setText("下单账号："+UBabyApplication.getInstance().user.account);
		
		payView = findViewById(R.id.pay_wx);
		payView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isWeixinAvilible(getApplicationContext())){
					Toast.makeText(getApplicationContext(), "您未安装微信", Toast.LENGTH_SHORT).show();
					return ;
				}
				
				if (mOrderInfo != null) {
					// Every request field, the sign included, is copied as is from the order, so
					// the order response must carry the complete signed set.
					PayReq req = new PayReq();
					req.appId =mOrderInfo.appid;
					req.partnerId =mOrderInfo.partnerid;
					req.prepayId = mOrderInfo.prepayid;
					req.packageValue = mOrderInfo.packagE;
					req.nonceStr = mOrderInfo.noncestr;
					req.timeStamp = mOrderInfo.timestamp;
					req.sign = mOrderInfo.sign;
					wxapi.sendReq(req);
					
					// Records which prepay id was just sent, in a static field of the WeChat
					// result activity.
					WXPayEntryActivity.prepayId = mOrderInfo.prepayid;
				}
				
			}
		});
		
	}
	
    private IWXAPI wxapi = null;
    
	/**
	 * 判断微信客户端是否安装
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isWeixinAvilible(Context context) {
		final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
		// A null list or no match gives false; the scan stops at the first package named
		// "com.tencent.mm", the WeChat package.
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				if (pn.equals("com.tencent.mm")) {
					return true;
				}
			}
		}

		return false;
	}
}
