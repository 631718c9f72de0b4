/*
 * Shows paged help text built from localized strings, ending in an about page with a store link
 * button. Page n reads keys help_n_1 to help_n_17, one per fixed baseline; the first page whose
 * opening key is missing becomes the about page. The Next and Prev listeners change only page.
 * tick compares page with the page drawn and clears and rebuilds the children when they differ.
 */
package com.quavevel.android.gameengine.game;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import com.quavevel.android.gameengine.Game;
import com.quavevel.android.gameengine.GameEngineActivity;
import com.quavevel.android.gameengine.game.rend.Rendable;
import com.quavevel.android.gameengine.game.tree.BoxNode;
import com.quavevel.android.gameengine.game.tree.ButtonNode;
import com.quavevel.android.gameengine.game.tree.PhysicalNode;
import com.quavevel.android.gameengine.game.tree.TextNode;
import com.quavevel.android.gameengine.game.tree.TreeNode;
import com.quavevel.android.gameengine.game.tree.TreeRoot;
import com.quavevel.android.gameengine.user.BasicInteract;
import com.quavevel.android.gameengine.util.ButtonEvent;
import com.quavevel.android.gameengine.util.ButtonListener;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.I18n;

import java.util.List;

public class HelpBaseRoot extends TreeRoot
{
   /**
    * Foreground and background colours for Next and Prev; they are public and non-final, so they
    * can be changed from outside.
    */
   public static int COL_BUT_FG = 0xff333333;
   public static int COL_BUT_BG = 0xffeeeeee;
   
   /**
    * Vertical position of the button row.
    */
   private static final int LINEBUT = 129;
   private static final float LINE_DIF = 12.8f;
   protected static final int TEXT_SIZE = 8;
   protected static final int TITLE_SIZE = 11;
   protected static final int XSTART = -99;
   
   private ButtonNode nextButton;
   private ButtonNode prevButton;
   private ButtonNode funqaiButton;
   /**
    * Seventeen baselines 12.8 apart starting at -90: LINE[1] is -77.2 and LINE[16] is 114.8.
    */
   protected static final float[] LINE;
   static {
      LINE = new float[17];
      LINE[ 0] = -90f;
      LINE[ 1] = LINE[ 0]+LINE_DIF;
      LINE[ 2] = LINE[ 1]+LINE_DIF;
      LINE[ 3] = LINE[ 2]+LINE_DIF;
      LINE[ 4] = LINE[ 3]+LINE_DIF;
      LINE[ 5] = LINE[ 4]+LINE_DIF;
      LINE[ 6] = LINE[ 5]+LINE_DIF;
      LINE[ 7] = LINE[ 6]+LINE_DIF;
      LINE[ 8] = LINE[ 7]+LINE_DIF;
      LINE[ 9] = LINE[ 8]+LINE_DIF;
      LINE[10] = LINE[ 9]+LINE_DIF;
      LINE[11] = LINE[10]+LINE_DIF;
      LINE[12] = LINE[11]+LINE_DIF;
      LINE[13] = LINE[12]+LINE_DIF;
      LINE[14] = LINE[13]+LINE_DIF;
      LINE[15] = LINE[14]+LINE_DIF;
      LINE[16] = LINE[15]+LINE_DIF;
   }
      
   /**
    * page is the page requested by the buttons; currentPage is the one on screen, and tick
    * rebuilds when they differ.
    */
   private int page = 1;
   private int currentPage = 1;
   
   public HelpBaseRoot(Rendable rend)
   {
      setInteract(new BasicInteract(this));
      setBgRendable(rend);
      
      nextButton = new ButtonNode(new GEPoint(  0, LINEBUT),  I18n.get("sge_but_next"),  COL_BUT_FG,COL_BUT_BG, 14f, 92);
      prevButton = new ButtonNode(new GEPoint(-98, LINEBUT),  I18n.get("sge_but_prev"),  COL_BUT_FG,COL_BUT_BG, 14f, 92);
      
      String storeName = "Store";
      if (GameEngineActivity.STORE_BUILD == GameEngineActivity.StoreBuild.GOOGLE_PLAY) storeName = "Google Play";
      if (GameEngineActivity.STORE_BUILD == GameEngineActivity.StoreBuild.AMAZON) storeName = "Amazon";
      // Sits at the same spot as Next; a page adds only one of the two.
      funqaiButton = new ButtonNode(new GEPoint(   0, LINEBUT), storeName,           0xffeeeeee, 0xffb3c833, 14f, 92);
      
      nextButton.addActionListener(new NextListener());
      prevButton.addActionListener(new PrevListener());
      funqaiButton.addActionListener(new FunqaiListener());
      
      addText();
   }
   
   void addText()
   {
      // Records the page being drawn so tick stops rebuilding.
      currentPage = page;
   
      PhysicalNode buttons = new PhysicalNode();
      String prefix = "help_"+currentPage;
      
      String head;
      boolean h1Head;
      nextButton.setEnabled(true);
      
      // If the first line's text starts with the page prefix, for example help_4_1 coming back as
      // the key itself, page 4 counts as missing and the about page is drawn instead.
      if (I18n.get(prefix+"_1").startsWith(prefix))
      {
         drawAbout();
         buttons.addChild(prevButton);
         // No Next button is added here, so paging cannot go past the about page.
         buttons.addChild(funqaiButton);
         
      }
      else
      {
         
         // Line i uses baseline LINE[i-1].
         for (int i=1; i<=17; i++)
         {
            h1Head = false;
            
            head = prefix+"_"+(i);
            String param = getParam(head);
            if (param != null) head = I18n.get(head, param);
            else               head = I18n.get(head);
            
            // A #H1 prefix marks a heading: "#H1Controls" shows "Controls" at TITLE_SIZE over a
            // shaded band starting 10 units above the baseline.
            if (head.startsWith("#H1"))
            {
               head = head.substring(3);
               h1Head = true;
               this.addChild(new BoxNode(new GEPoint(-100, LINE[i-1]-10f), 200f, LINE_DIF, 0x22000000, 0f));
            }
            
            TextNode text = new TextNode(new GEPoint(-93, LINE[i-1]), head, Color.WHITE, h1Head?TITLE_SIZE:TEXT_SIZE);
            addChild(text);
         }
         
         buttons.addChild(prevButton);
         buttons.addChild(nextButton);
      }
      
      // Prev is disabled on page 1.
      prevButton.setEnabled(page==1 ? false:true);
      this.addChild(buttons);
   }
   
   public void drawAbout()
   {
      String version = Game.getActivity().getVersionName();
      int    build   = Game.getActivity().getVersionCode();

      this.addChild(new BoxNode(new GEPoint(-100, LINE[0]-10f), 200f, LINE_DIF, 0x22000000, 0f));
      this.addChild(new TextNode(new GEPoint(-93, LINE[0]), I18n.get("sge_lab_about"), Color.WHITE, TITLE_SIZE));
      this.addChild(new TextNode(new GEPoint(XSTART, LINE[3]), I18n.get("app_name"), Color.WHITE, 20f));
      // For example "v1.2 (build 7)", from the activity's version name and code.
      this.addChild(new TextNode(new GEPoint(XSTART, LINE[5]), "v"+version+" (build "+build+")", Color.WHITE, TEXT_SIZE));
      this.addChild(new TextNode(new GEPoint(XSTART, LINE[8]), "by Alex Smith  |", Color.WHITE, 14f));
      this.addChild(new TextNode(new GEPoint(0, LINE[8]), "Example Games Ltd", 0xffdddddd, 14f, true));
      this.addChild(new TextNode(new GEPoint(XSTART, 116), "If you like this game, check out others by Example Games Ltd...", Color.WHITE, TEXT_SIZE));
   }
   
   @Override
   public void tick(List<TreeNode> children)
   {
      if (currentPage != page)
      {
         // Rebuilt before the base tick runs.
         clearChildren();
         addText();
      }
   
      super.tick(children);
      
   }
   
   /**
    * Hook for a subclass to return one argument for the given help key; null here means a plain
    * lookup.
    */
   public String getParam(String index)
   {
      return null;
   }
   
   class NextListener implements ButtonListener
   {
      public void onPress(ButtonEvent be)
      {
         page++;
      }
   }
   
   class PrevListener implements ButtonListener
   {
      public void onPress(ButtonEvent be)
      {
         page--;
      }
   }
   
   class FunqaiListener implements ButtonListener
   {
      public void onPress(ButtonEvent be)
      {
         Intent intent = new Intent(Intent.ACTION_VIEW);
         
         // One store build tries the app scheme first and falls back to a web address if starting
         // the activity throws. The other opens a web search, and any remaining build does
         // nothing.
         if (GameEngineActivity.STORE_BUILD == GameEngineActivity.StoreBuild.GOOGLE_PLAY)
         {
            try
            {
               intent.setData(
                     Uri.parse("market://search?q=pub:Alex+Smith+%7C+Example+Games+Ltd"));
               Game.getActivity().startActivity(intent);
            }
            catch (Exception e)
            {
               intent.setData(
                     Uri.parse("http://play.google.com/store/search?q=pub:Alex+Smith+%7C+Example+Games+Ltd"));
               Game.getActivity().startActivity(intent);
            }
         }
         else if (GameEngineActivity.STORE_BUILD == GameEngineActivity.StoreBuild.AMAZON)
         {
            intent.setData(
                  Uri.parse("http://www.amazon.com/s/ref=bl_sr_mobile-apps?_encoding=UTF8&field-brandtextbin=ExampleGames&node=2350149011"));
            Game.getActivity().startActivity(intent);
         }
      }
   }
}
