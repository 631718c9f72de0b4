/*
 * Shows a loading screen while the chosen word list is cached on a background thread, then hands
 * control to the title screen. The constructor lays out the fixed text and starts an Initing
 * runnable on a new thread. Meanwhile tick() on the game loop animates a dot indicator for as long
 * as that runnable's run flag stays true. When caching finishes or throws, the runnable clears the
 * flag and sets the game root to TitleRoot itself.
 */
package com.quavevel.android.wordgame.game;

import com.quavevel.android.gameengine.Game;
import com.quavevel.android.gameengine.game.ErrorRoot;
import com.quavevel.android.gameengine.game.tree.BoxNode;
import com.quavevel.android.gameengine.game.tree.TextNode;
import com.quavevel.android.gameengine.game.tree.TreeNode;
import com.quavevel.android.gameengine.game.tree.TreeRoot;
import com.quavevel.android.gameengine.user.BasicInteract;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.I18n;
import com.quavevel.android.wordgame.Dict;
import com.quavevel.android.wordgame.game.rend.BgTitleRenderer;

import java.util.List;

public class InitRoot extends TreeRoot
{
	private static final int COL_TEXT = 0xFF111111;
	
	private Initing initing = null;
	/**
	 * Starts far above the threshold of 8, so the very first tick() updates the dots at once: 999
	 * becomes 1000, is reset to 0, and prog_anim moves from 0 to 1, showing "..".
	 */
	private int tick = 999;
	private int prog_anim = 0;
	private TextNode progNode;
	
	public InitRoot()
	{
		setInteract(new BasicInteract(this));
		
		setBgRendable(new BgTitleRenderer());
		initStart();
		
		// Load dictionary in the background
		initing = new Initing();
		Thread t = new Thread(initing);
		t.start();
	}
	
	private void initStart()
	{
		String version = Game.getActivity().getVersionName();
		
		// Progress node...
		progNode = new TextNode(new GEPoint(75f, -75f), "", COL_TEXT, 22f, true);
		addChild(progNode);
		
		// Title box
		addChild(new BoxNode(new GEPoint(-100, -70), 200, 50, 0x22000000, 0f));
		
		// Name and credits
		addChild(new TextNode(new GEPoint(-96, -45), I18n.get("app_name"), 0xFF222222, 23f, true));
		// The title is drawn twice, one unit apart, first dark and then white, for a shadow
		// effect.
		addChild(new TextNode(new GEPoint(-95, -44), I18n.get("app_name"), 0xFFFFFFFF, 23f, true));
		
		addChild(new TextNode(new GEPoint(-90, -30), "by Alex Doe |", COL_TEXT, 8f));
		addChild(new TextNode(new GEPoint(-35, -30), "studio.example", 0xFF555555, 8f, true));
		addChild(new TextNode(new GEPoint(-98, -92), "v"+version, COL_TEXT, 6f));
		
		// Prog / dict words info
		addChild(new TextNode(new GEPoint(-90, 10), "Loading dictionary...", COL_TEXT, 16f));
		
		// Preference value 2 is also the default and selects the CSW15 description; any other
		// stored value shows OTCWL14. Initing reads the same key with the same default, so the
		// text matches the list being loaded.
		short dict = (short)Game.inst().getSharedPrefAsInt(OptionsRoot.DICT_FILE, 2);
		if(dict==2) {
			addChild(new TextNode(new GEPoint(-85, 28), "(CSW15 -", COL_TEXT, 12f));
			addChild(new TextNode(new GEPoint(-80, 40), "a word list used in tournament Scrabble globally.", COL_TEXT, 8f));
			addChild(new TextNode(new GEPoint(-80, 50), "Newly updated for 2015.)", COL_TEXT, 8f));
		} else {
			addChild(new TextNode(new GEPoint(-85, 28), "(OTCWL14 -", COL_TEXT, 12f));
			addChild(new TextNode(new GEPoint(-80, 40), "a word list used in tournament Scrabble in", COL_TEXT, 8f));
			addChild(new TextNode(new GEPoint(-80, 50), "USA, Thailand and Canada.)", COL_TEXT, 8f));
		}
	}
	
	@Override
	public void tick(List<TreeNode> safeChildren)
	{
		try {
			if(initing!=null && initing.run) {
				tick++;
				// Once the indicator is running, the dots advance every 9 ticks, cycling ".",
				// "..", "...".
				if(tick>8) {
					tick = 0;
					prog_anim = (prog_anim+1)%3;
					
					switch(prog_anim) {
					case 0:
						progNode.setText(".");
						break;
					
					case 1:
						progNode.setText("..");
						break;
						
					case 2:
						progNode.setText("...");
						break;
					}
				}
			}
		} catch(Exception e){
			// Any exception while animating replaces the screen with an error root instead of
			// propagating into the game loop.
			Game.inst().setRoot(new ErrorRoot("An unexpected error has occured.", e));
		}
	}
	
	//-------------------------------------------------------------------------------------
	
	public class Initing implements Runnable
	{
		public boolean run = true;
		
		@Override
		public void run()
		{
			try {
				short dict = (short)Game.inst().getSharedPrefAsInt(OptionsRoot.DICT_FILE, 2);
				Dict.inst().cacheDict(dict);	
			} catch(Exception e) {
				// Loading failures still continue to the title screen
			}
			
			// The flag is cleared before switching roots, so tick() stops animating even when
			// caching failed and the catch above swallowed the error.
			run = false;
			Game.inst().setRoot(new TitleRoot());
		}		
	}
	
}
