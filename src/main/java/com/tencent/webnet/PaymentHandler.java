/*
 * Runs on the looper given at construction and turns the helper's message codes into dialog and
 * toast calls.
 */
package com.tencent.webnet;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class PaymentHandler extends Handler 
{  
	final PaymentDialogHelper dialogHelper;

	PaymentHandler( PaymentDialogHelper helper, Looper looper ) 
	{
		super( looper );

		dialogHelper = helper;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch(msg.what)
		{
		case PaymentDialogHelper.MSG_PROGRESS:
			dialogHelper.showProgress("QQ游戏中心", "正在发送付费短信...", null, null, null);
			break;
		case PaymentDialogHelper.MSG_RESULT:
			dialogHelper.dismissProgress();  

			// When directSmsCallback is set, the game callback runs here on this looper after the
			// dialog closes; otherwise notifyPayResult already invoked it on the posting thread.
			if( GlobalState.directSmsCallback )
			{
				GlobalState.smsCallback.SendSMSCB(msg.arg1, (String)msg.obj);
			}

			switch( msg.arg1 ) 
			{
			case 1000: 
				dialogHelper.showToast("支付成功");
				break;  
			case 1003:
				dialogHelper.showToast("手机网络没有链接！");
				break; 
			case 1002:
				dialogHelper.showToast("手机信号不稳定，请稍后再试！"); 
				break;
			case 1004:
				dialogHelper.showToast("短信格式错误！");
				break; 
			// Any other code, such as 1001 from a billing failure, gets the generic failure toast.
			default:
				dialogHelper.showToast("支付失败");    
				break;
			}
			break;
		case PaymentDialogHelper.MSG_TOAST:
			dialogHelper.showToast( (String) msg.obj );
		}  
	}  
}
