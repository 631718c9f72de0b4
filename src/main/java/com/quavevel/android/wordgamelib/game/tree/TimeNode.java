/*
 * Supplies a countdown to TimeRenderer, which is attached on construction. time is held as an
 * IntRef, so getTime reads its current value on each call, and max is the full-bar value the
 * renderer divides by.
 */
package com.quavevel.android.wordgamelib.game.tree;

import com.quavevel.android.gameengine.game.tree.PhysicalNode;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.IntRef;
import com.quavevel.android.wordgamelib.game.rend.TimeRenderer;

public class TimeNode extends PhysicalNode
{
	private IntRef time;
	private int max;

	public TimeNode(GEPoint point, IntRef time, int maxTime)
	{
		super(point);
		
		this.time = time;
		this.max = maxTime;
		setRendable(new TimeRenderer(this));
	}

	public int getTime()
	{
		return time.intValue();
	}

	public int getMax()
	{
		return max;
	}
}
