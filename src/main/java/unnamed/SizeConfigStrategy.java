/*
 * Pools bitmaps under a Key made of size and config. releaseBitmap files a bitmap in groupedMap
 * and raises a per-config count for its size. createBitmap uses those counts to find the smallest
 * pooled size at or above the request and no more than eight times it, trying substitute configs
 * in a fixed order, then takes that bitmap and reshapes it. The counts in sortedSizesByConfig must
 * stay in step with groupedMap, so each store or removal updates both.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

/**
 * 一个 {@link BitmapPoolStrategy} 策略，使用位图大小和配置作为用于在池中存储和检索位图的键。
 */
@TargetApi(19)
public class SizeConfigStrategy implements BitmapPoolStrategy {

    /**
     * A bitmap pooled with a null config may serve an ARGB_8888 request; the null entry is tried
     * after ARGB_8888 itself.
     */
    private static final Bitmap.Config[] argb8888Configs = new Bitmap.Config[] { Bitmap.Config.ARGB_8888, null };
    private static final Bitmap.Config[] rgb565Configs = new Bitmap.Config[] { Bitmap.Config.RGB_565 };
    private static final Bitmap.Config[] argb4444Configs = new Bitmap.Config[] { Bitmap.Config.ARGB_4444 };
    private static final Bitmap.Config[] alpha8Configs = new Bitmap.Config[] { Bitmap.Config.ALPHA_8 };

    private final KeyPool keyPool = new KeyPool();
    private final GroupedLinkedMap<Key, Bitmap> groupedMap = new GroupedLinkedMap<>();
    /**
     * Per config, a sorted map from size to the number of pooled bitmaps of that size; the sorting
     * makes ceilingKey lookups possible.
     */
    private final Map<Bitmap.Config, NavigableMap<Integer, Integer>> sortedSizesByConfig = new HashMap<>();

    @Override
    public void releaseBitmap(Bitmap bitmap) {
        final int size = HexEncoder.getBitmapSize(bitmap);
        final Key key = keyPool.get(size, bitmap.getConfig());

        groupedMap.put(key, bitmap);

        final NavigableMap<Integer, Integer> sizes = getSizesForConfig(bitmap.getConfig());
        final Integer current = sizes.get(key.size);
        // Example: releasing two ARGB_8888 bitmaps of size 4000 leaves that config's map at
        // {4000=2}.
        sizes.put(key.size, current == null ? 1 : current + 1);
    }

    @Override
    public Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        // 计算所需位图的大小
        final int size = HexEncoder.getBitmapSize(width, height, config);
        // 根据大小和配置创建一个键
        Key targetKey = keyPool.get(size, config);
        // 找到与目标键最接近的键
        Key bestKey = findMatchingKey(targetKey, size, config);

        Bitmap result = groupedMap.get(bestKey);
        // The count that is lowered belongs to the bitmap found, whose size and config may differ
        // from the request.
        if (result != null) {
            // 取出位图后减少对应大小的计数
            decrementSizeCount(Integer.valueOf(HexEncoder.getBitmapSize(result)), result.getConfig());
            // Reconfigure to the requested dimensions, keeping the bitmap's own config
            // (ARGB_8888 if it has none).
            result.reconfigure(width, height,
                    result.getConfig() != null ? result.getConfig() : Bitmap.Config.ARGB_8888);
        }

        return result;
    }

    /**
     * 根据 配置和 size 在分组中尝试找出一个已经存在的key
     * @param key 新建的key
     * @param size 大小
     * @param config 配置
     * @return 匹配到的key，找不到时返回传入的key
     */
    private Key findMatchingKey(Key key, int size, Bitmap.Config config) {
        // 根据配置得到一个候选的配置集合
        Bitmap.Config[] arr = getConfigCandidates(config);
        // 遍历集合
        for (int i = 0, length = arr.length; i < length; i++) {
            // Example: a 1000 ARGB_8888 request with pooled ARGB_8888 sizes {800, 4000, 9000} gets
            // 4000, which is within 8000, so the key becomes (4000, ARGB_8888); with only 9000
            // pooled, the null-config sizes are tried next.
            Bitmap.Config possibleConfig = arr[i];
            // 在该配置已缓存的大小中找出不小于所需大小的最小值
            Integer sizeForPossibleConfig = getSizesForConfig(possibleConfig).ceilingKey(size);
            // 只有不超过所需大小8倍的缓存大小才可使用
            if (sizeForPossibleConfig != null && sizeForPossibleConfig <= size * 8) {
                if (sizeForPossibleConfig != size
                        // 配置不同时也要换键
                        || (possibleConfig == null ? config != null : !possibleConfig.equals(config))) {
                    // 回收原来的key，改用匹配到的大小和配置
                    keyPool.offer(key);
                    key = keyPool.get(sizeForPossibleConfig, possibleConfig);
                }
                // 按候选顺序取第一个满足条件的配置
                break;
            }
        }

        // When no candidate config has a usable size, the incoming key is returned unchanged.
        return key;
    }

    @Override
    public Bitmap takeBitmap() {
        // The removed bitmap can have any size or config; the counts are lowered to match it.
        Bitmap removed = groupedMap.removeEldest();

        if (removed != null) {
            decrementSizeCount(Integer.valueOf(HexEncoder.getBitmapSize(removed)), removed.getConfig());
        }

        return removed;
    }

    /**
     * Drops the size entry once its last bitmap is gone, so ceilingKey no longer offers that size.
     */
    private void decrementSizeCount(Integer bitmapSize, Bitmap.Config config) {
        final NavigableMap<Integer, Integer> sizes = getSizesForConfig(config);

        final Integer current = sizes.get(bitmapSize);

        if (current == 1) {
            sizes.remove(bitmapSize);
        } else {
            sizes.put(bitmapSize, current - 1);
        }
    }

    /**
     * Creates an empty TreeMap the first time a config is seen, so callers always get a map; a
     * null config gets one too, since HashMap accepts a null key.
     */
    private NavigableMap<Integer, Integer> getSizesForConfig(Bitmap.Config config) {
        NavigableMap<Integer, Integer> sizes = sortedSizesByConfig.get(config);

        if (sizes == null) {
            sizes = new TreeMap<>();
            sortedSizesByConfig.put(config, sizes);
        }

        return sizes;
    }

    @Override
    public String keyOf(Bitmap bitmap) {
        // 计算bitmap大小
        final int bitmapSize = HexEncoder.getBitmapSize(bitmap);
        // 生成键的描述
        return describeKey(bitmapSize, bitmap.getConfig());
    }

    @Override
    public String keyFor(int width, int height, Bitmap.Config config) {
        final int bitmapSize = HexEncoder.getBitmapSize(width, height, config);

        return describeKey(bitmapSize, config);
    }

    @Override
    public int sizeOf(Bitmap bitmap) {
        return HexEncoder.getBitmapSize(bitmap);
    }

    /**
     * Lists each config with its size-to-count map, for example ARGB_8888[{4000=2}], separated by
     * commas, then removes the trailing separator.
     */
    @Override
    public String toString() {
        final StringBuilder sortedSizesString = new StringBuilder();
        for (Map.Entry<Bitmap.Config, NavigableMap<Integer, Integer>> entry : sortedSizesByConfig.entrySet()) {
            sortedSizesString.append(entry.getKey()).append('[');
            sortedSizesString.append(entry.getValue());
            sortedSizesString.append("], ");
        }

        if (!sortedSizesByConfig.isEmpty()) {
            sortedSizesString.replace(sortedSizesString.length() - 2, sortedSizesString.length(), "");
        }

        return "SizeConfigStrategy{groupedMap=" +
                groupedMap +
                ", sortedSizes=(" + sortedSizesString + ")}";
    }

    /**
     * Shared text form of a key; for example, size 4000 with RGB_565 gives [4000](RGB_565).
     */
    private static String describeKey(int size, Bitmap.Config config) {
        return "[" + size + "](" + config + ")";
    }

    // 返回查找时可接受的候选配置
    private static Bitmap.Config[] getConfigCandidates(Bitmap.Config config) {
        Bitmap.Config[] result;
        // The array order is the search order; a config without its own case is matched only
        // against itself.
        switch (config) {
            case ARGB_8888:
                result = argb8888Configs;
                break;
            case RGB_565:
                result = rgb565Configs;
                break;
            case ARGB_4444:
                result = argb4444Configs;
                break;
            case ALPHA_8:
                result = alpha8Configs;
                break;
            default:
                result = new Bitmap.Config[] {config};
        }
        return result;
    }

    /**
     * 基于大小和配置的键
     */
    static final class Key implements Poolable {
        /**
         * Mutable so that KeyPool can reuse one object through set.
         */
        private int size;
        private Bitmap.Config config;
        private final KeyPool pool;

        public Key(KeyPool pool) {
            this.pool = pool;
        }

        public void set(int size, Bitmap.Config config) {
            this.size = size;
            this.config = config;
        }

        @Override
        public void release() {
            pool.offer(this);
        }

        @Override
        public String toString() {
            return describeKey(size, config);
        }

        /**
         * Value equality with a null-safe config check, so a key freshly taken from keyPool
         * matches an entry stored under another Key object.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof Key) {
                Key other = (Key) o;
                return size == other.size && (config == null ? other.config == null : config.equals(other.config));
            }
            return false;
        }

        /**
         * 31 times size plus the config hash, with 0 for a null config, consistent with equals.
         */
        @Override
        public int hashCode() {
            int result = size;
            result = 31 * result + (config != null ? config.hashCode() : 0);
            return result;
        }
    }

    /**
     * 创建键的基本池
     */
    static class KeyPool extends BaseKeyPool {
        /**
         * Takes a key from the inherited pool and fills it in; the cast relies on create returning
         * a Key.
         */
        public Key get(int size, Bitmap.Config config) {
            Key result = (Key) get();
            result.set(size, config);
            return result;
        }

        @Override
        protected Key create() {
            return newKey();
        }

        protected Key newKey() {
            return new Key(this);
        }
    }
}
