/*
 * Keeps one source bitmap and blurs it through a RenderScriptBlur, remembering the latest result
 * in the result field.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BlurProcessor {
	private static volatile boolean blurEnabled = true;
	/**
	 * 线程池的线程数
	 */
	final static int cpuCount = Runtime.getRuntime().availableProcessors();
	final static ExecutorService threadPool = Executors
			.newFixedThreadPool(cpuCount);

	private final Bitmap source;
	private Bitmap result;
	private final BitmapBlur blurrer;

	public BlurProcessor(Bitmap source) {
		this.source = source;
		blurrer = new RenderScriptBlur();
	}

	/**
	 * The int radius is widened to the float that BitmapBlur.blur takes; each call replaces the
	 * stored result.
	 */
	public Bitmap blurWithRadius(int radius) {
		result = blurrer.blur(source, radius);
		return result;
	}
}
