/*
 * Exercises engine pieces on their own: paragraph wrapping and drawing, animated text that removes
 * itself, value holders, child ordering with deferred events, and geometry helpers. Drawing tests
 * fix the device size with GEPoint.setDevice first, draw once, then read the rendable's cached
 * fields by reflection. Node animation is driven by the local tick helper rather than the game
 * loop. The last test starts the whole app through GameTestBase and checks pause, frame lock,
 * preferences, the start count behind the first interstitial, and looped sound, using a SoundPool
 * shadow that records stopped streams.
 */
package com.quavevel.android.wordgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.SoundPool;

import com.quavevel.android.gameengine.game.LayoutHelper;
import com.quavevel.android.gameengine.game.tree.BoxNode;
import com.quavevel.android.gameengine.game.tree.ButtonNode;
import com.quavevel.android.gameengine.game.tree.IntBarNode;
import com.quavevel.android.gameengine.game.tree.ParaNode;
import com.quavevel.android.gameengine.game.tree.TextMoveNode;
import com.quavevel.android.gameengine.game.tree.TextNode;
import com.quavevel.android.gameengine.game.tree.TextZoomNode;
import com.quavevel.android.gameengine.game.tree.TreeNode;
import com.quavevel.android.gameengine.game.tree.TreeRoot;
import com.quavevel.android.gameengine.user.DifferedEvent;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.GeomUtil;
import com.quavevel.android.gameengine.util.IntRef;
import com.quavevel.android.gameengine.util.LongRef;
import com.quavevel.android.gameengine.util.NodeUtil;
import com.quavevel.android.wordgamelib.SFXMan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

/** The engine calls that other game code uses. */
public class EngineTest extends GameTestBase {
	/**
	 * Steps every child of parent the given number of times by handing parent.tick its own child
	 * list; children that end are expected to leave that list.
	 */
	private static void tick(TreeNode parent, int times) {
		for (int i = 0; i < times; i++)
			parent.tick(parent.getChildren());
	}

	@Test
	public void paragraphWrapsToItsWidthAndLines() {
		// A known device size makes GEPoint.scale, used below for the width limit, give a fixed
		// value.
		GEPoint.setDevice(360, 640);
		String text = "Make words from the seven letter tiles on your rack before the clock runs out";
		ParaNode para = new ParaNode(new GEPoint(-90, 0), text, Color.WHITE, 12f, 6f, 90, 4);
		// textLines, fontSize and overrun are read after one draw, which fills them.
		para.getRendable().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)), new Paint());
		String[] lines = field(para.getRendable(), "textLines");
		int fontSize = field(para.getRendable(), "fontSize");
		// A null overrun means every word found a line, and the lines joined with spaces must give
		// back the text.
		assertNull(field(para.getRendable(), "overrun"));
		assertEquals(text, String.join(" ", lines).trim());
		Paint p = new Paint();
		p.setTextSize(fontSize);
		for (String line : lines) {
			Rect r = new Rect();
			p.getTextBounds(line, 0, line.length(), r);
			assertTrue(line, r.width() < GEPoint.scale(90));
		}

		// Twice the text in width 40 and 2 lines cannot fit: the leftover words are expected in
		// overrun, and the font at its second size, 10f scaled.
		ParaNode tooLong = new ParaNode(new GEPoint(-90, 0), text + " " + text, Color.WHITE, 12f, 10f, 40, 2);
		tooLong.getRendable().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)), new Paint());
		assertTrue(((String) field(tooLong.getRendable(), "overrun")).endsWith("runs out"));
		assertEquals((int) GEPoint.scale(10f), (int) (Integer) field(tooLong.getRendable(), "fontSize"));
	}

	@Test
	public void paragraphStaysOpaqueAfterTheTitleBarIsDrawn() {
		GEPoint.setDevice(360, 640);
		TreeRoot root = new TreeRoot();
		LayoutHelper.addTitleBar(root, "Help", Color.WHITE);
		ParaNode para = new ParaNode(new GEPoint(-90, 0), "Make words", Color.WHITE, 12f, 6f, 90, 2);
		root.addChild(para);
		// One Paint is shared by the title bar and the paragraph over both frames, so any alpha
		// the bar leaves on it would reach the paragraph.
		Paint shared = new Paint();
		for (int frame = 1; frame <= 2; frame++) {
			Bitmap b = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
			root.getRendable().draw(new Canvas(b), shared);
			// The most opaque pixel in the 40 rows from the paragraph's top must reach alpha 255
			// in each frame.
			int strongest = 0;
			for (int y = para.getPoint().getDevY(); y < para.getPoint().getDevY() + 40; y++)
				for (int x = 0; x < 360; x++)
					strongest = Math.max(strongest, Color.alpha(b.getPixel(x, y)));
			assertEquals("frame " + frame, 255, strongest);
		}
	}

	@Test
	public void animatedTextAndBars() {
		TreeNode parent = new TreeNode();
		// Zoom grows 0.1 per tick for 3 ticks, so 3 ticks give 1.3.
		TextZoomNode zoom = new TextZoomNode(new GEPoint(0, 0), "Hi", Color.WHITE, 10f, 0.1f, 3);
		// Moves (2, -1) per tick for 5 ticks: three ticks take (10, 20) to (16, 17).
		TextMoveNode move = new TextMoveNode(new GEPoint(10, 20), "+5s", Color.WHITE, 10f, 2f, -1f, 5);
		parent.addChild(zoom);
		parent.addChild(move);
		tick(parent, 3);
		assertEquals(1.3f, zoom.getZoom(), 0.001f);
		assertEquals(16f, move.getPoint().getX(), 0.001f);
		assertEquals(17f, move.getPoint().getY(), 0.001f);
		// The zoom node, with 3 ticks, is expected gone on the fourth tick and the mover, with 5,
		// by the sixth.
		tick(parent, 1);
		assertEquals(1, parent.getChildren().size());
		tick(parent, 2);
		assertEquals(0, parent.getChildren().size());

		IntRef dots = new IntRef(5);
		IntBarNode bar = new IntBarNode(new GEPoint(0, 0), dots, Color.WHITE, 8f);
		assertEquals(".....", bar.toString());
		// The bar reads the same IntRef, so its dots follow each change; three dots after the 1.5
		// multiply mean the two sub calls leave 2.
		dots.sub(3, 4);
		dots.sub(3, 4);
		dots.multi(1.5f);
		assertEquals("...", bar.toString());
		// 4000000000 is beyond int range: + 5 gives 4000000005, halved 2000000002 with the half
		// dropped, then incremented to 2000000003.
		LongRef big = new LongRef("4000000000");
		big.add(5);
		big.multi(0.5f);
		big.inc();
		assertEquals(2000000003L, big.longValue());
	}

	@Test
	public void treeChildrenAndDeferredEvents() {
		TreeRoot root = new TreeRoot();
		try {
			// With no children there is no last child to insert before, so addChildLast is
			// expected to throw.
			root.addChildLast(new TreeNode());
			fail("no child to insert before");
		} catch (IndexOutOfBoundsException expected) {
		}
		TextNode low = new TextNode(new GEPoint(0, 0), "low", Color.WHITE, 8f);
		low.setLayer(1);
		ButtonNode button = new ButtonNode(new GEPoint(0, 0), "b", Color.WHITE, 8f, 20);
		button.setLayer(9);
		root.addChild(low);
		root.addChild(button);
		TextNode mid = new TextNode(new GEPoint(0, 0), "mid", Color.WHITE, 8f);
		// mid goes in before the last child, button, landing at index 1.
		root.addChildLast(mid);
		assertEquals(mid, root.getChildren().get(1));
		// getChildren(TextNode.class) is expected to give 2 and countChild 3, the button counted
		// only by the latter; a null list counts as -1.
		assertEquals(2, root.getChildren(TextNode.class).size());
		assertEquals(3, NodeUtil.countChild(root.getChildren(), TextNode.class));
		assertTrue(NodeUtil.childExists(root.getChildren(), new Class[] { BoxNode.class, ButtonNode.class }));
		assertEquals(-1, NodeUtil.countChild(null, TextNode.class));
		// After sorting, button at layer 9 must come first and low at layer 1 last.
		root.sortChildren();
		assertEquals(button, root.getChildren().get(0));
		assertEquals(low, root.getChildren().get(2));
		LayoutHelper.addTitleBar(root, "Title", Color.WHITE);
		assertTrue(NodeUtil.childExists(root.getChildren(), BoxNode.class));

		// DifferedEvent.equals compares id and object, so the repeated (2, "x") added with true is
		// expected to be dropped, leaving 2.
		root.addDifferedEvent(new DifferedEvent(2, "x"), true);
		root.addDifferedEvent(new DifferedEvent(2, "x"), true);
		root.addDifferedEvent(new DifferedEvent(2, "y"), true);
		assertEquals(2, root.getAndClearDifferedEvents().size());
		assertTrue(root.getDifferedEvents().isEmpty());

		// The tolerances allow approximate results: 0.05 for the 3-4-5 distance, 0.01 for sine and
		// cosine.
		assertEquals(5f, GeomUtil.distance(new GEPoint(0, 0), new GEPoint(3, 4)), 0.05f);
		assertEquals(1.0, GeomUtil.fsin(Math.PI / 2), 0.01);
		assertEquals(1.0, GeomUtil.fcos(0), 0.01);
		assertEquals(0.0, GeomUtil.fcos(Math.PI / 2), 0.01);
	}

	/** Records the streams stopped; Robolectric's SoundPool numbers every stream it plays 1. */
	@Implements(SoundPool.class)
	public static class ShadowStoppingSoundPool extends ShadowSoundPool {
		static final List<Integer> stopped = new ArrayList<Integer>();

		@Implementation
		protected void stop(int streamID) {
			// Records the id without stopping anything, so the test can check which stream
			// stopSound asked for.
			stopped.add(streamID);
		}
	}

	@Test
	@Config(shadows = ShadowStoppingSoundPool.class)
	public void gamePauseFrameLockPreferencesSoundsAndFirstInterstitial() throws Exception {
		startToTitle();
		game.togglePause();
		assertTrue(game.isPause());
		game.togglePause();
		assertFalse(game.isPause());
		// One toggle turning frame lock off shows it starts on; with mod 3 the loop must still run
		// more than 6 ticks.
		game.toggleFrameLock();
		assertFalse(game.isFrameLock());
		game.setFrameLockMod(3);
		int ticks = field(game, "tick");
		waitFor(() -> (Integer) field(game, "tick") > ticks + 6);
		game.setFrameLock(true);

		// Typed getters parse the stored text: "41" reads as int and long, and a missing key gives
		// the default.
		game.setSharedPref("n", "41");
		assertEquals(41, game.getSharedPrefAsInt("n", 0));
		assertEquals(41L, game.getSharedPrefAsLong("n", 0));
		assertEquals(7, game.getSharedPrefAsInt("missing", 7));
		// The stored "TRUE" is expected to read as false, not as the default true.
		game.setSharedPref("b", "TRUE");
		assertFalse(game.getSharedPrefAsBool("b", true));

		// The start count rises once per app start: a second call keeps 1, and after setting 2 a
		// restart makes 3.
		String key = "com.quavevel.android.wordgame.appStarts";
		activity.showFirstInterstitial();
		assertEquals(1, game.getSharedPrefAsLong(key, 0));
		activity.showFirstInterstitial();
		assertEquals(1, game.getSharedPrefAsLong(key, 0));
		game.setSharedPref(key, "2");
		game.stop();
		startToTitle();
		activity.showFirstInterstitial();
		assertEquals(3, game.getSharedPrefAsLong(key, 0));
		waitFor(() -> logs("AdManager").contains("interstitial shown, after load: true"));

		// timeUp_index plays bottlepop with loop -1, repeating until stopped; stopSound must stop
		// exactly that stream.
		ShadowSoundPool pool = shadowOf((SoundPool) field(SFXMan.inst(), "mSoundPool"));
		SFXMan.inst().playLoopedSound(SFXMan.timeUp_index);
		assertEquals(-1, pool.getResourcePlaybacks(R.raw.bottlepop).get(0).loop);
		SFXMan.inst().stopSound(SFXMan.timeUp_index);
		assertEquals(Arrays.asList(1), ShadowStoppingSoundPool.stopped);
	}
}
