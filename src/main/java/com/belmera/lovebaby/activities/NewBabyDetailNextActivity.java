/*
 * Shows the parent contact for one child and offers message and call actions. onCreate reads the
 * child's id, name and head image URL from the intent, then getList fetches the class user list
 * and keeps the entry whose id equals babyId in mData. Both action handlers do nothing until mData
 * is set, and a match fills the labels and makes the two action layouts visible.
 */
package com.belmera.lovebaby.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.components.UITitle;
import com.belmera.lovebaby.http.HttpUtils;
import com.belmera.lovebaby.http.req.AbsGetRequest;
import com.belmera.lovebaby.http.req.ReqListClassUser;
import com.belmera.lovebaby.http.rsp.AbsResponseOK;
import com.belmera.lovebaby.http.rsp.ResponseError;
import com.belmera.lovebaby.http.rsp.RspListOfContact;
import com.belmera.lovebaby.utils.CollectionUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class NewBabyDetailNextActivity extends UBabyBaseActivity {

	private int babyId;
	private String babyName;
	private String babyHead;
	private TextView parentNameText;// 家长名称
	private TextView babyNameText;// 宝贝名称
	private TextView relationshipText;// 关系
	private ImageView imgHead; // 头像

	/**
	 * Null until getList finds the matching entry; both click handlers check it.
	 */
	private RspListOfContact.Data mData;
	private View layoutCall;
	private View layoutMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_babydetail_next);
		babyId = getIntent().getIntExtra("extra_int", 0);
		babyName = getIntent().getStringExtra("extra_string");
		babyHead = getIntent().getStringExtra("extra_string2");
		imgHead = (ImageView) findViewById(R.id.head);
		parentNameText = (TextView) findViewById(R.id.text_parent);
		babyNameText = (TextView) findViewById(R.id.text_baby);
		relationshipText = (TextView) findViewById(R.id.text_relationship);

		layoutMsg = findViewById(R.id.sendmsg_layout);
		layoutCall = findViewById(R.id.call_layout);
		UITitle uiTitle = getUITitle();
		uiTitle.setTitleText(babyName);
		uiTitle.setLeftButton(R.drawable.btn_back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		layoutMsg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mData != null) {
					Intent i = new Intent(getApplicationContext(),
							ChatActivity.class);
					i.putExtra("extra_msgid", mData.id);
					i.putExtra("extra_msgowner", mData.babyName);
					// The chat screen gets a fixed "0" as its state extra and the contact's device
					// id for pushes.
					i.putExtra("extra_string3", "0");
					i.putExtra("extra_string4", mData.deviceid);
					startActivity(i);
				}
			}
		});
		layoutCall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mData != null) {
					// ACTION_CALL dials the contact's loginName directly, which needs the
					// CALL_PHONE permission.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:" + mData.loginName));
					startActivity(intent);
				}
			}
		});
		getList();
	}

	private void getList() {
		AbsGetRequest request = new ReqListClassUser();
		HttpUtils.getInst().excuteTask(getApplicationContext(), request,
				new HttpUtils.AsynHttpCallback() {

					@Override
					public void onSuccess(AbsResponseOK data) {
						RspListOfContact users = (RspListOfContact) data;
						if (users != null
								&& CollectionUtils.isNotEmpty(users.data)) {
							for (RspListOfContact.Data d : users.data) {
								// Null entries are skipped, and the return stops at the first
								// match. The labels use the child name from the intent rather than
								// fields of the contact entry.
								if (d != null && d.id == babyId) {
									mData = d;
									ImageLoader.getInstance().displayImage(
											babyHead, imgHead);

									parentNameText.setText(getString(
											R.string.parentname, babyName+"的家长"));
									babyNameText.setText(getString(
											R.string.babyname, babyName));
									relationshipText.setText(getString(
											R.string.relationship, "家长"));
									layoutMsg.setVisibility(View.VISIBLE);
									layoutCall.setVisibility(View.VISIBLE);
									return;
								}
							}
						}
					}

					@Override
					public void onError(ResponseError error) {
						// On failure only the server message is shown; the action layouts keep
						// whatever visibility the layout gives them.
						Toast.makeText(getApplicationContext(),
								error.stateMsg, Toast.LENGTH_SHORT).show();
					}
				});
	}
}
