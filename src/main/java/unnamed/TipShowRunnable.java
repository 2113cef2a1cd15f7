/*
 * Runnable posted by TipPopupController that calls showTip when its delay has elapsed.
 */
package unnamed;

class TipShowRunnable implements Runnable {
    final TipPopupController owner;

    TipShowRunnable(TipPopupController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.showTip();
    }
}
