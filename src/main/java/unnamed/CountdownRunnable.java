/*
 * Runs one main-thread countdown tick for the confirm button. The first run, when countdown equals
 * timeNum, disables the button. Each later run labels it yesText(N), decrements countdown and
 * reposts itself after 1000 ms. At zero it restores yesText and recomputes the button state.
 * Example with timeNum 3: "Yes(3)", "Yes(2)", "Yes(1)", then "Yes" after about three seconds.
 */
package unnamed;

class CountdownRunnable implements Runnable {
    final InteractManager interactmanager;

    CountdownRunnable(InteractManager interactmanager) {
        this.interactmanager = interactmanager;
    }

    @Override
    public void run() {
        if (this.interactmanager.countdown == this.interactmanager.config.timeNum) {
            InteractManager.updateButtonState(this.interactmanager, false);
        }
        if (this.interactmanager.countdown == 0) {
            this.interactmanager.confirmButton.setText(this.interactmanager.config.yesText);
            InteractManager.updateButtonState(this.interactmanager, true);
            return;
        }
        this.interactmanager.confirmButton.setText(this.interactmanager.config.yesText + "(" + this.interactmanager.countdown + ")");
        this.interactmanager.countdown = this.interactmanager.countdown - 1;
        this.interactmanager.handler.postDelayed(this, 1000);
    }
}
