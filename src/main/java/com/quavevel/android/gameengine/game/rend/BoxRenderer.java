/*
 * Draws a `BoxNode` as a filled rounded rectangle in device coordinates, then lets `RendererBase`
 * draw the node's children on top.
 */
package com.quavevel.android.gameengine.game.rend;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;

import com.quavevel.android.gameengine.game.tree.BoxNode;
import com.quavevel.android.gameengine.util.GEPoint;

public class BoxRenderer extends RendererBase {

	public BoxRenderer(BoxNode node) {
		super(node);
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		BoxNode bn = (BoxNode) node;

		// A node without a point is skipped entirely, children included.
		if (bn.getPoint() == null)
			return;

		paint.setColor(bn.getColor());
		paint.setStyle(Style.FILL);

		// The origin is already in device units; width and height are in layout units and are
		// converted with `GEPoint.scale`.
		RectF rect = new RectF(bn.getPoint().getDevX(), bn.getPoint().getDevY(), bn.getPoint().getDevX() + GEPoint.scale(bn.getWidth()), bn.getPoint().getDevY()
				+ GEPoint.scale(bn.getHeight()));

		canvas.drawRoundRect(rect, GEPoint.scale(bn.getCorner()), GEPoint.scale(bn.getCorner()), paint);

		super.draw(canvas, paint);
	}

}
