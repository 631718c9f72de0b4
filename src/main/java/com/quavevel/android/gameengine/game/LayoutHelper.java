/*
 * Adds a standard title bar to any tree node: a shaded band across the top with the title text
 * inside it.
 */
package com.quavevel.android.gameengine.game;

import com.quavevel.android.gameengine.game.tree.BoxNode;
import com.quavevel.android.gameengine.game.tree.TextNode;
import com.quavevel.android.gameengine.game.tree.TreeNode;
import com.quavevel.android.gameengine.util.GEPoint;

public class LayoutHelper
{
   public static void addTitleBar(TreeNode parent, String title, int color)
   {
      BoxNode node = new BoxNode(new GEPoint(-100f, -100f), 200f, 20f, 0x22000000, 0f);
      parent.addChild(node);
      // The text baseline at -85 sits inside the 20-unit band that starts at -100.
      parent.addChild(new TextNode(new GEPoint(-95, -85), title, color, 18f));
   };
}
