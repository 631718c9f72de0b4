package com.quavevel.android.gameengine.game.tree;

import com.quavevel.android.gameengine.game.rend.TextRenderer;
import com.quavevel.android.gameengine.util.GEPoint;

import java.util.List;

public class TextZoomNode extends TextNode 
{
	
	/**
	 * Starts at 1 and grows by zstep each tick; with zstep 0.1, five ticks give about 1.5.
	 */
	private float zoom = 1f;
	private float zstep = 0f;
	private int time = 0;
	private int tick = 0;

	//
	// Constructor
	//
	public TextZoomNode( GEPoint p, Object text, String format, int color, float size, float zstep, int time )
	{
		// A new GEPoint is built, so the node does not share the caller's point object.
		super( new GEPoint( p.getX(), p.getY() ), text, format, color, size );
		this.zstep = zstep;
		this.time = time;
		this.setRendable( new TextRenderer( this ) );
	}

	//
	// Constructor
	//
	public TextZoomNode( GEPoint p, Object text, int color, float size, float zstep, int time )
	{
		this( p, text, "{0}", color, size, zstep, time );
	}

	//
	// Getter
	//
	public float getZoom( ) { return zoom; }
	
	//
	// Getter
	//
	public float getZstep( ) { return zstep; }
	
	//
	// Progresses the tick when it's called
	//
	@Override
	public void tick( List<TreeNode> children )
	{
		tick++;
		zoom += zstep;
		super.tick( children );
	}
	
	//
	// Returns true when the Item is ready to be destroyed
	//
	@Override
	public boolean isExausted( )
	{
		// The count rises before this check, so the node lives time + 1 ticks.
		return tick > time;
	}

	//
	// Returns when the Item will be exausted
	//
	@Override
	public int timeToExausted( )
	{
		return time - tick;
	}
	
}
