package com.alrivan.helper;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class CHelper
{
	public static String  getDeviceID()
	{
		 TelephonyManager tm = (TelephonyManager) UnityPlayer.currentActivity.getSystemService(Context.TELEPHONY_SERVICE);	
		 return tm.getDeviceId();
	}
	
	//获得设备信息
	public static String getDeviceInfo() 
	{
		String data = "";
		try 
		{
			 // This relies on UnityPlayer.currentActivity being set. Any exception is caught and
			 // leaves data as "".
			 Context context = UnityPlayer.currentActivity;
			 JSONObject json = new JSONObject();
			 TelephonyManager tm = GetTelephonyManager();
			 String device_id = tm.getDeviceId();
			 json.put("deviceID", tm.getDeviceId());
			 
			 WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			 String mac = wifi.getConnectionInfo().getMacAddress();
			 json.put("mac", mac);
			 
			 if (device_id == null || device_id.isEmpty())
			 {
				 
			 }
			 
			 // ANDROID_ID always replaces device_id here, so the JSON holds deviceID, mac and
			 // androidID as separate keys.
			 device_id = Settings.Secure.getString(context.getContentResolver(),  
			                Settings.Secure.ANDROID_ID);
			 json.put("androidID", device_id);
			 data = json.toString();
		   
		 
		} 
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return data;
	}
	public static String  getNativePhoneNumber()//获得手机号码
	{
	     return GetTelephonyManager().getLine1Number() ;
	}
	
	public static TelephonyManager GetTelephonyManager()
	{
		return (TelephonyManager)UnityPlayer.currentActivity.getSystemService(Context.TELEPHONY_SERVICE);
	}
	public static String getProvidersName()
	{
		
		        String providersName = "";
		        try
		        {
		            TelephonyManager telephonyManager = GetTelephonyManager();
		            // getSubscriberId can return null, for example without a SIM. The startsWith
		            // call then throws, and the catch returns "".
		            String IMSI = telephonyManager.getSubscriberId();
		            System.out.println(IMSI);
		            
		            // Both "46000" and "46002" give the same name. A prefix that is not listed
		            // leaves the result empty.
		            if (IMSI.startsWith("46000")) 
		            {
		                providersName ="中国移动";
		            }
		             if (IMSI.startsWith("46002")) 
		            {
		                providersName = "中国移动";
		            } 
		            else if (IMSI.startsWith("46001")) 
		            {
		                providersName = "中国联通";
		            }
		            else if (IMSI.startsWith("46003")) 
		            {
		                providersName = "中国电信";
		            }
		        } 
		        catch (Exception e)
		        {
		            e.printStackTrace();
		        }
		       return providersName;

		
	}
}
