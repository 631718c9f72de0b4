/*
 * Options screen whose constructor lays out the preference rows and then selects the buttons that
 * match the saved preferences. Each on/off or word-list row is a pair of buttons joined in a
 * ButtonGroup. Each button's listener writes its preference string at once, so there is no
 * separate save step. Choosing a word list also sets dictChange, which makes back navigation
 * restart through InitRoot so the dictionary is reloaded. The ad-format row exists only while ads
 * are shown, and the Saved Data buttons clear and save the high score list or the statistics.
 */
package com.quavevel.android.wordgamelib.game;

import android.graphics.Color;

import com.quavevel.android.gameengine.Game;
import com.quavevel.android.gameengine.HiScores;
import com.quavevel.android.gameengine.game.LayoutHelper;
import com.quavevel.android.gameengine.game.tree.ButtonNode;
import com.quavevel.android.gameengine.game.tree.TextNode;
import com.quavevel.android.gameengine.game.tree.TreeRoot;
import com.quavevel.android.gameengine.user.BasicInteract;
import com.quavevel.android.gameengine.util.ButtonEvent;
import com.quavevel.android.gameengine.util.ButtonGroup;
import com.quavevel.android.gameengine.util.ButtonListener;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.wordgamelib.Dict;
import com.quavevel.android.wordgamelib.Stats;
import com.quavevel.android.wordgamelib.game.rend.BgTitleRenderer;
import com.funqai.play.ads.AdManager;

public class OptionsRoot extends TreeRoot {
	private static final int TEXT_SIZE = 8;
	private static final int SUB_SIZE = 10;
	private static final int X1 = -99;
	private static final int X2 = -98;

	//META || KEY || DEFAULT
	public static final String VIBRATE_ON = "wordgame-vibrateFXOn";            //BOO  FALSE
	/**
	 * Preference keys, each with its type and default in the trailing comment. The constructor
	 * passes the same defaults when reading, and InitRoot reads DICT_FILE with the same DICT_SOW
	 * default.
	 */
	public static final String      SOUND_FX_ON = "wordgame-sfxOn";            //BOO  TRUE
	public static final String      SUGGEST_ON = "wordgame-suggestOn";         //BOO  TRUE
	/**
	 * The word-list listeners write this as the strings "2" and "1", and readers get it back with
	 * getSharedPrefAsInt.
	 */
	public static final String      DICT_FILE = "wordgame-dictFile";           //INT  CSW21
	/**
	 * Row y positions. RNDTEST_Y is out of order and puts the test button between the ad row and
	 * the Saved Data heading.
	 */
	private static final int GAMEPLAY_SUB_Y = -65;
	private static final int VIBRATE_Y = -50;
	private static final int SOUNDFXON_Y = -30;
	private static final int SUGGEST_Y = -10;
	private static final int DICT_Y = 10;
	private static final int ADS_Y = 35;
	private static final int DATA_SUB_Y = 100;
	private static final int CLEARSCORES_Y = 116;
	private static final int CLEARSTATS_Y = 141;
	private static final int RNDTEST_Y = 70;
	private static final int COL_BUT_FG = 0xff333333;
	private static final int COL_BUT_BG = 0xffeeeeee;

	/**
	 * Set by either word-list button, even when the pressed list is already the saved one, and
	 * never cleared on this instance; doBack checks it.
	 */
	boolean dictChange = false;

	public OptionsRoot() {
		this.setInteract(new BasicInteract(this));
		setBgRendable(new BgTitleRenderer());
		LayoutHelper.addTitleBar(this, "Options", Color.WHITE);
		this.addChild(new TextNode(new GEPoint(X1, GAMEPLAY_SUB_Y), "Gameplay", Color.WHITE, SUB_SIZE));

		int x;
		this.addChild(new TextNode(new GEPoint(X2, VIBRATE_Y), "Vibrate", Color.WHITE, TEXT_SIZE));
		x = 0;
		// Yes at x 0 and No at x 50, each 45 wide, leave a 5-unit gap; the next two rows repeat
		// this spacing.
		ButtonNode vibrateYes = new ButtonNode(new GEPoint(x, VIBRATE_Y), "Yes", COL_BUT_FG, COL_BUT_BG, SUB_SIZE, 45);
		vibrateYes.addActionListener(new VibrateYesListener());
		x += 50;
		ButtonNode vibrateNo = new ButtonNode(new GEPoint(x, VIBRATE_Y), "No", COL_BUT_FG, COL_BUT_BG, SUB_SIZE, 45);
		vibrateNo.addActionListener(new VibrateNoListener());
		// The pair is linked from both sides: the group holds both buttons and each button is
		// given the group.
		ButtonGroup vibrate = new ButtonGroup();
		vibrate.add(vibrateYes);
		vibrate.add(vibrateNo);
		vibrateYes.setButtonGroup(vibrate);
		vibrateNo.setButtonGroup(vibrate);
		this.addChild(vibrateYes);
		this.addChild(vibrateNo);
		
		this.addChild(new TextNode(new GEPoint(X2, SOUNDFXON_Y), "Sound FX", Color.WHITE, TEXT_SIZE));
		x = 0;
		ButtonNode fxYes = new ButtonNode(new GEPoint(x, SOUNDFXON_Y), "Yes", COL_BUT_FG, COL_BUT_BG, SUB_SIZE, 45);
		fxYes.addActionListener(new SoundFXYesListener());
		x += 50;
		ButtonNode fxNo = new ButtonNode(new GEPoint(x, SOUNDFXON_Y), "No", COL_BUT_FG, COL_BUT_BG, SUB_SIZE, 45);
		fxNo.addActionListener(new SoundFXNoListener());
		ButtonGroup fx = new ButtonGroup();
		fx.add(fxYes);
		fx.add(fxNo);
		fxYes.setButtonGroup(fx);
		fxNo.setButtonGroup(fx);
		this.addChild(fxYes);
		this.addChild(fxNo);
		
		this.addChild(new TextNode(new GEPoint(X2, SUGGEST_Y), "Show possible words", Color.WHITE, TEXT_SIZE));
		x = 0;
		ButtonNode suggestYes = new ButtonNode(new GEPoint(x, SUGGEST_Y), "Yes", COL_BUT_FG, COL_BUT_BG, SUB_SIZE, 45);
		suggestYes.addActionListener(new SuggestYesListener());
		x += 50;
		ButtonNode suggestNo = new ButtonNode(new GEPoint(x, SUGGEST_Y), "No", COL_BUT_FG, COL_BUT_BG, SUB_SIZE, 45);
		suggestNo.addActionListener(new SuggestNoListener());
		ButtonGroup suggest = new ButtonGroup();
		suggest.add(suggestYes);
		suggest.add(suggestNo);
		suggestYes.setButtonGroup(suggest);
		suggestNo.setButtonGroup(suggest);
		this.addChild(suggestYes);
		this.addChild(suggestNo);
		
		this.addChild(new TextNode(new GEPoint(X2, DICT_Y), "Use word list", Color.WHITE, TEXT_SIZE));
		this.addChild(new TextNode(new GEPoint(X2, DICT_Y+12), "NWL20 (56495 wds) USA/Canada; CSW21 (77086 wds) rest of world.", 0xff111111, 6));
		// The word-list buttons are 55 wide at x -20 and x 40, again 5 units apart.
		x = -20;
		ButtonNode dictSOW = new ButtonNode(new GEPoint(x, DICT_Y), "CSW21", COL_BUT_FG, COL_BUT_BG, SUB_SIZE, 55);
		dictSOW.addActionListener(new DictSowListener());
		x += 60;
		ButtonNode dictTWL = new ButtonNode(new GEPoint(x, DICT_Y), "NWL20", COL_BUT_FG, COL_BUT_BG, SUB_SIZE, 55);
		dictTWL.addActionListener(new DictTwlListener());
		ButtonGroup dict = new ButtonGroup();
		dict.add(dictSOW);
		dict.add(dictTWL);
		dictSOW.setButtonGroup(dict);
		dictTWL.setButtonGroup(dict);
		this.addChild(dictSOW);
		this.addChild(dictTWL);

		// The ad-format row and its listeners exist only when the activity reports it is showing
		// ads.
		if (Game.getActivity().isShowingAds()) {
			this.addChild(new TextNode(new GEPoint(X2, ADS_Y), "Ad format", Color.WHITE, TEXT_SIZE));
			this.addChild(new TextNode(new GEPoint(X2, ADS_Y+12), "Banner ads display constantly; Interstitial display on load / game over.", 0xff111111, 6));
			x = -20;
			ButtonNode adTypeInter = new ButtonNode(new GEPoint(x, ADS_Y), "Interstitial", COL_BUT_FG, COL_BUT_BG, SUB_SIZE, 55);
			adTypeInter.addActionListener(new AdInterListener());
			x += 60;
			ButtonNode adTypeBanner = new ButtonNode(new GEPoint(x, ADS_Y), "Banner", COL_BUT_FG, COL_BUT_BG, SUB_SIZE, 55);
			adTypeBanner.addActionListener(new AdBannerListener());
			ButtonGroup adtype = new ButtonGroup();
			adtype.add(adTypeInter);
			adtype.add(adTypeBanner);
			adTypeInter.setButtonGroup(adtype);
			adTypeBanner.setButtonGroup(adtype);
			this.addChild(adTypeInter);
			this.addChild(adTypeBanner);

			// Enum valueOf throws if the stored string is not an exact AdType constant name; the
			// listeners below store only name() values. A stored type that is neither Interstitial
			// nor Banner leaves both buttons unselected.
			AdManager.AdType adtypesaved = AdManager.AdType.valueOf(Game.inst().getSharedPref("adtype", AdManager.OPT_ADTYPE_DEF));
			adTypeInter.setSelected(adtypesaved == AdManager.AdType.Interstitial);
			adTypeBanner.setSelected(adtypesaved == AdManager.AdType.Banner);
		}

		this.addChild(new TextNode(new GEPoint(X1, DATA_SUB_Y), "Saved Data", Color.WHITE, SUB_SIZE));
		ButtonNode clearScores = new ButtonNode(new GEPoint(X1+4, CLEARSCORES_Y), "Clear Hi Score List", COL_BUT_FG, COL_BUT_BG, SUB_SIZE, 190);
		clearScores.addActionListener(new ClearScoreListener());
		this.addChild(clearScores);
		ButtonNode clearStats = new ButtonNode(new GEPoint(X1+4, CLEARSTATS_Y), "Clear Statistics", COL_BUT_FG, COL_BUT_BG, SUB_SIZE, 190);
		clearStats.addActionListener(new ClearStatsListener());
		this.addChild(clearStats);
		ButtonNode rndTest = new ButtonNode(new GEPoint(X1+4, RNDTEST_Y), "Next Letter (Random) Test", COL_BUT_FG, COL_BUT_BG, SUB_SIZE, 190);
		rndTest.addActionListener(new RndTestListener());
		this.addChild(rndTest);

		//automatically sync the latest choices with their buttons based on pref
		if (!Game.inst().getSharedPrefAsBool(VIBRATE_ON, false)) {
			// Selection is set after every listener is attached. Each pair ends with exactly one
			// selected button, using the same default as the trailing comment on its key.
			vibrateNo.setSelected(true);
			vibrateYes.setSelected(false);
		}
		else {
			vibrateYes.setSelected(true);
			vibrateNo.setSelected(false);
		}
		if (!Game.inst().getSharedPrefAsBool(SOUND_FX_ON, true)) {
			fxNo.setSelected(true);
			fxYes.setSelected(false);
		}
		else {
			fxYes.setSelected(true);
			fxNo.setSelected(false);
		}
		if (!Game.inst().getSharedPrefAsBool(SUGGEST_ON, true)) {
			suggestNo.setSelected(true);
			suggestYes.setSelected(false);
		}
		else {
			suggestYes.setSelected(true);
			suggestNo.setSelected(false);
		}
		// Any stored value other than DICT_SOW selects NWL20, the same rule InitRoot uses to pick
		// its description.
		short dictFile = (short)Game.inst().getSharedPrefAsInt(DICT_FILE, Dict.DICT_SOW);
		if (dictFile == Dict.DICT_SOW) {
			dictSOW.setSelected(true);
			dictTWL.setSelected(false);
		}
		else {
			dictTWL.setSelected(true);
			dictSOW.setSelected(false);
		}
	}

	/**
	 * After a word-list change, back goes to a fresh InitRoot, which caches the newly stored list
	 * and then opens the title screen; it returns true without the base handling. Otherwise the
	 * base back behaviour applies.
	 */
	public boolean doBack() {
		//restart if changed settings that are used during app initialization
		if (dictChange) {
			Game.inst().setRoot(new InitRoot());
			return true;
		}
		return super.doBack();

	}

	class VibrateYesListener implements ButtonListener {
		public void onPress(ButtonEvent event) {
			// Booleans are stored as the strings "true" and "false", which getSharedPrefAsBool
			// reads back in the constructor.
			Game.inst().setSharedPref(VIBRATE_ON, "true");
		}
	}
	class VibrateNoListener implements ButtonListener {
		public void onPress(ButtonEvent event) {
			Game.inst().setSharedPref(VIBRATE_ON, "false");
		}
	}
	class SoundFXYesListener implements ButtonListener {
		public void onPress(ButtonEvent event) {
			Game.inst().setSharedPref(SOUND_FX_ON, "true");
		}
	}
	class SoundFXNoListener implements ButtonListener {
		public void onPress(ButtonEvent event) {
			Game.inst().setSharedPref(SOUND_FX_ON, "false");
		}
	}
	class SuggestYesListener implements ButtonListener {
		public void onPress(ButtonEvent event) {
			Game.inst().setSharedPref(SUGGEST_ON, "true");
		}
	}
	class SuggestNoListener implements ButtonListener {
		public void onPress(ButtonEvent event) {
			Game.inst().setSharedPref(SUGGEST_ON, "false");
		}
	}

	class DictSowListener implements ButtonListener {
		public void onPress(ButtonEvent event) {
			// The CSW21 button stores "2"; the new list only takes effect after the restart that
			// doBack performs.
			Game.inst().setSharedPref(DICT_FILE, "2");
			dictChange = true;
		}
	}
	class DictTwlListener implements ButtonListener {
		public void onPress(ButtonEvent event) {
			Game.inst().setSharedPref(DICT_FILE, "1");
			dictChange = true;
		}
	}

	class AdInterListener implements ButtonListener {
		public void onPress(ButtonEvent event) {
			// Rereads the saved type so pressing the current one does nothing. Otherwise it stores
			// the new type, asks the activity to show ads and resets the background renderer.
			AdManager.AdType adtypesaved = AdManager.AdType.valueOf(Game.inst().getSharedPref("adtype", AdManager.OPT_ADTYPE_DEF));
			if (adtypesaved == AdManager.AdType.Interstitial) return;
			Game.inst().setSharedPref("adtype", AdManager.AdType.Interstitial.name());

			Game.getActivity().showAds();

			getBgRendable().reset();
		}
	}
	class AdBannerListener implements ButtonListener {
		public void onPress(ButtonEvent event) {
			AdManager.AdType adtypesaved = AdManager.AdType.valueOf(Game.inst().getSharedPref("adtype", AdManager.OPT_ADTYPE_DEF));
			if (adtypesaved == AdManager.AdType.Banner) return;
			Game.inst().setSharedPref("adtype", AdManager.AdType.Banner.name());

			Game.getActivity().showAds();

			getBgRendable().reset();
		}
	}

	class ClearScoreListener implements ButtonListener {
		public void onPress(ButtonEvent event) {
			// save follows clear so the emptied list is written as well.
			HiScores.inst().clear();
			HiScores.inst().save();
		}
	}
	class ClearStatsListener implements ButtonListener {
		public void onPress(ButtonEvent event) {
			Stats.inst().clear();
			Stats.inst().save();
		}
	}
	class RndTestListener implements ButtonListener {
		public void onPress(ButtonEvent event) {
			// Leaves options directly for the random-letter test screen; dictChange is not checked
			// on this path.
			Game.inst().setRoot(new TestRoot());
		}
	}
}
