/*
 * Draws a countdown bar for a TimeNode into a cached bitmap that is rebuilt only when the node's
 * time value changes, or after reset. The fill length is proportional to time over max, and its
 * colour steps from green to yellow to red as time falls. At low values the red fill flashes on
 * alternate values and becomes thinner. A dark rounded border is drawn on top, and the bitmap is
 * copied to the node's point rather than to its rectangle.
 */
package com.quavevel.android.wordgame.game.rend;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.quavevel.android.gameengine.game.rend.RendererBase;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.wordgame.game.tree.TimeNode;

public class TimeRenderer extends RendererBase {
	private Bitmap buf = null;
	private int wasTime = 0;

	public TimeRenderer(TimeNode node){
		super(node);
	}

	public void draw(Canvas c, Paint paint) {
		TimeNode n = (TimeNode) node;
		if(n.getPoint() == null) return;
		// only rebuild buffer if time changes
		if(buf == null || wasTime != n.getTime()){
			wasTime = n.getTime();
			int of = (int)GEPoint.scale(1f);
			int of2 = of*2;
			int w = (int)GEPoint.scale(195f);
			int h = (int)GEPoint.scale(12f);
			int hmin = 0;
			// Three units are added so a small remaining time still shows a visible stub, and the
			// length is capped at the full width. For example, at scale 1 with time 30 and max 60,
			// the length is 97 + 3 = 100.
			int len = (int)(((float)n.getTime()/n.getMax())*w) + (int)GEPoint.scale(3f);
			if(len > w) len = w;
			
			// build new bitmap
			buf = Bitmap.createBitmap(w+of2,h+of2,Bitmap.Config.ARGB_4444);
			Canvas bufc = new Canvas(buf);

			// set color based on time remaining
			if(wasTime > 40){
				paint.setColor(0xff22ee22);
			}else if(wasTime > 20){
				paint.setColor(0xffeecc22);
			}else{
				paint.setColor(0xffee2222);
				// Below 12, even values switch to a pale colour, so the bar blinks as the value
				// counts down. Below 7, the fill is also inset 1.6 units at the top and bottom.
				if(wasTime < 12 && wasTime % 2 == 0){
					paint.setColor(0xffffeeee);
				}
				if(wasTime < 7) hmin = (int)GEPoint.scale(1.6f);
			}
			
			// draw inside time bar
			if(wasTime > 1){
		    	RectF rect = new RectF(of, of + hmin, len-of, h-hmin-of);
				paint.setStyle(Paint.Style.FILL);
				bufc.drawRoundRect(rect, GEPoint.scale(8), GEPoint.scale(7), paint);
			}
			// draw inside shine
			if(wasTime > 8){
				float hioff = GEPoint.scale(3.6f);
				paint.setColor(0xccffffff);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(GEPoint.scale(1f));
				bufc.drawLine(of + hioff, of + hioff, of + len - hioff, of + hioff, paint);
			}
			// draw border
	    	RectF rect = new RectF(of2, of2, w-of2, h-of2);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(0xff111111);
			paint.setStrokeWidth(GEPoint.scale(2));
			bufc.drawRoundRect(rect, GEPoint.scale(4), GEPoint.scale(4), paint);
		}
		c.drawBitmap(buf, n.getPoint().getDevX(), n.getPoint().getDevY(), paint);
	}

	public void reset() {
		buf = null;
	}
}
