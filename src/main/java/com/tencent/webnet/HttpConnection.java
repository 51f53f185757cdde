/*
 * Wraps one HTTP exchange over HttpURLConnection, plus a form POST through an Apache HttpClient,
 * and classifies the active mobile network to decide whether requests go through an APN proxy.
 * initProxy stores useProxy, proxyHost and proxyPort in static fields shared by every instance,
 * and connect reads them to rewrite the target URL, so initProxy must run before connect for the
 * proxy to apply. A request runs connect, send, receive and disconnect in that order on one
 * instance, since they share the connection field. Failures are logged and returned as false or
 * null rather than thrown.
 */
package com.tencent.webnet;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

class HttpConnection {
	// 连接超时
	private static final int TIMEOUT_MS = 10000;
	/**
	 * Codes returned by getNetworkType; initProxy treats NET_CMWAP, NET_UNIWAP, NET_WAP, NET_PROXY
	 * and NET_3GWAP as proxied and every other code as direct.
	 */
	protected static final int NET_NONE = 0;
	protected static final int NET_WIFI = 1;
	protected static final int NET_CMWAP = 2;
	protected static final int NET_CMNET = 3;
	protected static final int NET_UNIWAP = 4;
	protected static final int NET_UNINET = 5;
	protected static final int NET_WAP = 6;
	protected static final int NET_NET = 7;
	protected static final int NET_PROXY = 8;
	protected static final int NET_777 = 9;
	protected static final int NET_3GWAP = 10;
	protected static final int NET_3GNET = 11;
	/**
	 * Preferred APN row; both initProxy and getNetworkType read its proxy column, and initProxy
	 * also reads its port column.
	 */
	private static Uri PREFER_APN_URI = Uri.parse("content://telephony/carriers/preferapn");
	/**
	 * Static, so one initProxy call sets routing for all instances until the next call.
	 */
	private static boolean useProxy = false;
	private static String proxyHost = null;
	private static String proxyPort = null;
	// using for http post
	private HttpClient httpClient = null;

	/**
	 * These hold the current request between connect and disconnect; disconnect resets them so the
	 * instance can be reused.
	 */
	private String url = "";
	private URL connectionUrl = null;
	private HttpURLConnection connection = null;

	protected HttpConnection() {
		httpClient = new DefaultHttpClient();
	}

	/**
	 * Enables both input and output so send can write a body before receive reads the reply, with
	 * 10-second connect and read timeouts; any exception returns false.
	 */
	protected boolean connect(String url) {
		this.url = url;

		try {
			if (useProxy) {
				// Route through the WAP proxy and pass the real host in X-Online-Host
				final String HTTPHEAD = "http://";
				String host = "";
				String remnant = "";
				int split = this.url.indexOf('/', HTTPHEAD.length());
				if (split < 0) {
					host = this.url.substring(HTTPHEAD.length());
					remnant = "";
				} else {
					host = this.url.substring(HTTPHEAD.length(), split);
					remnant = this.url.substring(split);
				}

				String strUrl = HTTPHEAD + proxyHost + ":" + proxyPort + remnant;

				connectionUrl = new URL(strUrl);
				connection = (HttpURLConnection) connectionUrl.openConnection();
				connection.setRequestProperty("X-Online-Host", host);
			} else {
				connectionUrl = new URL(this.url);
				connection = (HttpURLConnection) connectionUrl.openConnection();
			}
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.connect();
			return true;
		} catch (Exception e2) {
			if(GlobalState.fineLocationPermission)
				Logger.logError("网络连接失败, 是否忘加INTERNET权限! ", e2);
			else
				Logger.logError("net connect error, uses permission INTERNET", e2);
			return false;
		}
	}

	/**
	 * Needs a prior successful connect; otherwise the exception is caught and false is returned.
	 */
	protected boolean send(byte[] request) {
		try {
			OutputStream out = connection.getOutputStream();
			out.write(request);
			out.flush();
			out.close();
			return true;
		} catch (Exception e) {
			Logger.logError("HttpNet Send" + url + "false!", e);
			return false;
		}
	}

	/**
	 * Reads to end of stream and returns exactly the bytes read; an empty body, a read timeout or
	 * any other failure yields null, and only non-timeout failures are logged.
	 */
	protected byte[] receive() {
		byte[] recv_data = null;

		try {
			InputStream in = connection.getInputStream();
			if (in != null) {
				final int BUF_SIZE = 1024;
				recv_data = new byte[BUF_SIZE];
				int pos = 0;
				int len = 1;
				while (true) {
					// Doubles the buffer when full: a 3000-byte body grows it from 1024 to 2048 to
					// 4096, then the trim below copies out 3000 bytes.
					if (pos >= recv_data.length) {
						byte[] tmp = new byte[recv_data.length * 2];
						System.arraycopy(recv_data, 0, tmp, 0, recv_data.length);
						recv_data = tmp;
					}
					len = in.read(recv_data, pos, recv_data.length - pos);
					if (-1 == len)
						break;
					pos += len;
				}
				if (pos == 0)
					recv_data = null;
				else {
					byte[] tmp = new byte[pos];
					System.arraycopy(recv_data, 0, tmp, 0, pos);
					recv_data = tmp;
				}
				in.close();
				System.gc();
			}
		} catch (SocketTimeoutException ste) {
			recv_data = null;
		} catch (Exception e) {
			recv_data = null;
			Logger.logError("HttpNet Recv " + url + " false! ", e);
		}
		return recv_data;
	}

	protected boolean disconnect() {
		if (connection != null)
			connection.disconnect();
		url = "";
		connectionUrl = null;
		connection = null;
		return true;
	}

	/**
	 * Form-encodes params and sends them through this instance's HttpClient, with no entity when
	 * params is null. The body stream is returned open, and only for status 200; other statuses
	 * and exceptions give null. Reading and closing the stream is left to the caller.
	 */
	protected InputStream post(String url, List params) {
		HttpPost httpPost = new HttpPost(url);
		try {
			if (params != null)
				httpPost.setEntity(new UrlEncodedFormEntity(params));
			HttpResponse httpResp = httpClient.execute(httpPost);
			if (httpResp.getStatusLine().getStatusCode() == 200) {
				return httpResp.getEntity().getContent();
			} else {
				return null;
			}
		} catch (Exception e) {
			if(GlobalState.fineLocationPermission)
				Logger.logError("post数据 失败, 是否忘加INTERNET权限! ", e);
			else
				Logger.logError("post data error, uses permission INTERNET", e);
			return null;
		}
	}

	/**
	 * 初始化网络参数, gprs
	 * 
	 * @param context
	 *            上下文
	 */
	protected static void initProxy(Context context) {
		// Any type outside the proxied set, including NET_NONE, turns the proxy off but leaves the
		// previous host and port in the static fields.
		int netType = getNetworkType(context);

		if (netType == NET_CMWAP || netType == NET_UNIWAP || netType == NET_WAP
				|| netType == NET_PROXY || netType == NET_3GWAP) {
			useProxy = true;
		} else {
			useProxy = false;
		}

		if (useProxy) {
			// Only the first APN row is read; with no cursor or no row the proxy host and port
			// become null.
			Cursor cursor = context.getContentResolver()
					.query(PREFER_APN_URI, null, null, null, null); // 获取proxy/port
			if (cursor != null)
				cursor.moveToFirst();
			if (cursor == null || cursor.isAfterLast()) {
				proxyHost = null;
				proxyPort = null;
			} else {
				proxyHost = cursor.getString(cursor.getColumnIndex("proxy"));
				proxyPort = cursor.getString(cursor.getColumnIndex("port"));
			}
			if (cursor != null)
				cursor.close();
		}
	}

	protected static boolean isUseProxy() {
		return useProxy;
	}

	protected static String getProxyHost() {
		return proxyHost;
	}

	protected static String getProxyPort() {
		return proxyPort;
	}

	/**
	 * 获取网络类型
	 * 
	 * @param context
	 *            上下文
	 * @return 网络类型
	 */
	protected static int getNetworkType(Context context) {
		// No active network gives NET_NONE and Wi-Fi gives NET_WIFI. Otherwise the lower-cased
		// extra info is matched by prefix, e.g. CMWAP becomes cmwap and returns NET_CMWAP. An
		// unmatched name, or any exception such as null extra info, falls through to NET_NONE.
		try {
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo nwInfo = manager.getActiveNetworkInfo();
			if (nwInfo == null)
				return NET_NONE;
			String netTypeName = nwInfo.getTypeName().toUpperCase();
			if (netTypeName.equals("WIFI"))
				return NET_WIFI;
			String extraName = nwInfo.getExtraInfo().toLowerCase();

			if (extraName.startsWith("cmwap"))
				return NET_CMWAP;
			if (extraName.startsWith("cmnet") || extraName.startsWith("epc.tmobile.com"))
				return NET_CMNET;
			if (extraName.startsWith("uniwap"))
				return NET_UNIWAP;
			if (extraName.startsWith("uninet"))
				return NET_UNINET;
			if (extraName.startsWith("wap"))
				return NET_WAP;
			if (extraName.startsWith("net"))
				return NET_NET;
			if (extraName.startsWith("3gwap"))
				return NET_3GWAP;
			if (extraName.startsWith("3gnet"))
				return NET_3GNET;
			// #777 access: a proxy in the preferred APN means a proxied connection
			if (extraName.startsWith("#777")) {
				Cursor cursor = context.getContentResolver().query(PREFER_APN_URI, null, null, null,
						null); // 获取proxy/port
				cursor.moveToFirst();
				// An empty query result means no proxy is configured, so the result is NET_777.
				if (cursor.isAfterLast()) {
					cursor.close();
					return NET_777;
				}
				String host = cursor.getString(cursor.getColumnIndex("proxy"));
				cursor.close();
				if (host != null && host.length() > 0)
					return NET_PROXY;
				return NET_777;
			}
		} catch (Exception e) {
			if(GlobalState.fineLocationPermission)
				Logger.logError("获取网络类型 失败, 是否忘加INTERNET权限! ", e);
			else
				Logger.logError("get net type error, uses permission INTERNET", e);
		}
		return NET_NONE;
	}
}
