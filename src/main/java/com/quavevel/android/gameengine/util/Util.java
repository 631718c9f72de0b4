package com.quavevel.android.gameengine.util;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * XML helpers for saved state, and colour arithmetic. Each value written by writeXMLAttr reads
 * back through the getter of its type; reading an attribute that is not there throws.
 */
public class Util
{
	public static Document toDocument(String xml) throws Exception
	{
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}

	public static String getAttr(Node node, String name)
	{
		Node attr = node.getAttributes().getNamedItem(name);
		if (attr == null)
			throw new IllegalArgumentException("no attribute " + name);
		return attr.getNodeValue();
	}

	public static boolean getAttrAsBool(Node node, String name)
	{
		return Boolean.parseBoolean(getAttr(node, name));
	}

	public static int getAttrAsInt(Node node, String name)
	{
		return Integer.parseInt(getAttr(node, name));
	}

	public static long getAttrAsLong(Node node, String name)
	{
		return Long.parseLong(getAttr(node, name));
	}

	public static float getAttrAsFloat(Node node, String name)
	{
		return Float.parseFloat(getAttr(node, name));
	}

	public static char getAttrAsChar(Node node, String name)
	{
		return getAttr(node, name).charAt(0);
	}

	public static GEPoint getAttrAsGEPoint(Node node, String name)
	{
		return new GEPoint(getAttr(node, name));
	}

	public static GERect getAttrAsGERect(Node node, String name)
	{
		return new GERect(getAttr(node, name));
	}

	public static IntRef getAttrAsIntRef(Node node, String name)
	{
		return new IntRef(getAttr(node, name));
	}

	public static ObjectRef getAttrAsObjectRef(Node node, String name)
	{
		return new ObjectRef(getAttr(node, name));
	}

	/**
	 * Appends name="value" with a leading space, the value's text escaped. A null value is left
	 * out, so reading it back throws and the reader keeps its default.
	 */
	public static void writeXMLAttr(StringBuffer buf, String name, Object value)
	{
		if (value == null)
			return;
		String s = value.toString().replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;")
				.replace(">", "&gt;");
		buf.append(' ').append(name).append("=\"").append(s).append('"');
	}

	/**
	 * Adds r, g and b to the colour's channels, each kept within 0..255; alpha stays.
	 */
	public static int addColor(int color, int r, int g, int b)
	{
		return (color & 0xff000000) | (channel(color >> 16, r) << 16) | (channel(color >> 8, g) << 8)
				| channel(color, b);
	}

	private static int channel(int value, int add)
	{
		return Math.max(0, Math.min(255, (value & 0xff) + add));
	}
}
