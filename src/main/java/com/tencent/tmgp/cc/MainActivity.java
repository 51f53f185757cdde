package com.tencent.tmgp.cc;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import cn.callevex.egamesmsoffline.EGamesPay;

import com.alrivan.helper.CHelper;
import com.tencent.webnet.PreSMSReturn;
import com.tencent.webnet.WebNetEvent;
import com.tencent.webnet.WebNetInterface;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity 
{
	private List<String> mMarks;
	private Activity thisActivity;
	private Context mContext = null;
	private TelephonyManager telephonyManager  = null;
	private boolean isInitTencent;
	private String IMSI;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		thisActivity = this;
		mContext  = this;
		mMarks = new ArrayList<String>();
		telephonyManager= (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE); 
	}

	@Override
	protected void onDestroy()
	{
		// Destroy is called only if InitTencent ran in this activity.
		if(isInitTencent)
		{
			WebNetInterface.Destroy();
		}
		super.onDestroy();
	} 
	
	

	/**
	 * 建立快捷方式
	 */
	public void createShortCut(Activity app,String componentName, String appName,int icon)
	{
	
		SharedPreferences sp = app.getSharedPreferences("CreateShortcut", 0);
		ComponentName comp = new ComponentName(app.getApplicationContext(), componentName);  
        Intent shortcutIntent = new Intent(new Intent(Intent.ACTION_MAIN).setComponent(comp));  
        Intent intent = new Intent();  
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);  
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);  
        Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(app,  icon);  
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);  
        // Asks the launcher not to add a second shortcut with the same name.
        intent.putExtra("duplicate", false);  
        intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");  
        app.sendBroadcast(intent); 
        // The flag is written after the broadcast whether or not the launcher accepted it.
        sp.edit().putString("create","yes").commit(); 	  
	}
	
	public  void OpenURL(String url)
	{
		Uri uri = Uri.parse(url);
		Intent  it = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(it);
	}
	public void InitTencent()
	{
		isInitTencent = true;
		WebNetInterface.Init(this, new myevent());
	}
	//判断是否能计费
	public String ConfirmPay(int cid)
	{
		PreSMSReturn psr = WebNetInterface.PreSMSBillingPoint(1);
		 
		// The result has the form contents + "||||" + "m_bSuccess \n" or "false \n", and it always
		// queries billing point 1.
		String msg = ""+psr.m_contents+"||||";
		 
	     if (psr.m_bSuccess) {
	    	 msg += "m_bSuccess \n";
	        
	    } else {
	    	msg += "false \n";
	    }
	     return msg;
	}
	
	public String Pay(int index,String markID)
	{
   		String providersName = CHelper.getProvidersName();
   		
   	    // Billing is refused only when a name was found and it is not the expected one. An empty
   	    // name, which covers an unknown or unreadable IMSI, still goes on to bill.
   	    if(providersName.indexOf("中国移动") ==-1  &&  ! providersName.isEmpty() )
   	    {
   	    	CostUnity.PayResult(false, index+",number"+providersName);
   	    }
   	    else
   	    {
	    // The mark is "index,markID,time in ms", for example "3,m7,12345". The timestamp keeps
	    // repeated purchases of the same item distinct.
	    String mark = index+","+markID+","+System.currentTimeMillis();
		// The mark is stored so that SendSMSCB can match the SDK's success callback back to this
		// request.
		mMarks.add(mark);
		WebNetInterface.SMSBillingPoint(index,mark);
   	    }
   		return "";
	}
  
    public String PayEgame(String payAlias,String markID,String objName,String funName)
	{
   	 // These keys are the ones EGamesPay.onCreate reads. The result reaches Unity through
   	 // UnitySendMessage, not through this return value.
   	 Intent intent = new Intent(mContext,EGamesPay.class);
        //传值
        intent.putExtra("payAlias", payAlias);
        intent.putExtra("markID", markID);
        intent.putExtra("objName", objName);
        intent.putExtra("funName", funName);
        startActivity(intent);
		return "EgamePay";
	}
   
	public static class CostUnity
	{
		public static void Log(String  category,String msg)
		{
			// The category argument is not used. Every message goes to "ComeOnBaby" on the
			// "android" object.
			UnityPlayer.UnitySendMessage("android", "ComeOnBaby", msg); 
		}
		public static void PayResult(boolean isOk,String mark)
		{
			UnityPlayer.UnitySendMessage("android", "PayResult", isOk+"|"+mark); 
		}
	}
	
	
	/**
     * SDK回调
     */
	public class myevent implements WebNetEvent 
	   {
	       
	        @Override
	        public boolean SendSMSCB(int event, String mark)
	       {
	           switch (event) 
	           {
	             // 发送成功
	             case 1000:
	            	 // Only a mark still in mMarks is reported as paid, and it is removed at once,
	            	 // so a repeated success callback for it falls through to the log.
	            	 for (int i = 0; i < mMarks.size(); ++i)
					 {
	            			String mm = mMarks.get(i);
	            			if(mark.equals(mm))
	            			{
	            				CostUnity.PayResult(true, mark);
	            				mMarks.remove(i);
	            				return true;
	            			}
					 }
	            	 
	            	CostUnity.Log( "Log","duoyu,"+ mark);
	 				break;
	 			 // 发送失败
	 			 case 1001:
	 			 case 1002:
	 			 case 1003:
	 			 case 1004:
	 			 case 1005:  
	 				 // Failures are reported with the SDK's mark and not looked up in mMarks.
	 				 CostUnity.PayResult(false, mark);
	 				break;
	 			default:
	 				break;
	 			}
	           return true;
	       }
	    }
	public String GetDeviceID()
	{
		 TelephonyManager tm = (TelephonyManager) this
                 .getSystemService(TELEPHONY_SERVICE);
         return (tm.getDeviceId());
	}
	
	public String GetMacAddress()
	{
		 String macSerial = null;
		    String str = "";
		    Process pp = null;
		    try {
		        pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
		        InputStreamReader ir = new InputStreamReader(pp.getInputStream());
		        LineNumberReader input = new LineNumberReader(ir);

		        // Takes the first line of the file, trimmed. The method returns null if the file
		        // is empty or reading throws IOException.
		        for (; null != str;) {
		            str = input.readLine();
		            if (str != null) {
		                macSerial = str.trim();// 去空格
		                break;
		            }
		        }
		    } catch (IOException ex) {
		        ex.printStackTrace();
		    } finally {
		        // destroy also closes the process's streams, and with them the reader
		        if (pp != null)
		            pp.destroy();
		    }
		    return macSerial;
		}
	
	
	public String getDeviceInfo() 
	{
		String data = "null";
		try 
		{
		    
			 JSONObject json = new JSONObject();
			 TelephonyManager tm = telephonyManager;
			 String device_id = tm.getDeviceId();
			 
			 WifiManager wifi = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
			 String mac = wifi.getConnectionInfo().getMacAddress();
			 json.put("mac", mac);
			 
			 // The fallback order is device ID, then MAC, then ANDROID_ID; a null value counts as empty.
			 if (device_id == null || device_id.isEmpty())
			 {
				device_id = mac;
			 }
			 
			 if (device_id == null || device_id.isEmpty())
			 {
				 device_id = Settings.Secure.getString(this.getContentResolver(),  
			                Settings.Secure.ANDROID_ID);
				
			 }
			 json.put("device_id", device_id);
			 data = json.toString();   
		   
		 
		} 
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return data;
	}
}
