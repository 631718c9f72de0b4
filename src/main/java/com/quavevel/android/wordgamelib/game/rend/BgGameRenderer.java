/*
 * Paints the in-game background into an offscreen bitmap the size of the device on the first draw,
 * then blits that bitmap on every later draw until reset drops it. The bitmap holds a solid fill,
 * a 5 by 12 grid of rounded squares, each shaded at random (about 70% in the first shade), and a
 * horizontal stripe with thin translucent edges.
 */
package com.quavevel.android.wordgamelib.game.rend;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.quavevel.android.gameengine.game.rend.Rendable;
import com.quavevel.android.gameengine.util.GEPoint;

import java.util.Random;

public class BgGameRenderer implements Rendable {
	
	private static final int COL_MAIN = 0xff7733dd;
	private static final int COL_STRIP = 0xff4433aa;
	private static final int COL_CIRC1 = 0xff6633dd;
	private static final int COL_CIRC2 = 0xff6633cc;
	
	/**
	 * Cached background, sized from the device at creation; reset forces a rebuild, which is
	 * needed if those dimensions change.
	 */
	private Bitmap buf = null;
	
	public void draw(Canvas canvas, Paint paint) {
		int width = GEPoint.getDevXMax();
		int height = GEPoint.getDevYMax();
		
		if (buf == null) {
			buf = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
			Canvas bufCanvas = new Canvas(buf);

			paint.setStyle(Paint.Style.FILL);
			
			// Background
			paint.setColor(COL_MAIN);
			bufCanvas.drawRect(0, 0, width, height, paint);
			
			// Tiles
			int cols = 5;
			int rows = 12;
			// For a width of 480: gap 8, gap sum 48, card size 86.4; 12 rows need about 1141
			// pixels, and rows below the bitmap are clipped.
			int card_gap = width/60;
			float card_gap_sum = card_gap*(cols+1);
			float card_size = (width - card_gap_sum) / cols;
			
			float sz = width/45f;	// card curve
			
			float x1, y1, x2, y2;
			
			Random rand = new Random();
			RectF r;
			for (int i=0; i<cols; i++) {
				for (int j=0; j<rows; j++) {
					x1 = card_gap + i*card_size + i*card_gap;
					x2 = x1 + card_size;
					y1 = card_gap + j*card_size + j*card_gap;
					y2 = y1 + card_size;
					
					// Random shade
					if (rand.nextFloat() < 0.7) {
						paint.setColor(COL_CIRC1);
					} else {
						paint.setColor(COL_CIRC2);
					}
					r = new RectF(x1, y1, x2, y2);
					bufCanvas.drawRoundRect(r, sz, sz, paint);
				}
			}
			
			// Stripe
			int y = (int) (width/4.7f);
			
			int ht = (int) (width/2.1);
			paint.setColor(COL_STRIP);
			bufCanvas.drawRect(0, y, width, ht, paint);
			paint.setColor(0x22ffaaaa);
			bufCanvas.drawRect(0, ht-3, width, ht, paint);
			bufCanvas.drawRect(0, y-1, width, y, paint);
			
		}
		
		// the stripe's edge colour left the paint translucent
		paint.setAlpha(255);
		canvas.drawBitmap(buf, 0, 0, paint);
	}

	public void reset() {
		buf = null;
	}

}
