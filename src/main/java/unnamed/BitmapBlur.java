/*
 * Contract for turning a source Bitmap into a blurred Bitmap for a given radius.
 */
package unnamed;

import android.graphics.Bitmap;

interface BitmapBlur {
	Bitmap blur(Bitmap original, float radius);
}
