package com.quavevel.android.gameengine.game.rend;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.quavevel.android.gameengine.game.tree.TreeNode;

import java.util.List;

/**
 * RendererBase.
 * 
 *         This class is a default renderer that simply draws components that
 *         are children of the current node. It provides convenient boilerplate
 *         for all renderer implementations.
 */
public class RendererBase implements Rendable {
	protected TreeNode node;

	public RendererBase(TreeNode node) {
		this.node = node;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void draw(Canvas canvas, Paint paint) {
		// A null node or a null child list draws nothing. Only direct children that report
		// rendable are drawn, each through its own renderer.
		if (node != null) {
			List<TreeNode> children = node.getChildren();

			if (children != null) {
				for (TreeNode tn : children) {
					if (tn.isRendable()) {
						tn.getRendable().draw(canvas, paint);
					}
				}
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void reset() {
	}
}
