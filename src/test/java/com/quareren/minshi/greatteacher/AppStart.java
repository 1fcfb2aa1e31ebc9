/*
 * Launches the main activity with the stub server behind it, lets pending replies settle, writes a
 * PNG of the whole window to target/screenshot.png, then prints the text of every visible,
 * non-empty TextView. The screenshot and the printed text are for inspection by eye; nothing is
 * asserted.
 */
package com.quareren.minshi.greatteacher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quareren.minshi.greatteacher.activity.EcmobileMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The start: the stand-in backend, then the app's launcher as its host starts it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

	@Test
	public void start() throws Exception {
		EcmobileMainActivity activity = Robolectric.buildActivity(EcmobileMainActivity.class).setup().visible().get();
		settle();
		View screen = activity.getWindow().getDecorView();
		// The bitmap is sized from the decor view after setup() and visible(), so it covers the
		// whole window, title and status areas included.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		printTexts(screen);
	}

	private static void printTexts(View view) {
		// A hidden view hides its whole subtree, so the walk stops here without visiting any
		// children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
