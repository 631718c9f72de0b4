/*
 * Stores what a ParaRenderer needs to draw a block of text: the string, its colour, a largest and
 * smallest text size, a width and a maximum line count. The renderer is attached in both
 * constructors after the fields are set. The node can be built from an XML element or directly,
 * and writeXMLAttrs writes the same attribute names the XML constructor reads, then adds the
 * superclass's point and display flag.
 */
package com.quavevel.android.gameengine.game.tree;

import com.quavevel.android.gameengine.game.rend.ParaRenderer;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.Util;

import org.w3c.dom.Node;

/**
 * Not a TextNode: the text is laid out within a width and line count, with
 * its size capped between a minimum and maximum
 */
public class ParaNode extends PhysicalNode {

	private String text;
	private int color;
	/**
	 * The two sizes are never checked against each other, so nothing here stops min_size from
	 * being larger than max_size.
	 */
	private float max_size;
	private float min_size;
	/**
	 * Width is an int here, while BoxNode keeps its width as a float.
	 */
	private int width;
	private int max_lines;

	/**
	 * The XML keys keep the underscore field names (max_size, min_size, max_lines) even though the
	 * accessors use camel case.
	 */
	public ParaNode(Node in) {
		super(in);
		this.text = Util.getAttr(in, "text");
		this.color = Util.getAttrAsInt(in, "color");
		this.max_size = Util.getAttrAsFloat(in, "max_size");
		this.min_size = Util.getAttrAsFloat(in, "min_size");
		this.width = Util.getAttrAsInt(in, "width");
		this.max_lines = Util.getAttrAsInt(in, "max_lines");

		setRendable(new ParaRenderer(this));
	}

	/**
	 * Argument order is colour, then largest size before smallest, then width and line count, the
	 * same order as the fields.
	 */
	public ParaNode(GEPoint p, String t, int c, float max, float min, int w, int l) {
		super(p);

		this.text = t;
		this.color = c;
		this.max_size = max;
		this.min_size = min;
		this.width = w;
		this.max_lines = l;

		setRendable(new ParaRenderer(this));
	}

	@Override
	public void writeXMLAttrs(StringBuffer out) {
		Util.writeXMLAttr(out, "text", this.text);
		Util.writeXMLAttr(out, "color", this.color);
		Util.writeXMLAttr(out, "max_size", this.max_size);
		Util.writeXMLAttr(out, "min_size", this.min_size);
		Util.writeXMLAttr(out, "width", this.width);
		Util.writeXMLAttr(out, "max_lines", this.max_lines);
		super.writeXMLAttrs(out);
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public float getMaxSize() {
		return max_size;
	}

	public void setMaxSize(float max_size) {
		this.max_size = max_size;
	}

	public float getMinSize() {
		return min_size;
	}

	public void setMinSize(float min_size) {
		this.min_size = min_size;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getMaxLines() {
		return max_lines;
	}

	public void setMaxLines(int l) {
		this.max_lines = l;
	}

}
