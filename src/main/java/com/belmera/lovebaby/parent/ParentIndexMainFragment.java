package com.belmera.lovebaby.parent;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.rcs.login.LoginApi;
import com.huawei.rcs.login.LoginCfg;
import com.huawei.rcs.login.UserInfo;
import com.huawei.rcs.system.SysApi;
import com.belmera.lovebaby.R;
import com.belmera.lovebaby.UBabyApplication;
import com.belmera.lovebaby.activities.MemberProductActivity;
import com.belmera.lovebaby.activities.MyAttendanceActivity;
import com.belmera.lovebaby.activities.UBabyBaseActivity;
import com.belmera.lovebaby.components.AbsFragment;
import com.belmera.lovebaby.data.HuaweiCamera;
import com.belmera.lovebaby.data.Parent;
import com.belmera.lovebaby.dialog.CameraListDialog;
import com.belmera.lovebaby.http.HttpUtils;
import com.belmera.lovebaby.http.req.DMHandler;
import com.belmera.lovebaby.http.req.ReqBabyCamara;
import com.belmera.lovebaby.http.req.ReqCaneraList;
import com.belmera.lovebaby.http.req.ReqErrorLog;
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

/**
 * 
 * Description:主页(宝贝学校\签到\监控\消息)
 * 
 */
public class ParentIndexMainFragment extends AbsFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(baseContext, R.layout.fragment_parent_main, null);
    }

    RoundedImageView babyHeader;
    RoundedImageView teacherHeader;
    TextView babyName;
    TextView babyClass;
    TextView teacherName;
    TextView teacherContent;
    ImageView qiandaoView;
    ImageView camareView;
    ImageView momentView;
    ImageView messageView;
    TextView messageUnreadView;

    private Parent mParent;

    @Override
    protected void initUI() {
        UBabyBaseActivity act = (UBabyBaseActivity) getActivity();
        mParent = (Parent) act.getCurrentUser();

        babyHeader = (RoundedImageView) getView().findViewById(R.id.img_head);
        teacherHeader = (RoundedImageView) getView().findViewById(R.id.teacher_header);

        babyName = (TextView) getView().findViewById(R.id.babyname);
        babyClass = (TextView) getView().findViewById(R.id.babyclass);

        teacherName = (TextView) getView().findViewById(R.id.teacher_name);
        teacherContent = (TextView) getView().findViewById(R.id.teacher_content);

        qiandaoView = (ImageView) getView().findViewById(R.id.parent_index_qiandao);
        camareView = (ImageView) getView().findViewById(R.id.parent_index_camera);
        momentView = (ImageView) getView().findViewById(R.id.parent_index_moment);
        messageView = (ImageView) getView().findViewById(R.id.parent_index_message);

        qiandaoView.setOnClickListener(mOnClickListener);
        camareView.setOnClickListener(mOnClickListener);
        momentView.setOnClickListener(mOnClickListener);
        messageView.setOnClickListener(mOnClickListener);

        messageUnreadView = (TextView) getView().findViewById(R.id.parent_index_message_unread);

        UBabyApplication.getInstance().loadUserImage(mParent.head, babyHeader);
        babyName.setText(mParent.babyName);
        if (mParent.school != null && mParent.sclass != null)
            babyClass.setText(mParent.school.schoolname + "\t\t" + mParent.sclass.classname);
        getUnreadMsg();
    }

    @Override
    protected void excuteTask() {}

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.parent_index_qiandao:
                    startActivity(new Intent(baseContext, MyAttendanceActivity.class));
                    break;
                case R.id.parent_index_camera:
                    v.setClickable(false);
                    Parent p = (Parent) getContainerActivity().getCurrentUser();
                    if (p == null) {
                        v.setClickable(true);
                        return;
                    }
                    if (p.hasCamera == false) {
                        Toast.makeText(baseContext, "本班级暂时没有摄像头", Toast.LENGTH_SHORT).show();
                        v.setClickable(true);
                        return;
                    }
                    if (showBuyDialog(p) == true) {
                        v.setClickable(true);
                        return;
                    }
                    if (mProgressDialog == null) {
                        mProgressDialog = new ProgressDialog(getActivity());
                        mProgressDialog.setMessage("加载中…");
                        mProgressDialog.setCancelable(false);
                    }
                    mProgressDialog.show();
                    if (!TextUtils.isEmpty(p.cameraUserName))
                        getCameraList(p);
                    else
                        getCameraInfo(p);
                    v.setClickable(true);
                    break;
                case R.id.parent_index_moment:
                    startActivity(new Intent(baseContext, ParentMomentActivity.class));
                    break;
                case R.id.parent_index_message:
                    messageUnreadView.setVisibility(View.GONE);
                    startActivity(new Intent(baseContext, ParentMessageListActivity.class));
                    break;
                default:
                    break;
            }
        }
    };

    ProgressDialog mProgressDialog;

    private void getCameraInfo(Parent p) {
        if (p == null || p.sclass == null || p.sclass.classid == null) {
            dismissDialogAndNotice();
            return;
        }
        HttpUtils.getInst().excuteTask(getActivity(),
                new ReqBabyCamara(p.sclass.classid), new HttpUtils.AsynHttpCallback() {

                    @Override
                    public void onSuccess(AbsResponseOK data) {
                        if (getActivity() == null || getActivity().isFinishing())
                            return;
                        final RspBabyCamara cameras = (RspBabyCamara) data;
                        mProgressDialog.dismiss();
                        if (cameras != null && CollectionUtils.isNotEmpty(cameras.data)) {
                            final ArrayList<String> cameraNameArray = new ArrayList<String>();
                            final ArrayList<RspBabyCamara.Data> namedCameras = new ArrayList<RspBabyCamara.Data>();
                            for (int i = 0; i < cameras.data.size(); i++) {
                                if (cameras.data.get(i) != null && !TextUtils.isEmpty(cameras.data.get(i).cameraName)) {
                                    cameraNameArray.add(cameras.data.get(i).cameraName);
                                    namedCameras.add(cameras.data.get(i));
                                }
                            }
                            int len = cameraNameArray.size();
                            String[] cameraNames = new String[len];
                            for (int i = 0; i < len; i++) {
                                cameraNames[i] = cameraNameArray.get(i);
                            }
                            new AlertDialog.Builder(getActivity()).setItems(cameraNames, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    UbabyUtils.startRTSP(getActivity(), namedCameras.get(which).cameraUser, namedCameras.get(which).cameraPassword, namedCameras.get(which).cameraId);
                                }
                            }).create().show();
                        } else {
                            Toast.makeText(baseContext, "目前观看家长过多，请稍后再试", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(ResponseError error) {
                        dismissDialogAndNotice();
                    }

                });
    }

    RspCameraList mCameraList = null;

    private void getCameraList(Parent p) {
        if (p.sclass == null) {
            dismissDialogAndNotice();
            return;
        }
        HttpUtils.getInst().excuteTask(getActivity(),
                new ReqCaneraList(p.sclass.classid), new HttpUtils.AsynHttpCallback() {

                    @Override
                    public void onSuccess(AbsResponseOK data) {
                        if (getActivity() == null || getActivity().isFinishing())
                            return;
                        mCameraList = (RspCameraList) data;
                        if (mCameraList == null || mCameraList.data == null || mCameraList.data.isEmpty()) {
                            mProgressDialog.dismiss();
                            Toast.makeText(baseContext, "目前观看家长过多，请稍后再试", Toast.LENGTH_SHORT).show();
                        } else {
                            for (int i = 0; i < mCameraList.data.size(); i++) {
                                RspCameraList.babyCalss entry = mCameraList.data.get(i);
                                entry.serverTime = mCameraList.currTime;
                            }
                            loginHuaweiSip();
                        }
                    }

                    @Override
                    public void onError(ResponseError error) {
                        dismissDialogAndNotice();
                    }

                });
    }

    private void loginHuaweiSip() {
        if (getContainerActivity() == null || getContainerActivity().isFinishing())
            return;
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(LoginStatusChangedReceiver);
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(LoginStatusChangedReceiver, new IntentFilter("com.huawei.rcs.login.STATUS_CHANGED"));
        // 重新配置sip地址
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

    private BroadcastReceiver LoginStatusChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int oldStatus = intent.getIntExtra("old_status", -1);
            int newStatus = intent.getIntExtra("new_status", -1);
            int reason = intent.getIntExtra("reason", -1);
            Log.d("tag", "the status is " + newStatus);
            String reasonStr = mapReasonCodeToString(reason);
            Log.d("reason", reasonStr);
            switch (newStatus) {
                // 登录成功
                case 1:
                    if (mCameraList == null || mCameraList.data == null || mCameraList.data.isEmpty()) {
                        dismissDialogAndNotice();
                        return;
                    }
                    LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(LoginStatusChangedReceiver);
                    String config = SysApi.getDMConfig("./HuaweiExt/OpenApi/DevCfgParam");
                    System.out.println("config==" + config);
                    DMHandler dmHandler = new DMHandler();
                    dmHandler.xmlParse(config);
                    // 获取摄像头列表
                    ArrayList<HuaweiCamera> cameraList = dmHandler.getCameraList();
                    if (cameraList == null || cameraList.isEmpty()) {
                        dismissDialogAndNotice();
                        return;
                    }
                    int showSize = cameraList.size();
                    ArrayList<RspCameraList.babyCalss> resultList = new ArrayList<RspCameraList.babyCalss>(showSize);
                    for (int j = 0; j < showSize; j++) {
                        HuaweiCamera camera = cameraList.get(j);
                        int i = 0;
                        while (i < mCameraList.data.size()) {
                            RspCameraList.babyCalss data = mCameraList.data.get(i);
                            if (!data.cameraSrcid.equals(camera.devId)) {
                                i++;
                                continue;
                            }
                            data.isMeeting = camera.isMeeting;
                            data.meetingNumber = camera.meetingNumber;
                            data.meetingId = camera.meetingId;
                            resultList.add(data);
                            break;
                        }
                    }
                    if (resultList.size() > 0) {
                        CameraListDialog dialog = new CameraListDialog(getActivity());
                        dialog.setDatas(resultList);
                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialog.dismiss();
                                LoginApi.logout();
                            }
                        });
                        dialog.show();
                    } else {
                        Toast.makeText(getActivity(), NOCAMERANOTICE, Toast.LENGTH_SHORT).show();
                        errorUpload(-100, "cameraList is empty");
                        LoginApi.logout();
                    }
                    break;
                default:
                    break;
            }
            if (mProgressDialog != null && mProgressDialog.isShowing())
                mProgressDialog.dismiss();
        }
    };
    private static final String NOCAMERANOTICE = "目前观看家长过多，请稍后再试";

    private void dismissDialogAndNotice() {
        if (getContainerActivity() == null || getContainerActivity().isFinishing())
            return;
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            Toast.makeText(baseContext, NOCAMERANOTICE, Toast.LENGTH_SHORT).show();
        }
    }

    AlertDialog cameraListDialog;

    private boolean showBuyDialog(Parent p) {
        if (p.userType == 1 && (p.payStatus == 0 || p.payStatus == 3)) {
            BaseDialog.Builder builder = new BaseDialog.Builder(getActivity());
            builder.setMessage("开启‘看宝贝’功能进行视频监管，需开通i宝贝会员");
            builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(getActivity(), MemberProductActivity.class));
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.setPositiveButtonTextColor(R.color.gray_bg);
            builder.setNeutralButtonTextColor(R.color.common_blue);
            builder.show();
            return true;
        }
        return false;
    }

    private String mapReasonCodeToString(int reason) {
        String reasonStr = "unknown";
        switch (reason) {
            case -1:
                reasonStr = "none";
                break;
            case 0:
                reasonStr = "auth failed";
                break;
            case 1:
                reasonStr = "connect error";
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
            case 8:
                reasonStr = "user canceled";
                break;
            case 10:
                reasonStr = "no network";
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
                break;
        }
        if (reason != -1)
            errorUpload(reason, reasonStr);
        return reasonStr;
    }

    private void getUnreadMsg() {
        HttpUtils.getInst().excuteTask(getActivity(),
                new ReqGetNoReadMsgApp(), new HttpUtils.AsynHttpCallback() {

                    @Override
                    public void onSuccess(AbsResponseOK data) {
                        if (getActivity() == null || getActivity().isFinishing())
                            return;
                        RspGetNoReadMsgApp msg = (RspGetNoReadMsgApp) data;
                        if (CollectionUtils.isNotEmpty(msg.data)) {
                            messageUnreadView.setVisibility(View.VISIBLE);
                        } else {
                            messageUnreadView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(ResponseError error) {
                        messageUnreadView.setVisibility(View.GONE);
                    }

                });
    }

    @Override
    public void resetUI() {}

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(LoginStatusChangedReceiver);
    }

    private void errorUpload(int reason, String reasonStr) {
        String versionName = "1.2.9+";
        try {
            PackageManager packageManager = getActivity().getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtils.getInst().excuteTask(getActivity(),
                new ReqErrorLog("login", versionName, reason + "", reasonStr), new HttpUtils.AsynHttpCallback() {

                    @Override
                    public void onSuccess(AbsResponseOK data) {

                    }

                    @Override
                    public void onError(ResponseError error) {

                    }
                });
    }
}
