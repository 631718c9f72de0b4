/*
 * Paints the title background into a screen-sized bitmap on first draw and reuses it afterwards:
 * an orange fill with a 3-by-6 grid of rounded squares, each given one of two random shades, about
 * 70% of them the first. reset discards the bitmap so the next draw rebuilds it with the current
 * screen size and new shades.
 */
package com.quavevel.android.wordgame.game.rend;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.quavevel.android.gameengine.game.rend.Rendable;
import com.quavevel.android.gameengine.util.GEPoint;

import java.util.Random;

public class BgTitleRenderer implements Rendable {
	private static final int COL_MAIN = 0xffdd8800;
	private static final int COL_CIRC1 = 0xffdd9900;
	private static final int COL_CIRC2 = 0xffddaa00;
	private Bitmap buf = null;
	
	public BgTitleRenderer(){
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

			// pad is an integer division of the width; size fits three squares and four gaps
			// across it. For XMAX 480, pad is 12 and size is 144, and 3*144 + 4*12 = 480.
			float pad = (XMAX/40);
			float size = (XMAX/3f) - ((4f*pad)/3f);
			float R = XMAX/40f;
			Random r = new Random();
			for(int i = 0; i < 3; i++){
				for(int j = 0; j < 6; j++){
		    		float X1a = pad + (i*size + i*pad);
		    		float X1b = X1a + size;
		    		float Y1a = pad + (j*size + j*pad);
		    		float Y1b = Y1a + size;
					if(r.nextFloat() < 0.7){
						paint.setColor(COL_CIRC1);
					}else{
						paint.setColor(COL_CIRC2);
					}
					RectF rect = new RectF(X1a, Y1a, X1b, Y1b);			
					bufc.drawRoundRect(rect, R, R, paint);
				}
			}
		}
		c.drawBitmap(buf, 0, 0, paint);
	}

	public void reset(){
		buf = null;
	}

}
