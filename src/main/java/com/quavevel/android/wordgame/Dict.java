/*
 * Loads word lists from the app's assets into memory and answers lookups against them through one
 * shared instance. cacheDict must run first: it fills a small list in file order and a full list
 * built from a base list plus one extension list, then sorts the full list and records where each
 * first letter begins. isWordInDict tests exact words by binary search and '*' patterns by
 * scanning for a same-length match. Suggest runs off-thread, counting words that can be built from
 * a query's letters and posting counts to a TreeRoot as events 10 and 11. randomWords draws words
 * within a length range from the small list.
 */
package com.quavevel.android.wordgame;

import com.quavevel.android.gameengine.Game;
import com.quavevel.android.gameengine.game.tree.TreeRoot;
import com.quavevel.android.gameengine.user.DifferedEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class Dict 
{
	/**
	 * Created on the first inst() call; every caller then shares the same caches.
	 */
	private static Dict inst = null;
	private Random rand = new Random(); 
	
	public static Dict inst() 
	{ 
		if (inst == null) 
			inst = new Dict(); 

		return inst; 
	} 
	
	private Dict()
	{
		
	}
	
	
	/**
	 * Initial capacities for the lists; SMALL_SIZE is also where randomWords wraps its cursor back
	 * to the start.
	 */
	public final static int SMALL_SIZE = 5910;
	public final static int TWL_SIZE = 56519;
	public final static int CSW_SIZE = 76992;
	
	/**
	 * Selectors for cacheDict: DICT_TWL adds the TWL extension, DICT_SOW the CSW one, and any
	 * other value loads the base list only and leaves it unsorted.
	 */
	public final static short DICT_TWL = 1;
	public final static short DICT_SOW = 2;
	
	private ArrayList<String> cache_small = new ArrayList<String>(SMALL_SIZE);
	
	/**
	 * Null until cacheDict runs; isWordInDict returns false while it is null.
	 */
	private ArrayList<String> cache_full = null;
	/**
	 * Start index in cache_full of each distinct first letter, in sorted order; for the list
	 * "aa","ab","ba" it holds [0, 2].
	 */
	private ArrayList<Integer> cache_full_ind = new ArrayList<Integer>(26);
	
	public boolean testCache()
	{
		// True only after a load has filled both lists and found 26 distinct first letters.
		return cache_small.size() > 0 && cache_full.size() > 0 && cache_full_ind.size() == 26;
	}
	
	/**
	 * Rebuilds every cache from the assets; a missing stream or a read error stops the load early
	 * and leaves the caches partly filled.
	 */
	public void cacheDict(short dict)
	{
		if (dict == DICT_TWL)
			cache_full = new ArrayList<String>(TWL_SIZE);
		else
			cache_full = new ArrayList<String>(CSW_SIZE);
		
		// Clearing stops a second call from mixing entries of the previously chosen dictionary
		// into the new load.
		cache_small.clear();
		cache_full_ind.clear();
		    
		//load whole dictionary in memory
		BufferedReader in = null;
    	try
    	{
    		//load small dict first
    	    in = openDict();
    	    
    	    if(in == null)
    	    	return;
    	    
    	    String str;
    	    String word;
    	    while ((str = in.readLine())!=null)
    	    {
    	    	// A fixed English locale keeps lower-casing the same on every device, so lookups
    	    	// lower-cased the same way compare equal.
    	    	word = str.toLowerCase(Locale.ENGLISH);
    	    	cache_small.add(word);
    	    }
    	    
    	    //next load the twl base
    	    in.close();
    	    in = openDictBase();
    	    
    	    if(in == null)
    	    	return;
    	    
    	    while ((str = in.readLine())!=null)
    	    {
    	    	word = str.toLowerCase(Locale.ENGLISH);
    	    	cache_full.add(word);
    	    }
    	    
    	    //load the extended language code
    	    
    	    if (dict == DICT_SOW)
    	    {
    	    	in.close();
    	    	in = openDictExCSW();
        	    
        	    if(in == null)
        	    	return;
        	    
        	    while ((str = in.readLine())!=null)
        	    {
        	    	word = str.toLowerCase(Locale.ENGLISH);
        	    	cache_full.add(word);
        	    }
        	    
        	    // Sorting is required because the extension lines are appended after the base
        	    // list, while both the binary search in isWordInDict and the letter index below
        	    // rely on sorted order.
        	    Collections.sort(cache_full);
        	    
    	    }
    	    
    	    if (dict == DICT_TWL)
    	    {
    	    	in.close();
    	    	in = openDictExTwl();
        	    
        	    if(in == null)
        	    	return;
        	    
        	    while ((str = in.readLine())!=null)
        	    {
        	    	word = str.toLowerCase(Locale.ENGLISH);
        	    	cache_full.add(word);
        	    }
        	    
        	    Collections.sort(cache_full);
    	    }   
    	    
    	    // A space never equals a lower-case first letter, so the first word always gets index
    	    // 0.
    	    char curchar = ' ';
    	    
    	    // Records an index each time the first letter changes; for "aa","ab","ba","bb","ca"
    	    // this gives [0, 2, 4].
    	    for (int i = 0; i < cache_full.size(); i++)
    	    {
    	    	word = cache_full.get(i);
    	    	
    	    	if (curchar != word.charAt(0))
    	    	{
    	    		curchar = word.charAt(0);
    	    		cache_full_ind.add(i);
    	    	}
    	    }
    	    
    	}
    	catch (Exception ex)
    	{
    		// Errors are only printed, so callers learn of a failed load through testCache.
    		ex.printStackTrace();
    	}
    	finally
    	{
    	    try
    	    {
    	    	if (in != null)
    	    		in.close();
    	    }
    	    catch (IOException e)
    	    {
		        	e.printStackTrace(); 
    	    }
    	}
	}
	
	private BufferedReader openDict() throws IOException
	{
		// Each reader wraps an asset stream in a 16000-char buffer and decodes it with the
		// platform's default charset.
		InputStream in = Game.getActivity().getAssets().open("fq_small.txt");
		return new BufferedReader(new InputStreamReader(in), 16000);
	}
	
	private BufferedReader openDictBase() throws IOException
	{
		InputStream in = Game.getActivity().getAssets().open("fq_base_37.txt");
		return new BufferedReader(new InputStreamReader(in), 16000);
	}
	
	private BufferedReader openDictExCSW() throws IOException
	{
		InputStream in = Game.getActivity().getAssets().open("fq_csw15_37.txt");
		return new BufferedReader(new InputStreamReader(in), 16000);
	}
	
	private BufferedReader openDictExTwl() throws IOException
	{
		InputStream in = Game.getActivity().getAssets().open("fq_otcwl2014_37.txt");
		return new BufferedReader(new InputStreamReader(in), 16000);
	}
	
	/**
	 * Without '*', checks exact membership; with '*', looks for any word of the same length that
	 * matches every non-'*' position.
	 */
	public boolean isWordInDict(String query)
	{
        boolean retval = false;

        if (cache_full == null)
            return retval;
        
    	String lowq = query.toLowerCase(Locale.ENGLISH);
    	
    	int wildind = lowq.indexOf("*");
    	
    	if (wildind == -1)
    	{
        	// binarySearch returns a negative insertion point when the word is absent, so any
        	// index of zero or more means found.
        	int elem = Collections.binarySearch(cache_full, lowq);
        	
        	if (elem >= 0)
        		return true;
        	else
        		return false;
    	}
    	else if (wildind != 0)
    	{
    		//only search part of the dictionary
    		switch (query.charAt(0))
    		{
    			// The sublist bounds come from cache_full_ind, so this path needs all 26 letter
    			// entries from cacheDict.
    			case 'a':
    				return matchSearch(cache_full.subList(cache_full_ind.get(0), cache_full_ind.get(1)), lowq);
    				
    			case 'b':
    				return matchSearch(cache_full.subList(cache_full_ind.get(1), cache_full_ind.get(2)), lowq);
    				
    			case 'c':
    				return matchSearch(cache_full.subList(cache_full_ind.get(2), cache_full_ind.get(3)), lowq);
    				
    			case 'd':
    				return matchSearch(cache_full.subList(cache_full_ind.get(3), cache_full_ind.get(4)), lowq);
    				
    			case 'e':
    				return matchSearch(cache_full.subList(cache_full_ind.get(4), cache_full_ind.get(5)), lowq);
    				
    			case 'f':
    				return matchSearch(cache_full.subList(cache_full_ind.get(5), cache_full_ind.get(6)), lowq);
    				
    			case 'g':
    				return matchSearch(cache_full.subList(cache_full_ind.get(6), cache_full_ind.get(7)), lowq);
    				
    			case 'h':
    				return matchSearch(cache_full.subList(cache_full_ind.get(7), cache_full_ind.get(8)), lowq);
    				
    			case 'i':
    				return matchSearch(cache_full.subList(cache_full_ind.get(8), cache_full_ind.get(9)), lowq);
    				
    			case 'j':
    				return matchSearch(cache_full.subList(cache_full_ind.get(9), cache_full_ind.get(10)), lowq);
    				
    			case 'k':
    				return matchSearch(cache_full.subList(cache_full_ind.get(10), cache_full_ind.get(11)), lowq);
    				
    			case 'l':
    				return matchSearch(cache_full.subList(cache_full_ind.get(11), cache_full_ind.get(12)), lowq);
    				
    			case 'm':
    				return matchSearch(cache_full.subList(cache_full_ind.get(12), cache_full_ind.get(13)), lowq);
    				
    			case 'n':
    				return matchSearch(cache_full.subList(cache_full_ind.get(13), cache_full_ind.get(14)), lowq);
    				
    			case 'o':
    				return matchSearch(cache_full.subList(cache_full_ind.get(14), cache_full_ind.get(15)), lowq);
    				
    			case 'p':
    				return matchSearch(cache_full.subList(cache_full_ind.get(15), cache_full_ind.get(16)), lowq);
    				
    			case 'q':
    				return matchSearch(cache_full.subList(cache_full_ind.get(16), cache_full_ind.get(17)), lowq);
    				
    			case 'r':
    				return matchSearch(cache_full.subList(cache_full_ind.get(17), cache_full_ind.get(18)), lowq);
    				
    			case 's':
    				return matchSearch(cache_full.subList(cache_full_ind.get(18), cache_full_ind.get(19)), lowq);
    				
    			case 't':
    				return matchSearch(cache_full.subList(cache_full_ind.get(19), cache_full_ind.get(20)), lowq);
    				
    			case 'u':
    				return matchSearch(cache_full.subList(cache_full_ind.get(20), cache_full_ind.get(21)), lowq);
    			
    			case 'v':
    				return matchSearch(cache_full.subList(cache_full_ind.get(21), cache_full_ind.get(22)), lowq);
    				
    			case 'w':
    				return matchSearch(cache_full.subList(cache_full_ind.get(22), cache_full_ind.get(23)), lowq);
    				
    			case 'x':
    				return matchSearch(cache_full.subList(cache_full_ind.get(23), cache_full_ind.get(24)), lowq);
    				
    			case 'y':
    				return matchSearch(cache_full.subList(cache_full_ind.get(24), cache_full_ind.get(25)), lowq);
    				
    			case 'z':
    				// 'z' has no following entry, so its range ends at the list size.
    				return matchSearch(cache_full.subList(cache_full_ind.get(25), cache_full.size()), lowq);
    				
    		}
    	}
		
    	// Reached when the query begins with '*' or its first character is not a lower-case
    	// letter.
    	return matchSearch(cache_full, lowq);
	}
	
	/**
	 * Scans cache_full from the start and returns true at the first word that wordMatch accepts.
	 */
	private boolean matchSearch(List<String> list, String query)
	{
    	boolean wordmatch;
    	
        boolean retval = false;
    	
    	for (int i = 0; i < cache_full.size(); i++)
    	{
    		wordmatch = wordMatch(query, cache_full.get(i));
    		
    		if (wordmatch)
    		{
    			retval = true;
    			break;
    		}
    	}
    	
    	return retval;
	}
	
	/**
	 * Needs equal lengths, and each non-'*' character must equal the word's character at the same
	 * index: "c*t" matches "cat" and "cot" but not "cart".
	 */
	private boolean wordMatch (String query, String word)
	{
		boolean retval = false;
		
		if (query.length() == word.length())
		{
			String lowq = query.toLowerCase(Locale.ENGLISH);
			String loww = word.toLowerCase(Locale.ENGLISH);
			
			retval = true;
			
			for (int i = 0; i < lowq.length(); i++)
			{
				char q = lowq.charAt(i);
				
				if (q != '*')
				{
					char w = loww.charAt(i);
					
					if (q != w)
					{
						retval = false;
						break;
					}
				}
			}
		}
		
		return retval;
	}
	
	/**
	 * True when the word can be spelled from the query's letters, each used at most once, with '*'
	 * acting as any letter; misses counts query characters not found in the word, and thresh
	 * allows as many as the query has extra characters.
	 */
	private boolean wordContains (String query, String word)
	{
		boolean retval = false;
		
		if (word.length() <= query.length())
		{
			int thresh = query.length() - word.length();
			char[] loww = word.toCharArray();
			char q;
			int ind;
			int misses = 0;
			//each wildcard offsets the miss it will cause below
			for (int i = 0; i< query.length(); i++)
			{
				// Each '*' starts misses one lower to cancel the miss it adds below: for query
				// "ca*s" and word "cats", thresh is 0, misses starts at -1, the '*' brings it to
				// 0, and the word is accepted.
				if (query.charAt(i) == '*')
					misses--;
			}
			
			for (int i = 0; i < query.length(); i++)
			{
				q = query.charAt(i);
				
				ind = charArrayIndexOf(loww, q);
				
				if (ind != -1)
				{
					// Marking consumes that letter, so a repeated query letter needs a second copy
					// in the word: query "ee" finds only one 'e' in "bet".
					loww[ind] = '!';
				}
				else
				{
					misses++;
					
					// Misses only grow inside this loop, so once past thresh the result cannot
					// change.
					if (misses > thresh)
						break;
				}
			}
			
			if (misses <= thresh)
				retval = true;
		}
		
		return retval;
	}
	
	private int charArrayIndexOf(char[] chars, char target)
	{
		int ret = -1;
		
		for (int i = 0; i < chars.length; i++)
		{
			if (chars[i] == target)
			{
				ret = i;
				break;
			}
		}
		
		return ret;
	}
	
	/**
	 * Number of matching words and the length of the longest one.
	 */
	public class SugestResult
	{
		public int num = 0;
		public int longest = 0;
	}
	
	/**
	 * Background task that another thread stops by setting the volatile run flag, which both loops
	 * check.
	 */
	public class Suggest implements Runnable
	{
		public volatile boolean run = true;
		/**
		 * Shortest word counted; the full-list pass raises it as longer matches appear.
		 */
		public int minlen = 3;
		public String query = "";
		
		public TreeRoot root = null;
		
		@Override
		public void run()
		{
			// ConcurrentModificationException comes from a list changing during iteration, such as
			// cacheDict clearing cache_small; the task then ends without posting.
			try
			{
			
				if (root == null)
					return;
				
				// cache_small is set at construction, so in practice this returns only before
				// cacheDict has run.
				if (cache_small == null || cache_full == null)
					return;
				
				query = query.toLowerCase(Locale.ENGLISH);
				
				SugestResult ret = new SugestResult();
				
				for (String word: cache_small)
				{
					if (!run)
						return;
					
					if (word.length() < minlen)
						continue;
					
					if (wordContains(query, word))
					{
						ret.num++;
						
						if (word.length() > ret.longest)
							ret.longest = word.length();
					}
				}
				
				if (!run)
					return;
				
				// More than 25 matches with a longest word of exactly 7 letters posts event 11 and
				// skips the full pass; otherwise event 10 reports the small-list count and the
				// full pass follows.
				if (ret.num > 25 && ret.longest == 7)
				{
					root.addDifferedEvent(new DifferedEvent(11, ret));
					
					run = false;
				}
				else
				{
					root.addDifferedEvent(new DifferedEvent(10, ret));
				}
				
				if (!run)
					return;
				
				ret = new SugestResult();
				
				for (String word: cache_full)
				{
					if (!run)
						return;
					
					if (word.length() < minlen)
						continue;
					
					if (wordContains(query, word))
					{
						ret.num++;
						
						if (word.length() > ret.longest)
						{
							ret.longest = word.length();
							
							// Once more than 25 matches exist, each new longest length becomes the
							// minimum: at 30 matches, a longest going from 5 to 6 sets minlen to
							// 6.
							if (ret.num > 25)
								minlen = ret.longest;
						}
					}
					
					if (ret.num > 25 && ret.longest == 7)
						break; 
				}
				
				if (!run)
					return;
				
				root.addDifferedEvent(new DifferedEvent(11, ret));
			}
			catch (ConcurrentModificationException ex)
			{
				//nothing to do
			}
		}
		
	}
	
	/**
	 * Same value as the match threshold written out in Suggest.
	 */
	public static final int SUGGEST_MAX = 25;
	
	/**
	 * The cursor ind carries over between picks, so each pick steps forward to the wts-th in-range
	 * word after the previous pick, wrapping at the end.
	 */
	public String[] randomWords(int num, int minlen, int maxlen)
	{
		if (cache_small == null)
			return null;
		
		String[] ret = new String[num];
		
		int ind = 0;
		String word = null;
		
		for (int i = 0; i < ret.length; i++)
		{
			//weighted so the clipboards don't have all short or long words, 
			//but are mixed so there is some strategy in choosing
			int wts = rand.nextInt(200) + 1;
			
			int wtc = 0;
			
			while (wtc < wts)
			{
				word = cache_small.get(ind++);
				
				if (word.length() >= minlen && word.length() <= maxlen)
					wtc++;
				
				if (ind >= SMALL_SIZE)
					ind = 0;
			}
			
			ret[i] = word;
		}
		
		return ret;
	}
}
