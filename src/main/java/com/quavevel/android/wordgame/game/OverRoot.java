/*
 * Shows the end-of-game screen with the final score and word count. A name-entry keyboard appears
 * only when the score beats the lowest stored high score. The Continue button records the entry
 * when there is one, then returns to the title screen. On the first tick the screen asks the
 * activity for an interstitial ad, once per instance. The last name typed is kept in a static
 * field and prefills the keyboard on later game-over screens.
 */
package com.quavevel.android.wordgame.game;

import com.quavevel.android.gameengine.Game;
import com.quavevel.android.gameengine.HiScores;
import com.quavevel.android.gameengine.game.tree.BoxNode;
import com.quavevel.android.gameengine.game.tree.ButtonNode;
import com.quavevel.android.gameengine.game.tree.KeyboardNode;
import com.quavevel.android.gameengine.game.tree.PhysicalNode;
import com.quavevel.android.gameengine.game.tree.TextNode;
import com.quavevel.android.gameengine.game.tree.TreeNode;
import com.quavevel.android.gameengine.game.tree.TreeRoot;
import com.quavevel.android.gameengine.user.BasicInteract;
import com.quavevel.android.gameengine.util.ButtonEvent;
import com.quavevel.android.gameengine.util.ButtonListener;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.wordgame.game.rend.BgTitleRenderer;

import java.util.List;

public class OverRoot extends TreeRoot
{
	private static final int COL_BUT_FG = 0xFF333333;
	private static final int COL_BUT_BG = 0xFFEEEEEE;
	/**
	 * This is the y position of the Continue button row.
	 */
	private static final int LINEBUT = 129;
	
	// Remember last name entered
	private static String lastName = "";
			
	private int score, level;
	private long tick;
	private KeyboardNode keyboard = null;
	/**
	 * Guards tick() so the interstitial request is made only once, not every frame.
	 */
	boolean shownAd = false;
	
	public OverRoot(int score, int level, long tick, boolean proNag)
	{
		this.score = score;
		this.level = level;
		this.tick = tick;
		setInteract(new BasicInteract(this));
		setBgRendable(new BgTitleRenderer());
		
		addChild(new BoxNode(new GEPoint(-100, -100), 200, 27, 0x22000000, 0f));
		
		addChild(new TextNode(new GEPoint(-100, -78), "Game Over", 0xFFFFFFFF, 26f));
		addChild(new TextNode(new GEPoint(-100, -60), "Score", 0xFFFFFFFF, 12f));
		addChild(new TextNode(new GEPoint(42, -60), "Words", 0xFFFFFFFF, 12f));
		
		addChild(new TextNode(new GEPoint(-92, -40), score, 0xFFFFFFFF, 22f));
		// The level argument is displayed under the "Words" heading.
		addChild(new TextNode(new GEPoint(50, -40), level, 0xFFFFFFFF, 22f));
		
		// The comparison is strict, so a score equal to the lowest stored high score gets no
		// keyboard and is never recorded.
		if(score>HiScores.inst().getLowScore()) {
			addChild(new BoxNode(new GEPoint(-100, -33), 200, 17, 0x66FFFFFF, 0f));
			
			// When proNag is set, the heading reads "Complete!" instead of "Time up!"; the same
			// flag adds the upgrade text below.
			if(proNag)
				addChild(new TextNode(new GEPoint(-95, -20), "Complete! Enter your name:", 0xFF228822, 14f, true));
			else
				addChild(new TextNode(new GEPoint(-95, -20), "Time up! Enter your name:", 0xFF228822, 14f, true));
			
			keyboard = new KeyboardNode(new GEPoint(-95, 5), 16);
			// The keyboard is prefilled with the name from the previous entry, or starts empty on
			// the first one.
			keyboard.setText(lastName);
			
			addChild(keyboard);
		}
		
		if(proNag) {
			addChild(new TextNode(new GEPoint(0, 124), "Buy the Pro version", 0xFF220000, 10f));
			addChild(new TextNode(new GEPoint(0, 134), "for unlimited words!", 0xFF220000, 10f));
		}
		
		ButtonNode contButton = new ButtonNode(new GEPoint(-98,LINEBUT), "Continue", COL_BUT_FG, COL_BUT_BG, 14f, 92);
		contButton.addActionListener(new ContListener());
		
		PhysicalNode group = new PhysicalNode();
		group.addChild(contButton);
		addChild(group);
	}
	
	@Override
	public void tick(List<TreeNode> safeChildren)
	{		
		super.tick(safeChildren);
		
		if(!shownAd) {
			Game.getActivity().showInterstitialIfApplicable(false);
			shownAd = true;
		}
	}
	
	class ContListener implements ButtonListener
	{
		@Override
		public void onPress(ButtonEvent ev)
		{
			// A null keyboard means the score did not qualify, so nothing is recorded and only the
			// title screen change happens.
			if(keyboard!=null) {
				String name = keyboard.getText();
				// A non-empty name becomes the remembered name and is added to the list with
				// score, level, time, version code and tick, then saved. An empty name records
				// only the last score as "ANON" and adds nothing to the list.
				if(name!=null && name.length()>0) {
					lastName = name;
					
					// Score is an inner class of HiScores, so it is created through the HiScores
					// instance.
					HiScores.Score s = HiScores.inst().new Score();
					s.name = name;
					s.score = score;
					s.level = level;
					s.date = System.currentTimeMillis();
					s.version = Game.getActivity().getVersionCode();
					s.tick = tick;
					HiScores.inst().add(s);
					HiScores.inst().save();
					HiScores.inst().setLastScore(score, name);
				} else {
					HiScores.inst().setLastScore(score, "ANON");
				}
			}
			
			Game.inst().setRoot(new TitleRoot());
		}	
	}
	
}
