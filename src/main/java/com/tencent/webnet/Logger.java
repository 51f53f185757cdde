package com.tencent.webnet;

import android.util.Log;

class Logger
{
	private static final String TAG = "WebNet";

	static void log(String msg, Throwable e)
	{
		Log.i(TAG, msg, e);
	}

	static void warn(String msg, Throwable e)
	{
		Log.w(TAG, msg, e);
	}

	static void logError(String msg, Throwable e)
	{
		Log.e(TAG, msg, e);
	}
}
