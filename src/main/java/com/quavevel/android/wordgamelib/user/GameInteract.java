package com.quavevel.android.wordgamelib.user;

import android.view.MotionEvent;
import android.view.View;

import com.quavevel.android.gameengine.Game;
import com.quavevel.android.gameengine.game.tree.PhysicalNode;
import com.quavevel.android.gameengine.game.tree.TreeRoot;
import com.quavevel.android.gameengine.user.Interact;
import com.quavevel.android.gameengine.util.GEPoint;

public class GameInteract extends Interact {
	/** Constants used to indicate that a user selected something **/
	public static final int DIFEV_SEL_RACK_LETTER = 1;
	public static final int DIFEV_SEL_SUBMIT = 2;
	public static final int DIFEV_SEL_SHUFFLE = 3;
	public static final int DIFEV_SEL_CLEAR = 4;
	public static final int DIFEV_SEL_REMOVE = 5;
	public static final int DIFEV_SEL_DELETE = 6;
	public static final int DIFEV_SEL_SORT = 7;
	public static final int DIFEV_CB_SUGGEST1 = 10;
	public static final int DIFEV_CB_SUGGEST2 = 11;

	public GameInteract(TreeRoot _root) {
		super(_root);
	}
	
	/**
	 * Called when the user touches the view
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// While paused, touches are never consumed and reach no node.
		if (Game.inst().isPause())
			return false;
		
		int ev = event.getAction();
		// Only the initial press selects; move and release events return false.
		if (ev == MotionEvent.ACTION_DOWN) {
			float x = event.getX();
			float y = event.getY();
			float w = v.getWidth();
			float h = v.getHeight();
			// map the touch point to coordinates centred on the view, scaled to 100 units per half of the shorter side
			float wh = (h < w) ? h / 2 : w / 2;
			float pxth = wh / 100.0f;
			// Example: an 800x1200 view gives wh=400 and pxth=4, so a touch at (600,400) maps to
			// (50,0). The origin sits wh pixels in from the top-left on both axes, so along the
			// longer side values run past 100.
			float wx = (x - wh) / pxth;
			float wy = (y - wh) / pxth;
			PhysicalNode obj = root.getChildNodeAt(new GEPoint(wx, wy));
			// Returns true only when a node lies under the point, so misses stay unconsumed.
			if (null != obj) {
				obj.onSelected(event);
				return true;
			}
		}

		return false;
	}
}
