/*
 * Checks the letter generator by counting: it draws 980 letters from LetterNode.nextLetter(0),
 * eight per tick, and counts how often each of A–Z appears. Each count is shown against an
 * expected count. init builds a grid of letter tiles with a counter text beside each, and incAcc
 * recolours a letter's counter after every draw according to how close its count is to the
 * expected one.
 */
package com.quavevel.android.wordgame.game;

import com.quavevel.android.gameengine.Game;
import com.quavevel.android.gameengine.game.LayoutHelper;
import com.quavevel.android.gameengine.game.tree.TextNode;
import com.quavevel.android.gameengine.game.tree.TreeNode;
import com.quavevel.android.gameengine.game.tree.TreeRoot;
import com.quavevel.android.gameengine.user.BasicInteract;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.IntRef;
import com.quavevel.android.wordgame.game.rend.BgTitleRenderer;
import com.quavevel.android.wordgame.game.tree.LetterNode;

import java.util.List;

public class TestRoot extends TreeRoot {
    private IntRef[] ACC = new IntRef[26];
    private TextNode[] TXT = new TextNode[26];
    /**
     * Expected counts for A to Z. They add up to 980, the same as T_PICKS, so each one is the
     * target for a full run.
     */
    private int[] EX = new int[] {80,20,30,40,120,20,25,25,65,10,10,35,30,65,75,20,10,65,50,75,35,15,20,10,20,10};
    private IntRef picks = new IntRef(0);
    private static int T_PICKS = 980;
    /**
     * Draws per tick, so a run takes 123 ticks: 122 full ticks of 8, then one of 4.
     */
    private static int PERTICK = 8;
    private static final int SUB_SIZE = 12;
    private static final int TEXT_SIZE = 9;
    private static final int COL_ERR = -4517615;
    private static final int COL_OK = -15623919;
    private static final int COL_WARN = -15658565;
    public TestRoot(){
        setInteract(new BasicInteract(this));
        setBgRendable(new BgTitleRenderer());
        init();
    }
    private void init(){
        for (int i = 0; i < 26; i++) ACC[i] = new IntRef(0);
        LayoutHelper.addTitleBar(this, "Next Letter Test", -1);
        int Y_DIF = 30; int TY_DIF = 16;
        int Y = -77; int X1 = -98;
        int X2 = -34; int X3 = 34;
        // Short screens, and screens that are neither extra long nor pro, get a tighter grid. Rows
        // start at y -79 with 27 between them, instead of -77 and 30.
        if (Game.inst().isDeviceShortScreen()||(!Game.inst().isDeviceXLongScreen()&&!Game.inst().isPro())) {
            Y = -79;
            Y_DIF = 27;
        }
        // three letters per row; the last row holds only Y and Z
        for (int i = 0; i < 27; i+=3){
            // The letter code is 'A' plus the index, the inverse of letterIndex.
            addChild(new LetterNode(new GEPoint(X1, Y), (char)((i) + 65)));
            TXT[i] = new TextNode(new GEPoint(-68, Y+TY_DIF), ACC[i], "{0}/" + EX[i], COL_ERR, TEXT_SIZE);
            addChild(TXT[i]);

            addChild(new LetterNode(new GEPoint(X2, Y), (char)((i + 1) + 65)));
            TXT[i+1] = new TextNode(new GEPoint(-4, Y+TY_DIF), ACC[i+1], "{0}/" + EX[i+1], COL_ERR, TEXT_SIZE);
            addChild(TXT[i+1]);

            if (i+2<26) {
                TXT[i + 2] = new TextNode(new GEPoint(64, Y+TY_DIF), ACC[i + 2], "{0}/" + EX[i + 2], COL_ERR, TEXT_SIZE);
                addChild(new LetterNode(new GEPoint(X3, Y), (char) ((i + 2) + 65)));
                addChild(TXT[i + 2]);

                // Y only advances after a full row, so the total counter added below shares the
                // last row with Y and Z, in the third column.
                Y+=Y_DIF;
            }
        }
        addChild(new TextNode(new GEPoint(36, Y+TY_DIF), picks, "{0}/" + T_PICKS, -15658735, SUB_SIZE));
    }
    @Override
    public void tick(List<TreeNode> safeChildren) {
        if (picks.intValue() < T_PICKS){
            // The inner condition stops partway through a tick once 980 is reached; after that,
            // tick draws nothing.
            for (int i = 0; i < PERTICK && picks.intValue() < T_PICKS; i++) {
                picks.inc();
                LetterNode next = LetterNode.nextLetter(0);
                incAcc(letterIndex(next.getLetter()));
            }
        }
    }
    private void incAcc(int i){
        ACC[i].inc();
        // ep is a 25% band and wp a 10% band around the expected count, using integer division.
        // For E, expected 120: ep is 30 and wp is 12, so a count of 108–132 is OK, 90–107 or
        // 133–150 is a warning, and anything else is an error.
        int ep = EX[i]/4, wp = EX[i]/10;
        if (ACC[i].intValue() >= EX[i] - ep && ACC[i].intValue() <= EX[i] + ep){
            if (ACC[i].intValue() >= EX[i] - wp && ACC[i].intValue() <= EX[i] + wp) TXT[i].setColor(COL_OK);
            else TXT[i].setColor(COL_WARN);
        } else TXT[i].setColor(COL_ERR);
    }
    private int letterIndex(char c){
        // 'A' maps to 0 and 'Z' to 25; any other char would index outside ACC.
        return c-65;
    }
}
