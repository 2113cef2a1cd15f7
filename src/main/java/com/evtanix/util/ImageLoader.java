/*
 * Loads images by path in three steps. It first checks an in-memory map of soft references, then a
 * file in the app's external pictures directory named after the path's last segment. Only if both
 * miss does it queue a download task and return null. A worker thread started by the constructor
 * drains the queue: it fetches bytes through HttpToolsOld, decodes them at the task's size, caches
 * the result, writes it to that file, and posts the task to a Handler. The Handler then calls the
 * task's Callback. The queue and the worker's wait and notify share one lock, the thread object
 * itself, and quit ends the worker.
 */
package com.evtanix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;

/**
 * <p>
 * 下载图片并显示出现
 */
public class ImageLoader {
	// 缓存
	private HashMap<String, SoftReference<Bitmap>> caches;
	/**
	 * 图片下载任务队列
	 */
	private ArrayList<ImageLoadTask> taskQueue;

	private Context context;
	/**
	 * Cleared only by quit, under the thread's lock; the worker reads it before each pass and
	 * before waiting.
	 */
	private boolean isLoop = true;

	public ImageLoader(Context context) {
		this.context = context;
		this.caches = new HashMap<String, SoftReference<Bitmap>>();
		this.taskQueue = new ArrayList<ImageLoader.ImageLoadTask>();
		// Field initializers run before this body, so thread and handler already exist here. The
		// Handler is bound to the Looper of the thread constructing this object, and callbacks run
		// on that thread.
		thread.start();
	}

	/**
	 * 添加一个日期记录文本文件
	 */
	public void saveDateFile() {
		// The pictures directory is used only when external storage reports mounted; otherwise
		// nothing is written.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			new Thread() {
				@Override
				public void run() {
					File file = context
							.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
					file = new File(file, "savedate.txt");
					// The date file is written only once, and later calls find it and do nothing.
					if (!file.exists()) {
						BitmapTools.saveDateFile(file.getAbsolutePath(), file.getParentFile());
					}
				}
			}.start();
		}
	}

	/**
	 * 退出程序的时候，及时关闭
	 */
	public void quit() {
		// notify must be called while holding thread's monitor, or it throws
		// IllegalMonitorStateException. After this call the worker finishes any tasks still
		// queued, then skips its wait and exits the loop.
		synchronized (thread) {
			isLoop = false;
			thread.notify();
		}
	}

	/**
	 * 加载图片
	 *
	 * @param path
	 *            图片地址
	 * @param callback
	 *            回调
	 * @return 如果本地、缓存有图片直接返回，否则返回null，下载后回调显示
	 */
	public Bitmap loadIamge(String path, Callback callback) {
		// 如果map里有图片直接，则返回
		Bitmap bitmap = null;
		// A cleared soft reference means the Bitmap was reclaimed; the entry is dropped so the
		// disk and download steps below refill it.
		synchronized (caches) {
			if (caches.containsKey(path)) {
				bitmap = caches.get(path).get();
				if (bitmap != null) {
					return bitmap;
				} else {
					// 如果已经被GC掉了，则从集合中去掉这个字符串,重新下载
					caches.remove(path);
				}
			}
		}
		// 如果map里没有图片，先去文件夹找
		File file = context
				.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		// The file name is everything after the last slash. For "img/cat.png", lastIndexOf returns
		// 3 and the name is "cat.png". A path with no slash gives -1, so the whole path becomes
		// the name.
		int indexOf = path.lastIndexOf("/");
		String fileName = path.substring(indexOf + 1);
		file = new File(file, fileName);
		// A disk hit is returned directly but not put into caches, so the next call reads the file
		// again.
		if (file.exists()) {
			bitmap = BitmapTools.getbiBitmap(file.getAbsolutePath());
		}
		if (bitmap != null) {
			return bitmap;
		}
		// 都没有，添加任务，开始下载
		ImageLoadTask task = new ImageLoadTask();
		task.path = path;
		task.callback = callback;
		// This is the same monitor the worker waits on, so notify wakes it if it is idle.
		synchronized (thread) {
			taskQueue.add(task);
			thread.notify();
		}
		return null;
	}

	/**
	 * Same lookup as the two-argument form, except the task carries width and height for decoding
	 * instead of the 90 by 90 defaults.
	 */
	public Bitmap loadIamge(String path, Callback callback, int width,
			int height) {
		// 如果map里有图片直接，则返回
		Bitmap bitmap = null;
		synchronized (caches) {
			if (caches.containsKey(path)) {
				bitmap = caches.get(path).get();
				if (bitmap != null) {
					return bitmap;
				} else {
					// 如果已经被GC掉了，则从集合中去掉这个字符串,重新下载
					caches.remove(path);
				}
			}
		}
		// 如果map里没有图片，先去文件夹找
		File file = context
				.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		int indexOf = path.lastIndexOf("/");
		String fileName = path.substring(indexOf + 1);
		file = new File(file, fileName);
		if (file.exists()) {
			bitmap = BitmapTools.getbiBitmap(file.getAbsolutePath());
		}
		if (bitmap != null) {
			return bitmap;
		}
		// 都没有，添加任务，开始下载
		ImageLoadTask task = new ImageLoadTask();
		task.path = path;
		task.callback = callback;
		task.width = width;
		task.height = height;
		synchronized (thread) {
			taskQueue.add(task);
			thread.notify();
		}
		return null;
	}

	/**
	 * 下载图片的线程类
	 */
	private Thread thread = new Thread() {
		@Override
		public void run() {
			while (isLoop) {
				// 先把堆积的任务都完成
				while (taskQueue.size() > 0) {
					try {
						// 按先进先出的并发，顺序实现
						ImageLoadTask imageLoadTask;
						// Inside this anonymous Thread, this is the thread field's object, the
						// same lock loadIamge and quit use.
						synchronized (this) {
							imageLoadTask = taskQueue.remove(0);
						}
						// 图片请求得到响应并成功
						byte[] bts = HttpToolsOld.getBytes(imageLoadTask.path,
								null, 1);
						// A null byte array skips the task without calling its callback, so the
						// caller never hears about that image.
						if (bts != null) {
							Bitmap bitmap = BitmapTools.getBitmap(bts,
									imageLoadTask.width, imageLoadTask.height);
							if (bitmap != null) {
								imageLoadTask.bitmap = bitmap;// 图片对象直接保存，然后通过Message传递
								synchronized (caches) {
									caches.put(imageLoadTask.path,
											new SoftReference<Bitmap>(bitmap));
								}
								// 存储图片到文件夹
								File file = context
										.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
								// The directory is created before the first save, since saveBitmap
								// is given a path inside it.
								if (file != null && !file.exists()) {
									file.mkdirs();
								}
								int indexOf = imageLoadTask.path
										.lastIndexOf("/");
								String fileName = imageLoadTask.path
										.substring(indexOf + 1);
								file = new File(file, fileName);
								BitmapTools.saveBitmap(
										file.getAbsolutePath(), bitmap);
								// 把对象传递到ui线程
								Message msg = Message.obtain();
								// The task carries path, bitmap and callback to the Handler, which
								// runs the callback on its own thread.
								msg.obj = imageLoadTask;
								handler.sendMessage(msg);
							}
						} else {// 其他原因如网络等，则跳过此任务。
							// A null response skips this task, and the worker moves on to the
							// next queued one.
							continue;
						}
					} catch (ClientProtocolException e) {
						e.printStackTrace();
						continue;// 拿一个任务出问题，开始拿下一个
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// 线程休息，不占用资源
				synchronized (this) {
					try {
						// Rechecking under the lock avoids waiting when a task arrived after the
						// inner loop emptied the queue, or when quit has already cleared isLoop.
						if (isLoop && taskQueue.isEmpty()) {
							wait();
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the Looper thread captured when this Handler was created, so the callback
			// may touch views owned by that thread.
			ImageLoadTask task = (ImageLoadTask) msg.obj;
			// 回调通知界面显示图片
			task.callback.imageLoaded(task.path, task.bitmap);
		};
	};

	/**
	 * 任务类
	 */
	private class ImageLoadTask {
		/**
		 * 图片url
		 */
		String path;
		/**
		 * Used when the two-argument loadIamge queues the task; the other overload overwrites
		 * both.
		 */
		int width = 90;
		int height = 90;
		Callback callback;
		/**
		 * 请求到的图片结果
		 */
		Bitmap bitmap;
	}

	public interface Callback {
		/**
		 * 下载图片成功，界面显示图片的时候回调方法
		 *
		 * @param path
		 *            图片url
		 * @param bitmap
		 *            图片对象
		 */
		public void imageLoaded(String path, Bitmap bitmap);
	}
}
