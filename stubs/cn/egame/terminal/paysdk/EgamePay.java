// Stand-in for the Egame billing service: no payment can be made here, so it answers unpaid,
// payFailed with code -207 (the billing SMS was not sent). Only a test's own call sets pays.
package cn.egame.terminal.paysdk;

import android.content.Context;

public class EgamePay
{
	public static boolean pays = false;

	public static void pay(Context context, String payAlias, EgamePayListener listener)
	{
		if(pays)
			listener.paySuccess(payAlias);
		else
			listener.payFailed(payAlias, -207);
	}
}
