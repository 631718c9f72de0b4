package com.quavevel.android.gameengine.game.tree;

import com.quavevel.android.gameengine.game.rend.TextRenderer;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.Util;

import org.w3c.dom.Node;

public class TextNode extends PhysicalNode
{
	
	private Object text;
	private int color;
	/**
	 * -1 is kept when no scolor is given, both here and in the constructors without one.
	 */
	private int scolor = -1;
	private boolean bold;
	private float size;
	private float scaleX = 1f;
	private boolean darkenOnExaust = true;
	private boolean rightAlign = false;
	protected String format = null;
	
	//
	// Constructor from xml
	//
	public TextNode( Node node )
	{
		super( node );
		
		// These attributes are read outside the try, so a failure here propagates out of the
		// constructor.
		text = Util.getAttr( node, "text" );
		color = Util.getAttrAsInt( node, "color" );
		size = Util.getAttrAsFloat( node, "size" );
		format = Util.getAttr( node, "format" );
		bold = Util.getAttrAsBool( node, "bold" );
		
		// These optional attributes are read in order, so once one read throws, it and every later
		// one keep their field defaults: scaleX 1, darkenOnExaust true, scolor -1, rightAlign
		// false.
		try
		{
			scaleX = Util.getAttrAsFloat( node, "scaleX" );
			darkenOnExaust = Util.getAttrAsBool( node, "darkenOnExaust" );
			scolor = Util.getAttrAsInt( node, "scolor" );
			rightAlign = Util.getAttrAsBool( node, "rightAlign" );
		}
		catch ( Exception ex ) {}
		
		this.setRendable( new TextRenderer( this ) );
	}	
	
	//
	// Constructor
	//
	public TextNode( GEPoint p, Object text, String format, int color, float size, boolean b )
	{
		// Constructors without an scolor pass -1, matching the field default.
		this( p, text, format, color, size, b, -1 );
	}
	
	//
	// Constructor
	//
	public TextNode( GEPoint p, Object text, String format, int color, float size, boolean b, int scolor )
	{
		super( p );
		this.text = text;
		this.color = color;
		this.scolor = scolor;
		this.size = size;
		this.format = format;
		bold = b;
		this.setRendable( new TextRenderer( this ) );
	}
	
	//
	// Add to the xml attribute string
	//
	@Override
	public void writeXMLAttrs( StringBuffer buf )
	{
		// Writes the same attribute names the XML constructor reads, with the superclass
		// attributes appended last.
		Util.writeXMLAttr( buf, "text", text );
		Util.writeXMLAttr( buf, "color", color );
		Util.writeXMLAttr( buf, "scolor", scolor );
		Util.writeXMLAttr( buf, "size", size );
		Util.writeXMLAttr( buf, "format", format );
		Util.writeXMLAttr( buf, "bold", bold );
		Util.writeXMLAttr( buf, "scaleX", scaleX );
		Util.writeXMLAttr( buf, "darkenOnExaust", darkenOnExaust );
		Util.writeXMLAttr( buf, "rightAlign", rightAlign );
		super.writeXMLAttrs( buf );
	}
	
	//
	// Constructor
	//
	public TextNode( GEPoint p, Object text, int color, float size, boolean b, int scolor )
	{
		// Constructors without a format use "{0}".
		this( p, text, "{0}", color, size, b, scolor );
	}
	
	//
	// Constructor
	//
	public TextNode( GEPoint p, Object text, int color, float size, boolean b )
	{
		this( p, text, "{0}", color, size, b );
	}
	
	//
	// Constructor
	//
	public TextNode( GEPoint p, Object text, String format, int color, float size )
	{
		this( p, text, format, color, size, false );
	}
	
	//
	// Constructor
	//
	public TextNode( GEPoint p, Object text, int color, float size )
	{
		this( p, text, "{0}", color, size );		
	}
	
	//
	// Getter
	//
	Object getText( )
	{
		return text;
	}
	
	//
	// Setter
	//
	public void setText( Object text )
	{
		this.text = text;
	}
	
	//
	// Convert this to a string
	//
	@Override
	public String toString( )
	{
		// Null text gives an empty string rather than a NullPointerException.
		if ( text == null )
		{
			return "";
		}
		return text.toString();
	}

	//
	// Get the bold value
	//
	public boolean getBold( ) { return bold; }
	
	//
	// Set the bold value
	//
	public void setBold( boolean b ) { bold = b; }

	//
	// Get the color value
	//
	public int getColor( ) { return color; }

	//
	// Set the color value
	//
	public void setColor( int color ) { this.color = color; }

	//
	// Get the scolor value
	//
	public int getScolor( ) { return scolor; }

	//
	// Set the scolor value
	//
	public void setScolor( int scolor ) { this.scolor = scolor; }
	
	//
	// Get right align
	//
	public boolean isRightAlign( ) { return rightAlign; }

	//
	// Set right align
	//
	public void setRightAlign( boolean rightAlign ) { this.rightAlign = rightAlign; }
	
	//
	// Get the size value
	//
	public float getSize( ) { return size; }

	//
	// Set the size value
	//
	public void setSize( float size ) { this.size = size; }

	//
	// Get the format value
	//
	public String getFormat( ) { return format; }
	
	//
	// Set the format value
	//
	public void setFormat( String format ) { this.format = format; }

	//
	// Get the scaleX value
	//
	public float getScaleX( ) { return scaleX; }

	//
	// Set the scaleX value
	//
	public void setScaleX( float scaleX ) { this.scaleX = scaleX; }
	
	//
	// Get the darkenOnExaust value
	//
	public boolean isDarkenOnExaust( ) { return darkenOnExaust; }

	//
	// Set the darkenOnExaust value
	//
	public void setDarkenOnExaust( boolean darkenOnExaust ) { this.darkenOnExaust = darkenOnExaust; }
}
