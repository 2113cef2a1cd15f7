/*
 * Hides the soft keyboard of the query held by the text watcher that posts this task.
 */
package unnamed;

class DelayedHideKeyboardTask implements Runnable {
    final PhoneCodeTextWatcher parent;

    DelayedHideKeyboardTask(PhoneCodeTextWatcher parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.query.hideSoftKeyboard();
    }
}
