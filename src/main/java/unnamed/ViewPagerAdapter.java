package unnamed;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager适配器。
 * <p>
 * 继承自 Android Support Library 的 PagerAdapter，
 * 将 View 列表适配到 ViewPager 中进行分页展示。
 * </p>
 *
 * @see PagerAdapter
 */
public class ViewPagerAdapter extends PagerAdapter {

    /** 分页视图列表 */
    private List<View> views;

    /**
     * 构造函数。
     *
     * @param views 分页视图列表
     */
    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = views.get(position);
        // A view can have only one parent, so a page must be removed by destroyItem before it is
        // added again.
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes by position, so the list must not be reordered while pages are attached.
        container.removeView(views.get(position));
    }
}
