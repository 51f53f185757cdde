package com.tencent.tmgp.cc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alrivan.helper.CHelper;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The device jobs, called as the Unity scripts call them
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	private MainActivity launch(String imsi, String deviceId)
	{
		UnityHost.setDevice(imsi, deviceId, "13800138000");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertSame(activity, UnityPlayer.currentActivity);
		return activity;
	}

	@Test
	public void createShortCutBroadcastsTheShortcutAndKeepsTheFlag()
	{
		MainActivity activity = launch(null, null);
		activity.createShortCut(activity, MainActivity.class.getName(), "CC", R.drawable.app_icon);

		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent shortcut = broadcasts.get(broadcasts.size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals("CC", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(MainActivity.class.getName(), target.getComponent().getClassName());
		Intent.ShortcutIconResource icon = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		assertEquals("com.tencent.tmgp.cc:drawable/app_icon", icon.resourceName);
		assertEquals("yes", activity.getSharedPreferences("CreateShortcut", 0).getString("create", null));
	}

	@Test
	public void openUrlStartsAViewOfTheUrl()
	{
		MainActivity activity = launch(null, null);
		activity.OpenURL("http://example.com/news");

		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://example.com/news", view.getDataString());
	}

	@Test
	public void deviceIdPhoneNumberAndMacComeFromTheDevice() throws Exception
	{
		MainActivity activity = launch("460001234567890", "867530012345678");
		assertEquals("867530012345678", activity.GetDeviceID());
		assertEquals("867530012345678", CHelper.getDeviceID());
		assertEquals("13800138000", CHelper.getNativePhoneNumber());

		String mac = null;
		File address = new File("/sys/class/net/wlan0/address");
		if(address.canRead())
		{
			try(BufferedReader reader = new BufferedReader(new FileReader(address)))
			{
				String line = reader.readLine();
				mac = line == null ? null : line.trim();
			}
		}
		assertEquals(mac, activity.GetMacAddress());
	}

	@Test
	public void deviceInfoJson() throws Exception
	{
		MainActivity activity = launch("460001234567890", "867530012345678");
		JSONObject info = new JSONObject(activity.getDeviceInfo());
		assertEquals("867530012345678", info.getString("device_id"));
		assertEquals("02:00:00:00:00:00", info.getString("mac"));

		JSONObject helperInfo = new JSONObject(CHelper.getDeviceInfo());
		assertEquals("867530012345678", helperInfo.getString("deviceID"));
		assertEquals("02:00:00:00:00:00", helperInfo.getString("mac"));

		// with no device id the MAC stands in, and the helper still answers
		UnityHost.setDevice(null, null, null);
		assertEquals("02:00:00:00:00:00", new JSONObject(activity.getDeviceInfo()).getString("device_id"));
		assertEquals("02:00:00:00:00:00", new JSONObject(CHelper.getDeviceInfo()).getString("mac"));
	}

	@Test
	public void providersNameFollowsTheImsiPrefix()
	{
		launch(null, null);
		assertEquals("", CHelper.getProvidersName());
		String[][] cases = {{"46000", "中国移动"}, {"46002", "中国移动"}, {"46001", "中国联通"}, {"46003", "中国电信"}, {"46011", ""}};
		for(String[] c : cases)
		{
			UnityHost.setDevice(c[0] + "1234567890", null, null);
			assertEquals(c[0], c[1], CHelper.getProvidersName());
		}
	}
}
