/*
 * Runnable, posted by ImageDownloadTask2 to its handler, that shows a downloaded bitmap in that
 * task's imageView.
 */
package unnamed;

import android.graphics.Bitmap;

class BitmapDisplayTask implements Runnable {
	final ImageDownloadTask2 task;
	final Bitmap bitmap;

	BitmapDisplayTask(ImageDownloadTask2 task, Bitmap bmp) {
		this.task = task;
		this.bitmap = bmp;
	}

	public void run() {
		// A null or recycled bitmap is skipped, leaving the view as it was.
		if ((null != bitmap) && (!bitmap.isRecycled())) {
			task.imageView.setImageBitmap(bitmap);
		}
	}
}
