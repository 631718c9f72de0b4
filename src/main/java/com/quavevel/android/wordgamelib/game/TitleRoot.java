/*
 * Builds the title screen's scene once, in the constructor. It loads any saved game state first,
 * then adds the title, alerts or a random tip, menu buttons grouped under one PhysicalNode, the
 * best and last scores, and a Resume panel only when saved state exists. savedRoot is shared by
 * the constructor, which decides whether Resume exists and fills its labels, and LoadListener,
 * which rebuilds the game from it. Each listener leaves the screen by passing a new root to
 * Game.inst().setRoot. sortChildren runs only after every child has been added.
 */
package com.quavevel.android.wordgamelib.game;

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
import com.quavevel.android.gameengine.util.GERect;
import com.quavevel.android.gameengine.util.I18n;
import com.quavevel.android.gameengine.util.Util;
import com.quavevel.android.wordgamelib.Dict;
import com.quavevel.android.wordgamelib.game.rend.BgTitleRenderer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import org.w3c.dom.Node;

public class TitleRoot extends TreeRoot {
	
	/**
	 * State from loadState; null means no save, so no Resume button or LoadListener is ever
	 * created.
	 */
	private Node savedRoot = null;
	
	private static final int COL_TITLE = 0xffffffff;
	private static final int COL_TEXT = 0xff111111;
	private static final int COL_TEXT2 = 0xff444444;
	private static final int COL_BUT_FG = 0xff333333;
	private static final int COL_BUT_BG = 0xffeeeeee;
	
	/**
	 * Menu rows sit 25 units apart, from 54 to 129.
	 */
	private static final int BUT_Y1 = 54;
	private static final int BUT_Y2 = 79;
	private static final int BUT_Y3 = 104;
	private static final int BUT_Y4 = 129;
	
	private static final int ALERT_Y1 = 43;
	private static final int ALERT_Y2 = 154;
	
	/**
	 * Left and right button columns; an 88-wide button at -96 ends at -8, leaving an 8-unit gap
	 * before the column at 0.
	 */
	private static final float BUT_R1 = -96f;
	private static final float BUT_R2 = 0;
	
	private static final String[] TIPS = {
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
			};
	
	private Random rand = new Random();
	
	
	
	public TitleRoot() {
		String ver;
		// Used only to format the saved_t timestamp in the Resume panel.
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yy kk:mm");
		
		// Must run before the savedRoot check further down, which decides whether the Resume panel
		// is built.
		savedRoot = Game.inst().loadState();
		
		setInteract(new BasicInteract(this));
		
		setBgRendable(new BgTitleRenderer());
		
		ver = Game.getActivity().getVersionName();
		
		BoxNode box = new BoxNode(new GEPoint(-100, -70), 200, 50, 0x22000000, 0);
		addChild(box);
		
		GEPoint title_pt = new GEPoint(BUT_R1, -45);
		// One unit right and down of title_pt, so the dark and white copies of the app name
		// overlap with a one-unit offset.
		GEPoint title_pt2 = new GEPoint(BUT_R1+1, -44);
		
		TextNode title = new TextNode(title_pt, I18n.get("app_name"), 0xff222222, 23, true);
		addChild(title);
		TextNode title2 = new TextNode(title_pt2, I18n.get("app_name"), COL_TITLE, 23, true);
		addChild(title2);
		
		// The promo lines and the store button exist only in this store build.
		if (GameEngineActivity.STORE_BUILD == GameEngineActivity.StoreBuild.GOOGLE_PLAY) {
			
			TextNode promo1 = new TextNode(new GEPoint(-51, -90), "Word Game 2 now available!", COL_TEXT, 9);
			addChild(promo1);
			TextNode promo2 = new TextNode(new GEPoint(-70, -81), "Download free from Google Play Store ->", COL_TEXT, 7.5f);
			addChild(promo2);
			
			GERect rect = new GERect(68, -98, 99, -79);
			ButtonNode upgrade = new ButtonNode(rect, "Store", COL_BUT_BG, 0xffb3c833, 10f);
			upgrade.setYOffset(3);
			upgrade.addActionListener(new UpgradeListener());
			addChild(upgrade);
			
		}
		
		// The year minus 2000, giving the two-digit form for this century.
		int year = Calendar.getInstance().get(Calendar.YEAR)-2000;
		
		addChild(new TextNode(new GEPoint(-90, -30), "by Alex Morgan |", COL_TEXT, 8));
		
		addChild(new TextNode(new GEPoint(-38, -30), "Example Games Ltd.", 0xff555555, 8, true));
		addChild(new TextNode(new GEPoint(4, -30), "©2009-"+year, 0xff555555, 8, false));
		addChild(new TextNode(new GEPoint(-98, -92), "v"+ver, COL_TEXT, 6));
		
		TextNode n;
		
		// The saving error is shown once: clearing it here stops later title screens from
		// repeating it.
		if (Game.inst().getLastIgnoredException() != null) {
			n = new TextNode(new GEPoint(BUT_R1+1, ALERT_Y1), "Error Saving. May need to re-install.", COL_TEXT, 8);
			addChild(n);
			Game.inst().setLastIgnoredException(null);
		}
		
		// A failed dictionary check replaces the tip with an error at the same position.
		if (!Dict.inst().testCache()) {
			n = new TextNode(new GEPoint(BUT_R1+1, ALERT_Y2), "ERROR: Unable to load Dictionary!", COL_TEXT, 8);
			addChild(n);
		} else {
			// Show tip
			n = new TextNode(new GEPoint(BUT_R1+1, ALERT_Y2), "TIP:", COL_TEXT, 8, true);
			addChild(n);
			// nextInt(TIPS.length) picks an index from 0 to 9; the text starts 15 units right of
			// "TIP:".
			n = new TextNode(new GEPoint(BUT_R1+16, ALERT_Y2), TIPS[rand.nextInt(TIPS.length)],
					COL_TEXT, 8);
			addChild(n);
			
		}
		
		
		ButtonNode start = new ButtonNode(new GEPoint(BUT_R1, BUT_Y1), "New Game", 
				COL_BUT_FG, COL_BUT_BG, 14, 88);
		start.addActionListener(new StartListener());
		
		ButtonNode practice = new ButtonNode(new GEPoint(BUT_R2, BUT_Y1), "Practice", 
				COL_BUT_FG, COL_BUT_BG, 14, 88);
		
		practice.addActionListener(new PracticeListener());
		// Non-pro users get a disabled Practice button with a red label placed 49 units into it.
		if (!Game.inst().isPro()) {
			practice.setEnabled(false);
			n = new TextNode(new GEPoint(BUT_R2+49, BUT_Y1), "Pro Only", 0xffdd2222, 9, true);
			n.setLayer(1);
			addChild(n);
		}
		ButtonNode scores = new ButtonNode(new GEPoint(BUT_R1, BUT_Y2), "Hi Scores", 
				COL_BUT_FG, COL_BUT_BG, 14, 88);
		scores.addActionListener(new ScoresListener());
		ButtonNode stats = new ButtonNode(new GEPoint(BUT_R1, BUT_Y3), "Statistics", 
				COL_BUT_FG, COL_BUT_BG, 14, 88);
		stats.addActionListener(new StatsListener());
		ButtonNode options = new ButtonNode(new GEPoint(BUT_R1, BUT_Y4), "Options", 
				COL_BUT_FG, COL_BUT_BG, 14, 88);
		options.addActionListener(new OptionsListener());
		
		ButtonNode help = new ButtonNode(new GEPoint(BUT_R2, BUT_Y4), "Help", 
				COL_BUT_FG, COL_BUT_BG, 14, 88);
		help.addActionListener(new HelpListener());
		
		
		// Groups every menu button, including Resume when present; it is added last, after the
		// text nodes.
		PhysicalNode home = new PhysicalNode();
		home.addChild(start);
		home.addChild(practice);
		home.addChild(scores);
		home.addChild(stats);
		home.addChild(options);
		home.addChild(help);
		
		// Score block above the buttons: with BUT_Y1 = 54 the labels start at y = -10, the name
		// row sits at 4, and "Last Score" at 20 with its row at 34.
		if (HiScores.inst().size() > 0) {
			HiScores.Score s = HiScores.inst().get(0);
			
			int y = BUT_Y1-64;
			
			TextNode k = new TextNode(new GEPoint(BUT_R1, y), "Hi Score", COL_TEXT2, 10);
			addChild(k);
			
			y += 14;
			
			String ns = s.name;
			n = new TextNode(new GEPoint(BUT_R1+3, y), ns, COL_TITLE, 12, false);
			// The second check overrides the first: an 11-character name scales to 0.8, a
			// 13-character name to 0.6.
			if (ns.length() > 9) {
				n.setScaleX(0.8f);
			}
			if (ns.length() > 12) {
				n.setScaleX(0.6f);
			}
			addChild(n);
			n = new TextNode(new GEPoint(BUT_R2+10, y), ""+s.score, COL_TITLE, 14, true);
			addChild(n);
			
			if (HiScores.inst().getLastScore() != null) {
				y += 16;
				k = new TextNode(new GEPoint(BUT_R1, y), "Last Score", COL_TEXT2, 10);
				addChild(k);
				y += 14;
				ns = HiScores.inst().getLastScoreName();
				n = new TextNode(new GEPoint(BUT_R1+3, y), ns, COL_TITLE, 12, false);
				if (ns.length() > 9) {
					n.setScaleX(0.8f);
				}
				if (ns.length() > 12) {
					n.setScaleX(0.6f);
				}
				addChild(n);
				n = new TextNode(new GEPoint(BUT_R2+10, y), ""+HiScores.inst().getLastScore(), COL_TITLE, 14, true);
				addChild(n);
			}
		}
		
		if (savedRoot != null) {
			ButtonNode load = new ButtonNode(new GEPoint(BUT_R2, BUT_Y2), "Resume", 
					COL_BUT_FG, COL_BUT_BG, 14, 88);
			load.addActionListener(new LoadListener());
			home.addChild(load);
			
			// y = 78, so the labels sit at 95 and 110 and the values at 103 and 118, between the
			// Stats and Options rows.
			int y = BUT_Y2-1;
			
			n = new TextNode(new GEPoint(BUT_R2+2, y+17), "Saved", COL_TEXT2, 7);
			addChild(n);
			
			n = new TextNode(new GEPoint(BUT_R2+2, y+32), "Score", COL_TEXT2, 7);
			addChild(n);
			
			n = new TextNode(new GEPoint(BUT_R2+51, y+32), "Words", COL_TEXT2, 7);
			addChild(n);
			
			n = new TextNode(new GEPoint(BUT_R2+74, y+32), "Time", COL_TEXT2, 7);
			addChild(n);
			
			// The saved_t attribute is read as milliseconds since the epoch, which is what the
			// Date constructor expects.
			Date d = new Date(Util.getAttrAsLong(savedRoot, "saved_t"));
			String sd = sdf.format(d);
			String ss = Util.getAttr(savedRoot, "score");
			String sl = Util.getAttr(savedRoot, "level");
			String st = Util.getAttr(savedRoot, "time");
			
			n = new TextNode(new GEPoint(BUT_R2+8, y+25), sd, COL_TITLE, 9, true);
			addChild(n);
			n = new TextNode(new GEPoint(BUT_R2+8, y+40), ss, COL_TITLE, 9, true);
			addChild(n);
			// The "Words" column shows the saved "level" attribute.
			n = new TextNode(new GEPoint(BUT_R2+57, y+40), sl, COL_TITLE, 9, true);
			addChild(n);
			n = new TextNode(new GEPoint(BUT_R2+80, y+40), st, COL_TITLE, 9, true);
			addChild(n);
		}
		addChild(home);
		
		// Runs once, after all children, including the menu group, have been added.
		sortChildren();
	}

	public boolean isTitle() { return true; }
	
	class PracticeListener implements ButtonListener {
		public void onPress(ButtonEvent ev) {
			Game.inst().setRoot(new GameRoot(false));
		}
	}
	
	class StartListener implements ButtonListener {
		public void onPress(ButtonEvent ev) {
			Game.inst().setRoot(new GameRoot(true));
		}
	}
	
	class ScoresListener implements ButtonListener {
		public void onPress(ButtonEvent ev) {
			Game.inst().setRoot(new ScoresRoot(new BgTitleRenderer()));
		}
	}
	
	class StatsListener implements ButtonListener {
		public void onPress(ButtonEvent ev) {
			Game.inst().setRoot(new StatsRoot());
		}
	}
	
	class OptionsListener implements ButtonListener {
		public void onPress(ButtonEvent ev) {
			Game.inst().setRoot(new OptionsRoot());
		}
	}
	
	class HelpListener implements ButtonListener {
		public void onPress(ButtonEvent ev) {
			Game.inst().setRoot(new HelpRoot());
		}
	}
	
	class LoadListener implements ButtonListener {
		public void onPress(ButtonEvent ev) {
			try { 
				// Any exception while rebuilding the game from savedRoot leads to an error screen
				// instead of leaving the title screen.
				Game.inst().setRoot(new GameRoot(savedRoot));
			} catch (Exception e) {
				Game.inst().setRoot(new ErrorRoot("An error occured loading save game.", e));
			}
		}
	}
	
	class UpgradeListener implements ButtonListener {
		public void onPress(ButtonEvent ev) {
			Intent viewMarket = new Intent(Intent.ACTION_VIEW);
			viewMarket.setData(Uri.parse("market://details?id=com.example.wordgame2"));
		
			// With no installed app for the market: scheme, the press does nothing.
			try {
				Game.getActivity().startActivity(viewMarket);
			} catch (ActivityNotFoundException e) {
			}
		}
	}

}
