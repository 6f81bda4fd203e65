/*
 * Application subclass that sets up the app's shared services once per process and holds state its
 * screens share. onCreate initialises the image loader, the database and storage helpers, push
 * messaging, crash reporting, the device id and the call, audio, video and upgrade libraries. It
 * then creates a cache folder on external storage when that storage is mounted. The running
 * instance is kept in a static field, so getInstance returns null until onCreate reaches that
 * assignment. Public fields such as user, school and allBabyList are plain mutable state that
 * screens read and write directly, and the constants are the extra keys, preference keys and type
 * codes screens use to pass data.
 */
package com.belmera.lovebaby;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.huawei.rcs.RCSApplication;
import com.huawei.rcs.call.CallApi;
import com.huawei.rcs.hme.HmeAudio;
import com.huawei.rcs.hme.HmeVideo;
import com.huawei.rcs.stg.NatStgHelper;
import com.huawei.rcs.system.SysApi;
import com.huawei.rcs.tls.DefaultTlsHelper;
import com.huawei.rcs.upgrade.UpgradeApi;
import com.belmera.lovebaby.data.School;
import com.belmera.lovebaby.data.User;
import com.belmera.lovebaby.http.OssUtil;
import com.belmera.lovebaby.http.rsp.RspTeacherIndex;
import com.belmera.lovebaby.utils.DBUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.PrintStream;
import java.sql.Date;
import java.util.List;
import java.util.UUID;

public class UBabyApplication extends RCSApplication {
	/**
	 * Filled in onCreate from the telephony service. When that returns an empty id, a random UUID
	 * is used instead, and it is made again on each process start because nothing here stores it.
	 * It stays null if the telephony service is unavailable.
	 */
	public static String deviceId;

	/**
	 * Parallel to SIGN_STATE_STRING: the code at index i pairs with the label at the same index,
	 * so "2" pairs with 病假. Both arrays must keep five entries in the same order.
	 */
	public static final String SIGN_STATE_STATE[] = { "0", "1", "2", "3", "4" };
	public static final String SIGN_STATE_STRING[] = { "入园", "离园", "病假", "事假", "请记录" };
	public static final String IMG_TYPE_LOGIN = "0";
	public static final String IMG_TYPE_INTRO = "1";

	public static final String MSG_TYPE_PRIVATE = "0";
	public static final String MSG_TYPE_GROUP = "1";

	public static final String SP_REG_DEVICE = "sp_reg_device";
	public static final String SP_KEY_ID = "sp_key_id";
	public static final String SP_KEY_SAVE_PWD = "sp_key_save_pwd";
	public static final String SP_KEY_SHOW_PWD = "sp_key_show_pwd";
	public static final String SP_SCHOOL_TEXT = "sp_school_text";

	public static final String SP_PUSH_MSG = "sp_push_msg";
	public static final String SP_PUSH_ATTENDANCE = "sp_push_attendance";
	public static final String SP_PUSH_ANOUNCE = "sp_push_anounce";
	public static final String SP_PUSH_ACTIVITY = "sp_push_activity";
	public static final String SP_PUSH_FOOD = "sp_push_food";
	public static final String SP_PUSH_INFO = "sp_push_info";

	// extra名称定义
	public static final String EXTRA_CLASSNAME = "class_name";
	public static final String EXTRA_CLASSID = "class_id";
	public static final String EXTRA_LONG1 = "extra_long1";
	public static final String EXTRA_LONG2 = "extra_long2";
	public static final String EXTRA_MSGID = "extra_msgid";
	public static final String EXTRA_MSGOWNER = "extra_msgowner";
	public static final String EXTRA_STRING = "extra_string";
	public static final String EXTRA_STRING2 = "extra_string2";
	public static final String EXTRA_STRING3 = "extra_string3";
	public static final String EXTRA_STRING4 = "extra_string4";
	public static final String EXTRA_STRING5 = "extra_string5";
	public static final String EXTRA_STRING6 = "extra_string6";
	public static final String EXTRA_STRING7 = "extra_string7";
	public static final String EXTRA_STRING_ARR = "extra_string_arr";
	public static final String EXTRA_INT = "extra_int";
	public static final String EXTRA_PHOTO = "extra_photo";
	public static final String EXTRA_ISGROUPATTENDANCE = "extra_groupattendance";
	public static final String EXTRA_ATTENDANCE = "extra_attendance";
	public static final String EXTRA_STUDENT_LIST = "extra_student_list";
	public static final String EXTRA_STUDENT = "extra_student";
	public static final String EXTRA_TOPAGE = "extra_topage";
	public static final String EXTRA_ROOT_INDEX = "extra_root_index";
	
	
	//周食谱类型定义
	public static final int TYPE_WEEK_ACTIVITY =1;
	public static final int TYPE_WEEK_FOOD=2;

	public static final int REQ_CODE_USERLIST = 255;

	private String jpushId;
	private School school;
	private static UBabyApplication _inst;
	private static final String TAG = UBabyApplication.class.getSimpleName();
	public static final String ROOTPATH = "/LoveBaby";
	public static final String CACHE = "/cache";

	public int jazzIndex;
	// app中的数据源
	public List<RspTeacherIndex.Data> allBabyList = null;

	public String getJpushId() {
		return jpushId;
	}

	public void setJpushId(String jpushId) {
		this.jpushId = jpushId;
	}

	public static UBabyApplication getInstance() {
		return _inst;
	}

	public User user;

	/**
	 * Builds default options that cache images both in memory and on disk and installs them into
	 * the shared ImageLoader. The loader has to be initialised before any displayImage call, which
	 * is why onCreate runs this first.
	 */
	private void initImageLoader() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(false)
				.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).defaultDisplayImageOptions(options)
				.build();
		ImageLoader.getInstance().init(config);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		MobclickAgent.setDebugMode(true);
		initImageLoader();

		DBUtils.getInstance().init(this);

		OssUtil.getInstance().initContext(this);

		// Assigned only after the database and storage helpers are initialised, so getInstance
		// still returns null to any code those two calls run.
		_inst = this;
		JPushInterface.init(this);
		handleUncaughtException();
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		if (tm != null) {
			deviceId = tm.getDeviceId();
			if (TextUtils.isEmpty(deviceId)) {
				deviceId = UUID.randomUUID().toString();
			}
		}
		// 升级lib初始化
		UpgradeApi.init(getApplicationContext());
		// 音频初始化
		HmeAudio.setup(this);
		// 视频初始化
		HmeVideo.setup(this);
		// 呼叫初始化
		CallApi.init(getApplicationContext());
		CallApi.setConfig(5, 0xffff, "2");
		SysApi.loadTls(new DefaultTlsHelper());
		SysApi.loadStg(new NatStgHelper());

		// 如果外存存在，则在SD卡上创造文件夹。
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			// 获取完整路径
			String cacheUri = Environment.getExternalStorageDirectory()
					.getAbsoluteFile() + ROOTPATH + CACHE;

			// The cache folder is created only when external storage is mounted; otherwise startup
			// goes on without it and getCACHEFile later returns null. mkdirs also creates the
			// missing parent folder.
			File dirFile = new File(cacheUri);// 新建路径

			if (dirFile != null && !dirFile.exists()) {// 若路径所在文件夹不存在，按路径创建

				dirFile.mkdirs();
			}
		}
	}

	/** 获取缓存路径本地路径 */
	public static File getCACHEFile() {
		// 获取完整路径
		String cacheUri = Environment.getExternalStorageDirectory()
				.getAbsoluteFile() + ROOTPATH + CACHE;
		// Builds the same path as onCreate but never creates the folder. It returns the folder
		// only if it already exists and null otherwise, so callers must check for null.
		File cacheFile = new File(cacheUri);// 新建路径
		if (cacheFile != null && cacheFile.exists()) {
			return cacheFile;
		} else {
			return null;
		}

	}

	/**
	 * Hands crash capture to the analytics library.
	 */
	private void handleUncaughtException() {
		MobclickAgent.setCatchUncaughtExceptions(true);
	}

	/**
	 * Installs a default handler that writes the crash date and stack trace to a file in the app's
	 * private storage and opens that file with a view intent. It then passes the exception to
	 * whichever default handler was installed before, so the normal crash handling still runs
	 * afterwards.
	 */
	private void attachExceptionHandler() {
		final Thread.UncaughtExceptionHandler defExceptionHandler = Thread
				.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
					@Override
					public void uncaughtException(Thread thread, Throwable ex) {
						File safefile = new File("/sdcard/00_"
								+ getPackageName() + "_crash.log.txt");
						String dumpFileName = "00_" + getPackageName()
								+ "_crash.log.txt";
						try {
							// Deleting first means the log holds only the latest crash rather than
							// growing with each one.
							getFileStreamPath(dumpFileName).delete();
							openFileOutput(dumpFileName,
									MODE_WORLD_READABLE);
							File dumpFile = getFileStreamPath(dumpFileName);
							dumpFile.createNewFile();
							// 记录崩溃信息到文件
							PrintStream simpStream = new PrintStream(dumpFile);
							// java.sql.Date.toString prints only the date in yyyy-mm-dd form, so
							// this line carries no time of day.
							simpStream.append("crash at: "
									+ (new Date(System
											.currentTimeMillis())).toString());
							simpStream.append("\n");
							simpStream.flush();
							ex.printStackTrace(simpStream);
							ex.printStackTrace();
							simpStream.flush();
							simpStream.close();
							Intent sendIntent = new Intent(Intent.ACTION_VIEW);
							sendIntent.setDataAndType(Uri.fromFile(dumpFile),
									"text/*");
							// Starting an activity from a non-activity context needs
							// FLAG_ACTIVITY_NEW_TASK.
							sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							sendIntent
									.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
							sendIntent
									.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(sendIntent);
						} catch (Exception e) {
							// A failure while writing or opening the log is only printed, so
							// control still reaches the previous handler below.
							e.printStackTrace();
						}

						defExceptionHandler.uncaughtException(thread, ex);
					}
				});
	}

	/**
	 * Does nothing for a null view. The head options are built on first use and then reused. They
	 * show the head_container drawable while loading, for an empty or null url, and when loading
	 * fails.
	 */
	public void loadUserImage(String url, ImageView iv) {
		if (iv != null) {
			if (headOptions == null) {
				headOptions = new DisplayImageOptions.Builder()
						.cacheInMemory(true).cacheOnDisk(true)
						.showImageOnLoading(R.drawable.head_container)
						.showImageForEmptyUri(R.drawable.head_container)
						.showImageOnFail(R.drawable.head_container).build();
			}
			ImageLoader.getInstance().displayImage(url, iv, headOptions);
		}
	}

	private DisplayImageOptions headOptions;

	public School getSchool() {
		return school;
	}

	public void setSchool(School school) {
		this.school = school;
	}

	public String newVersionDesc;
	public String newApkUrl;
	public int newVersionCode;

}
