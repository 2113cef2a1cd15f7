package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.WeituoFirstPage;

public class ConditionalRefreshClickListener implements View.OnClickListener {
    final WeituoFirstPage this$0;

    public ConditionalRefreshClickListener(WeituoFirstPage this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        // Dismisses the popup tip only when a popup window exists; otherwise the click does
        // nothing.
        if (WeituoFirstPage.getPopupWindow(this.this$0) != null) {
            WeituoFirstPage.runDismissPopupTip(this.this$0);
        }
    }
}
