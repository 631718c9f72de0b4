/*
 * Builds the play screen and runs one round of the word game: seven rack letters, an eight-letter
 * "next up" pile, and score, level, time and combo values held in IntRef/ObjectRef holders that
 * bound TextNodes display directly. Button listeners only queue DifferedEvents, and safeTick
 * drains that queue on the next frame, calling doSubmit, doShuffle, doSort, doRemove and the rest,
 * then steps the countdown. After each refill a background Dict.Suggest task counts the words the
 * rack can make, and its results come back as queued events that doSuggest shows. A running full
 * game is written to XML with a CRC32 checksum over score, level and time, and the loading
 * constructor checks that checksum.
 */
package com.quavevel.android.wordgamelib.game;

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
import com.quavevel.android.wordgamelib.Dict;
import com.quavevel.android.wordgamelib.SFXMan;
import com.quavevel.android.wordgamelib.Stats;
import com.quavevel.android.wordgamelib.VibrateMan;
import com.quavevel.android.wordgamelib.game.rend.BgGameRenderer;
import com.quavevel.android.wordgamelib.game.tree.LetterNode;
import com.quavevel.android.wordgamelib.game.tree.TimeNode;
import com.quavevel.android.wordgamelib.user.GameInteract;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.zip.CRC32;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Creates and manages the in game presentation and game state. If a full
 * game is being played then it keeps track of the combo and time and handles
 * ending the game. In practice mode the timer is replaced by an exit button.
 * Pieces of information on the screen that are shown only under special
 * conditions are created as single TextNodes whose visibility is then
 * toggled. The TextNodes are bound to mutable variables so that any change
 * is reflected automatically.
 * 
 * <p>
 * 
 * Achievements are checked at the points in the game where they may be
 * awarded; a notice is shown when one is newly awarded.
 * 
 * <p>
 * 
 * When the letters on the "rack" are played they are refilled with the
 * "next up" letters from the pile. A full game ends when the time reaches 0
 * seconds, or, when not pro, once level 100 is reached.
 */
public class GameRoot extends TreeRoot implements SaveStateAware {
	/**
	 * Level cap for non-pro full games: a correct word that brings the level to this value ends
	 * the game.
	 */
	private static final int STD_LEVELS = 100;
	/**
	 * False means practice mode: no countdown, no multipliers, combo or achievements, and nothing
	 * is saved.
	 */
	private boolean fullGame = true;
	/**
	 * gameOver stops event handling, the countdown and saving. gameOver_proNag is handed to
	 * OverRoot and is true only when the level cap ended the game.
	 */
	private boolean gameOver = false, gameOver_proNag = false;

	/**
	 * These holders are shared with TextNodes, so changing a value updates the screen without
	 * further calls. time starts at TIME (180) seconds.
	 */
	private IntRef level = new IntRef(0);
	private IntRef score = new IntRef(0);
	private IntRef time = new IntRef(TIME);

	/**
	 * Count of consecutive correct words longer than three letters. It is added to each word's
	 * score and reset to 0 by a wrong word or a removed letter.
	 */
	private IntRef combo = new IntRef(0);

	private TextNode comboNode = null;

	/**
	 * Multipliers that apply to the next submitted word. A word of LEN_FOR_DBL or more letters
	 * sets them, and any shorter, wrong or removed word clears them.
	 */
	private boolean dblWord = false;
	private TextNode dblWordNode = null;
	private boolean triWord = false;
	private TextNode triWordNode = null;

	/**
	 * Passed to LetterNode.nextLetter for each new pile letter. It rises from 0 to 4 at levels 8,
	 * 24, 50 and 100, while the first eight pile letters always use 0.
	 */
	private int probOfBlank = 0;

	/**
	 * Word count and longest word length from the suggester. doSuggest resets them to 999 and 99
	 * while no result is known, so the count is nonzero and no word can reach the longest-word
	 * bonuses.
	 */
	private IntRef posiblities = new IntRef(-1), biggest = new IntRef(-1);
	private TextNode findingNode = null;
	private TextNode posiblitiesNode = null, posiblitiesAllNode = null, posiblitiesAllPlusNode = null;
	private TextNode biggestNode = null;
	private TextNode timeTextNode = null;

	/**
	 * last_tick_t is the wall-clock time of the last countdown step. doSubmit pushes it forward by
	 * the time spent checking a word.
	 */
	private long start_t = 0L, last_tick_t = 0L;
	/**
	 * tick counts frames of a full game and is passed to OverRoot. tick_toRemove counts frames
	 * since the last rack refill. tick_toGameOver counts frames since the game ended.
	 */
	private long tick = 0L, tick_toRemove = 0L, tick_toGameOver = 0L;
	/**
	 * The running suggestion task, or null. stopThread clears its run flag before a new one is
	 * started.
	 */
	private Dict.Suggest suggesting = null;

	/**
	 * Queue of upcoming letters: index 0 goes to the rack next. nextPile removes one and appends
	 * one, so a fresh game keeps eight.
	 */
	private ArrayList<LetterNode> pileNodes = new ArrayList<LetterNode>();
	private GEPoint[] pilePoints = new GEPoint[8];

	/**
	 * Slot i sits at rackPoints[i]. A null slot is a played letter waiting for fillRack, and a
	 * disabled node is a letter currently used in currentWord.
	 */
	private LetterNode[] rackNodes = new LetterNode[7];
	private GEPoint[] rackPoints = new GEPoint[7];

	/**
	 * One "X" button per rack slot. They stay disabled after a refill until TICK_REMOVE frames
	 * pass or the suggester reports zero words.
	 */
	private ButtonNode[] removeNodes = new ButtonNode[7];

	/**
	 * Frames after a rack refill before the remove buttons become enabled.
	 */
	private static final int TICK_REMOVE = 50;

	/**
	 * Minimum word length that sets the double-word, then triple-word, multiplier.
	 */
	private static final int LEN_FOR_DBL = 6;

	/**
	 * Starting seconds and the full length of the TimeNode bar. The seconds label is shown only
	 * while time is above this value.
	 */
	private static final int TIME = 180;

	private static final int CURWORD_Y = -20;
	private static final float CURWORD_S = 32f;
	private static final int CURWORD_X = -81;

	/**
	 * The three letters of the YES / NO! feedback are placed FEEDBACK_DIF (18) apart, at X1 to X3,
	 * and each gets its own S value as its motion argument.
	 */
	private static final int FEEDBACK_SIZE = 36;
	private static final int FEEDBACK_Y = -20;
	private static final int FEEDBACK_X1 = -78;
	private static final int FEEDBACK_X2 = -60;
	private static final int FEEDBACK_X3 = -42;
	private static final int FEEDBACK_X4 = -24;
	private static final int FEEDBACK_DIF = 18;
	private static final float FEEDBACK_S1 = 1.5f;
	private static final float FEEDBACK_S2 = 3f;
	private static final float FEEDBACK_S3 = 4.5f;
	private static final float FEEDBACK_S4 = 6f;

	/**
	 * Not final: setStatics rewrites this and the other non-final layout statics in every
	 * constructor, before initPointLists and initLayout read them.
	 */
	private static int LETTER_RACK_Y = -3;
	private static final int LETTER_RACK_X1 = -100;
	private static final int LETTER_RACK_XOFF = 29;
	/**
	 * Rack slot x positions step by 29: -100, -71, -42, -13, 16, 45 and 74.
	 */
	private static final int LETTER_RACK_X2 = LETTER_RACK_X1 + LETTER_RACK_XOFF;
	private static final int LETTER_RACK_X3 = LETTER_RACK_X2 + LETTER_RACK_XOFF;
	private static final int LETTER_RACK_X4 = LETTER_RACK_X3 + LETTER_RACK_XOFF;
	private static final int LETTER_RACK_X5 = LETTER_RACK_X4 + LETTER_RACK_XOFF;
	private static final int LETTER_RACK_X6 = LETTER_RACK_X5 + LETTER_RACK_XOFF;
	private static final int LETTER_RACK_X7 = LETTER_RACK_X6 + LETTER_RACK_XOFF;

	/**
	 * Spawn point for new pile letters, which then move to their pilePoints slot.
	 */
	private static final int LETTER_PILE_Y0 = 70;
	private static final int LETTER_PILE_X0 = 150;
	private static int LETTER_PILE_Y = 134;
	private static final int LETTER_PILE_X1 = -98;
	private static final int LETTER_PILE_XOFF = 24;
	/**
	 * Pile slot x positions step by 24, from -98 to 70.
	 */
	private static final int LETTER_PILE_X2 = LETTER_PILE_X1 + LETTER_PILE_XOFF;
	private static final int LETTER_PILE_X3 = LETTER_PILE_X2 + LETTER_PILE_XOFF;
	private static final int LETTER_PILE_X4 = LETTER_PILE_X3 + LETTER_PILE_XOFF;
	private static final int LETTER_PILE_X5 = LETTER_PILE_X4 + LETTER_PILE_XOFF;
	private static final int LETTER_PILE_X6 = LETTER_PILE_X5 + LETTER_PILE_XOFF;
	private static final int LETTER_PILE_X7 = LETTER_PILE_X6 + LETTER_PILE_XOFF;
	private static final int LETTER_PILE_X8 = LETTER_PILE_X7 + LETTER_PILE_XOFF;

	/**
	 * ARGB colours: the high byte is alpha, so 0xff is opaque.
	 */
	private static final int COL_BUT_REMOVE_BG = 0xff771111;
	private static final int COL_BUT_FG = 0xffffffff;
	private static final int COL_BUT_CLEAR_BG = 0xffaa3333;
	private static final int COL_BUT_SORT_BG = 0xff993399;
	private static final int COL_BUT_SUBMIT_BG = 0xff33aa33;
	private static final int COL_BUT_SHUFFLE_BG = 0xff3333aa;

	/**
	 * Default layout that setStatics always overwrites. For example, TEXT_Y here is 41 - 14 + 35 =
	 * 62.
	 */
	private static int BUTTON_Y_1 = 41;
	private static int BUTTON_Y_2 = BUTTON_Y_1 + 35;
	private static int BUTTON_Y_3 = BUTTON_Y_2 + 35;
	private static int TEXT_Y = BUTTON_Y_1 - 14 + 35;

	private static int NEXTUP_Y = LETTER_PILE_Y - 4;

	/**
	 * Y of the double/triple-word labels, also used for the game-over "OVER" letters.
	 */
	private static final int BBL_TRP_LAB_Y = -50;
	private static final int COL_BBL_TRP_LAB = 0xaa88eeee;

	/**
	 * Five fixed permutations of slots 0 to 6, each a full reordering. doShuffle picks one at
	 * random and slot i takes the letter from slot row[i].
	 */
	private static final int[][] shuffleIndexes = { { 2, 0, 1, 6, 3, 5, 4 }, { 4, 5, 6, 0, 2, 1, 3 }, { 1, 3, 6, 5, 2, 4, 0 },
			{ 3, 4, 2, 1, 0, 6, 5 }, { 5, 2, 0, 4, 1, 6, 3 } };

	/**
	 * The word being spelled, as a String. Two TextNodes draw it as a shadow and a face.
	 */
	private ObjectRef currentWord = new ObjectRef("");

	private Random rand = new Random();

	/**
	 * From a saved game file.
	 * 
	 * @param node Saved game
	 */
	public GameRoot(Node node) {
		// setStatics must come before initNoneSaved, because initPointLists there reads the rack
		// and pile y values it sets.
		super();
		setStatics();
		initNoneSaved();

		// fullGame keeps its default of true here, since writeXML saves only full games.
		start_t = Util.getAttrAsLong(node, "start_t");
		tick = Util.getAttrAsLong(node, "tick");
		tick_toRemove = Util.getAttrAsLong(node, "tick_toRemove");

		level = Util.getAttrAsIntRef(node, "level");
		score = Util.getAttrAsIntRef(node, "score");
		time = Util.getAttrAsIntRef(node, "time");

		// Attributes are read in order, so if combo is missing, dblWord, triWord and probOfBlank
		// are skipped too and keep their defaults.
		try {
			combo = Util.getAttrAsIntRef(node, "combo");

			dblWord = Util.getAttrAsBool(node, "dblWord");
			triWord = Util.getAttrAsBool(node, "triWord");

			probOfBlank = Util.getAttrAsInt(node, "probOfBlank");
		} catch (Exception e) {
			// these attributes may be absent; the defaults are kept
		}

		currentWord = Util.getAttrAsObjectRef(node, "currentWord");

		// Runs after the values are loaded, so the combo and double/triple labels start with the
		// right visibility.
		initLayout();

		NodeList children = node.getChildNodes();
		StringBuffer letters = new StringBuffer();
		if (children != null) {
			Node child, l;
			NodeList ll;
			LetterNode ln;
			for (int i = 0; i < children.getLength(); i++) {
				child = children.item(i);
				if (child.getNodeName().equals("rack")) {
					ll = child.getChildNodes();
					for (int j = 0; j < ll.getLength(); j++) {
						l = ll.item(j);
						// Rack letters go into slots by their order among the "rack" element's
						// children, and each gets the same press listener as in fillRack.
						ln = new LetterNode(l, LETTER_RACK_Y);

						ln.addActionListener(new RackLetterListener());

						rackNodes[j] = ln;

						addChild(ln);

						letters.append(ln.getLetter());
					}
				} else if (child.getNodeName().equals("pile")) {
					ll = child.getChildNodes();
					for (int j = 0; j < ll.getLength(); j++) {
						l = ll.item(j);
						// Pile letters get no listener, so they cannot be pressed.
						ln = new LetterNode(l, LETTER_PILE_Y);
						pileNodes.add(ln);

						addChild(ln);
					}
				}
			}
		}

		// The checksum is verified only after score, level and time are loaded, because
		// testChecksum recomputes it from those fields. A missing "k" reports OLD_FILE and a
		// mismatch reports INVALID_FILE.
		long k;
		try {
			k = Util.getAttrAsLong(node, "k");
		} catch (Exception e) {
			throw new SaveGameException(SaveGameException.Type.OLD_FILE);
		}
		if (!testChecksum(k))
			throw new SaveGameException(SaveGameException.Type.INVALID_FILE);

		// The suggester is started from the rack letters in the order the "rack" element lists
		// them, from the same cleared hints as fillRack.
		doSuggest(null, true);
		startSuggest(letters.toString());
	}

	/**
	 * Fresh game
	 * 
	 * @param full if not a full game then it's practice mode
	 */
	public GameRoot(boolean full) {
		super();
		setStatics();
		fullGame = full;
		// start_t records when the game started. The loading constructor restores it from the
		// saved "start_t".
		start_t = System.currentTimeMillis();
		initNoneSaved();
		initLayout();

		// Achievement bonus seconds are added to the 180-second start. The total can then exceed
		// TIME, which makes the seconds label visible.
		if (fullGame) {
			int bonus = Stats.inst().getArch_bonus();
			if (bonus > 0) {
				time.add(bonus);

				TextMoveNode text = new TextMoveNode(new GEPoint(-72, -74), "Achievements: +" + bonus + "s",
						0xff22cc22, 16f, 0f, 0f, 55);
				addChild(text);
			}
		}

		// initPile must run first: fillRack draws from the pile through nextPile, which needs at
		// least eight pile letters.
		initPile();
		fillRack();
	}

	/**
	 * Sets the layout statics from the screen. Pro builds and tall screens spread the button and
	 * pile rows over the spare height L - 262 (non-short) or L - 255 (short), where L is the play
	 * area length, clamped at 0. Example, non-short with L = 362: spare 100, pile shift 34, button
	 * shift 30, so BUTTON_Y_1 = 44, TEXT_Y = 68, BUTTON_Y_2 = 113, BUTTON_Y_3 = 175, LETTER_PILE_Y
	 * = 230, NEXTUP_Y = 227. Short screens on non-pro use the fixed values of the else branch.
	 */
	void setStatics() {
		if (Game.inst().isPro() || !Game.inst().isDeviceShortScreen()) {
			int houseCentering = Game.inst().getPlayAreaLength() - 68;
			if (Game.inst().isDeviceShortScreen()) {
				LETTER_RACK_Y = -6;
				BUTTON_Y_1 = LETTER_RACK_Y + 45;
				TEXT_Y = BUTTON_Y_1 + 22;

				houseCentering -= 161;
			} else {
				LETTER_RACK_Y = -2;
				BUTTON_Y_1 = LETTER_RACK_Y + 46;
				TEXT_Y = BUTTON_Y_1 + 24;

				houseCentering -= 168;
			}

			houseCentering = houseCentering - 26;
			if (houseCentering < 0)
				houseCentering = 0;

			int pileCentering = (int) (houseCentering * 0.34f);

			BUTTON_Y_2 = TEXT_Y + 15;
			// A compound assignment narrows back to int, so 100 * 0.30f becomes 30.
			houseCentering *= 0.30f;
			BUTTON_Y_2 += houseCentering;

			BUTTON_Y_3 = BUTTON_Y_2 + 32;
			BUTTON_Y_3 += houseCentering;

			LETTER_PILE_Y = BUTTON_Y_3 + 21;
			LETTER_PILE_Y += pileCentering;

			NEXTUP_Y = LETTER_PILE_Y - 3;
		} else {
			LETTER_RACK_Y = -6;
			BUTTON_Y_1 = LETTER_RACK_Y + 43;
			TEXT_Y = BUTTON_Y_1 + 20;
			BUTTON_Y_2 = TEXT_Y + 15;
			BUTTON_Y_3 = BUTTON_Y_2 + 32;
			LETTER_PILE_Y = BUTTON_Y_3 + 12;

			NEXTUP_Y = LETTER_PILE_Y + 2;
		}
	}

	/**
	 * Writes the game attributes, then the superclass content, then pile and rack letters in queue
	 * and slot order. That order is what the loading constructor reads back. Rack slots are null
	 * only inside doSubmit/doRemove before fillRack, or after the level-cap ending, which sets
	 * gameOver so this method returns early.
	 */
	@Override
	public void writeXML(StringBuffer buf) {
		if (!fullGame || gameOver)
			// not saving. full game has ended, or isn't running
			return;

		buf.append("<game");
		writeXMLAttrs(buf);
		buf.append(">");

		super.writeXML(buf);

		buf.append("<pile>");
		for (int i = 0; i < pileNodes.size(); i++) {
			LetterNode n = pileNodes.get(i);
			n.writeXML(buf);
		}
		buf.append("</pile>");

		buf.append("<rack>");
		for (int i = 0; i < rackNodes.length; i++) {
			LetterNode n = rackNodes[i];
			n.writeXML(buf);
		}
		buf.append("</rack>");

		buf.append("</game>");
	}

	@Override
	public void writeXMLAttrs(StringBuffer buf) {
		// Each value is read once, so the checksum and the written attributes come from the same
		// numbers.
		int _score = score.intValue();
		int _level = level.intValue();
		int _time = time.intValue();

		Util.writeXMLAttr(buf, "k", getChecksum(_score, _level, _time));
		Util.writeXMLAttr(buf, "saved_t", System.currentTimeMillis());
		Util.writeXMLAttr(buf, "tick", tick);
		Util.writeXMLAttr(buf, "tick_toRemove", tick_toRemove);
		Util.writeXMLAttr(buf, "start_t", start_t);
		Util.writeXMLAttr(buf, "score", _score);
		Util.writeXMLAttr(buf, "level", _level);
		Util.writeXMLAttr(buf, "time", _time);
		Util.writeXMLAttr(buf, "combo", combo);

		Util.writeXMLAttr(buf, "dblWord", dblWord);
		Util.writeXMLAttr(buf, "triWord", triWord);

		Util.writeXMLAttr(buf, "probOfBlank", probOfBlank);
		Util.writeXMLAttr(buf, "currentWord", currentWord);
		super.writeXMLAttrs(buf);
	}

	/**
	 * Mixes the three values into one number, then takes the CRC32 of its hex text. Example: score
	 * 120, level 10, time 90 gives 120 + 69 + 30 + 180 = 399, the text "18f", and its CRC32.
	 */
	private long getChecksum(int score, int level, int time) {
		long chksum = score + 69L + level * 3 + time * 2;
		CRC32 crc32 = new CRC32();
		try {
			crc32.update(Long.toHexString(chksum).getBytes("ISO-8859-1"));
		} catch (UnsupportedEncodingException e) {
		}
		return crc32.getValue();
	}

	private boolean testChecksum(long chksum) {
		return chksum == getChecksum(score.intValue(), level.intValue(), time.intValue());
	}

	/**
	 * Sets up the parts that are never saved: the input handler, the background renderer and the
	 * slot positions.
	 */
	private void initNoneSaved() {
		setInteract(new GameInteract(this));
		setBgRendable(new BgGameRenderer());
		initPointLists();
	}

	/**
	 * Shows a short rising notice. It is called only when a Stats.setAch_* call returns true.
	 */
	private void showNewAchievement() {
		TextMoveNode text = new TextMoveNode(new GEPoint(-50, -60), "New Achievement!", 0xff33ff33, 12f, 0f, 0f,
				25);
		addChild(text);
	}

	/**
	 * Creates every on-screen node once. Later code only toggles visibility or changes the bound
	 * values, so the node order and the shared holders must stay fixed.
	 */
	private void initLayout() {
		dblWordNode = new TextNode(new GEPoint(-90, BBL_TRP_LAB_Y), "Double Word Score", COL_BBL_TRP_LAB, 20);
		dblWordNode.setDisplay(dblWord);
		addChild(dblWordNode);
		triWordNode = new TextNode(new GEPoint(-90, BBL_TRP_LAB_Y), "Triple Word Score", COL_BBL_TRP_LAB, 20);
		triWordNode.setDisplay(triWord);
		addChild(triWordNode);

		// Full games get the timer bar and a seconds label, while practice gets an exit button in
		// the same area.
		if (fullGame) {
			addChild(new TimeNode(new GEPoint(-99, -98), time, TIME));

			timeTextNode = new TextNode(new GEPoint(75, -89), time, "{0}s", 0xff222222, 7);
			timeTextNode.setDisplay(false);
			addChild(timeTextNode);
		} else {
			ButtonNode b = new ButtonNode(new GEPoint(-43, -90), "Exit Practice", COL_BUT_FG, COL_BUT_CLEAR_BG, 14, 86);
			b.addActionListener(new ExitPracticeListener());
			addChild(b);
		}
		addChild(new TextNode(new GEPoint(-98, -69), score, COL_BUT_FG, 20, false, 0xff333333));
		TextNode lt;
		// Non-pro full games show the level as "n/100", matching STD_LEVELS.
		if (Game.inst().isPro() || !fullGame)
			lt = new TextNode(new GEPoint(98, -75), level, COL_BUT_FG, 12);
		else
			lt = new TextNode(new GEPoint(98, -75), level, "{0}/100", COL_BUT_FG, 12);
		lt.setRightAlign(true);
		addChild(lt);

		comboNode = new TextNode(new GEPoint(98, -61), combo, "Combo x{0}", COL_BUT_FG, 14);
		comboNode.setDisplay(combo.intValue() > 0);
		comboNode.setRightAlign(true);
		addChild(comboNode);

		// Dark strip behind the suggestion hint text.
		addChild(new BoxNode(new GEPoint(-100, TEXT_Y - 10), 200, 14, 0x77000000, 0));

		// The finding, the three count labels and the longest-word label share the TEXT_Y row.
		// doSuggest shows at most one count label at a time, alongside biggestNode.
		findingNode = new TextNode(new GEPoint(-98, TEXT_Y), "Finding available words...", COL_BUT_FG, 10);
		findingNode.setDisplay(false);

		posiblitiesNode = new TextNode(new GEPoint(-98, TEXT_Y), posiblities, "Words available (at least): {0}", COL_BUT_FG,
				10);
		posiblitiesNode.setDisplay(false);

		posiblitiesAllNode = new TextNode(new GEPoint(-98, TEXT_Y), posiblities, "Words available: {0}", COL_BUT_FG, 10);
		posiblitiesAllNode.setDisplay(false);

		posiblitiesAllPlusNode = new TextNode(new GEPoint(-98, TEXT_Y), "Words available: 25+", COL_BUT_FG, 10);
		posiblitiesAllPlusNode.setDisplay(false);

		biggestNode = new TextNode(new GEPoint(50, TEXT_Y), biggest, "Longest: {0}", COL_BUT_FG, 10);
		biggestNode.setDisplay(false);

		addChild(findingNode);
		addChild(posiblitiesNode);
		addChild(posiblitiesAllNode);
		addChild(posiblitiesAllPlusNode);
		addChild(biggestNode);

		// The same word is drawn dark, then white one pixel lower-right, which gives a shadowed
		// look.
		addChild(new TextNode(new GEPoint(CURWORD_X, CURWORD_Y), currentWord, 0xff111111, CURWORD_S));
		addChild(new TextNode(new GEPoint(CURWORD_X + 1, CURWORD_Y + 1), currentWord, 0xffffffff, CURWORD_S));

		// Remove buttons start at x -96 and step by LETTER_RACK_XOFF, so each sits under its rack
		// slot, and each listener captures its slot index.
		int x = -96;
		for (int i = 0; i < 7; i++) {
			removeNodes[i] = new ButtonNode(new GEPoint(x, BUTTON_Y_1), "X", COL_BUT_FG, COL_BUT_REMOVE_BG, 14, 20);
			removeNodes[i].setXOffset(2.5f);
			removeNodes[i].addActionListener(new RemoveLetterListener(i));
			addChild(removeNodes[i]);

			x += LETTER_RACK_XOFF;
		}

		GERect area = new GERect(-85, BUTTON_Y_2 - 10, 85, BUTTON_Y_2 + 21);
		ButtonNode b = new ButtonNode(area, " Submit Word", COL_BUT_FG, COL_BUT_SUBMIT_BG, 23f);
		b.addActionListener(new SubmitWordListener());
		addChild(b);

		b = new ButtonNode(new GEPoint(-85, BUTTON_Y_3), " Shuffle", COL_BUT_FG, COL_BUT_SHUFFLE_BG, 16, 80);
		b.addActionListener(new ShuffleRackListener());
		addChild(b);

		b = new ButtonNode(new GEPoint(5, BUTTON_Y_3), " Sort", COL_BUT_FG, COL_BUT_SORT_BG, 16, 80);
		b.addActionListener(new SortRackListener());
		addChild(b);

		// "<" deletes the last letter of the word and "X" on the left clears it. Both sit beside
		// the current word.
		area = new GERect(82, -50, 110, -12);
		b = new ButtonNode(area, "<", COL_BUT_FG, COL_BUT_REMOVE_BG, 16f);
		b.addActionListener(new DeleteLetterListener());
		b.setNoBGHighlight(true);
		b.setYOffset(8);
		b.setXOffset(2);
		addChild(b);

		area = new GERect(-110, -50, -82, -12);
		b = new ButtonNode(area, "X", COL_BUT_FG, COL_BUT_CLEAR_BG, 16f);
		b.addActionListener(new ClearWordListener());
		b.setNoBGHighlight(true);
		b.setYOffset(8);
		b.setXOffset(10);
		addChild(b);

		addChild(new BoxNode(new GEPoint(-100, NEXTUP_Y - 3), 200, 80, 0x22000000, 0));

		// the label is left out on short screens of the non-pro version
		if (Game.inst().isPro() || !Game.inst().isDeviceShortScreen()) {
			TextNode text = new TextNode(new GEPoint(-95, NEXTUP_Y), "Next Up:", 0xff000000, 9, true);
			text.setLayer(1);
			addChild(text);
		}

		// Called once, after all children are added and the "Next Up" label's layer is set.
		sortChildren();
	}

	/**
	 * Uses the statics as they are now, so it gives correct positions only after setStatics has
	 * run.
	 */
	private void initPointLists() {
		int y = LETTER_PILE_Y;
		pilePoints[0] = new GEPoint(LETTER_PILE_X1, y);
		pilePoints[1] = new GEPoint(LETTER_PILE_X2, y);
		pilePoints[2] = new GEPoint(LETTER_PILE_X3, y);
		pilePoints[3] = new GEPoint(LETTER_PILE_X4, y);
		pilePoints[4] = new GEPoint(LETTER_PILE_X5, y);
		pilePoints[5] = new GEPoint(LETTER_PILE_X6, y);
		pilePoints[6] = new GEPoint(LETTER_PILE_X7, y);
		pilePoints[7] = new GEPoint(LETTER_PILE_X8, y);

		rackPoints[0] = new GEPoint(LETTER_RACK_X1, LETTER_RACK_Y);
		rackPoints[1] = new GEPoint(LETTER_RACK_X2, LETTER_RACK_Y);
		rackPoints[2] = new GEPoint(LETTER_RACK_X3, LETTER_RACK_Y);
		rackPoints[3] = new GEPoint(LETTER_RACK_X4, LETTER_RACK_Y);
		rackPoints[4] = new GEPoint(LETTER_RACK_X5, LETTER_RACK_Y);
		rackPoints[5] = new GEPoint(LETTER_RACK_X6, LETTER_RACK_Y);
		rackPoints[6] = new GEPoint(LETTER_RACK_X7, LETTER_RACK_Y);
	}

	/**
	 * The first eight letters always use blank probability 0. They start at the spawn point and
	 * slide to slots 0 to 7, and are disabled so they cannot be pressed.
	 */
	private void initPile() {
		for (int i = 0; i < 8; i++) {
			LetterNode l = LetterNode.nextLetter(0);
			l.setPoint(new GEPoint(LETTER_PILE_X0, LETTER_PILE_Y0));
			l.setMoveTo(pilePoints[i]);
			l.setEnabled(false);
			pileNodes.add(l);
			addChild(l);
		}
	}

	/**
	 * Fills each null slot in index order from the pile front. For example, with slots 2 and 5
	 * empty, slot 2 gets pile[0], then slot 5 gets the letter that moved up behind it. All rack
	 * letters are re-enabled, so callers clear currentWord first. doSuggest(null) must come before
	 * startSuggest, because it hides findingNode, which startSuggest then shows.
	 */
	private void fillRack() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < 7; i++) {
			if (rackNodes[i] == null) {
				rackNodes[i] = nextPile();
				rackNodes[i].setMoveTo(rackPoints[i]);
				rackNodes[i].addActionListener(new RackLetterListener());
			}
			rackNodes[i].setEnabled(true);
			sb.append(rackNodes[i].getLetter());
		}

		// Restarts the delay before the remove buttons are enabled again.
		tick_toRemove = 0;
		enableRemove(false);

		doSuggest(null, true);

		startSuggest(sb.toString());
	}

	/**
	 * Stops any earlier task first, so only the latest rack is being searched. With the
	 * "wordgame-suggestOn" preference off, no task starts and the hints stay hidden.
	 */
	private void startSuggest(String letters) {
		stopThread();

		if (!Game.inst().getSharedPrefAsBool("wordgame-suggestOn", true))
			return;

		suggesting = Dict.inst().new Suggest();
		suggesting.query = letters;
		suggesting.root = this;
		Thread t = new Thread(suggesting);
		t.setPriority(Thread.NORM_PRIORITY - 1); // runs just below normal priority
		t.start();

		findingNode.setDisplay(true);
	}

	/**
	 * A null result resets the values to placeholders and hides every hint. Otherwise within_dict
	 * true (SUGGEST1) shows the "at least" count, and false (SUGGEST2) shows the exact count, or
	 * "25+" when it exceeds Dict.SUGGEST_MAX.
	 */
	private void doSuggest(Dict.SugestResult result, boolean within_dict) {
		if (result != null) {
			posiblities.setRef(result.num);
			biggest.setRef(result.longest);

			findingNode.setDisplay(false);

			posiblitiesNode.setDisplay(within_dict);
			posiblitiesAllNode.setDisplay(!within_dict && result.num <= Dict.SUGGEST_MAX);
			posiblitiesAllPlusNode.setDisplay(!within_dict && result.num > Dict.SUGGEST_MAX);
			biggestNode.setDisplay(true);
		} else {
			// no result yet: reset the values and hide the hints
			posiblities.setRef(999);
			biggest.setRef(99);

			findingNode.setDisplay(false);

			posiblitiesNode.setDisplay(false);
			biggestNode.setDisplay(false);

			posiblitiesAllNode.setDisplay(false);
			posiblitiesAllPlusNode.setDisplay(false);
		}
	}

	/**
	 * Takes the front letter, slides the remaining seven into slots 0 to 6, and appends a new
	 * letter with the current probOfBlank at slot 7. It reads index 6 after removing one, so the
	 * pile must hold at least eight letters.
	 */
	private LetterNode nextPile() {
		LetterNode l = pileNodes.get(0);
		pileNodes.remove(0);
		for (int i = 0; i < 7; i++)
			pileNodes.get(i).setMoveTo(pilePoints[i]);

		LetterNode nl = LetterNode.nextLetter(probOfBlank);
		nl.setPoint(new GEPoint(LETTER_PILE_X0, LETTER_PILE_Y0));
		nl.setMoveTo(pilePoints[7]);
		nl.setEnabled(false);
		pileNodes.add(nl);
		addChild(nl);

		return l;
	}

	/**
	 * Words shorter than three letters are ignored and left in place. Otherwise the word is
	 * cleared, then checked, and the time of that check (plus 50 ms if right) is given back to the
	 * countdown at the end. In practice mode a right word only raises the level and adds its plain
	 * letter sum.
	 */
	private void doSubmit() {
		long startp = System.currentTimeMillis();

		String word = currentWord.toString();
		if (word == null || word.length() < 3)
			return;

		currentWord.setRef("");

		boolean isRight = Dict.inst().isWordInDict(word);

		long muls = System.currentTimeMillis() - startp;

		if (isRight) {
			SFXMan.inst().playRight();

			muls += 50; // an extra 50ms is credited for a correct word

			TextMoveNode stext = new TextMoveNode(new GEPoint(FEEDBACK_X1, FEEDBACK_Y), "Y", 0xff223322, FEEDBACK_SIZE,
					FEEDBACK_S1, 0, 16, true);
			addChild(stext);
			stext = new TextMoveNode(new GEPoint(FEEDBACK_X2, FEEDBACK_Y), "E", 0xff223322, FEEDBACK_SIZE, FEEDBACK_S2, 0,
					16, true);
			addChild(stext);
			stext = new TextMoveNode(new GEPoint(FEEDBACK_X3, FEEDBACK_Y), "S", 0xff223322, FEEDBACK_SIZE, FEEDBACK_S3, 0,
					16, true);
			addChild(stext);
			TextMoveNode snode = new TextMoveNode(new GEPoint(FEEDBACK_X1 + 1, FEEDBACK_Y + 1), "Y", 0xff33bb33,
					FEEDBACK_SIZE, FEEDBACK_S1, 0, 16, true);
			addChild(snode);
			snode = new TextMoveNode(new GEPoint(FEEDBACK_X2 + 1, FEEDBACK_Y + 1), "E", 0xff33bb33, FEEDBACK_SIZE,
					FEEDBACK_S2, 0, 16, true);
			addChild(snode);
			snode = new TextMoveNode(new GEPoint(FEEDBACK_X3 + 1, FEEDBACK_Y + 1), "S", 0xff33bb33, FEEDBACK_SIZE,
					FEEDBACK_S3, 0, 16, true);
			addChild(snode);

			// When Stats.foundHidden returns true for the word, it is shown rising in green
			// without a trailing "S".
			if (fullGame && Stats.inst().foundHidden(word)) {
				String hidden = word;
				if (hidden.endsWith("S"))
					hidden = hidden.substring(0, hidden.length() - 1);
				addChild(new TextMoveNode(new GEPoint(CURWORD_X, CURWORD_Y - 10), hidden, 0xff22cc22,
						CURWORD_S, 0f, -2, 24));
			}

			// The level rises before the switch, so the 8th correct word of a full game sets
			// probOfBlank to 1.
			level.inc();
			int sc = 0;
			for (int i = 0; i < word.length(); i++)
				sc += LetterNode.getScore(word.charAt(i));

			if (fullGame) {
				switch (level.intValue()) {
				case 8:
					probOfBlank = 1;
					break;
				case 24:
					probOfBlank = 2;
					break;
				case 50:
					probOfBlank = 3;
					if (fullGame && Stats.inst().setAch_level50())
						showNewAchievement();
					break;
				case 100:
					probOfBlank = 4;
					if (fullGame && Stats.inst().setAch_level100())
						showNewAchievement();
					break;
				case 250:
					if (fullGame && Stats.inst().setAch_level250())
						showNewAchievement();
					break;
				case 500:
					if (fullGame && Stats.inst().setAch_level500())
						showNewAchievement();
					break;
				}

				// The base letter sum is recorded before the bonuses. Then comes ×2 or ×3 from the
				// previous word, plus the old combo, plus 5 if the length reaches biggest.
				// Example: letter sum 6, double active, combo 2, length 4 with biggest 4 gives 6 ×
				// 2 + 2 + 5 = 19.
				Stats.inst().recordBaseScore(sc, word);

				if (dblWord)
					sc *= 2;
				if (triWord)
					sc *= 3;

				sc += combo.intValue();

				if (word.length() >= biggest.intValue())
					sc += 5;

				Stats.inst().recordScore(sc);

				Stats.inst().recordWord(word);

				// The first long word sets double. Another long word while double or triple is
				// active sets triple, so three 6-letter words in a row give double, triple,
				// triple.
				if (word.length() >= LEN_FOR_DBL) {
					if (!dblWord && !triWord) {
						dblWord = true;

						if (fullGame && Stats.inst().setAch_double())
							showNewAchievement();
					} else {
						dblWord = false;
						triWord = true;

						if (fullGame && Stats.inst().setAch_tripple())
							showNewAchievement();
					}
				} else {
					dblWord = false;
					triWord = false;
				}

				dblWordNode.setDisplay(dblWord);
				triWordNode.setDisplay(triWord);

				// Example: 5 letters at level 10 with biggest 6 gives 8 + 1 = 9 seconds. Matching
				// or beating biggest adds 3 instead.
				int seconds = calcBaseTimeBonus(word, level.intValue());
				if (word.length() >= biggest.intValue())
					seconds = seconds + 3;
				else if (biggest.intValue() - word.length() == 1)
					seconds += 1;

				if (seconds > 0) {
					time.add(seconds);
					TextMoveNode text = new TextMoveNode(new GEPoint(-11, -72), "+" + seconds + "s", 0xff22cc22,
							FEEDBACK_DIF, 0f, 0f, 55);
					addChild(text);
				}

				// The combo rises only for words longer than three letters, and only after this
				// word has used the old value.
				if (word.length() > 3) {
					combo.inc();
					TextMoveNode com = new TextMoveNode(new GEPoint(98, -61), combo, "Combo x{0}", 0xffaaaaff, 14, 0f, -1,
							14);
					com.setRightAlign(true);
					com.setBold(true);
					addChild(com);
					comboNode.setDisplay(true);

					switch (combo.intValue()) {
					case 8:
						if (fullGame && Stats.inst().setAch_combo8())
							showNewAchievement();
						break;
					case 16:
						if (fullGame && Stats.inst().setAch_combo16())
							showNewAchievement();
						break;
					case 32:
						if (fullGame && Stats.inst().setAch_combo32())
							showNewAchievement();
						break;
					case 64:
						if (fullGame && Stats.inst().setAch_combo64())
							showNewAchievement();
						break;
					}
				}
			}
			score.add(sc);

			TextMoveNode text = new TextMoveNode(new GEPoint(-95, -51), "+" + sc, 0xff22cc22, 20, 0f, 0f, 50);
			addChild(text);

			// Disabled letters are the ones that spelled the word. They are retired and their
			// slots left null for fillRack.
			for (int i = 0; i < 7; i++) {
				if (!rackNodes[i].isEnabled()) {
					rackNodes[i].beenPlayed();
					rackNodes[i] = null;
				}
			}

			// Non-pro full games stop at level 100 with a third of the remaining seconds as bonus,
			// e.g. 45 s gives 15 points. The rack is not refilled, and the return skips the
			// last_tick_t shift.
			if (fullGame && !Game.inst().isPro() && level.intValue() >= STD_LEVELS) {
				score.add(time.intValue() / 3);
				doEndGame();
				gameOver = true;
				gameOver_proNag = true;
				tick_toGameOver = 0;
				return;
			} else
				fillRack();
		} else {
			SFXMan.inst().playWrong();

			// A wrong word resets the combo and both multipliers, and frees all rack letters for a
			// new attempt.
			combo.setRef(new Integer(0));
			comboNode.setDisplay(false);
			dblWord = false;
			triWord = false;

			dblWordNode.setDisplay(false);
			triWordNode.setDisplay(triWord);

			TextMoveNode stext = new TextMoveNode(new GEPoint(FEEDBACK_X1, FEEDBACK_Y), "N", 0xff332222, FEEDBACK_SIZE,
					FEEDBACK_S1, 0, 16, true);
			addChild(stext);
			stext = new TextMoveNode(new GEPoint(FEEDBACK_X2, FEEDBACK_Y), "O", 0xff332222, FEEDBACK_SIZE, FEEDBACK_S2, 0,
					16, true);
			addChild(stext);
			stext = new TextMoveNode(new GEPoint(FEEDBACK_X3, FEEDBACK_Y), "!", 0xff332222, FEEDBACK_SIZE, FEEDBACK_S3, 0,
					16, true);
			addChild(stext);
			TextMoveNode snode = new TextMoveNode(new GEPoint(FEEDBACK_X1 + 1, FEEDBACK_Y + 1), "N", 0xffdd2222,
					FEEDBACK_SIZE, FEEDBACK_S1, 0, 16, true);
			addChild(snode);
			snode = new TextMoveNode(new GEPoint(FEEDBACK_X2 + 1, FEEDBACK_Y + 1), "O", 0xffdd2222, FEEDBACK_SIZE,
					FEEDBACK_S2, 0, 16, true);
			addChild(snode);
			snode = new TextMoveNode(new GEPoint(FEEDBACK_X3 + 1, FEEDBACK_Y + 1), "!", 0xffdd2222, FEEDBACK_SIZE,
					FEEDBACK_S3, 0, 16, true);
			addChild(snode);
			for (int i = 0; i < 7; i++)
				rackNodes[i].setEnabled(true);
		}

		// shift last_tick_t by the time spent checking the word, so it isn't taken
		// from the countdown
		last_tick_t += muls;
	}

	/**
	 * Level bands pick a column: up to 200 uses 0, 201 to 1000 uses 1, 1001 to 5000 uses 2, above
	 * 5000 uses 3. Word lengths outside 4 to 7 give 0 seconds, so 3-letter words earn no time.
	 * Example: 6 letters at level 300 gives B6[1] = 9.
	 */
	private int calcBaseTimeBonus(String word, int level) {
		int res = 0;
		int off = 0;
		if (level > 5000)
			off = 3;
		else if (level > 1000)
			off = 2;
		else if (level > 200)
			off = 1;
		switch (word.length()) {
		case 4:
			res = B4[off];
			break;
		case 5:
			res = B5[off];
			break;
		case 6:
			res = B6[off];
			break;
		case 7:
			res = B7[off];
			break;
		}
		return res;
	}

	/**
	 * Base bonus seconds by word length 4 to 7, one column per level band.
	 */
	static final int[] B4 = { 4, 3, 3, 2 };
	static final int[] B5 = { 8, 6, 5, 4 };
	static final int[] B6 = { 12, 9, 7, 6 };
	static final int[] B7 = { 16, 12, 10, 8 };

	/**
	 * Frees every rack letter, since clearing the word leaves none in use.
	 */
	private void doClear() {
		currentWord.setRef("");
		for (int i = 0; i < 7; i++)
			rackNodes[i].setEnabled(true);
	}

	/**
	 * Only slot order and target positions change. Letters already used in the word stay disabled.
	 */
	private void doShuffle() {
		int[] shuffle = shuffleIndexes[rand.nextInt(shuffleIndexes.length)];

		SFXMan.inst().playShuffle();
		LetterNode[] last = new LetterNode[7];

		for (int i = 0; i < 7; i++)
			last[i] = rackNodes[shuffle[i]];
		for (int i = 0; i < 7; i++) {
			rackNodes[i] = last[i];
			rackNodes[i].setMoveTo(rackPoints[i]);
		}
	}

	/**
	 * Repeats adjacent-swap passes until a check pass finds the letters in char order, then sends
	 * every node to its slot's position. Enabled states and currentWord are left as they are.
	 */
	private void doSort() {
		SFXMan.inst().playShuffle();

		boolean isSorted = false;

		while (!isSorted) {
			for (int i = 0; i < 6; i++) {
				char ic = rackNodes[i].getLetter();
				char i1c = rackNodes[i + 1].getLetter();
				if (ic > i1c) {
					LetterNode tmp = rackNodes[i];
					rackNodes[i] = rackNodes[i + 1];
					rackNodes[i + 1] = tmp;
				}
			}

			isSorted = true;
			for (int i = 0; i < 6; i++) {
				if (rackNodes[i].getLetter() > rackNodes[i + 1].getLetter()) {
					isSorted = false;
					break;
				}
			}
		}

		for (int i = 0; i < 7; i++) {
			rackNodes[i].setMoveTo(rackPoints[i]);
		}
	}

	/**
	 * Discarding a letter costs the combo and both multipliers and clears the word. fillRack then
	 * refills the slot, frees all letters and disables the remove buttons again. An empty slot is
	 * ignored.
	 */
	private void doRemove(int i) {
		if (rackNodes[i] == null)
			return;
		combo.setRef(new Integer(0));
		comboNode.setDisplay(false);
		dblWord = false;
		triWord = false;
		dblWordNode.setDisplay(false);
		triWordNode.setDisplay(triWord);

		currentWord.setRef("");

		rackNodes[i].beenPlayed();
		rackNodes[i] = null;

		fillRack();
	}

	private void enableRemove(boolean enable) {
		for (int i = 0; i < 7; i++) {
			removeNodes[i].setEnabled(enable);
		}
	}

	/**
	 * Drops the last character and frees the first disabled rack letter with that character. With
	 * duplicate letters, the lowest slot is freed, which need not be the one pressed.
	 */
	private void doDelete() {
		String c = (String) currentWord.getRef();
		if (c == null || c.length() <= 0)
			return;
		char l = c.charAt(c.length() - 1);

		for (int i = 0; i < 7; i++) {
			if (rackNodes[i].getLetter() == l && !rackNodes[i].isEnabled()) {
				rackNodes[i].setEnabled(true);
				break;
			}
		}

		currentWord.setRef(c.substring(0, c.length() - 1));
	}

	/**
	 * Any exception from a frame replaces the game with an error screen.
	 */
	@Override
	public void tick(List<TreeNode> children) {
		try {
			safeTick(children);
		} catch (Exception re) {
			Game.inst().setRoot(new ErrorRoot("An unexpected error has occured.", re));
		}
	}

	/**
	 * Runs queued input in arrival order. Once gameOver is set, the queue is still cleared but its
	 * events are dropped.
	 */
	public void safeTick(List<TreeNode> children) {
		ArrayList<DifferedEvent> l = getAndClearDifferedEvents();
		if (l != null && !gameOver) {
			for (DifferedEvent de : l) {
				switch (de.getId()) {
				// The listener has already disabled the letter, so here it is only appended to the
				// word.
				case GameInteract.DIFEV_SEL_RACK_LETTER: // letter pressed
					VibrateMan.inst().vibrate(VibrateMan.STD_LEN);
					LetterNode l1 = (LetterNode) de.getObject();
					char c1 = l1.getLetter();
					currentWord.setRef("" + currentWord.getRef() + c1);
					break;
				case GameInteract.DIFEV_SEL_SUBMIT: // submit
					VibrateMan.inst().vibrate(VibrateMan.LONG_LEN);
					doSubmit();
					break;
				case GameInteract.DIFEV_SEL_SHUFFLE: // shuffle
					VibrateMan.inst().vibrate(VibrateMan.STD_LEN);
					doShuffle();
					break;
				case GameInteract.DIFEV_SEL_CLEAR: // clear
					VibrateMan.inst().vibrate(VibrateMan.STD_LEN);
					doClear();
					break;
				case GameInteract.DIFEV_SEL_REMOVE: // remove
					VibrateMan.inst().vibrate(VibrateMan.STD_LEN);
					doRemove((Integer) de.getObject());
					break;
				case GameInteract.DIFEV_SEL_DELETE: // delete
					VibrateMan.inst().vibrate(VibrateMan.STD_LEN);
					doDelete();
					break;
				case GameInteract.DIFEV_SEL_SORT: // sort
					VibrateMan.inst().vibrate(VibrateMan.STD_LEN);
					doSort();
					break;
				case GameInteract.DIFEV_CB_SUGGEST1:
					// Both suggestion events carry a Dict.SugestResult.
					Dict.SugestResult res = (Dict.SugestResult) de.getObject();
					doSuggest(res, true);
					break;
				case GameInteract.DIFEV_CB_SUGGEST2:
					res = (Dict.SugestResult) de.getObject();
					doSuggest(res, false);
					break;
				}
			}
		}

		// The superclass tick runs after input handling and before the countdown.
		super.tick(children);

		if (fullGame) {
			tick += 1;

			long curt = System.currentTimeMillis();
			if (!gameOver) {
				// At most one second is taken per frame. After a longer gap last_tick_t jumps to
				// now, so only one second is lost. When time reaches 0, pro players get their
				// level added to the score.
				if ((curt - last_tick_t) >= 1000) {
					last_tick_t = curt;
					time.sub(1);

					if (time.intValue() <= 0) {
						if (Game.inst().isPro())
							score.add(level.intValue());
						SFXMan.inst().playTimeUp();
						doEndGame();
						gameOver = true;
						gameOver_proNag = false;
						tick_toGameOver = 0;
					}
				}

				// The seconds label shows only while bonuses keep time above the starting 180.
				timeTextNode.setDisplay(time.intValue() > TIME);
			} else {
				// On the first frame after the game ends, the word is cleared and "OVER" is drawn.
				// After 22 more frames the result screen takes over.
				tick_toGameOver += 1;
				if (tick_toGameOver == 1) {
					currentWord.setRef("");

					addChild(new TextMoveNode(new GEPoint(-88, BBL_TRP_LAB_Y), "O", 0xff332222, FEEDBACK_SIZE,
							1.2f, 0, 16, true));
					addChild(new TextMoveNode(new GEPoint(-70, BBL_TRP_LAB_Y), "V", 0xff332222, FEEDBACK_SIZE,
							2.4f, 0, 16, true));
					addChild(new TextMoveNode(new GEPoint(-52, BBL_TRP_LAB_Y), "E", 0xff332222, FEEDBACK_SIZE,
							3.6000001f, 0, 16, true));
					addChild(new TextMoveNode(new GEPoint(-34, BBL_TRP_LAB_Y), "R", 0xff332222, FEEDBACK_SIZE,
							4.8f, 0, 16, true));
					addChild(new TextMoveNode(new GEPoint(-87, BBL_TRP_LAB_Y + 1), "O", 0xffdd2222, FEEDBACK_SIZE,
							1.2f, 0, 16, true));
					addChild(new TextMoveNode(new GEPoint(-69, BBL_TRP_LAB_Y + 1), "V", 0xffdd2222, FEEDBACK_SIZE,
							2.4f, 0, 16, true));
					addChild(new TextMoveNode(new GEPoint(-51, BBL_TRP_LAB_Y + 1), "E", 0xffdd2222, FEEDBACK_SIZE,
							3.6000001f, 0, 16, true));
					addChild(new TextMoveNode(new GEPoint(-33, BBL_TRP_LAB_Y + 1), "R", 0xffdd2222, FEEDBACK_SIZE,
							4.8f, 0, 16, true));
				}
				if (tick_toGameOver > 22) {
					Game.inst().setRoot(new OverRoot(score.intValue(), level.intValue(), tick, gameOver_proNag));
				}
			}
		}

		// This counter runs in practice too. The remove buttons are enabled when it hits exactly
		// TICK_REMOVE or when the suggester found zero words.
		tick_toRemove += 1;
		if (posiblities.intValue() == 0 || tick_toRemove == TICK_REMOVE) {
			enableRemove(true);
		}
	}

	/**
	 * The countdown then reaches -1 at its next one-second step and ends the game. Practice mode
	 * never reads time.
	 */
	public void quitGame() {
		time.setRef(0);
	}

	/**
	 * Stops the suggester, deletes the saved state so an ended game cannot be resumed, and saves
	 * Stats.
	 */
	void doEndGame() {
		stopThread();
		Game.inst().deleteState();

		Stats.inst().save();
	}

	@Override
	public boolean doBack() {
		stopThread();

		Game.getActivity().showInterstitialIfApplicable(false);

		return super.doBack();
	}

	@Override
	public void tearDown() {
		stopThread();
	}

	/**
	 * Clears the task's run flag and drops the reference. The thread is not joined.
	 */
	public void stopThread() {
		if (suggesting != null) {
			suggesting.run = false;
			suggesting = null;
		}
	}

	/**
	 * The letter is disabled at press time, so it cannot be added twice before the queued event is
	 * handled.
	 */
	private class RackLetterListener implements ButtonListener {
		@Override
		public void onPress(ButtonEvent event) {
			event.getSource().setEnabled(false);
			addDifferedEvent(new DifferedEvent(GameInteract.DIFEV_SEL_RACK_LETTER, event.getSource()));
		}
	}

	/**
	 * Carries the slot index captured in initLayout, which doRemove receives through the event.
	 */
	private class RemoveLetterListener implements ButtonListener {
		private int index;

		RemoveLetterListener(int i) {
			index = i;
		}

		@Override
		public void onPress(ButtonEvent event) {
			addDifferedEvent(new DifferedEvent(GameInteract.DIFEV_SEL_REMOVE, Integer.valueOf(index)));
		}
	}

	private class SubmitWordListener implements ButtonListener {
		@Override
		public void onPress(ButtonEvent event) {
			addDifferedEvent(new DifferedEvent(GameInteract.DIFEV_SEL_SUBMIT));
		}
	}

	private class ShuffleRackListener implements ButtonListener {
		@Override
		public void onPress(ButtonEvent event) {
			addDifferedEvent(new DifferedEvent(GameInteract.DIFEV_SEL_SHUFFLE));
		}
	}

	private class SortRackListener implements ButtonListener {
		@Override
		public void onPress(ButtonEvent event) {
			addDifferedEvent(new DifferedEvent(GameInteract.DIFEV_SEL_SORT));
		}
	}

	private class DeleteLetterListener implements ButtonListener {
		@Override
		public void onPress(ButtonEvent event) {
			addDifferedEvent(new DifferedEvent(GameInteract.DIFEV_SEL_DELETE));
		}
	}

	private class ClearWordListener implements ButtonListener {
		@Override
		public void onPress(ButtonEvent event) {
			addDifferedEvent(new DifferedEvent(GameInteract.DIFEV_SEL_CLEAR));
		}
	}

	/**
	 * Acts at once instead of queueing an event, and leaves for the title screen.
	 */
	private class ExitPracticeListener implements ButtonListener {
		@Override
		public void onPress(ButtonEvent event) {
			doEndGame();
			Game.inst().setRoot(new TitleRoot());
		}
	}
}
