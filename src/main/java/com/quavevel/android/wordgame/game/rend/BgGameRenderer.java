/*
 * Paints the in-game background once into a screen-sized off-screen bitmap, then copies that
 * bitmap on each frame. The picture is a solid fill, a 5-by-12 grid of rounded squares in one of
 * two randomly chosen shades, and a darker horizontal strip with lighter edges. reset drops the
 * bitmap, so the next draw re-reads the screen size and chooses new random shades.
 */
package com.quavevel.android.wordgame.game.rend;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.quavevel.android.gameengine.game.rend.Rendable;
import com.quavevel.android.gameengine.util.GEPoint;

import java.util.Random;

public class BgGameRenderer implements Rendable {
	private static final int COL_MAIN = 0xff7733dd;
	private static final int COL_CIRC1 = 0xff6633dd;
	private static final int COL_CIRC2 = 0xff6633cc;
	private static final int COL_STRIP = 0xff4433aa;
	private Bitmap buf = null;
	
	public BgGameRenderer(){
	}

	public void draw(Canvas c, Paint paint){
		int XMAX = GEPoint.getDevXMax();
		int YMAX = GEPoint.getDevYMax();
		if(buf == null){
			buf = Bitmap.createBitmap(XMAX,YMAX,Bitmap.Config.ARGB_4444);
			Canvas bufc = new Canvas(buf);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(COL_MAIN);
			bufc.drawRect(0, 0, XMAX, YMAX, paint);

			// pad is computed with integer division before it becomes a float. size makes five
			// squares and six gaps span the width exactly: for XMAX 480, pad is 8 and size is
			// 86.4, and 5*86.4 + 6*8 = 480.
			float pad = (XMAX/60);
			float size = (XMAX/5f) - ((6f*pad)/5f);
			float R = XMAX/45f;
			Random r = new Random();
			for(int i = 0; i < 5; i++){
				for(int j = 0; j < 12; j++){
		    		float X1a = pad + (i*size + i*pad);
		    		float X1b = X1a + size;
		    		float Y1a = pad + (j*size + j*pad);
		    		float Y1b = Y1a + size;
					// About 70% of the squares get the first shade.
					if(r.nextFloat() < 0.7){
						paint.setColor(COL_CIRC1);
					}else{
						paint.setColor(COL_CIRC2);
					}
					RectF rect = new RectF(X1a, Y1a, X1b, Y1b);			
					bufc.drawRoundRect(rect, R, R, paint);
				}
			}
			// The strip runs from XMAX/4.7 to XMAX/2.1, truncated to ints; for XMAX 480 that is y
			// 102 to 228.
			int TOP = (int)((float)XMAX/4.7f);
			int BOT = (int)(XMAX/2.1);
			paint.setColor(COL_STRIP);
			bufc.drawRect(0,TOP,XMAX,BOT, paint);
			// The same translucent tint draws a 3-pixel line along the strip's bottom edge and a
			// 1-pixel line along its top edge.
			paint.setColor(0x22ffaaaa);
			bufc.drawRect(0,BOT-3,XMAX,BOT, paint);
			bufc.drawRect(0,TOP-1,XMAX,TOP, paint);
		}
		// the strip's edge colour left the paint translucent
		paint.setAlpha(255);
		c.drawBitmap(buf, 0, 0, paint);
	}

	public void reset(){
		buf = null;
	}
}
