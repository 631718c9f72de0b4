/*
 * Builds the options screen, where each setting is a pair of buttons bound to one
 * shared-preference key. The constructor lays out labels and buttons, wires one listener per
 * button, and finally reads the stored preferences to preselect the matching buttons. Listeners
 * write string values immediately on press, so no save step is needed on leave. Choosing a word
 * list only sets dictChange; the reload is deferred to doBack, which routes through InitRoot so
 * the list is cached again before the title screen returns.
 */
package com.quavevel.android.wordgame.game;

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
import com.quavevel.android.wordgame.Stats;
import com.quavevel.android.wordgame.game.rend.BgTitleRenderer;
import com.funqai.play.ads.AdManager;

public class OptionsRoot extends TreeRoot
{
	/**
	 * Stores "2" for CSW15 and "1" for OTCWL14; readers parse it as an int with default 2.
	 */
	public static final String DICT_FILE = "wordgame-dictFile";
	public static final String SOUND_FX_ON = "wordgame-sfxOn";
	public static final String SUGGEST_ON = "wordgame-suggestOn";
	public static final String VIBRATE_ON = "wordgame-vibrateFXOn";
	
	private static final int TEXT_SIZE = 8;
	private static final int SUB_SIZE = 10;

	private static final int COL_BUT_BG = 0xFFEEEEEE;
	private static final int COL_BUT_FG = 0xFF333333;
	
	/**
	 * X1 is the left edge for section headings and X2 for setting labels; the Y constants below
	 * place each row, in ascending y order.
	 */
	private static final int X1 = -99;
	private static final int X2 = -98;
	private static final int GAMEPLAY_SUB_Y = -65;
	private static final int VIBRATE_Y = -50;
	private static final int SOUNDFXON_Y = -30;
	private static final int SUGGEST_Y = -10;
	private static final int DICT_Y = 10;
	private static final int ADS_Y = 35;
	
	private static final int DATA_SUB_Y = 100;
	private static final int CLEARSCORES_Y = 116;
	private static final int CLEARSTATS_Y = 141;
	
	/**
	 * The random-letter test row uses y 70, which sits between the ad row and the Saved Data
	 * heading.
	 */
	private static final int RNDTEST_Y = 70;
	
	/**
	 * Set by either word-list listener and checked in doBack; it also becomes true when the
	 * already selected list is pressed again.
	 */
	boolean dictChange = false;
	
	public OptionsRoot()
	{
		setInteract(new BasicInteract(this));
		setBgRendable(new BgTitleRenderer());
		
		LayoutHelper.addTitleBar(this, "Options", 0xFFFFFFFF);
		
		// Gameplay
		addChild(new TextNode(new GEPoint(X1, GAMEPLAY_SUB_Y), "Gameplay", 0xFFFFFFFF, SUB_SIZE));
		
		addChild(new TextNode(new GEPoint(X2, VIBRATE_Y), "Vibrate", 0xFFFFFFFF, TEXT_SIZE));
		ButtonNode vibrateYesButton = new ButtonNode(new GEPoint(0, VIBRATE_Y), "Yes", COL_BUT_FG, COL_BUT_BG, SUB_SIZE, 45);
		vibrateYesButton.addActionListener(new VibrateYesListener());
		ButtonNode vibrateNoButton = new ButtonNode(new GEPoint(50, VIBRATE_Y), "No", COL_BUT_FG, COL_BUT_BG, SUB_SIZE, 45);
		vibrateNoButton.addActionListener(new VibrateNoListener());
		// Each Yes/No pair gets its own ButtonGroup, and every button is given a reference to its
		// group. The vibrate, sound and suggestion rows all follow this same pattern.
		ButtonGroup vibrateGroup = new ButtonGroup();
		vibrateGroup.add(vibrateYesButton);
		vibrateGroup.add(vibrateNoButton);
		vibrateYesButton.setButtonGroup(vibrateGroup);
		vibrateNoButton.setButtonGroup(vibrateGroup);
		addChild(vibrateYesButton);
		addChild(vibrateNoButton);
		
		addChild(new TextNode(new GEPoint(X2, SOUNDFXON_Y), "Sound FX", 0xFFFFFFFF, TEXT_SIZE));
		ButtonNode soundFXYesButton = new ButtonNode(new GEPoint(0, SOUNDFXON_Y), "Yes", COL_BUT_FG, COL_BUT_BG, SUB_SIZE, 45);
		soundFXYesButton.addActionListener(new SoundFXYesListener());
		ButtonNode soundFXNoButton = new ButtonNode(new GEPoint(50, SOUNDFXON_Y), "No", COL_BUT_FG, COL_BUT_BG, SUB_SIZE, 45);
		soundFXNoButton.addActionListener(new SoundFXNoListener());
		ButtonGroup soundFXGroup = new ButtonGroup();
		soundFXGroup.add(soundFXYesButton);
		soundFXGroup.add(soundFXNoButton);
		soundFXYesButton.setButtonGroup(soundFXGroup);
		soundFXNoButton.setButtonGroup(soundFXGroup);
		addChild(soundFXYesButton);
		addChild(soundFXNoButton);
		
		addChild(new TextNode(new GEPoint(X2, SUGGEST_Y), "Show possible words", 0xFFFFFFFF, TEXT_SIZE));
		ButtonNode suggestYesButton = new ButtonNode(new GEPoint(0, SUGGEST_Y), "Yes", COL_BUT_FG, COL_BUT_BG, SUB_SIZE, 45);
		suggestYesButton.addActionListener(new SuggestYesListener());
		ButtonNode suggestNoButton = new ButtonNode(new GEPoint(50, SUGGEST_Y), "No", COL_BUT_FG, COL_BUT_BG, SUB_SIZE, 45);
		suggestNoButton.addActionListener(new SuggestNoListener());
		ButtonGroup suggestGroup = new ButtonGroup();
		suggestGroup.add(suggestYesButton);
		suggestGroup.add(suggestNoButton);
		suggestYesButton.setButtonGroup(suggestGroup);
		suggestNoButton.setButtonGroup(suggestGroup);
		addChild(suggestYesButton);
		addChild(suggestNoButton);
			
		addChild(new TextNode(new GEPoint(X2, DICT_Y), "Use word list", 0xFFFFFFFF, TEXT_SIZE));
		addChild(new TextNode(new GEPoint(X2, DICT_Y+12), "OTCWL14 (56519 wds) USA/Canada; CSW15 (76992 wds) rest of world.", 0xFF111111, 6f));
		ButtonNode dictSowButton = new ButtonNode(new GEPoint(-20, DICT_Y), "CSW15", COL_BUT_FG, COL_BUT_BG, SUB_SIZE, 55);
		dictSowButton.addActionListener(new DictSowListener());
		ButtonNode dictTwlButton = new ButtonNode(new GEPoint(40, DICT_Y), "OTCWL14", COL_BUT_FG, COL_BUT_BG, SUB_SIZE, 55);
		dictTwlButton.addActionListener(new DictTwlListener());
		ButtonGroup dictGroup = new ButtonGroup();
		dictGroup.add(dictSowButton);
		dictGroup.add(dictTwlButton);
		dictSowButton.setButtonGroup(dictGroup);
		dictTwlButton.setButtonGroup(dictGroup);
		addChild(dictSowButton);
		addChild(dictTwlButton);
		
		// The ad-format row is only built when the activity reports it is showing ads; otherwise
		// no ad buttons or listeners exist on this screen.
		if(Game.getActivity().isShowingAds()) {
			addChild(new TextNode(new GEPoint(X2, ADS_Y), "Ad format", 0xFFFFFFFF, TEXT_SIZE));
			addChild(new TextNode(new GEPoint(X2, ADS_Y+12), "Banner ads display constantly; Interstitial display on load / game over.", 0xFF111111, 6f));
			ButtonNode adInterButton = new ButtonNode(new GEPoint(-20, ADS_Y), "Interstitial", COL_BUT_FG, COL_BUT_BG, SUB_SIZE, 55);
			adInterButton.addActionListener(new AdInterListener());
			ButtonNode adBannerButton = new ButtonNode(new GEPoint(40, ADS_Y), "Banner", COL_BUT_FG, COL_BUT_BG, SUB_SIZE, 55);
			adBannerButton.addActionListener(new AdBannerListener());
			ButtonGroup adGroup = new ButtonGroup();
			adGroup.add(adInterButton);
			adGroup.add(adBannerButton);
			adInterButton.setButtonGroup(adGroup);
			adBannerButton.setButtonGroup(adGroup);
			addChild(adInterButton);
			addChild(adBannerButton);
			// The stored value must exactly match an AdType constant name for valueOf. The ad
			// listeners write name(), so what they store reads back cleanly.
			AdManager.AdType adType = AdManager.AdType.valueOf(Game.inst().getSharedPref("adtype", AdManager.OPT_ADTYPE_DEF));
			adInterButton.setSelected(adType==AdManager.AdType.Interstitial);
			adBannerButton.setSelected(adType==AdManager.AdType.Banner);
		}	
		
		// Saved data
		addChild(new TextNode(new GEPoint(X1, DATA_SUB_Y), "Saved Data", 0xFFFFFFFF, SUB_SIZE));
		
		ButtonNode clearScoresButton = new ButtonNode(new GEPoint(-95, CLEARSCORES_Y), "Clear Hi Score List", COL_BUT_FG, COL_BUT_BG, SUB_SIZE, 190);
		clearScoresButton.addActionListener(new ClearScoreListener());
		addChild(clearScoresButton);
		
		ButtonNode clearStatsButton = new ButtonNode(new GEPoint(-95, CLEARSTATS_Y), "Clear Statistics", COL_BUT_FG, COL_BUT_BG, SUB_SIZE, 190);
		clearStatsButton.addActionListener(new ClearStatsListener());
		addChild(clearStatsButton);
		
		// Random letter test
		ButtonNode rndTestButton = new ButtonNode(new GEPoint(-95, RNDTEST_Y), "Next Letter (Random) Test", COL_BUT_FG, COL_BUT_BG, SUB_SIZE, 190);
		rndTestButton.addActionListener(new RndTestListener());
		addChild(rndTestButton);
		
		// Get key data from shared prefs
		boolean vibrateOn = Game.inst().getSharedPrefAsBool(VIBRATE_ON, false);
		if(!vibrateOn) {
			vibrateNoButton.setSelected(true);
			vibrateYesButton.setSelected(false);
		} else {
			vibrateYesButton.setSelected(true);
			vibrateNoButton.setSelected(false);
		}
		
		boolean soundFXOn = Game.inst().getSharedPrefAsBool(SOUND_FX_ON, true);
		if(!soundFXOn) {
			soundFXNoButton.setSelected(true);
			soundFXYesButton.setSelected(false);
		} else {
			soundFXYesButton.setSelected(true);
			soundFXNoButton.setSelected(false);
		}
		
		boolean suggestOn = Game.inst().getSharedPrefAsBool(SUGGEST_ON, true);
		if(!suggestOn) {
			suggestNoButton.setSelected(true);
			suggestYesButton.setSelected(false);
		} else {
			suggestYesButton.setSelected(true);
			suggestNoButton.setSelected(false);
		}
		
		// Only the value 2 selects CSW15; any other stored number preselects OTCWL14, mirroring
		// InitRoot.
		short dictFile = (short)Game.inst().getSharedPrefAsInt(DICT_FILE, 2);
		if(dictFile==2) {
			dictSowButton.setSelected(true);
			dictTwlButton.setSelected(false);
		} else {
			dictTwlButton.setSelected(true);
			dictSowButton.setSelected(false);
		}
	}
	
	/**
	 * After a word-list change, back starts InitRoot, which re-caches the selected list and then
	 * opens TitleRoot. Returning true marks the back press as handled, so the normal back
	 * behaviour is skipped.
	 */
	@Override
	public boolean doBack()
	{
		// If dict changed, we need to replay init
		if(dictChange) {
			Game.inst().setRoot(new InitRoot());
			return true;
		} else
			return super.doBack();
	}
	
	//======================================================================================
	// Pressed listeners
	//======================================================================================
	
	class VibrateYesListener implements ButtonListener
	{
		@Override
		public void onPress(ButtonEvent ev)
		{
			// Booleans are stored as the strings "true" and "false" and are read back through
			// getSharedPrefAsBool.
			Game.inst().setSharedPref(VIBRATE_ON, "true");
		}
	}
	
	class VibrateNoListener implements ButtonListener
	{
		@Override
		public void onPress(ButtonEvent ev)
		{
			Game.inst().setSharedPref(VIBRATE_ON, "false");
		}
	}
	
	class SoundFXYesListener implements ButtonListener
	{
		@Override
		public void onPress(ButtonEvent ev)
		{
			Game.inst().setSharedPref(SOUND_FX_ON, "true");
		}
	}
	
	class SoundFXNoListener implements ButtonListener
	{
		@Override
		public void onPress(ButtonEvent ev)
		{
			Game.inst().setSharedPref(SOUND_FX_ON, "false");
		}
	}
	
	class SuggestYesListener implements ButtonListener
	{
		@Override
		public void onPress(ButtonEvent ev)
		{
			Game.inst().setSharedPref(SUGGEST_ON, "true");
		}
	}
	
	class SuggestNoListener implements ButtonListener
	{
		@Override
		public void onPress(ButtonEvent ev)
		{
			Game.inst().setSharedPref(SUGGEST_ON, "false");
		}
	}
	
	class AdInterListener implements ButtonListener
	{
		@Override
		public void onPress(ButtonEvent ev)
		{
			// The current type is read first, so pressing the already selected format does
			// nothing. A real change stores the new name, asks the activity to show ads again and
			// resets the background renderer.
			AdManager.AdType adType = AdManager.AdType.valueOf(Game.inst().getSharedPref("adtype", AdManager.OPT_ADTYPE_DEF));
			if(adType!=AdManager.AdType.Interstitial) {
				Game.inst().setSharedPref("adtype", AdManager.AdType.Interstitial.name());
				Game.getActivity().showAds();
				getBgRendable().reset();
			}
		}
	}
	
	class AdBannerListener implements ButtonListener
	{
		@Override
		public void onPress(ButtonEvent ev)
		{
			AdManager.AdType adType = AdManager.AdType.valueOf(Game.inst().getSharedPref("adtype", AdManager.OPT_ADTYPE_DEF));
			if(adType!=AdManager.AdType.Banner) {
				Game.inst().setSharedPref("adtype", AdManager.AdType.Banner.name());
				Game.getActivity().showAds();
				getBgRendable().reset();
			}
		}
	}
	
	class DictSowListener implements ButtonListener
	{		
		@Override
		public void onPress(ButtonEvent ev)
		{
			// Only the preference and the flag change here; the dictionary in memory stays as it
			// is until doBack replays InitRoot.
			Game.inst().setSharedPref(DICT_FILE, "2");
			dictChange = true;
		}	
	}

	class DictTwlListener implements ButtonListener
	{		
		@Override
		public void onPress(ButtonEvent ev)
		{
			Game.inst().setSharedPref(DICT_FILE, "1");
			dictChange = true;
		}	
	}
	
	class ClearScoreListener implements ButtonListener
	{
		@Override
		public void onPress(ButtonEvent ev)
		{
			// The list is cleared and then saved, so the empty list also replaces the stored copy.
			HiScores.inst().clear();
			HiScores.inst().save();
		}	
	}
	
	class ClearStatsListener implements ButtonListener
	{
		@Override
		public void onPress(ButtonEvent ev)
		{
			// Statistics follow the same clear-then-save order, so the stored copy is emptied too.
			Stats.inst().clear();
			Stats.inst().save();
		}	
	}
	
	class RndTestListener implements ButtonListener
	{
		@Override
		public void onPress(ButtonEvent ev)
		{
			// Opens the random-letter test screen in place of the options screen.
			Game.inst().setRoot(new TestRoot());
		}	
	}
	
}
