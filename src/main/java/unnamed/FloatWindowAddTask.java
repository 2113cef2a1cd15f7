/*
 * Runnable that a window posts to the main looper so its view is attached on that thread.
 */
package unnamed;

/** Adds the floating window's view. */
class FloatWindowAddTask implements Runnable {
    final FloatWindowBase owner;
    FloatWindowAddTask(FloatWindowBase owner) { this.owner = owner; }

    @Override
    public void run() { FloatWindowBase.addView(owner); }
}
