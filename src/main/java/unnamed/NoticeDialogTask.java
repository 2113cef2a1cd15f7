/*
 * Runnable that shows the StuffTextStruct reply's content in the owning page's notice dialog under
 * a fixed title, reading the content only when it runs.
 */
package unnamed;

import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.android.weituo.component.WeiTuoChicangPageOld;

public class NoticeDialogTask implements Runnable {
    final WeiTuoChicangPageOld.ScheduledRequest request;
    final StuffTextStruct response;

    public NoticeDialogTask(WeiTuoChicangPageOld.ScheduledRequest request, StuffTextStruct response) {
        this.request = request;
        this.response = response;
    }

    public void run() {
        this.request.owner.showNoticeDialog("提示", this.response.getContent());
    }
}
