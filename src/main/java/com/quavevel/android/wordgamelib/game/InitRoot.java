/*
 * Loading screen shown while the chosen word list is cached. The constructor builds fixed title
 * text and an empty progress label, and creates the loader thread without starting it. The first
 * tick starts the thread, and later ticks cycle the label through one to three dots while the
 * loader's run flag is true. The loader reads the word-list preference, caches that dictionary,
 * clears the flag and makes TitleRoot the game root, even if caching threw. The run flag is the
 * only state shared between the loader thread and the thread that calls tick.
 */
package com.quavevel.android.wordgamelib.game;

import com.quavevel.android.gameengine.Game;
import com.quavevel.android.gameengine.game.ErrorRoot;
import com.quavevel.android.gameengine.game.tree.BoxNode;
import com.quavevel.android.gameengine.game.tree.TextNode;
import com.quavevel.android.gameengine.game.tree.TreeNode;
import com.quavevel.android.gameengine.game.tree.TreeRoot;
import com.quavevel.android.gameengine.user.BasicInteract;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.I18n;
import com.quavevel.android.wordgamelib.Dict;
import com.quavevel.android.wordgamelib.game.rend.BgTitleRenderer;

import java.util.List;

public class InitRoot extends TreeRoot {
	private TextNode progNode;
	private Initing initing = null;
	private Thread initthread;
	/**
	 * Starts above 8 so the first tick after the start updates the label at once: 999 becomes
	 * 1000, then resets to 0, and prog_anim goes from 0 to 1, showing two dots.
	 */
	private int tick = 999;
	private int prog_anim = 0;
	private static final int COL_TEXT = 0xff111111; //gray dark

	public InitRoot() {
		this.setInteract(new BasicInteract(this));
		setBgRendable(new BgTitleRenderer());
		initStart();
		initing = new Initing();
		initthread = new Thread(initing);
	}
	
	private void initStart() {
		String versionName = Game.getActivity().getVersionName();

		progNode = new TextNode(new GEPoint(75, -75), "", COL_TEXT, 22, true);
		this.addChild(progNode);

		this.addChild(new BoxNode(new GEPoint(-100, -70), 200, 50, 0x22000000, 0));

		this.addChild(new TextNode(new GEPoint(-96, -45), I18n.get("app_name"), 0xff222222, 23, true));
		this.addChild(new TextNode(new GEPoint(-95, -44), I18n.get("app_name"), 0xffffffff, 23, true));
		this.addChild(new TextNode(new GEPoint(-90, -30), "by Alex Maker |", COL_TEXT, 8));
		this.addChild(new TextNode(new GEPoint(-35, -30), "studio.example", 0xff555555, 8, true));
		this.addChild(new TextNode(new GEPoint(-98, -92), "v"+versionName, COL_TEXT, 6));

		this.addChild(new TextNode(new GEPoint(-90, 10), "Loading dictionary...", COL_TEXT, 16));

		// Any stored value other than Dict.DICT_SOW shows the second description, and a missing
		// preference counts as DICT_SOW.
		short dictFile = (short)Game.inst().getSharedPrefAsInt(OptionsRoot.DICT_FILE, Dict.DICT_SOW);
		if (dictFile == Dict.DICT_SOW) {
			this.addChild(new TextNode(new GEPoint(-85, 28), "(CSW21 -", COL_TEXT, 12));
			this.addChild(new TextNode(new GEPoint(-80, 40), "a word list used in tournament Scrabble globally.", COL_TEXT, 8));
			this.addChild(new TextNode(new GEPoint(-80, 50), "Newly updated for 2022.)", COL_TEXT, 8));
		}
		else {
			this.addChild(new TextNode(new GEPoint(-85, 28), "(NWL20 -", COL_TEXT, 12));
			this.addChild(new TextNode(new GEPoint(-80, 40), "a word list used in tournament Scrabble in", COL_TEXT, 8));
			this.addChild(new TextNode(new GEPoint(-80, 50), "USA, Thailand and Canada.)", COL_TEXT, 8));
		}
	}
	
    public void tick(List<TreeNode> children) {
    	try {
    		// The loader starts once this is the game's root, so the title root it sets when done
    		// can't be replaced by this root being set after it.
    		if (initthread.getState() == Thread.State.NEW) initthread.start();
    		// Stops the dot animation once the loader has cleared run.
    		if (initing == null || !initing.run) return;
    		
    		tick++;
    		// tick counts 0 to 9 between updates, so the dots change on every ninth call and cycle
    		// two, three, one.
    		if (tick > 8) {
    			tick = 0;
    			prog_anim = (prog_anim + 1) % 3;
    			switch(prog_anim) {
    			case 0: progNode.setText("."); break;
    			case 1: progNode.setText(".."); break;
    			case 2: progNode.setText("..."); break;
    			}
    		}
    	}
    	catch (Exception e) {
    		// Any exception while starting the loader or animating replaces this screen with an
    		// error screen.
    		Game.inst().setRoot(new ErrorRoot("An unexpected error has occured.", e));
    	}
    }
	
    public class Initing implements Runnable {
    	public boolean run = true;

    	public void run() {
    		try {
    			short dictFile = (short)Game.inst().getSharedPrefAsInt(OptionsRoot.DICT_FILE, Dict.DICT_SOW);
    			// Loads on the worker thread, apart from the thread calling tick, so the dots keep
    			// changing meanwhile.
    			Dict.inst().cacheDict(dictFile);
    		} catch (Exception e) {
    			//any failure still moves on to the title screen
    		}

    		run = false;
    		Game.inst().setRoot(new TitleRoot());
    	}
    }
}
