/*
 * Click listener for one ad item of an ADViewPapers view. It derives a link from the name of the
 * item's local file. When a link is found, it hands the item to the view's href listener, or, if
 * none is set, it executes a goto-frame action for frame 2710 that carries the link through
 * MiddlewareProxy.
 */
package unnamed;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQAction;
import android.view.View;

import com.evtanix.android.component.qs.xinan.ADViewPapers;
import com.evtanix.middleware.MiddlewareProxy;

import java.io.File;

public class ADViewPapersItemClickListener implements View.OnClickListener {

    final ADViewPapers papers;

    final ADViewPapers.AdItem item;

    public ADViewPapersItemClickListener(ADViewPapers papers, ADViewPapers.AdItem item) {
        
        this.papers = papers;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        
        // If the file does not exist, href stays null and the click does nothing.
        File nativeFile = new File(item.nativeResName);
        String href = null;
        if (nativeFile != null && nativeFile.exists()) {
            // the link is encoded in the file name after '#', with '/' stored as '_'
            String tempStr = nativeFile.getName().split("#")[1].replaceAll("_", "/");
            // For a file named ad#news_1.html, tempStr is news/1.html; any text after a second '#'
            // is dropped.
            href = tempStr;
        }
        if (href != null) {
            if (ADViewPapers.getHrefListener(papers) != null) {
                ADViewPapers.getHrefListener(papers).onAdHrefClick(item);
            } else {
                EQAction action = new EQGotoFrameAction(1, 2710);
                action.setParam(new EQGotoParam(0, href));
                MiddlewareProxy.executorAction(action);
            }
        }
    }
}
