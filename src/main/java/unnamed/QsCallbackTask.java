/*
 * Hands the stored data to the given first-page node by calling
 * AbsFirstpageNodeQs.callSetContentData, so setting the content waits until this task is run.
 */
package unnamed;

import com.evtanix.android.component.firstpage.qs.AbsFirstpageNodeQs;

/**
 * 数据设置的回调
 * 
 */
public class QsCallbackTask implements Runnable {

	/**
	 * 外围自定义view
	 */
	final AbsFirstpageNodeQs nodeQsw;
	/**
	 * 内容
	 */
	final Object data;

	/**
	 * @param nodeQsw
	 * @param data
	 */
	public QsCallbackTask(AbsFirstpageNodeQs nodeQsw, Object data) {
		this.nodeQsw = nodeQsw;
		this.data = data;
	}

	@Override
	public void run() {
		AbsFirstpageNodeQs.callSetContentData(nodeQsw, data);
	}
}
