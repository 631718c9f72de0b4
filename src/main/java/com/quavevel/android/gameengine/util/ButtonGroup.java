package com.quavevel.android.gameengine.util;

import com.quavevel.android.gameengine.game.tree.ButtonNode;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Provide a grouping of a set of ButtonNode objects,
 * so that they can all be unselected together.
 * 
 */
public class ButtonGroup {

    private ArrayList <ButtonNode> group;
    
    public ButtonGroup() {
        this.group = new ArrayList<ButtonNode>();
    }

    /**
     * Duplicates are not checked; a button added twice is simply unselected twice.
     */
    public void add(ButtonNode button) {
        this.group.add(button);
    }
    
    /**
     * Deselects every member in insertion order; an empty group does nothing.
     */
    public void unselect() {
        Iterator<ButtonNode> itr = group.iterator();
        while (itr.hasNext())
            itr.next().setSelected(false);
    }
}
