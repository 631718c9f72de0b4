/*
 * Builds the whole title screen once, in the constructor: a cached background, a title with a drop
 * shadow, credit and version text, one-off alerts, a random tip, a button menu, the top and last
 * scores, and, when a saved game exists, a Resume button with that game's stats. The saved state
 * is loaded at construction and kept in savedRoot, so the Resume listener restores exactly the
 * data whose stats are on screen. Each inner listener moves to another screen by handing
 * Game.inst().setRoot a new root, which replaces this whole tree.
 */
package com.quavevel.android.wordgame.game;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.quavevel.android.gameengine.Game;
import com.quavevel.android.gameengine.GameEngineActivity;
import com.quavevel.android.gameengine.HiScores;
import com.quavevel.android.gameengine.game.ErrorRoot;
import com.quavevel.android.gameengine.game.ScoresRoot;
import com.quavevel.android.gameengine.game.tree.BoxNode;
import com.quavevel.android.gameengine.game.tree.ButtonNode;
import com.quavevel.android.gameengine.game.tree.PhysicalNode;
import com.quavevel.android.gameengine.game.tree.TextNode;
import com.quavevel.android.gameengine.game.tree.TreeRoot;
import com.quavevel.android.gameengine.user.BasicInteract;
import com.quavevel.android.gameengine.util.ButtonEvent;
import com.quavevel.android.gameengine.util.ButtonListener;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.I18n;
import com.quavevel.android.gameengine.util.Util;
import com.quavevel.android.wordgame.Dict;
import com.quavevel.android.wordgame.game.rend.BgTitleRenderer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.w3c.dom.Node;

public class TitleRoot extends TreeRoot {
	private static final int COL_BUT_BG = 0xffeeeeee;
	private static final int COL_BUT_FG = 0xff333333;
	private static final int COL_TITLE = 0xffffffff;	
	private static final int COL_TEXT = 0xff111111;	
	private static final int COL_TEXT2 = 0xff444444;
	/**
	 * X positions of the two button columns; each button is built with the same trailing 88, and
	 * the right column starts 96 units to the right of the left one.
	 */
	private static final float BUT_R1 = -96;
	private static final float BUT_R2 = 0;
	/**
	 * Button rows are 25 units apart. The right column fills rows 1, 2 and 4 with Practice, Resume
	 * (only when a save exists) and Help, leaving the slot beside Statistics empty.
	 */
	private static final int BUT_Y1 = 54;
	private static final int BUT_Y2 = 79;
	private static final int BUT_Y3 = 104;
	private static final int BUT_Y4 = 129;
	/**
	 * ALERT_Y1 holds the save-error line; ALERT_Y2 holds either the dictionary error or the tip,
	 * 25 units below the last button row.
	 */
	private static final int ALERT_Y1 = 43;
	private static final int ALERT_Y2 = 154;
	/**
	 * Stays null when there is no saved game; that alone decides whether Resume and the saved
	 * stats are shown.
	 */
	private Node savedRoot = null;
	private Random rand = new Random();
	/**
	 * One entry is picked at random each time the screen is built; the index is bounded by
	 * TIPS.length, so entries can be added or removed freely.
	 */
	private static final String[] TIPS = new String[] {
		"Turn off sounds in Options screen.",
		"Running slowly? Stop background apps/services.",
		"Choose your word list from the options.",
		"Need tips on hidden words? Read the help.",
		"Use the X buttons to swap out unwanted letters.",
		"Look what's up next before submitting a word.",
		"Word Game uses official word lists.",
		"Like words? Try Word App only for Android.",
		"Word Game 2 now available!",
		"Try sister app Word Square only for Android.",
		"brightleaf.example/blog for news and change log.",
	};
	
    public TitleRoot(){
		super();
		
		// kk is the 1-24 hour of day, so a save made just after midnight shows hour 24, not 00.
		SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yy kk:mm");
		savedRoot = Game.inst().loadState();

		setInteract(new BasicInteract(this));
    	setBgRendable(new BgTitleRenderer());

    	String version = Game.getActivity().getVersionName(); 

    	int y1 = -70;
    	int y2 = 50;
    	
    	addChild(new BoxNode(new GEPoint(-100,y1),200,y2,0x22000000,0));
    	// The same title is drawn twice: a dark copy at (-96,-45) and the white copy one unit
    	// right and lower at (-95,-44), which gives the white text a shadow.
    	addChild(new TextNode(new GEPoint(-96,y1 + 25), I18n.get("app_name"), 0xff222222, 23, true));
    	addChild(new TextNode(new GEPoint(-95,y1 + 26), I18n.get("app_name"), COL_TITLE, 23, true));
    	
        // The upgrade promotion and its button appear only in this store build.
        if(GameEngineActivity.STORE_BUILD == GameEngineActivity.StoreBuild.GOOGLE_PLAY){
        	addChild(new TextNode(new GEPoint(-51,-90), "Word Game 2 now available!", COL_TEXT, 9));
        	addChild(new TextNode(new GEPoint(-61,-81), "- Rebuilt for modern devices  - Free", COL_TEXT, 8));
        	ButtonNode upgradeButton = new ButtonNode(new GEPoint(68,-88), ">>>", COL_BUT_BG, 0xffb3c933, 14, 31);
        	upgradeButton.addActionListener(new UpgradeListener());
        	addChild(upgradeButton);
        }
    	addChild(new TextNode(new GEPoint(-90,-30), "by Sam Porter |", COL_TEXT, 8));
    	addChild(new TextNode(new GEPoint(-36,-30), "Brightleaf Ltd", 0xff555555, 8, true));
    	addChild(new TextNode(new GEPoint(-98,-92),"v"+version, COL_TEXT, 6));
    	
    	// show an error if one occurred while saving state
    	if(Game.inst().getLastIgnoredException() != null){
			addChild(new TextNode(new GEPoint(-95,ALERT_Y1), "Error Saving. May need to re-install.", COL_TEXT, 8));
    		Game.inst().setLastIgnoredException(null);
    	}
    	// show an error if the Dictionary didn't load, otherwise a random tip
    	if(!Dict.inst().testCache()){
    		addChild(new TextNode(new GEPoint(-95,ALERT_Y2), "ERROR: Unable to load Dictionary!", COL_TEXT, 8));			
    	}else{
    		addChild(new TextNode(new GEPoint(-95,ALERT_Y2), "TIP:", COL_TEXT, 8, true));
    		// x = -80 starts the tip just after the bold "TIP:" label at -95.
    		addChild(new TextNode(new GEPoint(-80,ALERT_Y2), TIPS[rand.nextInt(TIPS.length)], COL_TEXT, 8));
    	}

		// Button Menu:
		ButtonNode startButton = new ButtonNode(new GEPoint(BUT_R1,BUT_Y1), "New Game", COL_BUT_FG, COL_BUT_BG, 14, 88);
		startButton.addActionListener(new StartListener());
		ButtonNode practiceButton = new ButtonNode(new GEPoint(BUT_R2,BUT_Y1), "Practice", COL_BUT_FG, COL_BUT_BG, 14, 88);
		practiceButton.addActionListener(new PracticeListener());
		if(!Game.inst().isPro()){
			// Non-pro users see the Practice button disabled, with a red label at x = 49 over its
			// right side.
			practiceButton.setEnabled(false);		
			TextNode practiceProText = new TextNode(new GEPoint(49,BUT_Y1), "Pro Only", 0xffdd2222, 9, true);
			practiceProText.setLayer(1); // indicate practice button is disabled
			addChild(practiceProText);
		}
		ButtonNode scoresButton = new ButtonNode(new GEPoint(BUT_R1,BUT_Y2), "Hi Scores", COL_BUT_FG, COL_BUT_BG, 14, 88);
		scoresButton.addActionListener(new ScoresListener());
		ButtonNode statsButton = new ButtonNode(new GEPoint(BUT_R1,BUT_Y3), "Statistics", COL_BUT_FG, COL_BUT_BG, 14, 88);
		statsButton.addActionListener(new StatsListener());
		ButtonNode optionsButton = new ButtonNode(new GEPoint(BUT_R1,BUT_Y4), "Options", COL_BUT_FG, COL_BUT_BG, 14, 88);
		optionsButton.addActionListener(new OptionsListener());
		ButtonNode helpButton = new ButtonNode(new GEPoint(BUT_R2,BUT_Y4), "Help", COL_BUT_FG, COL_BUT_BG, 14, 88);
		helpButton.addActionListener(new HelpListener());
    	
		// The menu buttons are gathered in one group, which joins the tree only at the end, so the
		// conditional Resume button can still be added to it below.
		PhysicalNode group = new PhysicalNode();    	
		group.addChild(startButton);
		group.addChild(practiceButton);
		group.addChild(scoresButton);
		group.addChild(statsButton);
		group.addChild(optionsButton);
		group.addChild(helpButton);

		// SHOW HI SCORE
    	if(HiScores.inst().size() > 0){
    		HiScores.Score s = HiScores.inst().get(0);
    		int sc_y = -10;
    		addChild(new TextNode(new GEPoint(-96,sc_y), "Hi Score", 0xff444444, 10));
    		// Rows run -10 (heading), 4 (best name), 20 (last heading), 34 (last name); each step
    		// adds 14 or 16.
    		sc_y += 14;
    		TextNode hiNameText = new TextNode(new GEPoint(-93,sc_y), s.name, 0xffffffff, 12, false);
    		// Long names are narrowed in two steps, and the second check overrides the first: 10
    		// to 12 characters get 0.8, and 13 or more get 0.6.
    		if(s.name.length() > 9) hiNameText.setScaleX(0.8F);
    		if(s.name.length() > 12) hiNameText.setScaleX(0.6F);
        	addChild(hiNameText);
    		addChild(new TextNode(new GEPoint(10,sc_y), ""+s.score, 0xffffffff, 14, true));
    		
    		if(HiScores.inst().getLastScore() != null){
	    		sc_y += 16;
	    		addChild(new TextNode(new GEPoint(-96,sc_y), "Last Score", 0xff444444, 10));
	    		sc_y += 14;
	    		String lastName = HiScores.inst().getLastScoreName();
	    		TextNode lastNameText = new TextNode(new GEPoint(-93,sc_y), lastName, 0xffffffff, 12, false);
	    		if(lastName.length() > 9) lastNameText.setScaleX(0.8F);
	    		if(lastName.length() > 12) lastNameText.setScaleX(0.6F);
	        	addChild(lastNameText);
	    		addChild(new TextNode(new GEPoint(10,sc_y), ""+HiScores.inst().getLastScore(), 0xffffffff, 14, true));
    		}
    	}
    	
    	// saved game score
    	if(savedRoot != null){
    		// add Resume button
    		ButtonNode loadButton = new ButtonNode(new GEPoint(BUT_R2,BUT_Y2), "Resume", COL_BUT_FG, COL_BUT_BG, 14, 88);
    		loadButton.addActionListener(new LoadListener());
    		group.addChild(loadButton);

    		// The value rows are placed with the literals 103 and 118, which are ry1+8 and ry2+8.
    		// Moving ry1 therefore means updating those literals as well.
    		int ry1 = 95;
    		int ry2 = ry1+15;
    		// show stat headings (date/score/words/time)
    		addChild(new TextNode(new GEPoint(2,ry1), "Saved", 0xff444444, 7));
    		addChild(new TextNode(new GEPoint(2,ry2), "Score", 0xff444444, 7));
    		addChild(new TextNode(new GEPoint(51,ry2), "Words", 0xff444444, 7));
    		addChild(new TextNode(new GEPoint(74,ry2), "Time", 0xff444444, 7));
    		
    		// show saved game stats
        	String endStr = df.format(new Date(Util.getAttrAsLong(savedRoot, "saved_t")));
			String scoreStr = Util.getAttr(savedRoot, "score");
			String levelStr = Util.getAttr(savedRoot, "level");
			String timetr = Util.getAttr(savedRoot, "time");
			
			addChild(new TextNode(new GEPoint(8,103), endStr, 0xffffffff, 9, true));
			addChild(new TextNode(new GEPoint(8,118), scoreStr, 0xffffffff, 9, true));
			addChild(new TextNode(new GEPoint(57,118), levelStr, 0xffffffff, 9, true));
			addChild(new TextNode(new GEPoint(80,118), timetr, 0xffffffff, 9,true));
        }
		addChild(group);
		// Sorting runs after every child, including the button group, has been added, so the layer
		// set on the "Pro Only" label is taken into account.
		sortChildren();
	}

	@Override
	public boolean isTitle() {
		return true;
	}

	class UpgradeListener implements ButtonListener {
		@Override
		public void onPress(ButtonEvent ev) {
			// ACTION_VIEW with a market: URI asks the system to open the store listing in
			// whichever app handles that scheme.
			Intent intent = new Intent( Intent.ACTION_VIEW );
			intent.setData(Uri.parse("market://details?id=com.example.wordgame2"));    	
			// With no installed app for the market: scheme, the press does nothing.
			try {
				Game.getActivity().startActivity(intent);
			} catch (ActivityNotFoundException e) {
			}
		}		
	}
	
	class StartListener implements ButtonListener {
		@Override
		public void onPress(ButtonEvent ev) {
			// New Game and Practice build the same GameRoot and differ only in this boolean: true
			// here, false in PracticeListener.
			Game.inst().setRoot(new GameRoot(true));
		}
	}
	class LoadListener implements ButtonListener {
		@Override
		public void onPress(ButtonEvent ev) {
			try{
				// Any exception raised while rebuilding the game from the saved node replaces the
				// screen with an ErrorRoot that carries it, instead of letting it propagate.
				Game.inst().setRoot(new GameRoot(savedRoot));
			}catch(Exception e){
				Game.inst().setRoot(new ErrorRoot("An error occured loading save game.",e));
			}
		}
	}
	class ScoresListener implements ButtonListener {
		@Override
		public void onPress(ButtonEvent ev) {
			// The scores screen gets its own new title background, so it matches this screen but
			// does not share this screen's cached bitmap.
			Game.inst().setRoot(new ScoresRoot(new BgTitleRenderer()));
		}
	}
	class StatsListener implements ButtonListener {
		@Override
		public void onPress(ButtonEvent ev) {
			Game.inst().setRoot(new StatsRoot());
		}
	}
	class OptionsListener implements ButtonListener {
		@Override
		public void onPress(ButtonEvent ev) {
			Game.inst().setRoot(new OptionsRoot());
		}
	}
	class HelpListener implements ButtonListener {
		@Override
		public void onPress(ButtonEvent ev) {
			Game.inst().setRoot(new HelpRoot());
		}
	}
	class PracticeListener implements ButtonListener {
		@Override
		public void onPress(ButtonEvent ev) {
			Game.inst().setRoot(new GameRoot(false));
		}
	}
}
