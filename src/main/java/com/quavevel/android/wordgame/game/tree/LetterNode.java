/*
 * A square letter tile that can be saved to and rebuilt from XML, glides toward a target point a
 * few units per tick, scores its letter, and is marked exhausted once played. Static factory
 * methods draw new tiles at random from weighted letter frequencies. They share one Random and a
 * class-wide record of the last three letters drawn. That record steers the next draw toward
 * vowels or consonants when the recent run lacks one kind, and makes a repeat less likely.
 */
package com.quavevel.android.wordgame.game.tree;

import com.quavevel.android.gameengine.game.tree.ButtonNode;
import com.quavevel.android.gameengine.game.tree.TreeNode;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.GERect;
import com.quavevel.android.gameengine.util.Util;
import com.quavevel.android.wordgame.game.rend.LetterRenderer;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.w3c.dom.Node;

public class LetterNode extends ButtonNode {
	
	public static final int SIZE = 28;
	private static final int FONT_SIZE = 18;
	private static final int COLOUR = 0xFF111111;
	
	/**
	 * How many recent letters lastLetters keeps; lastNoVowel and lastNoConst only answer true once
	 * this many have been drawn.
	 */
	private static final int numLastLetters = 3;
	
	private static final int MOVE_SP = 10;
	
	/**
	 * Shared by every caller of the factory methods rather than kept per tile; blanks from
	 * nextLetter(int) are never recorded here.
	 */
	private static ArrayList<Character> lastLetters = new ArrayList<Character>();
	private static Random rand = new Random();
	
	private char letter;
	private GEPoint moveTo = null;
	private boolean exausted = false;
	
	public LetterNode(GEPoint p, char letter) {
		super(new GERect(p.getX(), p.getY(), p.getX()+SIZE, p.getY()+SIZE), Character.valueOf(letter), COLOUR, FONT_SIZE);
		this.letter = letter;
		
		// use the letter renderer to render
		setRendable(new LetterRenderer(this));
		
	}
	
	/**
	 * Rebuilds a saved tile, forcing its point, rect top and any pending moveTo onto row y so the
	 * tile sits on that row with height SIZE whatever y was saved.
	 */
	public LetterNode(Node n, final float y) {
		super(n);
		getPoint().setY(y);
		getRect().setY(y);
		getRect().setBottomY(SIZE+y);
		letter = Util.getAttrAsChar(n, "letter");
		exausted = Util.getAttrAsBool(n, "exausted");
		// Any exception while reading or adjusting the target is swallowed, so a tile whose target
		// cannot be read loads with no pending move.
		try {
			moveTo = Util.getAttrAsGEPoint(n, "moveTo");
			moveTo.setY(y);
		} catch (Exception e) {}
		
		// use the letter renderer to render
		setRendable(new LetterRenderer(this));
		
	}
	
	/** {@inheritDoc} */
	@Override
	public void writeXML(StringBuffer buf) {
		buf.append("<letter");
		writeXMLAttrs(buf);
		buf.append(">");
		super.writeXML(buf);
		buf.append("</letter>");
	}
	
	/** {@inheritDoc} */
	@Override
	public void writeXMLAttrs(StringBuffer buf) {
		Util.writeXMLAttr(buf, "letter", letter);
		Util.writeXMLAttr(buf, "exausted", exausted);
		// moveTo is written only while a move is pending, because tick clears it on arrival.
		if(moveTo != null) Util.writeXMLAttr(buf, "moveTo", moveTo);
		super.writeXMLAttrs(buf);
	}
	
	public char getLetter() { return letter; }
	
	/** {@inheritDoc} */
	@Override
	public void setPoint(GEPoint p) {
		super.setPoint(p);
		// Keeps the bounds a SIZE square anchored at the new point, so they follow every position
		// change, including each step of tick.
		setRect(new GERect(p.getX(), p.getY(), p.getX()+SIZE, p.getY()+SIZE));
	}
	
	public void setMoveTo(GEPoint p) {
		moveTo = p;
	}
	
	public void beenPlayed() {
		exausted = true;
	}
	
	@Override
	public boolean isExausted() {
		return exausted;
	}
	
	public int getScore() {
		return getScore(letter);
	}
	
	/** {@inheritDoc} */
	@Override
	public void tick(List<TreeNode> safeChildren) {
		super.tick(safeChildren);
		if(moveTo != null) {
			// Each axis steps MOVE_SP toward the target until within MOVE_SP, then snaps onto it;
			// e.g. x moving from 100 toward 75 goes 90, 80, then 75, and moveTo is cleared once y
			// has arrived too.
			GEPoint p = new GEPoint(getPoint().getX(), getPoint().getY());
			if(p.getX() - moveTo.getX() > MOVE_SP) p.setX(p.getX()-MOVE_SP);
			else if(p.getX() - moveTo.getX() < -MOVE_SP) p.setX(p.getX()+MOVE_SP);
			else p.setX(moveTo.getX());
			if(p.getY() - moveTo.getY() > MOVE_SP) p.setY(p.getY()-MOVE_SP);
			else if(p.getY() - moveTo.getY() < -MOVE_SP) p.setY(p.getY()+MOVE_SP);
			else p.setY(moveTo.getY());
			setPoint(p);
			if(p.getX() == moveTo.getX() && p.getY() == moveTo.getY()) moveTo = null;
		}
	}
	
	
	/**
	 * Score of a letter; 0 for anything that is not a letter.
	 */
	public static int getScore(char l) {
		int r = 1;
		switch(l) {
		case 'a':
		case 'A':
		case 'e':
		case 'E':
		case 'i':
		case 'I':
		case 'l':
		case 'L':
		case 'n':
		case 'N':
		case 'o':
		case 'O':
		case 'u':
		case 'U':
			r = 1; break;
		case 'd':
		case 'D':
			r = 2; break;
		case 'g':
		case 'G':
			r = 2; break;
		case 'b':
		case 'B':
			r = 3; break;
		case 'c':
		case 'C':
			r = 3; break;
		case 'm':
		case 'M':
			r = 3; break;
		case 'p':
		case 'P':
			r = 3; break;
		case 't':
		case 'T':
			r = 1; break;
		case 'f':
		case 'F':
			r = 4; break;
		case 'h':
		case 'H':
			r = 4; break;
		case 'v':
		case 'V':
			r = 4; break;
		case 'w':
		case 'W':
			r = 4; break;
		case 'y':
		case 'Y':
			r = 4; break;
		case 'k':
		case 'K':
			r = 5; break;
		case 'j':
		case 'J':
			r = 8; break;
		case 'x':
		case 'X':
			r = 8; break;
		case 'q':
		case 'Q':
			r = 10; break;
		case 'z':
		case 'Z':
			r = 10; break;
		case 'r':
		case 'R':
			r = 1; break;
		case 's':
		case 'S':
			r = 1; break;
		default:
			r = 0; break;
		}
		return r;
	}
	
	/**
	 * After three recorded consonants only vowels are drawn, after three recorded vowels only
	 * consonants, otherwise either kind.
	 */
	public static LetterNode nextLetter(int probOfBlank) {
		// probOfBlank is a percentage: 0 or less never yields a blank and 100 or more always does;
		// the blank bypasses lastLetters.
		if(probOfBlank > 0 && chanceBlank(probOfBlank)) {
			return new LetterNode(new GEPoint(0f, 0f), '*');
		}
		else {
			// randomly get letter based on distribution of standard english text
			if(lastNoVowel()) return nextLetter(true, false);
			else if(lastNoConst()) return nextLetter(false, true);
			else return nextLetter(true, true);
		}
	}
	
	private static boolean chanceBlank(int probOfBlank) {
		// r is uniform over 0..99, so r < probOfBlank holds probOfBlank times in a hundred.
		int r = rand.nextInt(100);
		return (r < probOfBlank);
	}
	
	public static LetterNode nextLetter(boolean vowel, boolean constn) {
		GEPoint p = new GEPoint(0f, 0f);
		char c = nextLetterChar(vowel, constn);
		// Only one redraw is made when the letter is among the recent ones; the second result is
		// kept even if it repeats as well.
		if(lastLetters.contains(c)) c = nextLetterChar(vowel, constn);
		manageLastLetters(c);
		return new LetterNode(p, c);
	}
	
	public static char nextLetterChar(boolean vowel, boolean constn) {
		int c = 'S';
		// Vowel weights sum to 75 and consonant weights to 121; at least one flag must be true,
		// since Random.nextInt throws for a bound of zero.
		int total = (vowel ? 75 : 0) + (constn ? 121 : 0);
		int r = rand.nextInt(total);
		int f = 0;
		
		// Subtracts each weight until r falls inside one; e.g. with both flags, r = 80 passes A,
		// E, I, O, U and B, leaving 1, which lands in C.
		if(vowel) {
			f = 16; if(r < f) return 'A'; else r -= f;
			f = 24; if(r < f) return 'E'; else r -= f;
			f = 13; if(r < f) return 'I'; else r -= f;
			f = 15; if(r < f) return 'O'; else r -= f;
			f = 7; if(r < f) return 'U'; else r -= f;
		}
		if(constn) {
			f = 4; if(r < f) return 'B'; else r -= f;
			f = 6; if(r < f) return 'C'; else r -= f;
			f = 8; if(r < f) return 'D'; else r -= f;
			f = 4; if(r < f) return 'F'; else r -= f;
			f = 5; if(r < f) return 'G'; else r -= f;
			f = 5; if(r < f) return 'H'; else r -= f;
			f = 2; if(r < f) return 'J'; else r -= f;
			f = 2; if(r < f) return 'K'; else r -= f;
			f = 7; if(r < f) return 'L'; else r -= f;
			f = 6; if(r < f) return 'M'; else r -= f;
			f = 13; if(r < f) return 'N'; else r -= f;
			f = 4; if(r < f) return 'P'; else r -= f;
			f = 2; if(r < f) return 'Q'; else r -= f;
			f = 13; if(r < f) return 'R'; else r -= f;
			f = 10; if(r < f) return 'S'; else r -= f;
			f = 15; if(r < f) return 'T'; else r -= f;
			f = 3; if(r < f) return 'V'; else r -= f;
			f = 4; if(r < f) return 'W'; else r -= f;
			f = 2; if(r < f) return 'X'; else r -= f;
			f = 4; if(r < f) return 'Y'; else r -= f;
			f = 2; if(r < f) return 'Z'; else r -= f;
		}
		
		// Reached only if r outlasts every weight, which the matching totals prevent.
		return (char)c;
	}
	
	private static void manageLastLetters(final char c) {
		lastLetters.add(Character.valueOf(c));
		// Drops the oldest entry so the list holds at most numLastLetters letters, newest last.
		if(lastLetters.size() > numLastLetters) lastLetters.remove(0);
	}
	
	private static boolean lastNoVowel() {
		if(lastLetters.size() >= numLastLetters) {
			for(Character c : lastLetters) {
				// Only uppercase vowels are checked because every recorded letter comes from
				// nextLetterChar.
				if(
					c == 'A' || 
					c == 'E' || 
					c == 'I' || 
					c == 'O' || 
					c == 'U') return false;
			}
			return true;
		}
		return false;
	}
	
	private static boolean lastNoConst() {
		if(lastLetters.size() >= numLastLetters) {
			for(int i = 0 ; i < lastLetters.size() ; i++) {
				char c = lastLetters.get(i);
				if(
					c != 'A' && 
					c != 'E' && 
					c != 'I' && 
					(c != 'U' & c != 'O')) return false;
			}
			return true;
		}
		return false;
	}
	
}
