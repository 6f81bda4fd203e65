/*
 * doInBackground returns true only for HTTP 200. Every exception and any other code, e.g. 201 or
 * 500, yields false, and onPostExecute maps the result to onSuccess or onFail.
 */
package com.belmera.lovebaby.jpush;

import android.os.AsyncTask;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.UBabyApplication;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts one JSON push payload (built by JPush) to the push address and reports the outcome to
 * its TaskListener on the UI thread.
 */
public class PushTask extends AsyncTask<String, Void, Boolean> {

    /**
     * Must be non-null, because onPostExecute calls it without a check.
     */
    private TaskListener listener;

    public PushTask(TaskListener listener) {
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        HttpURLConnection conn = null;
        try {
            String url = UBabyApplication.getInstance().getString(R.string.push_url);
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            // Only the first execute argument is sent, as UTF-8 bytes.
            out.write(params[0].getBytes("UTF-8"));
            out.close();
            // getResponseCode sends the request and waits for the reply; the finally block
            // disconnects in every case.
            return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        if (ok) {
            listener.onSuccess();
        } else {
            listener.onFail();
        }
    }
}
