package com.quavevel.android.wordgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.KeyEvent;

import com.quavevel.android.gameengine.util.I18n;
import com.quavevel.android.wordgamelib.Dict;
import com.quavevel.android.wordgamelib.game.InitRoot;
import com.quavevel.android.wordgamelib.game.TitleRoot;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The activity that the manifest names starts, loads the chosen word list and shows the title. */
public class StartTest extends GameTestBase {
	/** Creates the activity, checks the loading screen, then resumes it and waits for the title. */
	private void startWithList(String dictFile, String blurb) {
		RuntimeEnvironment.getApplication().getSharedPreferences("FUNQAI_PREFS", Context.MODE_PRIVATE).edit()
				.putString("wordgame-dictFile", dictFile).commit();
		controller = Robolectric.buildActivity(WordGame.class).create();
		activity = controller.get();
		game = activity.getGame();
		InitRoot loading = field(game, "nextRoot");
		assertTrue(texts(loading).contains("Loading dictionary..."));
		assertTrue(texts(loading).contains(blurb));
		assertTrue(game.isPause());
		assertFalse(activity.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
		controller.start().resume().visible();
		assertFalse(game.isPause());
		waitForRoot(TitleRoot.class);
		assertTrue(Dict.inst().testCache());
	}

	@Test
	public void loadsCsw21ThenShowsTitle() {
		startWithList("2", "(CSW21 -");
		assertTrue(Dict.inst().isWordInDict("colour"));
		assertFalse(Dict.inst().isWordInDict("color"));
		assertEquals("Next", I18n.get("sge_but_next"));
		assertEquals("Word Game", activity.getTitle().toString());
		assertTrue(shows("Word Game") && shows("v1.0") && shows("TIP:"));
		assertTrue(shows("Pro Only"));
		assertFalse(button("Practice").isEnabled());
		assertTrue(button("Store") != null && button("New Game") != null);
		assertNull(button("Resume"));
		// no app for the store's market: link on this device
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		press("Store");
	}

	/** As Options does on Back: the loading screen is made, then set; slow setting must not lose the title. */
	@Test
	public void loadingScreenSetLateStillEndsOnTheTitle() {
		startToTitle();
		InitRoot loading = new InitRoot();
		sleep(1500);
		game.setRoot(loading);
		waitFor(() -> game.getRoot() == loading);
		waitForRoot(TitleRoot.class);
	}

	@Test
	public void loadsNwl20ThenShowsTitle() {
		startWithList("1", "(NWL20 -");
		assertTrue(Dict.inst().isWordInDict("color"));
		assertFalse(Dict.inst().isWordInDict("colour"));
	}
}
