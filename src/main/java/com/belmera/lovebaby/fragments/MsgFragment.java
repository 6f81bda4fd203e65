/*
 * Shows the user's message conversations in a pull-to-refresh list with two tabs, class group and
 * teacher group, and each tab has its own adapter, page number and group row. Tapping a title sets
 * titleType and swaps the list's adapter, and the contacts button and the chat screens also
 * receive titleType. excuteTask runs on every resume except the first and reloads both tabs. In
 * it, getClassInfo fills a tab's group row with the newest group message, and getList loads, sorts
 * and shows the tab's messages with that group row on top. initUI must run first, because it
 * creates the adapters and group rows these requests write into.
 */
package com.belmera.lovebaby.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belmera.lovebaby.R;
import com.belmera.lovebaby.UBabyApplication;
import com.belmera.lovebaby.activities.ChatActivity;
import com.belmera.lovebaby.activities.ContactsActivity;
import com.belmera.lovebaby.adapter.AbstractArrayAdapter;
import com.belmera.lovebaby.components.AbsFragment;
import com.belmera.lovebaby.data.Msg;
import com.belmera.lovebaby.data.User;
import com.belmera.lovebaby.http.HttpUtils;
import com.belmera.lovebaby.http.req.AbsGetRequest;
import com.belmera.lovebaby.http.req.ReqBabyListMsg;
import com.belmera.lovebaby.http.req.ReqMsgClassGroupChat;
import com.belmera.lovebaby.http.req.ReqMsgTeacherGroupChat;
import com.belmera.lovebaby.http.rsp.AbsResponseOK;
import com.belmera.lovebaby.http.rsp.ResponseError;
import com.belmera.lovebaby.http.rsp.RspListMsg;
import com.belmera.lovebaby.http.rsp.RspMsgGroupChat;
import com.belmera.lovebaby.utils.CollectionUtils;
import com.belmera.lovebaby.utils.CommonUtils;

import java.util.Collections;
import java.util.Comparator;

public class MsgFragment extends AbsFragment {
	private TextView titleRightView;
	private TextView titleLeftView;
	private ImageButton titleRightBtn;
	/**
	 * 班级群 或者 教师群
	 */
	public static final int CLASSMSG = 0, TEACHERMSG = 1;

	/**
	 * Index of the tab on show, CLASSMSG or TEACHERMSG. It picks the adapter, page and group row
	 * used by refreshes and clicks. Its default of 0 means the class tab until a title is clicked.
	 */
	int titleType;

	private PullToRefreshListView list;

	private MsgAdapter adapter;

	/**
	 * 班级群页码 0 或者 教师群页码 1
	 */
	private int[] pageNo = { 1, 1 };


	/**
	 * Each request asks for up to 100 messages. Only pull-down is enabled and every load first
	 * resets the page to 1, so every request asks for the first page.
	 */
	private int pageSize = 100;

	private User me;
	/**
	 * One adapter per tab, indexed by CLASSMSG and TEACHERMSG, so switching tabs swaps adapters
	 * without fetching again.
	 */
	MsgAdapter[] msgAdapterArray = new MsgAdapter[2];
	/**
	 * Base prefix from the latest list reply. getView puts it before each head image path.
	 */
	private String fileUrl;
	/**
	 * Per-tab group row kept at position 0 of its adapter. getList sets its name and clears its
	 * text, and getClassInfo fills in the newest group text and date.
	 */
	private Msg[] groupMsgArray = new Msg[2];
	/**
	 * Lets the first onResume pass without fetching, so only later resumes reload both tabs.
	 */
	boolean isFirstIn = true;

	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}


	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = View.inflate(getActivity(), R.layout.fragment_msg,
				null);
		titleLeftView=(TextView) contentView.findViewById(R.id.lefttext);
		titleRightView=(TextView) contentView.findViewById(R.id.righttext);
		titleRightBtn =(ImageButton) contentView.findViewById(R.id.title_right_btn);
		return contentView;
	}

	protected void initUI() {
		titleRightBtn.setImageResource(R.drawable.contacts);
		titleRightBtn.setVisibility(View.VISIBLE);
		titleRightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), ContactsActivity.class);
				i.putExtra("titleType", titleType);
				startActivity(i);
			}
		});
		list = (PullToRefreshListView) getView().findViewById(R.id.list);
		list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// The adapters and group rows must exist before excuteTask or a pull-down runs, since
		// getList and getClassInfo write into them by tab index.
		msgAdapterArray[CLASSMSG] = new MsgAdapter(baseContext);
		msgAdapterArray[TEACHERMSG] = new MsgAdapter(baseContext);
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down reloads only the tab on show: its group row through getClassInfo and
				// its list from page 1.
				pageNo[titleType] = 1;
				getClassInfo(titleType);
				getList(pageNo[titleType],titleType);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});

		// getView uses me to decide which side of each message is the other party.
		me = getContainerActivity().getCurrentUser();
		groupMsgArray[CLASSMSG] = new Msg();
		groupMsgArray[TEACHERMSG] = new Msg();
		titleLeftView.setText("消息");
		titleRightView.setText("教师消息");

		titleLeftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				titleLeftView.setSelected(true);
				titleRightView.setSelected(false);
				titleType = CLASSMSG;
				list.getRefreshableView().setAdapter(msgAdapterArray[titleType]);
			}
		});
		titleRightView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				titleLeftView.setSelected(false);
				titleRightView.setSelected(true);
				titleType = TEACHERMSG;
				list.getRefreshableView().setAdapter(msgAdapterArray[titleType]);
			}
		});
		// Selects the class tab at start and attaches its adapter, so the list always has one.
		titleLeftView.performClick();
	}

	/**
	 * Requests the tab's group chat and copies the text and date of the first returned message
	 * into that tab's group row, then redraws the tab. An empty reply leaves the row as it was,
	 * and errors are ignored.
	 */
	private void getClassInfo(final int index) {
		AbsGetRequest request;
		if (index == CLASSMSG) {
			 request = new ReqMsgClassGroupChat(1,
					1);
		} else {
			request = new ReqMsgTeacherGroupChat(1, 1);
		}
		
		HttpUtils
				.getInst()
				.excuteTask(getActivity(), request,
						new HttpUtils.AsynHttpCallback() {
							@Override
							public void onSuccess(AbsResponseOK data) {
								RspMsgGroupChat msglist = (RspMsgGroupChat) data;							
								if(CollectionUtils.isNotEmpty(msglist.data)){
									groupMsgArray[index].msgContent = msglist.data.get(0).msgContent;
									groupMsgArray[index].sendDate = msglist.data.get(0).sendDate;
									if (msgAdapterArray[index] != null) {
										msgAdapterArray[index].notifyDataSetChanged();
									}
								}
							}

							@Override
							public void onError(ResponseError error) {
							}
						});
	}

	/**
	 * Resets the tab's group row to its group name with empty text, then loads one page of
	 * messages; the class tab passes type 0 and the teacher tab passes 3. On success the reply is
	 * sorted newest first and replaces the adapter contents. The group row then goes back in at
	 * position 0, which the click handler in getView treats as the group chat.
	 */
	private void getList(final int page,final int index) {
		String groupName;
		if (index == CLASSMSG) {
			groupName="班级群";
		} else {
			groupName="教师群";
		}
		groupMsgArray[index].receiveUserName=groupName;
		groupMsgArray[index].msgContent="";
		HttpUtils
				.getInst()
				.excuteTask(
						getActivity(),
						new ReqBabyListMsg(page, pageSize, index==CLASSMSG ? 0 : 3),
						new HttpUtils.AsynHttpCallback() {
							@Override
							public void onSuccess(AbsResponseOK data) {
								// Stops the pull spinner before parsing, so it stops even when
								// reading the reply throws.
								list.onRefreshComplete();		
								try {
									RspListMsg msg=(RspListMsg) data;
									System.out.println("size==="+msg.data.size());
									fileUrl = data.fileUrl;
									pageNo[index] = page;
									// Sorting needs at least two items; a list of 0 or 1 is used
									// as it is.
									if(msg.data.size()>1){
										Collections.sort(msg.data, new MyCompare());
									}
									// setDatas replaces the old list, so the group row has to be
									// inserted again after it.
									msgAdapterArray[index].setDatas(msg.data);
									msgAdapterArray[index].addData(0, groupMsgArray[index]);
									
								} catch (Exception e) {
									// If the reply cannot be read, the failure is told and the group
									// row is added unless the tab already holds it.
									Toast.makeText(baseContext, "获取信息失败，请重新获取", Toast.LENGTH_SHORT).show();
									if (!msgAdapterArray[index].getAllDatas().contains(groupMsgArray[index]))
										msgAdapterArray[index].addData(0, groupMsgArray[index]);
								}
							}

							@Override
							public void onError(ResponseError error) {
								// On a failed request the adapter keeps its earlier rows.
								list.onRefreshComplete();
								Toast.makeText(baseContext, "获取信息失败，请重新获取", Toast.LENGTH_SHORT).show();
							}
						});
	}

	/**
	 * Sorts in descending order by comparing sendDate strings. This matches time order only for
	 * timestamps of the same fixed-width format. A message without a date goes after the dated ones.
	 */
	private class MyCompare implements Comparator<Msg>{

		@Override
		public int compare(Msg lhs, Msg rhs) {
			// A null date counts as greater. With lhs null and rhs dated, 1 - 0 = 1 puts lhs
			// later, and with both null the result is 0.
			if(rhs.sendDate==null||lhs.sendDate==null){
			    return (lhs.sendDate==null ? 1 : 0) - (rhs.sendDate==null ? 1 : 0);
			}
		    // The reversed operands give newest first. With lhs "09:30" and rhs "12:05" the result
		    // is positive, so rhs sorts ahead.
		    return  rhs.sendDate.compareTo(lhs.sendDate);   
		}
    }
	
	private class MsgAdapter extends AbstractArrayAdapter<Msg> {
		public MsgAdapter(Context ctx) {
			super(ctx);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getActivity(), R.layout.item_msg, null);
			}
			ImageView head = (ImageView) convertView.findViewById(R.id.head);
			TextView name = (TextView) convertView.findViewById(R.id.name);
			TextView content = (TextView) convertView.findViewById(R.id.content);
			TextView time = (TextView) convertView.findViewById(R.id.time);
			Msg msg = getItem(position);
			// The row shows the other party. By default that is the receiver, but when the
			// receiver is the current user, the sender's id, name and picture are used instead.
			int tarId = msg.receiveUserId;
			String receiveUserName = msg.receiveUserName;
			String tarName = msg.receiveUserName;
			String headUrl = msg.receiveUserImgPath;
			if (msg.receiveUserId == me.id) {
				tarId = msg.sendUserId;
				tarName = msg.sendUserName;
				headUrl = msg.sendUserImgPath;
			}

			UBabyApplication.getInstance().loadUserImage(fileUrl + headUrl, head);
			name.setText(tarName);
			// A message with a sound path shows a voice label in place of its text.
			if(!TextUtils.isEmpty(msg.msgSoundPath)){
				content.setText("[语音]");
			}else{
				content.setText(msg.msgContent);
			}

			
			if(msg.sendDate!=null){
				// The T separator in the date string becomes a space before the date is shown as a
				// relative time.
				time.setText(CommonUtils.friendly_time(msg.sendDate.replace("T", " ")));
			}else{
				time.setText("");
			}

			// The message and the other party's id and name are stored as tags on the view,
			// because views are reused across positions and the click handler reads them back.
			convertView.setTag(msg);
			convertView.setTag(R.id.param_1, tarId);
			convertView.setTag(R.id.param_2, tarName);
			
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Position 0 is the group row from getList, so it opens the tab's group chat
					// with extra_string3 "1". Any other row opens a one-to-one chat with "0", the
					// other party's id and name, and the device id of whichever side is not the
					// current user.
					if(position==0){
						Intent i = new Intent(getActivity(), ChatActivity.class);
						i.putExtra("extra_msgowner",titleType==CLASSMSG ? "班级群聊天":"教师群聊天");
						i.putExtra("extra_string3","1");
						i.putExtra("titleType", titleType);
						startActivity(i);
					}else{
						Msg msg = (Msg) v.getTag();
						int tarid = Integer.parseInt(v.getTag(R.id.param_1).toString());
						String tarName = v.getTag(R.id.param_2).toString();
						Intent i = new Intent(getActivity(), ChatActivity.class);
						i.putExtra("extra_msgid", tarid);
						i.putExtra("extra_msgowner",tarName);
						i.putExtra("extra_string3","0");
						if(msg.receiveUserId==me.id){
							i.putExtra("extra_string4",msg.sendUserDeviceid);
						}else{
							i.putExtra("extra_string4",msg.receiveUserDeviceid);
						}
						i.putExtra("titleType", titleType);
						startActivity(i);
					}
				}
			});
			return convertView;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if(!isFirstIn){
			excuteTask();
		}
		isFirstIn = false;
	}

	@Override
	protected void excuteTask() {
		// Reloads both tabs from page 1. The group and list requests of each tab run
		// independently, so their replies may arrive in any order.
		pageNo[CLASSMSG] = 1;
		pageNo[TEACHERMSG] = 1;
		getClassInfo(CLASSMSG);
		getClassInfo(TEACHERMSG);
		getList(pageNo[TEACHERMSG],TEACHERMSG);
		getList(pageNo[CLASSMSG],CLASSMSG);
	}

	@Override
	public void resetUI() {
	}

}
