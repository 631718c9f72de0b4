/*
 * Runs one game instance as a fixed-rate loop and gives the rest of the engine static access to
 * it. The inner Control runnable calls tick() on a background thread, and tick() swaps in any
 * pending root, ticks the tree and asks the view to draw. setRoot only queues the next root, so
 * the swap happens between ticks, under the same lock as ticking. The class also saves the current
 * root's state as XML in a private file and reads and writes typed values in the shared
 * preferences.
 */
package com.quavevel.android.gameengine;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.quavevel.android.gameengine.game.tree.SaveStateAware;
import com.quavevel.android.gameengine.game.tree.TreeRoot;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.Util;
import com.funqai.play.ads.AdManager;
import com.funqai.play.analytics.AnalyticsManager;

import org.w3c.dom.Node;

public abstract class Game
{
	/**
	 * Set by each constructor call, so the most recently built Game is the one every static
	 * accessor uses; before any Game is built it is null.
	 */
	private static Game inst;

	private String            id;
	private GameEngineView    view;
	private GameEngineActivity activity;

	private int tick = 0;

	private Control  control;
	private TreeRoot root;
	/**
	 * Pending root queued by setRoot and applied at the start of the next tick, so roots only
	 * change on the ticking thread between frames.
	 */
	private TreeRoot nextRoot = null;

	/**
	 * Floor in milliseconds for each sleep between ticks, so the loop always yields at least
	 * briefly.
	 */
	private static final int MIN_SLEEP = 2;
	/**
	 * Target length of one tick in milliseconds, used for pacing only while frame locked.
	 */
	private int rate;

	private boolean debug = false;
	private boolean pro   = false;

	private Exception lastIgnoredException = null;

	/**
	 * Static, so setFrameLockMod changes it for every Game. tick uses it as a modulus and it must
	 * not be zero: with 6, unlocked drawing happens on ticks 6, 12, 18.
	 */
	private static int FRAME_LOCK_MOD = 6;
	/**
	 * When true, Control paces ticks to rate and every tick draws. When false, ticks run MIN_SLEEP
	 * apart and only every FRAME_LOCK_MOD-th tick draws.
	 */
	private boolean    frameLock      = true;

	private static final String SHARE_PREFS_NAME = "FUNQAI_PREFS";
	private static final String SAVE_STATE_FILE  = "instState.xml";

	public static Game inst()
	{
		return inst;
	}

	public Game(String id, GameEngineActivity activity, int rate)
	{
		inst = this;

		this.id       = id;
		this.activity = activity;
		this.rate     = rate;

		this.view = activity.getGameView();

	}

	public boolean isPro()
	{
		return pro;
	}

	public void setPro()
	{
		pro = true;
	}

	public void setFrameLockMod(int flm)
	{
		FRAME_LOCK_MOD = flm;
	}

	/**
	 * Returns null when the file is missing (readFile gives null), empty or unparseable, and
	 * swallows any other failure.
	 */
	public Node loadState()
	{
		Node ret = null;
		try
		{
			ret = loadState(activity.readFile(SAVE_STATE_FILE));
		}
		catch (Exception e)
		{
		}
		return ret;
	}

	public Node loadState(String xml)
	{
		Node ret = null;
		try
		{
			if ((xml == null) || xml.equals(""))
			{
				Log.d("CAH", "no saved state found");
			}
			else
			{
				Log.d("CAH", "found saved state");
				try
				{
					// Only the first child of the parsed document is returned to the caller.
					ret = Util.toDocument(xml).getFirstChild();
				}
				catch (Exception e)
				{
					Log.e("CAH", "loading root");
				}
			}
		}
		catch (Exception e)
		{
		}
		return ret;
	}

	/**
	 * Writes only when the current root implements SaveStateAware; for any other root the existing
	 * file is left as it is.
	 */
	public void saveState()
	{
		try
		{
			StringBuffer buf = new StringBuffer();
			if (getRoot() instanceof SaveStateAware)
			{
				((SaveStateAware) getRoot()).writeXML(buf);
				Log.d("CAH", "saving state");
				activity.saveFile(SAVE_STATE_FILE, buf.toString());
			}
		}
		catch (Exception e)
		{
			// recorded, as saveFile does, so the title can show that saving failed
			setLastIgnoredException(e);
		}
	}

	/**
	 * Failures are ignored, so a missing file is not an error.
	 */
	public void deleteState()
	{
		try
		{
			activity.deleteFile(SAVE_STATE_FILE);
		}
		catch (Exception e)
		{
		}
	}

	public String getSharedPref(String key, String def)
	{
		SharedPreferences prefs = activity.getSharedPreferences(SHARE_PREFS_NAME, Context.MODE_PRIVATE);
		return prefs.getString(key, def);
	}

	public boolean getSharedPrefAsBool(String key, boolean def)
	{
		// The default is turned into "true" or "false", so a missing key gives def and only the
		// exact string "true" counts as true.
		return "true".equals(getSharedPref(key, "" + def));
	}

	public int getSharedPrefAsInt(String key, int def)
	{
		// A stored value that does not parse falls back to def, for example "abc" gives def.
		String val = getSharedPref(key, "" + def);
		try
		{
			return Integer.parseInt(val);
		}
		catch (Exception e)
		{
		}

		return def;
	}

	public long getSharedPrefAsLong(String key, int def)
	{
		String val = getSharedPref(key, "" + def);
		try
		{
			return Long.parseLong(val);
		}
		catch (Exception e)
		{
		}

		return def;
	}

	public void setSharedPref(String key, String val)
	{
		SharedPreferences prefs  = activity.getSharedPreferences(SHARE_PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, val);
		// commit writes synchronously on the calling thread.
		editor.commit();
	}

	public String getId()
	{
		return id;
	}

	public static GameEngineActivity getActivity()
	{
		return inst.activity;
	}

	public static Context getApplicationContext()
	{
		return inst.activity.getApplicationContext();
	}

	public GameEngineView getView()
	{
		return view;
	}

	public boolean isDeviceShortScreen()
	{
		return GEPoint.getDevRatio() < 1.5;
	}

	public boolean isDeviceXLongScreen()
	{
		return GEPoint.getDevRatio() > 1.7;
	}

	/**
	 * Takes the display height, minus an estimated banner height when banner ads apply, in engine
	 * units. Example: width 1080 and height 1920 give s = 168.75 and len = 1750, then divided by
	 * the scale factor. valueOf throws if the stored ad type names no AdType.
	 */
	public int getPlayAreaLength()
	{
		int len = activity.getWindowManager().getDefaultDisplay().getHeight();
		if (!isPro() && (AdManager.AdType.Banner == AdManager.AdType.valueOf(Game.inst().getSharedPref("adtype", AdManager.OPT_ADTYPE_DEF))))
		{
			float s = activity.getWindowManager().getDefaultDisplay().getWidth() / 6.4f;
			len = (int) (len - s) - 1;
		}

		return (int) (len / GEPoint.getScaleFactor());
	}

	public boolean isDebug()
	{
		return debug;
	}

	public void setDebug(boolean debug)
	{
		this.debug = debug;
	}

	public Exception getLastIgnoredException()
	{
		return lastIgnoredException;
	}

	public void setLastIgnoredException(Exception e)
	{
		this.lastIgnoredException = e;
	}

	/**
	 * Builds a Control only if none exists, but every call launches a new thread running it.
	 */
	public void start()
	{
		if (control == null)
			control = new Control(this, rate);
		new Thread(control).start();
	}

	public void stop()
	{
		// kill only clears the run flag, so the thread ends after its current tick or sleep; the
		// null control is what isPause reports.
		if (control != null)
		{
			control.kill();
			control = null;
		}
	}

	public boolean isPause()
	{
		return control == null;
	}

	public void togglePause()
	{
		if (isPause())
			start();
		else
			stop();
	}

	public TreeRoot getRoot()
	{
		return root;
	}

	/**
	 * Defers the swap to the next tick and forces frame lock on for the new screen.
	 */
	public void setRoot(TreeRoot newRoot)
	{
		nextRoot  = newRoot;
		frameLock = true;
	}

	public void setFrameLock(boolean frameLock)
	{
		this.frameLock = frameLock;
	}

	public boolean isFrameLock()
	{
		return frameLock;
	}

	public void toggleFrameLock()
	{
		frameLock = !frameLock;
	}

	public boolean onPrepareOptionsMenu(Menu menu)
	{
		return false;
	}

	public boolean onOptionsItemSelected(MenuItem item)
	{
		return false;
	}

	/**
	 * Synchronized so a root swap and a tree tick never interleave across callers. Returns the
	 * milliseconds spent, which Control uses to pace the loop.
	 */
	public synchronized int tick()
	{
		long st = System.currentTimeMillis();

		tick++;

		// Are we changing root
		if (nextRoot != null)
		{
			// If we have a prev root tear it down
			if (root != null)
			{
				// The old root is emptied and torn down before the new one replaces it.
				root.clearChildren();
				root.tearDown();
			}

			// Setup root
			root = nextRoot;
			// Touch input is routed to the new root's interact handler from now on.
			view.setOnTouchListener(root.getInteract());
			nextRoot = null;

			AnalyticsManager.inst().sendScreen(root);

			// Delete state for root change
			if (root instanceof SaveStateAware)
			{
				// Entering a save-aware root discards the old file so stale state is not reloaded;
				// it is written again on pause or back.
				deleteState();
			}
		}

		// Tick everything
		if (root != null)
		{
			root.tick(root.getChildren());

			// Draw when frame locked, otherwise only every FRAME_LOCK_MOD ticks
			if (frameLock || ((tick % FRAME_LOCK_MOD) == 0))
				view.doDraw(root);
		}

		long et = System.currentTimeMillis();

		return (int) (et - st);
	}

	public abstract void setTitleRoot();

	//:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
	//	CONTROL THREAD
	//:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::

	class Control implements Runnable
	{

		/**
		 * Volatile so a kill from the UI thread is seen by the loop thread.
		 */
		private volatile boolean run = true;
		private Game game;
		private int rate;

		public Control(Game g, int r)
		{
			game = g;
			rate = r;
		}

		public void kill()
		{
			run = false;
		}

		@Override
		public void run()
		{
			while (run)
			{
				int ran = game.tick();

				// Reads the enclosing Game's frameLock, not the game field's.
				if (frameLock)
				{
					// Sleep for the remainder of the tick. With rate 40: ran 15 gives 25, ran 39
					// gives 1 and is raised to 2, and a negative ran (clock moved back) gives more
					// than rate and is capped at 40.
					int wait = rate - ran;
					if (wait < MIN_SLEEP)
					{
						wait = MIN_SLEEP;
					}
					else
					{
						if (wait > rate)
							wait = rate;
					}

					wait(wait);
				}
				else
				{
					wait(MIN_SLEEP);
				}
			}

		}

		/**
		 * Skips sleeping once killed. An interruption is printed and the loop carries on.
		 */
		private void wait(int wait)
		{
			if (run)
			{
				try
				{
					Thread.sleep(wait);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
}
