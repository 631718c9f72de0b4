/*
 * Turns a touch-down on the view into game coordinates and passes the event to the physical node
 * the tree root finds at that point. The touch counts as consumed only when such a node exists.
 */
package com.quavevel.android.gameengine.user;

import android.view.MotionEvent;
import android.view.View;

import com.quavevel.android.gameengine.game.tree.PhysicalNode;
import com.quavevel.android.gameengine.game.tree.TreeRoot;
import com.quavevel.android.gameengine.util.GEPoint;

public class BasicInteract extends Interact {

    public BasicInteract(TreeRoot root) {
        super(root);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the initial press is handled, so moves and releases return unconsumed.
        if (event.getAction() != MotionEvent.ACTION_DOWN)
            return false;
        float x = event.getX();
        float y = event.getY();
        // translate x,y device coordinates into a GamePoint
        // using same logic as in GEPoint.
        float MAX_X = v.getWidth();
        float MAX_Y = v.getHeight();
        float TRANS = MAX_X;
        if (MAX_Y < MAX_X)
            TRANS = MAX_Y;
        // Half the shorter side is both the origin offset and 100 game units. For a 480x800 view
        // TRANS is 240 and SCALE is 2.4, so pixel (480,240) becomes game (100,0).
        TRANS = TRANS / 2;
        float SCALE = TRANS / 100;
        float gx = (x - TRANS);
        gx = gx / SCALE;
        float gy = (y - TRANS);
        gy = gy / SCALE;

        PhysicalNode node = this.root.getChildNodeAt(new GEPoint(gx, gy));
        if (node != null) {
            node.onSelected(event);
            return true;
        }
        return false;
    }
}
