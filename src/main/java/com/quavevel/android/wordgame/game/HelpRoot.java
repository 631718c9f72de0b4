/*
 * Extends the base help screen's about page with attribution lines for the word list and sound
 * sources, drawn over the title background renderer.
 */
package com.quavevel.android.wordgame.game;

import com.quavevel.android.gameengine.game.HelpBaseRoot;
import com.quavevel.android.gameengine.game.tree.TextNode;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.wordgame.game.rend.BgTitleRenderer;

/**
 * Root node describes help
 */
public class HelpRoot extends HelpBaseRoot
{
	public HelpRoot()
	{
		super(new BgTitleRenderer());
	}
	
	@Override
	public void drawAbout()
	{
		// The inherited about content is drawn first; the four extra lines go below it on LINE
		// rows 10 to 13, all left-aligned at x -99.
		super.drawAbout();
		
		addChild(new TextNode(new GEPoint(-99f, LINE[10]), "SOWPODS dictionary - www.isc.ro", 0xFFFFFFFF, 8f));
		addChild(new TextNode(new GEPoint(-99f, LINE[11]), "Sounds by PacDV - www.pacdv.com/sounds", 0xFFFFFFFF, 8f));
		addChild(new TextNode(new GEPoint(-99f, LINE[12]), " and The Free Sound Project - freesound.org", 0xFFFFFFFF, 8f));
		addChild(new TextNode(new GEPoint(-99f, LINE[13]), "  (users: soundmaker / audiofan / noisecrafter)", 0xFFFFFFFF, 7f));
	}
	
}
