package unnamed;

/**
 * 首页数据到达的回调接口
 */
public interface ListDataCallback {

    /** 资讯列表数据回调 */
    void notifyListDataArrive(Object data);

    /** 入口列表数据回调 */
    void notifyEntryListDataArrive(Object data);

    /** 宫格列表数据回调 */
    void notifyGridListDataArrive(Object data);

}
