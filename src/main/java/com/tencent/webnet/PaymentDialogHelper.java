/*
 * Shows payment progress and toasts on the main thread. Callers on any thread post MSG_PROGRESS,
 * MSG_RESULT or MSG_TOAST through sendMessageWhat, notifyPayResult or sendToastMessage. The
 * handler bound to the main looper then calls back into showProgress, dismissProgress and
 * showToast here, so that the dialog and toast work runs on the UI thread.
 */
package com.tencent.webnet;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class PaymentDialogHelper
{
	protected static final int MSG_PROGRESS = 0;     // 显示进度
	protected static final int MSG_RESULT = 1;       // 显示结果
	protected static final int MSG_TOAST = 2;        // 显示Toast

	private static final String TITLE = "QQ游戏中心";
	private static final String PAY_TEXT = "支付"; 
	private static final String SUCCESS_TEXT = "成功";
	private ProgressDialog progressDialog;            // 进度动画
	private Handler handler;

	protected PaymentDialogHelper()
	{
		// Binding to the main looper lets worker threads and broadcast receivers post UI work
		// without touching views themselves.
		handler = new PaymentHandler( this, Looper.getMainLooper());
	}

	final void showProgress(String title, String message, String extraInfo, String extraInfo1, DialogInterface.OnClickListener listener)
	{
		progressDialog = ProgressDialog.show(GlobalState.context, title, message, true);
	}

	protected void dismissProgress() 
	{  
		// 关闭进度动画
		if(progressDialog != null)
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	// 弹出自定义的Toast
	final void showToast(String text)
	{
		// 如果存在进度动画先关闭 
		dismissProgress();

		// 弹出自定义的Toast
		Toast toast = Toast.makeText(GlobalState.context, text, Toast.LENGTH_SHORT);
		View view = toast.getView();
		// 文字Toast在Android 11以后没有View, 这时按原样显示
		if(view != null)
		{
			// Sets the background alpha to 127+51 = 178 of 255, so the toast stays partly
			// see-through.
			view.getBackground().setAlpha(127+51);
			toast.setView(view);
		}
		toast.show();
	}

	// 支付完成
	protected void notifyPayResult(final int code, String cpOrderID)
	{
		// 未设置时在当前线程回调，否则由主线程弹出提示后再回调
		if( !GlobalState.directSmsCallback) GlobalState.smsCallback.SendSMSCB(code, cpOrderID);

		// The result is always posted, even when the callback already ran here, because the
		// handler still dismisses the progress dialog and shows the toast.
		Message msg = new Message();
		msg.what = MSG_RESULT;
		msg.arg1 = code;
		msg.obj = cpOrderID;
		handler.sendMessage(msg);
	}

	// 发送指定类型的消息
	protected void sendMessageWhat(int what)
	{
		Message msg = new Message();
		msg.what = what;
		handler.sendMessage(msg);
	}

	protected void sendToastMessage(final String text) 
	{
		Message msg = new Message();
		msg.what = MSG_TOAST;
		msg.obj = text;
		handler.sendMessage(msg);
	}
}
