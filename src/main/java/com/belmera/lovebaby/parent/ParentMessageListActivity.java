package com.belmera.lovebaby.parent;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.UBabyApplication;
import com.belmera.lovebaby.activities.ChatActivity;
import com.belmera.lovebaby.activities.UBabyBaseActivity;
import com.belmera.lovebaby.components.UITitle;
import com.belmera.lovebaby.data.Msg;
import com.belmera.lovebaby.data.Parent;
import com.belmera.lovebaby.http.HttpUtils;
import com.belmera.lovebaby.http.req.ReqGetNoReadMsgApp;
import com.belmera.lovebaby.http.rsp.AbsResponseOK;
import com.belmera.lovebaby.http.rsp.ResponseError;
import com.belmera.lovebaby.http.rsp.RspGetNoReadMsgApp;
import com.belmera.lovebaby.utils.CollectionUtils;

/**
 * 家长消息: the parent's three conversations, the class group, the head teacher and the
 * principal. Each row shows the unread messages' count and latest text, or else the last message
 * ChatActivity saved for that conversation, and opens the chat.
 */
public class ParentMessageListActivity extends UBabyBaseActivity {

	private Parent parent;
	private View groupRow, teacherRow, principalRow;
	private String principalTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parent_message_list);
		UITitle title = getUITitle();
		title.setTitleText("消息");
		title.setBackKey(this);

		parent = (Parent) getUser_2();
		if (parent.school != null && "1".equals(parent.school.schoolDesc)) {
			principalTitle = "直通" + getString(R.string.xiaozhang);
		} else {
			principalTitle = "直通" + getString(R.string.yuanzhang);
		}

		groupRow = findViewById(R.id.msg_group);
		teacherRow = findViewById(R.id.msg_teacher);
		principalRow = findViewById(R.id.msg_principal);
		((ImageView) groupRow.findViewById(R.id.head)).setImageResource(R.drawable.parent_index_chat);
		UBabyApplication.getInstance().loadUserImage(parent.teacher.ImageUrl, (ImageView) teacherRow.findViewById(R.id.head));
		((ImageView) principalRow.findViewById(R.id.head)).setImageResource(R.drawable.parent_index_yuanzhang);
		((TextView) groupRow.findViewById(R.id.title)).setText("班级群");
		((TextView) teacherRow.findViewById(R.id.title)).setText("班主任老师\t\t" + parent.teacher.name);
		((TextView) principalRow.findViewById(R.id.title)).setText(principalTitle);

		groupRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ParentMessageListActivity.this, ChatActivity.class);
				i.putExtra("extra_msgowner", "班级群");
				i.putExtra("extra_string3", "1");
				startActivity(i);
			}
		});
		teacherRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ParentMessageListActivity.this, ChatActivity.class);
				i.putExtra("extra_msgid", parent.teacher.id);
				i.putExtra("extra_string", "0");
				i.putExtra("extra_msgowner", "班主任老师");
				i.putExtra("extra_string3", "0");
				i.putExtra("extra_string4", parent.teacher.deviceid);
				startActivity(i);
			}
		});
		principalRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ParentMessageListActivity.this, ChatActivity.class);
				i.putExtra("extra_msgid", parent.principal.id);
				i.putExtra("extra_string", "1");
				i.putExtra("extra_msgowner", principalTitle);
				i.putExtra("extra_string3", "0");
				i.putExtra("extra_string4", parent.principal.deviceid);
				startActivity(i);
			}
		});
	}

	/**
	 * Runs on every return from a chat, so the rows show what was read or sent there.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences shared = getSharedPreferences("message", Activity.MODE_PRIVATE);
		setRow(groupRow, 0, shared.getString("classMessage", ""));
		setRow(teacherRow, 0, shared.getString("" + parent.teacher.id, ""));
		setRow(principalRow, 0, shared.getString("" + parent.principal.id, ""));
		getUnreadMsg();
	}

	private void getUnreadMsg() {
		HttpUtils.getInst().excuteTask(this, new ReqGetNoReadMsgApp(), new HttpUtils.AsynHttpCallback() {
			@Override
			public void onSuccess(AbsResponseOK data) {
				if (isFinishing()) {
					return;
				}
				RspGetNoReadMsgApp msg = (RspGetNoReadMsgApp) data;
				if (!CollectionUtils.isNotEmpty(msg.data)) {
					return;
				}
				int groupCount = 0, teacherCount = 0, principalCount = 0;
				String groupText = null, teacherText = null, principalText = null;
				for (Msg d : msg.data) {
					String text = TextUtils.isEmpty(d.msgSoundPath) ? d.msgContent : "[语音]";
					if ("0".equals(d.msgType)) {
						if (d.sendUserId == parent.teacher.id) {
							teacherCount++;
							teacherText = text;
						} else if (d.sendUserId == parent.principal.id) {
							principalCount++;
							principalText = text;
						}
					} else if (!TextUtils.isEmpty(d.msgType)) {
						groupCount++;
						groupText = getString(R.string.sb_say_sth, d.sendUserName, text);
					}
				}
				if (groupCount > 0) setRow(groupRow, groupCount, groupText);
				if (teacherCount > 0) setRow(teacherRow, teacherCount, teacherText);
				if (principalCount > 0) setRow(principalRow, principalCount, principalText);
			}

			@Override
			public void onError(ResponseError error) {
				Toast.makeText(ParentMessageListActivity.this, error.stateMsg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void setRow(View row, int unread, String content) {
		((TextView) row.findViewById(R.id.content)).setText(content);
		TextView count = (TextView) row.findViewById(R.id.unread);
		count.setText("" + unread);
		count.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
	}
}
