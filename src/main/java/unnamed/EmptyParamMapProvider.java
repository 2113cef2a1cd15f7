package unnamed;

import java.util.Collections;
import java.util.Map;

/**
 * 空参数映射提供类，getParams()返回空Map。
 * <p>
 * 用于 {@link ParamMapProvider#EMPTY_PROVIDER} 的实现。
 * </p>
 *
 * @see ParamMapProvider#EMPTY_PROVIDER
 */
final class EmptyParamMapProvider implements ParamMapProvider {

    @Override
    public Map<String, String> getParams() {
        // Shared immutable empty map; any attempt to modify it throws
        // UnsupportedOperationException.
        return Collections.emptyMap();
    }
}
