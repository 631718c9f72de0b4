/*
 * Builds a three-page statistics screen as a tree of text and button nodes, filled from the Stats
 * singleton. The Next and Prev listeners only change the requested page number. The rebuild
 * happens later in tick, which clears every child and calls addText again when that number differs
 * from the page last built. addText adds both buttons, sets whether each is enabled, then lays out
 * one of three pages: hidden words in seven columns with a found count, achievement rows drawn
 * through addAch with the earned bonus time, or word-length counts and best scores.
 */
package com.quavevel.android.wordgame.game;

import com.quavevel.android.gameengine.game.LayoutHelper;
import com.quavevel.android.gameengine.game.tree.ButtonNode;
import com.quavevel.android.gameengine.game.tree.TextNode;
import com.quavevel.android.gameengine.game.tree.TreeNode;
import com.quavevel.android.gameengine.game.tree.TreeRoot;
import com.quavevel.android.gameengine.user.BasicInteract;
import com.quavevel.android.gameengine.util.ButtonEvent;
import com.quavevel.android.gameengine.util.ButtonListener;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.wordgame.Stats;
import com.quavevel.android.wordgame.game.rend.BgTitleRenderer;

import java.util.List;

public class StatsRoot extends TreeRoot {
    /**
     * Page requested by the buttons; only the two listeners change it.
     */
    private int page = 0;
    /**
     * Page the current children were built for; tick compares it with page to decide when to
     * rebuild.
     */
    private int currentPage = 0;
    /**
     * Both buttons are created once and added again on every rebuild, so their listeners survive
     * clearChildren. Next sits at x 0 and Prev at x -98, both on row LINEBUT.
     */
    ButtonNode nextButton = new ButtonNode(new GEPoint(0, LINEBUT), "Next", COL_GREY, COL_BUT_BG, 14, 92);
    ButtonNode prevButton = new ButtonNode(new GEPoint(-98, LINEBUT), "Prev", COL_GREY, COL_BUT_BG, 14, 92);
    public StatsRoot(){
        setInteract(new BasicInteract(this));
        setBgRendable(new BgTitleRenderer());
        nextButton.addActionListener(new NextListener());
        prevButton.addActionListener(new PrevListener());
        // Builds page 0 at once, so the screen has content before the first tick.
        addText();
    }
    /**
     * Expects an empty child list: it adds both buttons and a title bar without removing anything,
     * which is why tick clears the children first. Only pages 0, 1 and 2 have a branch; any other
     * value gets just the two buttons.
     */
    void addText(){
        currentPage = page;
        addChild(nextButton);
        addChild(prevButton);
        // Next is disabled on page 2 and Prev on page 0, the two ends of the pages this method can
        // build.
        nextButton.setEnabled((page != 2));
        prevButton.setEnabled((page != 0));
        if (page == 0) {
            LayoutHelper.addTitleBar(this, "Hidden Words", COL_TEXT);
            // Needs at least 51 entries with no nulls, because the seven loops read indexes 0 to
            // 50 in blocks of 9, 9, 9, 9, 5, 5 and 5. An entry starting with '*' counts as not
            // found.
            String[] hidden = Stats.inst().allHidden();
            // One index is shared by all seven loops, so each loop carries on from where the
            // previous one stopped.
            int i = 0;
            int found = 0;
            float TITLE_S = 8;
            float WORD_S = 9;
            // Row spacing: the first column's words sit at y -57, -46 and so on down to 31 for its
            // ninth entry, which stays above the lower block that starts at y 45.
            int HID_YD = 11;
            int HID1_X = -98;
            int HID1_Y = -68;
            addChild(new TextNode(new GEPoint(HID1_X, HID1_Y), "Fruits", COL_GREY, TITLE_S, true));
            HID1_Y += HID_YD;
            for (; i < 9; i++) {
                int col = COL_GREY;
                // Found entries turn green and add to the total; '*' entries stay grey.
                if (!hidden[i].startsWith("*")){
                    col = COL_GREEN;
                    found++;
                }
                // '*' entries are drawn one unit lower than found entries in the same row.
                addChild(new TextNode(new GEPoint(HID1_X, HID1_Y + (hidden[i].startsWith("*")?1:0)), hidden[i], col, WORD_S));
                HID1_Y += HID_YD;
            }
            int HID2_X = -51;
            int HID2_Y = -68;
            addChild(new TextNode(new GEPoint(HID2_X, HID2_Y), "Professions", COL_GREY, TITLE_S, true));
            HID2_Y += HID_YD;
            for (; i < 18; i++) {
                int col = COL_GREY;
                if (!hidden[i].startsWith("*")){
                    col = COL_GREEN;
                    found++;
                }
                addChild(new TextNode(new GEPoint(HID2_X, HID2_Y + (hidden[i].startsWith("*")?1:0)), hidden[i], col, WORD_S));
                HID2_Y += HID_YD;
            }
            int HID3_X = 00;
            int HID3_Y = -68;
            addChild(new TextNode(new GEPoint(HID3_X, HID3_Y), "Animals", COL_GREY, TITLE_S, true));
            HID3_Y += HID_YD;
            for (; i < 27; i++) {
                int col = COL_GREY;
                if (!hidden[i].startsWith("*")){
                    col = COL_GREEN;
                    found++;
                }
                addChild(new TextNode(new GEPoint(HID3_X, HID3_Y + (hidden[i].startsWith("*")?1:0)), hidden[i], col, WORD_S));
                HID3_Y += HID_YD;
            }
            int HID4_X = 49;
            int HID4_Y = -68;
            addChild(new TextNode(new GEPoint(HID4_X, HID4_Y), "Colours", COL_GREY, TITLE_S, true));
            HID4_Y += HID_YD;
            for (; i < 36; i++) {
                int col = COL_GREY;
                if (!hidden[i].startsWith("*")){
                    col = COL_GREEN;
                    found++;
                }
                addChild(new TextNode(new GEPoint(HID4_X, HID4_Y + (hidden[i].startsWith("*")?1:0)), hidden[i], col, WORD_S));
                HID4_Y += HID_YD;
            }
            // Lower block of three shorter columns, five words each, covering indexes 36–40, 41–45
            // and 46–50.
            int HID5_X = -82;
            int HID5_Y = 45;
            addChild(new TextNode(new GEPoint(HID5_X, HID5_Y), "Technology", COL_GREY, TITLE_S, true));
            HID5_Y += HID_YD;
            for (; i < 41; i++) {
                int col = COL_GREY;
                if (!hidden[i].startsWith("*")){
                    col = COL_GREEN;
                    found++;
                }
                addChild(new TextNode(new GEPoint(HID5_X, HID5_Y + (hidden[i].startsWith("*")?1:0)), hidden[i], col, WORD_S));
                HID5_Y += HID_YD;
            }
            int HID6_X = -23;
            int HID6_Y = 45;
            addChild(new TextNode(new GEPoint(HID6_X, HID6_Y), "zz's", COL_GREY, TITLE_S, true));
            HID6_Y += HID_YD;
            for (; i < 46; i++) {
                int col = COL_GREY;
                if (!hidden[i].startsWith("*")){
                    col = COL_GREEN;
                    found++;
                }
                addChild(new TextNode(new GEPoint(HID6_X, HID6_Y + (hidden[i].startsWith("*")?1:0)), hidden[i], col, WORD_S));
                HID6_Y += HID_YD;
            }
            int HID7_X = 30;
            int HID7_Y = 45;
            addChild(new TextNode(new GEPoint(HID7_X, HID7_Y), "???", COL_GREY, TITLE_S, true));
            HID7_Y += HID_YD;
            for (; i < 51; i++) {
                int col = COL_GREY;
                if (!hidden[i].startsWith("*")){
                    col = COL_GREEN;
                    found++;
                }
                addChild(new TextNode(new GEPoint(HID7_X, HID7_Y + (hidden[i].startsWith("*")?1:0)), hidden[i], col, WORD_S));
                HID7_Y += HID_YD;
            }
            addChild(new TextNode(new GEPoint(-98, 115), "Hidden Words Found: ", COL_TEXT, 10));
            // The total is fixed at 51, matching the bound of the last loop.
            addChild(new TextNode(new GEPoint(25, 115), found + " / 51", COL_TEXT, 10));
        } else if (page == 1) {
            LayoutHelper.addTitleBar(this, "Achievements", COL_TEXT);
            // achD is the row spacing. The first row at -68 moves on to -57; after that, each line
            // sets achY to achD plus a constant, giving -46, -35, -24 and so on. The rows stay 11
            // apart and end at 97 for the last one.
            int achD = 11;
            int achY = -68;
            addAch("Do the double","Trigger Double points", Stats.inst().isAch_double(),           achY); achY+=achD;
            addAch("Do the triple","Trigger Triple points", Stats.inst().isAch_tripple(),           achY); achY=achD-57;
            addAch("Combo beginner","Get an 8x combo", Stats.inst().isAch_combo8(),              achY); achY=achD-46;
            addAch("Combo intermediate","Get an 16x combo", Stats.inst().isAch_combo16(),             achY); achY=achD-35;
            addAch("Combo professional","Get an 32x combo", Stats.inst().isAch_combo32(),             achY); achY=achD-24;
            addAch("Combo master","Get an ??x combo", Stats.inst().isAch_combo64(),             achY); achY=achD-13;
            addAch("Word junior","Reach level 50", Stats.inst().isAch_level50(),              achY); achY=achD-2;
            addAch("Word senior","Reach level 100", Stats.inst().isAch_level100(),             achY); achY=achD+9;
            addAch("Word doctor","Reach level 200", Stats.inst().isAch_level250(),             achY); achY=achD+20;
            addAch("Word professor","Reach level ???", Stats.inst().isAch_level500(),             achY); achY=achD+31;
            addAch("Ace Ventura","Discover ?? hidden words", Stats.inst().isAch_hidden16(),            achY); achY=achD+42;
            addAch("Clouseau","Discover ?? hidden words", Stats.inst().isAch_hidden24(),            achY); achY=achD+53;
            addAch("Fletcher","Discover ?? hidden words", Stats.inst().isAch_hidden32(),            achY); achY=achD+64;
            addAch("Columbo","Discover ?? hidden words", Stats.inst().isAch_hidden40(),            achY); achY=achD+75;
            addAch("Poirot","Discover ?? hidden words", Stats.inst().isAch_hidden48(),            achY); achY=achD+86;
            addAch("Holmes","Discover all hidden words", Stats.inst().isAch_hiddenAll(),          achY);
            addChild(new TextNode(new GEPoint(-98, 115), "Extra time earned: ", COL_TEXT, 10));
            // The bonus value is shown with an "s" suffix.
            addChild(new TextNode(new GEPoint(25, 115), Stats.inst().getArch_bonus() + "s", COL_TEXT, 10));
        } else if (page == 2) {
            LayoutHelper.addTitleBar(this, "Word History", COL_TEXT);
            // Labels go at x1 and values at x2. y starts at -50, and each later assignment lands
            // 20 lower (-30, -10, 10, 30, 50, 70, 90), matching ydif.
            int x1 = -98, x2 = 15,
                y = -50, ydif = 20;
            addChild(new TextNode(new GEPoint(x1, y), "3 letter words:", COL_TEXT, 10));
            addChild(new TextNode(new GEPoint(x2, y), "" + Stats.inst().getNum3s(), COL_TEXT, 12)); y+=ydif;
            addChild(new TextNode(new GEPoint(x1, y), "4 letter words:", COL_TEXT, 10));
            addChild(new TextNode(new GEPoint(x2, y), "" + Stats.inst().getNum4s(), COL_TEXT, 12)); y = ydif - 30;
            addChild(new TextNode(new GEPoint(x1, y), "5 letter words:", COL_TEXT, 10));
            addChild(new TextNode(new GEPoint(x2, y), "" + Stats.inst().getNum5s(), COL_TEXT, 12)); y = ydif - 10;
            addChild(new TextNode(new GEPoint(x1, y), "6 letter words:", COL_TEXT, 10));
            addChild(new TextNode(new GEPoint(x2, y), "" + Stats.inst().getNum6s(), COL_TEXT, 12)); y = ydif + 10;
            addChild(new TextNode(new GEPoint(x1, y), "7 letter words:", COL_TEXT, 10));
            addChild(new TextNode(new GEPoint(x2, y), "" + Stats.inst().getNum7s(), COL_TEXT, 12)); y = ydif + 30;
            addChild(new TextNode(new GEPoint(x1, y), "Best word score:", COL_TEXT, 10));
            addChild(new TextNode(new GEPoint(x2, y), "" + Stats.inst().getMaxScore(), COL_TEXT, 12)); y = ydif + 50;
            addChild(new TextNode(new GEPoint(x1, y), "Best base word score:", COL_TEXT, 10));
            addChild(new TextNode(new GEPoint(x2, y), "" + Stats.inst().getMaxBaseScore(), COL_TEXT, 12)); y = ydif + 70;
            // The word behind the best base score gets its own row below that score, in
            // parentheses and with no label.
            addChild(new TextNode(new GEPoint(x2, y), "( " + Stats.inst().getMaxBaseScoreWord() + " )", COL_TEXT, 12));
        }
    }
    /**
     * Draws one achievement row. A star goes left of the name, 7 units lower and at size 20, only
     * when value is true. The name goes at x -85 with value passed on to its TextNode, and the
     * description is right-aligned so it ends at x 97.
     */
    void addAch(String name, String desc, boolean value, int y){
        if (value) addChild(new TextNode(new GEPoint(-98, y + 7), "*", -7798904, 20));
        addChild(new TextNode(new GEPoint(-85, y), name, -15658735, 9, value)); //0x111111
        TextNode t = new TextNode(new GEPoint(97, y), desc, COL_GREY, 6);
        t.setRightAlign(true);
        addChild(t);
    }
    /**
     * Vertical position of the Next/Prev button row.
     */
    private static final int LINEBUT = 129;
    private static final int COL_TEXT = -1;
    private static final int COL_GREY = -13421773;
    private static final int COL_BUT_FG = -13421773;
    private static final int COL_BUT_BG = -1118482;
    private static final int COL_GREEN = -3342388;
    @Override
    public void tick(List<TreeNode> safeChildren) {
        if (currentPage != page) {
            clearChildren();
            addText();
        }
        // The parent tick runs on every call, after any rebuild.
        super.tick(safeChildren);
    }
    class NextListener implements ButtonListener {
        @Override
        public void onPress(ButtonEvent ev) {
            // Only moves the page number; the screen changes on the next tick.
            page++;
        }
    }
    class PrevListener implements ButtonListener {
        @Override
        public void onPress(ButtonEvent ev) {
            page--;
        }
    }
}
