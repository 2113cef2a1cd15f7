/*
 * Bounded recycler for pooled keys: get reuses a queued instance or asks the subclass to create
 * one, and offer keeps at most 20 returned instances, dropping any beyond that.
 */
package unnamed;

import java.util.Queue;

abstract class BaseKeyPool<T extends Poolable> {
    private final Queue<T> pool = HexEncoder.createQueue(20);

    protected T get() {
        Poolable poolable = this.pool.poll();
        return poolable == null ? this.create() : (T)poolable;
    }

    public void offer(T poolable) {
        if (this.pool.size() < 20)
            this.pool.offer(poolable);

    }

    protected abstract T create();
}
