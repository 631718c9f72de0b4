/*
 * Help screen that uses the title background. On the about page it adds three lines of sound
 * credits after the base about content, at rows 11 to 13 of the inherited LINE table.
 */
package com.quavevel.android.wordgamelib.game;

import com.quavevel.android.gameengine.game.HelpBaseRoot;
import com.quavevel.android.gameengine.game.tree.TextNode;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.wordgamelib.game.rend.BgTitleRenderer;

public class HelpRoot extends HelpBaseRoot {
	public HelpRoot() {
		super(new BgTitleRenderer());
	}

	public void drawAbout() {
		super.drawAbout();

		float y = LINE[11];
		// Colour -1 is 0xffffffff, the same value as Android's Color.WHITE.
		this.addChild(new TextNode(new GEPoint(-99, y), "Sounds by PacDV - www.pacdv.com/sounds", -1, 8));
		y = LINE[12];
		this.addChild(new TextNode(new GEPoint(-99, y), " and The Free Sound Project - freesound.org", -1, 8));
		y = LINE[13];
		this.addChild(new TextNode(new GEPoint(-99, y), "  (users: soundmaker1 / soundmaker2 / soundmaker3)", -1, 7));
	}
}
