/*
 * Exercises the Hi Scores screen against a ScoreServer on a free local port, with the JVM's HTTP
 * proxy pointed at it so the app's requests reach it. One test uploads ten local scores, posts
 * other players straight to the server, then pages the world list. The other points the proxy at a
 * port nothing listens on and expects error text with the local state unchanged.
 */
package com.quavevel.android.wordgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quavevel.android.gameengine.HiScores;
import com.quavevel.android.gameengine.game.ScoresRoot;
import com.quavevel.android.gameengine.game.tree.TextNode;
import com.quavevel.android.gameengine.game.tree.TreeNode;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;

import scoreserver.ScoreServer;

/**
 * The Hi Scores screen, its local list and the world list kept by the score server stand-in,
 * reached through the JVM's proxy settings in place of the named host.
 */
public class ScoresTest extends GameTestBase {
	private ScoreServer server;

	/**
	 * Binding port 0 picks a free port; the socket closes on return, so the number is only likely
	 * still free when it is used.
	 */
	private static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	private void proxyTo(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + port);
	}

	@After
	public void stopServer() {
		// Cleared after each test so later tests in the same JVM connect directly.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		if (server != null)
			server.stop();
	}

	private HiScores.Score score(String name, int score, int level) {
		// Adds straight to the singleton list, which the screen reads when it opens.
		HiScores.Score s = HiScores.inst().new Score();
		s.name = name;
		s.score = score;
		s.level = level;
		s.tick = level * 7;
		HiScores.inst().add(s);
		return s;
	}

	private void postOtherPlayer(int port, String name, int score) throws Exception {
		URL url = new URL("http://127.0.0.1:" + port + "/site/android/postscore.php");
		// NO_PROXY sends this post directly to the server, not through the proxy properties set
		// for the app.
		HttpURLConnection c = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("name=" + name + "&level=1&score=" + score + "&version=1&hash=0&id=and_wordgame&ts=99").getBytes());
		}
		assertEquals(200, c.getResponseCode());
	}

	private int colourOf(String text) {
		for (TreeNode n : nodes())
			if (n instanceof TextNode && n.toString().equals(text))
				return ((TextNode) n).getColor();
		throw new AssertionError("not shown: " + text);
	}

	@Test
	public void uploadThenRefreshTheWorldList() throws Exception {
		int port = freePort();
		server = new ScoreServer(port);
		proxyTo(port);
		startToTitle();
		for (int i = 0; i < 10; i++)
			score("P" + i, 100 + i, i + 1);
		press("Hi Scores");
		waitForRoot(ScoresRoot.class);
		assertTrue(shows("P9") && shows("10.") && !shows(">"));
		assertEquals("P9", HiScores.inst().get(0).name);
		press("Upload");
		waitFor(() -> shows("Scores uploaded"));
		// After upload each of the ten rows is expected to show a > mark, where none showed
		// before.
		assertEquals(10, Collections.frequency(texts(), ">"));
		assertFalse(HiScores.inst().isUnsyncedAvailable());
		assertEquals(10, server.scores("and_wordgame").size());
		assertEquals("P0", server.scores("and_wordgame").get(9).get("name"));

		for (int i = 0; i < 5; i++)
			postOtherPlayer(port, "Other" + i, 50 + i);
		press("Global");
		assertTrue(shows("Refresh to see the world list"));
		press("Refresh");
		waitFor(() -> shows("World scores retrieved"));
		assertEquals(15, HiScores.inst().global_size());
		assertTrue(shows("P9") && shows("10.") && !shows("11."));
		// The player's own rows are green in the world list; other players use the text colour.
		assertEquals(ScoresRoot.COL_GREEN, colourOf("P9"));
		press("Next");
		assertTrue(shows("11.") && shows("Other4") && !shows("P9"));
		assertEquals(ScoresRoot.COL_TEXT, colourOf("Other4"));
		press("Prev");
		assertTrue(shows("P9") && !button("Prev").isEnabled());
	}

	@Test
	public void serverThatCannotBeReachedShowsError() throws Exception {
		proxyTo(freePort());
		startToTitle();
		score("ALEX", 120, 9);
		press("Hi Scores");
		waitForRoot(ScoresRoot.class);
		press("Upload");
		waitFor(() -> shows("Unable to reach the score server"));
		// A failed upload leaves the scores marked unsynced, and a failed refresh leaves the world
		// size at -1.
		assertTrue(HiScores.inst().isUnsyncedAvailable());
		assertFalse(shows(">"));
		press("Global");
		press("Refresh");
		waitFor(() -> shows("Unable to reach the score server"));
		assertEquals(-1, HiScores.inst().global_size());
	}
}
