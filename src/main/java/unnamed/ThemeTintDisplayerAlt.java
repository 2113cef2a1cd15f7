package unnamed;

import android.graphics.Bitmap;

import com.evtanix.android.theme.ThemeManager;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;

public final class ThemeTintDisplayerAlt extends RoundedImageDisplayer {

	public ThemeTintDisplayerAlt(int cornerRadiusPixels) {
		super(cornerRadiusPixels);
	}

	@Override
	public void display(Bitmap bitmap, DisplayTarget imageAware, LoadedFrom loadedFrom) {
		super.display(ThemeManager.getTransformedBitmap(bitmap), imageAware, loadedFrom);
	}
}
