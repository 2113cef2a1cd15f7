package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.weituo.component.WeituoFirstPageForSpecial;

public class SpecialPageHandler extends Handler {
    final WeituoFirstPageForSpecial this$0;

    public SpecialPageHandler(WeituoFirstPageForSpecial this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Code 4 passes msg.obj to the page, so obj must be a non-null Integer. Code 5 hides and 6
        // shows the hint view and check box. Other codes are ignored.
        switch (msg.what) {
            case 4:
                WeituoFirstPageForSpecial.accessHandleMessage(this.this$0, ((Integer) msg.obj).intValue());
                return;
            case 5:
                if (WeituoFirstPageForSpecial.accessHintView(this.this$0) != null) {
                    // 8 is View.GONE and 0 is View.VISIBLE; each view is skipped when null.
                    WeituoFirstPageForSpecial.accessHintView(this.this$0).setVisibility(8);
                }
                if (WeituoFirstPageForSpecial.accessCheckBox(this.this$0) != null) {
                    WeituoFirstPageForSpecial.accessCheckBox(this.this$0).setVisibility(8);
                    return;
                }
                return;
            case 6:
                if (WeituoFirstPageForSpecial.accessHintView(this.this$0) != null) {
                    WeituoFirstPageForSpecial.accessHintView(this.this$0).setVisibility(0);
                }
                if (WeituoFirstPageForSpecial.accessCheckBox(this.this$0) != null) {
                    WeituoFirstPageForSpecial.accessCheckBox(this.this$0).setVisibility(0);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
