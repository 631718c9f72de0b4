package com.quavevel.android.gameengine.game.rend;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface Rendable
{
	void draw(Canvas canvas, Paint paint);

	/**
	 * Drops anything cached, so the next draw builds it again.
	 */
	void reset();
}
