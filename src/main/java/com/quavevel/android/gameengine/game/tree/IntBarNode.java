/*
 * A text node whose value is an IntRef, shown as one dot per unit; for example, 3 gives "...".
 */
package com.quavevel.android.gameengine.game.tree;

import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.IntRef;

import org.w3c.dom.Node;

public class IntBarNode extends TextNode {

	public IntBarNode(GEPoint point, IntRef b, int color, float size) {
		super(point, b, color, size);
	}

	public IntBarNode(Node in) {
		super(in);
	}

	@Override
	public String toString() {
		if (getText() == null) {
			return "";
		}

		// The cast needs the node's value to be an IntRef. The int passed to StringBuffer is only
		// an initial capacity, and a negative value makes that constructor throw.
		IntRef r = (IntRef) getText();

		// one dot per unit of the value
		StringBuffer out = new StringBuffer(r.intValue());
		for (int i = 0; i < r.intValue(); i++) {
			out.append(".");
		}

		return out.toString();		
	}

}
