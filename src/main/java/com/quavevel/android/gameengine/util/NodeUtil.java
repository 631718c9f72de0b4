/*
 * Static checks over a node list that test each child with Class.isInstance, so subclasses match
 * too and null children never match. A null list returns a sentinel instead of throwing.
 */
package com.quavevel.android.gameengine.util;

import com.quavevel.android.gameengine.game.tree.TreeNode;

import java.util.Iterator;
import java.util.List;

/**
 * Provide utility methods that wrangle the child nodes
 * of the tree.
 * 
 */
public class NodeUtil
{
    
    /**
     * Returns -1 for a null list and 0 for an empty list, so callers can tell a missing list from
     * one with no matches.
     */
    public static int countChild(List<TreeNode> children, Class objClass) {
        if (children == null)
            return -1;
        int i = 0;
        Iterator<TreeNode> itr = children.iterator();
        while (itr.hasNext()) {
            if (objClass.isInstance(itr.next()))
                i++;
        }
        return i;
    }
    
    public static boolean childExists(List<TreeNode> children, Class objClass) {
        if (children == null)
            return false;
        Iterator<TreeNode> itr = children.iterator();
        while (itr.hasNext()) {
            if (objClass.isInstance(itr.next()))
                return true;
        }
        return false;
    }
    
    /**
     * Returns true at the first child that matches any of the given classes. An empty class array
     * always gives false.
     */
    public static boolean childExists(List<TreeNode> children, Class[] objClass) {
        if (children == null)
            return false;
        Iterator<TreeNode> itr = children.iterator();
        while (itr.hasNext()) {
            TreeNode node = itr.next();
            for (int i = 0; i < objClass.length; i++) {
                if (objClass[i].isInstance(node))
                    return true;
            }
        }
        return false;
    }
}
