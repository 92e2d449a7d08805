/*
 * Drives Main under Robolectric as a scripted play rather than a check: it steps a chosen number
 * of frames, tapping or clicking the dialog at listed frames. At listed frames it also saves
 * screenshots. The run prints the score and any dialog text at each shot and once at the end. It
 * asserts nothing, so it passes unless an exception occurs.
 */
package com.obsalia.floppybird;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: Android's part, played by Robolectric. Starts Main on a portrait phone screen and
 * steps the frames; -Dframes=N frames, a touch down at each frame of -Dtaps=a,b,.. (a showing
 * dialog's button instead), the screen saved to target/play-N.png at each frame of -Dshots=a,b,..
 * Run: mvn -q test -Dtest=Play -Dframes=200 -Dtaps=40,60 -Dshots=30,200
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class Play {

	@Test
	public void play() throws Exception {
		// Defaults to 60 frames; an unset taps or shots list splits to one empty entry, which
		// matches no frame number.
		int frames = Integer.getInteger("frames", 60);
		List<String> taps = Arrays.asList(System.getProperty("taps", "").split(","));
		List<String> shots = Arrays.asList(System.getProperty("shots", "").split(","));
		Main main = Robolectric.setupActivity(Main.class);
		View game = ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		for (int frame = 1; frame <= frames; frame++) {
			// One refreshRate step runs one frame, as in GameTest.
			ShadowLooper.idleMainLooper(TypeGame.refreshRate, java.util.concurrent.TimeUnit.MILLISECONDS);
			String name = Integer.toString(frame);
			if (taps.contains(name)) {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				// A showing level-end dialog takes the tap, so a scripted run can go on to the
				// next level or a retry.
				if (dialog != null && dialog.isShowing())
					dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				else {
					long now = SystemClock.uptimeMillis();
					// The touch lands at the view's centre.
					game.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
							game.getWidth() / 2f, game.getHeight() / 2f, 0));
				}
				// Runs the work the touch or click queued before the frame is captured.
				ShadowLooper.idleMainLooper();
			}
			if (shots.contains(name)) {
				// The decor view holds both the game view and the banner.
				View screen = main.getWindow().getDecorView();
				Bitmap bmp = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
						Bitmap.Config.ARGB_8888);
				screen.draw(new Canvas(bmp));
				// Frame 30 is saved as target/play-30.png; a rerun overwrites it.
				try (FileOutputStream out = new FileOutputStream("target/play-" + frame + ".png")) {
					bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
				print(frame);
			}
		}
		print(frames);
	}

	private static void print(int frame) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Newlines are flattened so each report stays on one line.
		String text = dialog != null && dialog.isShowing()
				? ", dialog: " + shadowOf(dialog).getMessage().toString().replace('\n', ' ') : "";
		System.out.println("frame " + frame + ", score " + Global.scoreLevel + text);
	}
}
