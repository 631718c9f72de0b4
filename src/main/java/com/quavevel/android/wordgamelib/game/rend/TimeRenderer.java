package com.quavevel.android.wordgamelib.game.rend;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.quavevel.android.gameengine.game.rend.RendererBase;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.wordgamelib.game.tree.TimeNode;

/**
 * Draws the countdown bar into a cached bitmap and reuses it until the time value changes or
 * reset() drops it.
 */
public class TimeRenderer extends RendererBase
{
	private Bitmap buf = null;
	private int wasTime = 0;
	
	public TimeRenderer(TimeNode n)
	{
		super(n);
	}
	
	@Override
	public void draw(Canvas c, Paint p)
	{
		// ensure that there is an origin point
		if(((TimeNode)node).getPoint() == null)
		{
			return;
		}
		
		// The bitmap is rebuilt only when the time differs from the last drawn value, so an
		// unchanged time costs one bitmap copy per frame.
		if(buf == null || wasTime != ((TimeNode)node).getTime())
		{
			// store the current time
			wasTime = ((TimeNode)node).getTime();
			// cache some things
			int stroke = (int)GEPoint.scale(1.0f);
			int renW = (int)GEPoint.scale(192);
			int renH = (int)GEPoint.scale(12);
			int padW = (int)GEPoint.scale(6);
			// Filled width is the remaining share of the bar plus padding, capped at the full
			// width. E.g. at scale 1, time 30 of max 60 gives 96 + 6 = 102.
			int colW = (int)(((float)((TimeNode)node).getTime()/((TimeNode)node).getMax())*renW);
			colW += padW;
			if(colW > renW)
			{
				colW = renW;
			}
			
			// create a buffer to paint the graphic into
			buf = Bitmap.createBitmap(renW+(stroke*2), renH+(stroke*2), Bitmap.Config.ARGB_4444);
			// wrap the buffer in a canvas
			Canvas bufCanvas = new Canvas(buf);
			
			// this offset is used when the time is down low to make the bar look like its narrowing
			// first draw block
			int yOff;
			// Above 40 the bar is one colour, from 21 to 40 another, and at 20 or below a third
			// that alternates on even values under 12.
			if(wasTime > 40)
			{
				p.setColor(0xFF22EE22);
				yOff = 0;
			}
			else if(wasTime > 20)
			{
				p.setColor(0xFFEECC22);
				yOff = 0;
			}
			else
			{
				p.setColor(0xFFEE2222);
				if(wasTime < 12 && wasTime%2==0)
				{
					p.setColor(0xFFFFEEEE);
				}
				if(wasTime < 7)
				{
					yOff = (int)GEPoint.scale(1.6f);
				}
				else
				{
					yOff = 0;
				}
			}
			// The fill is skipped at 1 or less, so only the border shows.
			if(wasTime > 1)
			{
				RectF rcBar = new RectF(stroke, stroke+yOff, colW-stroke, renH-stroke-yOff);
				p.setStyle(Paint.Style.FILL);
				bufCanvas.drawRoundRect(rcBar, GEPoint.scale(8), GEPoint.scale(7), p);
			}
			if(wasTime > 8)
			{
				// highlight line
				float ls = GEPoint.scale(3.6f);
				p.setColor(0xCCFFFFFF);
				p.setStyle(Paint.Style.STROKE);
				p.setStrokeWidth(GEPoint.scale(1f));
				bufCanvas.drawLine(stroke+ls, stroke+ls, stroke+colW-ls, stroke+ls, p);
			}
			// draw border
			RectF rcBorder = new RectF(stroke*2, stroke*2, renW-(stroke*2), renH-(stroke*2));
			// The caller's Paint keeps this stroke style, colour and width, and the same Paint is
			// used for drawBitmap below.
			p.setStyle(Paint.Style.STROKE);
			p.setColor(0xFF111111);
			p.setStrokeWidth(GEPoint.scale(2f));
			bufCanvas.drawRoundRect(rcBorder, GEPoint.scale(4), GEPoint.scale(4), p);
		}
		// draw buffer into space
		c.drawBitmap(buf, ((TimeNode)node).getPoint().getDevX(), ((TimeNode)node).getPoint().getDevY(), p);
	}

	@Override
	public void reset()
	{
		// Forces the next draw to rebuild the bitmap.
		buf = null;
	}
}
