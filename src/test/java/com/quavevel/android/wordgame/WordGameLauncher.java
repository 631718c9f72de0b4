package com.quavevel.android.wordgame;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import com.quavevel.android.gameengine.Game;
import com.quavevel.android.gameengine.GameEngineView;
import com.quavevel.android.wordgamelib.game.TitleRoot;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the game as Android would, with Robolectric as the host: the WordGame activity is
 * created and resumed, its own game loop runs until the title screen is up, and that screen is
 * drawn to target/title.png. Run it with: mvn -q test -Dtest=WordGameLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WordGameLauncher {
	@Test
	public void start() throws Exception {
		WordGame activity = Robolectric.buildActivity(WordGame.class).setup().get();
		Game game = activity.getGame();
		for (int i = 0; i < 600 && !(game.getRoot() instanceof TitleRoot); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		game.stop();
		GameEngineView view = game.getView();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.doDraw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/title.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen showing: " + game.getRoot().getClass().getSimpleName() + " (drawn to target/title.png)");
	}
}
