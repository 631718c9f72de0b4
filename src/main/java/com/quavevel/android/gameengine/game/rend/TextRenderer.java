package com.quavevel.android.gameengine.game.rend;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;

import com.quavevel.android.gameengine.game.tree.TextNode;
import com.quavevel.android.gameengine.game.tree.TextZoomNode;
import com.quavevel.android.gameengine.util.GEPoint;

import java.text.MessageFormat;

/**
 * Draws a TextNode by rendering its text once into an offscreen bitmap, then drawing that bitmap
 * each frame. The bitmap is rebuilt only when the text, size or zoom differs from the cached
 * values.
 */
public class TextRenderer extends RendererBase {

	private Bitmap buf = null;
	private String txt = null;
	int bufHeight = -1;
	int offset = -1;
	float wasSize = 0f;
	float wasZoom = 1f;

	public TextRenderer(TextNode node) {
		super(node);
	}

	public void draw(Canvas c, Paint p) {

		TextNode tn = (TextNode) node;

		if (tn.getPoint() == null) {
			return;
		}

		if (!tn.isDisplay()) {
			return;
		}

		// The node's toString() is substituted as argument {0} of its format pattern, so
		// subclasses change what is shown by overriding toString().
		String text = MessageFormat.format(tn.getFormat(), tn.toString());

		if (text == null || text.length() == 0) {
			return;
		}
		
		boolean zoom = false;
		float scale = 1f;
		if (tn instanceof TextZoomNode) {
			zoom = true;
			scale = ((TextZoomNode) tn).getZoom();
		}

		// Handle offscreen buffer update
		// TODO: Try storing bufs in a collection to save time?
		// Many nodes do not change their string, but do move around
		// maybe we can tie the buffer to the point?

		// if our current buffer is out of date then delete it
		if (txt == null || !txt.equals(text) || wasSize != tn.getSize() || scale != wasZoom) {
			// Record what the cache is built from; clearing buf and bufHeight forces both to be
			// rebuilt below.
			txt = text;
			buf = null;
			wasSize = tn.getSize();
			
			if (zoom) {
				wasZoom = scale;
			} else {
				wasZoom = tn.getScaleX();
			}
			// These get set later when the len and height are calc
			bufHeight = -1;
			
		}

		if (bufHeight == -1) {
			// The cast applies before doubling. A scaled size of 24 gives a 48 pixel buffer with
			// the baseline at 24.
			bufHeight = (int) GEPoint.scale(tn.getSize()) * 2;
			// Text is drawn at the baseline, which sits at the vertical
			// centre of the buffer
			offset = bufHeight / 2;
		}

		// we have no buffer so we draw the text into a buffer
		if (buf == null) {

			// NOTE: the passed in paint should NOT have been altered from
			// default!

			// Width allows one full text size per character, then scales by the zoom or scaleX
			// factor. "SCORE" at scaled size 24 gives 120 pixels, or 180 at zoom 1.5.
			int len = (int) (GEPoint.scale(tn.getSize()) * text.length());
		
			len = (int) (len * wasZoom);
			
			// A zero width or height makes createBitmap throw.
			buf = Bitmap.createBitmap(len, bufHeight, Bitmap.Config.ARGB_4444);
			// p is the caller's paint object, so every setting below changes it. Only scale, bold
			// and alignment are reset at the end.
			Canvas bufCanvas = new Canvas(buf);

			p.setTextSize(GEPoint.scale(tn.getSize()));
			if (zoom) {
				p.setTextScaleX(scale);
			} else {
				p.setTextScaleX(tn.getScaleX());
			}
			
			p.setStrokeWidth(1);
			p.setStyle(Paint.Style.FILL);

			// no colour filter while drawing into the buffer
			p.setColorFilter(null);

			// Fake Bold the text
			if (tn.getBold()) {
				p.setFakeBoldText(true);
			} else {
				p.setFakeBoldText(false);
			}

			int xOff = 0;
			p.setTextAlign(Paint.Align.LEFT);
			if (tn.isRightAlign()) {
				p.setTextAlign(Paint.Align.RIGHT);
				// With right alignment the text ends at the buffer's right edge, and the bitmap is
				// shifted left by its width when drawn.
				xOff = buf.getWidth();
			}

			// Draw shadow
			if (tn.getScolor() != -1) {
				// A shadow colour of -1 means no shadow, so opaque white cannot be used as a
				// shadow. The shadow sits one scaled unit right and down.
				float s = GEPoint.scale(1);

				p.setColor(tn.getScolor());
				bufCanvas.drawText(txt, xOff + s, offset + s, p);
			}

			// draw text color
			p.setColor(tn.getColor());
			bufCanvas.drawText(txt, xOff, offset, p);

			// Reset fonts scaling
			p.setTextScaleX(1f);
			p.setFakeBoldText(false);
			p.setTextAlign(Paint.Align.LEFT);
		}

		// TODO: can I just reset the colorFilter of the passed in paint?
		Paint bitmapPaint = new Paint();
		// If about to exaust then fade to grey
		if (tn.timeToExausted() <= 1 && tn.isDarkenOnExaust()) {
			// Multiplying each channel by 0x88 dims the colours to about half brightness. This
			// happens once the node is within one unit of being exhausted.
			bitmapPaint.setColorFilter(new LightingColorFilter(0xFF888888, 0x000000));
		}

		// draw the buffer
		if (buf != null) {
			if (tn.isRightAlign()) {
				// The buffer top is placed offset above the node's point, so the baseline lands on
				// the point.
				c.drawBitmap(buf, tn.getPoint().getDevX() - buf.getWidth(), tn
						.getPoint().getDevY()
						- offset, bitmapPaint);
			} else {
				c.drawBitmap(buf, tn.getPoint().getDevX(), tn.getPoint()
						.getDevY()
						- offset, bitmapPaint);
			}
		}
	}
}
