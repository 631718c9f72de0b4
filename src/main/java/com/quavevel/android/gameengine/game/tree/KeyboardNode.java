/*
 * An on-screen keyboard that builds its own children. The first child is a text node at the
 * keyboard's point showing the typed string. Then come 28 keys in a seven-column, four-row grid (A
 * to Z, "." and "-") and a fifth row with DEL and SPACE. The display node and every key listener
 * work on one shared ObjectRef. Each PressListener appends its character while the text is shorter
 * than maxLen, and DelListener drops the last character. getText and setText read and replace that
 * same shared value.
 */
package com.quavevel.android.gameengine.game.tree;

import com.quavevel.android.gameengine.util.ButtonEvent;
import com.quavevel.android.gameengine.util.ButtonListener;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.ObjectRef;

public class KeyboardNode extends PhysicalNode {

	/**
	 * Starts empty. It is handed to the display node and mutated by every listener, so all of them
	 * work on one value.
	 */
	private ObjectRef text = new ObjectRef("");
	/**
	 * When maxLen is 0 or less, no key press ever adds a character.
	 */
	private int maxLen;

	public KeyboardNode(GEPoint p, int maxLen) {
		super(p);
		this.maxLen = maxLen;

		// key grid: column x positions and row y positions
		int col1 = (int) p.getX();
		// Columns are 28 apart and letter keys are 24 wide, which leaves a 4-unit gap; for p.x =
		// 10 the columns start at 10, 38, 66 and so on up to 178. Rows are 20 apart, and a size-12
		// button's rect runs from y-9 to y+7, 16 high, so rows also have a 4-unit gap. The first
		// row's top sits 11 below the keyboard's point.
		int col2 = col1 + 28;
		int col3 = col2 + 28;
		int col4 = col3 + 28;
		int col5 = col4 + 28;
		int col6 = col5 + 28;
		int col7 = col6 + 28;
		int row1 = (int) p.getY() + 20;
		int row2 = row1 + 20;
		int row3 = row2 + 20;
		int row4 = row3 + 20;
		int row5 = row4 + 20;
		ButtonNode an = new ButtonNode(new GEPoint(col1, row1), "A", 0xffEEEEEE,
				12f, 24);
		ButtonNode bn = new ButtonNode(new GEPoint(col2, row1), "B", 0xffEEEEEE,
				12f, 24);
		ButtonNode cn = new ButtonNode(new GEPoint(col3, row1), "C", 0xffEEEEEE,
				12f, 24);
		ButtonNode dn = new ButtonNode(new GEPoint(col4, row1), "D", 0xffEEEEEE,
				12f, 24);
		ButtonNode en = new ButtonNode(new GEPoint(col5, row1), "E", 0xffEEEEEE,
				12f, 24);
		ButtonNode fn = new ButtonNode(new GEPoint(col6, row1), "F", 0xffEEEEEE,
				12f, 24);
		ButtonNode gn = new ButtonNode(new GEPoint(col7, row1), "G", 0xffEEEEEE,
				12f, 24);
		ButtonNode hn = new ButtonNode(new GEPoint(col1, row2), "H", 0xffEEEEEE,
				12f, 24);
		ButtonNode in = new ButtonNode(new GEPoint(col2, row2), "I", 0xffEEEEEE,
				12f, 24);
		ButtonNode jn = new ButtonNode(new GEPoint(col3, row2), "J", 0xffEEEEEE,
				12f, 24);
		ButtonNode kn = new ButtonNode(new GEPoint(col4, row2), "K", 0xffEEEEEE,
				12f, 24);
		ButtonNode ln = new ButtonNode(new GEPoint(col5, row2), "L", 0xffEEEEEE,
				12f, 24);
		ButtonNode mn = new ButtonNode(new GEPoint(col6, row2), "M", 0xffEEEEEE,
				12f, 24);
		ButtonNode nn = new ButtonNode(new GEPoint(col7, row2), "N", 0xffEEEEEE,
				12f, 24);
		ButtonNode on = new ButtonNode(new GEPoint(col1, row3), "O", 0xffEEEEEE,
				12f, 24);
		ButtonNode pn = new ButtonNode(new GEPoint(col2, row3), "P", 0xffEEEEEE,
				12f, 24);
		ButtonNode qn = new ButtonNode(new GEPoint(col3, row3), "Q", 0xffEEEEEE,
				12f, 24);
		ButtonNode rn = new ButtonNode(new GEPoint(col4, row3), "R", 0xffEEEEEE,
				12f, 24);
		ButtonNode sn = new ButtonNode(new GEPoint(col5, row3), "S", 0xffEEEEEE,
				12f, 24);
		ButtonNode tn = new ButtonNode(new GEPoint(col6, row3), "T", 0xffEEEEEE,
				12f, 24);
		ButtonNode un = new ButtonNode(new GEPoint(col7, row3), "U", 0xffEEEEEE,
				12f, 24);
		ButtonNode vn = new ButtonNode(new GEPoint(col1, row4), "V", 0xffEEEEEE,
				12f, 24);
		ButtonNode wn = new ButtonNode(new GEPoint(col2, row4), "W", 0xffEEEEEE,
				12f, 24);
		ButtonNode xn = new ButtonNode(new GEPoint(col3, row4), "X", 0xffEEEEEE,
				12f, 24);
		ButtonNode yn = new ButtonNode(new GEPoint(col4, row4), "Y", 0xffEEEEEE,
				12f, 24);
		ButtonNode zn = new ButtonNode(new GEPoint(col5, row4), "Z", 0xffEEEEEE,
				12f, 24);
		ButtonNode dot = new ButtonNode(new GEPoint(col6, row4), ".", 0xffEEEEEE,
				12f, 24);
		ButtonNode dash = new ButtonNode(new GEPoint(col7, row4), "-", 0xffEEEEEE,
				12f, 24);
		// DEL is 52 wide (28 + 24), so it covers columns one and two. SPACE starts at column three
		// and is 80 wide (2 × 28 + 24), so it covers columns three to five.
		ButtonNode rub = new ButtonNode(new GEPoint(col1, row5), "DEL", 0xffEEEEEE,
				12f, 52);
		ButtonNode space = new ButtonNode(new GEPoint(col3, row5), "SPACE",
				0xffEEEEEE, 12f, 80);

		an.addActionListener(new KeyboardNode.PressListener("A"));
		bn.addActionListener(new KeyboardNode.PressListener("B"));
		cn.addActionListener(new KeyboardNode.PressListener("C"));
		dn.addActionListener(new KeyboardNode.PressListener("D"));
		en.addActionListener(new KeyboardNode.PressListener("E"));
		fn.addActionListener(new KeyboardNode.PressListener("F"));
		gn.addActionListener(new KeyboardNode.PressListener("G"));
		hn.addActionListener(new KeyboardNode.PressListener("H"));
		in.addActionListener(new KeyboardNode.PressListener("I"));
		jn.addActionListener(new KeyboardNode.PressListener("J"));
		kn.addActionListener(new KeyboardNode.PressListener("K"));
		ln.addActionListener(new KeyboardNode.PressListener("L"));
		mn.addActionListener(new KeyboardNode.PressListener("M"));
		nn.addActionListener(new KeyboardNode.PressListener("N"));
		on.addActionListener(new KeyboardNode.PressListener("O"));
		pn.addActionListener(new KeyboardNode.PressListener("P"));
		qn.addActionListener(new KeyboardNode.PressListener("Q"));
		rn.addActionListener(new KeyboardNode.PressListener("R"));
		sn.addActionListener(new KeyboardNode.PressListener("S"));
		tn.addActionListener(new KeyboardNode.PressListener("T"));
		un.addActionListener(new KeyboardNode.PressListener("U"));
		vn.addActionListener(new KeyboardNode.PressListener("V"));
		wn.addActionListener(new KeyboardNode.PressListener("W"));
		xn.addActionListener(new KeyboardNode.PressListener("X"));
		yn.addActionListener(new KeyboardNode.PressListener("Y"));
		zn.addActionListener(new KeyboardNode.PressListener("Z"));
		dot.addActionListener(new KeyboardNode.PressListener("."));
		dash.addActionListener(new KeyboardNode.PressListener("-"));
		// The SPACE key appends a single space, not its label.
		space.addActionListener(new KeyboardNode.PressListener(" "));
		// DEL is the only key with a DelListener; every other key appends text.
		rub.addActionListener(new KeyboardNode.DelListener());

		// The display gets the same ObjectRef as the listeners, at size 16 and at the keyboard's
		// own point, above the first key row.
		addChild(new TextNode(p, text, 0xffEEEEEE, 16f));
		addChild(an);
		addChild(bn);
		addChild(cn);
		addChild(dn);
		addChild(en);
		addChild(fn);
		addChild(gn);
		addChild(hn);
		addChild(in);
		addChild(jn);
		addChild(kn);
		addChild(ln);
		addChild(mn);
		addChild(nn);
		addChild(on);
		addChild(pn);
		addChild(qn);
		addChild(rn);
		addChild(sn);
		addChild(tn);
		addChild(un);
		addChild(vn);
		addChild(wn);
		addChild(xn);
		addChild(yn);
		addChild(zn);
		addChild(dot);
		addChild(dash);
		addChild(rub);
		addChild(space);
	}

	public String getText() {
		return text.toString();
	}

	/**
	 * No maxLen check is made here, so setText can store a longer string. After that, presses
	 * append nothing until DEL brings the length below maxLen.
	 */
	public void setText(String s) {
		text.setRef(s);
	}

	/**
	 * An inner, non-static class, so each listener reads the enclosing keyboard's text and maxLen.
	 */
	class PressListener implements ButtonListener {

		private String cha;

		public PressListener(String cha) {
			this.cha = cha;
		}

		public void onPress(ButtonEvent e) {
			String t = text.toString();
			// At the limit the text is written back unchanged; with maxLen 3 and "ABC", pressing D
			// leaves "ABC".
			if (t.length() < maxLen) {
				t += cha;
			}
			text.setRef(t);
		}
	}

	class DelListener implements ButtonListener {
		public void onPress(ButtonEvent e) {
			String t = text.toString();
			// On empty text nothing is removed, and the empty string is written back.
			if (t.length() > 0) {
				t = t.substring(0, t.length() - 1);
			}
			text.setRef(t);
		}
	}

}
