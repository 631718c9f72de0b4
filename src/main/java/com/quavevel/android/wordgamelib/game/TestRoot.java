/*
 * Tests LetterNode.nextLetter by sampling: it draws 980 letters, eight per tick, and counts each
 * letter A-Z. Each count is shown beside its expected count and coloured by how far it strays.
 * init builds the grid of letters and count labels once, tick draws the samples, and incAcc
 * updates one count and its label colour. The expected counts in EX add up to exactly T_PICKS, so
 * each is that letter's share of the 980 draws.
 */
package com.quavevel.android.wordgamelib.game;

import com.quavevel.android.gameengine.Game;
import com.quavevel.android.gameengine.game.LayoutHelper;
import com.quavevel.android.gameengine.game.tree.TextNode;
import com.quavevel.android.gameengine.game.tree.TreeNode;
import com.quavevel.android.gameengine.game.tree.TreeRoot;
import com.quavevel.android.gameengine.user.BasicInteract;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.IntRef;
import com.quavevel.android.wordgamelib.game.rend.BgTitleRenderer;
import com.quavevel.android.wordgamelib.game.tree.LetterNode;

import java.util.List;

public class TestRoot extends TreeRoot
{
	private static final int TEXT_SIZE = 9;
	private static final int SUB_SIZE = 12;
	
	private static final int COL_ERR = 0xffBB1111;
	private static final int COL_OK  = 0xff119911;
	private static final int COL_WARN = 0xff1111BB;
	
	/**
	 * Samples per tick. 980 picks take 123 ticks, and the last tick draws only four.
	 */
	private static int PERTICK = 8;
	
	private static int T_PICKS = 980;
	
	/**
	 * ACC holds the live count and TXT the label for each letter, both indexed by the letter minus
	 * 'A'.
	 */
	private IntRef[] ACC = new IntRef[26];
	private TextNode[] TXT = new TextNode[26];
	
	private int[] EX = { //Alphabet 
				80, 20, 30, 40,  //A,B,C,D
				120, 20, 25, 25, //E,F,G,H
				65, 10, 10, 35,	 //I,J,K,L
				30, 65, 75, 20,	 //M,N,O,P
				10, 65, 50, 75,	 //Q,R,S,T
				35, 15, 20, 10,	 //U,V,W,X
				20, 10};		 //Y,Z
	
	private IntRef picks = new IntRef(0);
	
	public TestRoot()
	{
		setInteract(new BasicInteract(this));
		setBgRendable(new BgTitleRenderer());
		init();
	}
	
	private void init()
	{
		int rowY, textY;
		for (int i=0;i<26;i++)	ACC[i] = new IntRef(0);
		
		LayoutHelper.addTitleBar(this, "Next Letter Test", 0xffffffff);
		
		int d = 27;
		// Short screens use 27-unit row spacing starting at -79, as do screens that are neither
		// extra long nor the pro build. All others get 30 starting at -77.
		if (Game.inst().isDeviceShortScreen() || (!Game.inst().isDeviceXLongScreen() && !Game.inst().isPro()) )
		{
			rowY=-79;
		}
		else
		{
			d=30;
			rowY=-77;
		}
		// Builds nine rows of three letters, with i = 0, 3, ..., 24. c = 65+i is the character
		// code of the row's first letter, 'A' being 65.
		for (int i=0;i<27;i+=3)
		{
			textY = rowY+16;
			int c = 65+i;
			addChild(new LetterNode(new GEPoint(-98,rowY), (char)c));
			// Each label gets its ACC counter and a pattern ending in that letter's expected
			// count. Every label starts in the error colour, since all counts begin at 0.
			TXT[i] = new TextNode(new GEPoint(-68,textY), ACC[i], "{0}/"+ 	EX[i], COL_ERR, TEXT_SIZE);
			addChild(TXT[i]);
			
			addChild(new LetterNode(new GEPoint(-34,rowY), (char)(c+1)));
			TXT[i+1] = new TextNode(new GEPoint(-4,textY), ACC[i+1], "{0}/"+EX[i+1], COL_ERR, TEXT_SIZE);
			addChild(TXT[i+1]);
			
			// the last row only has two letters (Y, Z)
			if (i < 24) 
			{
				TXT[i+2] = new TextNode(new GEPoint(64,textY), ACC[i+2], "{0}/"+EX[i+2], COL_ERR, TEXT_SIZE);
				addChild(new LetterNode(new GEPoint(34,rowY), (char)(c+2)));
				addChild(TXT[i+2]);
				// rowY is only advanced on full rows, so the totals line below sits 16 under the last
				// row.
				rowY+=d;
			}
		}
		addChild(new TextNode(new GEPoint(36,rowY+16), picks, 
							"{0}/"+T_PICKS, 0xff111111, SUB_SIZE));
	}
		
	@Override
	public void tick(List<TreeNode> children) 
	{		
		// Drawing stops once the total reaches T_PICKS. The loop condition also stops partway
		// through a tick, so the total lands exactly on 980.
		if (picks.intValue() >= T_PICKS) return;
		for (int i=0;i<PERTICK && picks.intValue()<T_PICKS;i++)
		{
			picks.inc();
			
			// The letter must be uppercase A-Z, so that letterIndex falls in 0..25.
			Character ch = LetterNode.nextLetter(0).getLetter(); 
			incAcc(letterIndex(ch));
		}
	}
	
	private void incAcc(int letterIndex)
	{
		ACC[letterIndex].inc();
		
		// The bands use integer division. For A (80), err is 20 and warn is 8: counts below 60 or
		// above 100 get the error colour, 60-71 or 89-100 the warning colour, and 72-88 the ok
		// colour. For Z (10), err is 2 and warn is 1.
		int err = EX[letterIndex]/4;
		int warn = EX[letterIndex]/10;
		if (ACC[letterIndex].intValue() < (EX[letterIndex]-err) ||
				ACC[letterIndex].intValue() > (EX[letterIndex]+err) )
		{
			TXT[letterIndex].setColor(COL_ERR);
		}
		else if (ACC[letterIndex].intValue() < (EX[letterIndex]-warn) ||
				ACC[letterIndex].intValue() > (EX[letterIndex]+warn) )
		{
			TXT[letterIndex].setColor(COL_WARN);
		}
		else
		{
			TXT[letterIndex].setColor(COL_OK);
		}
	}
	
	private int letterIndex(char ch) {	return ch - 'A';	}
	
}
