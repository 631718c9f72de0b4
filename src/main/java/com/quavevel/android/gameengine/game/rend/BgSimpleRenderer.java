package com.quavevel.android.gameengine.game.rend;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * BgSimpleRenderer.
 * 
 *         This class provides a basic black background for Views.
 */
public class BgSimpleRenderer implements Rendable {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void draw(Canvas canvas, Paint paint) {
		paint.setColor(Color.BLACK);
		// drawPaint fills the whole clip area with black, so this must be drawn before anything
		// else.
		canvas.drawPaint(paint);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void reset() {
	}
}
