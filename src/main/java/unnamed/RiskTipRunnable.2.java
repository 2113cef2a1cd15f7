package unnamed;

import com.evtanix.android.weituo.rzrq.RzrqFirstPage;

class RiskTipRunnable implements Runnable {
    final DefaultPromptRequester requester;
    final String content;

    RiskTipRunnable(DefaultPromptRequester requester, String content) {
        this.requester = requester;
        this.content = content;
    }

    /**
     * Shows the risk tip with a fixed title and the prepared text.
     */
    @Override
    public void run() {
        RzrqFirstPage.showDialogOf(requester.page, "融资融券风险提示", content);
    }
}
