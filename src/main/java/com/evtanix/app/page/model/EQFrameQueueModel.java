/*
 * Models a queue of frames from a page node of page type 9 and queue type 103. Each child is
 * registered as a sub-model id, using the link id for sub-pages. Its text is stored as a title at
 * the same index as the component. setInitFocus maps a frame id to its position in the base sub-id
 * list, which getInitFocusFrameIndex then returns.
 */
package com.evtanix.app.page.model;

import com.evtanix.app.model.EQUIControllerModel;
import com.evtanix.app.node.EQBaseNode;
import com.evtanix.app.node.EQComponentNode;
import com.evtanix.app.node.EQPageNode;
import com.evtanix.app.node.EQSubPageNode;

//窗口队列
public class EQFrameQueueModel extends EQUIControllerModel {

	private String[] mFrameSubTitle;// 子页面标题
	private int mInitFocusFrameIndex = 0;//初始焦点子窗口位置
	public void init(EQBaseNode node) {
		super.init(node);
		if (node instanceof EQPageNode) {
			EQPageNode pageNode = (EQPageNode) node;
			if (pageNode.getPageType() == 9 && pageNode.getQueueType() == 103) {
				int count = pageNode.getCtrlCount();
				// Titles stay null unless a matching node was initialized.
				mFrameSubTitle = new String[count];
				for (int i = 0; i < count; i++) {
					EQComponentNode child = pageNode.getComponentNode(i);
					if (child instanceof EQSubPageNode) {
						EQSubPageNode subPageNode = (EQSubPageNode) child;
						addSubId(subPageNode.getLinkId());
					}else {
						addSubId(pageNode.getComponentId(i));
					}
					mFrameSubTitle[i]=child.getText();
				}
			}
		}
	}
	//设置默认子窗口焦点
	public void setInitFocus(int frameId) {
		int size = mSubModelIdArray.size();
		// The first match wins; an unknown frameId leaves the previous index, which is 0 at the
		// start.
		for (int i = 0; i < size; i++) {
			if (mSubModelIdArray.getInt(i)==frameId) {
				mInitFocusFrameIndex=i;
				break;
			}
		}
	}
	//获取子窗口标题
	public String[] getFrameSubTitles() {
		return mFrameSubTitle;
	}
	//获取初始焦点子窗口位置
	public int getInitFocusFrameIndex() {
		return mInitFocusFrameIndex;
	}
	
	
	
	
	public int getClassType() {
		return 3003;
	}
}
