/*
 * Checks feedback around play: sound effects and vibration with the options that turn them off, ad
 * and analytics calls as seen in the log, word-list lookups with the * blank, and the suggester's
 * counts. Play goes through the running app from GameTestBase with known racks set by withRack.
 * The suggester is also run directly on a bare TreeRoot, where its results arrive as deferred
 * events.
 */
package com.quavevel.android.wordgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Vibrator;
import android.view.View;

import com.quavevel.android.gameengine.game.tree.TreeRoot;
import com.quavevel.android.gameengine.user.DifferedEvent;
import com.quavevel.android.wordgamelib.Dict;
import com.quavevel.android.wordgamelib.SFXMan;
import com.quavevel.android.wordgamelib.Stats;
import com.quavevel.android.wordgamelib.game.GameRoot;
import com.quavevel.android.wordgamelib.game.OverRoot;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowVibrator;

/** Sounds, vibration, ads, the word list and hints, and the word rules under them. */
public class FeedbackTest extends GameTestBase {
	@Test
	public void soundsAndVibrationFollowTheOptions() throws Exception {
		startToTitle();
		game.setSharedPref("wordgame-vibrateFXOn", "true");
		press("New Game");
		waitForRoot(GameRoot.class);
		withRack("CATQZXJ");
		waitForHints("3");
		ShadowSoundPool sounds = shadowOf((SoundPool) field(SFXMan.inst(), "mSoundPool"));
		ShadowVibrator vibrator = shadowOf(activity.getSystemService(Vibrator.class));
		// One letter press vibrates 125 ms; C now and AT next spell CAT, which is accepted,
		// vibrates 250 ms and plays the kling sound.
		pressLetters("C");
		waitFor(() -> "C".equals(currentWord()));
		assertEquals(125, vibrator.getMilliseconds());
		submit("AT");
		waitFor(() -> value("level") == 1);
		assertEquals(250, vibrator.getMilliseconds());
		assertTrue(sounds.wasResourcePlayed(R.raw.schluppipuppie__kling_01));
		submit("QZX");
		waitFor(() -> sounds.wasResourcePlayed(R.raw.splashdust__negativebeep));
		press("Shuffle");
		waitFor(() -> sounds.wasResourcePlayed(R.raw.deathpie__shuffle));

		// With both options off the same wrong word must play no beep and vibrate 0 ms; N and O
		// showing mark its rejection.
		game.setSharedPref("wordgame-sfxOn", "false");
		game.setSharedPref("wordgame-vibrateFXOn", "false");
		sounds.clearPlayed();
		ShadowVibrator.reset();
		pressLetters("QZX");
		press("Submit Word");
		waitFor(() -> shows("N") && shows("O"));
		assertFalse(sounds.wasResourcePlayed(R.raw.splashdust__negativebeep));
		assertEquals(0, vibrator.getMilliseconds());
		// Sound goes back on so that quitting plays bottlepop.
		game.setSharedPref("wordgame-sfxOn", "true");
		((GameRoot) game.getRoot()).quitGame();
		waitFor(() -> sounds.wasResourcePlayed(R.raw.bottlepop));
	}

	@Test
	public void adsConsentAndAnalyticsGoThroughTheStandIns() throws Exception {
		startToTitle();
		// One MobileAds log at start, analytics for the title screen and the interstitial event,
		// and a hidden ad view.
		assertEquals(1, logs("MobileAds").size());
		assertTrue(logs("Analytics").contains("screen TitleRoot"));
		assertTrue(logs("Analytics").contains("event Ads/Interstitial"));
		assertEquals(View.GONE, activity.findViewById(R.id.fakeadview).getVisibility());
		press("New Game");
		waitForRoot(GameRoot.class);
		// Leaving by back is expected to show an interstitial before it loaded; quitting the next
		// game shows one after load.
		back();
		waitForRoot(com.quavevel.android.wordgamelib.game.TitleRoot.class);
		assertTrue(logs("AdManager").contains("interstitial shown, after load: false"));
		press("New Game");
		waitForRoot(GameRoot.class);
		((GameRoot) game.getRoot()).quitGame();
		waitForRoot(OverRoot.class);
		waitFor(() -> logs("AdManager").contains("interstitial shown, after load: true"));
		assertTrue(logs("Analytics").contains("screen OverRoot"));
	}

	@Test
	public void wordListLookupWithAndWithoutBlanks() throws Exception {
		startToTitle();
		Dict d = Dict.inst();
		// Lookup ignores case, and a prefix such as colo is not a word.
		assertTrue(d.isWordInDict("CAT") && d.isWordInDict("zebra") && d.isWordInDict("colour"));
		assertFalse(d.isWordInDict("CXT") || d.isWordInDict("colo"));
		// Each * stands for one letter anywhere and in either case; a lone * or blanks that fit no
		// word fail.
		assertTrue(d.isWordInDict("c*t") && d.isWordInDict("*at") && d.isWordInDict("zeb*a") && d.isWordInDict("C*T"));
		assertFalse(d.isWordInDict("q*q") || d.isWordInDict("*") || d.isWordInDict("zeb**x"));

		press("New Game");
		waitForRoot(GameRoot.class);
		withRack("C*TSQZX");
		waitFor(() -> !shows("Finding available words..."));
		// C*T plays as CAT; the test expects a base score of 4 for it.
		submit("C*T");
		waitFor(() -> value("level") == 1);
		assertEquals(4, Stats.inst().getMaxBaseScore());
		withRack("CATSQZX");
		waitForHints("4");
		submit("CATS");
		waitFor(() -> shows("CAT"));
		assertEquals("cat", Stats.inst().allHidden()[18]);
	}

	/**
	 * Calls run() directly, so the suggester finishes on the test thread before its events are
	 * read from the fresh root.
	 */
	private List<DifferedEvent> suggest(String rack) {
		TreeRoot root = new TreeRoot();
		Dict.Suggest s = Dict.inst().new Suggest();
		s.query = rack;
		s.root = root;
		s.run();
		return root.getDifferedEvents();
	}

	/**
	 * Formats an event as id:num/longest, e.g. 11:3/3 for three words, the longest three letters.
	 */
	private static String counts(DifferedEvent e) {
		Dict.SugestResult r = (Dict.SugestResult) e.getObject();
		return e.getId() + ":" + r.num + "/" + r.longest;
	}

	@Test
	public void suggestionCounts() {
		startToTitle();
		List<DifferedEvent> few = suggest("CATQZXJ");
		// CATQZXJ gives id 10 with 2/3, then id 11 with 3/3; PLAYERS passes SUGGEST_MAX with a
		// 7-letter longest, and a wordless rack gives 11:0/0.
		assertEquals(2, few.size());
		assertEquals("10:2/3", counts(few.get(0)));
		assertEquals("11:3/3", counts(few.get(1)));
		DifferedEvent many = suggest("PLAYERS").get(1);
		assertEquals(11, many.getId());
		assertEquals(7, ((Dict.SugestResult) many.getObject()).longest);
		assertTrue(((Dict.SugestResult) many.getObject()).num > Dict.SUGGEST_MAX);
		assertEquals("11:0/0", counts(suggest("QZXJKVW").get(1)));
	}
}
