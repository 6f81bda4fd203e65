/*
 * Sets up process-wide state when the application starts: a static context and broadcast manager,
 * an optional background capture of recent log output into a report file, a one-time wipe of
 * stored data, a chained uncaught-exception handler, and login initialisation. The wipe runs while
 * the "key_clear_data" preference is true, which is its default, and then sets it false, so it
 * happens once until that preference is reset. The log capture runs logcat on a single-thread
 * executor, writes the output to a temp file, and keeps that file as the report only if it has at
 * least 50 lines.
 */
package com.huawei.rcs;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.huawei.rcs.login.LoginApi;
import com.huawei.rcs.system.SysApi;
import com.huawei.rcs.utils.ScreenActionUtil;
import com.huawei.sci.SciLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RCSApplication extends Application
{
    
    private static final String TAG = RCSApplication.class.getSimpleName();
    
    private static Context mContext;
    
    private static LocalBroadcastManager mLocalBroadcastManager;
    
    private static final String DEFAULT_CUR_VERSION="V1.2.88.5-02230000";
    private static final String CLEAR_TAG="key_clear_data";
    
    RCSCrashHandler crashandler = RCSCrashHandler.getInstance();//获取自定义的捕获异常的类的实例
    
    /**
     * Read when the application object is built, before startCrashLogCatch installs its handler,
     * so this holds the earlier default handler and the new one can pass crashes on to it instead
     * of calling itself.
     */
    Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();//获取默认的异常处理器
    
    private static final String MAIN_PACKAGENAME = "com.huawei.rcs";
    
    private static final String sdkCrashLogTempFileName = "temp";
    private static final String sdkCrashLogFileName = "SDKCrashreport.txt";
    
    /**
     * Returns null until onCreate has run.
     */
    public static Context getInstance()
    {
        return mContext;
    }
    
    @Override
    public void onCreate()
    {
        super.onCreate();
        Log.d(TAG, "onCreate");
        mContext = this;
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        // The crash handler below writes "crash_tag" to this same "setting_config" file.
        SharedPreferences prefs = getSharedPreferences("setting_config", Context.MODE_PRIVATE);
        
        // Log capture runs only when "key_create_short_cut" is true, and off the main thread
        // because logcat output is read until the process ends.
        if (prefs != null && prefs.getBoolean("key_create_short_cut", false)) {
        	Runnable r = new Runnable() {
        		@Override
        		public void run() {
        			getSDKCrashLog();
        		}
        	};

        	ExecutorService es = Executors.newSingleThreadExecutor();
        	es.submit(r);
        }
        
        boolean isClearData = true;
        if (prefs != null)
        {
            isClearData = prefs.getBoolean(CLEAR_TAG, true);
        }
        
        // The wipe runs only when this application's package name equals MAIN_PACKAGENAME.
        if(prefs != null&& isClearData && MAIN_PACKAGENAME.equals(getPackageName()))
        {
            clearApplicationData();
            if (SysApi.FileUtils.isExistSDCard())
            {
                File appSDDir = new File(getSDAppDir());
                RCSApplication.deleteDir(appSDDir);
            }
            // Committed after the wipe so the false flag is stored and later starts skip the wipe;
            // commit writes before returning.
            prefs.edit().putBoolean(CLEAR_TAG, false).commit();
        }
        
        // Installed after the wipe and before LoginApi.init, so a crash during login
        // initialisation is still recorded.
        startCrashLogCatch();
        String version = "V1.2.88.21-02230000";
        LoginApi.init(this, version);
    }

	private void getSDKCrashLog() {
		InputStream is = null;
		try {
			ArrayList<String> commandLine = new ArrayList<String>();
			// With -d, logcat dumps the current buffer and exits instead of following it, so the
			// stream read in saveSDKCrashLog ends; the filter specs keep DEBUG at info and above,
			// MyApp at debug and above, and silence every other tag.
			commandLine.add("/system/bin/logcat");
			commandLine.add("-d");
			commandLine.add("-t 1000");
            commandLine.add("DEBUG:I");
            commandLine.add("MyApp:D");
            commandLine.add("*:S");
			Process process = Runtime.getRuntime().exec(commandLine.toArray(new String[commandLine.size()]));
			is = process.getInputStream();
			saveSDKCrashLog(is);
		} catch (Exception e) {
			SciLog.e(TAG, "getSDKCrashLog error");
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					SciLog.e(TAG, "getSDKCrashLog catch IOException");
				}
			}
		}
	}
    
    @Override
    public void onTerminate()
    {
        Log.d(TAG, "onTerminate");
        LoginApi.close();
        ScreenActionUtil.stopChkScreenStatus();
        super.onTerminate();
    }
    
    @Override
    public void onLowMemory()
    {
        Log.d(TAG, "onLowMemory");
        super.onLowMemory();
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        Log.d(TAG, "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }
    
    private void startCrashLogCatch()
    {
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
        {
            
            @Override
            public void uncaughtException(Thread thread, Throwable ex)
            {
                // Removes every notification this app posted, so none remain once the process
                // dies.
                NotificationManager nm = (NotificationManager)RCSApplication.this.getSystemService(Context.NOTIFICATION_SERVICE);
                // 清除通知
                nm.cancelAll();
                SharedPreferences save =
                    getApplicationContext().getSharedPreferences("setting_config", Context.MODE_PRIVATE);
                // commit rather than apply, so the flag reaches disk before the default handler
                // ends the process.
                save.edit().putBoolean("crash_tag", true).commit();
                crashandler.saveCrashInfo2File(getApplicationContext(), ex);
                
                // 交给默认的异常处理器继续处理
                handler.uncaughtException(thread, ex);
            }
        });
    }
    
    private void clearApplicationData()
    {
        File cache = getCacheDir();
        if (cache == null)
        {
            Log.d(TAG, "clearApplicationData(), enter, getCacheDir return null.");
            return;
        }
        // The cache directory's parent is the app's private data directory; every entry in it
        // except lib is deleted recursively.
        File appDir = new File(cache.getParent());
        if (appDir.exists())
        {
            String[] files = appDir.list();
            for (String s : files)
            {
                if (!s.equals("lib"))
                {
                    deleteDir(new File(appDir, s));
                }
            }
        }
    }
    
    /**
     * Deletes depth-first: for a/b/c.txt it removes c.txt, then b, then a. It stops at the first
     * child that fails and returns false, leaving the rest; a plain file is just deleted, and null
     * gives false.
     */
    private static boolean deleteDir(File dir)
    {
        if (dir != null && dir.isDirectory())
        {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++)
            {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success)
                {
                    return false;
                }
            }
        }
        // The directory is now empty so delete it
        return dir == null ? false : dir.delete();
    }
    
    private String getSDAppDir()
    {
        return SysApi.FileUtils.getSaveFilePath();
    }

	private void saveSDKCrashLog(InputStream is) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(is));
			String fileDir = null;
			// The report goes to hrslog under the SD card root when a card exists, otherwise under
			// the app's own data directory.
			if (SysApi.FileUtils.isExistSDCard()) {
				fileDir = SysApi.FileUtils.getSDCardRoot() + "hrslog";
			} else {
				fileDir = "/data/data/" + getPackageName() + "/hrslog";
			}
			File file = SysApi.FileUtils.createFile(fileDir + File.separator + sdkCrashLogTempFileName);
			// With no file created, nothing is written, but the reader is still closed in finally.
			if (file == null)
				return;
			wirteFileStream(file, reader, fileDir);
		} catch (IOException e) {
			Log.e(TAG, "saveSDKCrashLog():catch exception" + e.getMessage());
		} catch (IndexOutOfBoundsException e) {
			Log.e(TAG, "saveSDKCrashLog():catch exception" + e.getMessage());
		} finally {
			if (reader != null) {
				try {
					reader.close();
					reader = null;
				} catch (IOException e) {
					Log.e(TAG, "saveSDKCrashLog():catch IOException" + e.getMessage());
				}
			}
		}
	}

	/**
	 * Copies the reader line by line into file, adding a newline to each, then keeps the file only
	 * if at least maxLogCount lines were written: with 49 lines the temp file is deleted, with 50
	 * it is renamed to SDKCrashreport.txt. Errors are only logged, and the stream is closed in
	 * finally.
	 */
	private static void wirteFileStream(File file, BufferedReader reader, String fileDir) {
		OutputStream out = null;
		int i = 0;
		int maxLogCount = 50;
		try {
			// 产生文件:SDKCrashreport
			out = new FileOutputStream(file);
			String temContent = null;
			while ((temContent = reader.readLine()) != null) {
				temContent = temContent + "\n";
				// getBytes uses the platform's default charset.
				out.write(temContent.getBytes(), 0, temContent.getBytes().length);
				i++;
			}
			if (i >= maxLogCount) {
				File reportFile = SysApi.FileUtils.createFile(fileDir + File.separator + sdkCrashLogFileName);
				if (reportFile == null)return;
				if(!file.renameTo(reportFile))SciLog.e(TAG, "delete file failed");//temp改名
			}else{
				if(!file.delete())SciLog.e(TAG, "delete file failed");//删除temp
			}
			out.flush();
		} catch (OutOfMemoryError e) {
			SciLog.e("readfile out of memory", e.getMessage());
		} catch (IOException e) {
			SciLog.e("readfile", e.getMessage());
		} finally {
			if (out != null) {
				try {
					out.close();
					out = null;
				} catch (IOException e) {
					SciLog.e("outputstream close catch exception", e.getMessage());
				}
			}
		}
	}
    
}
