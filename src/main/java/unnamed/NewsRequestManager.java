/*
 * Runs news requests on the shared thread pool and fans out their results: requestByPolicy records
 * the policy and, unless status is 1, schedules a NewsRequestTask after cancelling the previous
 * one. applyStatus and dispatchStruct pass status changes and parsed NewsData to every registered
 * listener; they are package-private, so other code in the package can drive them. Status 1 counts
 * as ready in isStatusReady and is also the only state in which cancelRequest acts, moving it to
 * 3.
 */
package unnamed;

import com.evtanix.util.HexinThreadPool;
import android.content.Context;

import com.evtanix.middleware.MiddlewareProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class NewsRequestManager {

	public static interface NewsStatusListener {
		/**
		 * 更改状态
		 * 
		 * @param status
		 */
		void changeInfoStatus(int status);

		/**
		 * 消息实体生成后将调用此函数。
		 * 
		 * @param data
		 *            解析后生成的新闻实体
		 */
		void handleStruct(NewsData data);
	}

	private List<NewsStatusListener> listeners;
	private Context context;

	int status;

	/**
	 * Guards only the policy assignment below; status and both policy fields are read outside it.
	 */
	private byte[] lock = new byte[0];
	String currentPolicy = null;
	String pendingPolicy = null;
	/**
	 * 加载对话窗口
	 */
	private LoadingDialog dialog;

	ScheduledFuture<?> requestTask = null;

	/**
	 * 构造一个新的新闻请求器
	 * 
	 * @param context
	 *            上下文句柄
	 * @param invalidateMsg
	 */
	public NewsRequestManager(Context context, String invalidateMsg) {
		this.context = context;
		status = 0;
	}

	public void addListener(NewsStatusListener listener) {
		if (listeners == null)
			listeners = new ArrayList<NewsStatusListener>();
		listeners.add(listener);
	}

	public void removeListener(NewsStatusListener listener) {
		if ((listeners != null) && listeners.contains(listener))
			listeners.remove(listener);
	}

	void applyStatus(int stats) {
		status = stats;
		if (listeners != null)
			for (NewsStatusListener listener : listeners) {
				listener.changeInfoStatus(stats);
			}
	}

	void dispatchStruct(NewsData data) {
		if (listeners != null) {
			for (NewsStatusListener listener : listeners) {
				listener.handleStruct(data);
			}
		}
	}

	/**
	 * 获得加载状态
	 * 
	 * @return
	 */
	public int getStatus() {
		return status;
	}

	public boolean isStatusReady() {
		return status == 1;
	}

	public void requestNews(String scheme, NewsParser parser) {
		requestByPolicy(scheme, parser, null, null, false);
	}

	public void requestByPolicy(String policy, NewsParser parser,
			String transaction, String route, boolean forceRequestFromServer) {
		LogUtils.logDebug("AM_NEWS",
				"entry requestByPolicy " + policy + ",forceRequestFromServer="
						+ forceRequestFromServer);
		synchronized (lock) {
			// The first non-empty policy is kept as current; any later request goes to
			// pendingPolicy instead.
			if ((currentPolicy == null || "".equals(currentPolicy))) {
				currentPolicy = policy;
			} else {
				pendingPolicy = policy;
			}
		}
		// Schedules when status is not 1 and either nothing is pending or the pending policy
		// differs from the current one: with current "a", requesting "a" again sets pending "a"
		// and skips, while requesting "b" schedules.
		if (((status != 1) && (pendingPolicy == null))
				|| ((status != 1) && (pendingPolicy != null) && !pendingPolicy
						.equals(currentPolicy))) {
			Runnable requestRunnable = new NewsRequestTask(
					this, policy, forceRequestFromServer, transaction, route,
					parser);
			// The earlier future is cancelled first so only the newest request is left; the zero
			// delay runs it as soon as a pool thread is free.
			HexinThreadPool.cancelTaskFuture(requestTask, true);
			requestTask = HexinThreadPool.getThreadPool().schedule(requestRunnable, 0,
					TimeUnit.SECONDS);
		}
	}

	/**
	 * With a null msg no dialog is shown; otherwise an open dialog is cancelled and reused with
	 * the new message, and it is shown only when the object from MiddlewareProxy.getHexin() exists
	 * and is not finishing.
	 */
	public void requestWithDialog(String policy, NewsParser parser, String msg) {
		if (msg != null) {
			cancelDialog();
			if (dialog == null) {
				dialog = new LoadingDialog(context);
			}

			dialog.setMessage(msg);
			if (MiddlewareProxy.getHexin() != null
					&& !MiddlewareProxy.getHexin().isFinishing())
				dialog.show();
		}
		requestNews(policy, parser);
	}

	final void cancelDialog() {
		if (dialog != null)
			try {
				dialog.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	/**
	 * Acts only while status is 1, cancelling the task and telling listeners about status 3.
	 */
	public void cancelRequest() {
		if (status == 1) {
			HexinThreadPool.cancelTaskFuture(requestTask, true);
			applyStatus(3);
		}
	}
}
