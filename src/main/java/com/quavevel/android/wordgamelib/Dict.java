/*
 * Loads word lists from the app's assets into memory and answers queries on them: exact and
 * wildcard lookup, random word picks, and a background count of the words that can be built from a
 * set of letters. cacheDict must run first. It fills a small list, a sorted full list and an index
 * of where each starting letter begins in the full list, and the lookup and suggestion code read
 * these shared lists. Suggest runs as a Runnable that scans both lists and reports its counts to a
 * TreeRoot as DifferedEvent objects; it can be stopped through its run flag.
 */
package com.quavevel.android.wordgamelib;

import com.quavevel.android.gameengine.Game;
import com.quavevel.android.gameengine.game.tree.TreeRoot;
import com.quavevel.android.gameengine.user.DifferedEvent;
import com.quavevel.android.wordgamelib.user.GameInteract;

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
	 * Dictionary types passed to cacheDict: DICT_TWL appends fq_nwl2020_37.txt to the base list,
	 * and DICT_SOW appends fq_csw21_37.txt.
	 */
	public final static short DICT_TWL = 1;
	public final static short DICT_SOW = 2;
	
	/**
	 * Count threshold in Suggest: once more words than this are found and one of them has 7
	 * letters, scanning stops early.
	 */
	public final static int SUGGEST_MAX = 25;
	
	private static Dict inst;
	/**
	 * Creates the instance on the first call and returns that same instance afterwards; its lists
	 * stay empty or null until cacheDict runs.
	 */
	public static Dict inst()
	{
		if (inst == null)
		{
			inst = new Dict();
		}
		return inst;
	}

	private Random rand = new Random();
	
	private ArrayList<String> cache_small;
	private ArrayList<String> cache_full;

	// List of indices into the cache_full that mark the beginning of the words for
	// the same starting letter.
	private ArrayList<Integer> cache_full_ind;

	// expected number of words in each list
	public final static int SMALL_SIZE = 5910;
	/**
	 * Initial list capacities. SMALL_SIZE is also the index at which randomWords wraps back to the
	 * start.
	 */
	public final static int TWL_SIZE = 56495;
	public final static int CSW_SIZE = 77086;
	private Dict()
	{
		cache_small = new ArrayList<String>(SMALL_SIZE);
		// Stays null until cacheDict runs, and isWordInDict treats null as no word found.
		cache_full = null;
		cache_full_ind = new ArrayList<Integer>(26);
	}

	/**
	 * Returns true if both word lists and the letter index are loaded.
	 */
	public boolean testCache()
	{
		return (cache_small.size() > 0 && cache_full.size() > 0 && cache_full_ind.size() == 26);
	}

	/**
	 * Rebuilds all three caches from assets. It clears them, reads the small list, reads the base
	 * list, appends the extension that dictType selects and sorts, then builds the letter index.
	 * Every line is lowercased with the English locale so that lowercased queries compare equal.
	 * If an asset opens as null it returns with the lists only partly filled; any exception is
	 * printed, and the reader is closed in finally.
	 */
	public void cacheDict(short dictType)
	{
		if (dictType == DICT_TWL)
		{
			cache_full = new ArrayList<String>(TWL_SIZE);
		}
		else
		{
			cache_full = new ArrayList<String>(CSW_SIZE);
		}
		cache_small.clear();
		cache_full_ind.clear();

		BufferedReader in = null;

		try
		{
			in = openDict();
			if (in == null)
			{
				return;
			}
			String line;
			while ((line = in.readLine()) != null)
			{
				line = line.toLowerCase(Locale.ENGLISH);
				cache_small.add(line);
			}

			in.close();
			in = openDictBase();
			if (in == null)
			{
				return;
			}

			while ((line = in.readLine()) != null)
			{
				line = line.toLowerCase(Locale.ENGLISH);
				cache_full.add(line);
			}
			
			// Sorting after the merge lets isWordInDict use binary search, and lets the letter
			// index treat each starting letter as one contiguous run.
			if (dictType == DICT_SOW)
			{
				in.close();
				in = openDictExCSW();
				if (in == null)
				{
					return;
				}

				while ((line = in.readLine()) != null)
				{
					line = line.toLowerCase(Locale.ENGLISH);
					cache_full.add(line);
				}
				
				// sort the merged word list
				Collections.sort(cache_full);
			}
			
			if (dictType == DICT_TWL)
			{
				in.close();
				in = openDictExTwl();
				if (in == null)
				{
					return;
				}

				while ((line = in.readLine()) != null)
				{
					line = line.toLowerCase(Locale.ENGLISH);
					cache_full.add(line);
				}
				
				// sort the merged word list
				Collections.sort(cache_full);
			}
			
			// Starts at a space so the first word always opens a new run. Each change of first
			// character records its position: a list starting "aa", "ab", "ba" gives entries 0 and
			// 2, so a list covering a to z yields the 26 entries testCache expects.
			char lettertest = ' ';

			for (int i = 0; i < cache_full.size(); i++)
			{
				String w = cache_full.get(i);
				if (lettertest != w.charAt(0))
				{
					lettertest = w.charAt(0);
					cache_full_ind.add(Integer.valueOf(i));
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (in != null) in.close();
			}
			catch (java.io.IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	private BufferedReader openDict() throws IOException
	{
		InputStream is = Game.getActivity().getAssets().open("fq_small.txt");
		return new BufferedReader(new InputStreamReader(is), 16000);
	}

	private BufferedReader openDictBase() throws IOException
	{
		InputStream is = Game.getActivity().getAssets().open("fq_base_37.txt");
		return new BufferedReader(new InputStreamReader(is), 16000);
	}
	
	private BufferedReader openDictExCSW() throws IOException
	{
		InputStream is = Game.getActivity().getAssets().open("fq_csw21_37.txt");
		return new BufferedReader(new InputStreamReader(is), 16000);
	}
	
	private BufferedReader openDictExTwl() throws IOException
	{
		InputStream is = Game.getActivity().getAssets().open("fq_nwl2020_37.txt");
		return new BufferedReader(new InputStreamReader(is), 16000);
	}
	
	/**
	 * Lowercases the query. Without '*' it does an exact binary search on the sorted full list:
	 * "Cat" becomes "cat" and counts as found when the search returns an index of 0 or more.
	 */
	public boolean isWordInDict(String word)
	{
		if (cache_full == null) return false;

		String test = word.toLowerCase(Locale.ENGLISH);
		int wildcardAt = test.indexOf("*");
		if (wildcardAt == -1)
		{
			int pos = Collections.binarySearch(cache_full, test);
			return (pos >= 0);
		}

		// With a wildcard after the first position, the first character selects the slice of the
		// full list between that letter's start index and the next one, and 'z' runs to the end. A
		// leading wildcard, or a first character outside a to z, falls through to the whole list.
		if (wildcardAt != 0)
		{
			// the letter is taken from the word as given
			char letter = word.charAt(0);
			switch (letter)
			{
				case 'a' :
				{
					return matchSearch(cache_full.subList(cache_full_ind.get(0), cache_full_ind.get(1)), test);
				}
				case 'b' :
				{
					return matchSearch(cache_full.subList(cache_full_ind.get(1), cache_full_ind.get(2)), test);
				}
				case 'c' :
				{
					return matchSearch(cache_full.subList(cache_full_ind.get(2), cache_full_ind.get(3)), test);
				}
				case 'd' :
				{
					return matchSearch(cache_full.subList(cache_full_ind.get(3), cache_full_ind.get(4)), test);
				}
				case 'e' :
				{
					return matchSearch(cache_full.subList(cache_full_ind.get(4), cache_full_ind.get(5)), test);
				}
				case 'f' :
				{
					return matchSearch(cache_full.subList(cache_full_ind.get(5), cache_full_ind.get(6)), test);
				}
				case 'g' :
				{
					return matchSearch(cache_full.subList(cache_full_ind.get(6), cache_full_ind.get(7)), test);
				}
				case 'h' :
				{
					return matchSearch(cache_full.subList(cache_full_ind.get(7), cache_full_ind.get(8)), test);
				}
				case 'i' :
				{
					return matchSearch(cache_full.subList(cache_full_ind.get(8), cache_full_ind.get(9)), test);
				}
				case 'j' :
				{
					return matchSearch(cache_full.subList(cache_full_ind.get(9), cache_full_ind.get(10)), test);
				}
				case 'k' :
				{
					return matchSearch(cache_full.subList(cache_full_ind.get(10), cache_full_ind.get(11)), test);
				}
				case 'l' :
				{
					return matchSearch(cache_full.subList(cache_full_ind.get(11), cache_full_ind.get(12)), test);
				}
				case 'm' :
				{
					return matchSearch(cache_full.subList(cache_full_ind.get(12), cache_full_ind.get(13)), test);
				}
				case 'n' :
				{
					return matchSearch(cache_full.subList(cache_full_ind.get(13), cache_full_ind.get(14)), test);
				}
				case 'o' :
				{
					return matchSearch(cache_full.subList(cache_full_ind.get(14), cache_full_ind.get(15)), test);
				}
				case 'p' :
				{
					return matchSearch(cache_full.subList(cache_full_ind.get(15), cache_full_ind.get(16)), test);
				}
				case 'q' :
				{
					return matchSearch(cache_full.subList(cache_full_ind.get(16), cache_full_ind.get(17)), test);
				}
				case 'r' :
				{
					return matchSearch(cache_full.subList(cache_full_ind.get(17), cache_full_ind.get(18)), test);
				}
				case 's' :
				{
					return matchSearch(cache_full.subList(cache_full_ind.get(18), cache_full_ind.get(19)), test);
				}
				case 't' :
				{
					return matchSearch(cache_full.subList(cache_full_ind.get(19), cache_full_ind.get(20)), test);
				}
				case 'u' :
				{
					return matchSearch(cache_full.subList(cache_full_ind.get(20), cache_full_ind.get(21)), test);
				}
				case 'v' :
				{
					return matchSearch(cache_full.subList(cache_full_ind.get(21), cache_full_ind.get(22)), test);
				}
				case 'w' :
				{
					return matchSearch(cache_full.subList(cache_full_ind.get(22), cache_full_ind.get(23)), test);
				}
				case 'x' :
				{
					return matchSearch(cache_full.subList(cache_full_ind.get(23), cache_full_ind.get(24)), test);
				}
				case 'y' :
				{
					return matchSearch(cache_full.subList(cache_full_ind.get(24), cache_full_ind.get(25)), test);
				}
				case 'z' :
				{
					return matchSearch(cache_full.subList(cache_full_ind.get(25), cache_full.size()), test);
				}
			}
		}

		return matchSearch(cache_full, test);
	}

	/**
	 * Walks cache_full from the start and returns true at the first entry wordMatch accepts, or
	 * false if none does.
	 */
	private boolean matchSearch(List<String> range, String word)
	{
		for (int i = 0; i < cache_full.size(); i++)
		{
			String s = cache_full.get(i);

			if (wordMatch(word, s))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Requires equal lengths, then compares position by position, with '*' matching any one
	 * character: "c*t" matches "cat" and "cot" but not "coat".
	 */
	private boolean wordMatch(String test, String word)
	{
		if (test.length() != word.length()) return false;

		String t = test.toLowerCase(Locale.ENGLISH);
		String w = word.toLowerCase(Locale.ENGLISH);
		for (int i = 0; i < t.length(); i++)
		{
			char tl = t.charAt(i); 
			if (tl != '*' && tl != w.charAt(i))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Tells whether word can be spelled from the letters of test, using each letter at most once.
	 * Each test letter crosses off the first equal unused letter of word by overwriting it with
	 * '!', and test letters left unmatched are counted. Because word is no longer than test,
	 * allowing at most test.length - word.length unmatched letters means every letter of word was
	 * matched.
	 */
	private boolean wordContains(String test, String word)
	{
		if (word.length() > test.length()) return false;

		int extraAllowed = test.length() - word.length();
	
		char[] wArr = word.toCharArray();
		
		int extraLetters = 0;

		// each wildcard character allows one more unmatched letter
		for (int i = 0; i < test.length(); i++)
		{
			if (test.charAt(i) == '*')
			{
				// Starting below zero cancels the count each '*' adds below when it finds no equal
				// letter, so a wildcard covers any one letter. For test "ab*" and word "abx": the
				// allowance is 0 and the count starts at -1; a and b match, '*' raises the count
				// to 0, and 0 is not over 0.
				extraLetters--;
			}
		}

		for (int i = 0; i < test.length(); i++)
		{
			int ind = charArrayIndexOf(wArr, test.charAt(i));
			if (ind != -1)
			{
				wArr[ind] = '!';
			}
			else
			{
				extraLetters++;

				if (extraLetters > extraAllowed)
				{
					return false;
				}
			}
		}

		return true;
	}
	
	/**
	 * Linear scan that returns the first index holding test, or -1.
	 */
	private int charArrayIndexOf(char[] arr, char test)
	{
		for (int i = 0; i < arr.length; i++)
		{
			if (arr[i] == test)
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns num words from the small list whose length lies in minlen..maxlen inclusive.
	 * Scanning starts at index 0 on every call.
	 */
	public String[] randomWords(int num, int minlen, int maxlen)
	{
		if (cache_small == null)
		{
			return null;
		}

		int arrInd = 0;

		String[] result = new String[num];

		String s = null;

		for (int i = 0; i < num; i++)
		{
			// Each pick advances 1 to 200 qualifying words from where the last pick stopped. The
			// index wraps at SMALL_SIZE, so picks come out in list order.
			int skip = rand.nextInt(200) + 1;

			int foundWords = 0;

			while (foundWords < skip)
			{
				s = cache_small.get(arrInd++);
				if (s.length() >= minlen && s.length() <= maxlen)
				{
					foundWords++;
				}
				// Wraps after each read, so the next read starts again at index 0.
				if (arrInd >= SMALL_SIZE) arrInd = 0;
			}
			result[i] = s;
		}
		return result;
	}
	
	/**
	 * Payload of the suggestion events, filled in by Suggest.
	 */
	public class SugestResult
	{
		/**
		 * total number of words that can be formed from the query letters.
		 */
		public int num = 0;
		
		/**
		 * length of the longest such word.
		 */
		public int longest = 0;
	}
	
	/**
	 * Counts the words of at least minlen letters that can be built from query, first in the small
	 * list and then in the full list, and posts a DifferedEvent to root after each stage. Clearing
	 * run makes it return at the next check without posting anything further; it also clears run
	 * itself after an early final result.
	 */
	public class Suggest implements Runnable
	{
		/**
		 * Volatile, so a value written by another thread is seen by the scanning loops.
		 */
		public volatile boolean run = true;
		
		public int minlen = 3;
		
		public String query = "";
		
		public TreeRoot root = null;
		
		@Override
		public void run()
		{
			// A ConcurrentModificationException from a list changing during a scan is caught, and
			// the task then ends without posting further events.
			try 
			{
			if (root == null) return;

			if (cache_small == null || cache_full == null) return;

			// The cached lists are lowercase, so the query is lowercased to match them.
			query = query.toLowerCase(Locale.ENGLISH);

			// do the small dict first
			SugestResult sResult = new SugestResult();

			for (String word : cache_small)
			{
				if (!run) return;

				if (word.length() >= minlen && wordContains(query, word))
				{
					sResult.num++;

					if (word.length() > sResult.longest)
					{
						sResult.longest = word.length();
					}
				}
			}
			if (!run) return;
			
			// 7 is the longest possible word length
			if ((sResult.num > SUGGEST_MAX) && sResult.longest == 7)
			{
				// if there are too many, and many of the words are longest, fire this event and stop running.
				// since the big word list will give more word, and it might take a while to run through the
				// full dict list.
				root.addDifferedEvent(new DifferedEvent(GameInteract.DIFEV_CB_SUGGEST2, sResult));
				// Clearing run makes the check below skip the full-list scan.
				run = false;
			}
			else
			{
				root.addDifferedEvent(new DifferedEvent(GameInteract.DIFEV_CB_SUGGEST1, sResult));
			}
			if (!run) return;

			SugestResult bResult = new SugestResult();
			
			for (String word : cache_full)
			{
				if (!run) return;

				if (word.length() >= minlen && wordContains(query, word))
				{
					bResult.num++;

					if (word.length() > bResult.longest)
					{
						bResult.longest = word.length();
						// once there are enough results, shorter words no longer
						// have any effect on the result.
						if (bResult.num > SUGGEST_MAX)
						{
							// minlen is a field, so the raised value stays on this object after
							// run returns.
							minlen = bResult.longest;
						}
					}
				}

				// break if there is too many results and all are the longest.
				if ((bResult.num > SUGGEST_MAX) && bResult.longest == 7)
				{
					break;
				}
			}
			if (!run) return;

			// Sent with the full-list count, either after the whole list is scanned or after the
			// early break.
			root.addDifferedEvent(new DifferedEvent(GameInteract.DIFEV_CB_SUGGEST2, bResult));
			}
			catch(ConcurrentModificationException eCME)
			{
			}
		}
	}
}
