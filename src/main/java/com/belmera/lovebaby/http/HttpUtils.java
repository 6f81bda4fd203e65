/*
 * Runs each request on a background thread and reports the outcome on the main thread. excuteTask
 * finds the path from the request's simple class name and builds the URL. request sends multipart,
 * JSON POST or query-string GET according to the request's type, checks the HTTP code and the
 * dataMap state, then binds dataMap to the response class registered for the path. Failures become
 * ResponseError values through StateException or the catch blocks and are posted by postError.
 */
package com.belmera.lovebaby.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belmera.lovebaby.R;
import com.belmera.lovebaby.http.req.AbsGetRequest;
import com.belmera.lovebaby.http.req.AbsMultiRequest;
import com.belmera.lovebaby.http.req.AbsPostRequest;
import com.belmera.lovebaby.http.req.AbsRequest;
import com.belmera.lovebaby.http.rsp.AbsResponseOK;
import com.belmera.lovebaby.http.rsp.DataMap;
import com.belmera.lovebaby.http.rsp.ResponseError;

import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 网络请求：按Req的类名找到path（RequestPathFetcher），在后台线程发出请求，
 * 按path找到应答类（ResponseHandlerFetcher）解析，再回到主线程回调。
 *
 * 服务器的应答格式：{"dataMap":{"state":"1","stateMsg":"…","fileUrl":"…",其余字段…}}，
 * state为"1"表示成功，其它值都是失败，stateMsg是给用户看的说明。
 */
public class HttpUtils {

	private static final String TAG = "HttpUtils";
	private static final String STATE_OK = "1";

	private static HttpUtils inst;

	/**
	 * Four daemon threads: at most four requests run at once, later ones queue, and the threads do
	 * not keep the process alive.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "HttpUtils");
			t.setDaemon(true);
			return t;
		}
	});

	public interface AsynHttpCallback {
		void onSuccess(AbsResponseOK rsp);

		void onError(ResponseError error);
	}

	public static synchronized HttpUtils getInst() {
		if (inst == null) {
			inst = new HttpUtils();
		}
		return inst;
	}

	public void excuteTask(Context context, final AbsRequest req, final AsynHttpCallback callback) {
		// The application context is kept so that a queued request does not hold on to the calling
		// activity.
		final Context appContext = context.getApplicationContext();
		// Bound to the main looper, so both callbacks run on the UI thread whichever thread calls
		// this.
		final Handler handler = new Handler(Looper.getMainLooper());
		// Lookup uses the simple class name, so the package is ignored and two request classes
		// with the same simple name share one path.
		final String path = RequestPathFetcher.getPath(req.getClass().getSimpleName());
		if (path == null) {
			postError(handler, callback, "-1", "请求地址未登记：" + req.getClass().getSimpleName());
			return;
		}
		final String url = appContext.getString(R.string.server_url) + path;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final AbsResponseOK rsp = request(appContext, url, path, req);
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onSuccess(rsp);
						}
					});
				} catch (StateException e) {
					postError(handler, callback, e.state, e.getMessage());
				} catch (IOException e) {
					// Transport failures get state -1 and a generic message; other exceptions,
					// such as unparsable JSON or an unknown response class, fall to the next
					// handler with their own message.
					Log.e(TAG, url, e);
					postError(handler, callback, "-1", "网络连接失败，请检查网络后重试");
				} catch (Exception e) {
					Log.e(TAG, url, e);
					postError(handler, callback, "-1", "数据解析失败：" + e.getMessage());
				}
			}
		});
	}

	private AbsResponseOK request(Context context, String url, String path, AbsRequest req) throws Exception {
		HttpUriRequest request;
		// Multipart is tested first, so a request matching both request types goes out as
		// multipart.
		if (req instanceof AbsMultiRequest) {
			HttpPost post = new HttpPost(url);
			post.setEntity(buildMultipart(((AbsMultiRequest) req).toMap()));
			request = post;
		} else if (req instanceof AbsPostRequest) {
			HttpPost post = new HttpPost(url);
			post.setEntity(new StringEntity(req.toString(), ContentType.APPLICATION_JSON));
			request = post;
		} else if (req instanceof AbsGetRequest) {
			// A GET request's toString is its query string, e.g. ReqSignIn(2, 20) gives url +
			// "?pageNo=2&pageSize=20".
			request = new HttpGet(url + req.toString());
		} else {
			request = new HttpGet(url);
		}
		HttpResponse response = HttpTool.getHttpClient(context).execute(request);
		int code = response.getStatusLine().getStatusCode();
		// The body is read before the status check so the entity is consumed and the connection
		// released even for a non-200 reply.
		String body = EntityUtils.toString(response.getEntity(), "UTF-8");
		if (code != 200) {
			throw new StateException(String.valueOf(code), "服务器错误（HTTP " + code + "）");
		}
		// A body that is not JSON throws here and ends in the parse-failure handler; valid JSON
		// without dataMap is a format error.
		JSONObject dataMap = JSON.parseObject(body).getJSONObject("dataMap");
		if (dataMap == null) {
			throw new StateException("-1", "服务器应答格式错误");
		}
		String state = dataMap.getString("state");
		if (!STATE_OK.equals(state)) {
			String msg = dataMap.getString("stateMsg");
			// Only "1" succeeds, so a missing state also fails; e.g. {"state":"0","stateMsg":""}
			// throws state 0 with the fallback text 请求失败.
			throw new StateException(state, msg == null || msg.length() == 0 ? "请求失败" : msg);
		}
		String handlerName = ResponseHandlerFetcher.getHandler(path);
		if (handlerName == null) {
			throw new StateException("-1", "应答类未登记：" + path);
		}
		// 整个对象一次绑定到应答类，fastjson才能创建其中的非静态内部类
		String rawData = dataMap.toJSONString();
		// The registered class must be both an AbsResponseOK and a DataMap; otherwise a cast
		// throws ClassCastException, reported as a parse failure.
		AbsResponseOK rsp = (AbsResponseOK) JSON.parseObject(rawData, Class.forName(handlerName));
		// RspPhotoList另声明了fileUrl，调用方读的是DataMap里的这个
		((DataMap) rsp).fileUrl = dataMap.getString("fileUrl");
		rsp.rawData = rawData;
		return rsp;
	}

	/**
	 * 值为null的项跳过；file/files里是本地文件路径，文件存在时作为文件上传，否则作为文本。
	 */
	private HttpEntity buildMultipart(Map<String, Object> values) {
		MultipartEntityBuilder builder = MultipartEntityBuilder.create()
				.setMode(HttpMultipartMode.RFC6532).setCharset(Consts.UTF_8);
		ContentType text = ContentType.create("text/plain", Consts.UTF_8);
		for (Map.Entry<String, Object> entry : values.entrySet()) {
			String name = entry.getKey();
			Object value = entry.getValue();
			if (value == null) {
				continue;
			}
			// A list becomes one part per element under the same name; e.g.
			// files=["/sdcard/a.jpg", null] gives one file part if that file exists, and no part
			// for the null.
			List<?> list = value instanceof List ? (List<?>) value : Collections.singletonList(value);
			for (Object item : list) {
				if (item == null) {
					continue;
				}
				File file = new File(item.toString());
				if (("file".equals(name) || "files".equals(name)) && file.isFile()) {
					builder.addBinaryBody(name, file, ContentType.DEFAULT_BINARY, file.getName());
				} else {
					builder.addTextBody(name, item.toString(), text);
				}
			}
		}
		return builder.build();
	}

	private void postError(Handler handler, final AsynHttpCallback callback, String state, String stateMsg) {
		final ResponseError error = new ResponseError();
		error.state = state;
		error.stateMsg = stateMsg;
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onError(error);
			}
		});
	}

	private static class StateException extends Exception {
		String state;

		StateException(String state, String msg) {
			super(msg);
			this.state = state;
		}
	}
}
