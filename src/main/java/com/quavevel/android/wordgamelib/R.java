package com.quavevel.android.wordgamelib;

public final class R
{
	private R()
	{}
}
