package com.quavevel.android.gameengine.util;

import com.quavevel.android.gameengine.game.tree.ButtonNode;

/**
 * A press of a ButtonNode, handed to its ButtonListener.
 */
public class ButtonEvent
{
	private ButtonNode source;

	public ButtonEvent(ButtonNode source) {
		this.source = source;
	}

	public ButtonNode getSource() {
		return source;
	}
}
