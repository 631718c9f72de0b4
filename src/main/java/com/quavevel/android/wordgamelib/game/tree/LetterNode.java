/*
 * Letter tiles that can be placed on screen, saved to and loaded from XML, slid toward a target
 * position, and drawn at random with weighted odds. The static factories pick each new letter by
 * weight. They then check a shared window of the most recent letters: when the window is all
 * consonants a vowel is forced, when it is all vowels a consonant is forced, and a repeated letter
 * gets one redraw. Instances keep their point and rect aligned as a SIZE square, and tick steps
 * the point toward moveTo until it arrives. getScore maps a letter to its points, ignoring case.
 */
package com.quavevel.android.wordgamelib.game.tree;

import com.quavevel.android.gameengine.game.tree.ButtonNode;
import com.quavevel.android.gameengine.game.tree.TreeNode;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.GERect;
import com.quavevel.android.gameengine.util.Util;
import com.quavevel.android.wordgamelib.game.rend.LetterRenderer;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.w3c.dom.Node;

public class LetterNode extends ButtonNode
{
	private static final int FONT_SIZE = 18;
	private static final int COLOUR = 0xFF111111;
	private static final int MOVE_SP = 10;
	
	public static final int SIZE = 28;

	/**
	 * Length of the recent-letter window used by manageLastLetters, lastNoVowel and lastNoConst.
	 */
	private static final int numLastLetters = 3;

	private char letter;
	private GEPoint moveTo = null;
	private boolean exausted = false;
	/**
	 * Shared by every generation call in the process, not kept per game or per tile; blank '*'
	 * tiles never enter it because nextLetter(int) returns them before anything is recorded.
	 */
	private static ArrayList<Character> lastLetters = new ArrayList<Character>();
	private static Random rand = new Random();
	
	public LetterNode(GEPoint pos, char letter)
	{
		super(new GERect(pos.getX(), pos.getY(), pos.getX()+SIZE, pos.getY()+SIZE), letter, COLOUR, FONT_SIZE);
		this.letter = letter;
		setRendable(new LetterRenderer(this));
	}

	/**
	 * Rebuilds a tile from XML, replacing the stored y with yOff so that the point, the rect and
	 * any pending moveTo all sit on the given row.
	 */
	public LetterNode(Node n, float yOff)
	{
		super(n);
		
		getPoint().setY(yOff);
		getRect().setY(yOff);
		getRect().setBottomY(yOff+SIZE);
		letter = Util.getAttrAsChar(n, "letter");
		exausted = Util.getAttrAsBool(n, "exausted");
		// moveTo is written only when it is set, so a missing or unreadable attribute can raise
		// here; the exception is swallowed and moveTo keeps its null default, which means no
		// pending movement.
		try
		{
			moveTo = Util.getAttrAsGEPoint(n, "moveTo");
			moveTo.setY(yOff);
		}
		catch(Exception e)
		{
			
		}
		setRendable(new LetterRenderer(this));
	}
	
	public void writeXML(StringBuffer sb)
	{
		sb.append("<letter");
		
		writeXMLAttrs(sb);
		
		sb.append(">");

		// children
		super.writeXML(sb);
		
		sb.append("</letter>");
	}
	
	@Override
	public void writeXMLAttrs(StringBuffer sb)
	{
		Util.writeXMLAttr(sb, "letter", letter);
		Util.writeXMLAttr(sb, "exausted", exausted);
		// Left out when null; the XML constructor treats a missing attribute as no pending
		// movement.
		if(moveTo != null)
		{
			Util.writeXMLAttr(sb, "moveTo", moveTo);
		}
		
		super.writeXMLAttrs(sb);
	}
	
	public char getLetter()
	{
		return letter;
	}
	
	@Override
	public void setPoint(GEPoint point)
	{
		super.setPoint(point);
		// Rebuilds the rect as a SIZE square anchored at the new point, so moving a tile also
		// moves its touch area.
		this.setRect(new GERect(point.getX(), point.getY(), point.getX()+SIZE, point.getY()+SIZE));
	}
	
	public void setMoveTo(GEPoint moveTo)
	{
		this.moveTo = moveTo;
	}
	
	/**
	 * The exhausted flag is written by writeXMLAttrs and restored by the XML constructor, so a
	 * played tile stays played after a reload.
	 */
	public void beenPlayed()
	{
		exausted = true;
	}
	public boolean isExausted()
	{
		return exausted;
	}
	
	public int getScore()
	{
		return LetterNode.getScore(letter);
	}
	
	@Override
	public void tick(List<TreeNode> children)
	{
		super.tick(children);
		// Each axis moves by at most MOVE_SP per tick and snaps to the target once within MOVE_SP;
		// for example x going from 100 toward 75 takes 90, 80, then 75. moveTo is cleared only
		// when both axes match.
		if(moveTo != null)
		{
			// A fresh point is built and passed through setPoint so the rect is rebuilt along with
			// it.
			GEPoint pos = new GEPoint(getPoint().getX(), getPoint().getY());
			
			if(pos.getX() - moveTo.getX() > MOVE_SP)
			{
				pos.setX(pos.getX() - MOVE_SP);
			}
			else if(pos.getX() - moveTo.getX() < -MOVE_SP)
			{
				pos.setX(pos.getX() + MOVE_SP);
			}
			else
			{
				pos.setX(moveTo.getX());
			}

			if(pos.getY() - moveTo.getY() > MOVE_SP)
			{
				pos.setY(pos.getY() - MOVE_SP);
			}
			else if(pos.getY() - moveTo.getY() < -MOVE_SP)
			{
				pos.setY(pos.getY() + MOVE_SP);
			}
			else
			{
				pos.setY(moveTo.getY());
			}
			
			setPoint(pos);
			
			if(pos.getX() == moveTo.getX() &&
					pos.getY() == moveTo.getY())
			{
				moveTo = null;
			}
		}
	}
	
	public static LetterNode nextLetter(int chanceBlank)
	{
		// % chance of a blank tile
		if(chanceBlank > 0 && chanceBlank(chanceBlank))
		{
			return new LetterNode(new GEPoint(0, 0), '*');
		}
		// definitely vowel
		if(lastNoVowel())
		{
			return nextLetter(true, false);
		}
		// definitely consonant
		if(lastNoConst())
		{
			return nextLetter(false, true);
		}
		
		return nextLetter(true,true);
	}
	
	// Chance of happening 1-100
	private static boolean chanceBlank(int c)
	{
        // nextInt(100) gives 0 to 99, so c=25 succeeds on 25 of the 100 values, and any c of 100
        // or more always succeeds.
        return (rand.nextInt(100) < c);
	}
	public static LetterNode nextLetter(boolean vow, boolean con)
	{
		GEPoint pos = new GEPoint(0,0);
		char aChar = nextLetterChar(vow,con);
		// There is only one redraw, so a repeated letter can still come through; whatever letter
		// ends up chosen is recorded.
		if(lastLetters.contains(aChar))
		{
			aChar = nextLetterChar(vow,con);
		}
		manageLastLetters(aChar);
		return  new LetterNode(pos, aChar);
	}
	public static char nextLetterChar(boolean vow, boolean con)
	{
		// Vowel weights sum to 75 and consonant weights to 121. With both allowed, i runs from 0
		// to 195: vowels take 0 to 74, and anything higher falls through to the consonants after
		// 75 is subtracted. At least one flag must be true, because Random.nextInt(0) throws
		// IllegalArgumentException.
		int max = 0;
		if(vow == true)
		{
			max +=75;
		}
		if(con == true)
		{
			max +=121;
		}
		int i = rand.nextInt(max);
                
        if(vow == true)
        {
            if (i < 16)
            {
            	return 'A';
            }
            i -= 16;
            if(i < 24)
            {
            	return 'E';
            }
            i -= 24;
            if(i < 13)
            {
            	return 'I';
            }
            i -= 13;
            if(i < 15)
            {
            	return 'O';
            }
            i -= 15;
            if(i < 7)
            {
            	return 'U';
            }
            i -= 7;
	    }
        // Example with both flags set and i=80: after the vowel block i is 5; taking away B's 4
        // leaves 1, which is under C's 6, so 'C' is returned.
        if(con == true)
        {
	        if (i < 4)
	        {
	        	return 'B';
	        }
	        i -= 4;		
	        if(i < 6)
	        {
	        	return 'C';
	        }
	        i -= 6;
	        if (i < 8)
	        {
	        	return 'D';
	        }
	        i -= 8;		
	        if(i < 4)
	        {
	        	return 'F';
	        }
	        i -= 4;
	        if (i < 5)
	        {
	        	return 'G';
	        }
	        i -= 5;
	        if (i < 5)
	        {
	        	return 'H';
	        }
	        i -= 5;
	        if (i < 2)
	        {
	        	return 'J';
	        }
	        i -= 2;
	        if (i < 2)
	        {
	        	return 'K';
	        }
	        i -= 2;		
	        if(i < 7)
	        {
	        	return 'L';
	        }
	        i -= 7;
	        if (i < 6)
	        {
	        	return 'M';
	        }
	        i -= 6;		
	        if(i < 13)
	        {
	        	return 'N';
	        }
	        i -= 13;		
	        if(i < 4)
	        {
	        	return 'P';
	        }
	        i -= 4;
	        if (i < 2)
	        {
	        	return 'Q';
	        }
	        i -= 2;
	        if(i < 13)
	        {
	        	return 'R';
	        }
	        i -= 13;
	        if (i < 10)
	        {
	        	return 'S';
	        }
	        i -= 10;
	        if (i < 15)
	        {
	        	return 'T';
	        }
	        i -= 15;
	        if (i < 3)
	        {
	        	return 'V';
	        }
	        i -= 3;
	        if (i < 4)
	        {
	        	return 'W';
	        }
	        i -= 4;
	        if (i < 2)
	        {
	        	return 'X';
	        }
	        i -= 2;
	        if (i < 4)
	        {
	        	return 'Y';
	        }
	        i -= 4;
	        if (i < 2)
	        {
	        	return 'Z';
	        }
        }
        return 'S';
	}
	
	/**
	 * Appends the new letter and then drops the oldest, keeping at most numLastLetters entries in
	 * the order they were generated.
	 */
	private static void manageLastLetters(char add)
	{
        // add letter to end of ArrayList
        lastLetters.add(add);
        // keep only the last x letters
        if (lastLetters.size() > numLastLetters)
        {
        	lastLetters.remove(0);
        }
	}
	/**
	 * True only when the window is full and holds none of the uppercase vowels; for example B, T,
	 * R forces a vowel next.
	 */
	private static boolean lastNoVowel()
	{
        // if there are not enough letters then a vowel cant be forced
        if (lastLetters.size() < numLastLetters)
        {
        	return false;
        }
        // look for vowels in the last letters
        for(Character c : lastLetters)
        {
        	if (c == 'A')
        	{
        		return false;
        	}
        	if (c == 'E')
        	{
        		return false;
        	}
        	if (c == 'I')
        	{
        		return false;
        	}
        	if (c == 'O')
        	{
        		return false;
        	}
        	if (c == 'U')
        	{
        		return false;
        	}
        }
        return true;
	}
	/**
	 * True only when the window is full and every entry is A, E, I, O or U; the non-short-circuit
	 * & gives the same result as && here.
	 */
	private static boolean lastNoConst()
	{
        // if there are not enough letters then a const cant be forced
        if (lastLetters.size() < numLastLetters)
        {
        	return false;
        }
        // look for consts in the last letters
        for(int z = 0; z < lastLetters.size(); z++)
        {
        	char c = lastLetters.get(z);
        	if(
        			(c != 'A')
        			&
        			(c != 'E')
        			&
        			(c != 'I')
        			&
        			(c != 'O')
        			&
        			(c != 'U')
        	   )
        	{
        		return false;
        	}
        }
        return true;
	}
	
	/**
	 * Lowercase and uppercase letters get the same points; '*' and any other character score 0.
	 */
	public static int getScore(char c)
	{
		switch(c)
		{
			case 'a':
				return 1;
			case 'A':
				return 1;

			case 'b':
				return 3;
			case 'B':
				return 3;

			case 'c':
				return 3;
			case 'C':
				return 3;

			case 'd':
				return 2;
			case 'D':
				return 2;

			case 'e':
				return 1;
			case 'E':
				return 1;

			case 'f':
				return 4;
			case 'F':
				return 4;

			case 'g':
				return 2;
			case 'G':
				return 2;

			case 'h':
				return 4;
			case 'H':
				return 4;

			case 'i':
				return 1;
			case 'I':
				return 1;

			case 'j':
				return 8;
			case 'J':
				return 8;
				
			case 'k':
				return 5;
			case 'K':
				return 5;

			case 'l':
				return 1;
			case 'L':
				return 1;

			case 'm':
				return 3;
			case 'M':
				return 3;

			case 'n':
				return 1;
			case 'N':
				return 1;

			case 'o':
				return 1;
			case 'O':
				return 1;

			case 'p':
				return 3;
			case 'P':
				return 3;

			case 'q':
				return 10;
			case 'Q':
				return 10;

			case 'r':
				return 1;
			case 'R':
				return 1;

			case 's':
				return 1;
			case 'S':
				return 1;

			case 't':
				return 1;
			case 'T':
				return 1;

			case 'u':
				return 1;
			case 'U':
				return 1;

			case 'v':
				return 4;
			case 'V':
				return 4;

			case 'w':
				return 4;
			case 'W':
				return 4;

			case 'x':
				return 8;
			case 'X':
				return 8;

			case 'y':
				return 4;
			case 'Y':
				return 4;

			case 'z':
				return 10;
			case 'Z':
				return 10;

			default:
				return 0;
		}
	}
}
