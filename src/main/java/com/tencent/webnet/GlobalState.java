package com.tencent.webnet;

import android.content.Context;

// SDK的全局状态, 由WebNetInterface.Init填写
class GlobalState
{
	static Context context = null;                       // 调用Init的Activity
	static Context appContext = null;
	static boolean debug = false;                        // 是否输出中文日志
	static boolean fineLocationPermission = false;
	static String deviceId = null;
	static String gameId = null;
	static String cpId = null;
	static String gameKey = null;
	static String extraInfo = null;
	static String serverUrl = null;                      // 服务器地址, 后接请求名
	static TaskThread taskThread = null;
	static LocationTracker locationTracker = null;
	static WebNetInterface webNetInterface = null;
	static PaymentDialogHelper paymentDialogHelper = null;
	static WebNetEvent smsCallback = null;
	static boolean directSmsCallback = false;            // 为true时在主线程回调

	// 任务线程空闲时的等待
	static void idleWait()
	{
		try
		{
			Thread.sleep(100);
		}
		catch(InterruptedException e)
		{
		}
	}

	// 连接服务器的指定请求, 失败时返回null
	static HttpConnection createConnection(String name)
	{
		HttpConnection connection = new HttpConnection();
		return connection.connect(serverUrl + name) ? connection : null;
	}
}
