package unnamed;

import com.evtanix.android.component.xinan.SxzlXinanOpenAndStop;

/**
 * Task that shows the agreement page built from the first entries
 * of both arrays.
 */
public class ShowFirstPairTask implements Runnable {
    // Outer reference.
    private final SxzlXinanOpenAndStop outer;
    // First array; only its first entry is used.
    private final String[] urls;
    // Second array; only its first entry is used.
    private final String[] labels;

    public ShowFirstPairTask(SxzlXinanOpenAndStop o, String[] urls, String[] labels) {
        outer = o;
        this.urls = urls;
        this.labels = labels;
    }

    @Override
    public void run() {
        // Only null is checked here, so each array must have at least one entry. An empty array
        // fails at index 0.
        if (urls != null && labels != null) {
            outer.showAgreementPage(urls[0], labels[0]);
        }
    }
}
