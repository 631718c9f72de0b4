/*
 * Surface view that draws the game's current root. doDraw(root) records the root and, when it is
 * rendable, locks the surface canvas, draws the background then the main rendable with a fresh
 * anti-aliased paint, and posts the frame.
 */
package com.quavevel.android.gameengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.quavevel.android.gameengine.game.tree.TreeRoot;
import com.quavevel.android.gameengine.util.GEPoint;

public class GameEngineView extends SurfaceView
{

	private TreeRoot currentRoot = null;

	public GameEngineView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public Paint newPaint()
	{
		Paint p = new Paint();
		p.setAntiAlias(true);
		return p;
	}

	public void doDraw(TreeRoot root)
	{
		currentRoot = root;
		if (root.isRendable())
		{
			Canvas c = null;
			try
			{
				// lockCanvas can give null while the surface is not ready; that frame is then
				// skipped.
				c = getHolder().lockCanvas();
				if (c != null)
				{
					synchronized (getHolder())
					{
						doDraw(c);
					}
				}
			}
			finally
			{
				if (c != null)
				{
					try
					{
						getHolder().unlockCanvasAndPost(c);
					}
					catch (Exception e)
					{
						// If posting fails, waits 200 ms and tries once more; a second failure is
						// thrown.
						try
						{
							Thread.sleep(200);
						}
						catch (InterruptedException e1)
						{
						}

						getHolder().unlockCanvasAndPost(c);
					}
				}
			}
		}
	}

	public synchronized void doDraw(Canvas c)
	{
		// Device size is updated from the canvas on every frame, before any drawing uses GEPoint.
		GEPoint.setDevice(c.getWidth(), c.getHeight());

		if (null != currentRoot)
		{
			Paint p = newPaint();

			// The background is optional and drawn first, so the main rendable is painted over it.
			if (currentRoot.getBgRendable() != null)
			{
				currentRoot.getBgRendable().draw(c, p);
			}

			currentRoot.getRendable().draw(c, p);
		}
	}
}
