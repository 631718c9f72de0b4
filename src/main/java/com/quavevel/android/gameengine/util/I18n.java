/*
 * Keeps one process-wide map from text keys to strings. An unknown key returns the key itself, and
 * the parameter overloads run that text through MessageFormat to fill {0}-style slots.
 */
package com.quavevel.android.gameengine.util;

import java.text.MessageFormat;
import java.util.HashMap;

public class I18n
{
	private static HashMap <String, String> text = new HashMap<String, String>();
	
	public static void put(String key, String value) {
		text.put(key, value);
	}
	
	public static String get(String key) {
		
		String s = text.get(key);
		if (s == null)
			return key;
		
		return s;
	}
	
	public static String get(String key, String param) {
		return get(key, new String[] {param});
	}
	
	/**
	 * The int is passed as a String, so MessageFormat adds no digit grouping: 1234 stays "1234".
	 */
	public static String get(String key, int param) {
		return get(key, new String[] {param + ""});
	}
	
	public static String get(String key, String[] params) {
		String str = get(key);
		MessageFormat fmt = new MessageFormat(str);
		 
		return fmt.format(params);
	}
}
