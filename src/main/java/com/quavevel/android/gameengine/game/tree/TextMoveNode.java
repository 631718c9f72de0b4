/*
 * Shows text that shifts by a fixed step each tick and expires after a set number of ticks. Each
 * tick counts, moves the point, then passes the children on to the superclass tick; a parent's
 * TreeNode.tick removes the node once isExausted turns true.
 */
package com.quavevel.android.gameengine.game.tree;

import com.quavevel.android.gameengine.game.rend.TextRenderer;
import com.quavevel.android.gameengine.util.GEPoint;

import java.util.List;

public class TextMoveNode extends TextNode 
{
	
	private float xmove = 0f;
	private float ymove = 0f;
	private int time = 0;
	private int tick = 0;

	//
	// Constructor
	//
	public TextMoveNode( GEPoint p, Object text, String format, int color, float size, float xmove, float ymove, int time )
	{
		// Copies p so that move() shifts only this node's point, not the caller's.
		super( new GEPoint( p.getX(), p.getY() ), text, format, color, size );
		this.xmove = xmove;
		this.ymove = ymove;
		this.time = time;
		this.setRendable( new TextRenderer( this ) );
	}

	//
	// Constructor
	//
	public TextMoveNode( GEPoint p, Object text, int color, float size, float xmove, float ymove, int time )
	{
		this( p, text, "{0}", color, size, xmove, ymove, time );
	}

	//
	// Constructor, always bold
	//
	public TextMoveNode( GEPoint p, Object text, int color, float size, float xmove, float ymove, int time, boolean b )
	{
		// The value of b is ignored; this constructor always sets bold.
		this( p, text, "{0}", color, size, xmove, ymove, time );
		this.setBold( true );
	}

	//
	// Getter
	//
	public float getXmove( ) { return xmove; }
	
	//
	// Getter
	//
	public float getYmove( ) { return ymove; }
	
	//
	// Progresses the tick when it's called
	//
	@Override
	public void tick( List<TreeNode> children )
	{
		tick++;
		if ( this.getPoint() != null )
		{
			this.move( xmove, ymove );
		}
		super.tick( children );
	}
	
	//
	// Returns true when the Item is ready to be destroyed
	//
	@Override
	public boolean isExausted( )
	{
		// With time 3, ticks one to three keep the node and the fourth removes it.
		return tick > time;
	}

	//
	// Returns when the Item will be exausted
	//
	@Override
	public int timeToExausted( )
	{
		// This reaches -1 on the tick that exhausts the node.
		return time - tick;
	}
	
}
