/*
 * Lazily creates and returns one process-wide HttpClient, which HttpUtils asks for from its worker
 * threads on every request.
 */
package com.belmera.lovebaby.http;

import android.content.Context;

import org.apache.http.client.HttpClient;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.NoConnectionReuseStrategy;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * 共享的HttpClient：全应用只用这一个，它的Cookie中保存着登录会话，每个请求都会带上。
 * 服务器地址是http的；只登记http，不初始化SSL（Android自带的同名旧SSL类与httpclient 4.5的不兼容）。
 */
public class HttpTool {

	private static HttpClient httpClient;

	/**
	 * Synchronized so that worker threads calling at once on first use still build a single client
	 * and cookie store; a second store would not hold the login cookie.
	 */
	public static synchronized HttpClient getHttpClient(Context context) {
		if (httpClient == null) {
			PoolingHttpClientConnectionManager manager = new PoolingHttpClientConnectionManager(
					RegistryBuilder.<ConnectionSocketFactory>create()
							.register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
			// At most eight connections to one host at a time; the four HttpUtils worker threads
			// stay below this.
			manager.setDefaultMaxPerRoute(8);
			httpClient = HttpClients.custom()
					.setConnectionManager(manager)
					.setDefaultCookieStore(new BasicCookieStore())
					// 不复用连接：服务器重启后，旧的空闲连接已经断开
					.setConnectionReuseStrategy(NoConnectionReuseStrategy.INSTANCE)
					.build();
		}
		return httpClient;
	}
}
