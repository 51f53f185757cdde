package com.tencent.tmgp.cc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import cn.callevex.egamesmsoffline.EGamesPay;

import com.alrivan.helper.CHelper;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: plays the Unity engine's part for this app under Robolectric, which stands in for
 * Android. It launches MainActivity, then makes each call of -Dcalls ("method,arg,...;...") by name,
 * on MainActivity or, for "CHelper.method" and "EGamesPay.method", on that class, as the game's
 * scripts do, and prints what Android got. The device comes from -Dimsi, -DdeviceId and -Dline1,
 * on connected Wi-Fi. Run: mvn test -Dtest=UnityHost -Dcalls="InitTencent;ConfirmPay,1"
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost
{
	private int broadcastsSeen;
	private int toastsSeen;

	public static void setDevice(String imsi, String deviceId, String line1)
	{
		Context app = RuntimeEnvironment.getApplication();
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		phone.setSubscriberId(imsi);
		phone.setDeviceId(deviceId);
		phone.setLine1Number(line1);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
	}

	@Test
	public void run() throws Exception
	{
		setDevice(System.getProperty("imsi"), System.getProperty("deviceId"), System.getProperty("line1"));
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		for(String call : System.getProperty("calls", "").split(";"))
		{
			if(call.isBlank())
				continue;
			System.out.println("> " + call.trim() + " returns " + invoke(activity, call.trim().split(",")));
			report(activity);
		}
		// the SDK's task thread talks to the server meanwhile
		for(int i = 0; i < 30; i++)
		{
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		report(activity);
		controller.destroy();
	}

	// Unity's AndroidJavaObject: ints parsed (or a resource name such as drawable/app_icon), an
	// Activity parameter given the activity, the rest as strings
	private static Object invoke(MainActivity activity, String[] call) throws Exception
	{
		String name = call[0];
		Class<?> type = MainActivity.class;
		if(name.startsWith("CHelper."))
			type = CHelper.class;
		else if(name.startsWith("EGamesPay."))
			type = EGamesPay.class;
		name = name.substring(name.indexOf('.') + 1);
		for(Method method : type.getMethods())
		{
			Class<?>[] params = method.getParameterTypes();
			long given = Arrays.stream(params).filter(p -> !Activity.class.isAssignableFrom(p)).count();
			if(!method.getName().equals(name) || given != call.length - 1)
				continue;
			Object[] args = new Object[params.length];
			for(int p = 0, a = 1; p < params.length; p++)
			{
				if(Activity.class.isAssignableFrom(params[p]))
					args[p] = activity;
				else if(params[p] == int.class)
					args[p] = call[a].matches("-?\\d+") ? Integer.parseInt(call[a++])
							: activity.getResources().getIdentifier(call[a++], null, activity.getPackageName());
				else
					args[p] = call[a++];
			}
			return method.invoke(Modifier.isStatic(method.getModifiers()) ? null : activity, args);
		}
		throw new NoSuchMethodException(type.getSimpleName() + "." + name + " with " + (call.length - 1) + " arguments");
	}

	private void report(MainActivity activity)
	{
		shadowOf(Looper.getMainLooper()).idle();
		Intent started;
		while((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
		{
			System.out.println("  activity started: " + started + " " + started.getExtras());
			// this app's own activities are launched, as Android would
			if(started.getComponent() != null && started.getComponent().getPackageName().equals(activity.getPackageName()))
				Robolectric.buildActivity(activityClass(started), started).setup();
		}
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		for(; broadcastsSeen < broadcasts.size(); broadcastsSeen++)
			System.out.println("  broadcast: " + broadcasts.get(broadcastsSeen) + " " + broadcasts.get(broadcastsSeen).getExtras());
		ShadowSmsManager radio = shadowOf(SmsManager.getDefault());
		ShadowSmsManager.TextSmsParams sms;
		while((sms = radio.getLastSentTextMessageParams()) != null)
		{
			radio.clearLastSentTextMessageParams();
			System.out.println("  SMS to " + sms.getDestinationAddress() + ": " + sms.getText() + " (not sent: no cell service)");
			try
			{
				sms.getSentIntent().send(SmsManager.RESULT_ERROR_NO_SERVICE);
			}
			catch(Exception e)
			{
				throw new IllegalStateException(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for(; toastsSeen < toasts.size(); toastsSeen++)
			System.out.println("  toast: " + ReflectionHelpers.getField(shadowOf(toasts.get(toastsSeen)), "text"));
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent)
	{
		try
		{
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		}
		catch(ClassNotFoundException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
