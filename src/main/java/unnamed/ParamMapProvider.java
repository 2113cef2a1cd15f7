/*
 * Interface for suppliers of string parameters, with two shared instances: an empty one and a
 * default made by a builder with nothing set.
 */
package unnamed;

import java.util.Map;

/**
 * 提供参数键值映射的接口。
 */
public interface ParamMapProvider {

    /**
     * 返回参数映射。
     *
     * @return 参数键值对映射
     */
    Map<String, String> getParams();

    @Deprecated
    ParamMapProvider EMPTY_PROVIDER = new EmptyParamMapProvider();

    ParamMapProvider DEFAULT_PROVIDER = new ParamMaps.Builder().build();
}
