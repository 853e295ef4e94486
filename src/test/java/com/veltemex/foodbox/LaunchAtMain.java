package com.veltemex.foodbox;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the host's part only. Robolectric launches AtMain from the app's manifest as
 * a phone would; this prints the home tab's six dish names and saves the window to
 * target/at_main.png. Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchAtMain {

	/**
	 * The six home dish fields in screen order; AtMainTest uses the same array.
	 */
	static final int[] NAMES = { R.id.tv_caiming1, R.id.tv_caiming2, R.id.tv_caiming3,
			R.id.tv_caiming4, R.id.tv_caiming5, R.id.tv_caiming6 };

	@Test
	public void launch() throws Exception {
		AtMain main = Robolectric.buildActivity(AtMain.class).setup().get();
		for (int id : NAMES) {
			System.out.println(((TextView) main.findViewById(id)).getText());
		}
		View window = main.getWindow().getDecorView();
		// The window must be laid out by now: a zero width or height makes createBitmap throw.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		// The path is relative to the working directory; without a target folder FileOutputStream
		// throws.
		try (OutputStream out = new FileOutputStream("target/at_main.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved target/at_main.png");
	}
}
