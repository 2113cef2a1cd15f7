/*
 * Rounded-corner image displayer that hands ThemeManager.getTransformedBitmap's result to the
 * rounded display, in the same way as ThemeTintDisplayer.
 */
package unnamed;

import android.graphics.Bitmap;

import com.evtanix.android.theme.ThemeManager;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public final class ThemeTintDisplayerAlt extends RoundedBitmapDisplayer {

	public ThemeTintDisplayerAlt(int cornerRadiusPixels) {
		super(cornerRadiusPixels);
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		super.display(ThemeManager.getTransformedBitmap(bitmap), imageAware, loadedFrom);
	}
}
