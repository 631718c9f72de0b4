/*
 * Walks the screens reached from the title: game over with name entry, the hi score list, the
 * statistics pages and their save, options and the preferences they write, the letter test, help,
 * the error screen and the Back key. Each test starts the app through the base, presses buttons by
 * label, and waits on the running loop before reading shown text, singletons or private fields.
 */
package com.quavevel.android.wordgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.quavevel.android.gameengine.HiScores;
import com.quavevel.android.gameengine.game.ErrorRoot;
import com.quavevel.android.gameengine.game.HelpBaseRoot;
import com.quavevel.android.gameengine.game.tree.ButtonNode;
import com.quavevel.android.gameengine.game.tree.TreeNode;
import com.quavevel.android.gameengine.user.DifferedEvent;
import com.quavevel.android.gameengine.util.IntRef;
import com.quavevel.android.wordgamelib.Dict;
import com.quavevel.android.wordgamelib.Stats;
import com.quavevel.android.wordgamelib.game.GameRoot;
import com.quavevel.android.wordgamelib.game.OptionsRoot;
import com.quavevel.android.wordgamelib.game.OverRoot;
import com.quavevel.android.wordgamelib.game.StatsRoot;
import com.quavevel.android.wordgamelib.game.TestRoot;
import com.quavevel.android.wordgamelib.game.TitleRoot;

import org.junit.Test;

/** Game over, statistics, options, the letter test, help, errors and keys. */
public class ScreensTest extends GameTestBase {
	/**
	 * Options shows buttons with the same label on several rows, so the row is picked by the
	 * button's y.
	 */
	private ButtonNode buttonAt(String label, float y) {
		for (TreeNode n : nodes())
			if (n instanceof ButtonNode && n.toString().equals(label) && ((ButtonNode) n).getPoint().getY() == y)
				return (ButtonNode) n;
		throw new AssertionError("no button " + label + " at " + y);
	}

	/**
	 * Expects the title to be current. Plays CAT from a known rack for 10 points, ends the game
	 * with quitGame, and waits until the game-over screen shows Continue so name keys can be
	 * pressed.
	 */
	private OverRoot endGameScoring10() throws Exception {
		press("New Game");
		waitForRoot(GameRoot.class);
		withRack("CATQZXJ");
		waitForHints("3");
		submit("CAT");
		waitFor(() -> ((IntRef) field(game.getRoot(), "score")).intValue() == 10);
		((GameRoot) game.getRoot()).quitGame();
		OverRoot over = waitForRoot(OverRoot.class);
		waitFor(() -> button("Continue") != null);
		return over;
	}

	@Test
	public void gameOverTakesNameForHiScore() throws Exception {
		startToTitle();
		endGameScoring10();
		assertTrue(shows("Time up! Enter your name:") && shows("10") && shows("1"));
		// Seventeen letters are typed, but the wait expects only the first sixteen to show, so
		// names stop at sixteen characters.
		for (String key : "ALEXANDERTHEGREAT".split(""))
			press(key);
		waitFor(() -> shows("ALEXANDERTHEGREA"));
		// DEL drops the sixteenth letter and the dot fills that place again; the asserted name
		// ends with the dot, so SPACE adds nothing to a full name.
		press("DEL");
		press(".");
		press("SPACE");
		press("Continue");
		waitForRoot(TitleRoot.class);
		assertEquals("ALEXANDERTHEGRE.", HiScores.inst().get(0).name);
		assertEquals(10, HiScores.inst().get(0).score);
		assertEquals("ALEXANDERTHEGRE.", HiScores.inst().getLastScoreName());
		assertTrue(shows("Hi Score") && shows("Last Score"));

		endGameScoring10();
		// Seventeen DELs empty the field, whatever it holds, up to the sixteen-character cap. The
		// empty name is recorded as ANON for the last score, yet the list keeps a single entry.
		for (int i = 0; i < 17; i++)
			press("DEL");
		press("Continue");
		waitForRoot(TitleRoot.class);
		assertEquals(1, HiScores.inst().size());
		assertEquals("ANON", HiScores.inst().getLastScoreName());
		assertEquals(Long.valueOf(10), HiScores.inst().getLastScore());
	}

	@Test
	public void hiScoreListKeepsTopTenInOrder() {
		startToTitle();
		for (int i = 1; i <= 11; i++) {
			HiScores.Score s = HiScores.inst().new Score();
			s.name = "N" + i;
			// For i from 1 to 11 this gives 37, 74, 10, 47, 84, 20, 57, 94, 30, 67 and 3, so a top
			// ten in order runs from 94 down to 10.
			s.score = (i * 37) % 101;
			HiScores.inst().add(s);
		}
		assertEquals(10, HiScores.inst().size());
		for (int i = 1; i < 10; i++)
			assertTrue(HiScores.inst().get(i - 1).score >= HiScores.inst().get(i).score);
		assertEquals(HiScores.inst().get(9).score, HiScores.inst().getLowScore());
	}

	@Test
	public void statisticsPages() throws Exception {
		startToTitle();
		// The first find of CATS returns true and shows as cat on the Hidden Words page; the later
		// lowercase call returns false.
		assertTrue(Stats.inst().foundHidden("CATS"));
		assertFalse(Stats.inst().foundHidden("cat"));
		Stats.inst().recordWord("PLAYERS");
		press("Statistics");
		waitForRoot(StatsRoot.class);
		assertTrue(shows("Hidden Words") && shows("cat") && shows("1 / 51") && shows("*****"));
		assertFalse(button("Prev").isEnabled());
		press("Next");
		waitFor(() -> shows("Achievements") && shows("0s"));
		assertTrue(shows("Extra time earned: ") && shows("Reach level 250"));
		press("Next");
		waitFor(() -> shows("Word History") && shows("(  )"));
		assertFalse(button("Next").isEnabled());
		assertTrue(texts().contains("1"));
		press("Prev");
		waitFor(() -> shows("Achievements") && shows("0s"));
	}

	@Test
	public void statisticsAreSavedAndReadBack() throws Exception {
		startToTitle();
		Stats s = Stats.inst();
		s.foundHidden("apples");
		s.recordWord("PLAY");
		s.recordBaseScore(12, "PLAYERS");
		s.recordScore(29);
		s.setAch_double();
		s.setAch_combo8();
		// The double and combo8 achievements together give a bonus of 2.
		assertEquals(2, s.getArch_bonus());
		s.save();
		// Nulling the singleton makes Stats.inst() build a new one from what save wrote: apples
		// reads back as apple, and PLAY counts as one four-letter word.
		setStatic(Stats.class, "inst", null);
		Stats back = Stats.inst();
		assertEquals(1, back.numHiddenFound());
		assertEquals("apple", back.allHidden()[0]);
		assertEquals(1, back.getNum4s());
		assertEquals("PLAYERS", back.getMaxBaseScoreWord());
		assertEquals(29, back.getMaxScore());
		assertTrue(back.isAch_double() && back.isAch_combo8() && !back.isAch_tripple());
		// Setting an achievement that is already held returns false.
		assertFalse(back.setAch_double());
	}

	@Test
	public void optionsWritePreferencesAndShowThemAgain() throws Exception {
		startToTitle();
		press("Options");
		waitForRoot(OptionsRoot.class);
		assertTrue(buttonAt("No", -50).isSelected() && !buttonAt("Yes", -50).isSelected());
		// Only Yes on the row at y -50 is touched, which matches VIBRATE_ON being the only
		// preference asserted true.
		touch(buttonAt("Yes", -50));
		touch(buttonAt("No", -30));
		touch(buttonAt("No", -10));
		int playArea = game.getPlayAreaLength();
		// Choosing Banner shows the ad view and shrinks the play area straight away.
		touch(buttonAt("Banner", 35));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.fakeadview).getVisibility());
		assertTrue(game.getPlayAreaLength() < playArea);
		assertTrue(game.getSharedPrefAsBool(OptionsRoot.VIBRATE_ON, false));
		assertFalse(game.getSharedPrefAsBool(OptionsRoot.SOUND_FX_ON, true));
		assertFalse(game.getSharedPrefAsBool(OptionsRoot.SUGGEST_ON, true));
		assertEquals("Banner", game.getSharedPref("adtype", ""));
		back();
		waitForRoot(TitleRoot.class);
		press("Options");
		waitForRoot(OptionsRoot.class);
		assertTrue(buttonAt("Yes", -50).isSelected() && !buttonAt("No", -50).isSelected());
		assertTrue(buttonAt("No", -30).isSelected() && buttonAt("No", -10).isSelected());
		assertTrue(buttonAt("Banner", 35).isSelected() && buttonAt("CSW21", 10).isSelected());
		touch(buttonAt("Interstitial", 35));
		// Idling the main looper lets the visibility change for Interstitial run before the view
		// is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(View.GONE, activity.findViewById(R.id.fakeadview).getVisibility());

		HiScores.Score s = HiScores.inst().new Score();
		s.name = "X";
		HiScores.inst().add(s);
		Stats.inst().recordWord("CAT");
		press("Clear Hi Score List");
		press("Clear Statistics");
		assertEquals(0, HiScores.inst().size());
		assertEquals(0, Stats.inst().getNum3s());

		touch(buttonAt("NWL20", 10));
		// NWL20 stores 1 under DICT_FILE; leaving Options reloads the word list, so color then
		// counts as a word.
		assertEquals(1, game.getSharedPrefAsInt(OptionsRoot.DICT_FILE, 2));
		back();
		waitForRoot(TitleRoot.class);
		assertTrue(Dict.inst().isWordInDict("color"));
	}

	@Test
	public void nextLetterTestDraws980Letters() throws Exception {
		startToTitle();
		press("Options");
		waitForRoot(OptionsRoot.class);
		press("Next Letter (Random) Test");
		TestRoot test = waitForRoot(TestRoot.class);
		// The test screen counts each letter it draws in ACC, and these counts must add up to the
		// 980 it reports.
		waitFor(() -> shows("980/980"));
		int sum = 0;
		for (IntRef r : (IntRef[]) field(test, "ACC"))
			sum += r.intValue();
		assertEquals(980, sum);
		drawFrame();
	}

	@Test
	public void helpPagesThenAboutWithStore() throws Exception {
		startToTitle();
		press("Help");
		waitForRoot(HelpBaseRoot.class);
		assertTrue(shows("How to play") && !button("Prev").isEnabled());
		// Each page is awaited by its currentPage field before the next press; page 10, About, has
		// no Next button.
		for (int page = 2; page <= 10; page++) {
			press("Next");
			int p = page;
			waitFor(() -> p == (Integer) field(game.getRoot(), "currentPage") && button("Prev") != null);
		}
		assertTrue(shows("About") && shows("v1.0 (build 1)") && button("Next") == null);
		press("Google Play");
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString().startsWith("market://"));
		press("Prev");
		waitFor(() -> shows("Hi scores"));
	}

	@Test
	public void errorInATickShowsErrorScreen() throws Exception {
		GameRoot root = newGame();
		// An event whose object is a String makes the tick fail with a ClassCastException, which
		// is expected on the error screen with its trace and cause.
		root.addDifferedEvent(new DifferedEvent(5, "not a slot"));
		waitForRoot(ErrorRoot.class);
		assertTrue(shows("An unexpected error has occured.") && shows("class java.lang.ClassCastException"));
		assertTrue(shows("Trace:") && shows("Cause:"));
		press("Exit");
		waitForRoot(TitleRoot.class);
	}

	@Test
	public void backKeys() throws Exception {
		startToTitle();
		// Keys other than Back are not taken, so onKeyDown returns false.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		press("Statistics");
		waitForRoot(StatsRoot.class);
		back();
		waitForRoot(TitleRoot.class);
		assertFalse(activity.isFinishing());
		// Back on the title finishes the activity, while Back from Statistics only returns to the
		// title.
		back();
		assertTrue(activity.isFinishing());
	}
}
