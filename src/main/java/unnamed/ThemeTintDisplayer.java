/*
 * Rounded-corner image displayer that passes each loaded bitmap through
 * ThemeManager.getTransformedBitmap, so the image follows the current theme.
 */
package unnamed;

import android.graphics.Bitmap;

import com.evtanix.android.theme.ThemeManager;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * 显示前按ThemeManager管理的换肤主题对图像重新着色
 */
public final class ThemeTintDisplayer extends RoundedBitmapDisplayer {

	public ThemeTintDisplayer(int cornerRadiusPixels) {
		super(cornerRadiusPixels);
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		// The theme transform runs first, so the rounded display is built from the transformed
		// bitmap rather than the loaded one.
		super.display(ThemeManager.getTransformedBitmap(bitmap), imageAware, loadedFrom);
	}
}
