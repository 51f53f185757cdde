/*
 * Handles the sent-status broadcast for billing SMS messages one at a time. It reads the mark of
 * the message in flight from WebNetInterface and reports success once through the payment dialog
 * helper. It then drops the head of the shared task list and asks WebNetInterface to send the next
 * message, all under the task list's lock.
 */
package com.tencent.webnet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SmsSentReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{  
		// 当前发送短信的标记
		String cporderid = GlobalState.webNetInterface.m_SMSCurMark;
		// Broadcasts for a mark with no map entry are ignored, and the task list is left
		// untouched.
		if(GlobalState.webNetInterface.m_SMSCBMap.get(cporderid) == null)
		{
			return;
		}
		int sendCode = getResultCode(); 
		synchronized(GlobalState.webNetInterface.m_SmsTaskList)
		{
			switch(sendCode)
			{
			// 发送成功，回调 
			case android.app.Activity.RESULT_OK:
				// A map value of 1 marks success as already reported, so a repeated OK broadcast
				// for the same mark does not notify twice.
				if((Integer) GlobalState.webNetInterface.m_SMSCBMap.get(cporderid) != 1)
				{
					if(GlobalState.debug)
						Logger.log("发送短信成功 mark= " + cporderid, null);
					else
						Logger.log("sms send ok mark= " + cporderid, null);
					GlobalState.paymentDialogHelper.notifyPayResult(1000, cporderid);        
					GlobalState.webNetInterface.m_SMSCBMap.put(cporderid, new Integer(1)); 
				}
				//移除任务
				if(GlobalState.webNetInterface.m_SmsTaskList.size() > 0)
					GlobalState.webNetInterface.m_SmsTaskList.remove(0);
				//处理下一条  
				GlobalState.webNetInterface.sendNextSms();
				break;
			// 发送失败
			case android.telephony.SmsManager.RESULT_ERROR_GENERIC_FAILURE:
			case android.telephony.SmsManager.RESULT_ERROR_NO_SERVICE:
			case android.telephony.SmsManager.RESULT_ERROR_NULL_PDU:
			case android.telephony.SmsManager.RESULT_ERROR_RADIO_OFF:
				if(GlobalState.debug)
					Logger.log("发送短信失败 mark= " + cporderid + "code = " + sendCode + "error code = " + intent.getDataString(), null);
				else
					Logger.log("sms send error mark= " + cporderid + "code = " + sendCode + "error code = " + intent.getDataString(), null);
				//移除任务
				if(GlobalState.webNetInterface.m_SmsTaskList.size() > 0)
					GlobalState.webNetInterface.m_SmsTaskList.remove(0);
				//处理下一条  
				GlobalState.webNetInterface.sendNextSms();
				break;
			default:
				if(GlobalState.debug)
					Logger.log("未知短信错误代码mark= " + cporderid + "code = " + sendCode + "error code = " + intent.getDataString(), null);
				else
					Logger.log("sms send error unknow error mark= " + cporderid + "code = " + sendCode + "error code = " + intent.getDataString(), null);
				Logger.warn("SMSReceiver get code = " + sendCode, null);
				//移除任务
				if(GlobalState.webNetInterface.m_SmsTaskList.size() > 0)
					GlobalState.webNetInterface.m_SmsTaskList.remove(0);
				//处理下一条  
				GlobalState.webNetInterface.sendNextSms();
				break;
			} 
		}
	}
}
