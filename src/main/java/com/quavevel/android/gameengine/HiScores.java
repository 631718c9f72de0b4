/*
 * Keeps a process-wide list of at most ten local high scores, loaded from and saved to an XML file
 * through the game activity, plus an optional cache of global scores fetched over HTTP. Both lists
 * hold Score entries ordered by descending score. parse fills either list from the same XML shape
 * that toXML writes. Uploading posts each unsynced local score as a form, marks it synced and then
 * saves, so the synced flags survive restarts. Access goes through inst(), which loads the file on
 * first use.
 */
package com.quavevel.android.gameengine;

import com.quavevel.android.gameengine.util.Util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HiScores
{
   // Keep only this many local scores
   private static final int MAX = 10;
   private static final String HI_SCORE_FILE = "hiScore.xml";

   /**
    * Base address for the global score list; cacheGlobalScores appends the player id from Game.
    */
   final static String getStr = "http://www.scores.example/site/android/scorexml.php?id=";
   final static String postStr = "http://www.scores.example/site/android/postscore.php";
   private static HiScores inst;
   
   /**
    * Local scores, kept highest first and capped at MAX by add.
    */
   private ArrayList<Score> scores = null;
   /**
    * Null until a fetch completes and reset to null when a new one starts, which global_size
    * reports as -1.
    */
   private ArrayList<Score> g_scores = null;
   /**
    * Null until setLastScore is called.
    */
   private Long lastScore = null;
   private String lastScoreName;
   
   private HiScores()
   {
      load();
   }
   
   // Escapes text for use inside a double-quoted XML attribute
   private static String xmlEscape(String text)
   {
      if (text == null) return null;
      // The ampersand is replaced first so the entities produced by the later replacements are not
      // escaped a second time.
      return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
   }
   
   public class Score implements Comparable<Score>
   {
      public String name;
      public int score = 0;
      public int level = 0;
      public int version = 0;
      public long date;
      public long tick = 0;
      public boolean syncd = false;
      
      
      /**
       * Writes one self-closing element whose attributes are the ones parse reads back.
       */
      public String toXML()
      {
         return "<Score name=\""+xmlEscape(name)+"\" score=\""+score+"\" level=\""+level+"\" "+
                      "date=\""+date+"\" version=\""+version+"\" tick=\""+tick+"\" "+
                      "syncd=\""+syncd+"\" />";
      }

      public int compareTo(Score another)
      {
         // Arguments are reversed to sort highest first: for this=300 and another=200 the result
         // is negative, so 300 comes before 200.
         return Integer.valueOf(another.score).compareTo(score);
      }
      
      @Override 
      public boolean equals (Object obj)
      {
         if (obj instanceof Score)
         {
            Score s2 = (Score)obj;
            // Name, date and version are not compared, so global_inLocal matches a global entry to
            // a local one when score, level and tick agree.
            return (s2.score == score && s2.level == level && s2.tick == tick);
         }
         return false;
      }
   }
   
   private void load()
   {
      // The list is created before reading, so a missing or unreadable file leaves an empty list
      // rather than null.
      scores = new ArrayList<Score>();
      try
      {
         String fileStr = Game.getActivity().readFile(HI_SCORE_FILE);
         parse(fileStr, null);
         
      }
      catch (Exception e){}
   }
   
   private void parse(String fileStr, ArrayList<Score> target)
   {
      try
      {
         Document doc = Util.toDocument(fileStr);
         // Each child of the root element is read as one score, matching the HiScores wrapper
         // written by toXML.
         NodeList nl = doc.getFirstChild().getChildNodes();
         
         if (nl != null)
         {
            for (int i=0; i<nl.getLength(); i++)
            {
               Node score = nl.item(i);
               Score s = new Score();
               s.name = Util.getAttr(score, "name");
               s.score = Util.getAttrAsInt(score, "score");
               s.level = Util.getAttrAsInt(score, "level");
               // Date, syncd, tick and version are optional and keep their defaults when absent; a
               // failure on name, score or level ends the whole parse but keeps the entries
               // already added.
               try {s.date = Util.getAttrAsLong(score, "date");}     catch(Exception e){}
               try {s.syncd = Util.getAttrAsBool(score, "syncd");}   catch(Exception e){}
               try {s.tick = Util.getAttrAsLong(score, "tick");}     catch(Exception e){}
               try {s.version = Util.getAttrAsInt(score, "version");}   catch(Exception e){}
               
               // Without a target, entries go through add, so the local cap and ordering apply; a
               // target list receives them unsorted.
               if (target != null) target.add(s);
               else                add(s);
            }
         }
      }
      catch (Exception e){}
   }
   
   public void save()
   {
      try
      {
         String xmlSave = toXML();
         Game.getActivity().saveFile(HI_SCORE_FILE, xmlSave);
      }
      catch (Exception e){}
   }
   
   private String toXML()
   {
      // The root element wraps every score so parse can read them as its children.
      StringBuffer sb = new StringBuffer("<HiScores>");
      
      for (Score s : scores) sb.append(s.toXML());
      
      sb.append("</HiScores>");
      return sb.toString();
   }
   
   public static HiScores inst()
   {
      // Created lazily on first call, which is also when the file is loaded.
      if (inst == null) inst = new HiScores();
      return inst;
   }
   
   public Long getLastScore()
   {
      return lastScore;
   }
   
   public String getLastScoreName()
   {
      return lastScoreName;
   }
   
   public void setLastScore(long lastScore, String lastScoreName) {
      this.lastScore = lastScore;
      this.lastScoreName = lastScoreName;
   }
   
   public int getLowScore()
   {
      // Returns 0 while fewer than MAX scores are held; once the list is full, it returns the last
      // entry, which is the lowest after sorting.
      if (scores.size()<MAX) return 0;
      else 
         return scores.get(scores.size()-1).score;
   }
   
   public boolean isUnsyncedAvailable()
   {
      for (Score s : scores)
      {
         if (s.syncd==false) return true;
      }
      return false;
   }
   
   public void add(Score score)
   {
      // When the list is full, the current last entry is dropped before the new one is added, so
      // the size never exceeds MAX; the sort then restores descending order.
      if (scores.size()>=MAX) scores.remove(scores.size()-1);
      scores.add(score);
      Collections.sort(scores);
   }

   public Score get(int i)
   {
      return scores.get(i);
   }

   public int size()
   {
      return scores.size();
   }
   
   public void clear()
   {
      // Only clears memory; save must be called to write the emptied list.
      scores.clear();
   }

   public int global_size()
   {
      if (g_scores == null) return -1;
      return g_scores.size();
   }

   public Score global_get(int i)
   {
      return g_scores.get(i);
   }
   
   public boolean global_inLocal(Score score)
   {
      for (Score s : scores)
      {
         if (s.equals(score)) return true;
      }
      return false;
   }
   
   public void upload() throws Exception
   {
      // the scores sent before a failure are saved as sent too
      try
      {
         for (Score s : scores) uploadScore(s);
      }
      finally
      {
         save();
      }
   }
   
   private void uploadScore(Score score) throws Exception
   {
      if (score.syncd) return; //already performed
      
      // The score is marked synced before sending and reset on any exception. A failed score
      // therefore stays pending, and the rethrown exception stops the loop in upload.
      score.syncd = true;
      try
      {
         String id = Game.inst().getId();
         // Check value sent with the score: for score 1500, name "Bob" and level 2 it is 1500 +
         // (4+7)*3 + (3+8)*7 + 2*3 + 713 = 2329.
         long hash = score.score + ((score.score+"").length() + 7) * 3 + (score.name.length() + 8) * 7 + score.level * 3 + 713;
         
         // Construct data
         String data = URLEncoder.encode("name", "UTF-8")+"="+URLEncoder.encode(score.name, "UTF-8");
         // Fields go as a URL-encoded form body; ts carries the score's tick.
         data += "&" + URLEncoder.encode("level", "UTF-8")+"="+URLEncoder.encode(""+score.level, "UTF-8");
         data += "&" + URLEncoder.encode("score", "UTF-8") + "=" + URLEncoder.encode("" + score.score, "UTF-8");
         data += "&" + URLEncoder.encode("version", "UTF-8") + "=" + URLEncoder.encode("" + score.version, "UTF-8");
         data += "&" + URLEncoder.encode("hash", "UTF-8") + "=" + URLEncoder.encode("" + hash, "UTF-8");
         data += "&" + URLEncoder.encode("id", "UTF-8") + "=" + URLEncoder.encode(id, "UTF-8");
         data += "&" + URLEncoder.encode("ts", "UTF-8") + "=" + URLEncoder.encode(""+score.tick, "UTF-8");
         
         // Send data
         URL url = new URL(postStr);
         URLConnection conn = url.openConnection();
         if (conn instanceof HttpURLConnection)
            ((HttpURLConnection)conn).setRequestMethod("POST");
         conn.setDoInput(true);
         conn.setDoOutput(true);
         conn.setUseCaches(false);
         OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
         wr.write(data);
         wr.flush();
 
         // Get the response
         BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
         String line;
         while ((line = rd.readLine()) != null)
         {
         }
         wr.close();
         rd.close();
      }
      catch(Exception e) 
      {
        score.syncd = false;
        throw e;
      }
   }

   public void cacheGlobalScores() throws Exception
   {
      // Cleared first so a failed fetch leaves no stale list.
      g_scores = null;
      String urlStr = getStr + Game.inst().getId();
      URL currentUrl = new URL(urlStr);
      URLConnection urlConnection = currentUrl.openConnection();
      if (urlConnection instanceof HttpURLConnection) 
        ((HttpURLConnection)urlConnection).setRequestMethod("GET");
      
      StringBuffer contents = new StringBuffer(10000);
      BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
      String temp;
    
      while ((temp = in.readLine()) != null) contents.append(temp);
      in.close();
      
      g_scores = new ArrayList<Score>();
      parse (contents.toString(), g_scores);
    
      // An empty result is reported by throwing NullPointerException, with g_scores left as an
      // empty list.
      if (g_scores.size() <= 0)
        throw new NullPointerException();
      Collections.sort(g_scores);
   }
}
