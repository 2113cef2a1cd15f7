package unnamed;

import com.bumptech.glide.Priority;

import java.io.IOException;

/**
 * loadData runs synchronously on the caller's thread and may throw IOException. cleanup releases
 * resources afterwards.
 */
public interface RawDataFetcher<T> {
    /**
     * 加载数据，同步。
     *
     * @param priority 请求的优先级
     * @return 返回加载到的数据
     * @throws java.io.IOException 如果加载异常
     */
    T loadData(Priority priority) throws IOException;

    /**
     * 清理资源.
     */
    void cleanup();

    /**
     * 获取唯一标识.
     */
    String getKey();

    /**
     * 取消.
     */
    void cancel();
}
