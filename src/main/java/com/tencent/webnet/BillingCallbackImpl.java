/*
 * Relays the billing library's success or failure to the payment dialog helper as code 1000 or
 * 1001, with the current SMS mark.
 */
package com.tencent.webnet;

import cn.emagsoftware.gamebilling.api.GameInterface;

class BillingCallbackImpl implements GameInterface.BillingCallback 
{	
	@Override
	public void onBillingSuccess() 
	{		
		GlobalState.paymentDialogHelper.notifyPayResult(1000, GlobalState.webNetInterface.m_SMSCurMark);    	
	}	
	@Override
	public void onBillingFail() 
	{		
		GlobalState.paymentDialogHelper.notifyPayResult(1001, GlobalState.webNetInterface.m_SMSCurMark);  
	}	 
}
