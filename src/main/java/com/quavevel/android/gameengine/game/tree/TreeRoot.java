package com.quavevel.android.gameengine.game.tree;

import com.quavevel.android.gameengine.game.rend.Rendable;
import com.quavevel.android.gameengine.user.DifferedEvent;
import com.quavevel.android.gameengine.user.Interact;

import java.util.ArrayList;

public class TreeRoot extends TreeNode
{
	
	private Interact interact = null;
	private Rendable bgRendable = null;
	private ArrayList< DifferedEvent > differedEvents = null;
	
	//
	// Getter
	//
	public Rendable getBgRendable()
	{
		return bgRendable;
	}
	
	//
	// Setter
	//
	public void setBgRendable( Rendable r )
	{
		bgRendable = r;
	}
	
	//
	// This is the Interact that controls the events executed on this root
	//
	protected void setInteract( Interact i )
	{
		interact = i;
	}
	
	//
	// Retrieves the interact for this root
	//
	public Interact getInteract()
	{
		return interact;
	}
	
	//
	// Add a differed event
	//
	public synchronized void addDifferedEvent( DifferedEvent e )
	{
		addDifferedEvent( e, false );
	}
	
	//
	// Add a differed event. With once set, an event already in the list is not added again
	//
	public synchronized void addDifferedEvent( DifferedEvent e, boolean once )
	{
		if ( differedEvents == null )
		{
			differedEvents = new ArrayList< DifferedEvent >();
		}
		
		// Duplicates are found with equals, so once only blocks an event equal to one still
		// waiting; after a clear it can be added again.
		if ( once && differedEvents.contains( e ) )
		{
			return;
		}
		else
		{
			differedEvents.add( e );
		}
	}
	
	//
	// Fetches the List of events
	//
	public synchronized ArrayList< DifferedEvent > getDifferedEvents()
	{
		// Null until the first event is added; after a clear it is an empty list.
		if ( differedEvents == null )
		{
			return null;
		}
		else
		{
			// A copy, so callers may iterate it while events are added.
			return ( ArrayList< DifferedEvent > ) differedEvents.clone();
		}
	}
	
	//
	// Fetches the List of events and empties that list
	//
	public synchronized ArrayList< DifferedEvent > getAndClearDifferedEvents()
	{
		if ( differedEvents == null )
		{
			return null;
		}
		else
		{
			// Copy and clear happen in one synchronized call, so no event added between them is
			// lost.
			ArrayList< DifferedEvent > de = ( ArrayList< DifferedEvent > ) differedEvents.clone();
			differedEvents.clear();
			return de;
		}
	}
	
	//
	// Clear all of the differed events so another is allowed to be added
	//
	public synchronized void clearDifferedEvents()
	{
		if ( differedEvents != null )
		{
			differedEvents.clear();
		}		
	}
	
	//
	// Called when this root is torn down
	//
	public void tearDown( ) {}
	
	//
	// Tells the Back Button what action I want it to do
	//
	public boolean doBack( ) { return false; }
	
	//
	// Is the Title Tree
	//
	public boolean isTitle( ) { return false; }
	
}
