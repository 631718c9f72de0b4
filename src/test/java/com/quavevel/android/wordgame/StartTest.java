package com.quavevel.android.wordgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.quavevel.android.gameengine.util.I18n;
import com.quavevel.android.wordgamelib.Dict;
import com.quavevel.android.wordgamelib.game.InitRoot;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 1: the activity that the manifest names starts, loads the chosen word list and shows the title. */
public class StartTest extends GameTestBase {
	private void chooseList(String dictFile) {
		RuntimeEnvironment.getApplication().getSharedPreferences("FUNQAI_PREFS", Context.MODE_PRIVATE).edit()
				.putString("wordgame-dictFile", dictFile).commit();
	}

	@Test
	public void loadsCsw21ThenShowsTitle() throws Exception {
		chooseList("2");
		controller = Robolectric.buildActivity(WordGame.class).create();
		activity = controller.get();
		game = activity.getGame();
		assertEquals("Next", I18n.get("sge_but_next"));
		InitRoot loading = field(game, "nextRoot");
		assertTrue(texts(loading).contains("Loading dictionary..."));
		assertTrue(texts(loading).contains("(CSW21 -"));
		assertTrue(game.isPause());
		controller.start().resume().visible();
		assertFalse(game.isPause());
		startToTitleAgain();
		assertTrue(Dict.inst().testCache());
		assertTrue(Dict.inst().isWordInDict("colour"));
		assertFalse(Dict.inst().isWordInDict("color"));
		assertTrue(shows("TIP:"));
		assertTrue(shows("Pro Only"));
		assertFalse(button("Practice").isEnabled());
		assertTrue(button("Store") != null && button("Resume") == null);
	}

	@Test
	public void loadsNwl20() {
		chooseList("1");
		startToTitle();
		assertTrue(Dict.inst().testCache());
		assertTrue(Dict.inst().isWordInDict("color"));
		assertFalse(Dict.inst().isWordInDict("colour"));
	}

	private void startToTitleAgain() {
		waitForRoot(com.quavevel.android.wordgamelib.game.TitleRoot.class);
	}
}
