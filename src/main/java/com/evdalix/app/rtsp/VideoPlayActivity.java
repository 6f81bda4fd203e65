/*
 * Plays a camera stream in a Vitamio VideoView after asking a server, over HTTP with Digest
 * authentication, for the stream address. onCreate reads the credentials and camera id from the
 * intent, wires the player listeners and a UI-thread handler for message 100, then starts a worker
 * thread. The worker gets a nonce from checkAuth, signs with getAuth and sends the live request
 * through postData. checkAuth writes responseCode and nonce and the worker writes rstpUrl; later
 * steps and the handler read these fields. Message 100 either starts playback of rstpUrl or shows
 * a toast and closes the activity.
 */
package com.evdalix.app.rtsp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.evdalix.app.video.VideoPlayer;
import com.belmera.lovebaby.R;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class VideoPlayActivity extends Activity {
    VideoPlayer mVideoPlayer = null;
    VideoView mVideoView = null;
    /**
     * Starts as the intent value. The worker thread may replace it before posting message 100, and
     * the handler then reads it on the UI thread.
     */
    String rstpUrl = null;
    View mLoadingView = null;
    
    /**
     * Set by checkAuth and read right after it returns; a 401 selects the two-step handshake.
     */
    int responseCode = 0;
    /**
     * Nonce taken from the WWW-Authenticate header by checkAuth on a 401 reply.
     */
    String nonce = null;
    Handler mHandler = null;
    private String userName;
    private String password;
    private String cameraId;
    MediaController mMediaController;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 检查Vitamio插件是否成功解压
        if(!LibsChecker.checkVitamioLibs(this)){
        	System.out.println("");
        }else {
        setContentView(R.layout.activity_videoplay);
        
        rstpUrl = getIntent().getStringExtra("");
        userName = getIntent().getStringExtra("extra_string");
        password = getIntent().getStringExtra("extra_string2");
        cameraId = getIntent().getStringExtra("extra_string3");
        
        mLoadingView = findViewById(R.id.activity_videoplay_loading);
        mVideoView = (VideoView) findViewById(R.id.activity_videoplay_videoview);
        mVideoView.setMediaController(new MediaController(this));
        // Playback starts only once preparation finishes, and the loading view is hidden at that
        // moment.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                mLoadingView.setVisibility(View.GONE);
            };
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				boolean result = false;  
		           
		        // Returns true only when the dialog is shown; for a finishing activity, false is
		        // returned and nothing is displayed. The dialog cannot be cancelled, so its button
		        // is the only way out: it stops playback and closes the activity.
		        if (!isFinishing()) {  
		            new AlertDialog.Builder(VideoPlayActivity.this)  
		                    .setTitle("")  
		                    .setMessage("当前视频不能播放")  
		                    .setPositiveButton("", new DialogInterface.OnClickListener() {  
		                    	
		                        @Override  
		                        public void onClick(DialogInterface dialog, int whichButton) {  
		                            mVideoView.stopPlayback(); 
		                            VideoPlayActivity.this.finish(); 
		                        }  
		                    }).setCancelable(false).show();  
		  
		            result = true;  
		        }  
				return result;
			}
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The MediaPlayer is released as soon as playback ends, then the loading view
                    // is hidden and a short toast is shown.
                    mp.release();
                    mLoadingView.setVisibility(View.GONE);
                    System.out.println("");
                    Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
                }
            });

        // Created in onCreate on the UI thread, so message 100 from the worker runs on that
        // thread, where the video view may be touched.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
            	
            	if(msg.what==100){
            		Map<String, String> headerMap = new HashMap<String, String>(); 
            		headerMap.put("User-Agent",  ""); 
            		System.out.println(""+rstpUrl);
	            	 // An empty address means neither the intent nor the worker produced one. The
	            	 // user is told the camera cannot be reached and the activity closes.
	            	 if(TextUtils.isEmpty(rstpUrl)){
	            	 	Toast.makeText(VideoPlayActivity.this, "暂时无法连接到摄像头，请稍后重试", Toast.LENGTH_SHORT).show();
	            	 	finish();
	            	 }else{
		                // The header map goes with the URI, so the stream request carries the
		                // User-Agent header set above.
		                mVideoView.setVideoURI(Uri.parse(rstpUrl), headerMap); 
		                mVideoView.requestFocus();
	            	 }
            	}
            	
            }
        };
            
      // Network calls run on a separate thread because Android forbids them on the UI thread; the
      // result returns through mHandler.
      new Thread() {
    	public void run() {
    		 String requestXml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><MESSAGE Version=\"1.0\"><CV_HEADER MsgType=\"MSG_VCU_LIVE_REQ\" MsgSeq=\"1\" />" +
            " <CHANNEL CameraId=\"%1$s\"" +
            " StreamID=\"1\"" +
            " StreamType=\"1\"" +
            " UrlType=\"1\"" +
            " TranscodingFlag=\"true\"" +
            " /></MESSAGE>";
    		 // %1$s is replaced with cameraId; a null id is inserted as the text null.
    		 requestXml = String.format(requestXml,cameraId);
					try {
						String domain = "";
						String urlAddress = getString(R.string.nvs_url); 
						String user = userName;
						String pwd = password;
			            if(user != null){
			            	if(user.indexOf("@") > -1){
			            		domain =  user.substring(user.indexOf("@")+1);
			            	}
			            }
			            // This first, unsigned request sets responseCode and, on a 401, nonce,
			            // which the next lines read, so it must come first.
			            checkAuth(urlAddress, null);
			            String nextnonce = "";
			            // On a 401, a second request is signed with the server nonce, and its
			            // Authentication-Info supplies the nonce used to sign the live request.
			            if (responseCode == 401)
			            	 {
			              String auth = getAuth(domain, nonce, user, urlAddress, pwd);
			              nextnonce = checkAuth(urlAddress, auth);
			            	 }
			            String auth1 = getAuth(domain, nextnonce,  user, urlAddress, pwd);
			           // postData throws on connection or HTTP errors, which land in the catch
			           // below.
			           String returnstr = postData(requestXml,urlAddress,auth1);
			           System.out.println(requestXml+""+returnstr);
			           if(returnstr.indexOf("") >0){
			           		rstpUrl = 		returnstr.substring(returnstr.indexOf("")+10,returnstr.indexOf(""));
			           		rstpUrl = rstpUrl.replaceAll("", "");
			                mHandler.sendEmptyMessage(100);
			           }
			          
					} catch (Exception e) {
						e.printStackTrace();
						// A failure still posts message 100, so the handler uses whatever rstpUrl
						// holds at that point and closes the activity if it is empty.
						mHandler.sendEmptyMessage(100);
					}
					
    	}
    }.start();
        }
    }
    
    /**
     * Builds an HTTP Digest Authorization value with qop=auth for a POST. HA1 =
     * Md5(user:realm:pwd), HA2 = Md5(POST:uri) and response = Md5(HA1:nonce:nc:cnonce:auth:HA2).
     * uri is the full address passed in, and the same nonce goes into both the header and the
     * hash. A null nonce or user appears as the text null.
     */
    public String getAuth(String realm, String nonce, String user, String uri, String pwd){
	    StringBuffer sb = new StringBuffer();
	    sb.append(" Digest realm=\"");
	    sb.append(realm);
	    sb.append("\", nonce=\"");
	    sb.append(nonce);
	    sb.append("\", username=\"");
	    sb.append(user);
	    sb.append("\", qop=auth,");
	    sb.append("uri=\"");
	    sb.append(uri);
	    sb.append("\",response=\"");
	    String cnonce = "";
	    String nc = "";
	    String A1 = user + ":" + realm + ":" + pwd;
	    A1 = Md5(A1);
	    String A2 = "POST:" + uri;
	    A2 = Md5(A2);
	    String R = A1 + ":" + nonce + ":"
	            + nc + ":" + cnonce + ":" + "auth:" + A2;
	    R = Md5(R); 
	    sb.append(R);
	    sb.append("\", cnonce=\"");
	    sb.append(cnonce);
	    sb.append("");
	    sb.append(nc);
	    sb.append(",  algorithm=\"MD5\"");
	    return sb.toString();
    }
/**
 * Hashes the text's bytes in the platform default charset and writes each digest byte as two
 * lowercase hex digits. If getInstance throws NoSuchAlgorithmException, the stack trace is printed
 * and null is returned.
 */
private String Md5(String plainText) {
    String string = null;
      try {
          MessageDigest md = MessageDigest.getInstance("");
          md.update(plainText.getBytes());
          byte b[] = md.digest();
          int i;
          StringBuffer buf = new StringBuffer("");
          for (int offset = 0; offset < b.length; offset++) {
          // Java bytes are signed, so negatives are shifted into 0 to 255 and values below 16 get
          // a leading zero. Example: byte -1 becomes 255, written ff; byte 10 is written 0a.
          i = b[offset];
          if(i<0)
          {
              i+= 256;
          }
          if(i<16)
            buf.append("0");
          buf.append(Integer.toHexString(i));
          }
         string = buf.toString();

      } catch (NoSuchAlgorithmException e) {
         e.printStackTrace();
      }
      return string;
  }
    /**
     * Sends requestBody as a POST with the given Authorization value and returns the whole reply
     * decoded as UTF-8, read in 10240-byte chunks until end of stream. HttpURLConnection throws
     * from getInputStream on an error status, so failures reach the caller as exceptions.
     */
    public String postData(String requestBody,String urlAddress,String auth) throws Exception {  
        URL url = new URL(urlAddress);  
        HttpURLConnection urlc = (HttpURLConnection)url.openConnection();  
        urlc.setRequestMethod("POST");  
        urlc.setDoOutput(true);  
        urlc.setDoInput(true);  
        urlc.setUseCaches(false);  
        urlc.setAllowUserInteraction(false);  
        urlc.setRequestProperty("Content-type", "Applicaiton/xml; charset=UTF-8");  
        urlc.setRequestProperty("Content-Length", ""+requestBody.length());  
        urlc.setRequestProperty("Authorization", auth);  
        OutputStream out = urlc.getOutputStream();  
        out.write(requestBody.getBytes());
        out.flush();  
        out.close();  
      
        // The body must be written and closed before getInputStream, which sends the request and
        // waits for the reply.
        InputStream in = urlc.getInputStream();  
        BufferedInputStream reader = new BufferedInputStream(in); 
        byte[] b = new byte[10240];
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        for (int n; (n = reader.read(b)) != -1; ) {
            reply.write(b, 0, n);
        }
        reader.close();
        String response = new String(reply.toByteArray(), "UTF8");  
        in.close();  
        if(urlc != null)  
        {  
            urlc.disconnect();  
        }  
          
        return response;  
          
    }  
      
    /**
     * Posts a fixed list request and records the status in responseCode. On a 401 it returns the
     * nonce from WWW-Authenticate and also stores it in the nonce field. Otherwise it returns the
     * nextnonce from Authentication-Info, or null when that header lacks one.
     */
    public String checkAuth(String urlAddress,String auth) throws Exception {  
          
        String newNonce = null;  
        
        URL url = new URL(urlAddress);  
        HttpURLConnection urlc = (HttpURLConnection)url.openConnection();  
        urlc.setRequestMethod("POST");  
        urlc.setDoOutput(true);  
        urlc.setDoInput(true);  
        urlc.setUseCaches(false);  
        urlc.setAllowUserInteraction(false);  
        urlc.setRequestProperty("Content-type", "Applicaiton/xml; charset=UTF-8");  
        if (auth != null) {  
            urlc.setRequestProperty("Authorization", auth);  
        }  
          
        OutputStream out = urlc.getOutputStream();  
       
        String requestXml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><MESSAGE Version=\"1.0\"><CV_HEADER MsgType=\"MSG_GET_VCU_LIST_REQ\" MsgSeq=\"12345678\" />" +  
        		" <USER_PROFILE ScId=\"001300000000021\"  StampTime=\"20140925095011500\"  GetProfileFlag=\"1\"  SCType=\"1\"  />" +  
        		" </MESSAGE>"; 
        out.write(requestXml.getBytes());
        out.flush();  
        out.close();  
             
        responseCode = urlc.getResponseCode();
        Map m = urlc.getHeaderFields();  
          if(urlc.getResponseCode() == 401)
          {
               // The header's value list prints as text like [Digest realm="r", nonce="abc123",
               // qop="auth"]. Split on commas, piece 1 is ' nonce="abc123"'; cutting 8 characters
               // in front and one behind leaves abc123. This relies on nonce being the second
               // field.
               String[] rets = m.get("WWW-Authenticate").toString().split(",");
               newNonce = rets[1].substring(8,rets[1].length()-1);
               nonce = newNonce;
               System.out.println("nonce:" + newNonce);
          }else
          {
              InputStream in = urlc.getInputStream();  
             
              BufferedInputStream reader = new BufferedInputStream(in); 
              byte[] b = new byte[2048];
              // Only one read of up to 2048 bytes is made; that text is printed, not parsed.
              reader.read(b);
              reader.close();
              Object authInfo = m.get("Authentication-Info");
              String tmp = authInfo != null ? authInfo.toString() : null;
              if(tmp != null && tmp.indexOf("nextnonce") > 0)
              {
            	  // The list text ends with ], hence the cut one short of the end. For
            	  // [nextnonce=xyz], the start is index 1 plus 10, giving xyz.
            	  newNonce = tmp.substring(tmp.indexOf("nextnonce")+10,tmp.length()-1);
              }
              String body = new String(b);
              System.out.println("nextnonce:" + body);
              in.close();  
          }
        if(urlc != null)  
        {  
            urlc.disconnect();  
        }  
        return newNonce;  
    } 
}
