/*
 * Base for tree nodes that have a position and a visibility flag. It keeps a GEPoint and a display
 * flag, reads and writes them as the XML attributes "p" and "display", and moves the point in
 * place. By default contains and intersect return false, isSelectable returns true and onSelected
 * does nothing. ButtonNode overrides contains and onSelected to act as a button.
 */
package com.quavevel.android.gameengine.game.tree;

import android.view.MotionEvent;

import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.GERect;
import com.quavevel.android.gameengine.util.Util;

import org.w3c.dom.Node;

public class PhysicalNode extends TreeNode {

	private GEPoint p;
	private boolean display = true;

	/**
	 * This leaves p null, and move would then throw a NullPointerException.
	 */
	public PhysicalNode() {
		// node without a point
	}

	public PhysicalNode(GEPoint p) {
		this();
		this.p = p;
	}

	public PhysicalNode(Node in) {
		super(in);
		this.p = Util.getAttrAsGEPoint(in, "p");
		
		try {
			this.display = Util.getAttrAsBool(in, "display");
		} catch (Exception e) {
			// optional attribute, keep the default
		}
	}

	@Override
	public void writeXMLAttrs(StringBuffer out) {
		Util.writeXMLAttr(out, "p", this.p);
		Util.writeXMLAttr(out, "display", this.display);
		super.writeXMLAttrs(out);
	}

	public GEPoint getPoint() {
		return p;
	}

	public void setPoint(GEPoint p) {
		this.p = p;
	}

	/**
	 * This changes the shared GEPoint object itself. Anything holding that same point moves too,
	 * but a rect that ButtonNode built from the point's values does not.
	 */
	public void move(float xinc, float yinc) {
		p.setX(p.getX() + xinc);
		p.setY(p.getY() + yinc);
	}

	public boolean isDisplay() {
		return display;
	}

	public void setDisplay(boolean display) {
		this.display = display;
	}
	
	public boolean contains(GEPoint t) {
		return false;
	}

	public boolean intersect(GERect r) {
		return false;
	}

	public boolean isSelectable() {
		return true;
	}

	public void onSelected(MotionEvent e) {
		// TODO: override and do nothing in default impl?
	}

}
