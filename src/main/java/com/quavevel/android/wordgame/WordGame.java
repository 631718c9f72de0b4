/*
 * Connects the word game to the game engine's activity base class by overriding its hooks. The
 * constructor passes the package name up and starts analytics. newGame builds a WordGameGame whose
 * first root is InitRoot. initStaticResources sets one renderer constant and fills the static I18n
 * table with 205 strings from the app's resources. initResources registers four sounds on the
 * SFXMan singleton, and cleanupResources releases them. The remaining hooks name the layout and
 * the game view inside it, and set up ads.
 */
package com.quavevel.android.wordgame;

import android.content.res.Resources;

import com.quavevel.android.gameengine.Game;
import com.quavevel.android.gameengine.GameEngineActivity;
import com.quavevel.android.gameengine.GameEngineView;
import com.quavevel.android.gameengine.game.rend.ButtonRenderer;
import com.quavevel.android.gameengine.util.I18n;
import com.quavevel.android.wordgamelib.SFXMan;
import com.quavevel.android.wordgamelib.WordGameGame;
import com.quavevel.android.wordgamelib.game.InitRoot;
import com.funqai.play.ads.AdManager;
import com.funqai.play.analytics.AnalyticsManager;

/**
 * Holds no per-instance state of its own; apart from the constants below, every field it writes
 * (adManager, showAds) is inherited from GameEngineActivity.
 */
public class WordGame extends GameEngineActivity {
  /**
   * Public so other code can read it; newGame derives the value it passes to WordGameGame from it,
   * so changing this also changes that value.
   */
  public static final int TICK_PER_SEC = 20;
  /**
   * Used only in setupAds, where it is handed to the AdManager constructor as the interstitial ad
   * unit id.
   */
  private static final String interstitialAdUnitId = "ca-app-pub-0000000000000000/0000000000";
  /**
   * Package-private; setupAds hands this array to AdManager along with the ad view ids. The final
   * modifier fixes only the array reference, so its elements can still be reassigned.
   */
  static final String[] KEYWORDS = new String[]{"word", "game", "letters", "spell", "scrabble", "english", "dictionary", "lexicon", "language", "vocabulary", "android", "free"};

  /**
   * Constructor - sets the package name and initialises analytics
   */
  public WordGame() {
    // Java requires the super call to come first. The string passed is the app's package name,
    // which the engine base class receives before anything else in this constructor runs.
    super("com.quavevel.android.wordgame");
    // Runs each time an instance of this activity is constructed, with the activity itself and the
    // tracking id as arguments.
    AnalyticsManager.init(this, "UA-00000000-0");
  }

  /**
   * Return the game object to be run
   */
  @Override
  protected Game newGame() {
    // The second argument is computed from the tick rate: 20 * 2 + 10 = 50. Doubling TICK_PER_SEC
    // to 40, for example, would give 90.
    Game game = new WordGameGame(this, TICK_PER_SEC * 2 + 10);
    // The root is set before the game is returned, so whoever receives it gets a game that already
    // starts at InitRoot.
    game.setRoot(new InitRoot());
    // Debug is switched off explicitly on every newly built game rather than left at whatever the
    // Game class defaults to.
    game.setDebug(false);
    return game;
  }

  /**
   * Init the static localization strings
   */
  @Override
  protected void initStaticResources() {
    // HIGHLIGHT_COLADD is a static field, so this assignment affects every ButtonRenderer in the
    // process, not only this activity's buttons.
    ButtonRenderer.HIGHLIGHT_COLADD = -16;

    // Resources are taken from this activity, so the strings loaded below follow the activity's
    // current locale configuration.
    Resources res = getResources();
    // Each line copies one string resource into I18n under a key spelled the same as its R.string
    // name, so code that looks up a key by that name gets the localized text. getText returns a
    // CharSequence, and the String cast requires the resource to come back as a plain String.
    I18n.put("sge_lab_about",(String) res.getText(R.string.sge_lab_about));
    I18n.put("sge_lab_hiScores",(String) res.getText(R.string.sge_lab_hiScores));
    I18n.put("sge_lab_local",(String) res.getText(R.string.sge_lab_local));
    I18n.put("sge_lab_global",(String) res.getText(R.string.sge_lab_global));
    I18n.put("sge_lab_name",(String) res.getText(R.string.sge_lab_name));
    I18n.put("sge_lab_score",(String) res.getText(R.string.sge_lab_score));
    I18n.put("sge_lab_level",(String) res.getText(R.string.sge_lab_level));
    I18n.put("sge_lab_noHiScores",(String) res.getText(R.string.sge_lab_noHiScores));
    I18n.put("sge_lab_uploadScores",(String) res.getText(R.string.sge_lab_uploadScores));
    I18n.put("sge_lab_refreshTo",(String) res.getText(R.string.sge_lab_refreshTo));
    I18n.put("sge_lab_syncd",(String) res.getText(R.string.sge_lab_syncd));
    I18n.put("sge_lab_retrieved",(String) res.getText(R.string.sge_lab_retrieved));
    I18n.put("sge_lab_serverError",(String) res.getText(R.string.sge_lab_serverError));
    // Button captions for the shared screens use the sge_but_ prefix; the labels above use
    // sge_lab_.
    I18n.put("sge_but_next",(String) res.getText(R.string.sge_but_next));
    I18n.put("sge_but_prev",(String) res.getText(R.string.sge_but_prev));
    I18n.put("sge_but_refresh",(String) res.getText(R.string.sge_but_refresh));
    I18n.put("sge_but_upload",(String) res.getText(R.string.sge_but_upload));
    I18n.put("sge_but_exit",(String) res.getText(R.string.sge_but_exit));
    // From here the keys have no sge_ prefix and hold the word game's own labels, such as score,
    // lives, level and the options screen entries.
    I18n.put("lab_yes",(String) res.getText(R.string.lab_yes));
    I18n.put("lab_no",(String) res.getText(R.string.lab_no));
    I18n.put("lab_hiScore",(String) res.getText(R.string.lab_hiScore));
    I18n.put("lab_score",(String) res.getText(R.string.lab_score));
    I18n.put("lab_lives",(String) res.getText(R.string.lab_lives));
    I18n.put("lab_saved",(String) res.getText(R.string.lab_saved));
    I18n.put("lab_level",(String) res.getText(R.string.lab_level));
    I18n.put("lab_gameOver",(String) res.getText(R.string.lab_gameOver));
    I18n.put("lab_enterName",(String) res.getText(R.string.lab_enterName));
    I18n.put("lab_hiScoresToUpload",(String) res.getText(R.string.lab_hiScoresToUpload));
    I18n.put("lab_options",(String) res.getText(R.string.lab_options));
    I18n.put("lab_gameplay",(String) res.getText(R.string.lab_gameplay));
    I18n.put("lab_pauseOnNewLevel",(String) res.getText(R.string.lab_pauseOnNewLevel));
    I18n.put("lab_powersOnRHS",(String) res.getText(R.string.lab_powersOnRHS));
    I18n.put("lab_soundFx",(String) res.getText(R.string.lab_soundFx));
    I18n.put("lab_savedData",(String) res.getText(R.string.lab_savedData));
    I18n.put("lab_clearScores",(String) res.getText(R.string.lab_clearScores));
    I18n.put("lab_clearCheckpoint",(String) res.getText(R.string.lab_clearCheckpoint));
    I18n.put("lab_clearStats",(String) res.getText(R.string.lab_clearStats));
    I18n.put("lab_pronag",(String) res.getText(R.string.lab_pronag));
    // Main-menu button captions use the but_ prefix.
    I18n.put("but_newgame",(String) res.getText(R.string.but_newgame));
    I18n.put("but_scores",(String) res.getText(R.string.but_scores));
    I18n.put("but_statistics",(String) res.getText(R.string.but_statistics));
    I18n.put("but_options",(String) res.getText(R.string.but_options));
    I18n.put("but_help",(String) res.getText(R.string.but_help));
    I18n.put("but_resume",(String) res.getText(R.string.but_resume));
    I18n.put("but_cont",(String) res.getText(R.string.but_cont));
    // menu_ keys carry the resume, stop and pause menu entries; a space follows the comma from
    // here on, which changes nothing.
    I18n.put("menu_resume", (String) res.getText(R.string.menu_resume));
    I18n.put("menu_stop", (String) res.getText(R.string.menu_stop));
    I18n.put("menu_pause", (String) res.getText(R.string.menu_pause));
    // The app name is copied into I18n as well, so code that reads I18n can show it without going
    // through Android resources.
    I18n.put("app_name", (String) res.getText(R.string.app_name));
    I18n.put("lab_pronag2", (String) res.getText(R.string.lab_pronag2));
    I18n.put("lab_overnag1", (String) res.getText(R.string.lab_overnag1));
    I18n.put("lab_overnag2", (String) res.getText(R.string.lab_overnag2));
    // Help text is stored as a grid of keys help_X_Y, with X from 1 to 9 and Y from 1 to 17,
    // giving 153 entries. Adding a row or column means adding both the string resource and a
    // matching put line here, since nothing generates these keys in a loop.
    I18n.put("help_1_1", (String) res.getText(R.string.help_1_1));
    I18n.put("help_1_2", (String) res.getText(R.string.help_1_2));
    I18n.put("help_1_3", (String) res.getText(R.string.help_1_3));
    I18n.put("help_1_4", (String) res.getText(R.string.help_1_4));
    I18n.put("help_1_5", (String) res.getText(R.string.help_1_5));
    I18n.put("help_1_6", (String) res.getText(R.string.help_1_6));
    I18n.put("help_1_7", (String) res.getText(R.string.help_1_7));
    I18n.put("help_1_8", (String) res.getText(R.string.help_1_8));
    I18n.put("help_1_9", (String) res.getText(R.string.help_1_9));
    I18n.put("help_1_10", (String) res.getText(R.string.help_1_10));
    I18n.put("help_1_11", (String) res.getText(R.string.help_1_11));
    I18n.put("help_1_12", (String) res.getText(R.string.help_1_12));
    I18n.put("help_1_13", (String) res.getText(R.string.help_1_13));
    I18n.put("help_1_14", (String) res.getText(R.string.help_1_14));
    I18n.put("help_1_15", (String) res.getText(R.string.help_1_15));
    I18n.put("help_1_16", (String) res.getText(R.string.help_1_16));
    I18n.put("help_1_17", (String) res.getText(R.string.help_1_17));
    // The second block repeats the same 17-entry pattern; every block from 1 to 9 has all 17
    // entries.
    I18n.put("help_2_1", (String) res.getText(R.string.help_2_1));
    I18n.put("help_2_2", (String) res.getText(R.string.help_2_2));
    I18n.put("help_2_3", (String) res.getText(R.string.help_2_3));
    I18n.put("help_2_4", (String) res.getText(R.string.help_2_4));
    I18n.put("help_2_5", (String) res.getText(R.string.help_2_5));
    I18n.put("help_2_6", (String) res.getText(R.string.help_2_6));
    I18n.put("help_2_7", (String) res.getText(R.string.help_2_7));
    I18n.put("help_2_8", (String) res.getText(R.string.help_2_8));
    I18n.put("help_2_9", (String) res.getText(R.string.help_2_9));
    I18n.put("help_2_10", (String) res.getText(R.string.help_2_10));
    I18n.put("help_2_11", (String) res.getText(R.string.help_2_11));
    I18n.put("help_2_12", (String) res.getText(R.string.help_2_12));
    I18n.put("help_2_13", (String) res.getText(R.string.help_2_13));
    I18n.put("help_2_14", (String) res.getText(R.string.help_2_14));
    I18n.put("help_2_15", (String) res.getText(R.string.help_2_15));
    I18n.put("help_2_16", (String) res.getText(R.string.help_2_16));
    I18n.put("help_2_17", (String) res.getText(R.string.help_2_17));
    I18n.put("help_3_1", (String) res.getText(R.string.help_3_1));
    I18n.put("help_3_2", (String) res.getText(R.string.help_3_2));
    I18n.put("help_3_3", (String) res.getText(R.string.help_3_3));
    I18n.put("help_3_4", (String) res.getText(R.string.help_3_4));
    I18n.put("help_3_5", (String) res.getText(R.string.help_3_5));
    I18n.put("help_3_6", (String) res.getText(R.string.help_3_6));
    I18n.put("help_3_7", (String) res.getText(R.string.help_3_7));
    I18n.put("help_3_8", (String) res.getText(R.string.help_3_8));
    I18n.put("help_3_9", (String) res.getText(R.string.help_3_9));
    I18n.put("help_3_10", (String) res.getText(R.string.help_3_10));
    I18n.put("help_3_11", (String) res.getText(R.string.help_3_11));
    I18n.put("help_3_12", (String) res.getText(R.string.help_3_12));
    I18n.put("help_3_13", (String) res.getText(R.string.help_3_13));
    I18n.put("help_3_14", (String) res.getText(R.string.help_3_14));
    I18n.put("help_3_15", (String) res.getText(R.string.help_3_15));
    I18n.put("help_3_16", (String) res.getText(R.string.help_3_16));
    I18n.put("help_3_17", (String) res.getText(R.string.help_3_17));
    I18n.put("help_4_1", (String) res.getText(R.string.help_4_1));
    I18n.put("help_4_2", (String) res.getText(R.string.help_4_2));
    I18n.put("help_4_3", (String) res.getText(R.string.help_4_3));
    I18n.put("help_4_4", (String) res.getText(R.string.help_4_4));
    I18n.put("help_4_5", (String) res.getText(R.string.help_4_5));
    I18n.put("help_4_6", (String) res.getText(R.string.help_4_6));
    I18n.put("help_4_7", (String) res.getText(R.string.help_4_7));
    I18n.put("help_4_8", (String) res.getText(R.string.help_4_8));
    I18n.put("help_4_9", (String) res.getText(R.string.help_4_9));
    I18n.put("help_4_10", (String) res.getText(R.string.help_4_10));
    I18n.put("help_4_11", (String) res.getText(R.string.help_4_11));
    I18n.put("help_4_12", (String) res.getText(R.string.help_4_12));
    I18n.put("help_4_13", (String) res.getText(R.string.help_4_13));
    I18n.put("help_4_14", (String) res.getText(R.string.help_4_14));
    I18n.put("help_4_15", (String) res.getText(R.string.help_4_15));
    I18n.put("help_4_16", (String) res.getText(R.string.help_4_16));
    I18n.put("help_4_17", (String) res.getText(R.string.help_4_17));
    I18n.put("help_5_1", (String) res.getText(R.string.help_5_1));
    I18n.put("help_5_2", (String) res.getText(R.string.help_5_2));
    I18n.put("help_5_3", (String) res.getText(R.string.help_5_3));
    I18n.put("help_5_4", (String) res.getText(R.string.help_5_4));
    I18n.put("help_5_5", (String) res.getText(R.string.help_5_5));
    I18n.put("help_5_6", (String) res.getText(R.string.help_5_6));
    I18n.put("help_5_7", (String) res.getText(R.string.help_5_7));
    I18n.put("help_5_8", (String) res.getText(R.string.help_5_8));
    I18n.put("help_5_9", (String) res.getText(R.string.help_5_9));
    I18n.put("help_5_10", (String) res.getText(R.string.help_5_10));
    I18n.put("help_5_11", (String) res.getText(R.string.help_5_11));
    I18n.put("help_5_12", (String) res.getText(R.string.help_5_12));
    I18n.put("help_5_13", (String) res.getText(R.string.help_5_13));
    I18n.put("help_5_14", (String) res.getText(R.string.help_5_14));
    I18n.put("help_5_15", (String) res.getText(R.string.help_5_15));
    I18n.put("help_5_16", (String) res.getText(R.string.help_5_16));
    I18n.put("help_5_17", (String) res.getText(R.string.help_5_17));
    // Blocks 6 to 9 follow the identical layout; a missing R.string entry would fail the build
    // rather than leave a gap at runtime.
    I18n.put("help_6_1", (String) res.getText(R.string.help_6_1));
    I18n.put("help_6_2", (String) res.getText(R.string.help_6_2));
    I18n.put("help_6_3", (String) res.getText(R.string.help_6_3));
    I18n.put("help_6_4", (String) res.getText(R.string.help_6_4));
    I18n.put("help_6_5", (String) res.getText(R.string.help_6_5));
    I18n.put("help_6_6", (String) res.getText(R.string.help_6_6));
    I18n.put("help_6_7", (String) res.getText(R.string.help_6_7));
    I18n.put("help_6_8", (String) res.getText(R.string.help_6_8));
    I18n.put("help_6_9", (String) res.getText(R.string.help_6_9));
    I18n.put("help_6_10", (String) res.getText(R.string.help_6_10));
    I18n.put("help_6_11", (String) res.getText(R.string.help_6_11));
    I18n.put("help_6_12", (String) res.getText(R.string.help_6_12));
    I18n.put("help_6_13", (String) res.getText(R.string.help_6_13));
    I18n.put("help_6_14", (String) res.getText(R.string.help_6_14));
    I18n.put("help_6_15", (String) res.getText(R.string.help_6_15));
    I18n.put("help_6_16", (String) res.getText(R.string.help_6_16));
    I18n.put("help_6_17", (String) res.getText(R.string.help_6_17));
    I18n.put("help_7_1", (String) res.getText(R.string.help_7_1));
    I18n.put("help_7_2", (String) res.getText(R.string.help_7_2));
    I18n.put("help_7_3", (String) res.getText(R.string.help_7_3));
    I18n.put("help_7_4", (String) res.getText(R.string.help_7_4));
    I18n.put("help_7_5", (String) res.getText(R.string.help_7_5));
    I18n.put("help_7_6", (String) res.getText(R.string.help_7_6));
    I18n.put("help_7_7", (String) res.getText(R.string.help_7_7));
    I18n.put("help_7_8", (String) res.getText(R.string.help_7_8));
    I18n.put("help_7_9", (String) res.getText(R.string.help_7_9));
    I18n.put("help_7_10", (String) res.getText(R.string.help_7_10));
    I18n.put("help_7_11", (String) res.getText(R.string.help_7_11));
    I18n.put("help_7_12", (String) res.getText(R.string.help_7_12));
    I18n.put("help_7_13", (String) res.getText(R.string.help_7_13));
    I18n.put("help_7_14", (String) res.getText(R.string.help_7_14));
    I18n.put("help_7_15", (String) res.getText(R.string.help_7_15));
    I18n.put("help_7_16", (String) res.getText(R.string.help_7_16));
    I18n.put("help_7_17", (String) res.getText(R.string.help_7_17));
    I18n.put("help_8_1", (String) res.getText(R.string.help_8_1));
    I18n.put("help_8_2", (String) res.getText(R.string.help_8_2));
    I18n.put("help_8_3", (String) res.getText(R.string.help_8_3));
    I18n.put("help_8_4", (String) res.getText(R.string.help_8_4));
    I18n.put("help_8_5", (String) res.getText(R.string.help_8_5));
    I18n.put("help_8_6", (String) res.getText(R.string.help_8_6));
    I18n.put("help_8_7", (String) res.getText(R.string.help_8_7));
    I18n.put("help_8_8", (String) res.getText(R.string.help_8_8));
    I18n.put("help_8_9", (String) res.getText(R.string.help_8_9));
    I18n.put("help_8_10", (String) res.getText(R.string.help_8_10));
    I18n.put("help_8_11", (String) res.getText(R.string.help_8_11));
    I18n.put("help_8_12", (String) res.getText(R.string.help_8_12));
    I18n.put("help_8_13", (String) res.getText(R.string.help_8_13));
    I18n.put("help_8_14", (String) res.getText(R.string.help_8_14));
    I18n.put("help_8_15", (String) res.getText(R.string.help_8_15));
    I18n.put("help_8_16", (String) res.getText(R.string.help_8_16));
    I18n.put("help_8_17", (String) res.getText(R.string.help_8_17));
    I18n.put("help_9_1", (String) res.getText(R.string.help_9_1));
    I18n.put("help_9_2", (String) res.getText(R.string.help_9_2));
    I18n.put("help_9_3", (String) res.getText(R.string.help_9_3));
    I18n.put("help_9_4", (String) res.getText(R.string.help_9_4));
    I18n.put("help_9_5", (String) res.getText(R.string.help_9_5));
    I18n.put("help_9_6", (String) res.getText(R.string.help_9_6));
    I18n.put("help_9_7", (String) res.getText(R.string.help_9_7));
    I18n.put("help_9_8", (String) res.getText(R.string.help_9_8));
    I18n.put("help_9_9", (String) res.getText(R.string.help_9_9));
    I18n.put("help_9_10", (String) res.getText(R.string.help_9_10));
    I18n.put("help_9_11", (String) res.getText(R.string.help_9_11));
    I18n.put("help_9_12", (String) res.getText(R.string.help_9_12));
    I18n.put("help_9_13", (String) res.getText(R.string.help_9_13));
    I18n.put("help_9_14", (String) res.getText(R.string.help_9_14));
    I18n.put("help_9_15", (String) res.getText(R.string.help_9_15));
    I18n.put("help_9_16", (String) res.getText(R.string.help_9_16));
    // After this final put, I18n holds 205 entries from this method: 18 sge_ strings, 27 game
    // labels and buttons, 3 menu entries, the app name, 3 nag labels and the 153 help strings.
    I18n.put("help_9_17", (String) res.getText(R.string.help_9_17));
  }

  /**
   * Init the sounds
   */
  @Override
  protected void initResources() {
    // init must come before the addSound calls below because they all register on this same
    // singleton. It gets the application context, which lasts for the whole process rather than
    // for this activity only.
    SFXMan.inst().init(getApplicationContext());
    // Each call binds one of SFXMan's index constants to a raw audio resource; four sounds are
    // bound: right, wrong, shuffle and time up.
    SFXMan.inst().addSound(SFXMan.right_index, R.raw.schluppipuppie__kling_01);
    SFXMan.inst().addSound(SFXMan.wrong_index, R.raw.splashdust__negativebeep);
    SFXMan.inst().addSound(SFXMan.shuffle_index, R.raw.deathpie__shuffle);
    // The time-up index is the last of the four sounds registered here.
    SFXMan.inst().addSound(SFXMan.timeUp_index, R.raw.bottlepop);
  }

  /**
   * Clean up the resources set up in initResources
   */
  @Override
  protected void cleanupResources() {
    // Works on the same SFXMan singleton that initResources filled.
    SFXMan.inst().cleanup();
  }

  /**
   * Return the main viewId.
   */
  @Override
  protected int getMainViewId() {
    // The layout returned here must contain a view with the id R.id.gameview, because getGameView
    // looks it up by that id.
    return R.layout.main;
  }

  /**
   * Return the game view.
   */
  @Override
  protected GameEngineView getGameView() {
    // findViewById returns null when no view with this id exists in the current content view, and
    // the cast then passes null through. The cast requires the view, when present, to be a
    // GameEngineView.
    return (GameEngineView) (findViewById(R.id.gameview));
  }

  /**
   * Builds the inherited adManager and turns ads on; the consent check runs before the AdManager
   * is built.
   */
  @Override
  protected void setupAds() {
    // Called first, so whatever consent handling it performs happens before the AdManager below is
    // constructed.
    checkConsentAndInitAds();
    // The AdManager gets this activity, two view ids from the layout (the ad view and the fake ad
    // view), the interstitial id and the keyword list. The result is stored in the inherited
    // adManager field.
    adManager = new AdManager(this, R.id.adview, R.id.fakeadview, interstitialAdUnitId, KEYWORDS);
    // The inherited flag is set before showAds() runs, so that call sees ads as enabled.
    showAds = true;
    showAds();
  }
}
