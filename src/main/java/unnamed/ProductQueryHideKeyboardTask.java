/*
 * Runnable that reaches the query control through its owning text watcher and hides the soft
 * keyboard.
 */
package unnamed;

/**
 * 延迟隐藏软键盘的任务。
 */
class ProductQueryHideKeyboardTask implements Runnable {
    final ProductQueryTextWatcher owner;

    ProductQueryHideKeyboardTask(ProductQueryTextWatcher owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.query.hideSoftKeyboard();
    }
}
