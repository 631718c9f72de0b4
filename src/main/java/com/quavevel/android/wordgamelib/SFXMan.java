/*
 * Keeps one shared sound-effect player built on SFXManBase, with a play method for each of four
 * sound indices; whether sounds play depends on the wordgame-sfxOn shared preference.
 */
package com.quavevel.android.wordgamelib;

import com.quavevel.android.gameengine.Game;
import com.quavevel.android.gameengine.SFXManBase;

public class SFXMan extends SFXManBase
{
	private static SFXMan inst;

	public static SFXMan inst()
	{
		if (inst == null)
		{
			inst = new SFXMan();
		}

		return inst;
	}

	private SFXMan()
	{
	}

	/**
	 * Sound is on unless the stored preference is false, and it defaults to true when unset.
	 */
	@Override
	protected boolean isSoundOption()
	{
		return Game.inst().getSharedPrefAsBool("wordgame-sfxOn", true);
	}
	
	public static final int right_index = 0;
	
	public static final int wrong_index = 1;
	
	public static final int shuffle_index = 2;
	
	public static final int timeUp_index = 3;
	
	public void playRight()
	{
		playSound(right_index);
	}
	
	public void playWrong()
	{
		playSound(wrong_index);
	}
	
	public void playTimeUp()
	{
		playSound(timeUp_index);
	}
	
	public void playShuffle()
	{
		playSound(shuffle_index);
	}
}
