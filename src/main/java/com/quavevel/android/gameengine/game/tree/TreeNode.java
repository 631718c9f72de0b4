package com.quavevel.android.gameengine.game.tree;

import com.quavevel.android.gameengine.game.rend.Rendable;
import com.quavevel.android.gameengine.game.rend.RendererBase;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Node;

public class TreeNode implements Comparable<TreeNode>
{
	private TreeNode parent = null;
	private ArrayList<TreeNode> children = null;
	private Rendable rendable = null;
	/**
	 * Layer used by nodes not built from XML.
	 */
	private int layer = 5;
	
	//
	// Default Constructor
	//
	public TreeNode( )
	{
		this.setRendable( new RendererBase( this ) );
	}

	//
	// Constructor from xml
	//
	public TreeNode( Node node )
	{
		// Runs first so the default renderer is set before the layer is read.
		this();
		layer = Util.getAttrAsInt( node, "layer" );
	}
	
	//
	// Save all of the items here that can be saved
	//
	public void writeXML( StringBuffer buf )
	{
		ArrayList<TreeNode> cs = this.getChildren();
		if ( cs != null )
		{
			for ( TreeNode c : cs )
			{
				// Only direct children that are SaveStateAware are written; descendants of other
				// children are skipped.
				if ( c instanceof SaveStateAware )
				{
					c.writeXML( buf );
				}
			}
		}
	}
	
	//
	// Add to the xml attribute string
	//
	public void writeXMLAttrs( StringBuffer buf )
	{
		Util.writeXMLAttr( buf, "layer", layer );
	}

	//
	// Getter
	//
	public int getLayer()
	{
		return layer;
	}
	
	//
	// Setter
	//
	public void setLayer( int layer )
	{
		this.layer = layer;
	}
	
	//
	// Set the Rendable of this Item
	//
	public void setRendable( Rendable r )
	{
		rendable = r;
	}
	
	//
	// Is this node Rendable
	//
	public boolean isRendable()
	{
		return getRendable() != null;
	}

	//
	// Get the Rendable for this Item
	//
	public Rendable getRendable()
	{
		return rendable;
	}
	
	//
	// Add the given Item to this node's list and set the parent of the child
	//
	public synchronized void addChild( TreeNode n )
	{
		n.setParent( this );
		if ( children == null )
		{
			children = new ArrayList<TreeNode>();
		}
		children.add( n );
	}
	
	//
	// Insert the given Item before the last child and set the parent of the child
	//
	public synchronized void addChildLast( TreeNode n )
	{
		n.setParent( this );
		if ( children == null )
		{
			children = new ArrayList<TreeNode>();
		}
		// Inserts before the current last element, so at least one child must already exist; with
		// none the index is -1 and add throws.
		children.add( children.size() - 1, n );
	}
	
	//
	// Remove the given Item from this node's list
	//
	public synchronized void removeChild( TreeNode n )
	{
		children.remove( n );
	}
	
	//
	// Remove all the children
	//
	public synchronized void clearChildren()
	{
		if ( children != null )
		{
			children.clear();
		}
	}
	
	//
	// Sort the children by layer, highest first
	//
	public synchronized void sortChildren()
	{
		if ( children != null )
		{
			Collections.sort( children );
		}
	}	
	
	//
	// Traverse the tree to find the very top node
	//
	public TreeNode getGod()
	{
		if ( parent == null )
		{
			return this;
		}
		else
		{
			return parent.getGod();
		}
	}
	
	//
	// Get the parent for this item
	//
	public TreeNode getParent()
	{
		return parent;
	}
	
	//
	// Set the parent for this item
	//
	public void setParent( TreeNode n )
	{
		parent = n;
	}
	
	//
	// Get all the children
	//
	public synchronized ArrayList<TreeNode> getChildren()
	{
		if ( children == null )
		{
			return null;
		}
		else
		{
			// A shallow copy, so callers can iterate while children are added or removed. Null
			// means no child was ever added; after clearChildren it is an empty list.
			return ( ArrayList<TreeNode> ) children.clone();
		}
	}
	
	//
	// Gets all the children that match the classtype exactly
	//
	@SuppressWarnings("rawtypes")
	public synchronized ArrayList<? extends TreeNode> getChildren( Class classtype )
	{
		ArrayList<TreeNode> result = new ArrayList<TreeNode>();
		
		if ( children == null )
		{
			return null;
		}
		else
		{
			for ( TreeNode n : this.getChildren() )
			{
				// Exact class match, so subclasses of classtype are left out.
				if ( n.getClass().equals( classtype ) )
				{
					result.add( n );
				}
			}
		}
		
		return result;
	}
	
	//
	// Get all of the children traversing to get their children to be added to the list
	//
	public void getChildrenFlat( ArrayList<TreeNode> vals )
	{
		// Adds all direct children first, then each child's subtree: children A and B with A1
		// under A and B1 under B give A, B, A1, B1.
		if ( this.children != null )
		{
			ArrayList<TreeNode> cs = this.getChildren();
			vals.addAll( cs );
			for ( TreeNode n : cs )
			{
				n.getChildrenFlat( vals );
			}
		}
	}
	
	//
	// Get the childNode at the given point
	//
	public PhysicalNode getChildNodeAt( GEPoint p )
	{
		ArrayList<TreeNode> cn = new ArrayList<TreeNode>();
		this.getChildrenFlat( cn );
		
		// The first selectable node containing the point, in that order, is returned; null when
		// none matches.
		for ( TreeNode n : cn )
		{
			if ( n instanceof PhysicalNode )
			{
				PhysicalNode pn = ( PhysicalNode ) n;
				if ( pn.contains( p ) && pn.isSelectable() )
				{
					return pn;
				}
			}
		}
		return null;
	}
	
	//
	// Tick every child
	//
	public synchronized void tick( List<TreeNode> children )
	{
		// Each listed node is ticked with a copy of its own children. Exhausted ones are gathered
		// and removed from this node's children only after the loop, so the list is never changed
		// while it is iterated.
		if ( children != null )
		{
			ArrayList<TreeNode> removeList = null;
			
			for ( TreeNode n : children )
			{
				// The node ticks before its exhaustion is checked, so one that becomes exhausted
				// on this tick is removed on the same tick.
				n.tick( n.getChildren() );
				
				if ( n.isExausted() )
				{
					if ( removeList == null )
					{
						removeList = new ArrayList<TreeNode>();
					}
					removeList.add( n );
				}
			}
			
			if ( this.children != null && removeList != null )
			{
				synchronized( this.children )
				{
					this.children.removeAll( removeList );
				}
			}
		}
	}

	//
	// Sorting the TreeNode
	//
	public int compareTo( TreeNode tn )
	{
		// Compares the other layer against this one, so sorting is descending; layers 1, 5, 9 sort
		// as 9, 5, 1.
		return ( Integer.valueOf( tn.getLayer() ) ).compareTo( this.layer );
	}
	
	//
	// If it is done moving or is temp
	//
	public boolean isExausted( )
	{
		return false;
	}
	
	//
	// Return how long till exausted
	//
	public int timeToExausted( )
	{
		return Integer.MAX_VALUE;
	}
	
}
