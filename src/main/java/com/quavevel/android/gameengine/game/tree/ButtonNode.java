/*
 * A text node that works as a touchable button. It keeps a rectangle for hit testing, a background
 * colour, enabled and selected flags, and the time of the last press, and it attaches a
 * ButtonRenderer. contains tests a point against the rectangle in device coordinates. onSelected,
 * on an enabled button, calls unselect on its group, selects itself, notifies its single listener
 * and stamps the press time, which isFeedback turns into a 400 ms highlight window.
 */
package com.quavevel.android.gameengine.game.tree;

import android.graphics.Color;
import android.view.MotionEvent;

import com.quavevel.android.gameengine.game.rend.ButtonRenderer;
import com.quavevel.android.gameengine.util.ButtonEvent;
import com.quavevel.android.gameengine.util.ButtonGroup;
import com.quavevel.android.gameengine.util.ButtonListener;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.GERect;
import com.quavevel.android.gameengine.util.Util;

import java.util.List;

import org.w3c.dom.Node;

public class ButtonNode extends TextNode {

	// TODO: Support setText to toggle two or more states
	private GERect rect = null;
	private int bgColour = Color.DKGRAY;
	private boolean enabled = true;
	private boolean noBGHighlight = false;
	private boolean selected = true;
	/**
	 * Time in milliseconds of the last accepted press. It stays 0 until the first press, so
	 * isFeedback starts out false.
	 */
	private long feedback = 0;
	private float yOffset = 0f;
	private float xOffset = 0f;
	private ButtonGroup group;
	private ButtonListener listener;

	public ButtonNode(GEPoint p, Object s, int color, float size, int w) {
		super(p, s, color, size);
		// The rectangle spans w to the right of the point and is shifted up by 9. For p.y = 100
		// and size 12 it runs from y 91 to 107 (100 + 12 + 4 - 9).
		rect = new GERect(p.getX(), p.getY() - 9f, p.getX() + w, p.getY() + size + 4f - 9f);
		setRendable(new ButtonRenderer(this));
	}

	public ButtonNode(GERect rect, Object s, int color, float size) {
		super(rect.getTopLeftPoint(), s, color, size);
		this.rect = rect;
		setRendable(new ButtonRenderer(this));
	}

	/**
	 * The other constructor has to run first: setBGColour resets the renderable, and that
	 * renderable exists only after setRendable has been called.
	 */
	public ButtonNode(GEPoint p, Object s, int color, int bgColour, float size, int w) {
		this(p, s, color, size, w);
		setBGColour(bgColour);
	}

	public ButtonNode(GERect rect, Object s, int color, int bgColour, float size) {
		this(rect, s, color, size);
		setBGColour(bgColour);
	}

	public ButtonNode(Node in) {
		super(in);
		this.rect = Util.getAttrAsGERect(in, "rect");
		this.bgColour = Util.getAttrAsInt(in, "bgColour");
		this.enabled = Util.getAttrAsBool(in, "enabled");
		this.selected = Util.getAttrAsBool(in, "selected");
		this.feedback = Util.getAttrAsLong(in, "feedback");
		try {
			this.yOffset = Util.getAttrAsFloat(in, "yOffset");
		} catch (Exception e) {
			// optional attribute, keep the default
		}
		try {
			this.xOffset = Util.getAttrAsFloat(in, "xOffset");
		} catch (Exception e) {
			// optional attribute, keep the default
		}
		setRendable(new ButtonRenderer(this));
	}

	@Override
	public void writeXMLAttrs(StringBuffer out) {
		Util.writeXMLAttr(out, "rect", this.rect);
		Util.writeXMLAttr(out, "bgColour", this.bgColour);
		Util.writeXMLAttr(out, "enabled", this.enabled);
		Util.writeXMLAttr(out, "selected", this.selected);
		Util.writeXMLAttr(out, "feedback", this.feedback);
		Util.writeXMLAttr(out, "yOffset", this.yOffset);
		Util.writeXMLAttr(out, "xOffset", this.xOffset);
		super.writeXMLAttrs(out);
	}

	public GERect getRect() {
		return rect;
	}

	public void setRect(GERect rect) {
		this.rect = rect;
	}

	public int getBGColour() {
		return bgColour;
	}

	/**
	 * Because this calls the renderable, it relies on one already being attached. The XML
	 * constructor therefore assigns bgColour directly instead of calling this.
	 */
	public void setBGColour(int bgColour) {
		this.bgColour = bgColour;

		// Let the renderer know the colour changed
		getRendable().reset();
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setButtonGroup(ButtonGroup group) {
		this.group = group;
	}

	/**
	 * With feedback at 0 the elapsed time is far above 400, so this is false until the first
	 * press.
	 */
	public boolean isFeedback() {
		long tick = System.currentTimeMillis();
		return (tick - feedback) < 400;
	}

	public boolean isNoBGHighlight() {
		return noBGHighlight;
	}

	public void setNoBGHighlight(boolean b) {
		this.noBGHighlight = b;
	}

	public float getYOffset() {
		return yOffset;
	}

	public void setYOffset(float yoff) {
		this.yOffset = yoff;
	}

	public float getXOffset() {
		return xOffset;
	}

	public void setXOffset(float xoff) {
		this.xOffset = xoff;
	}

	/**
	 * All four edge tests are inclusive, so a point exactly on the rectangle's border counts as
	 * inside.
	 */
	public boolean contains(GEPoint t) {
		if (t.getDevX() < rect.getDevLeftX()) {
			return false;
		}
		if (t.getDevX() > rect.getDevRightX()) {
			return false;
		}
		if (t.getDevY() < rect.getDevTopY()) {
			return false;
		}
		if (t.getDevY() > rect.getDevBottomY()) {
			return false;
		}

		return true;
	}

	/**
	 * A disabled button ignores the press completely: no group change, no listener call and no
	 * feedback stamp.
	 */
	@Override
	public void onSelected(MotionEvent e) {

		if (!enabled) {
			return;
		}

		if (group != null) {
			// The group is cleared before this button is selected, so this button ends up selected
			// even if unselect cleared it. The listener then sees it already selected.
			group.unselect();
		}
		setSelected(true);

		if (listener != null) {
			listener.onPress(new ButtonEvent(this));
		}

		feedback = System.currentTimeMillis();
	}

	/**
	 * Only one listener is kept, and a later call replaces the earlier one.
	 */
	public void addActionListener(ButtonListener listener) {
		this.listener = listener;
	}

	@Override
	public void tick(List<TreeNode> children) {
		super.tick(children);
		// Each tick lowers the stored press time by one. After 100 ticks, isFeedback's 400 ms
		// window ends 100 ms sooner.
		if (feedback > 0) {
			feedback--;
		}
	}
}
