/*
 * A tap anywhere on the guide overlay closes the popup through the helper; nothing happens when
 * the helper holds no popup.
 */
package unnamed;

import android.view.View;

/** Dismisses the guide popup when clicked. */
class GuidePopupClickListener implements View.OnClickListener {
    final GuidePopupHelper owner;
    GuidePopupClickListener(GuidePopupHelper owner) { this.owner = owner; }

    @Override
    public void onClick(View view) {
        if (owner.popup != null) {
            owner.dismissWindow(owner.popup);
        }
    }
}
