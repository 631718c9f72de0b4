package com.quavevel.android.gameengine.game.rend;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;

import com.quavevel.android.gameengine.game.tree.ParaNode;
import com.quavevel.android.gameengine.util.GEPoint;

import java.util.StringTokenizer;

/**
 * Wraps text into at most maxLines lines, shrinking the font until it fits, and caches the result
 * in a bitmap.
 */
public class ParaRenderer extends RendererBase {
	private int maxWidth;
	private int maxLines;
	private int fontSize;

	private Bitmap buf = null;
	int h = -1;

	private String textBlock = null;
	private String[] textLines = null;
	private String overrun = null;

	public ParaRenderer(ParaNode node) {
		super(node);
		fontSize = -1;
	}

	public void draw(Canvas canvas, Paint paint) {
		ParaNode pn = (ParaNode) node;

		if (pn.getPoint() == null) {
			return; // not rendable
		}

		textBlock = pn.getText();
		if (textBlock == null || textBlock.length() == 0) {
			return;
		}

		// Layout and bitmap are built on the first draw with non-empty text. After that the cached
		// bitmap is reused.
		if (buf == null) {
			calcLines(pn);

			// Each line gets fontSize + 3 pixels of bitmap height, while lines are drawn fontSize
			// + 1 apart.
			buf = Bitmap.createBitmap(maxWidth + 1, (fontSize + 3) * maxLines, Bitmap.Config.ARGB_4444);
			Canvas c = new Canvas(buf);

			paint.setColor(pn.getColor());
			paint.setTextSize(fontSize);
			paint.setTextAlign(Align.LEFT);

			int y = fontSize;
			for (int ii = 0; ii < textLines.length; ii++) {
				c.drawText(textLines[ii], 0, y, paint);
				y += fontSize + 1;
			}
		}

		if (buf != null) {
			// The paint is shared with other renderers, so the cache is drawn opaque.
			paint.setAlpha(255);
			canvas.drawBitmap(buf, pn.getPoint().getDevX(), pn.getPoint().getDevY(), paint);
		}
	}

	private void calcLines(ParaNode pn) {
		maxWidth = (int) GEPoint.scale(pn.getWidth()) - 1;
		maxLines = pn.getMaxLines();
		// Starts one above the scaled maximum because the loop decrements before its first try, so
		// the first attempt uses the maximum size.
		fontSize = (int) GEPoint.scale(pn.getMaxSize()) + 1;
		int minSize = (int) GEPoint.scale(pn.getMinSize());

		// Split the textBlock into lines and decrease the font size until
		// either a valid solution is found, or we fall below the configured
		// minFontSize.
		do {
			fontSize--;
			splitLines();
		} while (overrun != null && fontSize > minSize);
	}

	private void splitLines() {
		textLines = new String[maxLines];
		int ti = 0;

		for (int ii = 0; ii < textLines.length; ii++) {
			textLines[ii] = "";
		}

		overrun = null;

		StringTokenizer st;
		int sw;
		String lastGood = "";
		String line = "";
		String t = "";
		// A scaled margin of 3 keeps lines short of the full width.
		int fudge = (int) GEPoint.scale(3);

		st = new StringTokenizer(textBlock, " ");

		while (st.hasMoreTokens() && ti < textLines.length) {
			t = st.nextToken();

			if (line.length() > 0) {
				line += " ";
			}

			line += t;

			sw = getStringWidth(fontSize, line);

			// If the string is too wide with the latest token, then setup for
			// the next line.
			if (sw >= maxWidth - fudge) {
				textLines[ti] = lastGood;
				ti++;
				line = t;
			}

			lastGood = line;
		}

		if (ti < textLines.length) {
			textLines[ti] = lastGood;
		} else {
			// Too many lines: text overrun exception!
			overrun = lastGood;
			while (st.hasMoreTokens()) {
				t = st.nextToken();
				if (overrun.length() > 0) {
					overrun += " ";
				}
				overrun += t;
			}
		}
	}

	private int getStringWidth(int fontSize, String s) {
		// Measures with a fresh Paint at the given size, not with the paint used for drawing.
		Paint paint = new Paint();
		paint.setTextSize(fontSize);

		Rect bounds = new Rect();
		paint.getTextBounds(s, 0, s.length(), bounds);

		return bounds.width();
	}
}
