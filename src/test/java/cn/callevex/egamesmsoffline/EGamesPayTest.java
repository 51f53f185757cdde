package cn.callevex.egamesmsoffline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.egame.terminal.paysdk.EgamePay;

import com.tencent.tmgp.cc.MainActivity;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EGamesPayTest
{
	@Before
	public void setUp()
	{
		UnityPlayer.messages.clear();
	}

	@After
	public void tearDown()
	{
		EgamePay.pays = false;
	}

	// PayEgame as the Unity scripts call it, then the activity that it starts
	private EGamesPay payEgame()
	{
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("EgamePay", main.PayEgame("a1", "m7", "Shop", "OnPay"));
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(EGamesPay.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(EGamesPay.class, intent).setup().get();
	}

	@Test
	public void unpaidEgameReportsTheCodeAndCloses()
	{
		EGamesPay pay = payEgame();
		assertEquals(List.of("android.ComeOnBaby: StartPayEgame1a1,Shop,OnPay,m7,",
				"android.ComeOnBaby: PayResulta1,Shop,OnPay,m7,",
				"Shop.OnPay: false|a1,m7,-207"), UnityPlayer.messages);
		assertTrue(pay.isFinishing());
	}

	@Test
	public void paidEgameReportsTrue()
	{
		EgamePay.pays = true;
		EGamesPay pay = payEgame();
		assertEquals("Shop.OnPay: true|a1,m7,1", UnityPlayer.messages.get(2));
		assertTrue(pay.isFinishing());
	}

	@Test
	public void describeByError()
	{
		assertEquals("非电信用户", EGamesPay.DescribeByError(-104));
		assertEquals("", EGamesPay.DescribeByError(1));
	}
}
