/*
 * Drives a game through leaving and coming back, and checks the save file in the app's files
 * directory. Pausing writes the save, Resume reads it back and then deletes it, and ending a game
 * leaves nothing to resume. A changed or older save opens the error screen instead.
 */
package com.quavevel.android.wordgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quavevel.android.gameengine.game.ErrorRoot;
import com.quavevel.android.gameengine.game.tree.TreeRoot;
import com.quavevel.android.wordgamelib.game.GameRoot;
import com.quavevel.android.wordgamelib.game.OverRoot;
import com.quavevel.android.wordgamelib.game.TitleRoot;
import com.quavevel.android.wordgamelib.game.tree.LetterNode;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** Leaving saves the running game and the statistics; Resume restores it, a bad save does not. */
public class SaveTest extends GameTestBase {
	private File saveFile() {
		return new File(activity.getFilesDir(), "instState.xml");
	}

	@Test
	public void leavingSavesAndResumeRestores() throws Exception {
		newGame();
		withRack("CATQZXJ");
		waitForHints("3");
		submit("CAT");
		// CAT from this rack is expected to score 10, and the same total must come back after
		// Resume.
		waitFor(() -> value("score") == 10);
		pressLetters("Q");
		waitFor(() -> "Q".equals(currentWord()));
		String rack = rack();
		// The rack is in its shown order, so Q's slot is its index in that string; the rect is
		// kept to check the pressed letter is restored in place.
		LetterNode q = ((LetterNode[]) field(game.getRoot(), "rackNodes"))[rack.indexOf('Q')];
		String qRect = q.getRect().toString();

		// Pausing writes both files, and the statistics already count one three-letter word.
		controller.pause();
		assertTrue(saveFile().exists());
		String stats = new String(Files.readAllBytes(new File(activity.getFilesDir(), "stats.xml").toPath()));
		assertTrue(stats, stats.contains("<Num3s value=\"1\" />"));
		controller.resume();
		back();
		waitForRoot(TitleRoot.class);
		assertNotNull(button("Resume"));
		assertTrue(shows("Saved") && shows("10") && shows("Words") && shows("1"));

		press("Resume");
		waitForRoot(GameRoot.class);
		assertEquals(10, value("score"));
		assertEquals(1, value("level"));
		assertEquals("Q", currentWord());
		assertEquals(rack, rack());
		LetterNode[] restored = field(game.getRoot(), "rackNodes");
		for (int i = 0; i < 7; i++)
			assertEquals(i == rack.indexOf('Q'), !restored[i].isEnabled());
		assertEquals(qRect, restored[rack.indexOf('Q')].getRect().toString());
		// Resuming uses up the save, so the file is gone once the game runs again.
		assertFalse(saveFile().exists());
	}

	@Test
	public void aGameLeftAndEndedCannotBeResumed() throws Exception {
		newGame();
		controller.pause();
		controller.resume();
		((GameRoot) game.getRoot()).quitGame();
		waitForRoot(OverRoot.class);
		press("Continue");
		waitForRoot(TitleRoot.class);
		assertNull(button("Resume"));
	}

	private void resumeShowsError(String xml, String message) throws Exception {
		Files.write(saveFile().toPath(), xml.getBytes());
		TreeRoot before = game.getRoot();
		// The current root may already be a TitleRoot, so waiting for a different one ensures a
		// fresh title has read the new file before Resume is looked for.
		game.setTitleRoot();
		waitFor(() -> game.getRoot() != before);
		waitForRoot(TitleRoot.class);
		press("Resume");
		waitForRoot(ErrorRoot.class);
		assertTrue(texts().toString(), shows(message));
		press("Exit");
		waitForRoot(TitleRoot.class);
	}

	@Test
	public void changedOrOldSaveOpensErrorScreen() throws Exception {
		newGame();
		back();
		waitForRoot(TitleRoot.class);
		String xml = new String(Files.readAllBytes(saveFile().toPath()));
		assertTrue(xml.contains(" score=\"0\""));
		// Raising only the score fails the validity check, and removing the k attribute is read as
		// an older save.
		resumeShowsError(xml.replaceFirst(" score=\"0\"", " score=\"500\""), "Game data failed a validity check.");
		resumeShowsError(xml.replaceFirst(" k=\"[0-9]+\"", ""), "Game data is from an older version, and is not");
	}
}
