/*
 * Shows the player's statistics as three pages built from Stats.inst(): hidden words grouped by
 * category, achievements, and word history. The Prev and Next listeners only change page. On the
 * next tick, tick sees that page differs from currentPage, clears every child and calls addText to
 * build the new page. The buttons are part of that child list, so addText adds them again on each
 * rebuild.
 */
package com.quavevel.android.wordgamelib.game;

import com.quavevel.android.gameengine.game.LayoutHelper;
import com.quavevel.android.gameengine.game.tree.ButtonNode;
import com.quavevel.android.gameengine.game.tree.TextNode;
import com.quavevel.android.gameengine.game.tree.TreeNode;
import com.quavevel.android.gameengine.game.tree.TreeRoot;
import com.quavevel.android.gameengine.user.BasicInteract;
import com.quavevel.android.gameengine.util.ButtonEvent;
import com.quavevel.android.gameengine.util.ButtonListener;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.wordgamelib.Stats;
import com.quavevel.android.wordgamelib.game.rend.BgTitleRenderer;

import java.util.List;

public class StatsRoot extends TreeRoot
{
	private static final int COL_BUT_FG = 0xff333333;
	private static final int COL_BUT_BG = 0xffEEEEEE;
	private static final int COL_TEXT = 0xffffffff;
	private static final int COL_GREEN = 0xffCCFFCC;
	private static final int COL_GREY = 0xff333333;
	
	/**
	 * This is the row for the Prev and Next buttons. The summary line at the bottom of pages 0 and
	 * 1 sits 14 above it.
	 */
	private static final int LINEBUT = 129;
	
	/**
	 * page is the page the buttons asked for and currentPage is the page last built. tick rebuilds
	 * whenever they differ. The pages are 0, 1 and 2.
	 */
	private int page = 0, currentPage = 0;
			
	ButtonNode nextButton = new ButtonNode(new GEPoint(0,LINEBUT), "Next", COL_GREY, COL_BUT_BG, 14, 92);
	ButtonNode prevButton = new ButtonNode(new GEPoint(-98,LINEBUT), "Prev", COL_GREY, COL_BUT_BG, 14, 92);
	
	public StatsRoot()
	{
		setInteract(new BasicInteract(this));
		setBgRendable(new BgTitleRenderer());
		
		nextButton.addActionListener(new NextListener());
		prevButton.addActionListener(new PrevListener());
		
		addText();
	}
	
	/**
	 * Builds every child for the current value of page and copies it into currentPage, so tick
	 * does not rebuild again until a button changes page.
	 */
	void addText()
	{
		currentPage = page;
		addChild(nextButton);
		addChild(prevButton);
		// Next is disabled on the last page (2) and Prev on the first (0).
		nextButton.setEnabled(page!=2);
		prevButton.setEnabled(page!=0);
		
		if (page == 0)
		{	
			LayoutHelper.addTitleBar(this, "Hidden Words", COL_TEXT);
			// An entry starting with '*' counts as undiscovered. The loops below read indices 0
			// through 50, so the array needs at least 51 entries.
			String[] hidden = Stats.inst().allHidden();
			
			// Each of the first four categories is a column of nine words. The words start at y
			// -57 with 11 between rows, and each heading sits one row higher at y -68.
			int x = -98, y = -57, xstep = 47, ystep = 11;
					
			addChild(new TextNode(new GEPoint(x,y-11), "Fruits", COL_GREY, 8, true));
			int discovered = 0;
			int i;
			// i is never reset between the loops. Indices 0-8 are Fruits, 9-17 Professions, 18-26
			// Animals and 27-35 Colours, then 36-40, 41-45 and 46-50 fill the three five-word
			// columns below.
			for (i=0;i<9;i++,y+=ystep)
			{
				int col = COL_GREY;
				if (!hidden[i].startsWith("*") )
				{
					discovered++;
					col = COL_GREEN;
				}
				// An undiscovered entry is drawn one unit lower than a discovered one in the same
				// row, and in grey instead of green.
				addChild(new TextNode(new GEPoint(x,y + (hidden[i].startsWith("*") ? 1 : 0)), ""+hidden[i], col, 9));
			}
					
			x+=xstep; y = -57;
			addChild(new TextNode(new GEPoint(x,y-11), "Professions", COL_GREY, 8, true));
			for (;i<18;i++,y+=ystep)
			{
				int col = COL_GREY;
				if (!hidden[i].startsWith("*") )
				{
					discovered++;
					col = COL_GREEN;
				}
				addChild(new TextNode(new GEPoint(x,y + (hidden[i].startsWith("*") ? 1 : 0)), ""+hidden[i], col, 9));
			}
					
			x+=51; y = -57;
			addChild(new TextNode(new GEPoint(x,y-11), "Animals", COL_GREY, 8, true));
			for (;i<27;i++,y+=ystep)
			{
				int col = COL_GREY;
				if (!hidden[i].startsWith("*") )
				{
					discovered++;
					col = COL_GREEN;
				}
				addChild(new TextNode(new GEPoint(x,y + (hidden[i].startsWith("*") ? 1 : 0)), ""+hidden[i], col, 9));
			}
					
			x+=49; y = -57;
			addChild(new TextNode(new GEPoint(x,y-11), "Colours", COL_GREY, 8, true));
			for (;i<36;i++,y+=ystep)
			{
				int col = COL_GREY;
				if (!hidden[i].startsWith("*") )
				{
					discovered++;
					col = COL_GREEN;
				}
				addChild(new TextNode(new GEPoint(x,y + (hidden[i].startsWith("*") ? 1 : 0)), ""+hidden[i], col, 9));
			}
					
			// The last three categories form a second band. Their headings stay at y 45 while yy
			// walks their five words from 56 down, so y can be reused for every heading in the
			// band.
			x=-82;	y=45;
			addChild(new TextNode(new GEPoint(x,y), "Technology", COL_GREY, 8, true));
			int yy=y+11;
			for (;i<41;i++,yy+=ystep)
			{
				int col = COL_GREY;
				if (!hidden[i].startsWith("*") )
				{
					discovered++;
					col = COL_GREEN;
				}
				addChild(new TextNode(new GEPoint(x,yy + (hidden[i].startsWith("*") ? 1 : 0)), ""+hidden[i], col, 9));
			}
					
			x+=59; yy=y+11;
			addChild(new TextNode(new GEPoint(x,y), "zz's", COL_GREY, 8, true));
			for (;i<46;i++,yy+=ystep)
			{
				int col = COL_GREY;
				if (!hidden[i].startsWith("*") )
				{
					discovered++;
					col = COL_GREEN;
				}
				addChild(new TextNode(new GEPoint(x,yy + (hidden[i].startsWith("*") ? 1 : 0)), ""+hidden[i], col, 9));
			}
			
			x+=53; yy=y+11;
			addChild(new TextNode(new GEPoint(x,y), "???", COL_GREY, 8, true));
			for (;i<51;i++,yy+=ystep)
			{
				int col = COL_GREY;
				if (!hidden[i].startsWith("*") )
				{
					discovered++;
					col = COL_GREEN;
				}
				addChild(new TextNode(new GEPoint(x,yy + (hidden[i].startsWith("*") ? 1 : 0)), ""+hidden[i], col, 9));
			}
					
			addChild(new TextNode(new GEPoint(-98,LINEBUT-14), "Hidden Words Found: ", COL_TEXT, 10));
			// 51 is the total of the seven ranges above: 9×4 + 5×3.
			addChild(new TextNode(new GEPoint(25,LINEBUT-14), ""+discovered+" / "+51, COL_TEXT, 10));
			
		}
		else if (page == 1)
		{
			LayoutHelper.addTitleBar(this, "Achievements", COL_TEXT);
			
			// Each row passes its own y. Rows are 11 apart, from -68 to 97.
			addAch("Do the double", "Trigger Double points", Stats.inst().isAch_double(), -68);
			addAch("Do the triple", "Trigger Triple points", Stats.inst().isAch_tripple(), -57);
			addAch("Combo beginner", "Get an "+"8x"+" combo", Stats.inst().isAch_combo8(), -46);
			addAch("Combo intermediate", "Get an "+"16x"+" combo", Stats.inst().isAch_combo16(), -35);
			addAch("Combo professional", "Get an "+"32x"+" combo", Stats.inst().isAch_combo32(), -24);
			addAch("Combo master", "Get an "+"??x"+" combo", Stats.inst().isAch_combo64(), -13);
			addAch("Word junior", "Reach level "+"50", Stats.inst().isAch_level50(), -2);
			addAch("Word senior", "Reach level "+"100", Stats.inst().isAch_level100(), 9);
			addAch("Word doctor", "Reach level "+"250", Stats.inst().isAch_level250(), 20);
			addAch("Word professor", "Reach level "+"???", Stats.inst().isAch_level500(), 31);
			addAch("Ace Ventura", "Discover "+"??"+" hidden words", Stats.inst().isAch_hidden16(), 42);
			addAch("Clouseau", "Discover "+"??"+" hidden words", Stats.inst().isAch_hidden24(), 53);
			addAch("Fletcher", "Discover "+"??"+" hidden words", Stats.inst().isAch_hidden32(), 64);
			addAch("Columbo", "Discover "+"??"+" hidden words", Stats.inst().isAch_hidden40(), 75);
			addAch("Poirot", "Discover "+"??"+" hidden words", Stats.inst().isAch_hidden48(), 86);
			addAch("Holmes", "Discover all hidden words", Stats.inst().isAch_hiddenAll(), 97);
			
			addChild(new TextNode(new GEPoint(-98,LINEBUT-14), "Extra time earned: ", COL_TEXT, 10));
			addChild(new TextNode(new GEPoint(25,LINEBUT-14), ""+Stats.inst().getArch_bonus()+"s", COL_TEXT, 10));
			
		}
		else if (page == 2)
		{
			LayoutHelper.addTitleBar(this, "Word History", COL_TEXT);
			// Labels go at x -98 and values at x 15, in rows 20 apart starting at -50. After seven
			// steps the last line, the best base-score word, lands at y 90 under its score.
			int x=-98, x2=15, y=-50, sep=20;
			addChild(new TextNode(new GEPoint(x,y), "3 letter words:", COL_TEXT, 10));
			addChild(new TextNode(new GEPoint(x2,y), ""+Stats.inst().getNum3s(), COL_TEXT, 12));
			y+=sep;
			addChild(new TextNode(new GEPoint(x,y), "4 letter words:", COL_TEXT, 10));
			addChild(new TextNode(new GEPoint(x2,y), ""+Stats.inst().getNum4s(), COL_TEXT, 12));
			y+=sep;
			addChild(new TextNode(new GEPoint(x,y), "5 letter words:", COL_TEXT, 10));
			addChild(new TextNode(new GEPoint(x2,y), ""+Stats.inst().getNum5s(), COL_TEXT, 12));
			y+=sep;
			addChild(new TextNode(new GEPoint(x,y), "6 letter words:", COL_TEXT, 10));
			addChild(new TextNode(new GEPoint(x2,y), ""+Stats.inst().getNum6s(), COL_TEXT, 12));
			y+=sep;
			addChild(new TextNode(new GEPoint(x,y), "7 letter words:", COL_TEXT, 10));
			addChild(new TextNode(new GEPoint(x2,y), ""+Stats.inst().getNum7s(), COL_TEXT, 12));
			y+=sep;
			addChild(new TextNode(new GEPoint(x,y), "Best word score:", COL_TEXT, 10));
			addChild(new TextNode(new GEPoint(x2,y), ""+Stats.inst().getMaxScore(), COL_TEXT, 12));
			y+=sep;
			addChild(new TextNode(new GEPoint(x,y), "Best base word score:", COL_TEXT, 10));
			addChild(new TextNode(new GEPoint(x2,y), ""+Stats.inst().getMaxBaseScore(), COL_TEXT, 12));
			y+=sep;
			addChild(new TextNode(new GEPoint(x2,y), "( "+Stats.inst().getMaxBaseScoreWord()+" )", COL_TEXT, 12));
			
		}
	}
	
	/**
	 * Draws one achievement row at height y. A star appears at the left edge only when ach is
	 * true. The title is indented 13 units and gets ach as its last flag, and the description is
	 * right aligned to x 97.
	 */
	void addAch(String title, String desc, boolean ach, int y)
	{
		if (ach)
		{
			addChild(new TextNode(new GEPoint(-98,y+7), "*", 0xff88FF88, 20));
		}
		addChild(new TextNode(new GEPoint(-98+13,y), title, 0xff111111, 9, ach));
		TextNode tn = new TextNode(new GEPoint(97,y), desc, COL_GREY, 6);
		tn.setRightAlign(true);
		addChild(tn);
	}
	
	/**
	 * The listeners only change page, so the rebuild happens here before the engine ticks the
	 * children. Clearing first keeps the old page's nodes off the screen.
	 */
	@Override
	public void tick(List<TreeNode> children) 
	{
		if (currentPage != page)
		{
			clearChildren();
			addText();
		}
		super.tick(children);
	}
	
	/**
	 * Moves the page number only; the next tick does the rebuild.
	 */
	class NextListener implements ButtonListener
	{
		public void onPress(ButtonEvent ev)
		{
			page+=1;
		}
	}
	
	class PrevListener implements ButtonListener
	{
		public void onPress(ButtonEvent ev)
		{
			page-=1;
		}
	}
}
