/*
 * Runnable that the helper posts to the anchor so the popup is built from the anchor's message
 * queue.
 */
package unnamed;

/** Shows the guide popup. */
class GuidePopupShowTask implements Runnable {
    final GuidePopupHelper owner;
    GuidePopupShowTask(GuidePopupHelper owner) { this.owner = owner; }

    @Override
    public void run() { owner.showPopup(); }
}
