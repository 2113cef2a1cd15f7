package unnamed;

import android.content.Context;
import android.view.SurfaceView;

/**
 * The surfaces the cowork agent draws into: the camera preview and the remote video. The agent
 * draws through the surface's holder, so both are plain SurfaceViews.
 */
public class SurfaceViewFactory {

	public static SurfaceView createLocalRenderer(Context context) {
		return new SurfaceView(context);
	}

	/** The remote video's surface; useOpenGLES2 is for agents that draw with GL, and the plain surface serves both. */
	public static SurfaceView createRenderer(Context context, boolean useOpenGLES2) {
		return new SurfaceView(context);
	}
}
