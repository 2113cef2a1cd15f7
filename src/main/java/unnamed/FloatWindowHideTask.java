/*
 * Runnable that detaches the owner's view; owners run it directly, post it to the main looper or
 * schedule it with a delay.
 */
package unnamed;

/** Removes the floating window's view. */
class FloatWindowHideTask implements Runnable {
    final FloatWindowBase owner;
    FloatWindowHideTask(FloatWindowBase owner) { this.owner = owner; }

    @Override
    public void run() { FloatWindowBase.removeView(owner); }
}
