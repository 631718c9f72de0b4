/*
 * Draws one letter tile for a LetterNode and caches it in a bitmap the size of the node's device
 * rectangle. The tile has a white rounded face with a light grey lower half, a dark border, the
 * letter, and a small red score in the corner. Later frames only copy the bitmap to the
 * rectangle's top-left corner until the cached state goes stale.
 */
package com.quavevel.android.wordgame.game.rend;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;

import com.quavevel.android.gameengine.game.rend.RendererBase;
import com.quavevel.android.gameengine.game.tree.TextNode;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.wordgame.game.tree.LetterNode;

import java.text.MessageFormat;

public class LetterRenderer extends RendererBase {
	private Bitmap buf = null;
	private boolean wasFeedback = false;
	private boolean wasEnabled = false;
	private String wasTxt = null;

	public LetterRenderer(TextNode node){
		super(node);
	}

	public void draw(Canvas c, Paint paint){
		LetterNode n = (LetterNode) node;
		// A node without a position is not drawn at all.
		if(n.getPoint() == null) return;
		paint.setTextSize(GEPoint.scale(n.getSize()));
		// The cache key is the feedback flag, the text and the enabled flag only. A change to the
		// node's colour, size or rectangle alone leaves the old tile in place until reset is
		// called.
		if(buf == null || wasFeedback != n.isFeedback() || !n.toString().equals(wasTxt) || wasEnabled != n.isEnabled()){
			wasFeedback = n.isFeedback();
			wasTxt = n.toString();
			wasEnabled = n.isEnabled();
			
			// The bitmap matches the rectangle's device size, so tile coordinates map one-to-one
			// when it is copied to the rectangle's left and top.
			int w = n.getRect().getDevRightX() - n.getRect().getDevLeftX();
			int h = n.getRect().getDevBottomY() - n.getRect().getDevTopY();
			int xoff = (int)GEPoint.scale(2.7f);
			int yoff = (int)GEPoint.scale(2f);
			if(n.getLetter() == 'M' || n.getLetter() == 'W'){
				xoff = (int)GEPoint.scale(1.5f);
			}else if(n.getLetter() == 'Q'){
				xoff = (int)GEPoint.scale(2.15f);
			}else if(n.getLetter() == 'A' || n.getLetter() == 'E' || n.getLetter() == 'R' || n.getLetter() == 'S' || n.getLetter() == 'Y'){
				xoff = (int)GEPoint.scale(3.5f);
			}else if(n.getLetter() == 'T' || n.getLetter() == '*'){
				xoff = (int)GEPoint.scale(4f);
			}else if(n.getLetter() == 'L'){
				xoff = (int)GEPoint.scale(4.5f);
			}else if(n.getLetter() == 'I'){
				xoff = (int)GEPoint.scale(6f);
			}
			float fontSize = GEPoint.scale(n.getSize());
		
			buf = Bitmap.createBitmap(w,h,Bitmap.Config.ARGB_4444);
			Canvas bufc = new Canvas(buf);
	
			float oldStroke = paint.getStrokeWidth();

			if(n.isFeedback()){
				// The filter leaves colours unchanged and adds 0x22 to each RGB channel,
				// brightening the face, border and letter. It is cleared before the score is
				// drawn, so the score is not brightened.
				paint.setColorFilter(new LightingColorFilter(0xffffffff, 0x222222));
			}
	    	float rnd = GEPoint.scale(5.6f);
	    	float rnd2 = GEPoint.scale(5f);
	    	float o = GEPoint.scale(0.5f);
	    	float o2 = GEPoint.scale(1f);
			// Insetting by half a unit keeps the anti-aliased edge of the rounded face inside the
			// bitmap.
			RectF rect = new RectF(o, o, w-o, h-o);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0xffffffff);
			bufc.drawRoundRect(rect, rnd, rnd, paint);
			// h>>1 is h/2, so the grey overlay covers the lower half and gives the face two tones.
			RectF rect1 = new RectF(o, h>>1, w-o, h-o);
			paint.setColor(0xffeeeeee);
			bufc.drawRoundRect(rect1, rnd, rnd, paint);
			RectF rect2 = new RectF(o2, o2, w-o2, h-o2);
			paint.setStyle(Paint.Style.STROKE);
			if(!n.isEnabled()){
				paint.setColor(0xff444444);
			}else{
				paint.setColor(0xff111111);
			}
			paint.setStrokeWidth(GEPoint.scale(2));
			bufc.drawRoundRect(rect2, rnd2, rnd2, paint);
			paint.setColor(n.getColor());
			// Restores the stroke width saved before the border was drawn, because the Paint
			// passed in is not owned by this renderer.
			paint.setStrokeWidth(oldStroke);
			paint.setTextSize(fontSize);
			paint.setStyle(Paint.Style.FILL);
			paint.setFakeBoldText(true);
			if(!n.isEnabled()){
				paint.setColor(0xff999999);
			}
			// MessageFormat puts the node's text where {0} appears in the node's format; a format
			// without {0} draws the format text alone.
			String t = MessageFormat.format(n.getFormat(), n.toString());
			bufc.drawText(t, xoff + fontSize/4, yoff + fontSize, paint);
			paint.setFakeBoldText(false);
			paint.setColorFilter(null);
			paint.setColor(0xffaa4444);
			paint.setTextSize(GEPoint.scale(8));
			// Two-digit scores start 11 units from the right edge instead of 8 so both digits fit;
			// scores below 1 draw no number.
			if(n.getScore() >= 10){
				bufc.drawText(""+n.getScore(), w-GEPoint.scale(11), h-GEPoint.scale(4), paint);
			}else if(n.getScore() >= 1){
				bufc.drawText(""+n.getScore(), w-GEPoint.scale(8), h-GEPoint.scale(4), paint);
			}
		}
		// Bitmap drawing uses the paint's alpha, so an opaque colour is set first to copy the tile
		// fully opaque.
		paint.setColor(0xffffffff);
		c.drawBitmap(buf, n.getRect().getDevLeftX(), n.getRect().getDevTopY(), paint);
	}

	public void reset() {
		buf = null;
	}
}
