/*
 * Holds a box's colour, width, height and corner value as a positioned node with a BoxRenderer
 * attached, which reads them through the getters. It can be built directly or from an XML element,
 * and writeXMLAttrs writes the same four attribute names that the XML constructor reads.
 */
package com.quavevel.android.gameengine.game.tree;

import com.quavevel.android.gameengine.game.rend.BoxRenderer;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.Util;

import org.w3c.dom.Node;

public class BoxNode extends PhysicalNode {

	private int color;
	private float width, height;
	private float corner;

	public BoxNode(GEPoint p, float w, float h, int color, float corner) {
		super(p);

		this.width = w;
		this.height = h;
		this.color = color;
		this.corner = corner;

		// The renderer is attached only after all four fields are set, so it never sees a
		// half-built node.
		setRendable(new BoxRenderer(this));
	}

	public BoxNode(Node in) {
		super(in);

		this.color = Util.getAttrAsInt(in, "color");
		this.width = Util.getAttrAsFloat(in, "width");
		this.height = Util.getAttrAsFloat(in, "height");
		this.corner = Util.getAttrAsFloat(in, "corner");

		setRendable(new BoxRenderer(this));
	}

	@Override
	public void writeXMLAttrs(StringBuffer out) {
		Util.writeXMLAttr(out, "color", this.color);
		Util.writeXMLAttr(out, "width", this.width);
		Util.writeXMLAttr(out, "height", this.height);
		Util.writeXMLAttr(out, "corner", this.corner);
		// This node's attributes are written first, then the superclass's point and display flag.
		super.writeXMLAttrs(out);
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public float getCorner() {
		return corner;
	}

	public void setCorner(float corner) {
		this.corner = corner;
	}

}
