/*
 * Click listener for a SimpleBrowserList that dispatches on the clicked view's id.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.SimpleBrowserList;
import com.evtanix.middleware.MiddlewareProxy;

public class SimpleBrowserListClickListener implements View.OnClickListener {
    final SimpleBrowserList list;

    public SimpleBrowserListClickListener(final SimpleBrowserList simpleBrowserList) {
        list = simpleBrowserList;
    }

    @Override
    public void onClick(View v) {
        // One id triggers sharing from the list and the other opens font settings; any other id
        // does nothing.
        if(v.getId() == 2131558452){
            SimpleBrowserList.shareFromList(list);
        }else if(v.getId() == 2131558453){
            MiddlewareProxy.showFontSettingDialog(list.getContext());
        }
    }

}
