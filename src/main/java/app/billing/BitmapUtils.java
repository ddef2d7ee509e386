package app.billing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Draws views into bitmaps for sharing and PDF export.
 */
public abstract class BitmapUtils {
	/**
	 * Draws the view, at its laid-out size, into a new bitmap of the given config.
	 */
	public static Bitmap createBitmapFromView(View view, Bitmap.Config config) {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), config);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
