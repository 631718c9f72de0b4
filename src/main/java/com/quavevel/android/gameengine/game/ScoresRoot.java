/*
 * Builds a high-score screen as a tree of text, box and button nodes, showing either the local
 * list or one ten-row page of the global list. Button handlers either change `localPage` or
 * `globalPag` and then clear the children and rerun `layout`, or queue a deferred event. `tick`
 * drains those events and runs an upload or a refresh, each at most once per tick. It then
 * rebuilds the tree and adds a feedback line. `layout` reads the `HiScores` singleton each time,
 * so new score data only appears after a rebuild.
 */
package com.quavevel.android.gameengine.game;

import android.util.Log;

import com.quavevel.android.gameengine.Game;
import com.quavevel.android.gameengine.HiScores;
import com.quavevel.android.gameengine.game.rend.Rendable;
import com.quavevel.android.gameengine.game.tree.BoxNode;
import com.quavevel.android.gameengine.game.tree.ButtonNode;
import com.quavevel.android.gameengine.game.tree.TextNode;
import com.quavevel.android.gameengine.game.tree.TreeNode;
import com.quavevel.android.gameengine.game.tree.TreeRoot;
import com.quavevel.android.gameengine.user.BasicInteract;
import com.quavevel.android.gameengine.user.DifferedEvent;
import com.quavevel.android.gameengine.util.ButtonEvent;
import com.quavevel.android.gameengine.util.ButtonListener;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.I18n;

import java.util.ArrayList;
import java.util.List;

public class ScoresRoot extends TreeRoot {
	/**
	 * Colours are ARGB ints with full alpha in the top byte; they are public and non-final, so
	 * other code can reassign them before `layout` runs.
	 */
	public static int COL_BUT_BG = 0xffeeeeee, COL_BUT_FG = 0xff333333, COL_RED = 0xff552222, COL_GREEN = 0xff99ff99, COL_TEXT = 0xffffffff;

	/**
	 * The sums fix the page label at y -67 and the local/global switch button just above it at
	 * -90.
	 */
	private static final float LG_LAB_Y = -47f + -20f;
	private static final float LG_BUT_Y = -23f + -67f;

	/**
	 * These are the x positions of the score and level columns, shared by the header row and every
	 * data row.
	 */
	private static final float ROW_SCO = 22, ROW_LVL = 77;

	/**
	 * These are the y positions of the transient feedback text (105), the footer info text (116)
	 * and the footer action button (129).
	 */
	private static final int LINE_FEEDBACK = 105;
	private static final int LINE_1 = 116;
	private static final int LINEBUT = 129;

	/**
	 * `localPage` picks which branch `layout` builds; `globalPag` is the zero-based global page,
	 * ten rows each.
	 */
	private boolean localPage = true;
	private int globalPag = 0;

	/**
	 * These ids travel in a `DifferedEvent` and are matched again in `tick`.
	 */
	private static final int DIFEV_UPLOAD = 1;
	private static final int DIFEV_REFRESH = 2;

	public ScoresRoot(Rendable bgRend) {
		setInteract(new BasicInteract(this));
		setBgRendable(bgRend);
		// `layout` needs the interact and background set first, because it only adds children.
		layout();
	}


	@SuppressWarnings("unchecked")
	protected void layout() {
		// Every call starts again from the title bar, so callers must clear the children first or
		// nodes pile up.
		LayoutHelper.addTitleBar(this, I18n.get("sge_lab_hiScores"), -1);

		if (localPage) {
			TextNode tn;
			tn = new TextNode(new GEPoint(-95, LG_LAB_Y), I18n.get("sge_lab_local"), 0xFF444444, 14, true);
			addChild(tn);

			ButtonNode bn = new ButtonNode(new GEPoint(8, LG_BUT_Y), I18n.get("sge_lab_global"), COL_BUT_FG, COL_BUT_BG, 14, 92);
			bn.addActionListener(new SwitchListener());
			addChild(bn);

			// The header sits at -49 and each row adds 12 first, so row i lands at -49 + 12(i+1);
			// the first row is at -37.
			float y = -49;
			tn = new TextNode(new GEPoint(-80, y), I18n.get("sge_lab_name"), COL_TEXT, 9, true);
			addChild(tn);
			tn = new TextNode(new GEPoint(ROW_SCO, y), I18n.get("sge_lab_score"), COL_TEXT, 9, true);
			addChild(tn);
			tn = new TextNode(new GEPoint(ROW_LVL, y), I18n.get("sge_lab_level"), COL_TEXT, 9, true);
			addChild(tn);

			if (HiScores.inst().size() > 0) {
				for (int i = 0; i < HiScores.inst().size(); i++) {
					y += 12;
					HiScores.Score s = HiScores.inst().get(i);
					// Even rows get a shaded band from y-9 to y+3, striping the list.
					if (i % 2 == 0) {
						BoxNode box = new BoxNode(new GEPoint(-100, y - 12 + 3), 200, 12, 0x33000000, 0);
						addChild(box);
					}
					// A green marker flags a local score that has already been uploaded.
					if (s.syncd) {
						tn = new TextNode(new GEPoint(-100, y), ">", COL_GREEN, 8, true);
						addChild(tn);
					}
					tn = new TextNode(new GEPoint(-92, y), (i + 1) + ".", COL_TEXT, 8);
					addChild(tn);
					tn = new TextNode(new GEPoint(-80, y), s.name, COL_TEXT, 8);
					addChild(tn);
					tn = new TextNode(new GEPoint(ROW_SCO, y), s.score + "", COL_TEXT, 8);
					addChild(tn);
					tn = new TextNode(new GEPoint(ROW_LVL, y), s.level + "", COL_TEXT, 8);
					// Wide level numbers are squeezed horizontally so they fit the last column.
					scaleLevelText(tn, s.level);
					addChild(tn);
				}

			} else {
				// This empty-state message replaces the whole table.
				tn = new TextNode(new GEPoint(-84, -24), I18n.get("sge_lab_noHiScores"), COL_TEXT, 12);
				addChild(tn);
			}

			BoxNode box = new BoxNode(new GEPoint(-100, 108), 200, 11, 0x22000000, 0);
			addChild(box);

			tn = new TextNode(new GEPoint(-97, LINE_1), I18n.get("sge_lab_uploadScores"), COL_GREEN, 9);
			addChild(tn);

			bn = new ButtonNode(new GEPoint(8, LINEBUT), I18n.get("sge_but_upload"), COL_BUT_FG, COL_BUT_BG, 14, 92);
			bn.addActionListener(new UploadListener());
			addChild(bn);

		} else {
			TextNode tn;
			tn = new TextNode(new GEPoint(-95, LG_LAB_Y), I18n.get("sge_lab_global"), 0xFF444444, 14, true);
			addChild(tn);

			ButtonNode bn = new ButtonNode(new GEPoint(8, LG_BUT_Y), I18n.get("sge_lab_local"), COL_BUT_FG, COL_BUT_BG, 14, 92);
			bn.addActionListener(new SwitchListener());
			addChild(bn);

			float y = -49;
			tn = new TextNode(new GEPoint(-80, y), I18n.get("sge_lab_name"), COL_TEXT, 9, true);
			addChild(tn);
			tn = new TextNode(new GEPoint(ROW_SCO, y), I18n.get("sge_lab_score"), COL_TEXT, 9, true);
			addChild(tn);
			tn = new TextNode(new GEPoint(ROW_LVL, y), I18n.get("sge_lab_level"), COL_TEXT, 9, true);
			addChild(tn);

			if (HiScores.inst().global_size() > 0) {
				// For example, page 2 starts at global index 20 and shows indices 20 to 29.
				int start = globalPag * 10;

				// The loop stops at the end of the list or after ten rows, whichever comes first.
				for (int i = start, scount = 0; i < HiScores.inst().global_size() && scount < 10; i++, scount++) {
					y += 12;
					HiScores.Score s = HiScores.inst().global_get(i);
					// Striping keys on `scount` rather than `i`, so each page starts with a shaded
					// row.
					if (scount % 2 == 0) {
						BoxNode box = new BoxNode(new GEPoint(-100, y - 12 + 3), 200, 12, 0x33000000, 0);
						addChild(box);
					}

					int colo = COL_TEXT;
					// Entries that also appear in the local list are drawn in green.
					if (HiScores.inst().global_inLocal(s))
						colo = COL_GREEN;

					tn = new TextNode(new GEPoint(-98, y), (i + 1) + ".", colo, 8);
					addChild(tn);
					tn = new TextNode(new GEPoint(-80, y), s.name, colo, 8);
					addChild(tn);
					tn = new TextNode(new GEPoint(ROW_SCO, y), s.score + "", colo, 8);
					addChild(tn);
					tn = new TextNode(new GEPoint(ROW_LVL, y), s.level + "", colo, 8);
					scaleLevelText(tn, s.level);
					addChild(tn);
				}

				// The paging buttons sit 15 below the last drawn row, so they move up on a short
				// final page.
				y += 15;
				ButtonNode next = new ButtonNode(new GEPoint(8, y), I18n.get("sge_but_next"), COL_BUT_FG, COL_BUT_BG, 14, 92);
				next.addActionListener(new NextListener());
				addChild(next);
				ButtonNode prev = new ButtonNode(new GEPoint(-100, y), I18n.get("sge_but_prev"), COL_BUT_FG, COL_BUT_BG, 14, 92);
				prev.addActionListener(new PrevListener());
				addChild(prev);

				// Next is enabled only while globalPag is below 9 and the list goes on past this
				// page, so pages run 0 to 9 (global indices 0 to 99). Prev is disabled on page 0.
				next.setEnabled(globalPag < 9 && start + 10 < HiScores.inst().global_size());
				prev.setEnabled(globalPag > 0);

			} else {
				tn = new TextNode(new GEPoint(-84, -24), I18n.get("sge_lab_refreshTo"), COL_TEXT, 12);
				addChild(tn);
			}

			BoxNode box = new BoxNode(new GEPoint(-100, 108), 200, 11, 0x22000000, 0);
			addChild(box);

			// The footer shows a page address built from the game's id.
			tn = new TextNode(new GEPoint(-97, LINE_1), "http://games.example/" + Game.inst().getId() + "_scores.html", COL_GREEN, 9, true);
			addChild(tn);

			bn = new ButtonNode(new GEPoint(8, LINEBUT), I18n.get("sge_but_refresh"), COL_BUT_FG, COL_BUT_BG, 14, 92);
			bn.addActionListener(new RefreshListener());
			addChild(bn);
		}
	}


	/**
	 * Only `localPage` flips; `globalPag` is kept, so returning to global shows the same page.
	 */
	class SwitchListener implements ButtonListener {
		public void onPress(ButtonEvent be) {
			localPage = !localPage;
			clearChildren();
			layout();
		}
	}

	/**
	 * The upload is queued rather than run here; the actual work happens later in `tick`.
	 */
	class UploadListener implements ButtonListener {
		public void onPress(ButtonEvent be) {
			addDifferedEvent(new DifferedEvent(ScoresRoot.DIFEV_UPLOAD));
		}
	}

	/**
	 * No bound check is made here; the range relies on `layout` disabling Next at page 9 or at the
	 * list end.
	 */
	class NextListener implements ButtonListener {
		public void onPress(ButtonEvent be) {
			globalPag++;
			clearChildren();
			layout();
		}
	}

	/**
	 * This relies on `layout` disabling Prev on page 0 so the page never goes negative.
	 */
	class PrevListener implements ButtonListener {
		public void onPress(ButtonEvent be) {
			globalPag--;
			clearChildren();
			layout();
		}
	}

	class RefreshListener implements ButtonListener {
		public void onPress(ButtonEvent be) {
			addDifferedEvent(new DifferedEvent(ScoresRoot.DIFEV_REFRESH));
		}
	}

	/**
	 * Levels with five or more digits are narrowed. For example, 250000 gets 0.8 and 1000000 gets
	 * 0.7; below 10000 the scale is left untouched.
	 */
	private void scaleLevelText(TextNode tn, long level) {
		if (level >= 1000000) {
			tn.setScaleX(0.7f);
		} else if (level >= 100000) {
			tn.setScaleX(0.8f);
		} else if (level >= 10000) {
			tn.setScaleX(0.96f);
		}
	}

	/**
	 * On success the tree is rebuilt and the feedback line added after it. On failure the tree is
	 * not rebuilt and the error line is added to the current children. Either line stays until the
	 * next rebuild.
	 */
	private void doUpload() {
		try {
			HiScores.inst().upload();
			clearChildren();
			layout();
			addChild(new TextNode(new GEPoint(-95, LINE_FEEDBACK), I18n.get("sge_lab_syncd"), COL_GREEN, 8));
		} catch (Exception e) {
			addChild(new TextNode(new GEPoint(-90, LINE_FEEDBACK), I18n.get("sge_lab_serverError"), COL_RED, 8));
		}
	}

	/**
	 * This follows the same success and failure pattern as `doUpload`, and also logs the failure
	 * message.
	 */
	private void doRefresh() {
		try {
			HiScores.inst().cacheGlobalScores();
			clearChildren();
			layout();
			addChild(new TextNode(new GEPoint(-95, LINE_FEEDBACK), I18n.get("sge_lab_retrieved"), COL_GREEN, 8));
		} catch (Exception e) {
			addChild(new TextNode(new GEPoint(-90, LINE_FEEDBACK), I18n.get("sge_lab_serverError"), COL_RED, 8));
			Log.e("FNQ", "Error caching global scores: " + e.getMessage());
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void tick(List<TreeNode> children) {
		ArrayList<DifferedEvent> dev = getDifferedEvents();

		if (dev != null) {
			boolean didDownload = false;
			boolean didUIReload = false;

			// The flags collapse repeated presses queued within one tick into a single upload and
			// a single refresh.
			for (DifferedEvent de : dev) {
				switch (de.getId()) {
				case DIFEV_UPLOAD:
					if (!didDownload) {
						doUpload();
						didDownload = true;
					}
					break;
				case DIFEV_REFRESH:
					if (!didUIReload) {
						doRefresh();
						didUIReload = true;
					}
					break;
				}
			}
			// The queue is emptied only after all events are handled, so each one is seen once.
			clearDifferedEvents();
		}

		// The parent tick runs after any rebuild this tick has done.
		super.tick(children);
	}
}
