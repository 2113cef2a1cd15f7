package com.evtanix.android.component;

import java.util.List;

/**
 * The adapter of a NewsGroup that shows its newsItemList.
 */
public interface NewsGroupAdapterInterface {
    void setNewsGroupAdapterDataList(List<NewsGroupItemModel> newsGroupDataList);

    void clearNewsItemDataList();
}
