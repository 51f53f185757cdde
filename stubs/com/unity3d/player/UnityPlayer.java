// Stand-in for the Unity engine's UnityPlayer: the engine is not rebuilt here. It keeps the
// current activity and prints each message sent to the game's scripts, keeping them for tests.
package com.unity3d.player;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer
{
	public static Activity currentActivity;

	// Each message as "object.method: text"
	public static final List<String> messages = new CopyOnWriteArrayList<String>();

	/**
	 * Unity calls the named script method; this stub only prints and records it.
	 */
	public static void UnitySendMessage(String object, String method, String text)
	{
		String message = object + "." + method + ": " + text;
		System.out.println("UnitySendMessage " + message);
		messages.add(message);
	}
}
