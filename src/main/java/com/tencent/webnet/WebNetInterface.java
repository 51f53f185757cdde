package com.tencent.webnet;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import cn.emagsoftware.gamebilling.api.GameInterface;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Properties;
import java.util.Vector;

// SDK的入口: 初始化, 计费点查询和短信计费
public class WebNetInterface
{
	static final String CONFIG_FILE = "webnet.properties";      // assets中的配置
	static final String SMS_SENT_ACTION = "com.tencent.webnet.SMS_SENT";

	private static SmsSentReceiver smsSentReceiver = null;

	String m_SMSCurMark = null;                                    // 当前计费的标记
	final HashMap m_SMSCBMap = new HashMap();                      // 短信标记 -> 是否已回调成功
	final Vector m_SmsTaskList = new Vector();                     // 等待发送的短信(ParamHolder)
	private final Properties config = new Properties();

	public static void Init(Activity activity, WebNetEvent event)
	{
		GlobalState.context = activity;
		GlobalState.appContext = activity.getApplicationContext();
		GlobalState.smsCallback = event;
		GlobalState.webNetInterface = new WebNetInterface();
		GlobalState.paymentDialogHelper = new PaymentDialogHelper();
		GlobalState.fineLocationPermission = activity.checkCallingOrSelfPermission(
				Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
		GlobalState.deviceId = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

		Properties config = GlobalState.webNetInterface.config;
		try
		{
			InputStream in = activity.getAssets().open(CONFIG_FILE);
			config.load(new InputStreamReader(in, "UTF-8"));
			in.close();
		}
		catch(Exception e)
		{
			Logger.logError("read " + CONFIG_FILE + " error", e);
		}
		GlobalState.debug = Boolean.parseBoolean(config.getProperty("debug"));
		GlobalState.gameId = config.getProperty("gameId");
		GlobalState.cpId = config.getProperty("cpId");
		GlobalState.gameKey = config.getProperty("gameKey");
		GlobalState.extraInfo = config.getProperty("extraInfo");
		GlobalState.serverUrl = config.getProperty("serverUrl");

		smsSentReceiver = new SmsSentReceiver();
		activity.registerReceiver(smsSentReceiver, new IntentFilter(SMS_SENT_ACTION));

		TaskThread taskThread = new TaskThread();
		GlobalState.taskThread = taskThread;
		taskThread.addTask(taskThread.createTask(TaskThread.TASK_LOGIN_STATE));
		if(!DataStore.getInstance().isInstalled())
			taskThread.addTask(taskThread.createTask(TaskThread.TASK_REPORT_INSTALL));
		taskThread.addTask(taskThread.createTask(TaskThread.TASK_UPDATE_GPS));
	}

	public static void Destroy()
	{
		if(GlobalState.taskThread != null)
			GlobalState.taskThread.requestExit();
		GlobalState.taskThread = null;
		if(smsSentReceiver != null)
			GlobalState.context.unregisterReceiver(smsSentReceiver);
		smsSentReceiver = null;
	}

	// 查询计费点: Init之后且计费点存在时可以计费
	public static PreSMSReturn PreSMSBillingPoint(int index)
	{
		PreSMSReturn ret = new PreSMSReturn();
		String text = GlobalState.webNetInterface == null ? null : GlobalState.webNetInterface.point(index, "text");
		if(text != null)
		{
			ret.m_bSuccess = true;
			ret.m_contents = text;
		}
		return ret;
	}

	// 计费: 结果通过WebNetEvent回调
	public static void SMSBillingPoint(int index, String mark)
	{
		WebNetInterface self = GlobalState.webNetInterface;
		if(self.point(index, "text") == null)
		{
			GlobalState.paymentDialogHelper.notifyPayResult(1004, mark);
			return;
		}
		String billingCode = self.point(index, "billingCode");
		if(billingCode != null)
		{
			self.m_SMSCurMark = mark;
			GameInterface.doBilling(GlobalState.context, billingCode, new BillingCallbackImpl());
			return;
		}
		ParamHolder sms = new ParamHolder();
		sms.smsNumber = self.point(index, "smsNumber");
		sms.smsText = self.point(index, "smsText") + mark;
		sms.mark = mark;
		synchronized(self.m_SmsTaskList)
		{
			self.m_SMSCBMap.put(mark, Integer.valueOf(0));
			self.m_SmsTaskList.add(sms);
			// 没有正在发送的短信时立即发送
			if(self.m_SmsTaskList.size() == 1)
				self.sendNextSms();
		}
	}

	// 发送队列头的短信, 由SmsSentReceiver收到结果后移除
	void sendNextSms()
	{
		synchronized(m_SmsTaskList)
		{
			if(m_SmsTaskList.isEmpty())
				return;
			ParamHolder sms = (ParamHolder) m_SmsTaskList.get(0);
			m_SMSCurMark = sms.mark;
			GlobalState.paymentDialogHelper.sendMessageWhat(PaymentDialogHelper.MSG_PROGRESS);
			PendingIntent sentIntent = PendingIntent.getBroadcast(GlobalState.context, 0, new Intent(SMS_SENT_ACTION), 0);
			SmsManager.getDefault().sendTextMessage(sms.smsNumber, null, sms.smsText, sentIntent, null);
		}
	}

	static boolean isNetworkUnavailable()
	{
		ConnectivityManager manager = (ConnectivityManager) GlobalState.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info == null || !info.isConnected();
	}

	private String point(int index, String key)
	{
		return config.getProperty("point." + index + "." + key);
	}
}
