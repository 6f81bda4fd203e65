/*
 * Help screen made of two fragments that share one container and the activity's title bar.
 * onCreate puts the help list there. Its about entry replaces the list with the about page on the
 * back stack, and its update entry asks the server for the latest version code and offers a
 * browser download when that code is newer. Each fragment sets the title text and left button when
 * its view is created, so returning from the about page restores the help title.
 */
package com.belmera.lovebaby.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.components.UITitle;
import com.belmera.lovebaby.http.HttpUtils;
import com.belmera.lovebaby.http.OssUtil;
import com.belmera.lovebaby.http.req.ReqVerNo;
import com.belmera.lovebaby.http.rsp.AbsResponseOK;
import com.belmera.lovebaby.http.rsp.ResponseError;
import com.belmera.lovebaby.http.rsp.RspVerNo;
import com.belmera.lovebaby.utils.CommonUtils;
import com.belmera.lovebaby.utils.MobileInfo;

/***
 * 帮助
 */
public class HelpActivity extends UBabyBaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		getUITitle().setBackGround(R.drawable.help_tiao1);
		getSupportFragmentManager().beginTransaction().add(R.id.container,new HelpListFragment()).commit();
	}

	/**
	 * Public static, as the fragment manager requires; they reach this activity through
	 * getActivity().
	 */
	public static class HelpListFragment extends Fragment{
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			return View.inflate(getActivity(), R.layout.fragment_helplist, null);
		}
		
		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			
			TextView tv = (TextView) view.findViewById(R.id.hotline);
			// The layout's hotline text is a format pattern, and the number fills its placeholder.
			tv.setText(String.format(tv.getText().toString(), "400-000-0000"));
			
			// The about and update entries are found through the activity rather than this
			// fragment's view; their listeners are set again each time this view is created.
			getActivity().findViewById(R.id.about).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
					trans.replace(R.id.container, new AboutUsFragment());
					// Putting the replace on the back stack lets the about page's popBackStack
					// return to this list.
					trans.addToBackStack(null);
					trans.commit();
				}
			});
			
			getActivity().findViewById(R.id.update).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A managed dialog with the loading id stays up until one of the callbacks
					// dismisses it; dismissDialog throws when no dialog with that id was shown,
					// which is why each dismissal sits in a try block.
					getActivity().showDialog(R.id.loading);
					
					HttpUtils.getInst().excuteTask(getActivity(),new ReqVerNo(),  new HttpUtils.AsynHttpCallback() {
						
						@Override
						public void onSuccess(AbsResponseOK rsp) {
							try{
								getActivity().dismissDialog(R.id.loading);
							}catch (Exception e) {
								e.printStackTrace();
							}
							final RspVerNo ver = (RspVerNo) rsp;
							int nowVersionCode = MobileInfo.getPackageInfo(getActivity()).versionCode;  
							// A server version that is not a number falls back to the installed
							// code and so reads as already latest. Example: installed 11 and
							// server 12 prompts for an upgrade, while a server value of 11 or of
							// text shows the latest-version message.
							Integer verCode = nowVersionCode;
							try{
								verCode = Integer.parseInt(ver.ver);
							}catch (NumberFormatException e) {
								e.printStackTrace();
							}
							if(verCode>nowVersionCode){
								new AlertDialog.Builder(getActivity())
								.setMessage("有新版本可以升级，是否升级?")
								.setPositiveButton("是", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// The server's download field is turned into a full link
										// by OssUtil and opened in the browser.
										CommonUtils.openBrowser(getActivity(), OssUtil.getInstance().getDownloadURL(ver.downloadurl));
									}
								})
								.setNegativeButton("否", null)
								.create().show();
							
							}else{
								Toast.makeText(getActivity(), "已经是最新版本", Toast.LENGTH_SHORT).show();
							}
						}
						
						@Override
						public void onError(ResponseError error) {
							try{
								getActivity().dismissDialog(R.id.loading);
							}catch (Exception e) {
								e.printStackTrace();
							}
							Toast.makeText(getActivity(), error.stateMsg, Toast.LENGTH_SHORT).show();
						}
					});
				}
			});	
			
			// This runs again when the about page is popped, because the replaced fragment's view
			// is recreated, so it resets the title and back key that the about page changed.
			HelpActivity act = (HelpActivity) getActivity();
			UITitle title = act.getUITitle();
			title.setTitleText("帮助");
			title.setBackKey(act);
		}
	}
	
	public static class AboutUsFragment extends Fragment{
		@Override
		public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
			return View.inflate(getActivity(), R.layout.fragment_about, null);
		}
		
		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			ViewGroup vg = (ViewGroup) view.findViewById(R.id.container);
			// Child 0 of the container is skipped. Children 1 to 7 are taken as TextViews whose
			// text is a format pattern, filled with the app name, the version name and fixed
			// contact details. Any later child is still cast to TextView but left unchanged.
			for (int index = 1; index < vg.getChildCount(); index++) {
				TextView tv = (TextView) vg.getChildAt(index);
				String content = tv.getText().toString();
				switch(index){
					case 1://app名
						tv.setText(String.format(content, MobileInfo.getAppName(getActivity())));
						break;
					case 2:
						tv.setText(String.format(content, MobileInfo.getPackageInfo(getActivity()).versionName));
						break;
					case 3:
						tv.setText(String.format(content, "Example Co., Ltd."));
						break;
					case 4:
						tv.setText(String.format(content, "www.company.example"));
						break;	
					case 5:
						tv.setText(String.format(content, "400-000-0000"));
						break;
					case 6:
						tv.setText(String.format(content, "400-000-0000"));
						break;
					case 7:
						tv.setText(String.format(content, "www.company.example"));
						break;		
				}
			}
			HelpActivity act = (HelpActivity) getActivity();
			UITitle title = act.getUITitle();
			title.setTitleText("关于我们");
			// The left button pops the back stack, which brings HelpListFragment back into the
			// container.
			title.setLeftButton(R.drawable.btn_back, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UBabyBaseActivity act = (UBabyBaseActivity) getActivity();
					act.getSupportFragmentManager().popBackStack();
				}
			});
		}
		
	}
	
	
	
}
