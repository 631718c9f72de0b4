/*
 * Runs one round of a seven-tile word game as the root of the engine's node tree, either a timed
 * full game that can be saved and restored or an untimed practice round. Button listeners never
 * change state directly; they queue deferred events that safeTick replays on the next frame, and
 * the background word-count search reports back the same way. Play flows from the pile into the
 * rack through fillRack, the player spells into the shared currentWord, and doSubmit scores the
 * word, clears used tiles and refills the rack. The layout statics must be computed by setStatics
 * before any node is placed, and the clock runs only in full games.
 */
package com.quavevel.android.wordgame.game;

import com.quavevel.android.gameengine.Game;
import com.quavevel.android.gameengine.game.ErrorRoot;
import com.quavevel.android.gameengine.game.exception.SaveGameException;
import com.quavevel.android.gameengine.game.tree.BoxNode;
import com.quavevel.android.gameengine.game.tree.ButtonNode;
import com.quavevel.android.gameengine.game.tree.SaveStateAware;
import com.quavevel.android.gameengine.game.tree.TextMoveNode;
import com.quavevel.android.gameengine.game.tree.TextNode;
import com.quavevel.android.gameengine.game.tree.TreeNode;
import com.quavevel.android.gameengine.game.tree.TreeRoot;
import com.quavevel.android.gameengine.user.DifferedEvent;
import com.quavevel.android.gameengine.util.ButtonEvent;
import com.quavevel.android.gameengine.util.ButtonListener;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.GERect;
import com.quavevel.android.gameengine.util.IntRef;
import com.quavevel.android.gameengine.util.ObjectRef;
import com.quavevel.android.gameengine.util.Util;
import com.quavevel.android.wordgame.Dict;
import com.quavevel.android.wordgame.SFXMan;
import com.quavevel.android.wordgame.Stats;
import com.quavevel.android.wordgame.VibrateMan;
import com.quavevel.android.wordgame.game.rend.BgGameRenderer;
import com.quavevel.android.wordgame.game.tree.LetterNode;
import com.quavevel.android.wordgame.game.tree.TimeNode;
import com.quavevel.android.wordgame.user.GameInteract;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.zip.CRC32;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GameRoot extends TreeRoot implements SaveStateAware
{
	private static final int COL_BBL_TRP_LAB = 0xaa88eeee;
	private static final int BBL_TRP_LAB_Y = -50;

	/**
	 * Layout rows are static but not final, so setStatics rewrites them for the whole class on
	 * each construction before any point or node is built from them.
	 */
	private static int LETTER_RACK_Y = -3;
	private static final int	LETTER_RACK_X1	= -100;
	private static final int	LETTER_RACK_X2	= -71;
	private static final int	LETTER_RACK_X3	= -42;
	private static final int	LETTER_RACK_X4	= -13;
	private static final int	LETTER_RACK_X5	= 16;
	private static final int	LETTER_RACK_X6	= 45;
	private static final int	LETTER_RACK_X7	= 74;
	/**
	 * Spacing between rack slots, 29 units, which matches the step used when placing the seven
	 * remove buttons.
	 */
	private static final int	LETTER_RACK_XOFF = LETTER_RACK_X2-LETTER_RACK_X1;
	
	private static final int COL_BUT_FG = 0xffffffff;
	private static final int COL_BUT_SUBMIT_BG = 0xff33aa33;
	private static final int COL_BUT_SHUFFLE_BG = 0xff3333aa;
	private static final int COL_BUT_CLEAR_BG = 0xffaa3333;
	private static final int COL_BUT_REMOVE_BG = 0xff771111;
	private static final int COL_BUT_SORT_BG = 0xff993399;
	
	private static int BUTTON_Y_1 = 41;
	private static int BUTTON_Y_2 = 76;
	private static int BUTTON_Y_3 = 111;
	
	private static final float CURWORD_S = 32;
	private static final int CURWORD_X = -81;
	private static final int CURWORD_Y = -20;
	
	private static final float FEEDBACK_S1 = 1.5f;
	private static final float FEEDBACK_S2 = 3.0f;
	private static final float FEEDBACK_S3 = 4.5f;
	private static final float FEEDBACK_S4 = 6.0f;

	private static final int FEEDBACK_X1 = -78;
	private static final int FEEDBACK_X2 = -60;
	private static final int FEEDBACK_X3 = -42;
	private static final int FEEDBACK_X4 = -24;
	private static final int FEEDBACK_Y = -20;
	private static final int FEEDBACK_SIZE = 36;
	private static final int FEEDBACK_DIF = 18;

	/**
	 * Never read from a save, so a restored game is always a full game; writeXML skips practice
	 * rounds.
	 */
	private boolean fullGame = true;

	private static int TEXT_Y = BUTTON_Y_2-14;

	private static int LETTER_PILE_Y = 134;
	private static final int	LETTER_PILE_Y0	= 70;
	private static final int	LETTER_PILE_X0	= 150;
	private static final int	LETTER_PILE_X1	= -98;
	private static final int	LETTER_PILE_X2	= -74;
	private static final int	LETTER_PILE_X3	= -50;
	private static final int	LETTER_PILE_X4	= -26;
	private static final int	LETTER_PILE_X5	= -2;
	private static final int	LETTER_PILE_X6	= 22;
	private static final int	LETTER_PILE_X7	= 46;
	private static final int	LETTER_PILE_X8	= 70;
	private static final int	LETTER_PILE_XOFF = LETTER_PILE_X2-LETTER_PILE_X1;

	private static int NEXTUP_Y = LETTER_PILE_Y-4;
	
	/**
	 * Starting clock in seconds; the seconds readout is shown only while time exceeds this value.
	 */
	private static final int TIME = 180;
	private static final int STD_LEVELS = 100;
	
	/**
	 * Number of frames after a refill before the remove buttons are enabled, unless the search
	 * reports no words sooner.
	 */
	private static final int	TICK_REMOVE = 50;
	
	/**
	 * Words at least this long arm the double or triple word multiplier for the next word.
	 */
	private static final int LEN_FOR_DBL = 6;
	
	private boolean gameOver = false;	
	private boolean gameOver_proNag = false;	
	private IntRef level = new IntRef( 0 );
	private IntRef score = new IntRef( 0 );
	private IntRef time = new IntRef( TIME );
	private IntRef combo = new IntRef( 0 );
	private TextNode comboNode = null;
	private boolean dblWord = false;
	private TextNode dblWordNode = null;
	private boolean triWord = false;
	private TextNode triWordNode = null;
	private int probOfBlank = 0;
	/**
	 * Holds -1 until the first reset, then 999 while no search result is in; a result of 0 enables
	 * the remove buttons at once.
	 */
	private IntRef posiblities = new IntRef(-1);
	/**
	 * Longest-word length from the search; the reset value 99 keeps every word below it, so no
	 * longest-word bonus is given until a result arrives.
	 */
	private IntRef biggest = new IntRef(-1);
	private TextNode findingNode = null;
	private TextNode posiblitiesNode = null;
	private TextNode posiblitiesAllNode = null;
	private TextNode posiblitiesAllPlusNode = null;
	private TextNode biggestNode = null;
	private TextNode timeTextNode = null;
	
	private long start_t = 0; // millis
	private long last_tick_t = 0; // millis
	private long tick = 0;
	/**
	 * Frames since the last refill, compared against TICK_REMOVE in safeTick.
	 */
	private long tick_toRemove = 0;
	private long tick_toGameOver = 0;

	private Dict.Suggest suggesting = null;
	
	/**
	 * Always eight letters after setup: nextPile removes the front letter and appends a new one at
	 * the back.
	 */
	private ArrayList<LetterNode> pileNodes = new ArrayList<LetterNode>();
	private GEPoint[] pilePoints = new GEPoint[8];
	/**
	 * A null slot marks a tile already played; fillRack refills every null slot before the player
	 * can act again.
	 */
	private LetterNode[] rackNodes = new LetterNode[7];
	private GEPoint[] rackPoints = new GEPoint[7];
	private ButtonNode[] removeNodes = new ButtonNode[7];
	/**
	 * Shared by reference with the two word TextNodes, so every setRef here redraws the word being
	 * built.
	 */
	private ObjectRef currentWord = new ObjectRef("");

	private Random rand = new Random();
    	
	/**
	 * Five fixed orderings of the rack indexes 0 to 6; each row uses every index exactly once, so
	 * a shuffle never loses or duplicates a tile.
	 */
	private static final int[][] shuffleIndexes = new int[][] {
		{ 2, 0, 1, 6, 3, 5, 4 },
		{ 4, 5, 6, 0, 2, 1, 3 },
		{ 1, 3, 6, 5, 2, 4, 0 },
		{ 3, 4, 2, 1, 0, 6, 5 },
		{ 5, 2, 0, 4, 1, 6, 3 },
	};
	
	/**
	 * Restores a saved game: statics and non-saved helpers first, then the saved counters, then
	 * the layout.
	 */
	public GameRoot( Node xml )
	{
		setStatics();
		initNoneSaved();

		start_t = Util.getAttrAsLong( xml, "start_t" );
		tick = Util.getAttrAsLong( xml, "tick" );
		tick_toRemove = Util.getAttrAsLong( xml, "tick_toRemove" );
		// The saved IntRefs replace the defaults before initLayout runs, so the score, level, time
		// and combo displays are bound to the restored values.
		level = Util.getAttrAsIntRef( xml, "level" );
		score = Util.getAttrAsIntRef( xml, "score" );
		time = Util.getAttrAsIntRef( xml, "time" );
		// These attributes may be absent in a save; any failure here keeps the defaults already
		// set.
		try
		{
			combo = Util.getAttrAsIntRef( xml, "combo" );
			dblWord = Util.getAttrAsBool( xml, "dblWord" );
			triWord = Util.getAttrAsBool( xml, "triWord" );
			probOfBlank = Util.getAttrAsInt( xml, "probOfBlank" );
		} catch ( Exception e ) {}
		currentWord = Util.getAttrAsObjectRef( xml, "currentWord" );
		
		initLayout();
	
		// Rack children fill rackNodes by their position and get the tap listener; pile children
		// are added inert, as initPile leaves them.
		NodeList kids = xml.getChildNodes();
		StringBuffer buf = new StringBuffer();
		
		if ( kids != null )
		for ( int i = 0; i < kids.getLength(); i++ )
		{		
			Node kid = kids.item( i );
			if ( kid.getNodeName().equals( "rack" ) )
			{
				NodeList kids2 = kid.getChildNodes();
				for ( int j = 0; j < kids2.getLength(); j++ )
				{
					Node kid2 = kids2.item( j );
					LetterNode ln = new LetterNode( kid2, LETTER_RACK_Y );
					ln.addActionListener( new RackLetterListener() );
					rackNodes[j] = ln;
					addChild( ln );
					buf.append( ln.getLetter() );
				}
			}
			else
			if ( kid.getNodeName().equals( "pile" ) )
			{
				NodeList kids2 = kid.getChildNodes();
				for ( int j = 0; j < kids2.getLength(); j++ )
				{
					Node kid2 = kids2.item( j );
					LetterNode ln = new LetterNode( kid2, LETTER_PILE_Y );
					pileNodes.add( ln );
					addChild( ln );
				}
			}
		}

		// A save without the "k" attribute is treated as an old file; one whose checksum does not
		// match the restored score, level and time is rejected as invalid.
		long chksum = 0;
		try
		{
			chksum = Util.getAttrAsLong( xml, "k" );
		} catch ( Exception e )
		{
			throw new SaveGameException( SaveGameException.Type.OLD_FILE );
		}

		if ( !testChecksum( chksum ) )
		{
			throw new SaveGameException( SaveGameException.Type.INVALID_FILE );
		}
		
		// from the same cleared hints as fillRack, so no longest-word bonus before a result
		doSuggest( null, true );
		startSuggest( buf.toString() );
	}
	
	/**
	 * Starts a new game or practice round; a full game may add the achievement bonus seconds to
	 * the clock before the pile and rack are dealt.
	 */
	public GameRoot( boolean fullGame )
	{
		setStatics();
		
		this.fullGame = fullGame;

		start_t = System.currentTimeMillis();

		initNoneSaved();
		initLayout();
		if ( fullGame )
		{
			int hidbonus = Stats.inst().getArch_bonus();
			if ( hidbonus > 0 )
			{
				// Adds to the same IntRef the TimeNode created in initLayout displays, so the
				// bonus shows immediately.
				time.add( hidbonus );
				addChild( new TextMoveNode( new GEPoint( -72, -74 ), "Achievements: +" + hidbonus + "s", 0xff22cc22, 16, 0f, 0f, 55 ) );
			}			
		}		
		initPile();
		fillRack();
	}

	/**
	 * Chooses row positions from screen height and pro status and stores them in the shared
	 * statics. Example for a non-short screen with play area length 400: Y = 332 - 168 - 26 = 138,
	 * so BUTTON_Y_1 = 44, TEXT_Y = 68, BUTTON_Y_2 = 83 + 41 = 124, BUTTON_Y_3 = 124 + 32 + 41 =
	 * 197, LETTER_PILE_Y = 197 + 21 + 46 = 264 and NEXTUP_Y = 261.
	 */
	void setStatics()
	{
		if ( !Game.inst().isPro() && Game.inst().isDeviceShortScreen() )
		{
			LETTER_RACK_Y = -6;
			BUTTON_Y_1 = LETTER_RACK_Y+43;
			TEXT_Y = BUTTON_Y_1+20;
			BUTTON_Y_2 = TEXT_Y+15;
			BUTTON_Y_3 = BUTTON_Y_2+32;
			LETTER_PILE_Y = BUTTON_Y_3+12;
			NEXTUP_Y = LETTER_PILE_Y+2;
		}
		else
		{
			int Y = Game.inst().getPlayAreaLength() - 68;
			if ( Game.inst().isDeviceShortScreen() )
			{			
				LETTER_RACK_Y = -6;
				BUTTON_Y_1 = LETTER_RACK_Y+45;
				TEXT_Y = BUTTON_Y_1+22;
				Y -= 133 + 28;
			} else
			{
				LETTER_RACK_Y = -2;
				BUTTON_Y_1 = LETTER_RACK_Y+46;
				TEXT_Y = BUTTON_Y_1+24;
				Y -= 140 + 28;
			}
			
			// spare vertical space, spread between the lower rows
			Y -= 26;
			// Clamping keeps rows from moving upward when the screen has less height than the
			// fixed rows need.
			if ( Y < 0 ) Y = 0;
			BUTTON_Y_2 = TEXT_Y+15 + (int)( Y * 0.3f );
			BUTTON_Y_3 = BUTTON_Y_2+32 + (int)( Y * 0.3f );
			LETTER_PILE_Y = BUTTON_Y_3+21 + (int)( Y * 0.34f );
			NEXTUP_Y = LETTER_PILE_Y-3;
		}
		
	}
	
	/**
	 * Writes nothing for practice rounds or finished games, so only a live full game can be
	 * resumed.
	 */
	public void writeXML( StringBuffer buf )
	{
		if ( !fullGame || gameOver ) return;
		
		buf.append( "<game" );
		writeXMLAttrs( buf );
		buf.append( ">" );
		super.writeXML( buf );

		buf.append( "<pile>" );
		for ( int i = 0; i < pileNodes.size(); i++ )
		{
			pileNodes.get( i ).writeXML( buf );
		}
		buf.append( "</pile>" );

		buf.append( "<rack>" );
		for ( int i = 0; i < rackNodes.length; i++ ) 
		{
			rackNodes[i].writeXML( buf );
		}
		buf.append( "</rack>" );
		
		buf.append( "</game>" );
	}
	
	/**
	 * Score, level and time are read once so the checksum and the stored attributes come from the
	 * same values.
	 */
	public void writeXMLAttrs( StringBuffer buf )
	{
		int scoreVal = score.intValue();
		int levelVal = level.intValue();
		int timeVal = time.intValue();
		
		Util.writeXMLAttr( buf, "k", getChecksum( scoreVal, levelVal, timeVal ) );
		Util.writeXMLAttr( buf, "saved_t", System.currentTimeMillis() );
		Util.writeXMLAttr( buf, "tick", tick );
		Util.writeXMLAttr( buf, "tick_toRemove", tick_toRemove );
		Util.writeXMLAttr( buf, "start_t", start_t );
		Util.writeXMLAttr( buf, "score", scoreVal );
		Util.writeXMLAttr( buf, "level", levelVal );
		Util.writeXMLAttr( buf, "time", timeVal );
		Util.writeXMLAttr( buf, "combo", combo );
		Util.writeXMLAttr( buf, "dblWord", dblWord );
		Util.writeXMLAttr( buf, "triWord", triWord );
		Util.writeXMLAttr( buf, "probOfBlank", probOfBlank );
		Util.writeXMLAttr( buf, "currentWord", currentWord );
		super.writeXMLAttrs( buf );
	}

	/**
	 * Mixes the three counters into one number and returns the CRC32 of its hex text. Example:
	 * score 10, level 2 and time 100 give k = 69 + 10 + 6 + 200 = 285, whose hex string "11d" is
	 * what gets hashed.
	 */
	private long getChecksum( int score, int level, int time )
	{
		long k = 69;
		k += score;
		k += level*3;
		k += time*2;

		CRC32 crc = new CRC32();
		try
		{
			crc.update(Long.toHexString( k ).getBytes( "ISO-8859-1" ));
		} catch ( UnsupportedEncodingException e )
		{
		}
		long chk = crc.getValue();
		return chk;
	}
	
	/**
	 * Recomputes from the counters already restored, so it must run after score, level and time
	 * are read.
	 */
	private boolean testChecksum( long k )
	{
		long cur = getChecksum( score.intValue(), level.intValue(), time.intValue() );
		return k == cur; 
		
	}
	
	/**
	 * Sets up the input handler, background renderer and slot points, none of which are saved;
	 * initPointLists needs setStatics to have run first.
	 */
	private void initNoneSaved()
	{
		setInteract( new GameInteract( this ) );
		setBgRendable( new BgGameRenderer() );
		initPointLists();
	}

	private void showNewAchievement()
	{
		addChild( new TextMoveNode( new GEPoint( -50, -60 ), "New Achievement!", 0xff33ff33, 12, 0f, 0f, 25 ) );
	}
	
	/**
	 * Builds every display and button node bound to the current refs; both constructors call it
	 * after the counters hold their final objects.
	 */
	private void initLayout()
	{
		dblWordNode = new TextNode( new GEPoint( -90, -50 ), "Double Word Score", COL_BBL_TRP_LAB, 20 );
		dblWordNode.setDisplay( dblWord );
		addChild( dblWordNode );
		triWordNode = new TextNode( new GEPoint( -90, -50 ), "Triple Word Score", COL_BBL_TRP_LAB, 20 );
		triWordNode.setDisplay( triWord );
		addChild( triWordNode );
		// Practice rounds get an exit button instead of the clock, since the clock only runs in
		// full games.
		if ( fullGame )
		{
			addChild( new TimeNode( new GEPoint( -99, -98 ), time, TIME ) );
			timeTextNode = new TextNode( new GEPoint( 75, -89 ), time, "{0}s", 0xff222222, 7 );
			addChild( timeTextNode );
			timeTextNode.setDisplay( false );			
		}
		else
		{
			ButtonNode exitButton = new ButtonNode( new GEPoint( -40-3, -90 ), "Exit Practice", COL_BUT_FG, COL_BUT_CLEAR_BG, 14, 80+6 );
			exitButton.addActionListener( new ExitPracticeListener() );
			addChild( exitButton );
		}
		
		addChild( new TextNode( new GEPoint( -98, -69 ), score, COL_BUT_FG, 20, false, 0xff333333 ) );
		
		TextNode levelNode;
		// Non-pro full games cap at level 100, so the level shows as a fraction of that limit.
		if ( !Game.inst().isPro() && fullGame )
		{
			levelNode = new TextNode( new GEPoint( 98, -75 ), level, "{0}/100", COL_BUT_FG, 12 );
		}
		else
		{
			levelNode = new TextNode( new GEPoint( 98, -75 ), level, COL_BUT_FG, 12 );
		}
		levelNode.setRightAlign( true );
			
		addChild( levelNode );

		comboNode = new TextNode( new GEPoint( 98, -61 ), combo, "Combo x{0}", COL_BUT_FG, 14 );
		comboNode.setDisplay( combo.intValue() > 0 ? true : false );
		comboNode.setRightAlign( true );
		addChild( comboNode );
		
		// words left
		addChild( new BoxNode( new GEPoint( -100, TEXT_Y-10 ), 200, 14, 0x77000000, 0f ) );
		findingNode = new TextNode( new GEPoint( -98, TEXT_Y ), "Finding available words...", 0xffffffff, 10 );
		findingNode.setDisplay( false );
		posiblitiesNode = new TextNode( new GEPoint( -98, TEXT_Y ), posiblities, "Words available (at least): {0}", 0xffffffff, 10 );
		posiblitiesNode.setDisplay( false );
		posiblitiesAllNode = new TextNode( new GEPoint( -98, TEXT_Y ), posiblities, "Words available: {0}", 0xffffffff, 10 );
		posiblitiesAllNode.setDisplay( false );
		posiblitiesAllPlusNode = new TextNode( new GEPoint( -98, TEXT_Y ), "Words available: 25+", 0xffffffff, 10 );
		posiblitiesAllPlusNode.setDisplay( false );
		biggestNode = new TextNode( new GEPoint( 50, TEXT_Y ), biggest, "Longest: {0}", 0xffffffff, 10 );
		biggestNode.setDisplay( false );
		addChild( findingNode );
		addChild( posiblitiesNode );
		addChild( posiblitiesAllNode );
		addChild( posiblitiesAllPlusNode );
		addChild( biggestNode );
		
		// word building text (shadow, fg)
		addChild( new TextNode( new GEPoint( CURWORD_X, CURWORD_Y ), currentWord, 0xff111111, CURWORD_S ) );
		addChild( new TextNode( new GEPoint( CURWORD_X+1, CURWORD_Y+1 ), currentWord, 0xffffffff, CURWORD_S ) );
		
		// remove buttons
		int remX = -96;
		// Remove button i stays tied to rack slot i through its listener index, whichever tile
		// currently sits there.
		for ( int i = 0; i < 7; i++ )
		{
			removeNodes[i] = new ButtonNode( new GEPoint( remX, BUTTON_Y_1 ), "X", COL_BUT_FG, COL_BUT_REMOVE_BG, 14, 20 );
			removeNodes[i].setXOffset( 2.5f );
			removeNodes[i].addActionListener(new RemoveLetterListener( i ));
			addChild( removeNodes[i] );		
			remX += 29;
		}
		
		// submit button
		GERect rect = new GERect( -85, BUTTON_Y_2-10, 85, BUTTON_Y_2+21 );
		ButtonNode submitButton = new ButtonNode( rect, " Submit Word", COL_BUT_FG, COL_BUT_SUBMIT_BG, 23f );
		submitButton.addActionListener( new SubmitWordListener() );
		addChild( submitButton );

		// shuffle button
		ButtonNode shuffleButton = new ButtonNode( new GEPoint( -85, BUTTON_Y_3 ), " Shuffle", COL_BUT_FG, COL_BUT_SHUFFLE_BG, 16, 80 );
		shuffleButton.addActionListener( new ShuffleRackListener() );
		addChild( shuffleButton );

		// sort button
		ButtonNode sortButton = new ButtonNode( new GEPoint( 5, BUTTON_Y_3 ), " Sort", COL_BUT_FG, COL_BUT_SORT_BG, 16, 80 );
		sortButton.addActionListener( new SortRackListener() );
		addChild( sortButton );

		// delete last letter button
		GERect rect2 = new GERect( 82, -50, 82+28, -50+38 );
		ButtonNode deleteButton = new ButtonNode( rect2, "<", COL_BUT_FG, COL_BUT_REMOVE_BG, 16 );
		deleteButton.addActionListener( new DeleteLetterListener() );
		deleteButton.setNoBGHighlight( true );
		deleteButton.setYOffset( 8 );
		deleteButton.setXOffset( 2 );
		addChild( deleteButton );

		// clear button
		GERect rect3 = new GERect( -110, -50, -110+28, -50+38 );
		ButtonNode clearButton = new ButtonNode( rect3, "X", COL_BUT_FG, COL_BUT_CLEAR_BG, 16 );
		clearButton.addActionListener( new ClearWordListener() );
		clearButton.setNoBGHighlight( true );
		clearButton.setYOffset( 8 );
		clearButton.setXOffset( 10 );
		addChild( clearButton );

		// bubble
	    addChild( new BoxNode( new GEPoint( -100, NEXTUP_Y-3 ), 200, 80, 0x22000000, 0f ) );
		if ( Game.inst().isPro() || !Game.inst().isDeviceShortScreen() )
		{
			TextNode nextUpText = new TextNode( new GEPoint(-95,NEXTUP_Y), "Next Up:", 0xff000000, 9, true );
			nextUpText.setLayer(1);
			addChild( nextUpText );
		}
		// Sorting after all children are added applies the layer set on the "Next Up" label.
		sortChildren();
	}

	private void initPointLists()
	{
		int PILE_Y = LETTER_PILE_Y;
		
		pilePoints[0] = new GEPoint( LETTER_PILE_X1, PILE_Y );
		pilePoints[1] = new GEPoint( LETTER_PILE_X2, PILE_Y );
		pilePoints[2] = new GEPoint( LETTER_PILE_X3, PILE_Y );
		pilePoints[3] = new GEPoint( LETTER_PILE_X4, PILE_Y );
		pilePoints[4] = new GEPoint( LETTER_PILE_X5, PILE_Y );
		pilePoints[5] = new GEPoint( LETTER_PILE_X6, PILE_Y );
		pilePoints[6] = new GEPoint( LETTER_PILE_X7, PILE_Y );
		pilePoints[7] = new GEPoint( LETTER_PILE_X8, PILE_Y );
		rackPoints[0] = new GEPoint( LETTER_RACK_X1, LETTER_RACK_Y );
		rackPoints[1] = new GEPoint( LETTER_RACK_X2, LETTER_RACK_Y );
		rackPoints[2] = new GEPoint( LETTER_RACK_X3, LETTER_RACK_Y );
		rackPoints[3] = new GEPoint( LETTER_RACK_X4, LETTER_RACK_Y );
		rackPoints[4] = new GEPoint( LETTER_RACK_X5, LETTER_RACK_Y );
		rackPoints[5] = new GEPoint( LETTER_RACK_X6, LETTER_RACK_Y );
		rackPoints[6] = new GEPoint( LETTER_RACK_X7, LETTER_RACK_Y );
		
	}
	
	/**
	 * Deals the opening eight pile letters with blank probability 0; each starts at the pile
	 * origin, moves to its slot and is disabled so it cannot be tapped.
	 */
	private void initPile()
	{
		for ( int i = 0; i < 8; i++ )
		{
			LetterNode ln = LetterNode.nextLetter( 0 );
			ln.setPoint( new GEPoint( LETTER_PILE_X0, LETTER_PILE_Y0 ) );
			ln.setMoveTo( pilePoints[i] );
			ln.setEnabled( false );
			pileNodes.add( ln ); 
			addChild( ln );
		}
	}
	
	/**
	 * Refills empty rack slots from the pile, re-enables every tile and restarts the remove delay,
	 * then resets the hints and starts a new search on the seven rack letters.
	 */
	private void fillRack()
	{
		StringBuffer buf = new StringBuffer();
		for ( int i = 0; i < 7; i++ )
		{
			if ( rackNodes[i] == null )
			{
				rackNodes[i] = nextPile();
				rackNodes[i].setMoveTo( rackPoints[i] );
				rackNodes[i].addActionListener( new RackLetterListener() );
			}
			rackNodes[i].setEnabled( true );
			buf.append( rackNodes[i].getLetter() );
		}
		
		tick_toRemove = 0;
		enableRemove( false );

		doSuggest( null, true );
		
		startSuggest(  buf.toString() );
	}
	
	/**
	 * Stops any earlier search first so only the newest one is flagged to run; with the preference
	 * off, the hints stay at their reset values.
	 */
	private void startSuggest( String q )
	{
		stopThread();
		
		boolean suggestOn = Game.inst().getSharedPrefAsBool("wordgame-suggestOn", true );
		if ( suggestOn )
		{
			suggesting = Dict.inst().new Suggest();
			suggesting.query = q; 
			suggesting.root = this;
			Thread t = new Thread( suggesting );
			// Runs below normal priority so the search yields to the game thread.
			t.setPriority( Thread.NORM_PRIORITY - 1 ); 
			t.start();
			findingNode.setDisplay( true );
		}
	}
	/**
	 * A null result resets to the 999/99 sentinels and hides every count text. A result shows "at
	 * least" while partial, otherwise the exact count up to 25 or "25+" above that; for example a
	 * final count of 30 shows "Words available: 25+".
	 */
	private void doSuggest( Dict.SugestResult res, boolean partial )
	{
		if ( res != null )
		{
			posiblities.setRef( res.num );
			biggest.setRef( res.longest );
			findingNode.setDisplay( false );

			posiblitiesNode.setDisplay( partial );
			posiblitiesAllNode.setDisplay( !partial && res.num <= 25 );
			posiblitiesAllPlusNode.setDisplay( !partial && res.num > 25 );
			biggestNode.setDisplay( true );
		}
		else
		{
			posiblities.setRef( 999 );
			biggest.setRef( 99 );
			findingNode.setDisplay( false );
			posiblitiesAllNode.setDisplay( false );
			posiblitiesAllPlusNode.setDisplay( false );
			posiblitiesNode.setDisplay( false );
			biggestNode.setDisplay( false );
		}
	}
	
	/**
	 * Takes the front letter for the rack, moves the remaining seven into slots 0 to 6 and appends
	 * a new letter in slot 7 drawn with the current probOfBlank.
	 */
	private LetterNode nextPile()
	{
		LetterNode next = pileNodes.get( 0 );
		pileNodes.remove( 0 );
		
		for ( int i = 0; i < 7; i++ )
		{
			LetterNode ln = pileNodes.get( i );
			ln.setMoveTo( pilePoints[i] );
		}
		LetterNode ln = LetterNode.nextLetter( probOfBlank );
		ln.setPoint( new GEPoint( LETTER_PILE_X0, LETTER_PILE_Y0 ) );
		ln.setMoveTo( pilePoints[7] );
		ln.setEnabled( false );
		pileNodes.add( ln );
		addChild( ln );
		return next;
	}
	
	/**
	 * Scores or rejects currentWord; words shorter than three letters are ignored and keep the
	 * current word and disabled tiles.
	 */
	private void doSubmit()
	{
		long presub_t = System.currentTimeMillis();
		
		String word = currentWord.toString();
		if ( word == null || word.length() < 3 ) return;
		
		currentWord.setRef( "" );
		
		boolean inDict = Dict.inst().isWordInDict( word );

		// Time spent on the lookup, plus 50 ms on a hit, is added to last_tick_t at the end so it
		// does not count against the clock.
		long sub_t = System.currentTimeMillis() - presub_t;
		
		if ( inDict )
		{
			SFXMan.inst().playRight();

			sub_t += 50;
			
			addChild( new TextMoveNode( new GEPoint( FEEDBACK_X1, FEEDBACK_Y ), "Y", 0xff223322, FEEDBACK_SIZE, FEEDBACK_S1, 0f, 16, true ) );
			addChild( new TextMoveNode( new GEPoint( FEEDBACK_X2, FEEDBACK_Y ), "E", 0xff223322, FEEDBACK_SIZE, FEEDBACK_S2, 0f, 16, true ) );
			addChild( new TextMoveNode( new GEPoint( FEEDBACK_X3, FEEDBACK_Y ), "S", 0xff223322, FEEDBACK_SIZE, FEEDBACK_S3, 0f, 16, true ) );
			addChild( new TextMoveNode( new GEPoint( FEEDBACK_X1+1, FEEDBACK_Y+1 ), "Y", 0xff33bb33, FEEDBACK_SIZE, FEEDBACK_S1, 0f, 16, true ) );
			addChild( new TextMoveNode( new GEPoint( FEEDBACK_X2+1, FEEDBACK_Y+1 ), "E", 0xff33bb33, FEEDBACK_SIZE, FEEDBACK_S2, 0f, 16, true ) );
			addChild( new TextMoveNode( new GEPoint( FEEDBACK_X3+1, FEEDBACK_Y+1 ), "S", 0xff33bb33, FEEDBACK_SIZE, FEEDBACK_S3, 0f, 16, true ) );

			if ( fullGame && Stats.inst().foundHidden( word ) )
			{
				String w = word;
				// The popup drops one trailing "S" from the word before showing it.
				if ( w.endsWith( "S" ) )
				{
					w = word.substring( 0, word.length()-1 );
				}
				addChild( new TextMoveNode( new GEPoint( CURWORD_X, CURWORD_Y-10 ), w, 0xff22cc22, CURWORD_S, 0f, -2f, 24 ) );
			}
			
			level.inc();
			int s = 0;

			for ( int i = 0; i < word.length(); i++ )
			{
				char c = word.charAt( i );
				s += LetterNode.getScore( c );
			}

			// Level milestones, combos, multipliers, time bonuses and stats apply only in full
			// games; practice scores only the base letter value.
			if ( fullGame )
			{
				// Blank probability steps up at levels 8, 24, 50 and 100 and never goes back down
				// within a game.
				switch ( level.intValue() )
				{
				case 8: probOfBlank = 1; break;
				case 24: probOfBlank = 2; break;
				case 50: probOfBlank = 3; if ( fullGame && Stats.inst().setAch_level50() ) showNewAchievement(); break;
				case 100: probOfBlank = 4; if ( fullGame && Stats.inst().setAch_level100() ) showNewAchievement(); break;
				case 250: if ( fullGame && Stats.inst().setAch_level250() ) showNewAchievement(); break;
				case 500: if ( fullGame && Stats.inst().setAch_level500() ) showNewAchievement(); break;
				}
				
				Stats.inst().recordBaseScore( s, word );

				// The multipliers come from the previous word, since they are updated only below.
				// Example: base 6 with dblWord set and combo 2 gives 6 * 2 + 2 = 14, and 19 if the
				// word is at least as long as the reported longest.
				if ( dblWord ) s *= 2;
				if ( triWord ) s *= 3;
				s += combo.intValue();
				
				if ( word.length() >= biggest.intValue() ) s += 5;
				
				Stats.inst().recordScore( s );
				Stats.inst().recordWord( word );

				// A word of six or more letters arms double, and another while double or triple is
				// armed moves to triple; a shorter word clears both.
				if ( word.length() < LEN_FOR_DBL )
				{
					triWord = false;
					dblWord = false;
				}
				else
					if ( !dblWord && !triWord )
					{
						dblWord = true;
						if ( fullGame && Stats.inst().setAch_double() ) showNewAchievement();
					}
					else
					{
						dblWord = false;
						triWord = true;
						if ( fullGame && Stats.inst().setAch_tripple() ) showNewAchievement();
					}
				dblWordNode.setDisplay( dblWord );
				triWordNode.setDisplay( triWord );
				
				// Example at level 10: a 4-letter word gets B4[0] = 4 seconds, 7 if it matches the
				// longest length, and 5 if the longest is 5.
				int tbonus = calcBaseTimeBonus( word, level.intValue() );
				if ( word.length() >= biggest.intValue() )
					tbonus += 3;
				else
					if ( (biggest.intValue()-word.length()) == 1 )
						tbonus += 1;		

				if ( tbonus > 0 )
				{
					time.add( tbonus );
					addChild( new TextMoveNode( new GEPoint( -11,-72 ), "+" + tbonus + "s", 0xff22cc22, 18, 0f, 0f, 55 ) );
				}
					
				// Only words longer than three letters grow the combo; three-letter words leave it
				// unchanged without resetting it.
				if ( word.length() > 3 )
				{
					combo.inc();
					TextMoveNode cmove = new TextMoveNode(new GEPoint(98,-61), combo, "Combo x{0}", 0xffaaaaff, 14, 0f, -1f, 14);
					cmove.setRightAlign( true );
					cmove.setBold(true);
					addChild(cmove);
					comboNode.setDisplay( true );
					switch ( combo.intValue() )
					{
					case 8: if ( fullGame && Stats.inst().setAch_combo8() ) showNewAchievement(); break;
					case 16: if ( fullGame && Stats.inst().setAch_combo16() ) showNewAchievement(); break;
					case 32: if ( fullGame && Stats.inst().setAch_combo32() ) showNewAchievement(); break;
					case 64: if ( fullGame && Stats.inst().setAch_combo64() ) showNewAchievement(); break;
					}
				}
			}

			score.add( s );

			addChild( new TextMoveNode( new GEPoint( -95,-51 ), "+" + s, 0xff22cc22, 20, 0f, 0f, 50 ) );
			
			// Tiles still disabled were used in the word; they are marked played and their slots
			// emptied for fillRack.
			for ( int i = 0; i < 7; i++ )
			{
				if ( !rackNodes[i].isEnabled() )
				{
					rackNodes[i].beenPlayed();
					rackNodes[i] = null;
				}
			}
			
			// Non-pro full games end on reaching level 100, with a third of the remaining seconds
			// added to the score; for example 90 seconds left adds 30.
			if ( fullGame && !Game.inst().isPro() && level.intValue() >= 100 )
			{
				score.add( time.intValue() / 3 );
				doEndGame();
				gameOver = true;
				gameOver_proNag = true;
				tick_toGameOver = 0;
				return;
			}
			else
			{
				fillRack();
			}
		}
		else
		{
			// A miss resets the combo and both multipliers, then re-enables every tile so the rack
			// is whole again.
			SFXMan.inst().playWrong();
			combo.setRef( new Integer( 0 ) );
			comboNode.setDisplay( false );
			triWord = false;
			dblWord = false;
			dblWordNode.setDisplay( dblWord );
			triWordNode.setDisplay( triWord );
			addChild( new TextMoveNode( new GEPoint( FEEDBACK_X1, FEEDBACK_Y ), "N", 0xff332222, FEEDBACK_SIZE, FEEDBACK_S1, 0f, 16, true ) );
			addChild( new TextMoveNode( new GEPoint( FEEDBACK_X2, FEEDBACK_Y ), "O", 0xff332222, FEEDBACK_SIZE, FEEDBACK_S2, 0f, 16, true ) );
			addChild( new TextMoveNode( new GEPoint( FEEDBACK_X3, FEEDBACK_Y ), "!", 0xff332222, FEEDBACK_SIZE, FEEDBACK_S3, 0f, 16, true ) );
			addChild( new TextMoveNode( new GEPoint( FEEDBACK_X1+1, FEEDBACK_Y+1 ), "N", 0xffdd2222, FEEDBACK_SIZE, FEEDBACK_S1, 0f, 16, true ) );
			addChild( new TextMoveNode( new GEPoint( FEEDBACK_X2+1, FEEDBACK_Y+1 ), "O", 0xffdd2222, FEEDBACK_SIZE, FEEDBACK_S2, 0f, 16, true ) );
			addChild( new TextMoveNode( new GEPoint( FEEDBACK_X3+1, FEEDBACK_Y+1 ), "!", 0xffdd2222, FEEDBACK_SIZE, FEEDBACK_S3, 0f, 16, true ) );

			// restore letters
			for ( int i = 0; i < 7; i++ )
			{
				rackNodes[i].setEnabled( true );	
			}
		}
		
		last_tick_t +=  sub_t;
	}
	
	/**
	 * Time bonus tables for 4- to 7-letter words, indexed by level band.
	 */
	static final int[] B4 = new int[] { 4, 3, 3, 2 };
	static final int[] B5 = new int[] { 8, 6, 5, 4 };
	static final int[] B6 = new int[] { 12, 9, 7, 6 };
	static final int[] B7 = new int[] { 16, 12, 10, 8 };

	/**
	 * Bands are level 0 to 200, 201 to 1000, 1001 to 5000 and above 5000, using indexes 0 to 3;
	 * any length outside 4 to 7 gets 0.
	 */
	private int calcBaseTimeBonus( String word, int lev )
	{
		int ib = 0;

		if ( lev > 5000 ) ib = 3; else
		if ( lev > 1000 ) ib = 2; else
		if ( lev > 200 ) ib = 1; 

		int tbonus = 0;

		switch ( word.length() )
		{
		case 4: tbonus = B4[ib]; break;
		case 5: tbonus = B5[ib]; break;
		case 6: tbonus = B6[ib]; break;
		case 7: tbonus = B7[ib]; break;
		}
		
		return tbonus;
	}
	
	/**
	 * Empties the word and re-enables all seven tiles, including any already enabled.
	 */
	private void doClear()
	{
		currentWord.setRef( "" );
		for ( int i = 0; i < 7; i++ )
		{
			rackNodes[i].setEnabled( true );	
		}
	}
	
	/**
	 * Picks one of the fixed orderings; the copy is needed because writing into rackNodes while
	 * reading it would overwrite tiles not yet moved.
	 */
	private void doShuffle()
	{
		SFXMan.inst().playShuffle();
		int[] indexes = shuffleIndexes[ rand.nextInt( shuffleIndexes.length) ];
		LetterNode[] rackNodesCopy = new LetterNode[7];
				
		for ( int i = 0; i < 7; i++ )
		{
			rackNodesCopy[i] = rackNodes[ indexes[i] ];
		}
		for ( int i = 0; i < 7; i++ )
		{
			rackNodes[i] = rackNodesCopy[i];
			rackNodes[i].setMoveTo( rackPoints[i] );
		}
	}
	
	/**
	 * Bubble sort on letter values, repeating passes until one makes no swap, then animates every
	 * tile to its new slot.
	 */
	private void doSort()
	{
		SFXMan.inst().playShuffle();
		boolean done = false;
		while ( !done )
		{
			done = true;
			for ( int i = 0; i < 6; i++ )
			{
				if ( rackNodes[i].getLetter() > rackNodes[i+1].getLetter() )
				{
					done = false;
					LetterNode n = rackNodes[i];
					rackNodes[i] = rackNodes[i+1];
					rackNodes[i+1] = n;
				}
			}
		}
		for ( int i = 0; i < 7; i++ )
		{
			rackNodes[i].setMoveTo( rackPoints[i] );
		}
	}
	
	/**
	 * Discards one rack tile and refills; this costs the combo and multipliers and clears the
	 * current word, whose disabled tiles fillRack re-enables.
	 */
	private void doRemove( int index )
	{
		if ( rackNodes[index] == null ) return;
		combo.setRef( new Integer( 0 ) );
		comboNode.setDisplay( false );
		triWord = false;
		dblWord = false;
		dblWordNode.setDisplay( dblWord );
		triWordNode.setDisplay( triWord );
		currentWord.setRef( "" );
		rackNodes[index].beenPlayed();
		rackNodes[index] = null;
		fillRack();
	}
	
	private void enableRemove( boolean val )
	{
		for ( int i = 0; i < 7; i++ )
		{
			removeNodes[i].setEnabled( val );
		}
		
	}

	/**
	 * Re-enables the first disabled tile, left to right, whose letter matches the last character,
	 * then drops that character from the word.
	 */
	private void doDelete()
	{
		String word = (String)currentWord.getRef();
		if ( word == null || word.length() <= 0 ) return;
	
		char todel = word.charAt( word.length()-1);
		for ( int i = 0; i < 7; i++ )
		{
			if ( rackNodes[i].getLetter() == todel && !rackNodes[i].isEnabled() )
			{
				rackNodes[i].setEnabled( true );
				break;
			}
		}
		currentWord.setRef( word.substring( 0, word.length()-1 ) );		
	}
	
	/**
	 * Any exception from a frame replaces this root with an error screen instead of propagating to
	 * the engine.
	 */
	@Override
	public void tick( List<TreeNode> safeChildren )
	{
		try
		{	
			safeTick( safeChildren );
		} catch ( Exception e )
		{
			Game.inst().setRoot( new ErrorRoot( "An unexpected error has occured.", e ) );
		}		
	}

	/**
	 * Replays queued events, ticks children, advances the clock in full games and finally updates
	 * the remove delay.
	 */
	public void safeTick( List<TreeNode> safeChildren )
	{
		ArrayList<DifferedEvent> devs = getDifferedEvents();
		// While the game is over, queued events are neither run nor cleared.
		if ( devs != null && !gameOver )
		{
			for ( DifferedEvent ev : devs )
			{
				switch ( ev.getId() )
				{
				case 1:
					VibrateMan.inst().vibrate( 125 );
					char c = ((LetterNode)ev.getObject()).getLetter();
					currentWord.setRef( "" + currentWord.getRef() + c );
					break;
				case 2:
					VibrateMan.inst().vibrate( 250 );
					doSubmit();
					break;
				case 3:
					VibrateMan.inst().vibrate( 125 );
					doShuffle();
					break;
				case 5:
					VibrateMan.inst().vibrate( 125 );
					doRemove( ((Integer)ev.getObject()).intValue() );
					break;
				case 4:
					VibrateMan.inst().vibrate( 125 );
					doClear();
					break;
				case 6:
					VibrateMan.inst().vibrate( 125 );
					doDelete();
					break;
				case 7:
					VibrateMan.inst().vibrate( 125 );
					doSort();
					break;
				// Search results arrive as events too: id 10 is shown as a partial count and id 11
				// as the final count.
				case 10:
					Dict.SugestResult res = (Dict.SugestResult)ev.getObject();
					doSuggest( res, true );
					break;
				case 11:
					doSuggest( (Dict.SugestResult)ev.getObject(), false );
					break;
				}
			}
			clearDifferedEvents();
		}
		super.tick( safeChildren );
		
		if ( fullGame )
		{
			tick += 1;
			long tick_t = System.currentTimeMillis();
			if ( !gameOver )
			{
				// Decrements once per elapsed second measured against last_tick_t, which doSubmit
				// pushes forward by its lookup time.
				if ( tick_t - last_tick_t >= 1000 )
				{
					last_tick_t = tick_t;
					time.sub( 1 );
					if ( time.intValue() <= 0 )
					{
						// At time-up, pro players get their level added to the score.
						if ( Game.inst().isPro() )
						{
							score.add( level.intValue() );
						}
						SFXMan.inst().playTimeUp();
						doEndGame();
						gameOver = true;
						gameOver_proNag = false;
						tick_toGameOver = 0;
					}
				}
				timeTextNode.setDisplay( time.intValue() > TIME );
			}
			else
			{
				// Counts frames after the end: the first frame draws "OVER", and after 20 more
				// frames the results screen replaces this root.
				tick_toGameOver += 1;
				if ( tick_toGameOver == 1 )
				{
					// game over
					currentWord.setRef( "" );
					float sm = 0.8f;
					
					addChild( new TextMoveNode( new GEPoint( -88, -50 ), "O", 0xff332222, FEEDBACK_SIZE, FEEDBACK_S1*sm, 0f, 16, true ) );
					addChild( new TextMoveNode( new GEPoint( -70, -50 ), "V", 0xff332222, FEEDBACK_SIZE, FEEDBACK_S2*sm, 0f, 16, true ) );
					addChild( new TextMoveNode( new GEPoint( -52, -50 ), "E", 0xff332222, FEEDBACK_SIZE, FEEDBACK_S3*sm, 0f, 16, true ) );
					addChild( new TextMoveNode( new GEPoint( -34, -50 ), "R", 0xff332222, FEEDBACK_SIZE, FEEDBACK_S4*sm, 0f, 16, true ) );
					addChild( new TextMoveNode( new GEPoint( -87, -49 ), "O", 0xffdd2222, FEEDBACK_SIZE, FEEDBACK_S1*sm, 0f, 16, true ) );
					addChild( new TextMoveNode( new GEPoint( -69, -49 ), "V", 0xffdd2222, FEEDBACK_SIZE, FEEDBACK_S2*sm, 0f, 16, true ) );
					addChild( new TextMoveNode( new GEPoint( -51, -49 ), "E", 0xffdd2222, FEEDBACK_SIZE, FEEDBACK_S3*sm, 0f, 16, true ) );
					addChild( new TextMoveNode( new GEPoint( -33, -49 ), "R", 0xffdd2222, FEEDBACK_SIZE, FEEDBACK_S4*sm, 0f, 16, true ) );
				}
				if ( tick_toGameOver > 20 )
				{
					Game.inst().setRoot( new OverRoot( score.intValue(), level.intValue(), tick, gameOver_proNag ) );
				}
			}
		}
		
		// Remove buttons enable when the search reports zero words or exactly TICK_REMOVE frames
		// after a refill; they then stay enabled until fillRack disables them.
		tick_toRemove += 1;
		if ( posiblities.intValue() == 0 || tick_toRemove == TICK_REMOVE )
		{
			enableRemove( true );
		}
	}
	
	/**
	 * Zeroing the clock lets the next one-second check in safeTick end the game through the normal
	 * time-up path; practice rounds have no running clock, so it has no effect there.
	 */
	public void quitGame()
	{
		time.setRef(0);
	}
	
	/**
	 * Stops the search and saves stats; both game-end paths and the practice exit go through here.
	 */
	void doEndGame()
	{
		stopThread();
		Stats.inst().save();
	}
	
	@Override
	public boolean doBack()
	{
		stopThread();
		Game.getActivity().showInterstitialIfApplicable( false );
		return super.doBack();
	}
	
	@Override
	public void tearDown()
	{
		stopThread();
	}
	
	/**
	 * Stopping is cooperative: the run flag is cleared and the reference dropped, so a later stop
	 * or start finds nothing to stop.
	 */
	public void stopThread()
	{
		if ( this.suggesting != null )
		{
			this.suggesting.run = false;
			this.suggesting = null;
		}
	}
	
	//
	// listeners
	//
	
	private class RemoveLetterListener implements ButtonListener
	{
		private int index = 0;
		
		RemoveLetterListener( int index )
		{
			this.index = index;
		}
		@Override
		public void onPress( ButtonEvent ev )
		{
			// Carries the slot index so doRemove knows which tile to discard.
			addDifferedEvent( new DifferedEvent( 5, new Integer( index ) ) );
		}
	}

	private class SubmitWordListener implements ButtonListener
	{
		@Override
		public void onPress( ButtonEvent ev )
		{
			addDifferedEvent( new DifferedEvent( 2 ) );
		}
	}

	private class ShuffleRackListener implements ButtonListener
	{
		@Override
		public void onPress( ButtonEvent ev )
		{
			addDifferedEvent( new DifferedEvent( 3 ) );
		}
	}

	private class SortRackListener implements ButtonListener
	{
		@Override
		public void onPress( ButtonEvent ev )
		{
			addDifferedEvent( new DifferedEvent( 7 ) );
		}
	}

	private class ClearWordListener implements ButtonListener
	{
		@Override
		public void onPress( ButtonEvent ev )
		{
			addDifferedEvent( new DifferedEvent( 4 ) );
		}
	}

	private class DeleteLetterListener implements ButtonListener
	{
		@Override
		public void onPress( ButtonEvent ev )
		{
			addDifferedEvent( new DifferedEvent( 6 ) );
		}
	}

	private class RackLetterListener implements ButtonListener
	{
		@Override
		public void onPress( ButtonEvent ev )
		{
			// The tile is disabled at tap time, so it cannot be tapped again before the deferred
			// event appends its letter.
			ev.getSource().setEnabled( false );
			addDifferedEvent( new DifferedEvent( 1, ev.getSource() ) );
		}
	}

	private class ExitPracticeListener implements ButtonListener
	{
		@Override
		public void onPress( ButtonEvent ev )
		{
			// Acts at once rather than through a deferred event, ending the round and returning to
			// the title screen.
			doEndGame();
			Game.inst().setRoot( new TitleRoot() );
		}
	}

}
