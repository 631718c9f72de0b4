/*
 * Draws a `ButtonNode` from a cached ARGB_4444 bitmap. The bitmap is rebuilt only when the
 * selected, feedback or enabled state or the text changes, and each frame blits it at the node's
 * top-left. Height and text offsets are measured once on the first draw. `reset` drops the bitmap
 * so the next draw rebuilds it.
 */
package com.quavevel.android.gameengine.game.rend;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;

import com.quavevel.android.gameengine.game.tree.ButtonNode;
import com.quavevel.android.gameengine.game.tree.TextNode;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.Util;

import java.text.MessageFormat;

public class ButtonRenderer extends RendererBase {
	/**
	 * Setting this to -1 turns off both the outline and the 1-unit inset of the fill.
	 */
	public static int OUTLINE_COL = 0xff111111;
	/**
	 * At 0 the highlight band is skipped entirely.
	 */
	public static int HIGHLIGHT_COLADD = 0x00;

	public ButtonRenderer(TextNode node) {
		super(node);
	}

	private Bitmap buf = null;
	private boolean wasSelected = false;
	private boolean wasFeedback = false;
	private boolean wasEnabled = true;
	private String wasTxt = null;

	/**
	 * -1 marks these as unmeasured; they are set once and not recomputed by `reset`.
	 */
	int h = -1, yoff = -1, xoff = -1;

	public void draw(Canvas canvas, Paint paint) {
		ButtonNode bn = (ButtonNode) node;
		if (bn.getPoint() == null)
			return;

		paint.setTextSize(GEPoint.scale(bn.getSize()));

		if (h == -1) {
			h = (bn.getRect().getDevBottomY() - bn.getRect().getDevTopY());
			// The text baseline is the scaled font size plus the node's own y offset.
			yoff = (int) GEPoint.scale(bn.getSize()) + (int) GEPoint.scale(bn.getYOffset());
			xoff = (int) (GEPoint.scale(3.50f) + GEPoint.scale(bn.getXOffset()));
		}

		// Only redraw when attributes change or the buffer is empty
		if (buf == null || wasSelected != bn.isSelected() || wasFeedback != bn.isFeedback() || !bn.toString().equals(wasTxt) || wasEnabled != bn.isEnabled()) {
			wasSelected = bn.isSelected();
			wasFeedback = bn.isFeedback();
			wasEnabled = bn.isEnabled();
			wasTxt = bn.toString();

			float corner = GEPoint.scale(bn.getSize()) / 3.0f;
			float outlineSize = 0;

			int w = (bn.getRect().getDevRightX() - bn.getRect().getDevLeftX());

			// A fresh bitmap is allocated on each change, sized to the node's device rect.
			buf = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
			Canvas c = new Canvas(buf);

			// Calculate the main box and outline-box (if outline enabled)
			paint.setStyle(Style.FILL);
			RectF boxRect;
			if (OUTLINE_COL != -1) {
				// Outline thickness steps with the font size: 14 gives 2 units, 20 gives 2.8, and
				// above 22 gives 3.6.
				if (bn.getSize() <= 16) {
					outlineSize = GEPoint.scale(2f);
				} else if (bn.getSize() <= 22) {
					outlineSize = GEPoint.scale(2.8f);
				} else {
					outlineSize = GEPoint.scale(3.6f);
				}
				float margin = GEPoint.scale(1);
				boxRect = new RectF(margin, margin, w - margin, h - margin);
			} else {
				boxRect = new RectF(0, 0, w, h);
			}
			paint.setStrokeWidth(outlineSize);

			// Darken the colour if button is not selected
			if (bn.isSelected() == false) {
				// An unselected button is darkened: each channel is multiplied by 0x44/0xff and
				// then 0x22 is added.
				paint.setColorFilter(new LightingColorFilter(0xff444444, 0x222222));
			} else {
				if (bn.isFeedback()) {
					// Feedback keeps the full colour but adds 0x22 per channel, so the button
					// looks brighter while pressed.
					paint.setColorFilter(new LightingColorFilter(0xffffffff, 0x222222));
				} else {
					paint.setColorFilter(null);
				}
			}

			paint.setColor(bn.getBGColour());
			c.drawRoundRect(boxRect, corner, corner, paint);

			// Draw highlight
			if (HIGHLIGHT_COLADD != 0 && !bn.isNoBGHighlight()) {
				paint.setColor(Util.addColor(bn.getBGColour(), HIGHLIGHT_COLADD, HIGHLIGHT_COLADD, HIGHLIGHT_COLADD));
				corner = corner / 1.4f;
				// The highlight covers only the lower half, from h/2 down to just inside the
				// bottom.
				boxRect = new RectF(boxRect.left + 1.5f, h / 2, boxRect.right - 1.5f, boxRect.bottom - 1.5f);
				c.drawRoundRect(boxRect, corner, corner, paint);
			}

			// Draw an outline
			if (OUTLINE_COL != -1) {
				paint.setStyle(Style.STROKE);
				paint.setColor(OUTLINE_COL);

				corner = GEPoint.scale(bn.getSize()) / 3.75f;
				// Insetting by half the stroke width keeps the whole stroke inside the bitmap.
				float margin = outlineSize / 2f;
				boxRect = new RectF(margin, margin, w - margin, h - margin);

				c.drawRoundRect(boxRect, corner, corner, paint);
			}

			// Draw the text
			paint.setColorFilter(null);
			paint.setColor(bn.getColor());
			paint.setTextSize(GEPoint.scale(bn.getSize()));
			paint.setStyle(Style.FILL);
			paint.setFakeBoldText(false);
			paint.setColorFilter(null);
			// Disabled text is drawn at alpha 64 of 255.
			if (bn.isEnabled() == false)
				paint.setAlpha(64);

			// The button text is substituted as `{0}` into the node's format pattern.
			c.drawText(MessageFormat.format(bn.getFormat(), bn.toString()), xoff, yoff, paint);

			paint.setTextSkewX(0);
			paint.setColorFilter(null);

			// The paint is shared, so the alpha is restored for later drawing.
			paint.setAlpha(255);
		}

		paint.setColor(bn.getColor());
		paint.setColorFilter(null);

		// Draws the bitmap on to the canvas
		if (buf != null) {
			canvas.drawBitmap(buf, bn.getRect().getDevLeftX(), bn.getRect().getDevTopY(), paint);
		}

	}

	public void reset() {
		// The next `draw` rebuilds the bitmap, but the cached height and offsets stay as they are.
		buf = null;
	}

}
