/*
 * Builds a full-screen error page as a tree root: a title and the given message, then extra lines
 * chosen by the exception, and an Exit button that returns to the title screen. Save-file
 * exceptions of the old-file or invalid-file type get fixed explanatory text. Any other exception
 * shows its class, message, cause and the top of its stack trace.
 */
package com.quavevel.android.gameengine.game;

import android.graphics.Color;

import com.quavevel.android.gameengine.Game;
import com.quavevel.android.gameengine.game.exception.SaveGameException;
import com.quavevel.android.gameengine.game.rend.BgSimpleRenderer;
import com.quavevel.android.gameengine.game.tree.ButtonNode;
import com.quavevel.android.gameengine.game.tree.TextNode;
import com.quavevel.android.gameengine.game.tree.TreeRoot;
import com.quavevel.android.gameengine.user.BasicInteract;
import com.quavevel.android.gameengine.util.ButtonEvent;
import com.quavevel.android.gameengine.util.ButtonListener;
import com.quavevel.android.gameengine.util.GEPoint;

public class ErrorRoot extends TreeRoot
{
   public ErrorRoot(String error)
   {
      // Without an exception, only the title, the message and Exit are shown.
      this(error, null);
   }
   
   public ErrorRoot(String error, Exception exc)
   {
      setInteract(new BasicInteract(this));
      setBgRendable(new BgSimpleRenderer());
      
      GEPoint np;
      
      np = new GEPoint(-100, -88);
      addChild(new TextNode(np, "Error", Color.WHITE, 11f));
      
      np = new GEPoint(-100, -70);
      addChild(new TextNode(np, error, 0xffff1111, 8f));
      
      if (exc != null)
      {
         // A save exception of any other type adds no lines at all.
         if (exc instanceof SaveGameException)
         {
            SaveGameException saveExc = (SaveGameException)exc;
            if (saveExc.getType() == SaveGameException.Type.OLD_FILE)
            {
               np = new GEPoint(-100, -50);
               addChild(new TextNode(np, "Game data is from an older version, and is not", 0xffeeeeee, 8f));
               np = new GEPoint(-100, -36);
               addChild(new TextNode(np, "compatible. Please start your game again.", 0xffeeeeee, 8f));
               np = new GEPoint(-100, -22);
               addChild(new TextNode(np, "Sorry for the inconvenience.", 0xffeeeeee, 8f));
            }
            else if (saveExc.getType() == SaveGameException.Type.INVALID_FILE)
            {
               np = new GEPoint(-100, -50);
               addChild(new TextNode(np, "Game data failed a validity check.", 0xffeeeeee, 8f));
               np = new GEPoint(-100, -36);
               addChild(new TextNode(np, "If you believe you have not tampered with the save ", 0xffeeeeee, 8f));
               np = new GEPoint(-100, -22);
               addChild(new TextNode(np, "game file, please contact the developer.", 0xffeeeeee, 8f));
            }
         }
         else
         {
            np = new GEPoint(-100, -60);
            addChild(new TextNode(np, "Please contact the developer with the following:", 0xffff1111, 8f));
            
            // getMessage may return null, which is passed to the text node as is.
            String msg = exc.getMessage();
            String type = "";
            String cause = "";
            try {type = exc.getClass().toString();} catch(Exception e){}
            // With no cause, getCause returns null and toString throws, which leaves cause as an
            // empty string.
            try {cause = exc.getCause().toString();} catch(Exception e){}
            np = new GEPoint(-100, -40);
            addChild(new TextNode(np, "Exception:", 0xffff1111, 8f));
            np = new GEPoint(-100, -30);
            addChild(new TextNode(np, type, Color.WHITE, 7f));
            np = new GEPoint(-100, -15);
            addChild(new TextNode(np, "Message:", 0xffff1111, 8f));
            np = new GEPoint(-100, -5);
            addChild(new TextNode(np, msg, Color.WHITE, 7f));
            np = new GEPoint(-100, 10);
            addChild(new TextNode(np, "Cause:", 0xffff1111, 8f));
            np = new GEPoint(-100, 20);
            addChild(new TextNode(np, cause, Color.WHITE, 7f));
            StackTraceElement[] elems = exc.getStackTrace();
            
            if (elems != null)
            {
               np = new GEPoint(-100, 35);
               addChild(new TextNode(np, "Trace:", 0xffff1111, 8f));
               // Shows at most five frames, 10 units apart from y 45, so frame 4 sits at 85, above
               // the Exit button at 128.
               for (int i=0; i<elems.length && i<5; i++)
               {
                  String className = "class";
                  try {
                  className = elems[i].getClassName();
                  // Strips the package, so "com.a.Foo" becomes "Foo"; with no dot, lastIndexOf
                  // gives -1 and the full name is kept.
                  className = className.substring(className.lastIndexOf(".") + 1);
                  }catch(Exception e){}
                 
                  String methodName = "method";
                  try      { methodName = elems[i].getMethodName(); }
                  catch(   Exception e){}
                  
                  // Each part falls back to its placeholder ("class", "method", 0) if reading it
                  // throws.
                  int line = 0;
                  try      { line = elems[i].getLineNumber(); }
                  catch(   Exception e){}
                  
                  np = new GEPoint(-100, 45 + i*10);
                  // Lines look like "Foo.bar:42".
                  String msgStr = className+"."+methodName+":"+line;
                  addChild(new TextNode(np, msgStr, Color.WHITE, 7f));
               }
            }
         }
      }
      
      np = new GEPoint(-100, 128);
      ButtonNode ok = new ButtonNode(np, "Exit", Color.WHITE, 14f, 92);
      ok.addActionListener(new ExitListener());
      addChild(ok);
   }
   
   class ExitListener implements ButtonListener
   {
      public void onPress(ButtonEvent be)
      {
         // Exit leaves the error screen by setting the title root on the game.
         Game.inst().setTitleRoot();
      }
   }
}
