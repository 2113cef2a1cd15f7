/*
 * Plain ScrollView subclass with only the two inflation constructors; it adds no behaviour, so
 * scrolling is ScrollView's own.
 */
package com.evtanix.android.weituo.moni;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 模拟炒股账户列表外层的滚动容器（列表刷新时显示）
 */
public class HXMoniSlideScrollView extends ScrollView {

    public HXMoniSlideScrollView(Context context) {
        super(context);
    }

    public HXMoniSlideScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
