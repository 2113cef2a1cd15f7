/*
 * Hides the soft keyboard of the screen owned by the SecuritiesInputWatcher that posted this task
 * with a delay.
 */
package unnamed;

class SecuritiesSoftKeyboardHideTask implements Runnable {

    final SecuritiesInputWatcher watcher;

    SecuritiesSoftKeyboardHideTask(SecuritiesInputWatcher securitiesinputwatcher) {
        watcher = securitiesinputwatcher;
    }

    public void run()
    {
        watcher.securities.hideSoftKeyboard();
    }
}
