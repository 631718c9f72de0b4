/*
 * Wraps the platform vibrator in a lazily created single instance and vibrates only when the
 * "wordgame-vibrateFXOn" shared preference is true, which defaults to off.
 */
package com.quavevel.android.wordgamelib;

import android.content.Context;
import android.os.Vibrator;

import com.quavevel.android.gameengine.Game;

public class VibrateMan {
	/**
	 * Durations in milliseconds, as passed to Vibrator.vibrate.
	 */
	public static final int STD_LEN = 125;
	public static final int LONG_LEN = 250;
	private static VibrateMan inst;
	
	private Vibrator vibrator = null;

	private VibrateMan() {
		try {
			vibrator = (Vibrator)Game.getActivity().getSystemService(Context.VIBRATOR_SERVICE);
		} catch (Exception e) {
		}
	}
	
	public static VibrateMan inst() {
		if (inst == null) {
			inst = new VibrateMan();
		}
		return inst;
	}
	
	public void vibrate(int len) {
		if (vibrator != null && Game.inst().getSharedPrefAsBool("wordgame-vibrateFXOn", false)) {
			vibrator.vibrate(len);
		}
	}
}
