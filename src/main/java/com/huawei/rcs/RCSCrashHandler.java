/*
 * Builds a plain-text crash report and writes it as UTF-8 into a crash folder under the app's
 * internal files directory. The report holds the package version, a few device build fields and
 * the throwable's stack trace. getInstance hands out one instance, created when the class loads.
 * It keeps no state, so calls need no set order.
 */
package com.huawei.rcs;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes a crash report (app version, device and stack trace) into the app's files folder.
 */
public class RCSCrashHandler
{
    private static final String TAG = RCSCrashHandler.class.getSimpleName();
    
    private static RCSCrashHandler instance = new RCSCrashHandler();
    
    private RCSCrashHandler()
    {
    }
    
    public static RCSCrashHandler getInstance()
    {
        return instance;
    }
    
    /**
     * Returns the name of the written file, or null when it could not be written.
     */
    public String saveCrashInfo2File(Context context, Throwable ex)
    {
        StringBuilder sb = new StringBuilder();
        try
        {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            sb.append("versionName=").append(pi.versionName).append('\n');
            sb.append("versionCode=").append(pi.versionCode).append('\n');
        }
        catch (Exception e)
        {
            // Without package info the version lines are left out, and the report is still
            // written.
            Log.e(TAG, "no package info", e);
        }
        sb.append("MANUFACTURER=").append(Build.MANUFACTURER).append('\n');
        sb.append("MODEL=").append(Build.MODEL).append('\n');
        sb.append("SDK_INT=").append(Build.VERSION.SDK_INT).append('\n');
        sb.append("RELEASE=").append(Build.VERSION.RELEASE).append('\n');
        StringWriter writer = new StringWriter();
        // printStackTrace also writes the chain of causes into the string writer.
        ex.printStackTrace(new PrintWriter(writer));
        sb.append(writer.toString());
        
        String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date());
        // The name holds the local time to the second plus the epoch milliseconds. Two crashes
        // within the same second therefore still get different names.
        String fileName = "crash-" + time + "-" + System.currentTimeMillis() + ".log";
        FileOutputStream fos = null;
        try
        {
            File dir = new File(context.getFilesDir(), "crash");
            // The result of mkdirs is not checked. A folder that is still missing shows up as a
            // failure to open the file, which the catch turns into null.
            dir.mkdirs();
            fos = new FileOutputStream(new File(dir, fileName));
            fos.write(sb.toString().getBytes("UTF-8"));
            return fileName;
        }
        catch (Exception e)
        {
            Log.e(TAG, "an error occured while writing file...", e);
            return null;
        }
        finally
        {
            // Only a stream that was opened is closed. A failed close is logged and does not
            // change the name already returned.
            if (fos != null)
            {
                try
                {
                    fos.close();
                }
                catch (Exception e)
                {
                    Log.e(TAG, "close failed", e);
                }
            }
        }
    }
}
