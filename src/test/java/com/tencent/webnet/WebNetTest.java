package com.tencent.webnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.telephony.SmsManager;

import cn.emagsoftware.gamebilling.api.GameInterface;

import com.qq.WapGame.GameServer;
import com.tencent.tmgp.cc.MainActivity;
import com.tencent.tmgp.cc.UnityHost;
import com.unity3d.player.UnityPlayer;

import java.net.ConnectException;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

// InitTencent, ConfirmPay and Pay, through MainActivity as the Unity scripts call them
@RunWith(RobolectricTestRunner.class)
public class WebNetTest
{
	private static final int PORT = 8765;              // the config's server
	private static final String KEY = "cc-game-key";   // the config's game key

	private ActivityController<MainActivity> controller;
	private GameServer server;

	@Before
	public void setUp()
	{
		GlobalState.webNetInterface = null;
		UnityPlayer.messages.clear();
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		UnityHost.setDevice("460001234567890", "867530012345678", "13800138000");
	}

	@After
	public void tearDown() throws Exception
	{
		Thread taskThread = GlobalState.taskThread;
		if(controller != null)
			controller.destroy();
		if(taskThread != null)
			taskThread.join(10000);
		if(server != null)
			server.stop();
		GameInterface.pays = false;
	}

	private MainActivity launch()
	{
		if(controller != null)
			controller.destroy();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		return controller.get();
	}

	private MainActivity init()
	{
		MainActivity activity = launch();
		activity.InitTencent();
		return activity;
	}

	private List<String> awaitRequests(int count) throws InterruptedException
	{
		for(int i = 0; i < 100 && server.requests.size() < count; i++)
			Thread.sleep(100);
		assertEquals(server.requests.toString(), count, server.requests.size());
		return server.requests;
	}

	private static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean unityGot(String message)
	{
		return UnityPlayer.messages.contains(message);
	}

	@Test
	public void launchSetsCurrentActivityAndDestroyStopsTheTaskThread() throws Exception
	{
		MainActivity activity = init();
		assertSame(activity, UnityPlayer.currentActivity);
		TaskThread taskThread = GlobalState.taskThread;
		assertTrue(taskThread.isAlive());

		controller.destroy();
		controller = null;
		taskThread.join(10000);
		assertFalse(taskThread.isAlive());
		// a tracker built without a LocationManager stops too
		new LocationTracker(null).Destroy();
	}

	@Test
	public void initTencentLogsInAndReportsToTheServer() throws Exception
	{
		server = new GameServer(PORT, KEY);
		init();
		List<String> requests = awaitRequests(4);
		assertTrue(requests.get(0).startsWith("update uin= game=100001 cp=200001 key=" + KEY));
		assertTrue(requests.get(1).startsWith("reportInstall uin=10001 "));
		assertTrue(requests.get(2), requests.get(2).startsWith("ReportPlayerGps uin=10001 ")
				&& requests.get(2).contains("mcc=460 mnc=0") && requests.get(2).endsWith("imei=867530012345678"));
		assertTrue(requests.get(3).startsWith("reportPlayerGame uin=10001 "));
		DataStore store = DataStore.getInstance();
		assertEquals("10001", store.get("uin"));
		assertEquals("player10001", store.get("nickName"));
		String sid = store.get("sid");
		assertTrue(sid.startsWith("sid"));
		idle();
		assertTrue(ShadowToast.showedToast("欢迎回来, player10001"));

		// the next start: same uin, a new sid and so a play count, no second install report
		init();
		requests = awaitRequests(7);
		assertTrue(requests.get(4).startsWith("update uin=10001 "));
		assertTrue(requests.get(5).startsWith("ReportPlayerGps "));
		assertTrue(requests.get(6).startsWith("reportPlayerGame "));
		assertFalse(sid.equals(DataStore.getInstance().get("sid")));
	}

	@Test
	public void wrongGameKeyClearsTheLogin() throws Exception
	{
		server = new GameServer(PORT, "another-key");
		launch();
		GlobalState.appContext = controller.get().getApplicationContext();
		DataStore.getInstance().put("sid", "old-sid");
		DataStore.getInstance().put("uin", "10001");
		controller.get().InitTencent();
		awaitRequests(3);
		DataStore store = DataStore.getInstance();
		assertNull(store.get("sid"));
		assertNull(store.get("uin"));
		assertFalse(store.isInstalled());
		idle();
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void withNoServerEachTaskFailsAndTheNextGoesOn() throws Exception
	{
		init();
		int failures = 0;
		for(int i = 0; i < 100 && failures < 3; i++)
		{
			Thread.sleep(100);
			failures = 0;
			for(ShadowLog.LogItem item : ShadowLog.getLogsForTag("WebNet"))
				if(item.throwable instanceof ConnectException)
					failures++;
		}
		assertEquals(3, failures);     // login, install and GPS were each tried
		assertNull(DataStore.getInstance().get("sid"));
		assertFalse(DataStore.getInstance().isInstalled());
	}

	@Test
	public void confirmPayNeedsInitAndAKnownPoint()
	{
		MainActivity activity = launch();
		assertEquals("||||false \n", activity.ConfirmPay(1));
		activity.InitTencent();
		assertEquals("购买100金币，信息费2元，通过短信代收||||m_bSuccess \n", activity.ConfirmPay(7));
	}

	private static ShadowSmsManager.TextSmsParams lastSms()
	{
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	@Test
	public void smsPaymentSucceedsWhenTheRadioSendsIt() throws Exception
	{
		MainActivity activity = init();
		activity.Pay(1, "m7");
		ShadowSmsManager.TextSmsParams sms = lastSms();
		assertEquals("10660001", sms.getDestinationAddress());
		assertTrue(sms.getText(), sms.getText().startsWith("CC1#1,m7,"));
		String mark = sms.getText().substring("CC1#".length());

		sms.getSentIntent().send(Activity.RESULT_OK);
		idle();
		assertTrue(unityGot("android.PayResult: true|" + mark));
		assertTrue(ShadowToast.showedToast("支付成功"));
	}

	@Test
	public void aFailedSmsLetsTheNextQueuedOneGo() throws Exception
	{
		MainActivity activity = init();
		activity.Pay(1, "first");
		activity.Pay(1, "second");
		ShadowSmsManager.TextSmsParams first = lastSms();
		assertTrue(first.getText().contains(",first,"));

		first.getSentIntent().send(SmsManager.RESULT_ERROR_NO_SERVICE);
		idle();
		assertTrue(lastSms().getText().contains(",second,"));
		assertTrue(UnityPlayer.messages.isEmpty());
	}

	@Test
	public void gameInterfaceAndUnknownPointsAnswerWithoutSms()
	{
		MainActivity activity = init();
		activity.Pay(2, "m8");
		activity.Pay(9, "m9");
		idle();
		assertNull(lastSms());
		assertEquals(2, UnityPlayer.messages.size());
		assertTrue(UnityPlayer.messages.get(0).matches("android\\.PayResult: false\\|2,m8,\\d+"));
		assertTrue(UnityPlayer.messages.get(1).matches("android\\.PayResult: false\\|9,m9,\\d+"));
		assertTrue(ShadowToast.showedToast("短信格式错误！"));
	}

	@Test
	public void anotherOperatorsSimIsRefused()
	{
		UnityHost.setDevice("460011234567890", null, null);
		MainActivity activity = init();
		activity.Pay(1, "m7");
		assertNull(lastSms());
		assertEquals(List.of("android.PayResult: false|1,number中国联通"), UnityPlayer.messages);
	}

	@Test
	public void aRepeatedSuccessIsPaidOnceThenLogged()
	{
		GameInterface.pays = true;
		MainActivity activity = init();
		activity.Pay(2, "m8");
		String mark = GlobalState.webNetInterface.m_SMSCurMark;
		new BillingCallbackImpl().onBillingSuccess();
		assertEquals(List.of("android.PayResult: true|" + mark, "android.ComeOnBaby: duoyu," + mark), UnityPlayer.messages);
	}
}
