/*
 * Runnable that, when run, scrolls a PeroidTechL2ButtonList's scroll view to the right if the
 * child at position - 1 is wider than the visible scroll area, then redraws the list.
 */
package unnamed;

import com.evtanix.android.view.PeroidTechL2ButtonList;

public class ButtonListScrollRunnable implements Runnable {
    final PeroidTechL2ButtonList list;
    final int position;

    public ButtonListScrollRunnable(PeroidTechL2ButtonList list, int position) {
        this.list = list;
        this.position = position;
    }

    @Override
    public void run() {
        if (PeroidTechL2ButtonList.getButtonContainer(this.list).getChildWidth(this.position - 1) > PeroidTechL2ButtonList.getScrollView(this.list).getWidth()) {
            // The distance is the absolute gap between container width and scroll view width, plus
            // 50; e.g. widths 900 and 600 scroll by 350 pixels.
            PeroidTechL2ButtonList.getScrollView(this.list).scrollBy(Math.abs((PeroidTechL2ButtonList.getButtonContainer(this.list).getWidth() - PeroidTechL2ButtonList.getScrollView(this.list).getWidth()) + 50), 0);
        }
        this.list.invalidate();
    }
}
