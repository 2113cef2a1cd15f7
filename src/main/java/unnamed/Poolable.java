package unnamed;

/**
 * A pooled key: release() hands it back to the pool that made it, once no map entry holds it.
 */
interface Poolable {

    void release();
}
