package unnamed;

import java.io.IOException;

/**
 * 按模型加载资源的抽象
 *
 * @param <T> 模型类型
 * @param <Z> 资源类型
 */
public interface DataFetcher<T, Z> {

    /**
     * 按给定的宽高从模型加载资源
     *
     * @param model 要加载的模型
     * @param width 宽度
     * @param height 高度
     * @return 加载得到的资源
     * @throws IOException 资源无法加载时抛出
     */
    ResettableSource<Z> loadData(T model, int width, int height) throws IOException;

    /**
     * @return 标识该加载器的id
     */
    String getId();
}
