/*
 * Keeps a single shared record of player statistics and achievements, loaded from stats.xml on
 * first access through inst() and written back by save(). load() walks the children of the file's
 * root element. It sets an achievement flag for each empty element present and reads counters,
 * best scores and hidden-word entries from value attributes. toXML() writes the same element
 * names, so the two round-trip. Game code updates the record through the record and set methods,
 * which change only memory until save() runs; hidden-word achievements are not stored but derived
 * from how many hidden entries are marked found.
 */
package com.quavevel.android.wordgamelib;

import com.quavevel.android.gameengine.Game;
import com.quavevel.android.gameengine.util.Util;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Stats {
	private static final String STATS_FILE = "stats.xml";
	private static Stats inst;
	/**
	 * Seed list of 51 hidden words, copied into the hidden list only when the stats file yields no
	 * HiddenWord entries; isAch_hiddenAll also compares against this array's length.
	 */
	private static final String[] hiddenWords = {"apple", "banana", "berry", "grape", "lemon", 
		"lime", "melon", "peach", "pear", "baker", "banker", "butcher", "doctor", "lawyer", 
		"miner", "nurse", "priest", "teacher", "cat", "cow", "dog", "goat", "mouse", "pig", 
		"rabbit", "rat", "sheep", "aqua", "black", "blue", "green", "orange", "purple", "red", 
		"white", "yellow", "android", "circuit", "mobile", "phone", "radio", "buzz", "dazzle", 
		"jazz", "muzzle", "puzzle", "article", "adverb", "noun", "pronoun", "verb"};
	
	private boolean ach_combo8 = false;
	private boolean ach_combo16 = false;
	private boolean ach_combo32 = false;
	private boolean ach_combo64 = false;
	private boolean ach_level50 = false;
	private boolean ach_level100 = false;
	private boolean ach_level250 = false;
	private boolean ach_level500 = false;
	private boolean ach_double = false;
	private boolean ach_tripple = false;
	
	/**
	 * Live hidden-word entries with their found state; load() creates it first thing, so it is
	 * non-null once the constructor has run.
	 */
	private ArrayList<HiddenWord> hidden = null;
	private long num3s = 0;
	private long num4s = 0;
	private long num5s = 0;
	private long num6s = 0;
	private long num7s = 0;
	private int maxBaseScore = 0;
	private String maxBaseScoreWord = "";
	private int maxScore = 0;

	/**
	 * Private so that instances come only from inst(); building one reads the stats file at once.
	 */
	private Stats() {
		load();
	}
	
	private void load() {
		hidden = new ArrayList<HiddenWord>();
		// Any failure while reading or parsing ends the loop: fields set before it keep their
		// values, the rest stay at their defaults, and the seeding step below still runs.
		try {
			String xml = Game.getActivity().readFile(STATS_FILE);
			Document doc = Util.toDocument(xml);				
			Node topNode = doc.getFirstChild();
			NodeList list = topNode.getChildNodes();
			if (list != null) {
				for (int i = 0; i < list.getLength(); i++) {
					Node node = list.item(i);
					
					// Achievement elements carry no attributes; presence alone sets the flag, and
					// an absent element leaves it false.
					if (node.getNodeName().equals("ach_combo8")) {
						ach_combo8 = true;
					}
					if (node.getNodeName().equals("ach_combo16")) {
						ach_combo16 = true;
					}
					if (node.getNodeName().equals("ach_combo32")) {
						ach_combo32 = true;
					}
					if (node.getNodeName().equals("ach_combo64")) {
						ach_combo64 = true;
					}
					if (node.getNodeName().equals("ach_level50")) {
						ach_level50 = true;
					}
					if (node.getNodeName().equals("ach_level100")) {
						ach_level100 = true;
					}
					if (node.getNodeName().equals("ach_level250")) {
						ach_level250 = true;
					}
					if (node.getNodeName().equals("ach_level500")) {
						ach_level500 = true;
					}
					if (node.getNodeName().equals("ach_double")) {
						ach_double = true;
					}
					if (node.getNodeName().equals("ach_tripple")) {
						ach_tripple = true;
					}

					// Each HiddenWord element adds one entry in file order, so repeated elements
					// become repeated entries.
					if (node.getNodeName().equals("HiddenWord")) {
						HiddenWord hw = new HiddenWord();
						hw.value = Util.getAttr(node, "value");
						hw.found = Util.getAttrAsBool(node, "found");
						hidden.add(hw);
					} else if (node.getNodeName().equals("Num3s")) {
						num3s = Util.getAttrAsLong(node, "value");
					} else if (node.getNodeName().equals("Num4s")) {
						num4s = Util.getAttrAsLong(node, "value");
					} else if (node.getNodeName().equals("Num5s")) {
						num5s = Util.getAttrAsLong(node, "value");
					} else if (node.getNodeName().equals("Num6s")) {
						num6s = Util.getAttrAsLong(node, "value");
					} else if (node.getNodeName().equals("Num7s")) {
						num7s = Util.getAttrAsLong(node, "value");
					} else if (node.getNodeName().equals("MaxBaseScore")) {
						maxBaseScore = Util.getAttrAsInt(node, "value");
					} else if (node.getNodeName().equals("MaxBaseScoreWord")) {
						maxBaseScoreWord = Util.getAttr(node, "value");
					} else if (node.getNodeName().equals("MaxScore")) {
						maxScore = Util.getAttrAsInt(node, "value");
					}
					
				}
			}
			
		} catch (Exception e) {
		}
		
		// no saved hidden words yet: start with the full list, none found
		if (hidden.size() <= 0) {
			for (int i = 0; i < hiddenWords.length; i++) {
				HiddenWord hw = new HiddenWord();
				hw.value = hiddenWords[i];
				hw.found = false;
				hidden.add(hw);
			}			
		}
	}
	
	/**
	 * Writes the whole record as one XML string; an exception while building or writing it is
	 * ignored.
	 */
	public void save() {
		try {
			String xml = toXML();
			Game.getActivity().saveFile(STATS_FILE, xml);
		} catch (Exception e) {
		}
	}
	
	private String toXML() {		
		StringBuffer buff = new StringBuffer("<Stats>");

		// Hidden words go first, then only the achievement flags that are true, then the counters
		// and best scores, each as a value attribute that load() reads back.
		for (HiddenWord hw : hidden) {
			buff.append(hw.toXML());
		}	
		
		if (ach_combo8) {
			buff.append("<ach_combo8 />");
		}
		if (ach_combo16) {
			buff.append("<ach_combo16 />");
		}
		if (ach_combo32) {
			buff.append("<ach_combo32 />");
		}
		if (ach_combo64) {
			buff.append("<ach_combo64 />");
		}
		if (ach_level50) {
			buff.append("<ach_level50 />");
		}
		if (ach_level100) {
			buff.append("<ach_level100 />");
		}
		if (ach_level250) {
			buff.append("<ach_level250 />");
		}
		if (ach_level500) {
			buff.append("<ach_level500 />");
		}
		if (ach_double) {
			buff.append("<ach_double />");
		}
		if (ach_tripple) {
			buff.append("<ach_tripple />");
		}
		
		buff.append("<Num3s value=\"" + num3s + "\" />");
		buff.append("<Num4s value=\"" + num4s + "\" />");
		buff.append("<Num5s value=\"" + num5s + "\" />");
		buff.append("<Num6s value=\"" + num6s + "\" />");
		buff.append("<Num7s value=\"" + num7s + "\" />");
		buff.append("<MaxBaseScore value=\"" + maxBaseScore + "\" />");
		buff.append("<MaxBaseScoreWord value=\"" + maxBaseScoreWord + "\" />");
		buff.append("<MaxScore value=\"" + maxScore + "\" />");
		
		buff.append("</Stats>");
		return buff.toString();
	}
	
	/**
	 * Creates the instance lazily, so Game.getActivity() must already be able to read files when
	 * this is first called.
	 */
	public static Stats inst() {
		if (inst == null) {
			inst = new Stats();
		}
		return inst;
	}

	/**
	 * Resets counters, best scores and flags and marks every hidden word unfound, keeping the word
	 * list itself; the stats file changes only when save() is called afterwards.
	 */
	public void clear() {
		ach_combo8 = false;
		ach_combo16 = false;
		ach_combo32 = false;
		ach_combo64 = false;
		ach_level50 = false;
		ach_level100 = false;
		ach_level250 = false;
		ach_level500 = false;
		ach_double = false;
		ach_tripple = false;
		
		num3s = 0;
		num4s = 0;
		num5s = 0;
		num6s = 0;
		num7s = 0;
		maxBaseScore = 0;
		maxBaseScoreWord = "";
		maxScore = 0;
		
		for (HiddenWord hw : hidden) {
			hw.found = false;
		}			
	}

	/**
	 * Counts up to 16 achievements: the ten stored flags plus six hidden-word thresholds
	 * recomputed from the found count on each call, e.g. 20 words found adds one of those six.
	 */
	public int getArch_total() {
		int tot = 0;
		
		if (ach_combo8) tot++;
		if (ach_combo16) tot++;
		if (ach_combo32) tot++;
		if (ach_combo64) tot++;
		if (ach_level50) tot++;
		if (ach_level100) tot++;
		if (ach_level250) tot++;
		if (ach_level500) tot++;
		if (ach_double) tot++;
		if (ach_tripple) tot++;
		
		if (isAch_hidden16()) tot++;
		if (isAch_hidden24()) tot++;
		if (isAch_hidden32()) tot++;
		if (isAch_hidden40()) tot++;
		if (isAch_hidden48()) tot++;
		if (isAch_hiddenAll()) tot++;
		
		return tot;
	}

	/**
	 * Maps the achievement count to a bonus that grows faster near the top, e.g. 10 achievements
	 * give 21 and all 16 give 50; a count of zero gives 0.
	 */
	public int getArch_bonus() {
		switch (getArch_total()) {
		case 16: return 50;
		case 15: return 45;
		case 14: return 40;
		case 13: return 35;
		case 12: return 30;
		case 11: return 25;
		case 10: return 21;
		case 9: return 18;
		case 8: return 15;
		case 7: return 12;
		case 6: return 10;
		case 5: return 8;
		case 4: return 6;
		case 3: return 4;
		case 2: return 2;
		case 1: return 1;
		default:
			return 0;
		}
	}

	/**
	 * Counts a word by its length; words shorter than 3 or longer than 7 letters are not counted
	 * anywhere.
	 */
	public void recordWord(String word) {
		switch (word.length()) {
		case 7: num7s++; break;
		case 6: num6s++; break;
		case 5: num5s++; break;
		case 4: num4s++; break;
		case 3: num3s++; break;
		}
	}

	/**
	 * Strict comparison, so a later word with an equal score does not replace the stored word.
	 */
	public void recordBaseScore(int score, String word) {
		if (score > maxBaseScore) {
			maxBaseScore = score;
			maxBaseScoreWord = word;
		}
	}

	public void recordScore(int sc) {
		if (sc > maxScore) {
			maxScore = sc;
		}
	}


	public long getNum3s() {
		return num3s;
	}

	public long getNum4s() {
		return num4s;
	}

	public long getNum5s() {
		return num5s;
	}

	public long getNum6s() {
		return num6s;
	}

	public long getNum7s() {
		return num7s;
	}

	public int getMaxBaseScore() {
		return maxBaseScore;
	}

	public String getMaxBaseScoreWord() {
		return maxBaseScoreWord;
	}

	public int getMaxScore() {
		return maxScore;
	}
	
	/**
	 * Marks the first unfound entry matching the word, ignoring case, either exactly or with one
	 * trailing s, e.g. "Cats" finds "cat"; returns true only when this call newly marks an entry,
	 * so a repeat returns false.
	 */
	public boolean foundHidden(String value) {
		for (HiddenWord hw : hidden) {
			if (!hw.found) {
				if (hw.value.equalsIgnoreCase(value) || (hw.value + "s").equalsIgnoreCase(value)) {
					hw.found = true;
					return true;
				}
			}
		}
		return false;
	}

	public int numHiddenFound() {
		int num = 0;
		for (HiddenWord hw : hidden) {
			if (hw.found) num++;
		}
		return num;
	}

	public boolean isAch_hidden16() {
		return (numHiddenFound() >= 16);
	}
	public boolean isAch_hidden24() {
		return (numHiddenFound() >= 24);
	}
	public boolean isAch_hidden32() {
		return (numHiddenFound() >= 32);
	}
	public boolean isAch_hidden40() {
		return (numHiddenFound() >= 40);
	}
	public boolean isAch_hidden48() {
		return (numHiddenFound() >= 48);
	}
	/**
	 * True only when the found count equals the length of the built-in array (51), not the size of
	 * the loaded list.
	 */
	public boolean isAch_hiddenAll() {
		return (numHiddenFound() == hiddenWords.length);
	}
	
	public boolean isAch_combo8() {
		return ach_combo8;
	}

	/**
	 * Returns true only on the call that first sets the flag, letting the caller react once per
	 * achievement; the same holds for each setAch_ method below.
	 */
	public boolean setAch_combo8() {
		boolean old = ach_combo8;
		ach_combo8 = true;
		return !old;
	}

	public boolean isAch_combo16() {
		return ach_combo16;
	}

	public boolean setAch_combo16() {
		boolean old = ach_combo16;
		ach_combo16 = true;
		return !old;
	}

	public boolean isAch_combo32() {
		return ach_combo32;
	}

	public boolean setAch_combo32() {
		boolean old = ach_combo32;
		ach_combo32 = true;
		return !old;
	}

	public boolean isAch_combo64() {
		return ach_combo64;
	}

	public boolean setAch_combo64() {
		boolean old = ach_combo64;
		ach_combo64 = true;
		return !old;
	}

	public boolean isAch_level50() {
		return ach_level50;
	}

	public boolean setAch_level50() {
		boolean old = ach_level50;
		ach_level50 = true;
		return !old;
	}

	public boolean isAch_level100() {
		return ach_level100;
	}

	public boolean setAch_level100() {
		boolean old = ach_level100;
		ach_level100 = true;
		return !old;
	}

	public boolean isAch_level250() {
		return ach_level250;
	}

	public boolean setAch_level250() {
		boolean old = ach_level250;
		ach_level250 = true;
		return !old;
	}

	public boolean isAch_level500() {
		return ach_level500;
	}

	public boolean setAch_level500() {
		boolean old = ach_level500;
		ach_level500 = true;
		return !old;
	}

	public boolean isAch_double() {
		return ach_double;
	}

	public boolean setAch_double() {
		boolean old = ach_double;
		ach_double = true;
		return !old;
	}

	public boolean isAch_tripple() {
		return ach_tripple;
	}

	public boolean setAch_tripple() {
		boolean old = ach_tripple;
		ach_tripple = true;
		return !old;
	}

	/**
	 * Returns one string per hidden entry in list order: found words as they are, unfound ones as
	 * asterisks of the same length, e.g. an unfound "goat" becomes "****".
	 */
	public String[] allHidden() {
		String[] list = new String[hidden.size()];
		int i = 0;
		for (HiddenWord hw : hidden) {
			if (hw.found) {
				list[i] = hw.value;
			} else {
				// mask words not yet found
				list[i] = "";
				for (int c = 0; c < hw.value.length(); c++) {
					list[i] += "*";
				}
			}
			i++;
		}
		return list;
	}
	
	/**
	 * Holder for one hidden word and whether the player has found it.
	 */
	class HiddenWord {
		String value;
		boolean found = false;
		
		/**
		 * Builds the element load() reads back, with found written as true or false.
		 */
		public String toXML() {
			return "<HiddenWord value=\"" + value + "\" found=\"" + found + "\" />";
		}
	}
}
