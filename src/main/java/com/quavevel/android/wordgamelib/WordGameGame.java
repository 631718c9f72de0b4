/*
 * Game subclass for the word game: it starts at the title screen, offers a Quit item in the
 * options menu only during an unpaused game, and saves the stats record along with the engine
 * state.
 */
package com.quavevel.android.wordgamelib;

import android.view.Menu;
import android.view.MenuItem;

import com.quavevel.android.gameengine.Game;
import com.quavevel.android.gameengine.GameEngineActivity;
import com.quavevel.android.wordgamelib.game.GameRoot;
import com.quavevel.android.wordgamelib.game.TitleRoot;

public class WordGameGame extends Game {
	private static final int MENU_STOP = 2;
	private static final int MENU_PAUSE = 3;

	public WordGameGame(GameEngineActivity activity, int rate) {
		super("and_wordgame", activity, rate);
	}

	@Override
	public void setTitleRoot() {
		setRoot(new TitleRoot());
	}
	
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
	    // Rebuilt each time the menu is prepared, so the Quit item appears or disappears as the
	    // screen and pause state change.
	    menu.clear();
    	if (getRoot() instanceof GameRoot) {
    		if (!isPause()) {
    			menu.add(0, MENU_STOP, 0, "Quit game");
    		}
    	}
		return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) { 
	    case MENU_STOP: 
			if (Game.inst().getRoot() instanceof GameRoot) {
				((GameRoot)Game.inst().getRoot()).quitGame();
				return true;
			}
			// not in a game: fall through and toggle pause
	    case MENU_PAUSE: 
	    	Game.inst().togglePause();
			return true;
        } 
        return false;
    }
    
    @Override
    public void saveState() {
    	super.saveState();
    	// Persists stats changed during play, since the Stats record and set methods change only
    	// memory.
    	Stats.inst().save();
    }
}
