/*
 * Plays games through the running app from GameTestBase and checks the rules: dealing, scoring
 * with double, triple and combo, rejected and short words, rack tools, deferred letter presses,
 * suggestions and the swaps they unlock, menu quit, the clock bar, level steps to the end, the
 * time bonus table and practice mode. Most tests set a known rack with withRack and wait for the
 * hints before submitting, since the longest-word bonus depends on them. Score, level, combo and
 * time are read from the GameRoot's IntRef fields by reflection.
 */
package com.quavevel.android.wordgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MenuItem;

import com.quavevel.android.gameengine.game.tree.ButtonNode;
import com.quavevel.android.gameengine.game.tree.TreeNode;
import com.quavevel.android.gameengine.user.DifferedEvent;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.IntRef;
import com.quavevel.android.wordgamelib.Stats;
import com.quavevel.android.wordgamelib.game.GameRoot;
import com.quavevel.android.wordgamelib.game.OverRoot;
import com.quavevel.android.wordgamelib.game.TitleRoot;
import com.quavevel.android.wordgamelib.game.tree.LetterNode;
import com.quavevel.android.wordgamelib.game.tree.TimeNode;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;

/** Playing a game, and the rules that scoring, time and levels follow. */
public class GameplayTest extends GameTestBase {
	@Test
	public void newGameDealsRackAndPile() throws Exception {
		newGame();
		int rack = 0, pile = 0;
		for (TreeNode n : nodes())
			if (n instanceof LetterNode)
				if (((LetterNode) n).isEnabled())
					rack++;
				else
					pile++;
		// 7 enabled rack letters and 8 disabled pile letters; the clock starts at 180, within 1
		// for a tick already run.
		assertEquals(7, rack);
		assertEquals(8, pile);
		assertEquals(180, value("time"), 1);
	}

	@Test
	public void wordsScoreWithDoubleTripleComboAndLongestBonus() throws Exception {
		newGame();
		// Each submit uses up letters, so the rack is set again before every word.
		withRack("PLAYERS");
		waitForHints("7");
		submit("PLAYERS"); // 12 base, +5 as long as the longest: arms a double
		waitFor(() -> shows("+19s"));
		assertEquals(17, value("score"));
		assertTrue(shows("Double Word Score"));
		withRack("PLAYERS");
		waitForHints("7");
		submit("LAYERS"); // 9 doubled + combo 1; one letter short of the longest
		waitFor(() -> shows("+13s"));
		assertEquals(17 + 19, value("score"));
		assertTrue(shows("Triple Word Score"));
		withRack("PLAYERS");
		waitForHints("7");
		submit("PLAY"); // 9 tripled + combo 2
		waitFor(() -> value("level") == 3);
		// 17 + 19 + 29 = 65, combo now 3, and no multiplier left showing.
		assertEquals(17 + 19 + 29, value("score"));
		assertEquals(3, value("combo"));
		assertFalse(shows("Triple Word Score") || shows("Double Word Score"));
		assertTrue(shows("Combo x3"));
		// The best base score stays PLAYERS' 12, not a multiplied total.
		assertEquals(12, Stats.inst().getMaxBaseScore());
		assertEquals("PLAYERS", Stats.inst().getMaxBaseScoreWord());
	}

	@Test
	public void wrongAndShortWords() throws Exception {
		newGame();
		withRack("CATQZXJ");
		waitForHints("3");
		assertTrue(shows("Words available: 3"));
		// Two letters are neither taken nor cleared: the word stays CA after 3 ticks until the
		// clear button.
		submit("CA");
		waitFor(() -> "CA".equals(currentWord()));
		ticks(3);
		assertEquals("CA", currentWord());
		touch(clearButton());
		waitFor(() -> "".equals(currentWord()));
		ticks(2);
		// TCA is no word: N, O and ! show, and score and level stay 0.
		submit("TCA");
		waitFor(() -> shows("N") && shows("O") && shows("!"));
		assertEquals(0, value("score"));
		assertEquals(0, value("level"));
		submit("CAT"); // 5, +5 as long as the longest; 3 letters keep the combo as it is
		waitFor(() -> value("level") == 1);
		assertEquals(10, value("score"));
		assertEquals(0, value("combo"));
		// The unused Q, Z, X and J stay on the rack after CAT is taken.
		assertTrue(Arrays.asList(rack().split("")).containsAll(Arrays.asList("Q", "Z", "X", "J")));
	}

	@Test
	public void rackTools() throws Exception {
		newGame();
		withRack("PLAYERS");
		pressLetters("PLA");
		waitFor(() -> "PLA".equals(currentWord()));
		// < drops the last letter; the clear button empties the word.
		press("<");
		waitFor(() -> "PL".equals(currentWord()));
		touch(clearButton());
		waitFor(() -> "".equals(currentWord()));
		// Sort orders the rack alphabetically; Shuffle must give another order of the same seven
		// letters.
		press("Sort");
		waitFor(() -> "AELPRSY".equals(rack()));
		press("Shuffle");
		waitFor(() -> !"AELPRSY".equals(rack()));
		char[] shuffled = rack().toCharArray();
		Arrays.sort(shuffled);
		assertEquals("AELPRSY", new String(shuffled));
		// A remove button exhausts the first rack letter, resets combo 4 to 0 and disables itself,
		// while the rack keeps 7 letters.
		ButtonNode[] remove = field(game.getRoot(), "removeNodes");
		waitFor(() -> remove[0].isEnabled());
		((IntRef) field(game.getRoot(), "combo")).setRef(4);
		LetterNode first = ((LetterNode[]) field(game.getRoot(), "rackNodes"))[0];
		touch(remove[0]);
		waitFor(() -> first.isExausted());
		assertEquals(0, value("combo"));
		assertFalse(remove[0].isEnabled());
		assertEquals(7, rack().length());
	}

	@Test
	public void eventArrivingDuringATickIsActedOnNext() throws Exception {
		newGame();
		GameRoot root = withRack("CATQZXJ");
		LetterNode a = ((LetterNode[]) field(root, "rackNodes"))[1];
		// Event id 1 is a letter press; this letter's getLetter queues a press of A while C is
		// being handled, and CA shows that press is kept for a later tick.
		root.addDifferedEvent(new DifferedEvent(1, new LetterNode(new GEPoint(0, 0), 'C') {
			@Override
			public char getLetter() { // a touch that comes in while this event is acted on
				root.addDifferedEvent(new DifferedEvent(1, a));
				return super.getLetter();
			}
		}));
		waitFor(() -> "CA".equals(currentWord()));
	}

	private ButtonNode clearButton() {
		for (TreeNode n : nodes())
			if (n instanceof ButtonNode && n.toString().equals("X") && ((ButtonNode) n).getRect().getX() == -110)
				return (ButtonNode) n;
		return null;
	}

	@Test
	public void suggestionsCountWordsAndUnlockSwapsWhenNone() throws Exception {
		newGame();
		withRack("CATQZXJ");
		waitFor(() -> shows("Words available: 3") && shows("Longest: 3"));
		// With no word available the fourth remove button is expected to unlock and tick_toRemove
		// to fall below 50.
		withRack("QZXJKVW");
		ButtonNode[] remove = field(game.getRoot(), "removeNodes");
		waitFor(() -> shows("Words available: 0"));
		waitFor(() -> remove[3].isEnabled());
		assertTrue((Long) field(game.getRoot(), "tick_toRemove") < 50);
	}

	@Test
	public void noSuggestionsWhenTurnedOff() throws Exception {
		startToTitle();
		game.setSharedPref("wordgame-suggestOn", "false");
		press("New Game");
		waitForRoot(GameRoot.class);
		// Ten ticks give time for any hint text to appear.
		ticks(10);
		for (String t : texts())
			assertFalse(t, t.startsWith("Words available") || t.startsWith("Longest") || t.startsWith("Finding"));
		withRack("CATQZXJ"); // a resumed game: the longest word is unknown, so no bonus for it
		submit("CAT");
		waitFor(() -> value("level") == 1);
		assertEquals(5, value("score"));
	}

	@Test
	public void quitFromMenuEndsGameWithOverLetters() throws Exception {
		newGame();
		// The menu offers Quit game first while playing and nothing once OverRoot shows; quitting
		// spells O, V, E, R first.
		RoboMenu menu = new RoboMenu(activity);
		assertTrue(activity.onPrepareOptionsMenu(menu));
		MenuItem quit = menu.getItem(0);
		assertEquals("Quit game", quit.getTitle().toString());
		assertTrue(activity.onOptionsItemSelected(quit));
		waitFor(() -> shows("O") && shows("V") && shows("E") && shows("R"));
		waitForRoot(OverRoot.class);
		activity.onPrepareOptionsMenu(menu);
		assertEquals(0, menu.size());
	}

	@Test
	public void clockRunsDownAndBarChangesColour() throws Exception {
		newGame();
		int start = value("time");
		waitFor(() -> value("time") <= start - 2);
		TimeNode bar = null;
		for (TreeNode n : nodes())
			if (n instanceof TimeNode)
				bar = (TimeNode) n;
		// A pixel 20 by 6 device pixels into the bar; times 170, 30 and 15 must draw three
		// different colours.
		int x = bar.getPoint().getDevX() + 20, y = bar.getPoint().getDevY() + 6;
		IntRef time = field(game.getRoot(), "time");
		int[] colours = new int[3];
		int i = 0;
		for (int t : new int[] { 170, 30, 15 }) {
			time.setRef(t);
			colours[i++] = drawFrame().getPixel(x, y);
		}
		assertTrue(colours[0] != colours[1] && colours[1] != colours[2] && colours[0] != colours[2]);
	}

	@Test
	public void levelStepsBringBlanksAchievementsAndTheEnd() throws Exception {
		newGame();
		withRack("CATQZXJ");
		waitForHints("3");
		((IntRef) field(game.getRoot(), "level")).setRef(7);
		submit("CAT");
		waitFor(() -> value("level") == 8);
		assertEquals(1, (int) (Integer) field(game.getRoot(), "probOfBlank"));
		withRack("CATQZXJ");
		waitForHints("3");
		((IntRef) field(game.getRoot(), "level")).setRef(49);
		submit("CAT");
		waitFor(() -> shows("New Achievement!"));
		assertTrue(Stats.inst().isAch_level50());
		assertEquals(3, (int) (Integer) field(game.getRoot(), "probOfBlank"));
		withRack("CATQZXJ");
		waitForHints("3");
		((IntRef) field(game.getRoot(), "level")).setRef(99);
		((IntRef) field(game.getRoot(), "time")).setRef(90);
		int before = value("score");
		submit("CAT");
		OverRoot over = waitForRoot(OverRoot.class);
		// Passing level 99 with 90 seconds ends the game: old score + 10 for CAT + (90 + 3) / 3 =
		// 31, within 1.
		assertEquals(before + 10 + (90 + 3) / 3, (int) (Integer) field(over, "score"), 1);
		waitFor(() -> shows("Complete! Enter your name:"));
	}

	@Test
	public void timeBonusTable() throws Exception {
		newGame();
		Method bonus = GameRoot.class.getDeclaredMethod("calcBaseTimeBonus", String.class, int.class);
		bonus.setAccessible(true);
		// Rows are word lengths 3 to 7, columns levels 200, 201, 1001 and 5001: 3 letters earn 0,
		// and 5 letters at level 1001 earn 5.
		int[][] expected = { { 0, 0, 0, 0 }, { 4, 3, 3, 2 }, { 8, 6, 5, 4 }, { 12, 9, 7, 6 }, { 16, 12, 10, 8 } };
		int[] levels = { 200, 201, 1001, 5001 };
		for (int len = 3; len <= 7; len++)
			for (int l = 0; l < 4; l++)
				assertEquals(expected[len - 3][l], bonus.invoke(game.getRoot(), "ABCDEFG".substring(0, len), levels[l]));
	}

	@Test
	public void practiceIsProOnlyAndHasNoClock() throws Exception {
		startToTitle();
		// Without pro, Practice is disabled and pressing it keeps the title screen.
		assertFalse(button("Practice").isEnabled());
		press("Practice");
		ticks(3);
		assertTrue(game.getRoot() instanceof TitleRoot);
		game.setPro();
		game.setTitleRoot();
		waitFor(() -> game.getRoot() instanceof TitleRoot && button("Practice") != null && button("Practice").isEnabled());
		drawFrame();
		assertFalse(shows("Pro Only"));
		press("Practice");
		waitForRoot(GameRoot.class);
		for (TreeNode n : nodes())
			assertFalse(n instanceof TimeNode);
		press("Exit Practice");
		waitForRoot(TitleRoot.class);
		// Leaving practice leaves no saved game to load.
		assertNull(game.loadState());
	}
}
