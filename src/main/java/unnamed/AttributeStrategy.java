/*
 * Bitmap pool strategy that files released bitmaps under a key made of width, height and config,
 * and looks them up by the same three values. Keys come from a reusable KeyPool, so a lookup can
 * reuse an earlier key object instead of allocating a new one. The grouped map holds the bitmaps,
 * and takeBitmap removes its eldest entry. Sizes come from HexEncoder.getBitmapSize, and the
 * describe helpers render the same key text for a bitmap and for raw dimensions.
 */
package unnamed;

import android.graphics.Bitmap;

class AttributeStrategy implements BitmapPoolStrategy
{
    private final KeyPool keyPool = new KeyPool();
    private final GroupedLinkedMap<Key, Bitmap> groupedMap = new GroupedLinkedMap<>();

  private static String describe(int width, int height, Bitmap.Config config) {
    return "[" + width + "x" + height + "], " + config;
  }

    private static String describe(Bitmap bitmap) {
        return describe(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
    }

    @Override
    public void releaseBitmap(Bitmap bitmap) {
        // A bitmap is filed under its current width, height and config, so only a later request
        // with exactly those three values can find it.
        Key key = this.keyPool.get(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        this.groupedMap.put(key, bitmap);
    }

    @Override
    public Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        // Because Key equality compares all three fields, a 100x100 request does not match a
        // stored 100x200 bitmap.
        Key key = this.keyPool.get(width, height, config);
        return this.groupedMap.get(key);
    }

    @Override
    public Bitmap takeBitmap() {
        return this.groupedMap.removeEldest();
    }

    @Override
    public String keyOf(Bitmap bitmap) {
        return describe(bitmap);
    }

    @Override
    public String keyFor(int width, int height, Bitmap.Config config) {
        return describe(width, height, config);
    }

    @Override
    public int sizeOf(Bitmap bitmap) {
        return HexEncoder.getBitmapSize(bitmap);
    }

    @Override
    public String toString() {
        return "AttributeStrategy:\n  " + this.groupedMap;
    }

    /**
     * Mutable map key whose fields are overwritten by set each time KeyPool.get hands it out, and
     * which returns itself to its owning pool through release.
     */
    static class Key implements Poolable {
        private int width;
        private int height;
        private Bitmap.Config config;
        private final AttributeStrategy.KeyPool pool;

        public Key(AttributeStrategy.KeyPool keypool) {
            this.pool = keypool;
        }

        public void set(int width, int height, Bitmap.Config config) {
            this.width = width;
            this.height = height;
            this.config = config;
        }

        @Override
        public boolean equals(Object paramObject) {
            boolean b;
            if (paramObject instanceof AttributeStrategy.Key) {
                AttributeStrategy.Key key = (AttributeStrategy.Key)paramObject;
                // Configs are compared by identity, which is exact for enum values such as
                // Bitmap.Config.
                b = this.width == key.width && this.height == key.height && this.config == key.config;

            } else
                b = false;
            return b;
        }

        @Override
        public int hashCode() {
            // The hash is (width*31 + height)*31 plus the config hash, using 0 for a null config;
            // width 2, height 3 and a null config give (62+3)*31 = 2015.
            int i = this.width;
            int j = (i * 31) + this.height;
            int k = j * 31;
            int m;
            if (this.config != null)
                m = this.config.hashCode();
            else
                m = 0;

            return m + k;
        }

        @Override
        public String toString() {
            return AttributeStrategy.describe(this.width, this.height, this.config);
        }

        @Override
        public void release() {
            this.pool.offer(this);
        }
    }

    static class KeyPool extends BaseKeyPool<AttributeStrategy.Key> {
        @Override
        protected AttributeStrategy.Key create() {
            return this.createKey();
        }

        /**
         * Takes a queued key if one is available, otherwise creates one, then overwrites its
         * fields with the requested values.
         */
        public AttributeStrategy.Key get(int width, int height, Bitmap.Config config) {
            AttributeStrategy.Key key = super.get();
            key.set(width, height, config);
            return key;
        }

        protected AttributeStrategy.Key createKey() {
            return new AttributeStrategy.Key(this);
        }
    }
}
