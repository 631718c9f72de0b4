/*
 * Holds a position plus a shared IntRef counter and its maximum for TimeRenderer to draw. getTime
 * reads the IntRef on each call rather than caching a value.
 */
package com.quavevel.android.wordgame.game.tree;

import com.quavevel.android.gameengine.game.tree.PhysicalNode;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.IntRef;
import com.quavevel.android.wordgame.game.rend.TimeRenderer;

public class TimeNode extends PhysicalNode {
	
	private IntRef time = null;
	private int max = 100;
	
	public TimeNode(GEPoint p, IntRef time, int max) {
		super(p);
		this.time = time;
		this.max = max;
		setRendable(new TimeRenderer(this));
	}
	
	public int getTime() { return time.intValue(); }
	
	public int getMax() { return max; }
	
}
