// Stand-in for the GameInterface billing service: no payment can be made here, so it answers
// unpaid through onBillingFail. Only a test's own call sets pays.
package cn.emagsoftware.gamebilling.api;

import android.content.Context;

public class GameInterface
{
	public static boolean pays = false;

	public interface BillingCallback
	{
		void onBillingSuccess();

		void onBillingFail();
	}

	public static void doBilling(Context context, String billingCode, BillingCallback callback)
	{
		if(pays)
			callback.onBillingSuccess();
		else
			callback.onBillingFail();
	}
}
