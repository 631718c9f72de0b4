/*
 * Draws a LetterNode as a card tile with its letter and a score in the corner. The tile is
 * rendered into a bitmap the size of the node's rect, and the bitmap is rebuilt only when the
 * feedback flag, text or enabled state differ from the cached copies, or after reset. The card is
 * a white rounded rectangle with a grey lower half and a dark border, and the letter gets a
 * per-letter x offset. Each draw then blits the cached bitmap at the rect's top-left corner.
 */
package com.quavevel.android.wordgamelib.game.rend;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;

import com.quavevel.android.gameengine.game.rend.RendererBase;
import com.quavevel.android.gameengine.game.tree.TextNode;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.wordgamelib.game.tree.LetterNode;

import java.text.MessageFormat;

public class LetterRenderer extends RendererBase {
	
	private Bitmap buf = null;
	/**
	 * These three fields record the state the cached bitmap was built from, for the change test in
	 * draw.
	 */
	private boolean wasFeedback = false;	// Local cache for selections
	private boolean wasEnabled = false;
	private String wasTxt = null;	// Ditto
	
	public LetterRenderer(TextNode n) {
		super(n);
	}

	public void draw(Canvas canvas, Paint paint) {		
		LetterNode txt = (LetterNode) node;
		
		// A node without a point draws nothing and leaves the cache unchanged.
		if (txt.getPoint() == null) return;
		
		paint.setTextSize(GEPoint.scale(txt.getSize()));

		if (buf == null || wasFeedback != txt.isFeedback()
				|| !txt.toString().equals(wasTxt)
				|| wasEnabled != txt.isEnabled()) {
			
			wasFeedback = txt.isFeedback();
			wasTxt = txt.toString();
			wasEnabled = txt.isEnabled();
			
			int width = txt.getRect().getDevRightX() - txt.getRect().getDevLeftX();
			int height = txt.getRect().getDevBottomY() - txt.getRect().getDevTopY();
			
			// Font width adjusted
			int adjx = (int) GEPoint.scale(2.7f);
			
			char l = txt.getLetter();
			if (l == 'M' || l == 'W') {
				adjx = (int) GEPoint.scale(1.5f);
			} else if (l == 'Q') {
				adjx = (int) GEPoint.scale(2.15f);
			} else if (l == 'A' || l == 'E' || l == 'R' || l == 'S' || l == 'Y') {
				adjx = (int) GEPoint.scale(3.5f);
			} else if (l == 'T' || l == '*') {
				adjx = (int) GEPoint.scale(4);
			} else if (l == 'L') {
				adjx = (int) GEPoint.scale(4.5f);
			} else if (l == 'I') {
				adjx = (int) GEPoint.scale(6f);
			}
			
			// Font height adjusted
			int adjy = (int) GEPoint.scale(2f);
			
			float ptsz = GEPoint.scale(txt.getSize());

			buf = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
			Canvas bufCanvas = new Canvas(buf);
			
			// Saved so the stroke width can be restored after the border is drawn with a 2-unit
			// stroke.
			float sp = paint.getStrokeWidth();
			
			// Multiplying by white leaves colours unchanged, and adding 0x222222 lightens the card
			// and letter; the filter is cleared before the score is drawn.
			if (txt.isFeedback()) {
				paint.setColorFilter(new LightingColorFilter(0xffffffff, 0x222222));
			}
					
			float r = GEPoint.scale(5.6f);	// Corner radius
			float r2 = GEPoint.scale(5.0f);	// Corner radius2
			float m = GEPoint.scale(0.5f);	// Card box margin
			float m2 = GEPoint.scale(1f);	// Card box margin
			RectF card = new RectF(m, m, width-m, height-m);

			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0xffffffff);
			bufCanvas.drawRoundRect(card, r, r, paint);
			// Starts at half the height, so the grey fill covers only the lower half of the white
			// card.
			RectF card2 = new RectF(m, height>>1, width-m, height-m);
			paint.setColor(0xffeeeeee);
			bufCanvas.drawRoundRect(card2, r, r, paint);
			
			RectF card3 = new RectF(m2, m2, width-m2, height-m2);
			paint.setStyle(Paint.Style.STROKE);
			
			if (!txt.isEnabled()) {
				paint.setColor(0xff444444);
			} else {
				paint.setColor(0xff111111);
			}
			
			paint.setStrokeWidth(GEPoint.scale(2f));
			bufCanvas.drawRoundRect(card3, r2, r2, paint);

			paint.setColor(txt.getColor());
			paint.setStrokeWidth(sp);
			paint.setTextSize(ptsz);
			paint.setStyle(Paint.Style.FILL);
			paint.setFakeBoldText(true);
			
			if (!txt.isEnabled()) {
				paint.setColor(0xff999999);
			} 
			
			// The node's format pattern gets toString() as argument {0}; the text baseline sits
			// one point size plus adjy below the top.
			bufCanvas.drawText(MessageFormat.format(txt.getFormat(), txt.toString()), 
					adjx+ptsz/4f, adjy+ptsz, paint);
			
			paint.setFakeBoldText(false);
			
			paint.setColorFilter(null);

			paint.setColor(0xffaa4444);
			paint.setTextSize(GEPoint.scale(8f));
			
			// Two-digit scores start 11 units from the right edge and one-digit scores 8, keeping
			// them roughly right-aligned; scores below 1 are not drawn.
			if (txt.getScore() >= 10) {
				bufCanvas.drawText(""+txt.getScore(), width-GEPoint.scale(11f), height-GEPoint.scale(4f), paint);
			} 
			else if (txt.getScore() >= 1){
				bufCanvas.drawText(""+txt.getScore(), width-GEPoint.scale(8f), height-GEPoint.scale(4f), paint);
			} 
			
		}
		
		// Opaque white gives the paint full alpha, so the blit is not faded by alpha left over
		// from earlier drawing with the shared paint.
		paint.setColor(0xffffffff);
		canvas.drawBitmap(buf, txt.getRect().getDevLeftX(), txt.getRect().getDevTopY(), paint);
	}


	public void reset() {
		buf = null;
	}

}
