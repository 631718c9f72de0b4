/*
 * Game-over screen for a finished game's score, level (shown as Words), elapsed tick and pro-nag
 * flag. Nothing is built at construction: the first tick asks the activity for an interstitial ad
 * and returns, and the second tick builds the layout once. If the score beats the lowest high
 * score, a keyboard for a name appears, prefilled with the last name entered in this process.
 * Continue then records the score and always ends at TitleRoot.
 */
package com.quavevel.android.wordgamelib.game;

import android.graphics.Color;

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
import com.quavevel.android.wordgamelib.game.rend.BgTitleRenderer;

import java.util.List;

public class OverRoot extends TreeRoot {
	private static final int LINEBUT = 129;
	private static final int COL_BUT_FG = 0xff333333;
	private static final int COL_BUT_BG = 0xffeeeeee;
	private KeyboardNode keyboard = null;
	/**
	 * Static, so the name typed on one game-over screen prefills the next one.
	 */
	private static String lastName = "";
	private int score;
	private int level;
	private long tick;
	private boolean proNag;

	public OverRoot(int score, int level, long tick, boolean proNag) {
		this.score = score;
		this.level = level;
		this.tick = tick;
		this.proNag = proNag;

		this.setInteract(new BasicInteract(this));
		setBgRendable(new BgTitleRenderer());
	}
	
	boolean shownAd = false;
	boolean layoutInit = false;

	void initLayout() {
		this.addChild(new BoxNode(new GEPoint(-100, -100), 200, 27, 0x22000000, 0));
		this.addChild(new TextNode(new GEPoint(-100, -78), "Game Over", Color.WHITE, 26));
		this.addChild(new TextNode(new GEPoint(-100, -60), "Score", Color.WHITE, 12));
		this.addChild(new TextNode(new GEPoint(42, -60), "Words", Color.WHITE, 12));
		this.addChild(new TextNode(new GEPoint(-92, -40), score, Color.WHITE, 22));
		this.addChild(new TextNode(new GEPoint(50, -40), level, Color.WHITE, 22));
		// Strictly greater, so a score equal to the lowest listed score gets no name entry and no
		// keyboard.
		if (score > HiScores.inst().getLowScore()) {
			this.addChild(new BoxNode(new GEPoint(-100, -33), 200, 17, 0x66ffffff, 0)); //highlight behind the name input
			if (proNag) {
				this.addChild(new TextNode(new GEPoint(-95, -20), "Complete! Enter your name:", 0xff228822, 14, true));
			}
			else {
				this.addChild(new TextNode(new GEPoint(-95, -20), "Time up! Enter your name:", 0xff228822, 14, true));
			}
			keyboard = new KeyboardNode(new GEPoint(-95, 5), 16);
			keyboard.setText(lastName);
			this.addChild(keyboard);
		}

		if (proNag) {
			this.addChild(new TextNode(new GEPoint(0, 124), "Buy the Pro version", 0xff220000, 10));
			this.addChild(new TextNode(new GEPoint(0, 134), "for unlimited words!", 0xff220000, 10));
		}

		ButtonNode cont = new ButtonNode(new GEPoint(-98, LINEBUT), "Continue", COL_BUT_FG, COL_BUT_BG, 14, 92);
		cont.addActionListener(new ContListener());
		PhysicalNode contPhys = new PhysicalNode();
		contPhys.addChild(cont);
		this.addChild(contPhys);
	}

	class ContListener implements ButtonListener {
		public void onPress(ButtonEvent event) {
			// keyboard is null when the score did not qualify, so nothing is recorded and Continue
			// goes straight to the title.
			if (keyboard != null) {
				String name = keyboard.getText();
				// An empty name only sets the last score as ANON; nothing is added to the list or
				// saved.
				if (name == null || name.length() <= 0) {
					HiScores.inst().setLastScore(score, "ANON");
				}
				else {
					// Remembered only when non-empty, so an empty entry keeps the previous
					// prefill.
					lastName = name;

					HiScores.Score newHi = HiScores.inst().new Score();
					newHi.name = name;
					newHi.score = score;
					newHi.level = level;
					// Milliseconds since the epoch.
					newHi.date = System.currentTimeMillis();
					newHi.version = Game.getActivity().getVersionCode();
					newHi.tick = tick;

					HiScores.inst().add(newHi);
					HiScores.inst().save();
					HiScores.inst().setLastScore(score, name);
				}
			}

			Game.inst().setRoot(new TitleRoot());
		}
	}

    public void tick(List<TreeNode> children) {
    	super.tick(children);

    	// The ad request runs on the first tick, before any layout nodes exist, and the layout
    	// waits for the next tick.
    	if (!shownAd) {
    		Game.getActivity().showInterstitialIfApplicable(true);
    		shownAd = true;
    		return;
    	}
    	if (!layoutInit) {
    		initLayout();
    		layoutInit = true;
    	}
    }

}
