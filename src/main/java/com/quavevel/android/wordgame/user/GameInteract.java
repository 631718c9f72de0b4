/*
 * Turns each touch-down on the game view into an onSelected call on the node found at that point
 * in game coordinates, and does so only while the game is not paused. Touches that hit no node are
 * left unconsumed.
 */
package com.quavevel.android.wordgame.user;

import android.view.MotionEvent;
import android.view.View;

import com.quavevel.android.gameengine.Game;
import com.quavevel.android.gameengine.game.tree.PhysicalNode;
import com.quavevel.android.gameengine.game.tree.TreeRoot;
import com.quavevel.android.gameengine.user.Interact;
import com.quavevel.android.gameengine.util.GEPoint;

public class GameInteract extends Interact {
	
	public static final int DIFEV_SEL_RACK_LETTER = 1;
	public static final int DIFEV_SEL_SUBMIT = 2;
	public static final int DIFEV_SEL_SHUFFLE = 3;
	public static final int DIFEV_SEL_CLEAR = 4;
	public static final int DIFEV_SEL_REMOVE = 5;
	public static final int DIFEV_SEL_DELETE = 6;
	public static final int DIFEV_SEL_SORT = 7;
	
	public static final int DIFEV_CB_SUGGEST1 = 10;
	public static final int DIFEV_CB_SUGGEST2 = 11;
	
	public GameInteract(TreeRoot root) {
		super(root);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		if(!Game.inst().isPause() && ev.getAction() == MotionEvent.ACTION_DOWN) {
			float x = ev.getX();
			float y = ev.getY();
			
			float trans;
					
			// Game space spans 100 units either side of an origin set half the shorter view side
			// in from the top-left; e.g. a 480x800 view gives trans 240 and scale 2.4, so a touch
			// at (360, 240) maps to (50, 0).
			trans = v.getWidth();
			if(v.getHeight() < trans) trans = v.getHeight();
			trans /= 2f;
			float scale = trans / 100f;
			
			x -= trans;
			y -= trans;
			x /= scale;
			y /= scale;
			
			PhysicalNode n = root.getChildNodeAt(new GEPoint(x, y));
			if(n != null) {
				n.onSelected(ev);
				return true;
			}
		}
		return false;
	}
	
}
