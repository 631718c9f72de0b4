package com.quavevel.android.gameengine.game.tree;

/**
 * A node or root whose state Game.saveState writes as XML.
 */
public interface SaveStateAware
{
	void writeXML(StringBuffer buf);
}
