package unnamed;

/**
 * 点击滑动菜单的监听器。
 */
public interface HXSlideItemClickListener {
    /**
     * 当支持滑动的item被点击时回调该方法。
     * @param index item在listview中的位置。
     */
    void onItemClick(int index);
}
