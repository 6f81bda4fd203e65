package com.belmera.lovebaby.fragments;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.rcs.login.LoginApi;
import com.huawei.rcs.login.LoginCfg;
import com.huawei.rcs.login.UserInfo;
import com.huawei.rcs.system.SysApi;
import com.belmera.lovebaby.R;
import com.belmera.lovebaby.UBabyApplication;
import com.belmera.lovebaby.activities.BabyInfoFFlowActivity;
import com.belmera.lovebaby.activities.ChatActivity;
import com.belmera.lovebaby.activities.MainTeacherActivity;
import com.belmera.lovebaby.activities.MemberProductActivity;
import com.belmera.lovebaby.activities.MyAttendanceActivity;
import com.belmera.lovebaby.activities.NoticeActivity;
import com.belmera.lovebaby.activities.UBabyBaseActivity;
import com.belmera.lovebaby.activities.VideoActivity;
import com.belmera.lovebaby.activities.WeekfoodListActivity;
import com.belmera.lovebaby.adapter.AbstractArrayAdapter;
import com.belmera.lovebaby.components.AbsFragment;
import com.belmera.lovebaby.components.ScrollTabsViewPager;
import com.belmera.lovebaby.components.UITitle;
import com.belmera.lovebaby.data.HuaweiCamera;
import com.belmera.lovebaby.data.Msg;
import com.belmera.lovebaby.data.Parent;
import com.belmera.lovebaby.http.HttpUtils;
import com.belmera.lovebaby.http.req.DMHandler;
import com.belmera.lovebaby.http.req.ReqBabyCamara;
import com.belmera.lovebaby.http.req.ReqCaneraList;
import com.belmera.lovebaby.http.req.ReqGetNoReadMsgApp;
import com.belmera.lovebaby.http.rsp.AbsResponseOK;
import com.belmera.lovebaby.http.rsp.ResponseError;
import com.belmera.lovebaby.http.rsp.RspBabyCamara;
import com.belmera.lovebaby.http.rsp.RspCameraList;
import com.belmera.lovebaby.http.rsp.RspGetNoReadMsgApp;
import com.belmera.lovebaby.utils.BaseDialog;
import com.belmera.lovebaby.utils.CollectionUtils;
import com.belmera.lovebaby.utils.UbabyUtils;
import com.makeramen.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class BabyMainFragment extends AbsFragment {
	View headerView;
	RoundedImageView babyHeader;
	RoundedImageView teacherHeader;
	TextView babyName;
	TextView babyClass;
	TextView teacherName;
	TextView teacherContent;
	View layoutTeacher;
	private ListView list;
	private Parent baby;
	private RspBabyCamara cameras;
	private List<HomeMsg> homeItems;
	private HomeMsgAdapter adapter;
	// 加载中的进度框
	ProgressDialog mProgressDialog;
	String rightText = null;
	boolean showRightText = false;
	private static final String NOCAMERANOTICE = "暂时无法观看";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		headerView = View.inflate(baseContext, R.layout.item_babymain_header, null);
		babyHeader = (RoundedImageView) headerView.findViewById(R.id.img_head);
		teacherHeader = (RoundedImageView) headerView.findViewById(R.id.teacher_header);
		babyName = (TextView) headerView.findViewById(R.id.babyname);
		babyClass = (TextView) headerView.findViewById(R.id.babyclass);
		teacherName = (TextView) headerView.findViewById(R.id.teacher_name);
		teacherContent = (TextView) headerView.findViewById(R.id.teacher_content);
		layoutTeacher = headerView.findViewById(R.id.teacherlayout);
		return View.inflate(baseContext, R.layout.fragment_baby_main, null);
	}

	@Override
	protected void initUI() {
		UBabyBaseActivity act = (UBabyBaseActivity) getActivity();
		mProgressDialog = new ProgressDialog(act);
		mProgressDialog.setMessage("加载中…");
		mProgressDialog.setCancelable(false);

		baby = (Parent) act.getCurrentUser();
		if ((baby != null) && (baby.teacher != null)) {
			if ((baby.teacher.ImageUrl != null) && !baby.teacher.ImageUrl.endsWith("null")) {
				UBabyApplication.getInstance().loadUserImage(baby.teacher.ImageUrl, teacherHeader);
			}
			teacherName.setText("班主任老师\t\t" + baby.teacher.name);
		}
		layoutTeacher.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if ((baby == null) || (baby.teacher == null))
					return;
				Intent i = new Intent(baseContext, ChatActivity.class);
				i.putExtra("extra_msgid", baby.teacher.id);
				i.putExtra("extra_string", "0");
				i.putExtra("extra_msgowner", "班主任老师");
				i.putExtra("extra_string3", "0");
				i.putExtra("extra_string4", baby.teacher.deviceid);
				startActivity(i);
			}
		});
		list = (ListView) getView().findViewById(R.id.list);
		list.addHeaderView(headerView);
		List<HomeMsg> homeItems = new ArrayList<HomeMsg>();
		// 群聊
		HomeMsg msg = new HomeMsg();
		msg = new HomeMsg();
		msg.icon = R.drawable.parent_index_chat;
		msg.title = "班级群";
		msg.listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				HomeMsg msg = adapter.getItem(0);
				Intent i = new Intent(baseContext, ChatActivity.class);
				i.putExtra("extra_msgowner", msg.title);
				i.putExtra("extra_string3", "1");
				startActivity(i);
			}
		};
		homeItems.add(msg);

		// 婴儿信息手册
		Parent p = (Parent) getContainerActivity().getCurrentUser();
		msg = new HomeMsg();
		msg.icon = R.drawable.parent_index_shouce;
		if ((p != null) && (p.school != null) && (p.school.schoolDesc != null) && p.school.schoolDesc.equals("1")) {
			msg.xmlStr = getString(R.string.haizi);
		} else {
			msg.xmlStr = getString(R.string.baobao);
		}
		msg.title = msg.xmlStr + "信息手册";
		msg.listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(new Intent(baseContext, BabyInfoFFlowActivity.class));
				i.putExtra("xmlStr", (String) v.getTag());
				startActivity(i);
			}
		};
		homeItems.add(msg);
		// 通知公告
		msg = new HomeMsg();
		msg.icon = R.drawable.parent_index_gonggao;
		if ((p != null) && (p.school != null) && (p.school.schoolDesc != null) && p.school.schoolDesc.equals("1")) {
			msg.xmlStr = getString(R.string.xuexiao);
		} else {
			msg.xmlStr = getString(R.string.youeryuan);
		}
		msg.title = msg.xmlStr + "公告";
		if ((p != null) && (p.school != null) && (p.school.schoolDesc != null) && p.school.schoolDesc.equals("1")) {
			msg.xmlStr = getString(R.string.xiaonei);
		} else {
			msg.xmlStr = getString(R.string.yuannei);
		}
		msg.listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(baseContext, NoticeActivity.class);
				i.putExtra("xmlStr", (String) v.getTag());
				startActivity(i);
			}
		};
		homeItems.add(msg);

		// 签到
		msg = new HomeMsg();
		msg.icon = R.drawable.parent_index_qiandao;
		if ((p != null) && (p.school != null) && (p.school.schoolDesc != null) && p.school.schoolDesc.equals("1")) {
			msg.xmlStr = getString(R.string.haizi);
		} else {
			msg.xmlStr = getString(R.string.baobao);
		}
		msg.title = msg.xmlStr + "签到";
		msg.listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(baseContext, MyAttendanceActivity.class);
				i.putExtra("xmlStr", (String) v.getTag());
				startActivity(i);
			}
		};
		homeItems.add(msg);

		// 每周活动
		msg = new HomeMsg();
		msg.icon = R.drawable.parent_index_huodong;
		msg.title = "每周活动";
		msg.listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(baseContext, WeekfoodListActivity.class);
				i.putExtra("extra_int", 1);
				startActivity(i);
			}
		};
		homeItems.add(msg);
		// 每周食谱
		msg = new HomeMsg();
		msg.icon = R.drawable.parent_index_shipu;
		msg.title = "每周食谱";
		homeItems.add(msg);
		msg.listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(baseContext, WeekfoodListActivity.class);
				i.putExtra("extra_int", 2);
				startActivity(i);
			}
		};
		// 直通校长
		msg = new HomeMsg();
		msg.icon = R.drawable.parent_index_yuanzhang;
		if ((p != null) && (p.school != null) && (p.school.schoolDesc != null) && p.school.schoolDesc.equals("1")) {
			msg.title = "直通" + getString(R.string.xiaozhang);
		} else {
			msg.title = "直通" + getString(R.string.yuanzhang);
		}
		homeItems.add(msg);

		msg.listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				HomeMsg msg = adapter.getItem(adapter.getCount() - 1);
				if ((baby == null) || (baby.principal == null))
					return;
				Intent i = new Intent(baseContext, ChatActivity.class);
				i.putExtra("extra_msgid", baby.principal.id);
				i.putExtra("extra_string", "1");
				i.putExtra("extra_msgowner", msg.title);
				i.putExtra("extra_string3", "0");
				i.putExtra("extra_string4", baby.principal.deviceid);
				startActivity(i);
			}
		};
		adapter = new HomeMsgAdapter(getActivity());
		adapter.setDatas(homeItems);
		list.setAdapter(adapter);
		setUserInfo();

		//付费点判断
		if (p != null) {
			if ((p.userType == 1) && (p.payStatus == 2)) {
				BaseDialog.Builder builder = new BaseDialog.Builder(getActivity());
				builder.setMessage("会员功能即将到期，到期后将不能使用‘看宝贝’功能进行视频监管。请及时开通会员");
				builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(getActivity(), MemberProductActivity.class));
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.setPositiveButtonTextColor(R.color.gray_bg);
				builder.setNeutralButtonTextColor(R.color.common_blue);
				builder.show();
			}
		}
	}

	private void initHomeData() {
	}

	@Override
	protected void excuteTask() {
	}

	@Override
	public void resetUI() {
		// 看宝贝是否要显示，根据用户信息
		if (getContainerActivity() == null)
			return;
		UITitle title = this.getUITitle();
		Parent p = (Parent) getContainerActivity().getCurrentUser();
		if ((p != null) && (p.school != null) && (p.school.schoolDesc != null) && p.school.schoolDesc.equals("1")) {
			rightText = "看" + this.getString(R.string.haizi);
		} else {
			rightText = "看" + this.getString(R.string.baobao);
		}

		title.setTitleText(getString(R.string.app_name));
		title.setRightImgButton(0, null);
		// 有华为摄像头账号时直接显示看宝贝入口，不再请求摄像头信息
		if ((p != null) && !TextUtils.isEmpty(p.cameraUserName)) {
			showRightText(title, rightText);
		} else {
			if (showRightText) {
				// 已经确认过有摄像头，直接显示入口
				showRightText(title, rightText);
			} else {
				// 请求摄像头信息，决定是否显示入口
				getCameraInfo(p, true);
			}
		}

		getUnreadMsg();
		setUserInfo();
	}

	private void showRightText(UITitle title, String rightText) {
		if (title != null) {
			title.setRightText(rightText, rightOnclick);
		}
	}

	private void getUnreadMsg() {
		HttpUtils.getInst().excuteTask(getActivity(), new ReqGetNoReadMsgApp(), new HttpUtils.AsynHttpCallback() {

			@Override
			public void onSuccess(AbsResponseOK data) {
				if (getActivity() != null && !getActivity().isFinishing()) {
					RspGetNoReadMsgApp msg = (RspGetNoReadMsgApp) data;
					//更新数字显示
					List<HomeMsg> homeItems = adapter.getAllDatas();
					HomeMsg groupData = homeItems.get(0);
					HomeMsg teacherData = new HomeMsg();
					HomeMsg principleData = homeItems.get(6);
					
					//默认情况下未读信息数值清空
					principleData.unreadContent = null;
					principleData.unreadCount = 0;

					teacherData.unreadContent = null;
					teacherData.unreadCount = 0;

					groupData.unreadContent = null;
					groupData.unreadCount = 0;
					
					if (CollectionUtils.isNotEmpty(msg.data)) {
						//收集未读的内容，并更新界面
						Toast.makeText(baseContext, "您有未读消息，请注意查收", Toast.LENGTH_SHORT).show();
						for (Msg d : msg.data) {
							String msgType = d.msgType;
							if (!TextUtils.isEmpty(msgType)) {
								if (msgType.equals("0")) {
									int sendId = d.sendUserId;
									if (sendId == baby.principal.id) {
										//收到一条园长消息
										if (!TextUtils.isEmpty(d.msgSoundPath)) {
											principleData.unreadContent = "语音";
										} else {
											principleData.unreadContent = d.msgContent;
										}
										principleData.unreadCount++;
									} else if (sendId == baby.teacher.id) {
										//收到一条班主任老师的消息
										if (!TextUtils.isEmpty(d.msgSoundPath)) {
											teacherData.unreadContent = "语音";
										} else {
											teacherData.unreadContent = d.msgContent;
										}
										teacherData.unreadCount++;
									}
								} else {
									//群里收到未读消息
									if (!TextUtils.isEmpty(d.msgSoundPath)) {
										groupData.unreadContent = getString(R.string.sb_say_sth,
												d.sendUserName, "语音");
									} else {
										groupData.unreadContent = getString(R.string.sb_say_sth,
												d.sendUserName, d.msgContent);
									}
									groupData.unreadCount++;
								}
							}
						}
					}
					teacherContent.setText(teacherData.unreadContent);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onError(ResponseError error) {
				Toast.makeText(baseContext, error.stateMsg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void setUserInfo() {
		UBabyBaseActivity act = (UBabyBaseActivity) getActivity();
		UBabyApplication.getInstance().loadUserImage(baby.head, babyHeader);
		babyName.setText(baby.babyName);
		if (act.isParent()) {
			if ((baby.school != null) && (baby.sclass != null)) {
				babyClass.setText(baby.school.schoolname + "\t\t" + baby.sclass.classname);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MainTeacherActivity act = (MainTeacherActivity) getContainerActivity();
		ScrollTabsViewPager pager = act.getPager();
		if (pager != null) {
			if (pager.getCurrentSelectedFragment().equals(this)) {
				resetUI();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(LoginStatusChangedReceiver);
	}

	// 获取华为账号设备列表，并登录
	RspCameraList mCameraList = null;

	private void getCameraList(Parent p) {
		if (p.sclass == null)
			return;
		HttpUtils.getInst().excuteTask(getActivity(), new ReqCaneraList(p.sclass.classid),
				new HttpUtils.AsynHttpCallback() {

					@Override
					public void onSuccess(AbsResponseOK data) {
						mCameraList = (RspCameraList) data;
						if (mCameraList != null && mCameraList.data != null && !mCameraList.data.isEmpty()) {
							loginHuaweiSip();
						} else {
							mProgressDialog.dismiss();
							Toast.makeText(baseContext, "暂时无法观看", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onError(ResponseError error) {
						dismissDialogAndNotice();
					}
				});
	};

	// 获取摄像头信息；freshButton为true时只决定是否显示看宝贝入口，否则弹出摄像头列表
	private void getCameraInfo(Parent p, boolean freshButton) {
		if ((p == null) || (p.sclass == null) || (p.sclass.classid == null))
			return;
		if (!freshButton) {
			mProgressDialog.show();
		}

		HttpUtils.getInst().excuteTask(getActivity(), new ReqBabyCamara(p.sclass.classid),
				new HttpUtils.AsynHttpCallback() {

					@Override
					public void onSuccess(AbsResponseOK data) {
						if (getActivity() == null || getActivity().isFinishing())
							return;
						cameras = (RspBabyCamara) data;
						mProgressDialog.dismiss();
						if (cameras != null && CollectionUtils.isNotEmpty(cameras.data)) {
							if (freshButton) {
								showRightText = true;
								showRightText(getContainerActivity().getActivityTitle(), rightText);
							} else {

								ArrayList<String> cameraNameArray = new ArrayList<String>();
								final ArrayList<RspBabyCamara.Data> namedCameras = new ArrayList<RspBabyCamara.Data>();
								for (int i = 0; i < cameras.data.size(); i++) {
									if (cameras.data.get(i) != null
											&& !TextUtils.isEmpty(cameras.data.get(i).cameraName)) {
										cameraNameArray.add(cameras.data.get(i).cameraName);
										namedCameras.add(cameras.data.get(i));
									}
								}
								int len = cameraNameArray.size();
								String[] cameraNames = new String[len];
								for (int i = 0; i < len; i++) {
									cameraNames[i] = cameraNameArray.get(i);
								}
								new AlertDialog.Builder(getActivity()).setItems(cameraNames,
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												UbabyUtils.startRTSP(getActivity(),
														namedCameras.get(which).cameraUser,
														namedCameras.get(which).cameraPassword,
														namedCameras.get(which).cameraId);
											}
										}).create().show();
							}
						} else {
							if (!freshButton) {
								Toast.makeText(baseContext, "暂时无法观看", Toast.LENGTH_SHORT).show();
							}
						}
					}

					@Override
					public void onError(ResponseError error) {
						if (!freshButton) {
							dismissDialogAndNotice();
						}
					}
				});
	};

	private OnClickListener rightOnclick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Parent p = (Parent) getContainerActivity().getCurrentUser();
			if (p == null) {
				return;
			} else if ((p.userType == 1) && ((p.payStatus == 0) || (p.payStatus == 3))) {
				// 弹出对话框询问是否开通会员
				BaseDialog.Builder builder = new BaseDialog.Builder(getActivity());

				builder.setMessage("开启‘看宝贝’功能进行视频监管，需开通i宝贝会员");
				builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(getActivity(), MemberProductActivity.class));
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.setPositiveButtonTextColor(R.color.gray_bg);
				builder.setNeutralButtonTextColor(R.color.common_blue);
				builder.show();
			} else if (!TextUtils.isEmpty(p.cameraUserName)) {
				// 有华为摄像头账号，获取设备列表并登录
				getCameraList(p);
			} else if (showRightText) {
				getCameraInfo(p, false);
			}
		}
	};

	private class HomeMsg {
		public String iconUrl;
		public int icon;
		public String title;
		public String xmlStr;
		public OnClickListener listener;
		public String unreadContent;
		public int unreadCount;
	}

	private class HomeMsgAdapter extends AbstractArrayAdapter<HomeMsg> {

		public HomeMsgAdapter(Context ctx) {
			super(ctx);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getContext(), R.layout.item_pic_txt_txt, null);
			}

			HomeMsg item = this.getItem(position);

			ImageView image = (ImageView) convertView.findViewById(R.id.img_head);
			image.setImageResource(item.icon);
			
			//根据unread的数量来更新
			TextView unread = (TextView) convertView.findViewById(R.id.unread_count);
			if (item.unreadCount > 0) {
				unread.setVisibility(View.VISIBLE);
				unread.setText(item.unreadCount + "");
			} else {
				unread.setVisibility(View.INVISIBLE);
			}
			
			TextView title = (TextView) convertView.findViewById(R.id.title);
			TextView content = (TextView) convertView.findViewById(R.id.desc);
			content.setVisibility(View.GONE);
			// 有未读内容时显示内容
			if (TextUtils.isEmpty(item.unreadContent)) {
				content.setText("");
			} else {
				content.setText(item.unreadContent);
				if (content.getVisibility() != View.VISIBLE) {
					content.setVisibility(View.VISIBLE);
				}
			}

			title.setText(item.title);
			convertView.setTag(item.xmlStr);
			convertView.setOnClickListener(item.listener);
			return convertView;
		}
	}

	private BroadcastReceiver LoginStatusChangedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			int old_status = intent.getIntExtra("old_status", -1);
			int new_status = intent.getIntExtra("new_status", -1);
			int reason = intent.getIntExtra("reason", -1);

			String ret = mapReasonCodeToString(reason);
			switch (new_status) {
			case 1:
				// 登录成功：先解注册，再弹出摄像头列表
				if (mCameraList == null || mCameraList.data == null || mCameraList.data.isEmpty()) {
					dismissDialogAndNotice();
					return;
				}
				LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(LoginStatusChangedReceiver);

				// 从DM配置中读取华为摄像头列表
				String s = SysApi.getDMConfig("./HuaweiExt/OpenApi/DevCfgParam");
				DMHandler dmHandler = new DMHandler();
				dmHandler.xmlParse(s);
				ArrayList<HuaweiCamera> cameraList = dmHandler.getCameraList();
				if (cameraList == null || cameraList.isEmpty()) {
					dismissDialogAndNotice();
					return;
				}
				int showSize = cameraList.size();
				final ArrayList<RspCameraList.babyCalss> resultList = new ArrayList<RspCameraList.babyCalss>(showSize);
				for (int j = 0; j < showSize; j++) {
					HuaweiCamera camera = cameraList.get(j);
					for (int i = 0; i < mCameraList.data.size(); i++) {
						RspCameraList.babyCalss data = mCameraList.data.get(i);
						if (!data.cameraSrcid.equals(camera.devId)) {
							continue;
						}
						data.isMeeting = camera.isMeeting;
						data.meetingNumber = camera.meetingNumber;
						data.meetingId = camera.meetingId;
						resultList.add(data);
						break;
					}
				}
				String[] cameraNames = new String[resultList.size()];
				for (int i = 0; i < resultList.size(); i++) {
					cameraNames[i] = resultList.get(i).cameraName;
				}
				if (cameraNames == null || cameraNames.length <= 0) {
					break;
				}
				if (getActivity() == null)
					return;
				new AlertDialog.Builder(getActivity()).setItems(cameraNames,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								RspCameraList.babyCalss data = resultList.get(which);
								Intent intent = new Intent(baseContext, VideoActivity.class);
								intent.putExtra("isMeeting", data.isMeeting);
								intent.putExtra("msisdn", data.cameraSn);

								intent.putExtra("meetingNumber", data.meetingNumber);
								intent.putExtra("meetingId", data.meetingId);
								intent.putExtra("password", data.cameraPassword);
								getActivity().startActivity(intent);
							}
						}).create().show();
			default:
				break;
			}
			if (mProgressDialog != null) {
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
			}
		}
	};

	private void dismissDialogAndNotice() {
		if (getContainerActivity() == null || getContainerActivity().isFinishing()) {
			return;
		}
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			Toast.makeText(baseContext, "暂时无法观看", Toast.LENGTH_SHORT).show();
		}
	}

	private void loginHuaweiSip() {
		if (getContainerActivity() == null || getContainerActivity().isFinishing()) {
			return;
		}
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(LoginStatusChangedReceiver);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(LoginStatusChangedReceiver,
				new IntentFilter("com.huawei.rcs.login.STATUS_CHANGED"));

		// 配置服务器地址和端口
		LoginApi.setConfig(1, Integer.MAX_VALUE, "203.0.113.10");
		LoginApi.setConfig(2, Integer.MAX_VALUE, "443");

		UserInfo userInfo = new UserInfo();
		Parent p = (Parent) getContainerActivity().getCurrentUser();
		if (p != null) {
			userInfo.username = p.cameraUserName;
			userInfo.password = p.cameraPassword;
		}
		userInfo.countryCode = "+86";

		LoginCfg loginCfg = new LoginCfg();
		loginCfg.isAutoLogin = true;
		loginCfg.isRememberPassword = false;
		loginCfg.isVerified = false;

		LoginApi.login(userInfo, loginCfg);
		mProgressDialog.show();
	}

	private String mapReasonCodeToString(int reason) {
		String reasonStr;
		switch (reason) {
		case -1:
			reasonStr = "none";
			break;
		case 10:
			reasonStr = "no network";
			break;
		case 1:
			reasonStr = "connect error";
			break;
		case 0:
			reasonStr = "auth failed";
			break;
		case 8:
			reasonStr = "user canceled";
			break;
		case 2:
			reasonStr = "server busy";
			break;
		case 3:
			reasonStr = "wrong local time";
			break;
		case 5:
			reasonStr = "force logout";
			break;
		case 26:
			reasonStr = "invalid access token";
			break;
		case 27:
			reasonStr = "access token expired";
			break;
		case 28:
			reasonStr = "invalid application key";
			break;
		default:
			reasonStr = "unknown";
			break;
		}
		return reasonStr;
	}
}
