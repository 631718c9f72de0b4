package com.quavevel.android.wordgame;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.quavevel.android.gameengine.Game;
import com.quavevel.android.gameengine.HiScores;
import com.quavevel.android.gameengine.game.tree.ButtonNode;
import com.quavevel.android.gameengine.game.tree.TextNode;
import com.quavevel.android.gameengine.game.tree.TreeNode;
import com.quavevel.android.gameengine.game.tree.TreeRoot;
import com.quavevel.android.gameengine.util.IntRef;
import com.quavevel.android.gameengine.util.Util;
import com.quavevel.android.wordgamelib.Stats;
import com.quavevel.android.wordgamelib.VibrateMan;
import com.quavevel.android.wordgamelib.game.GameRoot;
import com.quavevel.android.wordgamelib.game.OverRoot;
import com.quavevel.android.wordgamelib.game.TitleRoot;
import com.quavevel.android.wordgamelib.game.tree.LetterNode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs the WordGame activity as Android would, its own game loop included, and reaches its screens
 * through their buttons: a press is a touch handed to the screen's Interact.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTestBase {
	protected ActivityController<WordGame> controller;
	protected WordGame activity;
	protected Game game;

	/** The singletons outlive one test in Robolectric's sandbox; each test starts a fresh app. */
	@Before
	public void freshSingletons() throws Exception {
		setStatic(HiScores.class, "inst", null);
		setStatic(Stats.class, "inst", null);
		setStatic(VibrateMan.class, "inst", null);
		setStatic(OverRoot.class, "lastName", "");
	}

	@After
	public void stopLoop() {
		if (game != null)
			game.stop();
	}

	protected static void setStatic(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	@SuppressWarnings("unchecked")
	protected static <T> T field(Object o, String name) {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(o);
			} catch (ReflectiveOperationException e) {
			}
		}
		throw new IllegalArgumentException(name);
	}

	/** Creates and resumes the activity from the manifest and waits for the title screen. */
	protected TitleRoot startToTitle() {
		controller = Robolectric.buildActivity(WordGame.class).setup();
		activity = controller.get();
		game = activity.getGame();
		return waitForRoot(TitleRoot.class);
	}

	/** Starts the app and a new game from the title. */
	protected GameRoot newGame() {
		startToTitle();
		press("New Game");
		return waitForRoot(GameRoot.class);
	}

	protected void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("condition not met in time on " + game.getRoot() + ", next " + field(game, "nextRoot"),
				condition.getAsBoolean());
		// let the tick that met the condition finish before the test reads more of the game
		if (!game.isPause()) {
			int tick = field(game, "tick");
			while ((Integer) field(game, "tick") < tick + 2 && System.currentTimeMillis() < end)
				sleep(5);
		}
	}

	/** Real time, in which the game's own loop ticks (Robolectric's SystemClock.sleep only moves its clock). */
	protected static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	protected <T extends TreeRoot> T waitForRoot(Class<T> type) {
		waitFor(() -> type.isInstance(game.getRoot()));
		drawFrame();
		return type.cast(game.getRoot());
	}

	/** Draws the current screen as a frame on the device would; this also sets the device size. */
	protected Bitmap drawFrame() {
		Bitmap b = Bitmap.createBitmap(game.getView().getWidth(), game.getView().getHeight(), Bitmap.Config.ARGB_8888);
		game.getView().doDraw(new Canvas(b));
		return b;
	}

	protected List<TreeNode> nodes() {
		return nodes(game.getRoot());
	}

	protected static List<TreeNode> nodes(TreeNode root) {
		ArrayList<TreeNode> all = new ArrayList<TreeNode>();
		root.getChildrenFlat(all);
		return all;
	}

	protected ButtonNode button(String label) {
		for (TreeNode n : nodes())
			if (n instanceof ButtonNode && n.toString().trim().equals(label))
				return (ButtonNode) n;
		return null;
	}

	/** Text shown on the screen: every displayed text node, formatted as it is drawn. */
	protected List<String> texts() {
		return texts(game.getRoot());
	}

	protected static List<String> texts(TreeNode root) {
		ArrayList<String> out = new ArrayList<String>();
		for (TreeNode n : nodes(root))
			if (n instanceof TextNode && ((TextNode) n).isDisplay())
				out.add(java.text.MessageFormat.format(((TextNode) n).getFormat(), n.toString()));
		return out;
	}

	protected boolean shows(String text) {
		return texts().contains(text);
	}

	/** Touches the middle of the button through the screen's Interact; true when it was taken. */
	protected boolean press(String label) {
		ButtonNode b = button(label);
		assertNotNull("no button " + label, b);
		return touch(b);
	}

	protected boolean touch(ButtonNode b) {
		float x = (b.getRect().getDevLeftX() + b.getRect().getDevRightX()) / 2f;
		float y = (b.getRect().getDevTopY() + b.getRect().getDevBottomY()) / 2f;
		MotionEvent e = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
		return game.getRoot().getInteract().onTouch(game.getView(), e);
	}

	/**
	 * A running game restored from its own save, with the rack letters replaced: the way to play a
	 * known rack. The game must be running (GameRoot) when this is called.
	 */
	protected GameRoot withRack(String rack) throws Exception {
		StringBuffer buf = new StringBuffer();
		((GameRoot) game.getRoot()).writeXML(buf);
		String xml = buf.toString();
		int start = xml.indexOf("<rack>");
		String[] parts = xml.substring(start).split("<letter ", -1);
		StringBuilder out = new StringBuilder(xml.substring(0, start)).append(parts[0]);
		for (int i = 1; i < parts.length; i++) {
			String l = String.valueOf(rack.charAt(i - 1));
			out.append("<letter ").append(parts[i].replaceFirst("letter=\".\"", "letter=\"" + l + "\"")
					.replaceFirst(" text=\".\"", " text=\"" + l + "\"").replaceFirst("enabled=\"false\"", "enabled=\"true\""));
		}
		GameRoot restored = new GameRoot(Util.toDocument(out.toString()).getFirstChild());
		game.setRoot(restored);
		waitFor(() -> game.getRoot() == restored && lettersInPlace());
		return restored;
	}

	private boolean lettersInPlace() {
		for (TreeNode n : nodes())
			if (n instanceof LetterNode && field(n, "moveTo") != null)
				return false;
		return true;
	}

	/** Presses the rack letters of the word in turn, then Submit Word. */
	protected void submit(String word) {
		pressLetters(word);
		press("Submit Word");
	}

	protected void pressLetters(String word) {
		for (char c : word.toCharArray()) {
			ButtonNode letter = null;
			for (TreeNode n : nodes())
				if (n instanceof LetterNode
						&& ((ButtonNode) n).isEnabled() && n.toString().charAt(0) == c) {
					letter = (ButtonNode) n;
					break;
				}
			assertNotNull("no letter " + c, letter);
			assertTrue(touch(letter));
		}
	}

	protected int value(String intRefField) {
		return ((IntRef) field(game.getRoot(), intRefField)).intValue();
	}

	protected String currentWord() {
		return field(game.getRoot(), "currentWord").toString();
	}

	protected String rack() {
		StringBuilder sb = new StringBuilder();
		for (LetterNode l : (LetterNode[]) field(game.getRoot(), "rackNodes"))
			sb.append(l.getLetter());
		return sb.toString();
	}

	/** Waits for the suggester's final count for the rack. */
	protected void waitForHints(String longest) {
		waitFor(() -> shows("Longest: " + longest) && !shows("Finding available words..."));
	}

	protected void back() {
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
	}

	/** The messages logged under a tag, as the stand-ins log them. */
	protected static List<String> logs(String tag) {
		List<String> out = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			out.add(item.msg);
		return out;
	}

	/** Lets the game's own loop run about n ticks. */
	protected static void ticks(int n) {
		sleep(60L * n);
	}
}
