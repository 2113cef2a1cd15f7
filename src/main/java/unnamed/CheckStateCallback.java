/*
 * Span callback that stores the reported state in config.mustClickProtocol. It then resets the
 * checkbox to config.checkedStatus, which can fire CheckedChangeListener.
 */
package unnamed;

class CheckStateCallback implements CheckStateListener {
    final InteractManager interactmanager;

    CheckStateCallback(InteractManager interactmanager) {
        this.interactmanager = interactmanager;
    }

    @Override
    public void onCheckChanged(boolean z) {
        this.interactmanager.config.mustClickProtocol = z;
        this.interactmanager.checkBox.setChecked(this.interactmanager.config.checkedStatus);
    }
}
