package com.tencent.webnet;

import android.content.Context;
import android.content.SharedPreferences;

// 本地存储: sid, uin, nickName 和安装状态
class DataStore
{
	private final SharedPreferences prefs;

	private DataStore(SharedPreferences prefs)
	{
		this.prefs = prefs;
	}

	// 未初始化时返回null
	static DataStore getInstance()
	{
		if(GlobalState.appContext == null)
			return null;
		return new DataStore(GlobalState.appContext.getSharedPreferences("webnet", Context.MODE_PRIVATE));
	}

	String get(String key)
	{
		return prefs.getString(key, null);
	}

	// 值为null时删除
	void put(String key, String value)
	{
		prefs.edit().putString(key, value).commit();
	}

	boolean isInstalled()
	{
		return prefs.getBoolean("installed", false);
	}

	void setInstalled(boolean installed)
	{
		prefs.edit().putBoolean("installed", installed).commit();
	}
}
