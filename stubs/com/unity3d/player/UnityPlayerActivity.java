// Stand-in for the Unity engine's UnityPlayerActivity: a plain activity that, as the engine's
// does, makes itself UnityPlayer.currentActivity. It shows no game.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		UnityPlayer.currentActivity = this;
	}
}
