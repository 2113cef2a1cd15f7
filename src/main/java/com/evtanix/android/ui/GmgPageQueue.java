/*
 * Page queue that drops certain pages, identified by a queue id and page id pair, before its pages
 * and titles are shown. filterUIControllers and filterTitles both use ignoreUIControllers to
 * decide what to skip, so the shown pages and their titles stay in step.
 */
package com.evtanix.android.ui;

import android.view.ViewGroup;

import com.evtanix.android.ui.framework.UIController;
import com.evtanix.app.node.EQPageNode;

import java.util.ArrayList;

public class GmgPageQueue extends PageQueue {
    public GmgPageQueue(EQPageNode pageNode, ViewGroup rootView) {
        super(pageNode, rootView);
    }


    /**
     * Builds the title array from uiControllerList, taking each controller's page-node title
     * unless its ids are on the ignore table.
     */
    protected String[] filterTitles(String[] title) {
        ArrayList<String> arrayList = new ArrayList<String>();
        // A null or empty controller list gives an empty array rather than null.
        if (uiControllerList != null && uiControllerList.size() > 0) {
            for (UIController uiController : uiControllerList) {
                if (ignoreUIControllers(uiController.getPageNode().getQueueId(),
                        uiController.getPageNode().getId())) {
                    // 存在于需要进行过滤的列表中，不进行显示
                } else {
                    arrayList.add(uiController.getPageNode().getTitle());
                }
            }
        }
        return arrayList.toArray(new String[arrayList.size()]);

    }

    /**
     * Keeps the input order and returns a new, possibly shorter, array without the ignored
     * controllers.
     */
    @Override
    protected UIController[] filterUIControllers(UIController[] uicontrollers) {
        ArrayList<UIController> arrayList = new ArrayList<UIController>();
        for (UIController uiController : uicontrollers) {
            if (ignoreUIControllers(uiController.getPageNode().getQueueId(),
                    uiController.getPageNode().getId())) {
                // 存在于需要进行过滤的列表中，不进行显示
            } else {
                arrayList.add(uiController);
            }
        }
        return arrayList.toArray(new UIController[arrayList.size()]);
    }


    protected boolean ignoreUIControllers(int queueId, int pageId) {
        // 存放需要被过滤掉的uiController 的id
        int[][] INGORE_UICONTROLLERS_ID = {{2815, 2323}};

        // Each row of the table is a queue id and page id pair, and a page is ignored only when
        // both ids match the same row. The table holds one pair, so only that combination is
        // dropped.
        int len = INGORE_UICONTROLLERS_ID.length;
        for (int i = 0; i < len; i++) {
            if (queueId == INGORE_UICONTROLLERS_ID[i][0] && pageId == INGORE_UICONTROLLERS_ID[i][1]) {
                return true;
            }

        }
        return false;
    }

}
