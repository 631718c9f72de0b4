package com.quavevel.android.gameengine.user;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.quavevel.android.gameengine.game.tree.TreeRoot;

/**
 * User interaction interface. Touch and key events are
 * ignored by default; subclasses override the handlers they need.
 * 
 */
public class Interact implements View.OnTouchListener, View.OnKeyListener
{
	/**
	 * Tree root that subclasses search, for example for the node under a touch.
	 */
	protected TreeRoot root;
	
    /**
     * Create a interaction control.
     */
    public Interact(TreeRoot root)
    {
        this.root = root;
    }
    
	/**
	 * Returning false leaves the key event unconsumed, so default handling still runs.
	 */
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return false;
	}

	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
